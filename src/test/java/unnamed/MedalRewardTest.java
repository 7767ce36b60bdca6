package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The medal challenge: a stage cleared with 50 or more medals is marked, and once every stage
 * before the last chapter is marked, the final-chapter reward is shown once and the last chapter
 * opens.
 */
public class MedalRewardTest {

    @Test
    public void fiftyMedalsEverywhereOpenTheLastChapter() throws Exception {
        // Stages 1 to 13 are already marked 2, so clearing stage 0 with 50 medals completes the
        // set.
        byte[] flags = {1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 0};
        Licensing.answerPaid(true);
        Game.start(new String[] {"xyygame", "xyysms", "xyyoption"}, new byte[][][] {
            {{1, 0, 0, 0}, flags, {0}}, {{0}, {1, 1}}, {Draw.intToBytes(2), {1, 1, 1, 1, 1}, {0}}});
        Game.toStageMap();
        Game.press(Game.DOWN);
        for (int i = 0; i < 7; i++) {
            Game.press(Game.DOWN);
        }
        Game.go(Game.OK, 46);
        Game.frames(12);
        Game.go(Game.OK, 11);
        Game.frames(12);
        for (int i = 0; i < 7; i++) {
            Game.press(Game.UP);
        }
        Game.enter(0);
        assertEquals(15, Game.climb());
        assertTrue(Game.reach(17, 60));
        Game.frames(2);
        assertTrue(GameState.medals >= 50);
        assertEquals(2, GameConfig.stageStatus[0]);
        Game.frames(5);
        Game.go(Game.OK, 21);
        Game.frames(12);
        Game.go(Game.OK, 36);
        // Record 3 of xyygame is the reward-shown flag, 1 once the reward has been shown.
        assertEquals(1, Game.record("xyygame", 3)[0]);
        Game.frames(12);
        Game.go(Game.OK, 11);
        Game.frames(12);
        // Capped at 20 presses; stage 14 is selectable only once the last chapter opens.
        for (int i = 0; i < 20 && Game.selected() != 14; i++) {
            Game.press(Game.RIGHT);
        }
        assertEquals(14, Game.selected());
        Game.go(Game.OK, 12);
    }
}
