/*
 * Plays stage 0 and works the pause menu reached by right soft (screen 16): resume, two settings
 * rows saved to xyyoption, help, row 5 with its confirm, a background return that shows screen 38,
 * and row 1, which restores lives.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The pause menu during play: resume where the game was, music, vibration, help, the main menu
 * with its confirm, retry; and the pause shown when the game comes back from the background.
 */
public class PauseTest {

    @Test
    public void pauseMenuRowsAndTheReturnFromTheBackground() throws Exception {
        Game.start(new String[] {"xyyoption"}, new byte[][][] {{Draw.intToBytes(2), {1, 1, 1, 1, 1}, {0}}});
        Game.toStageMap();
        Game.enter(0);
        Game.frames(40);
        // The timer is sampled before 30 paused frames, and after resuming it must stay within 5
        // of that value, so pausing holds it.
        int time = GameState.timeLeft;
        Game.go(Game.RIGHT_SOFT, 16);
        Game.frames(30);
        Game.go(Game.OK, 14);
        assertTrue(GameState.timeLeft <= time && GameState.timeLeft > time - 5);

        Game.go(Game.RIGHT_SOFT, 16);
        // After these presses, xyyoption record 1 must hold 3 (the volume that SaveRulesTest reads
        // back) and record 3 must hold {1} (the vibration setting).
        Game.keys(new int[] {Game.DOWN, Game.DOWN, Game.OK, Game.DOWN, Game.OK});
        assertEquals(3, Draw.bytesToInt(Game.record("xyyoption", 1)));
        assertArrayEquals(new byte[] {1}, Game.record("xyyoption", 3));
        Game.press(Game.DOWN);
        Game.go(Game.OK, 27);
        Game.go(Game.RIGHT_SOFT, 16);
        Game.menu(5, 31);
        Game.go(Game.OK, 16);
        Game.go(Game.RIGHT_SOFT, 14);

        // Hiding and showing the canvas stands for leaving and returning to the foreground, after
        // which the game must sit on screen 38.
        Assets.instance.hideNotify();
        Game.frames(5);
        Assets.instance.showNotify();
        Game.frames(2);
        assertEquals(38, Assets.currentScreen);
        Game.go(Game.OK, 14);

        Game.go(Game.RIGHT_SOFT, 16);
        // Row 1 goes to screen 13 with lives back at 3; row 5 then UP and OK end at screen 9.
        Game.menu(1, 13);
        assertEquals(3, GameState.lives);
        Game.go(Game.OK, 14);
        Game.go(Game.RIGHT_SOFT, 16);
        Game.menu(5, 31);
        Game.keys(new int[] {Game.UP});
        Game.go(Game.OK, 9);
    }
}
