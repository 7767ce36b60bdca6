package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The SMS purchase screens: the offer, the sending, and its failure or success. Nothing in a
 * consistent game reaches them (the SDK's purchase sets both activation flags first), so the test
 * opens the offer as the score tally does, here from the main menu's side (menuMode 0).
 */
public class SmsPurchaseTest {

    private static void offer() throws Exception {
        Game.set("menuMode", new Integer(0));
        Game.open(50);
        Game.frames(12);
        // At most 60 presses, so a text that never reports its end cannot hang the test.
        for (int i = 0; i < 60 && !Draw.isScrolledToEnd(); i++) {
            Game.press(Game.DOWN);
        }
    }

    @Test
    public void aFailedSendLeavesTheGameLockedAndDeliveredOnesActivateIt() throws Exception {
        Game.start();
        Game.toMainMenu();
        offer();
        // xyysms record 1 already holds 1 before any purchase.
        assertEquals(1, Game.record("xyysms", 1)[0]);
        Game.go(Game.LEFT_SOFT, 53);
        assertTrue(Game.reach(58, 20));
        // A refused send leaves both activation flags at 0.
        assertArrayEquals(new byte[] {0, 0}, Game.record("xyysms", 2));
        Game.frames(3);
        Game.go(Game.LEFT_SOFT, 8);

        // From here every send reports sent, so the same offer now goes through.
        PromptService.deliver(true);
        offer();
        Game.go(Game.LEFT_SOFT, 53);
        // The two-SMS plan: the first paid SMS sets one flag and offers the second.
        assertTrue(Game.reach(51, 20));
        assertArrayEquals(new byte[] {1, 0}, Game.record("xyysms", 2));
        Game.frames(12);
        for (int i = 0; i < 60 && !Draw.isScrolledToEnd(); i++) {
            Game.press(Game.DOWN);
        }
        Game.go(Game.LEFT_SOFT, 54);
        assertTrue(Game.reach(56, 20));
        Game.frames(2);
        // After the second paid SMS both flags are 1.
        assertArrayEquals(new byte[] {1, 1}, Game.record("xyysms", 2));
        Game.go(Game.LEFT_SOFT, 10);
    }
}
