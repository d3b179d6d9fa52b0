package unnamed;

import java.util.Hashtable;

/**
 * Node of a parsed XML tree: type "element" with a name, attributes and children, or type "text"
 * with its text.
 */
public final class Element {
    public String type;
    public String name;
    public Hashtable attributes;
    public ElementList children;
    public String text;

    /**
     * Depth-first search for an element of the given name; count[0] says which occurrence, 1 for
     * the first, and is counted down on each match.
     */
    public final Element find(final String name, final int[] count) {
        // Type is compared by reference, so only nodes whose type was set from the literal
        // "element", as XmlParser sets it, can match. A node is tested before its children. With
        // count {2}, the second match in that order is returned. A start value of 0 or below never
        // reaches 0, so nothing is found.
        if (type == "element" && name.equals(this.name) && --count[0] == 0) {
            return this;
        }
        // The count array is shared down the recursion, so matches in earlier subtrees still
        // count.
        for (int i = 0; children != null && i < children.size(); i++) {
            final Element found = ((Element) children.get(i)).find(name, count);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
