package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.MathUtil;
import start.core.Point;

/**
 * Point where a unit can sit: type 0 is a single point, type 1 a chain of points joined by lines.
 */
public final class Dock extends Sprite {
    private byte type;
    private Image image;
    /* further points of a chain dock; the first point is the position */
    private Vector extraPoints;
    private int selectedIndex;
    private boolean enabled;
    private Unit unit;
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
        // Index 0 is the position; index k is extra point k-1. Only chain docks have extraPoints.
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
        this.unit.position = currentPoint.copy();
        return true;
    }

    /**
     * Selects the closest point, keeping the earlier one on ties. Only valid for chain docks.
     */
    public final void snapToNearest(final Point point) {
        float n = (float) MathUtil.distance(this.position, point);
        int i = 0;
        for (int j = 0; j < this.extraPoints.size(); ++j) {
            float n2;
            if ((n2 = (float) MathUtil.distance((Point) this.extraPoints.elementAt(j), point)) < n) {
                n = n2;
                i = j + 1;
            }
        }
        this.selectedIndex = i;
    }

    /**
     * @return true if the squared distance from the position, or for a chain dock
     *         from any of its points, to the given point is at most 400
     */
    public final boolean isNear(final Point point) {
        // 400 is 20 squared, so this is a 20-pixel radius.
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

    public final void draw(final Graphics graphics, final boolean b) {
        if (this.image == null) {
            return;
        }
        if (this.type == 0) {
            // Image strip of 10-pixel frames: x 0 normal, 10 highlighted for single docks.
            graphics.drawRegion(this.image, b ? 10 : 0, 0, 10, 10, 0, this.position.x, this.position.y, 3);
            return;
        }
        if (this.type == 1) {
            // Chain frames: 20 normal, 30 highlighted; only the selected point uses the highlight
            // frame.
            final int n = b ? 30 : 20;
            graphics.setColor(b ? 35071 : 13421772);
            Point point = this.position;
            for (int i = 0; i < this.extraPoints.size(); ++i) {
                final Point point2 = (Point) this.extraPoints.elementAt(i);
                graphics.drawLine(point.x, point.y, point2.x, point2.y);
                point = point2;
            }
            graphics.drawRegion(this.image, (this.selectedIndex == 0) ? n : 20, 0, 10, 10, 0, this.position.x, this.position.y, 3);
            point = this.position;
            for (int j = 0; j < this.extraPoints.size(); ++j) {
                final Point point3 = (Point) this.extraPoints.elementAt(j);
                graphics.drawRegion(this.image, (this.selectedIndex - 1 == j) ? n : 20, 0, 10, 10, 0, point3.x, point3.y, 3);
            }
        }
    }

    public static Dock createSingle(final int n, final int n2) {
        final Point point = new Point(n, n2);
        final int n3 = 0;
        final Dock dock;
        (dock = new Dock()).type = (byte) n3;
        dock.image = ImageCache.load("/dock.png", (byte) 1);
        dock.position = point;
        return dock;
    }

    /**
     * Takes ownership of the list: its first point becomes the position and is removed, so the
     * caller's list is changed.
     */
    public static Dock createChain(final int n, final Vector extraPoints) {
        final Dock dock;
        (dock = new Dock()).type = 1;
        dock.image = ImageCache.load("/dock.png", (byte) 1);
        dock.position = (Point) extraPoints.elementAt(0);
        extraPoints.removeElementAt(0);
        dock.extraPoints = extraPoints;
        return dock;
    }
}
