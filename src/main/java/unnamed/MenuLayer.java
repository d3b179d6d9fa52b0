/*
 * An ActionGroup layer whose single child is a NavigableScreen filling it, created by init, which
 * must run before any input arrives. Key presses and clicks go to that menu, and results are
 * reported with code -5, either to the listener or, when none is set, to the controller along with
 * the hit widget.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import start.core.Rect;

public final class MenuLayer extends ActionGroup {

    private NavigableScreen menu;

    public MenuLayer(GameScene parent, String label, Rect context) {
        super(parent, label, context, (byte) 1);
    }

    public final void init() {
        menu = new NavigableScreen("menu", new Rect(0, 0, this.context.width, this.context.height));
        menu.init();
        addChild(menu, (byte) 6, true);
        layout();
    }

    public final NavigableScreen getMenu() {
        return menu;
    }

    /**
     * Reports -5 only when the menu returned a widget and the action is FIRE; every other key
     * returns the layer itself, so keys do not pass through to the scene.
     */
    public final Widget keyPressed(int keyCode, int gameAction) {
        Widget view = menu.keyPressed(keyCode, gameAction);
        if (view != null) {
            if (gameAction == Canvas.FIRE) {
                if (listener != null) {
                    listener.onDialogResult(this, -5);
                } else {
                    controller.onMessage(this, -5, view);
                }
                return view;
            }
        }
        return this;
    }

    public final Widget clickAt(final int mx, final int my) {
        if (!this.context.contains(mx, my)) {
            return null;
        }
        // Menu coordinates are relative to the layer, so the layer's offset is removed first.
        int cx = mx - this.context.x;
        int cy = my - this.context.y;

        Widget view = menu.clickAt(cx, cy);

        // Message -5 is sent on every click inside the layer, even when no item was hit and view
        // is null.
        if (listener != null) {
            listener.onDialogResult(this, -5);
        } else {
            controller.onMessage(this, -5, view);
        }

        if (view == null) {
            return this;
        }
        return view;
    }
}
