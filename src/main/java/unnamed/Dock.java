/*
 * Docks are map points where a unit can sit. A single dock (type 0) has only its position, and a
 * chain dock (type 1) also has extra points joined in order by drawn lines. selectedIndex picks
 * one point of a chain: 0 means the position and k means extraPoints element k-1. getCurrentPoint,
 * snapToNearest, moveToSelected and draw all use this numbering. Only createChain fills
 * extraPoints, so any call that reads it needs a chain dock.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.MathUtil;
import start.core.Point;

public final class Dock extends Sprite {
    private byte type;
    private Image image;
    /* further points of a chain dock; the first point is the position */
    private Vector extraPoints;
    /**
     * Which point is active: 0 is the position, k > 0 is extraPoints element k-1.
     */
    private int selectedIndex;
    private boolean enabled;
    /**
     * Unit that moveToSelected moves; it must be set before that call.
     */
    private Unit unit;
    /**
     * Stays -1 until setGroupId is called; LevelLoader sets it from a "g" attribute.
     */
    private int groupId;

    public Dock() {
        this.selectedIndex = 0;
        this.enabled = true;
        this.groupId = -1;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final byte getType() {
        return this.type;
    }

    public final Unit getUnit() {
        return this.unit;
    }

    public final void setUnit(final Unit unit) {
        this.unit = unit;
    }

    public final int getGroupId() {
        return this.groupId;
    }

    public final void setGroupId(final int groupId) {
        this.groupId = groupId;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final Point getCurrentPoint() {
        if (this.selectedIndex == 0) {
            return this.position;
        }
        // With selectedIndex 2 this returns extraPoints element 1, the third point of the chain.
        return (Point) this.extraPoints.elementAt(this.selectedIndex - 1);
    }

    /**
     * Moves the attached unit to the selected point; returns false if it was already there. Needs
     * unit to be set.
     */
    public final boolean moveToSelected() {
        final Point currentPoint = this.getCurrentPoint();
        final Point unitPosition = this.unit.position;
        if (unitPosition.x == currentPoint.x && unitPosition.y == currentPoint.y) {
            return false;
        }
        // A copy is stored, so later changes to the unit's position leave the dock's point
        // unchanged.
        this.unit.position = currentPoint.copy();
        return true;
    }

    public final void snapToNearest(final Point point) {
        // The position is the first candidate with index 0. The strict less-than keeps the earlier
        // point on a tie, so if the position and the first extra point are equally far, the index
        // stays 0.
        float nearest = (float) MathUtil.distance(this.position, point);
        int index = 0;
        for (int j = 0; j < this.extraPoints.size(); ++j) {
            final float distance = (float) MathUtil.distance((Point) this.extraPoints.elementAt(j), point);
            if (distance < nearest) {
                nearest = distance;
                index = j + 1;
            }
        }
        this.selectedIndex = index;
    }

    /**
     * @return true if the squared distance from the position, or for a chain dock
     *         from any of its points, to the given point is at most 400
     */
    public final boolean isNear(final Point point) {
        // 400 is 20 squared, so this means within 20 pixels; for example (0,0) and (12,16) give
        // 144 + 256 = 400 and count as near.
        if (MathUtil.distanceSquared(this.position, point) <= 400) {
            return true;
        }
        if (this.type == 1) {
            for (int i = this.extraPoints.size() - 1; i >= 0; --i) {
                if (MathUtil.distanceSquared((Point) this.extraPoints.elementAt(i), point) <= 400) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final void paint(final Graphics graphics) {
        this.draw(graphics, false);
    }

    /**
     * The image is a strip of 10x10 frames: x 0 is the plain single dock, 10 the highlighted
     * single dock, 20 a chain point, and 30 the selected chain point when highlighted.
     */
    public final void draw(final Graphics graphics, final boolean highlighted) {
        if (this.image == null) {
            return;
        }
        if (this.type == 0) {
            graphics.drawRegion(this.image, highlighted ? 10 : 0, 0, 10, 10, 0, this.position.x, this.position.y, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        if (this.type == 1) {
            final int frameX = highlighted ? 30 : 20;
            // The lines are drawn before the point frames, so the frames cover the line ends.
            graphics.setColor(highlighted ? 35071 : 13421772);
            Point point = this.position;
            for (int i = 0; i < this.extraPoints.size(); ++i) {
                final Point next = (Point) this.extraPoints.elementAt(i);
                graphics.drawLine(point.x, point.y, next.x, next.y);
                point = next;
            }
            // Only the selected point uses frameX, so it shows frame 30 only when highlighted and
            // frame 20 otherwise, like every other point.
            graphics.drawRegion(this.image, (this.selectedIndex == 0) ? frameX : 20, 0, 10, 10, 0, this.position.x, this.position.y, Graphics.HCENTER | Graphics.VCENTER);
            point = this.position;
            for (int j = 0; j < this.extraPoints.size(); ++j) {
                final Point extra = (Point) this.extraPoints.elementAt(j);
                graphics.drawRegion(this.image, (this.selectedIndex - 1 == j) ? frameX : 20, 0, 10, 10, 0, extra.x, extra.y, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    public static Dock createSingle(final int x, final int y) {
        final Point point = new Point(x, y);
        final Dock dock = new Dock();
        dock.type = 0;
        dock.image = ImageCache.load("/dock.png", (byte) 1);
        dock.position = point;
        return dock;
    }

    public static Dock createChain(final int unused, final Vector extraPoints) {
        final Dock dock = new Dock();
        dock.type = 1;
        dock.image = ImageCache.load("/dock.png", (byte) 1);
        // The first point becomes the position and is removed from the caller's vector, which the
        // dock then keeps as extraPoints. For example, [P0, P1, P2] gives position P0 and
        // extraPoints [P1, P2].
        dock.position = (Point) extraPoints.elementAt(0);
        extraPoints.removeElementAt(0);
        dock.extraPoints = extraPoints;
        return dock;
    }
}
