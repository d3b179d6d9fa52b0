/*
 * A viewport Widget that shows one View as its content and scrolls by moving the content's context
 * position. A press starts a gesture, each drag scrolls by the finger's movement and records timed
 * content positions, and release turns the oldest and newest samples into a fling that refresh
 * plays back through scrollBy. Pointer and key input is passed on to the content in viewport-local
 * coordinates, and a hit the content ignores still returns the view so it keeps the gesture. paint
 * clips to the viewport, draws the translated content and adds thin scroll bars on axes where the
 * content is larger.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import start.core.MathUtil;
import start.core.Point;
import start.core.Rect;

public class ScrollView extends Widget {

    /**
     * Last pointer position from pressAt or dragAt in screen coordinates; each drag scrolls by the
     * distance from it.
     */
    private Point dragOrigin = new Point(0, 0);
    private FlingMotion flingTracker = new FlingMotion();
    /**
     * Holds at most 3 timed positions from drag events; fling speed comes from the oldest and
     * newest.
     */
    private Vector samples = new Vector();      // keeps the last 3 content positions
    /**
     * Has to be set, by setContent or a subclass, before input, layout or paint, because several
     * methods read its context with no null check.
     */
    protected View scrollContent;

    public ScrollView(final String name, final Rect context) {
        super(name, context);
    }

    public void init() {
    }

    public final void setContent(final View content) {
        this.scrollContent = content;
    }

    public boolean select(int index) {
        if (scrollContent instanceof LayoutGroup) {
            return ((LayoutGroup) scrollContent).select(index);
        }
        return false;
    }

    /**
     * Content coordinates are read before the null check, so a null scrollContent throws here.
     */
    public int itemIndexAt(int px, int py) {
        // Removes both the viewport's and the content's offsets; for viewport x 10, content x -40
        // and px 50, the content-relative x is 80.
        px -= this.context.x + scrollContent.getContext().x;
        py -= this.context.y + scrollContent.getContext().y;

        if (scrollContent != null) {
            if (scrollContent instanceof LayoutGroup) {
                return ((LayoutGroup) scrollContent).indexAt(px, py);
            }
        }
        return -1;
    }

    /**
     * Moves the content, then clamps. Example: viewport 100 wide, content 300 wide at x -180, dx
     * -50 gives x -230 with right edge 70, which is pushed back by 30 to x -200 so the right edge
     * meets the viewport.
     */
    private void scrollBy(int dx, int dy) {
        Rect context = scrollContent.getContext();
        context.setPosition(context.x + dx, context.y + dy);

        int x, y;
        boolean mx, my;
        int width = this.context.width;
        int height = this.context.height;

        // keep the content covering the viewport
        x = scrollContent.getContext().getRight();
        y = scrollContent.getContext().getBottom();
        mx = x < width;
        my = y < height;

        context = scrollContent.getContext();
        // Runs before the top-left clamp, so content narrower than the viewport ends at 0 rather
        // than right-aligned.
        if (mx) {
            context.x += width - x;
        }
        if (my) {
            context.y += height - y;
        }
        // don't scroll past the top-left edge
        if (context.x > 0) {
            context.x = 0;
        }
        if (context.y > 0) {
            context.y = 0;
        }
    }

    // scrolls the content so that the given content area comes into the viewport
    public final void scrollIntoView(final int toX, final int toY, final int toWidth, final int toHeight) {
        int il, ir;
        int it, ib;
        int dx, dy;

        Rect context = scrollContent.getContext();
        // il and ir are the target's screen edges; dx is the overflow past the viewport's right,
        // corrected so the left edge stays inside when the target is wider. Example: viewport x 0
        // width 100, content x 0, target x 150 width 30 gives dx 80, content x -80 and the target
        // at 70..100. Unlike scrollBy, the result is not clamped.
        il = toX + context.x + this.context.x;
        ir = il + toWidth;

        dx = 0;

        if (ir > this.context.getRight()) dx = ir - this.context.getRight();
        if (il + dx < this.context.x) dx = (il + dx) - this.context.x;
        context.x -= dx;

        it = toY + context.y + this.context.y;
        ib = it + toHeight;

        dy = 0;

        if (ib > this.context.getBottom()) dy = ib - this.context.getBottom();
        if (it + dy < this.context.y) dy = (it + dy) - this.context.y;
        context.y -= dy;
    }

    /**
     * Puts the content at the origin with the viewport's size, which drops any scroll offset.
     */
    public final boolean setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, width, height);
        scrollContent.setBounds(0, 0, width, height);
        return true;
    }

    public void layoutContent() {
        if (scrollContent instanceof LayoutGroup) {
            ((LayoutGroup) scrollContent).layout();
        }
    }

    /**
     * Sets the content's padding to paddingX and 10; the second argument is not used.
     */
    public final void setContentPadding(int paddingX, int unused) {
        if (scrollContent != null) {
            if (scrollContent instanceof LayoutGroup) {
                LayoutGroup groupView = (LayoutGroup) scrollContent;
                groupView.setPadding(paddingX, 10);

            }
        }
    }

    /**
     * Starts a gesture: records the touch, resets the fling tracker's end time to 0 and seeds the
     * samples with the content's current position, so a fling is measured from where the press
     * began.
     */
    public final Widget pressAt(final int touchX, final int touchY) {
        if (!enabled) return null;

        if (!this.context.contains(touchX, touchY)) {
            return null;
        }

        dragOrigin.x = touchX;
        dragOrigin.y = touchY;

        int px = touchX - this.context.x;
        int py = touchY - this.context.y;

        flingTracker.setEndTime(0L);
        samples.removeAllElements();
        samples.addElement(new TimedPoint(new Point(scrollContent.getContext().x, scrollContent.getContext().y), System.currentTimeMillis()));

        Widget view = null;

        if (scrollContent instanceof Widget) {
            Widget obj = (Widget) scrollContent;
            view = obj.pressAt(px, py);
        }

        if (view == null) {
            return this;
        }

        return view;
    }

    /**
     * Scrolls by the movement since the previous event, so a drag from y 200 to 180 moves the
     * content up 20 pixels. A move outside the viewport returns null without scrolling or updating
     * dragOrigin.
     */
    public final Widget dragAt(final int touchX, final int touchY) {
        if (!enabled) return null;

        if (!this.context.contains(touchX, touchY)) {
            return null;
        }

        int dx = touchX - dragOrigin.x;
        int dy = touchY - dragOrigin.y;
        dragOrigin.x = touchX;
        dragOrigin.y = touchY;

        scrollBy(dx, dy);

        // The sample is the clamped content position, not the finger position, so a drag held at
        // an edge adds equal samples.
        samples.addElement(new TimedPoint(new Point(scrollContent.getContext().x, scrollContent.getContext().y), System.currentTimeMillis()));
        if (samples.size() > 3) {
            samples.removeElementAt(0);
        }

        Widget view = null;

        if (scrollContent instanceof Widget) {
            Widget obj = (Widget) scrollContent;
            view = obj.dragAt(touchX - this.context.x, touchY - this.context.y);
        }

        if (view == null) {
            return this;
        }

        return view;
    }

    /**
     * A fling starts only when there are at least two samples and the oldest and newest points are
     * not equal, so a tap or a drag pinned at an edge leaves the content still.
     */
    public final Widget releaseAt(final int touchX, final int touchY) {
        if (!enabled) return null;

        if (!this.context.contains(touchX, touchY)) {
            return null;
        }

        // Safe to clear, since pressAt sets dragOrigin again before the next drag reads it.
        dragOrigin.x = 0;
        dragOrigin.y = 0;

        int px = touchX - this.context.x;
        int py = touchY - this.context.y;

        if (samples.size() > 1) {
            TimedPoint lastPoint = (TimedPoint) samples.elementAt(0);
            TimedPoint curPoint = (TimedPoint) samples.elementAt(samples.size() - 1);

            if (!lastPoint.point.equals(curPoint.point)) {
                flingTracker.begin(lastPoint, curPoint);
                flingTracker.computeFriction();
                flingTracker.setEndTime(flingTracker.timeToReach(0.0F, 0.0F));
            }
        }
        samples.removeAllElements();

        Widget view = null;
        if (this.scrollContent instanceof Widget) {
            Widget obj = (Widget) scrollContent;
            view = obj.releaseAt(px, py);
        }

        if (view == null) {
            return this;
        }

        return view;
    }

    public final Widget clickAt(final int touchX, final int touchY) {
        if (!enabled) return null;

        if (!this.context.contains(touchX, touchY)) {
            return null;
        }

        int px = touchX - this.context.x;
        int py = touchY - this.context.y;

        Widget view = null;
        if (this.scrollContent instanceof Widget) {
            Widget obj = (Widget) scrollContent;
            view = obj.clickAt(px, py);
        }

        if (view == null) {
            return this;
        }
        return view;
    }

    /**
     * With Widget content, keys go to it and its result is returned, so the half-viewport
     * scrolling below applies only to other content.
     */
    public Widget keyPressed(int keyCode, int gameAction) {
        if (!enabled) return null;

        if (this.scrollContent instanceof Widget) {
            return ((Widget) scrollContent).keyPressed(keyCode, gameAction);
        }

        if (gameAction == Canvas.UP) {
            // Without a Widget content, arrow keys scroll half a viewport; UP moves the content
            // down.
            this.scrollBy(0, this.context.height >> 1);
        }
        if (gameAction == Canvas.DOWN) {
            this.scrollBy(0, -(this.context.height >> 1));
        }
        if (gameAction == Canvas.LEFT) {
            this.scrollBy(this.context.width >> 1, 0);
        }
        if (gameAction == Canvas.RIGHT) {
            this.scrollBy(-(this.context.width >> 1), 0);
        }

        return this;
    }

    public final Widget keyReleased(int keyCode, int gameAction) {
        if (!enabled) return null;

        if (this.scrollContent instanceof Widget) {
            return ((Widget) scrollContent).keyReleased(keyCode, gameAction);
        }
        return this;
    }

    /**
     * paintContent draws before any clip change; the content is then drawn with the origin moved
     * to the viewport's corner.
     */
    public void paint(Graphics g) {
        if (!visible) return;

        this.paintContent(g);

        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();

        // clipRect intersects with the caller's clip; that clip and the translation are both
        // restored at the end.
        g.clipRect(this.context.x, this.context.y, this.context.width, this.context.height);

        g.translate(this.context.x, this.context.y);

        if (this.scrollContent instanceof Renderable) {
            ((Renderable) this.scrollContent).paint(g, 0, 0, this.context.width, this.context.height);
        } else {
            scrollContent.paint(g);
        }

        // Draw Y scroll indicator.
        g.setColor(0xFF000000);
        int contentHeight = scrollContent.getContext().height;
        if (contentHeight > this.context.height) {
            // Bar length is the viewport size times the visible fraction, and the offset scales
            // the scroll position the same way. Example: view 100, content 400, content y -200
            // gives scale 0.25, a bar at y 50 that is 25 tall and 3 wide.
            float scaleY = (float) this.context.height / (float) contentHeight;
            int sy = MathUtil.round(-(scrollContent.getContext().y * scaleY));
            int sh = MathUtil.round(this.context.height * scaleY);
            g.fillRect(this.context.getRight() - 3, sy, 3, sh);
        }

        // Draw X scroll indicator.
        int contentWidth = scrollContent.getContext().width;
        if (contentWidth > this.context.width) {
            float scaleX = (float) this.context.width / (float) contentWidth;
            int sx = MathUtil.round(-(scrollContent.getContext().x * scaleX));
            int sw = MathUtil.round(this.context.width * scaleX);
            g.fillRect(sx, this.context.getBottom() - 3, sw, 3);
        }

        g.translate(-this.context.x, -this.context.y);
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * While the fling is active and sample returns a point, scrolls by the difference between that
     * point and the content's position, so the fling is clamped at the edges like a drag.
     */
    public final void refresh() {
        if (!enabled) {
            return;
        }

        if (flingTracker.isActive()) {
            Point point = flingTracker.sample(System.currentTimeMillis());
            if (point != null) {
                this.scrollBy(point.x - scrollContent.getContext().x, point.y - scrollContent.getContext().y);
            }
        }
    }
}
