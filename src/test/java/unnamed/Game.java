package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

import start.core.Point;
import start.core.Services;

/**
 * Runs the real MIDlet in MicroEmulator's Headless host inside the test JVM, drives its canvas the
 * way the platform does, and reads the program's own objects.
 */
public final class Game {

    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Headless.main runs only once per JVM. Later tests reuse the running game.
     */
    private static boolean started;

    /** Starts StartMidlet once per JVM and returns its canvas. */
    public static synchronized GameMain start() throws Exception {
        // start is synchronized, so two callers cannot both pass this test.
        if (!started) {
            started = true;
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "start.StartMidlet"});
            waitUntil(() -> MainCanvas.current != null && MainCanvas.current.getScreen() != null);
            // On the system class loader the host does not rewrite the resource calls through
            // which SoundPlayer.preload finds the sounds, so they are loaded here as the host would.
            final Hashtable sounds = (Hashtable) get(Services.sound, "sounds");
            final String[] names = {"/menu.wav", "/bg.wav"};
            for (int i = 0; i < names.length; i++) {
                // Each sound is read into memory, and the table holds a stream over those bytes.
                final InputStream in = Game.class.getResourceAsStream(names[i]);
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                for (int b = in.read(); b >= 0; b = in.read()) {
                    bytes.write(b);
                }
                sounds.put(names[i], new ByteArrayInputStream(bytes.toByteArray()));
            }
        }
        return canvas();
    }

    public static GameMain canvas() {
        return (GameMain) MainCanvas.current;
    }

    public static GameScene screen() {
        return canvas().getScreen();
    }

    /**
     * Polls every 5 ms for up to 10 s. It then fails the test with an AssertionError.
     */
    public static void waitUntil(final Condition condition) throws Exception {
        final long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the game");
            }
            Thread.sleep(5);
        }
    }

    public static void waitForScreen(final Class type) throws Exception {
        // the switch ends with onShow, after which the name is cleared
        waitUntil(() -> type.isInstance(screen()) && canvas().name == null);
    }

    /** Lets the 30 ms game loop pass on what was queued. */
    public static void frames(final int count) throws InterruptedException {
        // 45 ms is 1.5 game-loop frames, so frames(4) sleeps 180 ms.
        Thread.sleep(45L * count);
    }

    /** Switches screens by name, as the game's own screens do. */
    public static void request(final String name, final Class type) throws Exception {
        // The old screen is kept so the wait needs a new instance, even when the type is the same.
        final GameScene old = screen();
        canvas().name = name;
        waitUntil(() -> screen() != old && type.isInstance(screen()) && canvas().name == null);
    }

    /** The screen that the main menu's TransitionScreen shows, once a slide has ended. */
    public static BaseScreen menuScreen() throws Exception {
        // previous is null only when no slide is running.
        waitUntil(() -> get(screen(), "previous") == null);
        return (BaseScreen) get(screen(), "current");
    }

    public static void toMainMenu() throws Exception {
        start();
        // the splash requests the intro by itself
        waitUntil(() -> screen() != null && !(screen() instanceof SplashScreen) && canvas().name == null);
        // The menu is requested when another scene is up or the transition screen shows a screen
        // other than the main menu.
        if (!(screen() instanceof TransitionScreen) || !(menuScreen() instanceof MainMenuScreen)) {
            request("mainscreen", TransitionScreen.class);
        }
        menuScreen();
    }

    /**
     * Maps a game action to the canvas's own key code.
     */
    public static int keyCode(final int gameAction) {
        return canvas().getKeyCode(gameAction);
    }

    /** Waits until the game loop has passed on every queued key and pointer event. */
    public static void settle() throws Exception {
        // The counter reaching 0 only means the events were taken. The lock below also waits for
        // them to be handed on.
        waitUntil(() -> ((Byte) get(canvas(), "pendingEvents")).byteValue() == 0);
        // processInput holds the canvas while it hands the events to the screen
        synchronized (canvas()) {
        }
    }

    public static void key(final int code) throws Exception {
        canvas().keyPressed(code);
        // The game loop takes the press before the release is queued.
        settle();
        canvas().keyReleased(code);
        settle();
    }

    public static void action(final int gameAction) throws Exception {
        key(keyCode(gameAction));
    }

    /** Holds a key down until the condition holds. */
    public static void hold(final int gameAction, final Condition condition) throws Exception {
        // The release is sent only after the condition holds, so repeat handling sees a held key.
        canvas().keyPressed(keyCode(gameAction));
        waitUntil(condition);
        canvas().keyReleased(keyCode(gameAction));
        settle();
    }

    public static void tap(final int x, final int y) throws Exception {
        canvas().pointerPressed(x, y);
        settle();
        canvas().pointerReleased(x, y);
        settle();
    }

    public static void drag(final int x, final int y, final int toX, final int toY) throws Exception {
        canvas().pointerPressed(x, y);
        settle();
        canvas().pointerDragged(toX, toY);
        settle();
        canvas().pointerReleased(toX, toY);
        settle();
    }

    /**
     * Reads a field of any access by name.
     */
    public static Object get(final Object owner, final String name) throws Exception {
        Class type = owner.getClass();
        while (true) {
            try {
                // getDeclaredField sees only fields declared on that class, so the loop walks up
                // the superclasses. NoSuchFieldException is thrown once Object is passed.
                final Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }

    /** Starts a level as the level select screen does. */
    public static PlayScreen play(final int level) throws Exception {
        canvas().setLevel(level);
        request("game", PlayScreen.class);
        return (PlayScreen) screen();
    }

    public static GameScreen panel() throws Exception {
        return (GameScreen) get(screen(), "panel");
    }

    public static BoardScreen board() throws Exception {
        return (BoardScreen) get(panel(), "board");
    }

    public static ResourceBar tray() throws Exception {
        return (ResourceBar) get(board(), "tray");
    }

    public static int[] trayCounts() throws Exception {
        return (int[]) get(tray(), "counts");
    }

    public static Dock dock(final int index) throws Exception {
        return (Dock) ((Vector) get(board(), "docks")).elementAt(index);
    }

    /** Drags the gear of a tray slot by touch so that it lands on the point. */
    public static void dragFromTray(final int slot, final Point to) throws Exception {
        // The finger moves by the gap between the gear and the target, less the 30-pixel lift, so
        // the gear lands on to.
        final Point gear = ((Unit[]) get(tray(), "units"))[slot].position;
        // the board lifts a gear taken by touch 30 pixels above the finger
        final int x = slot * 40 + 20;
        final int y = 265;
        drag(x, y, x + to.x - gear.x, y + to.y - (gear.y + 240 - 30));
    }

    /** Plays the level's hinted solution through the canvas: tray gears, heavy gears, chains. */
    public static void solve() throws Exception {
        // Docks are filled in board order.
        final Vector docks = (Vector) get(board(), "docks");
        for (int i = 0; i < docks.size(); i++) {
            final Dock dock = (Dock) docks.elementAt(i);
            final int level = dock.getGroupId();
            // A negative group id marks a dock with no hinted move.
            if (level < 0) {
                continue;
            }
            // Type 1 docks move a gear already on the board. Level 0 goes to the dock itself, and
            // level k goes to extraPoints[k - 1]. The 30 pixels make up for the lift.
            if (dock.getType() == 1) {
                final Point from = dock.getUnit().position;
                final Point to = level == 0 ? dock.position : (Point) ((Vector) get(dock, "extraPoints")).elementAt(level - 1);
                drag(from.x, from.y, to.x, to.y + 30);
            } else if (trayCounts()[level] > 0) {
                dragFromTray(level, dock.position);
            } else {
                // a heavy gear: the neutral gear opens the gear dialog, whose option k is level k
                dragFromTray(5, dock.position);
                for (int k = 0; k < level; k++) {
                    action(Canvas.RIGHT);
                }
                action(Canvas.FIRE);
            }
        }
    }

    /**
     * True when the board has no houses.
     */
    public static boolean housesPowered() throws Exception {
        final Vector houses = (Vector) get(board(), "houses");
        for (int i = 0; i < houses.size(); i++) {
            if (!((House) houses.elementAt(i)).getUnit().isActive()) {
                return false;
            }
        }
        return true;
    }
}
