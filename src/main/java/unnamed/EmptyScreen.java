package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;

/**
 * Widget that draws nothing.
 */
public class EmptyScreen extends Element2 {
    public EmptyScreen(final Rect rect) {
        super(rect);
    }

    @Override
    public void paint(final Graphics graphics) {}
}
