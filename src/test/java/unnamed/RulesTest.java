/*
 * Checks the game's rules, mostly on model objects built directly. The first test drives the
 * running game, started once for the class, through all 28 levels, checking each loads and that
 * its hinted solution powers its houses. The rest use Unit, ResourceBar, Dock and TaskQueue on
 * their own: gear meshing and jamming, tray counts and the score spent on heavy gears, dock reach
 * and chain snapping, and task timing across a pause.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import start.core.Point;
import start.core.Rect;

public class RulesTest {

    @BeforeClass
    public static void startGame() throws Exception {
        Game.toMainMenu();
    }

    @Test
    public void everyLevelLoadsIntoTheBoardAndItsHintedSolutionPowersItsHouses() throws Exception {
        for (int level = 1; level <= 28; level++) {
            Game.play(level);
            final BoardScreen board = Game.board();
            final String at = "level " + level;
            assertFalse(at, ((Vector) Game.get(board, "windmills")).isEmpty());
            assertFalse(at, ((Vector) Game.get(board, "houses")).isEmpty());
            assertFalse(at, ((Vector) Game.get(board, "docks")).isEmpty());
            // Every level must give a gear layout of 6 entries and start with its houses
            // unpowered.
            assertEquals(at, 6, ((LevelLoader) Game.get(Game.panel(), "level")).getGearLayout().length);
            assertFalse(at, Game.housesPowered());
            Game.solve();
            assertTrue(at, Game.housesPowered());
        }
    }

    private static Unit gear(final int x, final int y) {
        return Unit.create(1, new Point(x, y));
    }

    @Test
    public void gearsMeshWithinTwoPixelsAndAGearDrivenBothWaysJams() {
        final Unit source = gear(0, 0);
        source.addMode(true);
        // radius 13 each: 26 apart meshes, 2 off still does, 3 off does not
        assertFalse(source.linkWith(gear(0, 29)));
        final Unit near = gear(28, 0);
        assertTrue(source.linkWith(near));
        assertTrue(near.isActive());
        // a gear that does not turn drives nothing
        assertFalse(gear(80, 0).linkWith(gear(54, 0)));

        final Unit house = gear(54, 0);
        assertTrue(near.linkWith(house));
        assertTrue(house.isActive());
        final Unit other = gear(80, 0);
        other.addMode(true);
        // The house is already driven by near; a second turning gear also driving it leaves it
        // inactive.
        assertTrue(other.linkWith(house));
        assertFalse(house.isActive());
    }

    @Test
    public void trayCountsGearsAndHeavyGearsSpendTheScore() {
        final ResourceBar tray = new ResourceBar(new Rect(0, 240, 240, 50));
        // One gear of type 0, and a last entry of 3 that becomes the score, as getScore shows
        // below.
        tray.setCounts(new int[] {1, 0, 0, 0, 0, 3});
        // takeUnit picks by x: 10 is the type 0 slot, 50 a slot with none, 220 slot 5; removeUnit
        // takes a gear from stock and addUnit puts it back.
        final Unit light = tray.takeUnit(10);
        assertEquals(0, light.getType());
        tray.removeUnit(light);
        assertNull(tray.takeUnit(10));
        assertNull(tray.takeUnit(50));
        tray.addUnit(light);
        assertEquals(0, tray.takeUnit(10).getType());

        // slot 5 hands out the neutral gear while the score is above 0
        final Unit neutral = tray.takeUnit(220);
        assertTrue(neutral.isNeutral());
        tray.removeUnit(neutral);
        assertEquals(3, tray.getScore());
        final Unit heavy = Unit.create(8, new Point(0, 0));
        // Removing a type 8 gear spends the score of 3, leaving 0, so slot 5 then gives nothing;
        // adding it back refunds the 3.
        tray.removeUnit(heavy);
        assertEquals(0, tray.getScore());
        assertNull(tray.takeUnit(220));
        tray.addUnit(heavy);
        assertEquals(3, tray.getScore());
    }

    @Test
    public void docksTakeGearsWithinTwentyPixelsAndChainsTheNearestPoint() {
        final Dock dock = Dock.createSingle(100, 100);
        // (112, 116) is exactly 20 from (100, 100), as 144 + 256 = 400; (113, 116) gives 169 + 256
        // = 425, beyond it.
        assertTrue(dock.isNear(new Point(112, 116)));
        assertFalse(dock.isNear(new Point(113, 116)));

        final Vector points = new Vector();
        points.addElement(new Point(0, 0));
        points.addElement(new Point(50, 0));
        points.addElement(new Point(100, 0));
        final Dock chain = Dock.createChain(1, points);
        assertTrue(chain.isNear(new Point(100, 20)));
        // (70, 10) is nearer (50, 0), squared 500, than (100, 0), 1000, so index 1; (90, 30) gives
        // 1000 for (100, 0) against 2500 for (50, 0), so index 2.
        chain.snapToNearest(new Point(70, 10));
        assertEquals(1, chain.getSelectedIndex());
        chain.snapToNearest(new Point(90, 30));
        assertEquals(2, chain.getSelectedIndex());
    }

    @Test
    public void pausedTimeIsNotCountedAndATaskRemovedMidPassDoesNotFire() throws Exception {
        final TaskQueue queue = new TaskQueue();
        final long[] fired = {0, 0};
        // Both tasks are due after 100 ms; task 1 removes task 2 in the pass that fires it, so
        // task 2 never fires.
        queue.add(TimedTask.create(1, 100, null, (id, elapsed) -> {
            fired[0] += elapsed;
            queue.removeById(2);
        }));
        queue.add(TimedTask.create(2, 100, null, (id, elapsed) -> fired[1]++));
        Thread.sleep(150);
        // 150 ms run before the pause and 400 during it; the update while paused fires nothing,
        // and after resume the reported elapsed time lies between 150 and 400, so paused time is
        // left out.
        queue.pause();
        Thread.sleep(400);
        queue.update();
        assertEquals(0, fired[0]);
        queue.resume();
        queue.update();
        assertTrue(fired[0] >= 150 && fired[0] < 400);
        assertEquals(0, fired[1]);
    }
}
