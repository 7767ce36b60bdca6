package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import com.xy.Main;

/** The start job: the MIDlet shows the canvas, runs its loop and reaches the main menu on keys. */
public class StartTest {

    @Test
    public void theMidletStartsAndReachesTheMainMenu() throws Exception {
        Game.start();
        int frame = Assets.frameCount;
        Game.frames(3);
        // The count has to grow over three frames, which shows the loop keeps running.
        assertTrue(Assets.frameCount > frame);
        // The canvas has to be the display's current screen.
        assertSame(Assets.instance, Display.getDisplay(Main.instance).getCurrent());
        assertTrue(Game.reach(0, 1));
        Game.toMainMenu();
    }
}
