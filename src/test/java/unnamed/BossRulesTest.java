package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A boss's rules: a strike's damage, the pause after it, defeat and exit, its touch, and the shake
 * of its defeat.
 */
public class BossRulesTest {

    @BeforeClass
    public static void still() throws Exception {
        // The loop is held still, so the boss moves only when the test calls update.
        Game.startStill(new String[0], new byte[0][][]);
    }

    /** Runs the boss until it is in the given state. */
    private static void runTo(Mover boss, int state) {
        // At most 400 updates, so a boss that never reaches the state fails the assert below.
        for (int i = 0; i < 400 && boss.state != state; i++) {
            ((ProgressSprite) boss).update();
        }
        assertEquals(state, boss.state);
    }

    /** Puts the player, in the given state, on the boss's weak spot. */
    private static void onTheBoss(Mover boss, int state) {
        GameState.state = (short) state;
        GameState.nextState = (short) state;
        GameState.frameHeight = 10;
        // The player is placed at the boss's own draw position.
        GameState.drawX = boss.drawX;
        GameState.drawY = boss.drawY;
    }

    @Test
    public void strikesCostHealthUntilTheBossFallsAndLeaves() throws Exception {
        Level boss = new Level(80);
        runTo(boss, 1);
        onTheBoss(boss, 5);
        boss.update();
        assertEquals(80 - GameState.attackDamage, boss.health);
        // A second strike while it is still hurt does nothing.
        onTheBoss(boss, 5);
        boss.update();
        // With 80 health, this line holds only while attackDamage is 10.
        assertEquals(70, boss.health);
        GameState.state = GameState.nextState = 0;
        // The player goes back to state 0 for 40 updates. The hurt pause must end in that time, or
        // the takeDamage below would be ignored.
        for (int i = 0; i < 40; i++) {
            boss.update();
        }
        int scoreBefore = GameState.score;
        Assets.bossDefeated = false;
        // 70 is exactly the health left, so health reaches 0.
        boss.takeDamage(70);
        assertEquals(0, boss.health);
        assertTrue(Assets.flashing);
        assertEquals(scoreBefore + 10000, GameState.score);
        assertFalse(Assets.bossDefeated);
        runTo(boss, 3);
        for (int i = 0; i < 400 && !Assets.bossDefeated; i++) {
            boss.update();
        }
        assertTrue(Assets.bossDefeated);
    }

    @Test
    public void fallingOntoTheBossHurtsThePlayer() throws Exception {
        Stage boss = new Stage(80);
        runTo(boss, 1);
        onTheBoss(boss, 10);
        boss.update();
        // A fall onto the boss costs it nothing, and the player moves to state 11.
        assertEquals(80, boss.health);
        assertEquals(11, GameState.state);
    }

    @Test
    public void theDefeatShakeMovesFrontSpritesAsFarAsTheRest() throws Exception {
        // A one-pixel sprite drawn on the front layer, at scaled x 180, while the shake is 3 right.
        Target sprite = new Target(64, 64, 18, 0, Image.createRGBImage(new int[] {0xFFFF0000}, 1, 1, false));
        Image screen = Image.createImage(GameConfig.screenWidth, GameConfig.screenHeight);
        Assets.cameraY = 0;
        Assets.offsetX = 3;
        Assets.offsetY = 0;
        sprite.renderFront(screen.getGraphics());
        Assets.offsetX = 0;
        int[] row = new int[8];
        // Reads 8 pixels from x 180 on row 320. row[3] is x 183, which is 3 to the right for the
        // shake.
        screen.getRGB(row, 0, 8, 180, 320, 8, 1);
        assertEquals(0xFF0000, row[3] & 0xFFFFFF);
    }
}
