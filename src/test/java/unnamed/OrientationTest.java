package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/**
 * Turning the device in play: the wrong-orientation warning (screen 47) stays while the screen is
 * wide; turned back, the pause (38) follows, and OK returns to play with the timer where it was.
 */
public class OrientationTest {

    /** Swaps the display's width and height and tells the MIDlet, as MicroEmulator's Resize does. */
    private static void turn() {
        DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
        // Full height and width are swapped, so a second turn restores the first size.
        display.setDisplayRectangle(new Rectangle(0, 0, display.getFullHeight(), display.getFullWidth()));
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
    }

    @Test
    public void landscapeShowsTheWarningAndPortraitReturnsToPlay() throws Exception {
        Game.start(new String[] {"xyyoption"}, new byte[][][] {{Draw.intToBytes(2), {1, 1, 1, 1, 1}, {0}}});
        Game.toStageMap();
        Game.enter(0);
        Game.frames(40);
        assertEquals(14, Assets.currentScreen);
        int time = GameState.timeLeft;

        turn();
        assertTrue(Game.reach(47, 10));
        // Thirty more frames show the warning holds rather than passing on its own.
        Game.frames(30);
        assertEquals(47, Assets.currentScreen);

        turn();
        assertTrue(Game.reach(38, 10));
        Game.go(Game.OK, 14);
        // Under five steps of drift means the timer didn't run while the warning was up.
        assertTrue(GameState.timeLeft <= time && GameState.timeLeft > time - 5);
    }
}
