/*
 * Plays levels through the running game, started once for the class, and checks gear placement by
 * drag and by hand cursor, the heavy gear dialog, chain docks, hints, the pause menu, the win,
 * fail and congratulation screens, pausing while hidden, and saved settings. Each test opens its
 * own level with Game.play; settings changed through GameMain.settings are not restored by the
 * class. The private helpers read panel state by field name: the play clock, the level number
 * being played and the first glyph of a top bar label.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import start.core.Point;
import start.core.Services;

public class PlayTest {

    @BeforeClass
    public static void startGame() throws Exception {
        Game.toMainMenu();
    }

    /**
     * The clock stops while paused or hidden, which the later tests check by comparing two
     * readings.
     */
    private static long clock() throws Exception {
        return ((Long) Game.get(Game.panel(), "elapsedMillis")).longValue();
    }

    private static int levelPlayed() throws Exception {
        return ((LevelLoader) Game.get(Game.panel(), "level")).getLevelNumber();
    }

    /** The first glyph index that a top bar label shows. */
    private static int shown(final String label) throws Exception {
        // Each element of "lines" is an int array for one line; only the first entry of the first
        // line is read.
        return ((int[]) ((Vector) Game.get(Game.get(Game.panel(), label), "lines")).elementAt(0))[0];
    }

    @Test
    public void trayGearSnapsOntoADockTurnsAndGoesBackWhenDraggedAway() throws Exception {
        Game.play(1);
        final Dock dock = Game.dock(0);
        // The drop point is 8 pixels right of and above the dock, within its reach, so the gear
        // lands on the dock's own position.
        Game.dragFromTray(4, new Point(dock.position.x + 8, dock.position.y - 8));
        final Unit gear = dock.getUnit();
        assertNotNull(gear);
        assertEquals(dock.position.x, gear.position.x);
        assertEquals(dock.position.y, gear.position.y);
        // the windmill turns one way (mode 1), the gear it meshes with the other
        assertEquals(Byte.valueOf((byte) 16), Game.get(gear, "mode"));
        // Slot 4 drops from 2 to 1 while the gear sits on the dock and returns to 2 once it is
        // dragged to (200, 200), clear of the dock.
        assertEquals(1, Game.trayCounts()[4]);

        Game.drag(gear.position.x, gear.position.y, 200, 200);
        assertNull(dock.getUnit());
        assertEquals(2, Game.trayCounts()[4]);

        assertEquals(1, shown("levelValue"));
        Game.waitUntil(() -> shown("timeValue") == 1);
    }

    @Test
    public void handCursorCarriesATrayGearToADockWithArrowsAndFire() throws Exception {
        Game.play(1);
        // handPos is the panel's live Point, so the conditions below see each step; holding DOWN
        // then RIGHT to (178, 262) brings the hand over slot 4, and FIRE picks up a gear from it.
        final Point hand = (Point) Game.get(Game.panel(), "handPos");
        Game.hold(Canvas.DOWN, () -> hand.y >= 262);
        Game.hold(Canvas.RIGHT, () -> hand.x >= 178);
        Game.action(Canvas.FIRE);
        final Unit gear = (Unit) Game.get(Game.board(), "dragged");
        assertEquals(1, Game.trayCounts()[4]);
        final Dock dock = Game.dock(0);
        // The carried gear moves until it reaches or passes the dock on each axis, then FIRE drops
        // it and the dock takes it.
        Game.hold(Canvas.UP, () -> gear.position.y <= dock.position.y);
        Game.hold(Canvas.LEFT, () -> gear.position.x <= dock.position.x);
        Game.action(Canvas.FIRE);
        assertEquals(gear, dock.getUnit());
    }

    @Test
    public void neutralGearOpensTheHeavyGearDialogPaidFromTheScore() throws Exception {
        // one type 4 gear and a score of 5
        Game.play(17);
        final Dock dock = Game.dock(1);
        // Slot 5 hands out the neutral gear; dropping it on a dock opens a dialog of five options
        // instead of placing it.
        Game.dragFromTray(5, dock.position);
        final GearSelectDialog dialog = (GearSelectDialog) Game.screen().getOverlay();
        assertEquals(5, ((Vector) Game.get(dialog, "options")).size());
        // Key -7 closes the dialog with nothing placed and the score still 5.
        Game.key(-7);
        assertNull(Game.screen().getOverlay());
        assertNull(dock.getUnit());
        assertEquals(5, Game.tray().getScore());

        Game.dragFromTray(5, dock.position);
        // LEFT then FIRE chooses the option that places a type 10 gear and spends the whole score
        // of 5.
        Game.action(Canvas.LEFT);
        Game.action(Canvas.FIRE);
        assertNull(Game.screen().getOverlay());
        assertEquals(10, dock.getUnit().getType());
        assertEquals(0, Game.tray().getScore());
    }

    @Test
    public void chainGearStaysOnThePointItIsDroppedNearest() throws Exception {
        Game.play(23);
        final Dock chain = Game.dock(2);
        final Point from = chain.getUnit().position;
        final Point to = (Point) ((Vector) Game.get(chain, "extraPoints")).elementAt(1);
        // the board lifts a picked gear 30 pixels above the finger
        Game.drag(from.x, from.y, to.x, to.y + 33);
        assertEquals(2, chain.getSelectedIndex());
        assertEquals(to.x, chain.getUnit().position.x);
        assertEquals(to.y, chain.getUnit().position.y);
    }

    @Test
    public void hintMarksADockAndSpendsASavedHintUntilNoneAreLeft() throws Exception {
        // With no saved hints, key -6 marks nothing and targetIndex stays -1.
        GameMain.settings.setHints(0);
        Game.play(2);
        Game.key(-6);
        assertEquals(Integer.valueOf(-1), Game.get(Game.board(), "targetIndex"));

        GameMain.settings.setHints(1);
        // the hint button on the bar
        Game.tap(15, 305);
        final int target = ((Integer) Game.get(Game.board(), "targetIndex")).intValue();
        assertTrue(target >= 0);
        // The marked dock's group id matches targetType, and one use takes the stored count from 1
        // to 0.
        assertEquals(Integer.valueOf(Game.dock(target).getGroupId()), Game.get(Game.board(), "targetType"));
        assertEquals(0, new GameSettings().getHints());
    }

    @Test
    public void pauseMenuStopsTheClockAndContinuesResetsOrGoesHome() throws Exception {
        Game.play(2);
        // A placed gear lets Reset be seen later: the dock empties and slot 2 returns to 1.
        Game.dragFromTray(2, Game.dock(0).position);
        assertNotNull(Game.dock(0).getUnit());
        Game.waitUntil(() -> clock() > 0);
        // Key -7 opens the pause menu; after 8 frames the clock and the windmill's frameIndex are
        // unchanged.
        Game.key(-7);
        assertTrue(Game.screen().getOverlay() instanceof MenuLayer);
        final long clock = clock();
        final Windmill windmill = (Windmill) ((Vector) Game.get(Game.board(), "windmills")).elementAt(0);
        final Object frame = Game.get(windmill, "frameIndex");
        Game.frames(8);
        assertEquals(clock, clock());
        assertEquals(frame, Game.get(windmill, "frameIndex"));

        // FIRE on the first pause entry closes the menu and the clock runs again.
        Game.action(Canvas.FIRE);
        assertNull(Game.screen().getOverlay());
        Game.waitUntil(() -> clock() > clock);

        Game.key(-7);
        // a tap near the bottom of Reset (y 132 to 168) that slides 2 pixels: the slide reaches
        // the pressed button and lifts its pressed look
        final View reset = ((LayoutGroup) Game.get(((MenuLayer) Game.screen().getOverlay()).getMenu(), "layout")).children[1];
        Game.canvas().pointerPressed(120, 165);
        // Each pointer event is followed by settle so its own effect can be read.
        Game.settle();
        assertEquals(Boolean.TRUE, Game.get(reset, "pressed"));
        Game.canvas().pointerDragged(120, 167);
        Game.settle();
        assertEquals(Boolean.FALSE, Game.get(reset, "pressed"));
        Game.canvas().pointerReleased(120, 167);
        Game.settle();
        // Releasing after the slide still acts as Reset: the menu closes, the dock empties and
        // slot 2 is back to 1.
        assertNull(Game.screen().getOverlay());
        assertNull(Game.dock(0).getUnit());
        assertEquals(1, Game.trayCounts()[2]);

        Game.key(-7);
        // Two DOWNs then FIRE take the third pause entry, which leaves through TransitionScreen.
        Game.action(Canvas.DOWN);
        Game.action(Canvas.DOWN);
        Game.action(Canvas.FIRE);
        Game.waitForScreen(TransitionScreen.class);
    }

    @Test
    public void winningALevelUnlocksTheNextAndOffersNextRetryAndMenu() throws Exception {
        GameMain.settings.reset();
        Game.play(1);
        // solve places the hinted solution, which powers the houses and leads to the win screen;
        // progress saved after reset now unlocks level 2.
        Game.solve();
        assertTrue(Game.housesPowered());
        Game.waitForScreen(LevelCompleteScreen.class);
        assertEquals(2, new GameSettings().getUnlockedLevel());

        // FIRE on the first win entry starts the next level, 2.
        Game.action(Canvas.FIRE);
        Game.waitForScreen(PlayScreen.class);
        assertEquals(2, levelPlayed());

        // the win screen of level 1 again: the next level is the one being played
        Game.request("game_win", LevelCompleteScreen.class);
        // DOWN and FIRE take the second entry, which starts level 1 again.
        Game.action(Canvas.DOWN);
        // arrows play the menu sound, as on the other menus
        Game.waitUntil(() -> "/menu.wav".equals(sound("playingName")));
        Game.action(Canvas.FIRE);
        Game.waitForScreen(PlayScreen.class);
        assertEquals(1, levelPlayed());

        Game.request("game_win", LevelCompleteScreen.class);
        // UP then FIRE leaves the win screen through TransitionScreen.
        Game.action(Canvas.UP);
        Game.action(Canvas.FIRE);
        Game.waitForScreen(TransitionScreen.class);
    }

    @Test
    public void winningTheLastLevelOpensTheCongratulationScreen() throws Exception {
        // Level 28 is the last, so solving it opens CongratulationScreen instead of the win
        // screen, and key -7 leaves it.
        Game.play(28);
        Game.solve();
        Game.waitForScreen(CongratulationScreen.class);
        Game.key(-7);
        Game.waitForScreen(TransitionScreen.class);
    }

    @Test
    public void levelFailedScreenRetriesOrGoesHome() throws Exception {
        Game.play(3);
        Game.request("game_over", LevelFailScreen.class);
        // FIRE on the fail screen replays the same level, 3; DOWN then FIRE leaves through
        // TransitionScreen.
        Game.action(Canvas.FIRE);
        Game.waitForScreen(PlayScreen.class);
        assertEquals(3, levelPlayed());

        Game.request("game_over", LevelFailScreen.class);
        Game.action(Canvas.DOWN);
        Game.action(Canvas.FIRE);
        Game.waitForScreen(TransitionScreen.class);
    }

    private static Object sound(final String field) throws Exception {
        // Reads a private field of the shared sound service by name.
        return Game.get(Services.sound, field);
    }

    @Test
    public void hidingPausesTasksAndSoundAndShowingResumesThemWithTheMusic() throws Exception {
        Game.play(2);
        // Waiting for the music with nothing queued, then a few frames, fixes lastStartTime before
        // the canvas is hidden.
        Game.waitUntil(() -> "/bg.wav".equals(sound("playingName")) && sound("pendingName") == null);
        Game.frames(4);
        final Object started = sound("lastStartTime");
        final Display display = Display.getDisplay(Game.canvas().midlet);
        // Showing another Form hides the canvas; the clock then stops across 8 frames and the
        // sound state reads 2.
        display.setCurrent(new Form("another application"));
        Game.waitUntil(() -> !Game.canvas().isVisible());
        final long clock = clock();
        Game.frames(8);
        assertEquals(clock, clock());
        assertEquals(Byte.valueOf((byte) 2), sound("state"));

        // Showing the canvas again restarts the clock, and a new lastStartTime shows the music was
        // started anew.
        display.setCurrent(Game.canvas());
        Game.waitUntil(() -> clock() > clock);
        // the looping music is asked for again, and the sound thread starts it anew
        Game.waitUntil(() -> !started.equals(sound("lastStartTime")));
        assertEquals("/bg.wav", sound("playingName"));
    }

    @Test
    public void progressHintsAndSoundPersistInTheRecordStore() throws Exception {
        GameMain.settings.reset();
        GameMain.settings.unlockLevel(7);
        GameMain.settings.setHints(1);
        GameMain.settings.setSoundOn(false);
        // saved is read while sound is off; turning sound back on afterwards leaves saved false,
        // so it holds what it read when built.
        final GameSettings saved = new GameSettings();
        GameMain.settings.setSoundOn(true);
        assertEquals(7, saved.getUnlockedLevel());
        assertEquals(1, saved.getHints());
        assertFalse(saved.isSoundOn());
    }
}
