package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * "进入游戏" once the trial is used up asks for the full version: refused, the game stays on the
 * main menu; paid, the purchase is recorded and the game goes on.
 */
public class PurchaseTest {

    @Test
    public void aUsedUpTrialAsksForTheFullVersion() throws Exception {
        // Set before start, so the trial already counts as used up at launch.
        Licensing.setCounter(0, 3);
        Game.start();
        Game.toMainMenu();
        Game.frames(12);
        Game.press(Game.OK);
        Game.frames(3);
        // Not paid: still at 9, cursor on row 0, record 2 of xyysms still 0,0.
        assertEquals(9, Assets.currentScreen);
        assertEquals(0, Game.selected());
        assertArrayEquals(new byte[] {0, 0}, Game.record("xyysms", 2));

        Licensing.answerPaid(true);
        Game.frames(12);
        Game.go(Game.OK, 10);
        Game.frames(3);
        assertEquals(10, Assets.currentScreen);
        assertArrayEquals(new byte[] {1, 1}, Game.record("xyysms", 2));
    }
}
