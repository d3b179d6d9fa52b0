/*
 * Drives the running game through its menus, starting each test from the main menu because home()
 * runs before every one. Keys, taps and drags go through the Game helper, and private fields are
 * read by name with Game.get, so the checks depend on the screen classes and field names as they
 * stand. The tests cover arrow and fire navigation, the direction each screen slides in from,
 * level selection limited to unlocked levels, stored sound and progress settings, and scrolling in
 * the instruction and about screens.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import start.core.Services;

public class MenuTest {

    /**
     * Going home before each test keeps the screen one test ends on from becoming the start of the
     * next.
     */
    @Before
    public void home() throws Exception {
        Game.toMainMenu();
    }

    /** Presses a key and returns where the screen that it brings in starts its slide. */
    private static int slide(final int key, final Class type) throws Exception {
        Game.canvas().keyPressed(key);
        // Reading x before "current" holds the expected type would measure the outgoing screen
        // instead.
        Game.waitUntil(() -> type.isInstance(Game.get(Game.screen(), "current")));
        final int x = ((BaseScreen) Game.get(Game.screen(), "current")).getContext().x;
        Game.canvas().keyReleased(key);
        return x;
    }

    @Test
    public void mainMenuArrowsMoveAndEntriesSlideInAndBack() throws Exception {
        // One DOWN from the first entry focuses btn_setting, the second entry.
        final NavigableScreen list = (NavigableScreen) Game.get(Game.menuScreen(), "buttonList");
        Game.action(Canvas.DOWN);
        assertEquals("btn_setting", list.getFocused().getName());
        // Entering Settings starts the slide at a positive x, and key -7 returns to the main menu
        // with a slide starting at a negative x.
        assertTrue(slide(Game.keyCode(Canvas.FIRE), SettingsScreen.class) > 0);
        assertTrue(slide(-7, MainMenuScreen.class) < 0);
        assertTrue(Game.menuScreen() instanceof MainMenuScreen);
        // a tap on the fourth entry
        Game.tap(120, 150);
        assertTrue(Game.menuScreen() instanceof AboutScreen);
    }

    @Test
    public void levelSelectStartsUnlockedLevelsOnly() throws Exception {
        // Reset leaves only level 1 unlocked, which the locked-cell and locked-start checks below
        // rely on.
        GameMain.settings.reset();
        Game.action(Canvas.FIRE);
        final BaseScreen select = Game.menuScreen();
        // The container holds one LayoutGroup cell per level, 28 in all.
        final LayoutGroup grid = (LayoutGroup) Game.get(Game.get(select, "levelList"), "container");
        assertEquals(28, grid.children.length);
        // level 1 shows its number, locked level 2 none
        assertEquals(1, ((LayoutGroup) grid.children[0]).children.length);
        assertEquals(0, ((LayoutGroup) grid.children[1]).children.length);

        // RIGHT focuses level 2, which is locked, so FIRE leaves the same select screen current.
        Game.action(Canvas.RIGHT);
        Game.action(Canvas.FIRE);
        assertSame(select, Game.menuScreen());
        Game.key(-7);
        assertTrue(Game.menuScreen() instanceof MainMenuScreen);

        Game.action(Canvas.FIRE);
        // The return value is unused; the call sits between FIRE and the tap so the select screen
        // is reached before the tap at (37, 37) hits the first cell.
        Game.menuScreen();
        Game.tap(37, 37);
        Game.waitForScreen(PlayScreen.class);
        assertEquals(1, Game.canvas().getLevel());
    }

    @Test
    public void settingsSaveAndApplySoundAndResetProgress() throws Exception {
        // Unlocking level 5 gives the reset below progress to clear, so reading 1 afterwards shows
        // it took effect.
        GameMain.settings.unlockLevel(5);
        Game.action(Canvas.DOWN);
        Game.action(Canvas.FIRE);
        assertTrue(Game.menuScreen() instanceof SettingsScreen);
        // A fresh GameSettings reads the stored value, so each toggle is checked as saved as well
        // as applied to Services.sound.
        Game.action(Canvas.FIRE);
        assertFalse(new GameSettings().isSoundOn());
        assertFalse(Services.sound.isEnabled());
        Game.action(Canvas.FIRE);
        assertTrue(new GameSettings().isSoundOn());
        assertTrue(Services.sound.isEnabled());

        // The second settings entry resets progress.
        Game.action(Canvas.DOWN);
        Game.action(Canvas.FIRE);
        assertEquals(1, new GameSettings().getUnlockedLevel());
        Game.key(-7);
        assertTrue(Game.menuScreen() instanceof MainMenuScreen);
    }

    @Test
    public void instructionsScrollWithArrowsAndGoBack() throws Exception {
        Game.action(Canvas.DOWN);
        Game.action(Canvas.DOWN);
        Game.action(Canvas.FIRE);
        final BaseScreen screen = Game.menuScreen();
        assertTrue(screen instanceof InstructionScreen);
        // One DOWN scrolls the text up, driving its y offset below zero.
        Game.action(Canvas.DOWN);
        assertTrue(((View) Game.get(screen, "infoText")).getContext().y < 0);
        Game.key(-7);
        assertTrue(Game.menuScreen() instanceof MainMenuScreen);
    }

    @Test
    public void aboutScrollsByDragAndGoesBackByTap() throws Exception {
        Game.tap(120, 150);
        final BaseScreen screen = Game.menuScreen();
        assertTrue(screen instanceof AboutScreen);
        // A 100 pixel upward drag scrolls the text the same way the arrows do.
        Game.drag(120, 250, 120, 150);
        assertTrue(((View) Game.get(screen, "infoText")).getContext().y < 0);
        // the bar's right button, "back"
        Game.tap(200, 305);
        assertTrue(Game.menuScreen() instanceof MainMenuScreen);
    }
}
