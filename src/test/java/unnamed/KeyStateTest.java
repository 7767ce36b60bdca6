/*
 * Checks how raw key codes are mapped to indices in the shared keyStates array, and how each entry
 * steps between 1 (pressed this frame), 2 (held), -1 (released) and 0 on each tick.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** Key codes turned into the game's key states, frame by frame. */
public class KeyStateTest {

    /**
     * keyStates is static, so it is reset before each test to keep earlier presses from leaking
     * in.
     */
    @Before
    public void clear() {
        KeyState.reset();
    }

    @Test
    public void aPressIsSeenOnceThenHeldThenReleased() {
        KeyState.keyPressed(-5);
        assertEquals(1, KeyState.keyStates[4]);
        KeyState.tick();
        assertEquals(2, KeyState.keyStates[4]);
        KeyState.keyReleased(-5);
        assertEquals(-1, KeyState.keyStates[4]);
        KeyState.tick();
        assertEquals(0, KeyState.keyStates[4]);
    }

    @Test
    public void aReleaseInTheSameFrameKeepsThePressForOneTick() {
        // Code 53 shares index 4 with -5, and a release in the same frame leaves 1 until the tick,
        // then -1, then 0.
        KeyState.keyPressed(53);
        KeyState.keyReleased(53);
        assertEquals(1, KeyState.keyStates[4]);
        KeyState.tick();
        assertEquals(-1, KeyState.keyStates[4]);
        KeyState.tick();
        assertEquals(0, KeyState.keyStates[4]);
    }

    @Test
    public void keysMapToTheGamesIndices() {
        // Code 1000 pairs with -1, which no index matches, so every entry must stay 0; indices 10
        // and 11 have no code here.
        int[] codes = {-3, -4, -2, -1, -5, -7, -6, 48, 49, 51, 42, 35, 1000};
        int[] indices = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 13, -1};
        for (int i = 0; i < codes.length; i++) {
            KeyState.reset();
            KeyState.keyPressed(codes[i]);
            for (int k = 0; k < KeyState.keyStates.length; k++) {
                assertEquals("code " + codes[i] + " index " + k, k == indices[i] ? 1 : 0, KeyState.keyStates[k]);
            }
        }
    }
}
