package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** A lost life's outcome: going on, the revive through the purchase prompt, or game over. */
public class LivesRulesTest {

    @BeforeClass
    public static void still() throws Exception {
        Game.startStill(new String[0], new byte[0][][]);
        Game.run("loadFailed");
    }

    /** The life-lost screen, confirmed once the time is up; returns the screen it goes to. */
    private static int lifeLost(int lives, int medals) throws Exception {
        GameState.lives = (short) lives;
        GameState.medals = (short) medals;
        GameState.timeLeft = 0;
        Assets.screenTick = 0;
        Game.run("handleContinueOrRevive");
        // OK is set for one call only, so the next lifeLost starts with no key down.
        KeyState.keyStates[4] = 1;
        Game.run("handleContinueOrRevive");
        KeyState.keyStates[4] = 0;
        return Assets.nextScreen;
    }

    @Test
    public void livesLeftGoOnAndTheLastOneAsksForThePurchaseOrARevive() throws Exception {
        assertEquals(13, lifeLost(2, 0));

        Licensing.answerPaid(false);
        // Out of lives with the purchase refused: screen 9, lives back to 3, nothing recorded.
        assertEquals(9, lifeLost(0, 0));
        assertEquals(3, GameState.lives);
        assertArrayEquals(new byte[] {0, 0}, Game.record("xyysms", 2));

        Licensing.answerPaid(true);
        assertEquals(32, lifeLost(0, 0));
        assertArrayEquals(new byte[] {1, 1}, Game.record("xyysms", 2));

        // Once owned, the game offers the revive: paid, then after two revives free.
        assertEquals(13, lifeLost(0, 5));
        assertEquals(3, GameState.lives);
        // The revive adds 50 medals, so 5 becomes 55, and lives return to 3.
        assertEquals(55, GameState.medals);
        assertTrue(Assets.fading);
        assertEquals(1, Game.record("xyy_qq_rev", 1)[0]);

        Licensing.answerPaid(false);
        assertEquals(32, lifeLost(0, 0));

        Licensing.answerPaid(true);
        assertEquals(13, lifeLost(0, 0));
        assertEquals(2, Game.record("xyy_qq_rev", 1)[0]);
        Licensing.answerPaid(false);
        // Two revives are recorded, so this one goes on even with the purchase refused.
        assertEquals(13, lifeLost(0, 0));
        assertEquals(3, GameState.lives);
    }
}
