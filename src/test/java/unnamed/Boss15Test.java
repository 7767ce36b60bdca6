package unnamed;

import org.junit.Test;

/** The stage-15 boss (MapScreen): entered from its stage, struck down by the player, and the stage clears. */
public class Boss15Test {

    @Test
    public void theBossFallsToStrikesAndTheStageClears() throws Exception {
        Game.winBoss(15);
    }
}
