package unnamed;

import java.util.Hashtable;

import start.core.Rect;

/**
 * A menu screen hosted by TransitionScreen.
 */
public class BaseScreen extends LayoutGroup {

    /** The TransitionScreen hosting this screen; dialogs are set on it as overlays. */
    protected GameScene host;

    /**
     * TransitionScreen.show sets host before it calls onEnter with a new, empty table, so onEnter
     * may use the host.
     */
    public BaseScreen(final String name, final Rect context, final byte layoutMode) {
        super(name, context, layoutMode);
    }

    /** Builds the screen when it is shown. */
    public void onEnter(final Hashtable state) {
    }

    /** Receives the result of a dialog set on the host. */
    public void onDialogClosed(final ActionGroup dialog, final int code) {
    }
}
