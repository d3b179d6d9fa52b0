/*
 * Checks that LayoutGroup.removeChild leaves nothing selected after a selected child is removed,
 * including when the first child is no widget.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import start.core.Rect;

public class LayoutGroupTest {

    private static Rect rect() {
        return new Rect(0, 0, 10, 10);
    }

    @Test
    public void removingChildrenLeavesTheSelectionOnAMemberWidgetOrNone() {
        // the selected last child
        final LayoutGroup list = new LayoutGroup("list", new Rect(0, 0, 100, 100), (byte) 2);
        final Widget first = new Widget("first", rect());
        final Widget last = new Widget("last", rect());
        list.addChild(first, (byte) 0);
        // The true argument makes last the selected child.
        list.addChild(last, (byte) 0, true);
        list.removeChild(last);
        assertNull(list.getSelected());
        // With no selection, keyPressed returns the group itself.
        assertSame(list, list.keyPressed(0, 0));

        // no selection, and a first child that is no widget
        final LayoutGroup bar = new LayoutGroup("bar", new Rect(0, 0, 100, 100), (byte) 2);
        // A plain View comes first, so a selection falling back to the first child would land on a
        // non-widget.
        bar.addChild(new View(rect()), (byte) 0);
        bar.addChild(first, (byte) 0);
        bar.removeChild(first);
        assertNull(bar.getSelected());

        // one child: a stranger leaves it, removing it leaves nothing selected
        final LayoutGroup one = new LayoutGroup("one", new Rect(0, 0, 100, 100), (byte) 2);
        one.addChild(first, (byte) 0, true);
        // last is not a child of this group, so the count stays at 1.
        one.removeChild(last);
        assertEquals(1, one.children.length);
        one.removeChild(first);
        assertEquals(0, one.children.length);
        assertNull(one.getSelected());
    }
}
