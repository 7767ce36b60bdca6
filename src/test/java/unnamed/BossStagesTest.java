package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The boss stages of the first five chapters (BossEnemy, Level, BossScene, BossThree, BossFour):
 * each entered from the map, fought, won and cleared; the first and fourth unlock a character.
 */
public class BossStagesTest {

    @Test
    public void eachBossIsBeatenAndItsStageCleared() throws Exception {
        Game.startAt(9);
        Game.toStageMap();
        // Boss stages are the odd ones; clearing stage s opens stage s + 1.
        int[] stages = {1, 3, 5, 7, 9};
        for (int i = 0; i < stages.length; i++) {
            Game.fightAt(stages[i]);
            int[] after = Game.toMapAfterClear();
            // Stages 1 and 7 unlock characters 1 and 2, and screen 35 follows their tally.
            if (stages[i] == 1 || stages[i] == 7) {
                assertEquals(35, after[0]);
                assertEquals(1, GameConfig.unlockedCharacters[stages[i] == 1 ? 1 : 2]);
                // This is the unlock flag in record 1 of "xyygame".
                assertEquals(1, Game.record("xyygame", 1)[stages[i] == 1 ? 1 : 2]);
            }
            assertEquals(11, Assets.currentScreen);
            assertEquals(1, GameConfig.stageStatus[stages[i] + 1]);
            Game.frames(12);
        }
    }
}
