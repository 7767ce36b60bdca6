package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The trial stays in force: stage 0 can be played to its goal, then the next stage asks for the
 * purchase, which the billing stand-in refuses, so the game goes back to the main menu with
 * nothing opened or saved.
 */
public class TrialTest {

    @Test
    public void theNextStageStaysLockedWithoutAPurchase() throws Exception {
        Game.start(new String[] {"xyyoption"}, new byte[][][] {{Draw.intToBytes(2), {1, 1, 1, 1, 1}, {0}}});
        Game.toStageMap();
        Game.enter(0);
        assertEquals(15, Game.climb());
        assertTrue(Game.reach(17, 60));
        assertTrue(Game.reach(9, 5));
        // Nothing opened: stage 1 keeps status 0. Nothing saved: byte 1 of xyygame record 2 and
        // the score record both stay 0.
        assertEquals(0, GameConfig.stageStatus[1]);
        assertEquals(0, Game.record("xyygame", 2)[1]);
        assertEquals(0, Draw.bytesToInt(Game.record("xyyscore", 2)));
    }
}
