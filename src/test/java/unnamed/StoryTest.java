/*
 * Opens a chapter from the stage map and checks that its story typewriter holds that chapter's
 * lines. It then presses OK until the story screen gives way to screen 13. After that it plays
 * through to the next chapter and skips that chapter's story with the right soft key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import org.junit.Test;

/** The story before each chapter: its lines shown one confirm at a time, or skipped. */
public class StoryTest {

    @Test
    public void eachChapterOpensWithItsStory() throws Exception {
        Game.startAt(2);
        Game.toStageMap();
        Game.go(Game.OK, 12);
        Game.frames(3);
        // assertSame checks identity, so the typewriter must hold the storyLines array itself.
        assertSame(GameStrings.storyLines[0], lines());
        int confirms = 0;
        // The cap of 60 presses stops a stuck story screen from looping forever.
        for (int i = 0; i < 60 && Assets.currentScreen == 12; i++) {
            Game.press(Game.OK);
            confirms++;
        }
        assertEquals(13, Assets.currentScreen);
        // The story needs at least one confirm per line.
        assertEquals(true, confirms >= GameStrings.storyLines[0].length);

        Game.go(Game.OK, 40);
        Game.frames(12);
        Game.go(Game.OK, 14);
        Game.go(Game.RIGHT_SOFT, 16);
        Game.menu(5, 31);
        Game.keys(new int[] {Game.UP});
        Game.go(Game.OK, 9);
        Game.menu(0, 10);
        Game.frames(12);
        Game.go(Game.OK, 11);
        Game.frames(12);
        Game.press(Game.DOWN);
        Game.go(Game.OK, 12);
        Game.frames(3);
        assertSame(GameStrings.storyLines[1], lines());
        Game.go(Game.RIGHT_SOFT, 13);
    }

    /**
     * Reads the lines field of the TypewriterText stored in Game's storyTypewriter field through
     * reflection. setAccessible lets it be read even if it is not public.
     */
    private static String[] lines() throws Exception {
        Object text = Game.field("storyTypewriter");
        Field lines = TypewriterText.class.getDeclaredField("lines");
        lines.setAccessible(true);
        return (String[]) lines.get(text);
    }
}
