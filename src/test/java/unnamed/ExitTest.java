package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Exit with its confirm: no goes back, yes ends the game. */
public class ExitTest {

    @Test
    public void exitAsksThenEndsTheGame() throws Exception {
        Game.start();
        String[] opened = Game.watchPlatformRequests();
        Game.toMainMenu();
        Game.menu(6, 33);
        // Confirming the default answer returns to the main menu on screen 9.
        Game.go(Game.OK, 9);
        Game.menu(6, 33);
        // UP then OK picks the answer that ends the game.
        Game.keys(new int[] {Game.UP, Game.OK});
        assertTrue(Game.stopped());
        // The exit makes no platform request.
        assertNull(opened[0]);
    }
}
