package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    /**
     * These are the key codes the emulated device sends.
     */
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
        // Built only for its side effect; the emulator is then taken from MIDletBridge.
        new Headless();
        Common emulator = (Common) MIDletBridge.getMicroEmulator();
        // The record store is kept in memory, so nothing outlives the JVM. The jad supplies the
        // app properties, such as Game-Centre-URL.
        emulator.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory",
                "--usesystemclassloader", "--propertiesjad", "jumper.jad", "com.xy.Main"})),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        // Records are written before the MIDlet starts, so its first read finds them. Ids follow
        // the order added from 1, so stores[i][j] gets id j + 1.
        for (int i = 0; i < names.length; i++) {
            RecordStore store = RecordStore.openRecordStore(names[i], true);
            for (int j = 0; j < stores[i].length; j++) {
                store.addRecord(stores[i][j], 0, stores[i][j].length);
            }
            store.closeRecordStore();
        }
        emulator.initMIDlet(true);
        // Waits up to 100 × 50 ms, 5 s, for the canvas.
        for (int i = 0; i < 100 && Assets.instance == null; i++) {
            Thread.sleep(50);
        }
    }

    static void frames(int count) throws InterruptedException {
        // Waits at most count × 20 sleeps of 10 ms and then returns even if fewer frames have
        // passed.
        int end = Assets.frameCount + count;
        for (int i = 0; i < count * 20 && Assets.frameCount < end; i++) {
            Thread.sleep(10);
        }
    }

    /** Presses a key for two frames. */
    static void press(int key) throws InterruptedException {
        Assets.instance.keyPressed(key);
        // The key is held for two frames, so at least one frame sees it pressed.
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
        // Returns false rather than failing; callers assert on the result.
        for (int i = 0; i < maxFrames && Assets.currentScreen != screen; i++) {
            frames(1);
        }
        return Assets.currentScreen == screen;
    }

    /** Presses a key until the screen changes to the one expected, as a user does on a slow menu. */
    static void go(int key, int screen) throws InterruptedException {
        // Up to 30 presses, each followed by up to 3 frames of waiting.
        for (int i = 0; i < 30 && Assets.currentScreen != screen; i++) {
            press(key);
            reach(screen, 3);
        }
        assertEquals(screen, Assets.currentScreen);
    }

    /** Splash, sound prompt (yes), loading, opening (skipped), title, main menu. */
    static void toMainMenu() throws Exception {
        reach(0, 10);
        // The splash may take a while, so LEFT_SOFT is repeated until the screen changes.
        for (int i = 0; i < 200 && Assets.currentScreen == 0; i++) {
            press(LEFT_SOFT);
        }
        go(RIGHT_SOFT, 8);
        go(OK, 9);
    }

    /** Waits for a menu's slide-in, then moves its cursor down to a row and confirms it. */
    static void menu(int row, int screen) throws InterruptedException {
        // 12 frames cover the menu's slide-in; presses before that may be lost.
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
        // The loop counts as stopped once frameCount is unchanged across 300 ms; it tries up to 50
        // times.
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
        // The private context is swapped via reflection for a proxy. It answers platformRequest
        // with false and passes every other call to the real context.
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

    static Object field(String name) throws Exception {
        Field field = Assets.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(Assets.instance);
    }

    /** The row or stage the current menu's cursor is on. */
    static int selected() throws Exception {
        // selectedIndex is a byte field.
        return ((Byte) field("selectedIndex")).intValue();
    }

    /** Main menu, "进入游戏", character 0, stage map. */
    static void toStageMap() throws Exception {
        toMainMenu();
        menu(0, 10);
        frames(12);
        go(OK, 11);
        frames(12);
    }

    /** On the stage map: moves the cursor to a stage, then enters it and skips its story. */
    static void enter(int stage) throws Exception {
        for (int i = 0; i < 40 && selected() != stage; i++) {
            press(selected() < stage ? RIGHT : LEFT);
        }
        assertEquals(stage, selected());
        // Even stages open a story on 12 first, which RIGHT_SOFT skips to 13.
        go(OK, stage % 2 == 0 ? 12 : 13);
        if (stage % 2 == 0) {
            frames(3);
            go(RIGHT_SOFT, 13);
        }
        frames(3);
        go(OK, 14);
    }

    /**
     * The key held now, or 0 for none.
     */
    private static int held;

    /** Holds one steering key (LEFT or RIGHT), or none for 0. */
    static void hold(int key) {
        if (held != key && held != 0) {
            Assets.instance.keyReleased(held);
            held = 0;
        }
        if (key != 0) {
            // Index 3 is RIGHT and 2 is LEFT. A state other than 1 or 2 means the key must be
            // pressed again.
            byte state = KeyState.keyStates[key == RIGHT ? 3 : 2];
            if (held != key || (state != 1 && state != 2)) {
                Assets.instance.keyPressed(key);
                held = key;
            }
        }
    }

    static void steer(int x) {
        // There is a dead zone of 2 each side. For a target of 60, x 57 holds RIGHT, and 58 to 62
        // holds nothing.
        hold(GameState.x < x - 2 ? RIGHT : GameState.x > x + 2 ? LEFT : 0);
    }

    /** The x nearest the one preferred that is clear of the boss and of its minions and shots. */
    static int clearX(Object boss, int bossX, boolean avoidBoss, int prefer) throws Exception {
        // There are at most 8 ranges to avoid; further targets are ignored.
        int[][] bad = new int[8][];
        int count = 0;
        if (avoidBoss) {
            bad[count++] = new int[] {bossX - 16, bossX + 16};
        }
        String[] names = {"minions", "projectiles"};
        for (int n = 0; n < names.length; n++) {
            Field field;
            try {
                field = boss.getClass().getDeclaredField(names[n]);
            } catch (NoSuchFieldException e) {
                continue;
            }
            field.setAccessible(true);
            Target[] targets = (Target[]) field.get(boss);
            for (int i = 0; targets != null && i < targets.length && count < bad.length; i++) {
                Target t = targets[i];
                // Only phase-0 targets with y above GameState.y - 12 count.
                if (t != null && t.phase == 0 && t.y > GameState.y - 12) {
                    // Width is scaled to a 128-wide screen. For example, width 48 on a 256-wide
                    // screen gives 24, so the range is x - 8 to x + 30.
                    bad[count++] = new int[] {t.x - 8, t.x + t.width * 128 / GameConfig.screenWidth + 6};
                }
            }
        }
        int best = GameState.x;
        // Even x from 2 to 120 are scanned, and on a tie the smaller x wins. With none clear, the
        // current x is kept.
        for (int x = 2, distance = 999; x <= 120; x += 2) {
            boolean clear = true;
            for (int i = 0; i < count; i++) {
                clear &= x <= bad[i][0] || x >= bad[i][1];
            }
            if (clear && Math.abs(x - prefer) < distance) {
                distance = Math.abs(x - prefer);
                best = x;
            }
        }
        return best;
    }

    /**
     * Plays the climb as a player does: late in each jump it steers over the next platform above
     * the one it left. Tutorial pop-ups are read and closed. Returns the screen it ended on.
     */
    static int climb() throws Exception {
        // base is the y of the platform last stood on.
        int base = GameState.y;
        int last = -1;
        for (int f = 0; f < 3000; f++) {
            frames(1);
            int screen = Assets.currentScreen;
            // Tutorial pop-up screens are closed, and the climb resumes on screen 14.
            if (screen == 40 || screen == 41 || screen == 42 || screen == 44) {
                hold(0);
                frames(12);
                go(OK, 14);
                continue;
            }
            if (screen != 14 && screen != 43) {
                hold(0);
                return screen;
            }
            int state = GameState.state;
            // States 0, 2 and 4 count as standing; base is set once on entering them.
            if ((state == 0 || state == 2 || state == 4) && state != last) {
                base = GameState.y - 5;
            }
            last = state;
            Target next = null;
            for (int i = 0; i < Assets.actors.length; i++) {
                Target t = Assets.actors[i];
                // Types up to 3 count as platforms. The next one is the largest y below base - 2.
                if (t != null && t.type <= 3 && t.y < base - 2 && (next == null || t.y > next.y)) {
                    next = t;
                }
            }
            // Steering starts late in the jump: in states 10 and 11, or in the jump states once
            // velocityY is -4 or more.
            boolean late = state == 10 || state == 11
                    || ((state == 5 || state == 6 || state == 8 || state == 9) && GameState.velocityY >= -4);
            if (next == null || state == 13 || !late) {
                hold(0);
            } else {
                // Aims 12 to the right of the platform's x.
                steer(next.x + 12);
            }
        }
        hold(0);
        return Assets.currentScreen;
    }

    static Object boss() throws Exception {
        String[] names = {"stage1Boss", "stage3Boss", "stage5Boss", "stage7Boss", "stage9Boss", "stage11Boss", "stage13Boss", "stage15Boss"};
        // Odd stages 1 to 15 map to indices 0 to 7; for example, stage 11 gives 5, stage11Boss.
        return field(names[Assets.stage / 2]);
    }

    static int health(Object boss) {
        // BossEnemy keeps its own health field, apart from ProgressSprite's.
        return boss instanceof BossEnemy ? ((BossEnemy) boss).health : ((ProgressSprite) boss).health;
    }

    /**
     * Fights the boss as a player does: rising, it steers under the boss; falling, it keeps clear
     * of it. Returns the boss's health after each strike, until the screen changes.
     */
    static int[] fight() throws Exception {
        Object boss = boss();
        int[] healths = new int[20];
        int strikes = 0;
        for (int f = 0; f < 4000 && Assets.currentScreen == 18; f++) {
            frames(1);
            int now = health(boss);
            // A strike is the first drop below 80, then any drop below the last value recorded.
            if (strikes == 0 ? now < 80 : now < healths[strikes - 1]) {
                healths[strikes++] = now;
            }
            // Both kinds are taken in whole units, less 4.
            int bossX = (boss instanceof BossEnemy ? ((BossEnemy) boss).swayX : ((Mover) boss).curX >> 10) - 4;
            int bossY = boss instanceof BossEnemy ? ((BossEnemy) boss).riseLevel : ((Mover) boss).curY >> 10;
            int state = GameState.state;
            // Steering is released in state 6.
            if (state == 6) {
                hold(0);
            } else if ((state == 5 || state == 8 || state == 9) && GameState.velocityY < -1) {
                steer(bossX);
            } else {
                // Falling: beside the boss while above it, under it once below; never onto its
                // minions or shots.
                boolean below = GameState.y - 10 > bossY + 8;
                steer(clearX(boss, bossX, !below, below ? bossX : GameState.x));
            }
        }
        hold(0);
        int[] result = new int[strikes];
        System.arraycopy(healths, 0, result, 0, strikes);
        return result;
    }

    /**
     * Starts a game whose saves hold the purchase and every stage up to the given one unlocked; the
     * purchase prompts answer paid.
     */
    static void startAt(int stage) throws Exception {
        byte[] flags = new byte[16];
        // Flags 0 to stage are set, so that stage and every one before it are open.
        for (int i = 0; i <= stage; i++) {
            flags[i] = 1;
        }
        Licensing.answerPaid(true);
        // "xyygame" gets records 1 {1, 0, 0, 0}, 2 the flags and 3 {0}. "xyysms" gets 1 {0} and 2
        // {1, 1}.
        start(new String[] {"xyygame", "xyysms"}, new byte[][][] {{{1, 0, 0, 0}, flags, {0}}, {{0}, {1, 1}}});
    }

    /** Enters a boss stage from the map, climbs to its goal and fights its boss to the end. */
    static void winBoss(int stage) throws Exception {
        startAt(stage);
        toStageMap();
        fightAt(stage);
    }

    /** From the stage map: enters a boss stage, climbs to its goal and fights its boss to the end. */
    static void fightAt(int stage) throws Exception {
        enter(stage);
        assertEquals(15, climb());
        assertTrue(reach(18, 60));
        int[] healths = fight();
        // With 80 health and damage 10, exactly 8 strikes reach 0.
        assertTrue(healths.length >= 8);
        for (int i = 1; i < healths.length; i++) {
            assertEquals(healths[i - 1] - GameState.attackDamage, healths[i]);
        }
        assertEquals(0, healths[healths.length - 1]);
        assertTrue(reach(17, 120));
    }

    /**
     * Starts the game and holds its loop still (as while it is in the background), so a test can
     * run its steps one at a time with run().
     */
    static void startStill(String[] names, byte[][][] stores) throws Exception {
        start(names, stores);
        frames(2);
        // hidden holds the loop; the sleep lets a frame already running finish.
        Assets.hidden = true;
        frames(1);
        Thread.sleep(200);
    }

    /** Runs one of the canvas's own steps, as its loop would. */
    static Object run(String method) throws Exception {
        java.lang.reflect.Method step = Assets.class.getDeclaredMethod(method, new Class[0]);
        step.setAccessible(true);
        return step.invoke(Assets.instance, new Object[0]);
    }

    static void set(String name, Object value) throws Exception {
        Field field = Assets.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(Assets.instance, value);
    }

    /** Changes the screen between two frames, as the game's own steps do. */
    static void open(int screen) throws Exception {
        // The loop is held while the screen changes, so no frame sees it half-done.
        Assets.hidden = true;
        Thread.sleep(200);
        Assets.changeScreen((byte) screen, true);
        run("syncScreen");
        Assets.hidden = false;
        reach(screen, 5);
    }

    /** From the stage clear: the tally, then each screen after it, until the stage map. */
    static int[] toMapAfterClear() throws Exception {
        frames(5);
        go(OK, 21);
        int[] seen = new int[6];
        // Up to 6 screens are passed; seen[i] is the screen reached after each.
        for (int i = 0; i < seen.length && Assets.currentScreen != 11; i++) {
            frames(12);
            int screen = Assets.currentScreen;
            for (int j = 0; j < 30 && Assets.currentScreen == screen; j++) {
                press(OK);
            }
            seen[i] = Assets.currentScreen;
        }
        return seen;
    }
}
