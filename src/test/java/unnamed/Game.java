package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Runs com.xy.Main in MicroEmulator's headless runner, in this JVM, and plays it with key and
 * pointer events. Each test class gets a JVM of its own (see pom.xml), so the game starts fresh.
 */
final class Game {
    static final int OK = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -3, DOWN = -4, LEFT = -2, RIGHT = -1;

    private Game() {
    }

    /** Starts the MIDlet with an empty record store. */
    static void start() throws Exception {
        start(new String[0], new byte[0][][]);
    }

    /**
     * Starts the MIDlet after writing the given records, as a phone that already holds saves:
     * stores[i] is the record list of the store named names[i].
     */
    static void start(String[] names, byte[][][] stores) throws Exception {
        new Headless();
        Common emulator = (Common) MIDletBridge.getMicroEmulator();
        emulator.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory",
                "--usesystemclassloader", "--propertiesjad", "jumper.jad", "com.xy.Main"})),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        for (int i = 0; i < names.length; i++) {
            RecordStore store = RecordStore.openRecordStore(names[i], true);
            for (int j = 0; j < stores[i].length; j++) {
                store.addRecord(stores[i][j], 0, stores[i][j].length);
            }
            store.closeRecordStore();
        }
        emulator.initMIDlet(true);
        for (int i = 0; i < 100 && Assets.instance == null; i++) {
            Thread.sleep(50);
        }
    }

    static void frames(int count) throws InterruptedException {
        int end = Assets.frameCount + count;
        for (int i = 0; i < count * 20 && Assets.frameCount < end; i++) {
            Thread.sleep(10);
        }
    }

    /** Presses a key for two frames. */
    static void press(int key) throws InterruptedException {
        Assets.instance.keyPressed(key);
        frames(2);
        Assets.instance.keyReleased(key);
        frames(1);
    }

    static void tap(int x, int y) throws InterruptedException {
        Assets.instance.pointerPressed(x, y);
        frames(2);
        Assets.instance.pointerReleased(x, y);
        frames(1);
    }

    /** Waits up to the given number of frames for a screen. */
    static boolean reach(int screen, int maxFrames) throws InterruptedException {
        for (int i = 0; i < maxFrames && Assets.previousStage != screen; i++) {
            frames(1);
        }
        return Assets.previousStage == screen;
    }

    /** Presses a key until the screen changes to the one expected, as a user does on a slow menu. */
    static void go(int key, int screen) throws InterruptedException {
        for (int i = 0; i < 30 && Assets.previousStage != screen; i++) {
            press(key);
            reach(screen, 3);
        }
        assertEquals(screen, Assets.previousStage);
    }

    /** Splash, sound prompt (yes), loading, opening (skipped), title, main menu. */
    static void toMainMenu() throws Exception {
        reach(0, 10);
        for (int i = 0; i < 200 && Assets.previousStage == 0; i++) {
            press(LEFT_SOFT);
        }
        go(RIGHT_SOFT, 8);
        go(OK, 9);
    }

    /** Waits for a menu's slide-in, then moves its cursor down to a row and confirms it. */
    static void menu(int row, int screen) throws InterruptedException {
        frames(12);
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        go(OK, screen);
    }

    /** Waits for a menu's slide-in, then presses each key once. */
    static void keys(int[] keys) throws InterruptedException {
        frames(12);
        for (int i = 0; i < keys.length; i++) {
            press(keys[i]);
        }
    }

    /** Waits until the game loop has stopped, as it does when the MIDlet exits. */
    static boolean stopped() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            int frame = Assets.frameCount;
            Thread.sleep(300);
            if (Assets.frameCount == frame) {
                return true;
            }
        }
        return false;
    }

    /** Records the address of each platform request the game makes, in place of opening it. */
    static String[] watchPlatformRequests() throws Exception {
        final String[] opened = new String[1];
        Common emulator = (Common) MIDletBridge.getMicroEmulator();
        Field field = Common.class.getDeclaredField("emulatorContext");
        field.setAccessible(true);
        final EmulatorContext context = (EmulatorContext) field.get(emulator);
        field.set(emulator, Proxy.newProxyInstance(Game.class.getClassLoader(), new Class[] {EmulatorContext.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("platformRequest")) {
                            opened[0] = (String) args[0];
                            return Boolean.FALSE;
                        }
                        return method.invoke(context, args);
                    }
                }));
        return opened;
    }

    static byte[] record(String store, int id) {
        return new SaveStore(store).readRecord(id);
    }
}
