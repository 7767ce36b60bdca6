package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The record stores at launch: saves already held are read back, missing stores are written
 * with their defaults, and an owned full version is recorded at once.
 */
public class SaveRulesTest {

    @Test
    public void savesAreReadBackAndMissingStoresGetDefaults() throws Exception {
        byte[] flags = {1, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // 64 bytes hold 16 ints; 900 at offset 4 is stage 1's best score.
        byte[] scores = new byte[64];
        System.arraycopy(Draw.intToBytes(900), 0, scores, 4, 4);
        Licensing.answerPaid(true);
        // Both set before launch, so the owned version is recorded while the stores load.
        Licensing.verify(0);
        // Records in order: xyygame characters, stage flags, reward flag; xyyscore bests, total;
        // xyyoption volume, tutorials, vibration; xyy_qq_rev revives.
        Game.startStill(new String[] {"xyygame", "xyyscore", "xyyoption", "xyy_qq_rev"}, new byte[][][] {
            {{1, 1, 0, 0}, flags, {1}},
            {scores, Draw.intToBytes(900)},
            {Draw.intToBytes(0), {1, 0, 1, 0, 1}, {1}},
            {{2}}});
        assertArrayEquals(new byte[] {1, 1, 0, 0}, GameConfig.unlockedCharacters);
        assertArrayEquals(flags, GameConfig.stageStatus);
        assertEquals(1, GameConfig.medalRewardShown[0]);
        assertEquals(900, GameConfig.bestScores[1]);
        assertEquals(900, GameState.totalScore);
        assertEquals(0, SoundPlayer.volume);
        assertArrayEquals(new byte[] {1, 0, 1, 0, 1}, GameConfig.tutorialsSeen);
        assertEquals(1, GameConfig.vibrationSetting[0]);
        assertEquals(2, ((Byte) Game.field("rebirthCount")).intValue());

        // xyysms was missing: written with its defaults, then the owned game recorded in it.
        assertArrayEquals(new byte[] {0}, Game.record("xyysms", 1));
        assertArrayEquals(new byte[] {1, 1}, Game.record("xyysms", 2));
        assertArrayEquals(new byte[] {1, 1}, GameConfig.bufferI);
    }
}
