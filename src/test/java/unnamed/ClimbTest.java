package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A climb stage from the start: the story, the title card, the first-run tutorials, the climb to
 * the goal, the stage clear and the score tally; in a bought game the best score is saved and the
 * next stage opened.
 */
public class ClimbTest {

    @Test
    public void stage0IsClimbedClearedAndItsBestScoreSaved() throws Exception {
        Game.startAt(0);
        Game.toStageMap();
        Game.go(Game.OK, 12);
        Game.frames(3);
        for (int i = 0; i < 40 && Assets.currentScreen == 12; i++) {
            Game.press(Game.OK);
        }
        assertEquals(13, Assets.currentScreen);
        Game.frames(3);
        Game.go(Game.OK, 40);
        Game.frames(12);
        Game.go(Game.OK, 14);
        // Screen 15 is the goal.
        assertEquals(15, Game.climb());
        // Four of the five tutorials are shown on stage 0.
        assertArrayEquals(new byte[] {1, 1, 1, 1, 0}, GameConfig.tutorialsSeen);
        assertTrue(Game.reach(17, 60));
        Game.frames(2);
        int score = GameState.stageTotal;
        assertTrue(score > 0);
        assertEquals(score, GameConfig.bestScores[0]);
        // The best score is stored as an int in record 2 of "xyyscore".
        assertEquals(score, Draw.bytesToInt(Game.record("xyyscore", 2)));
        assertEquals(1, GameConfig.stageStatus[1]);
        assertEquals(1, Game.record("xyygame", 2)[1]);
        // startAt wrote {1, 1} here, and the clear must leave it unchanged.
        assertArrayEquals(new byte[] {1, 1}, Game.record("xyysms", 2));

        Game.frames(5);
        Game.go(Game.OK, 21);
        Game.frames(12);
        // The tally counts up; a confirm skips to its end and the next goes on.
        Game.press(Game.OK);
        assertEquals(GameState.timeBonus, GameState.timeBonusTally);
        assertEquals(GameState.medals, GameState.medalTally);
        Game.go(Game.OK, 45);
        Game.go(Game.OK, 11);
    }
}
