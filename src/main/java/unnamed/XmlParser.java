/*
 * Parses an XML string into a tree of Element nodes by recursive descent over a shared cursor. The
 * xml and pos fields hold the parser state: parse resets them, parseContent reads text and tags
 * into a list, and parseElement reads one tag and calls parseContent for its children. A closing
 * tag ends the innermost parseContent, which returns control to the element that opened it. Input
 * that ends inside a tag makes charAt run past the end and throw StringIndexOutOfBoundsException.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Reads the XML that level files hold: a declaration, elements, attributes in double quotes,
 * self-closing tags and text. Whitespace around text is dropped.
 */
public final class XmlParser {
    private String xml;
    private int pos;

    /**
     * Returns a document node whose children are the top-level nodes.
     */
    public final Element parse(final String xml) {
        this.xml = xml;
        this.pos = 0;
        final Element document = new Element();
        document.type = "document";
        document.children = new ElementList();
        parseContent(document.children);
        return document;
    }

    // reads nodes into list up to the closing tag of their parent or the end
    private void parseContent(final ElementList list) {
        while (pos < xml.length()) {
            // With no further '<', the rest of the input is read as trailing text.
            int lt = xml.indexOf('<', pos);
            if (lt < 0) {
                lt = xml.length();
            }
            // Whitespace-only runs between tags give no node; for example "<a> hi </a>" gives one
            // text node "hi".
            final String text = xml.substring(pos, lt).trim();
            if (text.length() > 0) {
                final Element node = new Element();
                node.type = "text";
                list.insert(node, list.size());
                list.setAttribute(text, list.size() - 1, "value");
            }
            pos = lt;
            if (pos >= xml.length()) {
                return;
            }
            // The closing tag is skipped and control returns to parseElement, which ends that
            // element.
            if (xml.startsWith("</", pos)) {
                pos = xml.indexOf('>', pos) + 1;
                return;
            }
            // Declarations, comments and doctype are skipped up to the next '>'.
            if (xml.startsWith("<?", pos) || xml.startsWith("<!", pos)) {
                pos = xml.indexOf('>', pos) + 1;
            } else {
                parseElement(list);
            }
        }
    }

    private void parseElement(final ElementList list) {
        // The element is added before its children are read, so the list keeps document order.
        final int index = list.size();
        final Element element = new Element();
        element.type = "element";
        list.insert(element, index);

        // The name runs from after '<' to whitespace, '/' or '>'; for "<gear/>" it is "gear".
        int end = ++pos;
        while (" \t\r\n/>".indexOf(xml.charAt(end)) < 0) {
            end++;
        }
        list.setAttribute(xml.substring(pos, end), index, "name");
        pos = end;

        final Hashtable attributes = new Hashtable();
        // Attributes and children are attached first, so a self-closing element still has empty
        // ones.
        list.setAttribute(attributes, index, "attributes");
        final ElementList children = new ElementList();
        list.setAttribute(children, index, "contents");
        while (true) {
            while (" \t\r\n".indexOf(xml.charAt(pos)) >= 0) {
                pos++;
            }
            if (xml.charAt(pos) == '/') {
                pos = xml.indexOf('>', pos) + 1;
                return;
            }
            if (xml.charAt(pos) == '>') {
                pos++;
                parseContent(children);
                return;
            }
            // For ` id = "3"` the key is "id" after trimming, and the value "3" is taken between
            // the next two double quotes.
            final int equals = xml.indexOf('=', pos);
            final int open = xml.indexOf('"', equals) + 1;
            final int close = xml.indexOf('"', open);
            attributes.put(xml.substring(pos, equals).trim(), xml.substring(open, close));
            pos = close + 1;
        }
    }
}
