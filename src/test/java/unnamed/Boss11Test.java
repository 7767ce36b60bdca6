package unnamed;

import org.junit.Test;

/** The stage-11 boss (Stage): entered from its stage, struck down by the player, and the stage clears. */
public class Boss11Test {

    @Test
    public void theBossFallsToStrikesAndTheStageClears() throws Exception {
        // The checks all run inside winBoss: the climb reaches the goal, each strike costs
        // attackDamage, and health ends at 0.
        Game.winBoss(11);
    }
}
