package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The game centre entry: its confirm; yes opens the suite's game centre address and ends the game. */
public class GameCentreTest {

    @Test
    public void yesOpensTheGameCentreAndEnds() throws Exception {
        Game.start();
        // Watch first, so the platform request made on yes is caught.
        String[] opened = Game.watchPlatformRequests();
        Game.toMainMenu();
        Game.menu(1, 34);
        // OK on the default row refuses, back to 9.
        Game.go(Game.OK, 9);
        Game.menu(1, 34);
        Game.keys(new int[] {Game.UP, Game.OK});
        assertTrue(Game.stopped());
        assertEquals("http://localhost/", opened[0]);
    }
}
