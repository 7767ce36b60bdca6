package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The stage map: moving between chapters and their two stages, locked stages, and the last
 * chapter, which asks for 50 medals in every stage first.
 */
public class StageMapTest {

    @Test
    public void theCursorKeepsToOpenStagesAndTheLastChapterAsksForMedals() throws Exception {
        // Stages 3 and 14 hold 1, stage 15 holds 0, and every other stage holds 2.
        byte[] flags = {2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 0};
        Game.start(new String[] {"xyygame", "xyysms"}, new byte[][][] {{{1, 0, 0, 0}, flags, {0}}, {{0}, {1, 1}}});
        Game.toStageMap();
        Game.press(Game.DOWN);
        assertEquals(2, Game.selected());
        Game.press(Game.RIGHT);
        assertEquals(3, Game.selected());
        // DOWN from 0 gave 2, RIGHT gave 3 and UP gives 1, so a row holds a chapter's two stages
        // and each row steps by two.
        Game.press(Game.UP);
        assertEquals(1, Game.selected());
        for (int i = 0; i < 7; i++) {
            Game.press(Game.DOWN);
        }
        // Seven DOWN presses from stage 1 stop at 13, two below the last stage.
        assertEquals(15 - 2, Game.selected());
        Game.press(Game.LEFT);
        Game.press(Game.DOWN);
        assertEquals(14, Game.selected());
        // Stage 15 is locked.
        Game.press(Game.RIGHT);
        assertEquals(14, Game.selected());
        // Stage 3 is open but was cleared with fewer than 50 medals.
        Game.go(Game.OK, 46);
        Game.frames(12);
        Game.go(Game.OK, 11);
        Game.frames(12);
        Game.press(Game.UP);
        Game.go(Game.OK, 12);
    }
}
