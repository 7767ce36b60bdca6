package unnamed;

import org.junit.Test;

/** The stage-13 boss (Stage7Logic): entered from its stage, struck down by the player, and the stage clears. */
public class Boss13Test {

    @Test
    public void theBossFallsToStrikesAndTheStageClears() throws Exception {
        // This fails through fightAt's own assertions if a strike or the clear goes wrong.
        Game.winBoss(13);
    }
}
