package unnamed;

import java.util.Hashtable;

import start.core.Rect;

/**
 * The "mainscreen" scene: one menu screen at a time over the village backdrop, with a slide from
 * one screen to the next.
 */
public final class TransitionScreen extends ModeScreen {

    /** Pixels a slide moves each frame. */
    private static final int SLIDE_STEP = 40;

    private BaseScreen current;
    private BaseScreen previous;
    /**
     * Pixels per frame, signed: -40 moves the screens left and +40 moves them right.
     */
    private int step;

    public TransitionScreen(final String name) {
        // screens are placed by hand, so no layout mode
        super(name, (byte) 0);
    }

    public final void onShow() {
        this.scene = new VillageScene(this.context);
        show(new MainMenuScreen("home", this.context.copy()));
    }

    private void show(final BaseScreen screen) {
        // host is set before onEnter, so onEnter can use it.
        screen.host = this;
        screen.onEnter(new Hashtable());
        addChild(screen, (byte) 0, true);
        current = screen;
    }

    /**
     * Direction 1 slides the new screen in from the right, 2 from the left; the old screen is
     * dropped when the slide ends.
     */
    public final void slideTo(final BaseScreen screen, final byte direction) {
        // A slide still running when a new one starts loses its old screen at once.
        if (previous != null) {
            removeChild(previous);
        }
        previous = current;
        show(screen);
        // Any direction other than 1 is treated as 2. The new screen starts a full width
        // off-screen on the side it comes from.
        step = (direction == 1) ? -SLIDE_STEP : SLIDE_STEP;
        screen.getContext().x = (direction == 1) ? this.context.width : -this.context.width;
    }

    public final void refresh() {
        super.refresh();
        if (previous != null) {
            final Rect rect = current.getContext();
            rect.x += step;
            previous.getContext().x += step;
            // The slide ends once x has reached or passed 0. Width 240 with step -40 ends exactly
            // at 0 after 6 frames. Width 250 gives 10, then -30, and -30 is snapped back to 0.
            if (rect.x * step >= 0) {
                rect.x = 0;
                removeChild(previous);
                previous = null;
            }
        }
    }

    /**
     * A dialog set as the overlay reports here; its result goes to the current screen.
     */
    public final void onMessage(final ActionGroup dialog, final int code, final Object data) {
        // Every dialog result goes to the screen that is current when the result comes.
        current.onDialogClosed(dialog, code);
    }

    public final void saveState(final Hashtable state) {
        super.saveState(state);
        VillageScene.stopAnimation();
    }
}
