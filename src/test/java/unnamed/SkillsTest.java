/*
 * Tests each character's power-up effect by running single GameState updates directly, with the
 * game started without its loop. Before each test the keys, actors and camera are cleared and
 * GameState.start is called again. play sets the character and the power-up timer, 100 for on and
 * 0 for off, then runs one update, so each test can compare the same state with and without the
 * power-up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Each character's skill while the power-up runs, against the same play without it. */
public class SkillsTest {

    @BeforeClass
    public static void still() throws Exception {
        Game.startStill(new String[0], new byte[0][][]);
    }

    @Before
    public void jumping() {
        KeyState.reset();
        for (int i = 0; i < Assets.actors.length; i++) {
            Assets.actors[i] = null;
        }
        Assets.cameraY = 0;
        GameState.start((byte) 5, 0, 64, 100);
    }

    private static void play(int character, boolean powerUp) {
        GameState.characterType = (short) character;
        GameState.powerUpTimer = powerUp ? 100 : 0;
        GameState.update();
    }

    @Test
    public void character1JumpsHigher() {
        play(1, false);
        // Without the power-up, the first update launches at jumpLaunch. With it, the launch is
        // the fixed -11.
        assertEquals(GameState.jumpLaunch, GameState.velocityY);
        // Calling the @Before method again restarts from the same jumping state before the powered
        // run.
        jumping();
        play(1, true);
        assertEquals(-11, GameState.velocityY);
    }

    /** Presses jump near the top of each rise; returns how many extra jumps were taken. */
    private static int extraJumps(boolean powerUp) {
        int jumps = 0;
        // Runs at most 200 updates, and stops early once state reaches 10.
        for (int i = 0; i < 200 && GameState.state != 10; i++) {
            // Jump (key 4) is held only while velocityY is above bounceLaunch.
            KeyState.keyStates[4] = (byte) (GameState.velocityY > GameState.bounceLaunch ? 1 : 0);
            play(0, powerUp);
            // An extra jump is counted on the first update of state 6, when stateTimer is still 0.
            if (GameState.nextState == 6 && GameState.stateTimer == 0) {
                jumps++;
            }
        }
        return jumps;
    }

    @Test
    public void character0HasAThirdJump() {
        assertEquals(1, extraJumps(false));
        jumping();
        // Character 0 gets one extra jump without the power-up and two with it.
        assertEquals(2, extraJumps(true));
    }

    @Test
    public void character2PullsItemsIn() {
        Image medal = Image.createImage(31, 120);
        Target item = new Target(20, 60, 7, 0, medal);
        Assets.actors[0] = item;
        GameState.characterType = 2;
        GameState.powerUpTimer = 0;
        item.update();
        assertEquals(20, item.x);
        GameState.powerUpTimer = 100;
        item.update();
        // With the timer at 0 the item stays at x 20. A running power-up makes the same update
        // move it right.
        assertTrue(item.x > 20);
    }

    @Test
    public void character3SendsPointsAtEnemies() {
        Target enemy = new Target(90, 90, 10, 0, Image.createImage(122, 114));
        Assets.actors[0] = enemy;
        play(3, false);
        assertEquals(0, GameState.projectiles.size());
        play(3, true);
        // The powered update fires one projectile and marks the enemy as claimed.
        assertEquals(1, GameState.projectiles.size());
        assertTrue(enemy.claimed);
    }
}
