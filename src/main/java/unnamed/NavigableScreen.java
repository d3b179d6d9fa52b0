/*
 * The screen's content is one docking LayoutGroup that init creates and installs as scrollContent,
 * so init must run before addChild, getFocused or keyPressed. Both addChild forms dock each item
 * at the top (flag 2) and ignore the flags given, and the selecting form always selects.
 * layoutContent records each item's top edge after the inherited layout. UP and DOWN use the
 * layout's selection, and other keys go to ScrollView.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import start.core.Rect;

/**
 * Scrolling list of widgets stacked top to bottom in a docking layout, with key navigation that
 * moves between Widget items and wraps around.
 */
public final class NavigableScreen extends ScrollView {

    /**
     * Top of each item's margin box in layout coordinates, refilled by each layoutContent.
     */
    private int[] offsets = new int[0];
    private LayoutGroup layout;

    public NavigableScreen(String name, Rect context) {
        super(name, context);
    }

	public final void init() {
        super.init();
        layout = new LayoutGroup("container",
                new Rect(0, 0, context.width, context.height), (byte) 1);
        scrollContent = layout;
	}
	
	public final int itemIndexAt(int x, int y) {
        return super.itemIndexAt(x, y);
	}

    public final Widget getFocused() {
        return layout.getSelected();
    }
    public final void addChild(View child, byte flags) {
    	layout.addChild(child, (byte) 2);
    }
    public final void addChild(Widget child, byte flags, boolean select) {
    	layout.addChild(child, (byte) 2, true);
    }

    // scrolls so that the selected item, with its margin, is in view
    private void updateViewport() {
    	View sel;
    	Rect rect;
    	Insets m;
        int x, y, w, h;

        // Needs a selection; getSelected returns null when the layout has none.
        rect = (sel = layout.getSelected()).getContext();
        m = sel.getMargin();

        x = rect.x - m.left;
        y = rect.y - m.top;
        w = rect.width + m.left + m.right;
        h = rect.height + m.top + m.bottom;
        
        // An item touching the padding edge has the padding added to its box. Example: with
        // paddingY 4, the first item at y 4 becomes y 0, so scrolling reaches the container's top.
        if (x == layout.getPaddingX()) {
        	x = 0;
        } else if (x + w == layout.getContext().width - layout.getPaddingX()) {
        	w += layout.getPaddingX();
        }
        
        if (y == layout.getPaddingY()) {
        	y = 0;
        } else if (y + h == layout.getContext().height - layout.getPaddingY()) {
        	h += layout.getPaddingY();
        }

    	scrollIntoView(x, y, w, h);
    }
    
    public final void layoutContent() {
    	super.layoutContent();
    	View item;
    	View[] items = layout.children;
    	
    	offsets = new int[items.length];

    	for (int i = items.length - 1; i >= 0; --i) {
    		item = items[i];
    		offsets[i] = item.getContext().y - item.getMargin().top;
    	}
    }

    public final Widget keyPressed(int keyCode, int gameAction) {
        if (!enabled) {
            return null;
        }

    	View[] items = layout.children;
    	int idx = layout.getSelectedIndex();
        int numItems = items.length;
        Widget widget = null;
        Widget item = null;

        // UP moves to the previous widget, DOWN to the next one, wrapping around
        if (gameAction == Canvas.UP) {
        	// With no selection, arrow keys are consumed but nothing moves.
        	if (idx < 0) return this;
        	
            // Starts from the neighbour and wraps; if no other Widget exists the loop ends back
            // at idx and this screen is returned.
            int i = idx == 0 ? numItems - 1 : idx - 1;
            while (i != idx) {
                if (items[i] instanceof Widget) {
                    select(i);
                    updateViewport();

                    item = (Widget)items[i];
                    // The newly selected item also gets the arrow key, so a nested widget can take
                    // it; if it returns null, this screen is returned.
                    if ((widget = item.keyPressed(keyCode, gameAction)) != null) {
                        return widget;
                    }
                    break;
                } else {
            		i = i == 0 ? numItems - 1 : i - 1;
            	}
            }
            return this;
        } else if (gameAction == Canvas.DOWN) {
        	if (idx < 0) return this;

        	int i = idx == numItems - 1 ? 0 : idx + 1;
            while (i != idx) {
                if (items[i] instanceof Widget) {
                    select(i);
                    updateViewport();

                    item = (Widget)items[i];
                    if ((widget = item.keyPressed(keyCode, gameAction)) != null) {
                        return widget;
                    }
                    break;
                } else {
            		i = i == numItems - 1 ? 0 : i + 1;
            	}
            }
            return this;
        }
        // Every other action goes to ScrollView's handling.
        return super.keyPressed(keyCode, gameAction);
    }
}
