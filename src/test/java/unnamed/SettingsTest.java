/*
 * Seeds three stores and then walks the settings menu: it saves an option choice, turns another
 * setting off, declines the reset, then accepts it. The test checks that the score and stage
 * records survive a declined reset and are cleared by an accepted one.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Settings: music and vibration on and off, and the reset with its confirm, kept in the stores. */
public class SettingsTest {

    @Test
    public void choicesAndTheResetAreSaved() throws Exception {
        byte[] flags = {1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        byte[] scores = new byte[64];
        // The high score of 5000 goes into the first four bytes of the score table, so the
        // all-zero table checked after the reset shows that the reset wiped it.
        System.arraycopy(Draw.intToBytes(5000), 0, scores, 0, 4);
        // Each store's arrays become its records in order, from record 1, so record("xyyscore", 2)
        // reads back the 5000 given here.
        Game.start(new String[] {"xyygame", "xyyscore", "xyysms"}, new byte[][][] {
            {{1, 1, 0, 0}, flags, {0}},
            {scores, Draw.intToBytes(5000)},
            {{0}, {1, 1}}});
        Game.toMainMenu();
        Game.menu(3, 25);
        Game.keys(new int[] {Game.OK, Game.DOWN, Game.OK});
        assertEquals(3, Draw.bytesToInt(Game.record("xyyoption", 1)));
        assertArrayEquals(new byte[] {1}, Game.record("xyyoption", 3));

        Game.press(Game.OK);
        assertArrayEquals(new byte[] {0}, Game.record("xyyoption", 3));

        // The reset asks first, with its cursor on "no".
        Game.press(Game.DOWN);
        Game.go(Game.OK, 26);
        Game.go(Game.OK, 25);
        // The first confirm opened the reset prompt and the second answered "no", so the score is
        // untouched.
        assertEquals(5000, Draw.bytesToInt(Game.record("xyyscore", 2)));
        Game.keys(new int[] {Game.DOWN, Game.DOWN});
        Game.go(Game.OK, 26);
        // UP moves the prompt's cursor from "no" to "yes".
        Game.keys(new int[] {Game.UP});
        Game.go(Game.OK, 25);
        assertEquals(0, Draw.bytesToInt(Game.record("xyyscore", 2)));
        assertArrayEquals(new byte[64], Game.record("xyyscore", 1));
        // Record 1 was seeded as {1, 1, 0, 0}, so the reset rewrites it rather than leaving it
        // alone.
        assertArrayEquals(new byte[] {1, 0, 0, 0}, Game.record("xyygame", 1));
        assertEquals(1, Game.record("xyygame", 2)[0]);
        assertEquals(0, Game.record("xyygame", 2)[1]);
        Game.go(Game.RIGHT_SOFT, 9);
    }
}
