/*
 * Walks from the main menu into help and back out: menu row 4 leads to screen 27 and OK to page
 * 28. That page starts short of its end, reaches it within 60 DOWN presses, and leaves it on one
 * UP. Right soft then steps back through row 1's screen 29 and row 5's screen 30 to screen 9.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Help (how to play, character skills) scrolled up and down, and About. */
public class HelpTest {

    @Test
    public void helpPagesScrollAndAboutOpens() throws Exception {
        Game.start();
        Game.toMainMenu();
        Game.menu(4, 27);
        Game.go(Game.OK, 28);
        Game.frames(12);
        assertFalse(Draw.isScrolledToEnd());
        // The cap of 60 presses makes a page that never reaches its end fail the next assert
        // instead of looping forever.
        for (int i = 0; i < 60 && !Draw.isScrolledToEnd(); i++) {
            Game.press(Game.DOWN);
        }
        assertTrue(Draw.isScrolledToEnd());
        Game.press(Game.UP);
        assertFalse(Draw.isScrolledToEnd());
        Game.go(Game.RIGHT_SOFT, 27);
        Game.menu(1, 29);
        Game.go(Game.RIGHT_SOFT, 27);
        Game.go(Game.RIGHT_SOFT, 9);
        Game.menu(5, 30);
        Game.go(Game.RIGHT_SOFT, 9);
    }
}
