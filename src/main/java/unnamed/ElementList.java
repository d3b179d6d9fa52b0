/*
 * Wraps a Vector that holds either Element records, edited in place through setAttribute, or plain
 * strings filled by split and read back by join. Beside the list it offers static helpers:
 * one-record persistence in a RecordStore, splitting and integer parsing of delimited text, point
 * parsing, and image drawing for tiled regions, nine-slice frames and pivot-based transformed
 * regions. loadRecord and saveRecord both work on record 1, so a store used with them holds a
 * single record. tileRegion and drawNineSlice save the Graphics clip first and put it back before
 * returning.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import start.core.Point;
import start.core.Rect;

public class ElementList {

    /**
     * Slots are untyped: setAttribute casts the slot at index to Element, so it needs a list of
     * Element records, while split fills the same Vector with Strings.
     */
    private Vector elements = new Vector();

    public final Object get(final int index) {
        return elements.elementAt(index);
    }

    public final void insert(final Object value, final int index) {
        this.elements.insertElementAt(value, index);
    }

    /**
     * Attribute names are compared by reference with ==, so a branch matches when the caller
     * passes the same String instance, such as an equal literal, which Java interns; an unmatched
     * name changes nothing. "contents" stores into the element's children, and the value must have
     * the type its branch casts to or a ClassCastException is thrown.
     */
    public final void setAttribute(final Object value, final int index, final String attribute) {
        Element element = (Element) elements.elementAt(index);
        if (attribute == "name") {
            element.name = (String) value;
            return;
        }
        if (attribute == "attributes") {
            element.attributes = (Hashtable) value;
            return;
        }
        if (attribute == "contents") {
            element.children = (ElementList) value;
            return;
        }
        if (attribute == "value") {
            element.text = (String) value;
        }
    }

    public final int size() {
        return this.elements.size();
    }

    /**
     * Replaces the contents with the pieces of str between occurrences of seperator. Example:
     * "a,,b" with "," gives "a", "", "b"; a string without the separator gives one element, and an
     * empty str gives one empty string. seperator must be non-empty for start to advance.
     */
    final void split(String str, String seperator) {
        this.elements.removeAllElements();
        int start = 0;
        int end;
        int sepLen = seperator.length();
        while ((end = str.indexOf(seperator, start)) != -1) {
            this.elements.addElement(str.substring(start, end));
            start = end + sepLen;
        }
        this.elements.addElement(str.substring(start));
    }

    /**
     * Puts seperator only between neighbours, so join after split with the same separator rebuilds
     * the original string; an empty list yields "".
     */
    final String join(String seperator) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < this.elements.size()) {
            sb.append(this.elements.elementAt(i));
            ++i;
            if (i < this.elements.size()) {
                sb.append(seperator);
            }
        }
        return sb.toString();
    }

    /**
     * Opens the named store, creating it if absent, and returns record 1, or null when the store
     * is empty or any step throws. The store is closed in finally in every case, and errors on
     * close are swallowed.
     */
    public static byte[] loadRecord(String recordStoreName) {
        byte[] bytes = null;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(recordStoreName, true);
            if (store.getNumRecords() > 0) {  // if not empty
                bytes = store.getRecord(1);
            }
        } catch (Exception ignore) {
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception ignore) {
            }
        }
        return bytes;
    }

    /**
     * Adds the bytes as the first record of an empty store, otherwise overwrites record 1. Returns
     * true only if open and write finished without an exception; a null array, or a non-empty
     * store lacking record id 1, ends in the catch and returns false.
     */
    public static boolean saveRecord(String recordStoreName, byte[] bytes) {
        boolean success = false;

        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(recordStoreName, true);

            if (store.getNumRecords() == 0)
                store.addRecord(bytes, 0, bytes.length);
            else
                store.setRecord(1, bytes, 0, bytes.length);

            success = true;
        } catch (Exception ignore) {
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception ignore) {
            }
        }

        return success;
    }

    /**
     * Char-separator variant of split that returns a new Vector. Example: "1,2,,3" with ',' gives
     * "1", "2", "", "3", and a trailing separator adds an empty last piece.
     */
    public static Vector splitToVector(String str, char seperator) {
        Vector vec = new Vector();
        int start = 0;
        int end;
        int csvEnd = str.indexOf(seperator, 0);
        while (csvEnd >= 0) {
            end = csvEnd;
            vec.addElement(str.substring(start, end));
            start = end + 1;
            csvEnd = str.indexOf(seperator, start);
        }
        // Adds the remainder after the last separator, or the whole string when no separator was
        // found.
        if (start >= 0) {
            end = str.length();
            vec.addElement(str.substring(start, end));
        }
        return vec;
    }

    /**
     * Splits str on seperator and parses each piece as a decimal int, filling the array from the
     * end back. Only space characters are removed, so "1, 2 ,3" gives {1, 2, 3}, while a tab or an
     * empty piece makes Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    public static int[] parseIntList(String str, char seperator) {
        Vector list = splitToVector(str, seperator);
        int[] array = new int[list.size()];
        for (int i = list.size() - 1; i >= 0; i--) {
            String digits = (String) list.elementAt(i);

            // remove whitespace
            final char sp = ' ';
            StringBuffer sb = new StringBuffer();
            int to = digits.length();
            for (int n = 0; n < to; ++n) {
                char pt = digits.charAt(n);
                if (pt != sp) {
                    sb.append(pt);
                }
            }
            digits = sb.toString();

            array[i] = Integer.parseInt(digits);
        }
        return array;
    }

    /**
     * Reads "x,y" as a Point, so "12,-4" gives (12, -4). With no comma, or a comma at position 0,
     * the whole string is parsed as x and y is 0, so ",5" throws NumberFormatException. Spaces are
     * not stripped.
     */
    public static Point parsePoint(String str) {
        int commaAt = str.indexOf(',');
        if (commaAt <= 0) {
            return new Point(Integer.parseInt(str), 0);
        } else {
            return new Point(
                    Integer.parseInt(str.substring(0, commaAt)),
                    Integer.parseInt(str.substring(commaAt + 1))
            );
        }
    }

    /**
     * Repeats the source region left to right, then row by row, from (minX, minY), with the clip
     * set to the target rectangle so partial tiles at the right and bottom are cut off. setClip
     * replaces the caller's clip rather than intersecting it, and the saved clip is restored at
     * the end. width and height must be positive for the loop to advance.
     */
    public static void tileRegion(final Graphics g, final Image image, final int sx, final int sy, final int width, final int height, final int minX, int minY, final int maxX, final int maxY) {
        int ox = minX;
        int oy = minY;
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();

        g.setClip(minX, minY, (maxX - minX), (maxY - minY));
        while (oy < maxY) {
            g.drawRegion(image, sx, sy, width, height, 0, ox, oy, Graphics.LEFT | Graphics.TOP);

            ox += width;
            // Row wrap example: minX 0, maxX 50, width 20 draws tiles at x 0, 20, 40; ox then
            // becomes 60, which exceeds 50, so the next row starts at minX one height lower.
            if (ox > maxX) {
                ox = minX;
                oy += height;
            }
        }
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Cuts the image into a 3x3 grid by the four margins: corners are drawn once at natural size,
     * edges are tiled along their length and the centre is tiled over the interior. A side with
     * margin 0 is skipped, but the centre is drawn in every case. Example: a 30x30 image with
     * margins of 10 on a 0..100 target puts corners at 0 and 90 and fills 10..90 with 10x10 centre
     * tiles.
     */
    public static void drawNineSlice(final Graphics g, final Image image, final int marginLeft, final int marginTop, final int marginRight, final int marginBottom, final int minX, final int minY, final int maxX, final int maxY) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();

        int w = image.getWidth();
        int h = image.getHeight();

        // top-left
        if (marginLeft > 0 && marginTop > 0)
            g.drawRegion(image, 0, 0, marginLeft, marginTop, 0, minX, minY, Graphics.LEFT | Graphics.TOP);

        // top-side
        if (marginTop > 0)
            tileRegion(g, image, marginLeft, 0, w - marginLeft - marginRight, marginTop, minX + marginLeft, minY, maxX - marginRight, minY + marginTop);

        // top-right
        if (marginRight > 0 && marginTop > 0)
            g.drawRegion(image, w - marginRight, 0, marginRight, marginTop, 0, maxX - marginRight, minY, Graphics.LEFT | Graphics.TOP);

        // left-side
        if (marginLeft > 0)
            tileRegion(g, image, 0, marginTop, marginLeft, h - marginTop - marginBottom, minX, minY + marginTop, minX + marginLeft, maxY - marginBottom);

        // center
        tileRegion(g, image, marginLeft, marginTop, w - marginLeft - marginRight, h - marginTop - marginBottom, minX + marginLeft, minY + marginTop, maxX - marginRight, maxY - marginBottom);

        // right-side
        if (marginRight > 0)
            tileRegion(g, image, w - marginRight, marginTop, marginRight, h - marginTop - marginBottom, maxX - marginRight, minY + marginTop, maxX, maxY - marginBottom);

        // bottom-left
        if (marginLeft > 0 && marginBottom > 0)
            g.drawRegion(image, 0, h - marginBottom, marginLeft, marginBottom, 0, minX, maxY - marginBottom, Graphics.LEFT | Graphics.TOP);

        // bottom-side
        if (marginBottom > 0)
            tileRegion(g, image, marginLeft, h - marginBottom, w - marginLeft - marginRight, marginBottom, minX + marginLeft, maxY - marginBottom, maxX - marginRight, maxY);

        // bottom-right
        if (marginRight > 0 && marginBottom > 0)
            g.drawRegion(image, w - marginRight, h - marginBottom, marginRight, marginBottom, 0, maxX - marginRight, maxY - marginBottom, Graphics.LEFT | Graphics.TOP);

        g.setClip(cx, cy, cw, ch);
    }

    // Draws the transformed source region so that its pivot lands on location.
    public static void drawRotatedRegion(final Graphics g, final Point location, final Point pivot, final Image image, final Rect source, final int transformation) {
        // pivot is given in untransformed source coordinates; the branches move it to where it
        // lies after the rotation, and any other transformation leaves it as given.
        int pivotX = pivot.x;
        int pivotY = pivot.y;

        if (transformation == Sprite.TRANS_ROT90) {          // 90 degree
            // Maps the pivot into the rotated region; for a 90 degree turn of a 40x20 source,
            // pivot (5,3) becomes (17,5).
            pivotX = source.height - pivot.y;
            pivotY = pivot.x;
        } else if (transformation == Sprite.TRANS_ROT180) {  // 180 degree
            // For a 180 degree turn of a 40x20 source, pivot (5,3) becomes (35,17).
            pivotX = source.width - pivot.x;
            pivotY = source.height - pivot.y;
        } else if (transformation == Sprite.TRANS_ROT270) {  // 270 degree
            // For a 270 degree turn of a 40x20 source, pivot (5,3) becomes (3,35).
            pivotX = pivot.y;
            pivotY = source.width - pivot.x;
        }
        // drawRegion anchors the transformed region's top-left corner, so subtracting the mapped
        // pivot puts the pivot exactly on location.
        g.drawRegion(image, source.x, source.y, source.width, source.height, transformation, location.x - pivotX, location.y - pivotY, Graphics.LEFT | Graphics.TOP);
    }

}
