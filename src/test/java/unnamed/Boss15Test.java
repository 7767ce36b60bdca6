package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The stage-15 boss (MapScreen): entered from its stage, struck down by the player, and the stage
 * clears; the ending's story follows.
 */
public class Boss15Test {

    @Test
    public void theBossFallsToStrikesAndTheStageClears() throws Exception {
        Game.winBoss(15);
        Game.frames(5);
        // Screen 21 is the tally; the ending's story on 37 follows, then the map on 11.
        Game.go(Game.OK, 21);
        Game.frames(12);
        // The cap on presses means a stuck screen fails the assert below instead of hanging the
        // test.
        for (int i = 0; i < 30 && Assets.currentScreen == 21; i++) {
            Game.press(Game.OK);
        }
        assertEquals(37, Assets.currentScreen);
        Game.frames(12);
        for (int i = 0; i < 60 && Assets.currentScreen == 37; i++) {
            Game.press(Game.OK);
        }
        assertEquals(11, Assets.currentScreen);
    }
}
