/*
 * Reads one level resource into memory, parses it as XML and builds the game objects from the
 * root's children, all inside the constructor. The gear layout comes from the root's "g"
 * attribute. Each source becomes a Windmill and each target a House, both at y 70. Each dock
 * becomes a single Dock and each dockline a chain Dock carrying a badged unit, with every y
 * shifted down by 70. The getters return the vectors themselves. Any exception stops the parse and
 * keeps whatever was added before it.
 */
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

    private boolean loadLevel(final int number) {
        boolean loaded = true;
        final String digits;
        // The file name always has at least two digits: 7 gives "07.xml" and 12 gives "12.xml".
        if (number < 10) {
            digits = "0" + number;
        } else {
            digits = String.valueOf(number);
        }
        final DataInputStream dataInputStream = new DataInputStream(this.getClass().getResourceAsStream("/level/" + digits + ".xml"));
        try {
            byte[] data = null;
            final byte[] buffer = new byte[255];
            int read;
            // The data is read in chunks of up to 255 bytes, and each chunk grows the array by
            // copying; for example, 600 bytes come in as 255, 255 and 90, growing data to 255, 510
            // and 600.
            while ((read = dataInputStream.read(buffer)) != -1) {
                if (data == null) {
                    data = new byte[read];
                    System.arraycopy(buffer, 0, data, 0, read);
                } else {
                    final byte[] grown = new byte[data.length + read];
                    System.arraycopy(data, 0, grown, 0, data.length);
                    System.arraycopy(buffer, 0, grown, data.length, read);
                    data = grown;
                }
            }
            final Element root = new XmlParser().parse(new String(data, 0, data.length, "UTF-8")).find("root", new int[]{1});
            // The root's "g" attribute is parsed as a comma-separated list of integers.
            this.gearLayout = ElementList.parseIntList((String) root.attributes.get("g"), ',');
            final ElementList list = root.children;
            final int size = list.size();
            for (int j = 0; j < size; ++j) {
                final Element child = (Element) list.get(j);
                // Types are compared by reference with the literal "element"; names match
                // case-insensitively.
                if (child.type == "element") {
                    if (child.name.equalsIgnoreCase("source")) {
                        final int type = Integer.parseInt((String) child.attributes.get("type"));
                        final int x = Integer.parseInt((String) child.attributes.get("x"));
                        this.sources.addElement(Windmill.create(type, new Point(x, 70)));
                    } else if (child.name.equalsIgnoreCase("target")) {
                        Integer.parseInt((String) child.attributes.get("type"));
                        final int x = Integer.parseInt((String) child.attributes.get("x"));
                        this.targets.addElement(House.create(new Point(x, 70)));
                    } else if (child.name.equalsIgnoreCase("dock")) {
                        final Point center = ElementList.parsePoint((String) child.attributes.get("center"));
                        final Dock single = Dock.createSingle(center.x, center.y + 70);
                        final String group = (String) child.attributes.get("g");
                        if (group != null) {
                            // A leading 'c' is dropped before parsing, so "c3" and "3" both give
                            // group id 3.
                            if (group.charAt(0) == 'c') {
                                single.setGroupId(Integer.parseInt(group.substring(1)));
                            } else {
                                single.setGroupId(Integer.parseInt(group));
                            }
                        }
                        this.docks.addElement(single);
                    } else if (child.name.equalsIgnoreCase("dockline")) {
                        final Vector points = new Vector();
                        // The first child's text holds points separated by '|'; each is parsed and
                        // moved down 70.
                        final Vector parts = ElementList.splitToVector(((Element) child.children.get(0)).text, '|');
                        for (int ii = 0; ii < parts.size(); ++ii) {
                            final Point point = ElementList.parsePoint((String) parts.elementAt(ii));
                            point.y += 70;
                            points.addElement(point);
                        }
                        // The "g" attribute holds two numbers: x is the group id, y is the type of
                        // the chain's badged unit.
                        final Point group = ElementList.parsePoint((String) child.attributes.get("g"));
                        final int groupId = group.x;
                        // The first point is read before createChain removes it from the vector,
                        // so the unit starts at the chain's position.
                        final Unit unit = Unit.createWithBadge(group.y, (Point) points.elementAt(0), true);
                        final Dock chain = Dock.createChain(1, points);
                        chain.setUnit(unit);
                        chain.setGroupId(groupId);
                        this.docks.addElement(chain);
                    }
                }
            }
        } catch (Exception ex) {
            loaded = false;
        } finally {
            try {
                // Errors from closing the stream are ignored.
                dataInputStream.close();
            } catch (Exception ex) {}
        }
        return loaded;
    }
}
