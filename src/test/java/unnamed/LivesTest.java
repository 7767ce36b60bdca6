package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Losing lives by falling off, going on from the title card, and, out of lives, the revive offer,
 * which asks for the purchase; refused, it ends the game at the main menu.
 */
public class LivesTest {

    @Test
    public void fallingOffCostsALifeAndTheLastOneEndsTheGame() throws Exception {
        Game.start(new String[] {"xyyoption"}, new byte[][][] {{Draw.intToBytes(2), {1, 1, 1, 1, 1}, {0}}});
        Game.toStageMap();
        Game.enter(0);
        for (int lives = 2; lives >= 0; lives--) {
            // Left is held until the fall reaches 20, then released so the next life starts still.
            Game.hold(Game.LEFT);
            assertTrue(Game.reach(20, 300));
            Game.hold(0);
            assertEquals(lives, GameState.lives);
            if (lives > 0) {
                assertTrue(Game.reach(13, 200));
                Game.frames(3);
                Game.go(Game.OK, 14);
            }
        }
        assertTrue(Game.reach(9, 200));
        // After the last life the game is back at 9 with lives reset to 3.
        assertEquals(3, GameState.lives);
    }
}
