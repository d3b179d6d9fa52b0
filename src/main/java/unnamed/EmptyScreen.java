/*
 * A view whose paint method draws nothing, used where an area must stay blank.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;

/**
 * View that draws nothing.
 */
public class EmptyScreen extends View {
    public EmptyScreen(final Rect rect) {
        super(rect);
    }

    @Override
    public void paint(final Graphics graphics) {}
}
