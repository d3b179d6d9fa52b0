/*
 * Base interactive view. Each of the four pointer hit tests returns this when the widget is
 * enabled and the point lies in its context, taken in the parent's coordinates, and null
 * otherwise. Key handlers return null, meaning the key was not handled, until a subclass overrides
 * them. Painting draws only the optional content view. setFocused just stores the flag for
 * subclasses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import start.core.Rect;

public class Widget extends View {
	
	public View content;
	public boolean enabled;
	protected boolean focused;

	public Widget(String name, Rect context) {
		super(name, context);
		enabled = true;
		focused = false;
		content = null;
	}
	public void init() {
	}
	public void setFocused(boolean focused) {
		this.focused = focused;
	}
	public Widget keyPressed(int keyCode, int gameAction) {
		return null;
	}
	public Widget keyReleased(int keyCode, int gameAction) {
		return null;
	}

	public Widget pressAt(int x, int y) {
        if (this.enabled) {
            if (this.context.contains(x, y)) {
                return this;
            }
            return null;
        }
        return null;
    }

    public Widget dragAt(int x, int y) {
        if (this.enabled) {
            if (this.context.contains(x, y)) {
                return this;
            }
            return null;
        }
        return null;
    }

    public Widget clickAt(int x, int y) {
        if (this.enabled) {
            if (this.context.contains(x, y)) {
                return this;
            }
            return null;
        }
        return null;
    }

    public Widget releaseAt(int x, int y) {
        if (this.enabled) {
            if (this.context.contains(x, y)) {
                return this;
            }
            return null;
        }
        return null;
	}

    /**
     * Content paints in the same coordinate space as this widget, because no translation happens
     * first.
     */
    protected void paintContent(Graphics g) {
    	if (content != null) {
    		content.paint(g);
    	}
    }

    public void paint(Graphics g) {
        this.paintContent(g);
    }
    
	public void refresh() {
	}
}
