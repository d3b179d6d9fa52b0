/*
 * A full-screen LayoutGroup scene that can carry one ActionGroup overlay in front of its own
 * widgets. Each dispatch method offers input to the overlay first: keys go only to the overlay
 * while one is set, and pointer events reach the scene's own handlers only when the overlay
 * returns null and is not active. paint draws the scene and then the overlay on top, and the
 * enabled flag changes only when acceptEnabled agrees.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;

public class GameScene extends LayoutGroup {

    private ActionGroup overlay;
    /**
     * Evaluated after the superclass constructor has set context, so a scene starts enabled when
     * its context is taller than wide.
     */
    private boolean sceneEnabled = this.context.width < this.context.height;

    public GameScene(String name, byte layoutMode) {
        // Sized to the current canvas when built; resize changes the size later while keeping the
        // position.
        super(name, new Rect(0, 0, MainCanvas.current.getWidth(), MainCanvas.current.getHeight()), layoutMode);
    }

    public void onShow() {
    }

    /**
     * Records the scene name under "_name" in the caller's table; overriding methods can add more
     * entries.
     */
    public void saveState(final Hashtable state) {
        state.put("_name", name);
    }

    // subclasses may refuse the change
    protected boolean acceptEnabled(final boolean enabled) {
        return true;
    }

    public final boolean isEnabled() {
        return sceneEnabled;
    }

    /**
     * Replaces any current overlay; passing null has the same effect as clearOverlay.
     */
    public final void setOverlay(final ActionGroup overlay) {
        if (this.overlay != null) {
            this.overlay = null;
        }
        this.overlay = overlay;
    }

    public final void clearOverlay() {
        if (overlay != null) {
            overlay = null;
        }
    }

    public final ActionGroup getOverlay() {
        return overlay;
    }

    public final void setEnabled(final boolean enabled) {
        if (acceptEnabled(enabled)) {
            sceneEnabled = enabled;
        }
    }

    /**
     * While an overlay is set the scene never sees keys, even ones the overlay returns null for.
     */
    public final Widget dispatchKeyPressed(final int keyCode, final int gameAction) {
        if (overlay != null) {
            return overlay.keyPressed(keyCode, gameAction);
        } else {
            return keyPressed(keyCode, gameAction);
        }
    }

    public final Widget dispatchKeyReleased(final int keyCode, final int gameAction) {
        if (overlay != null) {
            return overlay.keyReleased(keyCode, gameAction);
        } else {
            return keyReleased(keyCode, gameAction);
        }
    }

    /**
     * An active overlay that returns null still swallows the press; only an inactive overlay with
     * no hit lets the scene handle it.
     */
    public final Widget dispatchPress(final int x, final int y) {
        if (overlay != null) {
            Widget obj = overlay.pressAt(x, y);
            if (obj != null || overlay.isActive()) return obj;
        }
        return pressAt(x, y);
    }

    public final Widget dispatchDrag(final int x, final int y) {
        if (overlay != null) {
            Widget obj = overlay.dragAt(x, y);
            if (obj != null || overlay.isActive()) return obj;
        }
        return dragAt(x, y);
    }

    public final Widget dispatchRelease(final int x, final int y) {
        if (overlay != null) {
            Widget obj = overlay.releaseAt(x, y);
            if (obj != null || overlay.isActive()) return obj;
        }
        return releaseAt(x, y);
    }

    public final Widget dispatchClick(final int x, final int y) {
        if (overlay != null) {
            Widget obj = overlay.clickAt(x, y);
            if (obj != null || overlay.isActive()) return obj;
        }
        return clickAt(x, y);
    }

    public final void resize(final int w, final int h) {
        setBounds(this.context.x, this.context.y, w, h);
    }

    public void onMessage(final ActionGroup dialog, final int code, final Object data) {
    }

    /**
     * The overlay is painted after the scene so it appears on top.
     */
    public void paint(final Graphics g) {
        super.paint(g);
        if (overlay != null) {
            overlay.paint(g);
        }
    }
}
