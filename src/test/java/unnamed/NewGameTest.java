/*
 * Opens the character select from the main menu with a save whose first xyygame record unlocks
 * characters 0 and 2, then checks that input only ever lands on 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** New game: "进入游戏", the character select where a locked character can't be chosen, the map. */
public class NewGameTest {

    @Test
    public void anUnlockedCharacterIsChosenAndTheMapOpens() throws Exception {
        Game.start(new String[] {"xyygame"}, new byte[][][] {{{1, 0, 1, 0}, {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {0}}});
        Game.toMainMenu();
        Game.menu(0, 10);
        // From 0, one DOWN skips locked character 1 and lands on 2, and a further DOWN, a tap or
        // UP then DOWN all leave it there.
        Game.keys(new int[] {Game.DOWN});
        assertEquals(2, Game.selected());
        Game.press(Game.DOWN);
        assertEquals(2, Game.selected());
        Game.tap(180, 300);
        assertEquals(2, Game.selected());
        Game.press(Game.UP);
        Game.press(Game.DOWN);
        assertEquals(2, Game.selected());
        Game.go(Game.OK, 11);
        assertEquals(2, GameState.characterType);
        assertNotNull(GameState.spriteSheet);
        assertEquals(0, Assets.stage);
    }
}
