/*
 * Shared constant tables, all filled once in the static initializer. grassTiles has 15 entries,
 * with 1 at indices 1, 7 and 11 and 0 elsewhere. gearTypes holds eleven gear types, each built
 * from an image path and two numbers; the last five repeat the first five's numbers with images
 * whose names end in "c". The three anchors are all (5, 20), and margins holds one set of insets.
 */
package unnamed;

import start.core.Point;

public final class GameData {
    public static final int[] grassTiles;
    public static final GearType[] gearTypes;
    public static final Point anchorA;
    public static final Point anchorB;
    public static final Point anchorC;
    public static final Insets margins;

    static {
        grassTiles = new int[15];
        GameData.grassTiles[1] = 1;
        GameData.grassTiles[7] = 1;
        GameData.grassTiles[11] = 1;
        gearTypes = new GearType[]{new GearType("/gear1.png", 10, 8), new GearType("/gear2.png", 15, 13), new GearType("/gear3.png", 20, 18), new GearType("/gear4.png", 25, 23), new GearType("/gear5.png", 30, 28), new GearType("/cgear.png", 40, 18), new GearType("/gear1c.png", 10, 8), new GearType("/gear2c.png", 15, 13), new GearType("/gear3c.png", 20, 18), new GearType("/gear4c.png", 25, 23), new GearType("/gear5c.png", 30, 28)};
        anchorA = new Point(5, 20);
        anchorB = new Point(5, 20);
        anchorC = new Point(5, 20);
        margins = new Insets(10, 2, 10, 2);
    }
}
