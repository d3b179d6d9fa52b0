package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import start.core.Rect;

public class GameScene extends LayoutGroup {

    private ActionGroup overlay;
    /**
     * Starts enabled only on a portrait viewport.
     */
    private boolean enabled2 = this.context.width < this.context.height;

    public GameScene(String label, byte viewsize) {
        super(label, new Rect(0, 0, ((Displayable) MainCanvas.current).getWidth(), ((Displayable) MainCanvas.current).getHeight()), viewsize);
    }

    public void onShow() {
    }

    public void saveState(final Hashtable jsonTable) {
        jsonTable.put("_name", name);
    }

    // subclasses may refuse the change
    protected boolean acceptEnabled(final boolean actione) {
        return true;
    }

    public final boolean isEnabled() {
        return enabled2;
    }

    /**
     * Only one overlay is kept; the new one replaces any earlier one.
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

    public final void setEnabled(final boolean actionz) {
        if (acceptEnabled(actionz)) {
            enabled2 = actionz;
        }
    }

    /**
     * While an overlay is set, key lookup goes only to it and never reaches the scene.
     */
    public final Widget childAt(final int ix, final int iy) {
        if (overlay != null) {
            return overlay.findTarget(ix, iy);
        } else {
            return findTarget(ix, iy);
        }
    }

    public final Widget dragAt2(final int startX, final int startY) {
        if (overlay != null) {
            return overlay.findTargetInner(startX, startY);
        } else {
            return findTargetInner(startX, startY);
        }
    }

    /**
     * The scene gets the event only when the overlay returns nothing and is not active, so an
     * active overlay blocks input to the scene.
     */
    public final Widget touchAt(final int startX, final int startY) {
        if (overlay != null) {
            Widget obj = overlay.pressAt(startX, startY);
            if (obj != null || overlay.isActive()) return obj;
        }
        return pressAt(startX, startY);
    }

    public final Widget releaseAt2(final int endX, final int endY) {
        if (overlay != null) {
            Widget obj = overlay.releaseAt(endX, endY);
            if (obj != null || overlay.isActive()) return obj;
        }
        return releaseAt(endX, endY);
    }

    public final Widget flingAt(final int velX, final int velY) {
        if (overlay != null) {
            Widget obj = overlay.dragAt(velX, velY);
            if (obj != null || overlay.isActive()) return obj;
        }
        return dragAt(velX, velY);
    }

    public final Widget hoverAt(final int posX, final int posY) {
        if (overlay != null) {
            Widget obj = overlay.clickAt(posX, posY);
            if (obj != null || overlay.isActive()) return obj;
        }
        return clickAt(posX, posY);
    }

    public final void scrollTo(final int w, final int h) {
        setBounds(this.context.x, this.context.y, w, h);
    }

    public void onMessage(final ActionGroup host, final int code, final Object data) {
    }

    /**
     * The overlay is painted after the scene so it draws on top.
     */
    public void paint(final Graphics g) {
        super.paint(g);
        if (overlay != null) {
            overlay.paint(g);
        }
    }
}
