/*
 * A docking LayoutGroup that turns every key press, and every click inside its bounds, into a
 * result report. The report goes to its listener if one is set, and otherwise to the controller's
 * onMessage. isActive reads a flag that the shown code only ever sets to true.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import start.core.Listener;
import start.core.Rect;

public class ActionGroup extends LayoutGroup {

    public GameScene controller;
    protected Listener listener;
    private boolean active;

    public ActionGroup(GameScene controller, String name, Rect context, byte type) {
    	super(name, context, (byte) 1);
        this.controller = controller;
        this.active = true;
    }
    public void init() {
    }
    public final boolean isActive() {
        return active;
    }
    public final void setListener(Listener listener) {
        this.listener = listener;
    }

	/**
	 * Returning this, never null, tells parent groups the key was handled, so no enclosing group
	 * falls back to handling it.
	 */
	public Widget keyPressed(int keyCode, int gameAction) {
        if (this.listener != null) {
            this.listener.onDialogResult(this, keyCode);
        } else {
            controller.onMessage(this, keyCode, null);
        }
        return this;
	}

    /**
     * Ignores enabled and reports FIRE for any click inside its bounds.
     */
    public Widget clickAt(int x, int y) {
        if (this.context.contains(x, y)) {
            if (this.listener != null) {
                this.listener.onDialogResult(this, Canvas.FIRE);
            } else {
                controller.onMessage(this, Canvas.FIRE, null);
            }
            return this;
        }
        return null;
    }
}
