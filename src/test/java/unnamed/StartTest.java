/*
 * Starts the game and checks its opening sequence: splash screen, then StartMenu, then FIRE leads
 * through a transition to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsSplashThenIntroThenMainMenu() throws Exception {
        Game.start();
        assertTrue(Game.screen() instanceof SplashScreen);
        Game.waitForScreen(StartMenu.class);
        Game.action(Canvas.FIRE);
        Game.waitForScreen(TransitionScreen.class);
        assertTrue(Game.menuScreen() instanceof MainMenuScreen);
    }
}
