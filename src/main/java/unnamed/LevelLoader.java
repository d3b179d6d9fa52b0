package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import start.core.Point;

/**
 * Loads a level description from /level/NN.xml.
 */
public final class LevelLoader {
    private int levelNumber;
    private Vector sources;
    private Vector targets;
    private Vector docks;
    private int[] gearLayout;

    /**
     * Loading runs in the constructor; failures leave lists partly filled and gearLayout possibly
     * null.
     */
    public LevelLoader(final int levelNumber) {
        this.levelNumber = levelNumber;
        this.sources = new Vector();
        this.targets = new Vector();
        this.docks = new Vector();
        this.loadLevel(this.levelNumber);
    }

    public final int getLevelNumber() {
        return this.levelNumber;
    }

    public final Vector getSources() {
        return this.sources;
    }

    public final Vector getTargets() {
        return this.targets;
    }

    public final Vector getDocks() {
        return this.docks;
    }

    public final int[] getGearLayout() {
        return this.gearLayout;
    }

    private boolean loadLevel(final int i) {
        boolean loaded = true;
        final String string;
        if (i < 10) {
            // Pads single digits, so level 5 reads "/level/05.xml".
            string = new StringBuffer().append("0").append(i).toString();
        } else {
            string = new StringBuffer().append(i).toString();
        }
        final InputStream resourceAsStream;
        final DataInputStream dataInputStream = new DataInputStream(resourceAsStream = this.getClass().getResourceAsStream(new StringBuffer().append("/level/").append(string).append(".xml").toString()));
        try {
            byte[] array = null;
            final byte[] buffer = new byte[255];
            int n;
            // Collects the whole stream 255 bytes at a time, copying to a larger array each time.
            while ((n = dataInputStream.read(buffer)) != -1) {
                if (array == null) {
                    array = new byte[n];
                    System.arraycopy(buffer, 0, array, 0, n);
                } else {
                    final byte[] array2 = new byte[array.length + n];
                    System.arraycopy(array, 0, array2, 0, array.length);
                    System.arraycopy(buffer, 0, array2, array.length, n);
                    array = array2;
                }
            }
            // A missing resource or empty file throws and is caught below, giving false.
            final Element element = new XmlParser().parse(new String(array, 0, array.length, "UTF-8")).find("root", new int[]{1});
            this.gearLayout = ElementList.parseIntList((String) element.attributes.get("g"), ',');
            final ElementList list = element.children;
            final int size = list.size();
            for (int j = 0; j < size; ++j) {
                final Element element2;
                if ((element2 = (Element) list.get(j)).type == "element") {
                    if (element2.name.equalsIgnoreCase("source")) {
                        final int n2 = Integer.parseInt((String) element2.attributes.get("type"));
                        final int n3 = Integer.parseInt((String) element2.attributes.get("x"));
                        // Sources and targets sit at y 70, the board's vertical offset; other
                        // positions add 70 too.
                        this.sources.addElement(Windmill.create(n2, new Point(n3, 70)));
                    } else if (element2.name.equalsIgnoreCase("target")) {
                        Integer.parseInt((String) element2.attributes.get("type"));
                        final int n3 = Integer.parseInt((String) element2.attributes.get("x"));
                        this.targets.addElement(House.create(new Point(n3, 70)));
                    } else if (element2.name.equalsIgnoreCase("dock")) {
                        final Point point;
                        final Dock single = Dock.createSingle((point = ElementList.parsePoint((String) element2.attributes.get("center"))).x, point.y + 70);
                        final String string3;
                        if ((string3 = (String) element2.attributes.get("g")) != null) {
                            // A leading 'c' in the group is dropped before parsing, so "c3" and
                            // "3" both give group 3.
                            if (string3.charAt(0) == 'c') {
                                single.setGroupId(Integer.parseInt(string3.substring(1)));
                            } else {
                                single.setGroupId(Integer.parseInt(string3));
                            }
                        }
                        this.docks.addElement(single);
                    } else if (element2.name.equalsIgnoreCase("dockline")) {
                        final Vector anotherVector = new Vector();
                        final Vector vector2 = ElementList.splitToVector(((Element) element2.children.get(0)).text, '|');
                        for (int ii = 0; ii < vector2.size(); ++ii) {
                            final Point point2 = ElementList.parsePoint((String) vector2.elementAt(ii));
                            point2.y += 70;
                            anotherVector.addElement(point2);
                        }
                        // The "g" attribute holds two numbers: x is the group id, y is the badge
                        // for the chain's unit.
                        final Point point3 = ElementList.parsePoint((String) element2.attributes.get("g"));
                        final int groupId = point3.x;
                        // Built before createChain removes the first point, so the unit starts on
                        // it.
                        final Unit unit = Unit.createWithBadge(point3.y, (Point) anotherVector.elementAt(0), true);
                        final Dock chain;
                        (chain = Dock.createChain(1, anotherVector)).setUnit(unit);
                        chain.setGroupId(groupId);
                        this.docks.addElement(chain);
                    }
                }
            }
        } catch (Exception ex) {
            loaded = false;
        } finally {
            try {
                dataInputStream.close();
            } catch (Exception ex) {}
        }
        return loaded;
    }
}
