/*
 * Runs handleStageClear directly on a game already marked bought, checking score sums, best-score
 * keeping and saving, the 50-medal mark, and how the next stage opens depending on the purchase
 * answer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The stage clear's rules: the score and its record, the medal mark, and the next stage's unlock. */
public class ScoreRulesTest {

    /**
     * xyysms record 2 as {1, 1} is the owned-game form that PurchaseTest checks. Static state is
     * shared, so each test works on its own stage indices: 3 and 4, 5 and 6, and 8 to 11.
     */
    @BeforeClass
    public static void boughtGame() throws Exception {
        Game.startStill(new String[] {"xyysms"}, new byte[][][] {{{0}, {1, 1}}});
    }

    /**
     * screenTick is reset so handleStageClear runs as on the clear screen's first frame.
     */
    private static void clear(int stage, int score, int medals, int timeLeft) throws Exception {
        Assets.stage = (byte) stage;
        GameState.score = score;
        GameState.medals = (short) medals;
        GameState.timeLeft = timeLeft;
        Assets.screenTick = 0;
        Game.run("handleStageClear");
    }

    @Test
    public void theScoreAddsMedalsAndTimeAndOnlyABestIsKept() throws Exception {
        GameConfig.stageStatus[3] = 1;
        GameConfig.stageStatus[4] = 1;
        clear(3, 2000, 30, 288);
        // 12 steps of the timer used cost 1200 of the 12000 time bonus.
        assertEquals(10800, GameState.timeBonus);
        // The 3000 comes from 30 medals at 100 each.
        assertEquals(2000 + 3000 + 10800, GameState.stageTotal);
        assertEquals(15800, GameConfig.bestScores[3]);
        assertTrue(GameState.stageTotal > GameState.previousBestScores[3]);
        // The total score is the sum of all best scores, and it is saved as record 2 of xyyscore.
        int total = 0;
        for (int i = 0; i < GameConfig.bestScores.length; i++) {
            total += GameConfig.bestScores[i];
        }
        assertEquals(total, GameState.totalScore);
        assertEquals(total, Draw.bytesToInt(Game.record("xyyscore", 2)));

        // A worse run keeps the 15800 best. A timer at 1 gives no time bonus, and 0 medals leave
        // the stage at status 1.
        clear(3, 0, 0, 1);
        assertEquals(0, GameState.timeBonus);
        assertEquals(15800, GameConfig.bestScores[3]);
        assertFalse(GameState.stageTotal > GameState.previousBestScores[3]);
        assertEquals(1, GameConfig.stageStatus[3]);
    }

    @Test
    public void fiftyMedalsMarkTheStage() throws Exception {
        GameConfig.stageStatus[5] = 1;
        GameConfig.stageStatus[6] = 1;
        // 50 medals set status 2, and that status is saved in xyygame record 2 at the stage's
        // index.
        clear(5, 0, 50, 300);
        assertEquals(2, GameConfig.stageStatus[5]);
        assertEquals(2, Game.record("xyygame", 2)[5]);
    }

    @Test
    public void theNextLockedStageOpensOnceBoughtAndSkipsMissingStages() throws Exception {
        // Stage 9 at -1 is passed over, so clearing stage 8 aims at stage 10. With the purchase
        // refused, it stays at 0 and the game goes to screen 9.
        GameConfig.stageStatus[8] = 1;
        GameConfig.stageStatus[9] = -1;
        GameConfig.stageStatus[10] = 0;
        Licensing.answerPaid(false);
        clear(8, 0, 0, 300);
        assertEquals(0, GameConfig.stageStatus[10]);
        assertEquals(9, Assets.nextScreen);

        Licensing.answerPaid(true);
        clear(8, 0, 0, 300);
        assertEquals(1, GameConfig.stageStatus[10]);
        assertEquals(1, Game.record("xyygame", 2)[10]);
        // Owned now, it opens without asking.
        GameConfig.stageStatus[11] = 0;
        // The refusal here is not asked about, because the earlier paid answer was recorded.
        Licensing.answerPaid(false);
        clear(10, 0, 0, 300);
        assertEquals(1, GameConfig.stageStatus[11]);
    }
}
