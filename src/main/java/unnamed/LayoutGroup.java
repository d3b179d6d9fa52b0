/*
 * Container widget that keeps its children in an array, places them by one of three layout modes,
 * routes key and pointer events to them, and paints them. Child rectangles are relative to the
 * group's own origin: pointer handlers subtract context.x/y before delegating, and paint
 * translates the Graphics by the same amount. The selection is an index into children, and select,
 * clickAt and removeChild keep it in step with child focus. setPadding, setBounds and a successful
 * multi-child removeChild run layout, but addChild does not, so new children stay where they are
 * until one of those runs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import start.core.Rect;

public class LayoutGroup extends Widget implements Renderable {

    /**
     * 1 docks children to the edges, 2 flows them into wrapping rows, 3 aligns each one by its
     * flags; any other value makes layout do nothing.
     */
    private int layoutMode;
    /**
     * -1 means nothing is selected; otherwise it indexes the selected Widget in children.
     */
    private int selectedIndex;
    /**
     * Replaced by a new array on every add and multi-child removal, so its length equals the child
     * count with no spare slots.
     */
    protected View[] children;
    /**
     * Held as bytes, so setPadding wraps values outside -128..127, for example 200 becomes -56.
     */
    private byte paddingX;
    private byte paddingY;

    public LayoutGroup(String name, Rect context, byte layoutMode) {
        super(name, context);
        this.layoutMode = layoutMode;
        this.selectedIndex = -1;
        children = new View[0];
        paddingX = 0;
        paddingY = 0;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }
    /**
     * Unfocuses the current selection first, so a rejected index leaves nothing focused while
     * selectedIndex keeps its old value; only an enabled Widget child can become selected.
     */
    public final boolean select(int index) {
    	Object child;
        // Assumes the previously selected child is a Widget, which holds when select or clickAt
        // set the index.
        if (this.selectedIndex >= 0) {
            ((Widget)this.children[this.selectedIndex]).setFocused(false);
        }

        if (index >= 0 && index <= this.children.length - 1) {
            if ((child = this.children[index]) instanceof Widget && ((Widget)child).enabled) {
                ((Widget)this.children[index]).setFocused(true);
                this.selectedIndex = index;
                return true;
            }
        }
        
        return false;
    }
    /**
     * The unchecked cast relies on selectedIndex only ever naming a Widget, as select and clickAt
     * ensure.
     */
    public final Widget getSelected() {
    	if (selectedIndex >= 0) {
    		return (Widget)children[selectedIndex];
    	} else {
    		return null;
    	}
    }
    /**
     * Passes focus down so that the group and its selected child gain and lose focus together.
     */
    public final void setFocused(boolean focused) {
        super.setFocused(focused);
        if (selectedIndex >= 0) {
        	if (children[selectedIndex] instanceof Widget) {
        		((Widget)children[selectedIndex]).setFocused(focused);
        	}
        }
    }

    public final byte getPaddingX() {
        return paddingX;
    }
    public final byte getPaddingY() {
        return paddingY;
    }
    public final void setPadding(int paddingX, int paddingY) {
        this.paddingX = (byte)paddingX;
        this.paddingY = (byte)paddingY;
        layout();
    }

    /**
     * The flags value means a dock side in mode 1 (2 to 6) or an alignment in mode 3 (7 to 15).
     * Each call copies the whole array, and neither layout nor the selection changes.
     */
    public final void addChild(View child, byte flags) {
        child.setFlags(flags);

        int count = this.children.length;
        View[] newChildren = new View[count + 1];

        if (count > 0) {
            System.arraycopy(this.children, 0, newChildren, 0, count);
        }
        newChildren[count] = child;
        this.children = newChildren;
    }
    public final void addChild(Widget child, byte flags, boolean select) {
        this.addChild(child, flags);
        if (select) {
        	// select can reject the new index, for example when the child is disabled, and it
        	// clears the old focus either way.
        	this.select(children.length - 1);
        }
    }

    /**
     * Shifts later children down one slot and trims the array; selectedIndex moves down when it
     * pointed past the removed child so it keeps naming the same element, and becomes -1 when the
     * selected child itself is removed.
     */
    public final void removeChild(View child) {
    	// length is the size after removal; on an empty group it is -1 and neither branch runs.
    	int length = children.length - 1;
    	if (length > 0) {
    		boolean removed = false;
    		// Example: with [A,B,C], selectedIndex 2, removing A sets selectedIndex to 1 and
    		// shifts B and C down, giving [B,C,C] before trimming, so index 1 still names C.
    		for (int i = 0, l =children.length; i < l; i++) {
    			if (children[i] == child) {
    				if (selectedIndex > i) {
    					selectedIndex--;
    				} else if (selectedIndex == i) {
    					// Removing the selected child leaves nothing selected.
    					selectedIndex = -1;
    				}
    				removed =  true;
    			} else if (removed) {
    				children[i - 1] = children[i];
    			}
    		}
    		if (removed) {
        		View[] newChildren = children;
        		children = new View[length];
        		// Copying only the first length slots drops the duplicated last element left by
        		// the shift.
        		System.arraycopy(newChildren, 0, children, 0, length);

        		layout();
    		}
    	} else if (length == 0 && children[0] == child) {
    		children = new View[0];
    		selectedIndex = -1;
    	}
    }

    /**
     * Searches from the last child backwards, so where children overlap the later one wins,
     * matching paint order. x and y are compared with child rectangles as stored, so they must be
     * relative to this group.
     */
    public final int indexAt(int x, int y) {
        if (this.children == null || this.children.length == 0) {
            return -1;
        }
        for (int i = this.children.length - 1; i >= 0; --i) {
            View child;
            if (!(child = this.children[i]).getContext().contains(x, y)) continue;
            return i;
        }
        return -1;
    }

    public final void layout() {
    	int x, y, w, h;
    	byte flags;
    	Rect rect;
    	Insets margin;
    	View child;

        // mode 1: children docked to the edges, in order of addition
        if (layoutMode == 1) {
            // x and y are the left and top edges of the remaining free area, while w and h are its
            // right and bottom edges, not sizes.
            x = this.paddingX;
            y = this.paddingY;
            w = this.context.width - this.paddingX;
            h = this.context.height - this.paddingY;
            for (int i = 0, length = this.children.length; i < length; ++i) {
                // Example: in a 100x80 group with no padding or margins, a flags-2 child of height
                // 20 gets (0,0,100,20) and moves y to 20; a following flags-6 child then fills
                // (0,20,100,60).
                flags = (child = this.children[i]).getFlags();

                rect = child.getContext();
                margin = child.getMargin();

                // Left dock keeps the child's width, stretches it over the free height and moves
                // the free area's left edge past it plus its margins.
                if (flags == 4) {
                    child.setBounds(x + margin.left, y + margin.top, rect.width, h - margin.bottom - (y + margin.top));
                    x += rect.width + margin.left + margin.right;
                    continue;
                }

                if (flags == 5) {
                    child.setBounds(w - margin.right - rect.width, y + margin.top, rect.width, h - margin.bottom - (y + margin.top));
                    w -= rect.width + margin.left + margin.right;
                    continue;
                }

                if (flags == 2) {
                    child.setBounds(x + margin.left, y + margin.top, w - margin.right - (x + margin.left), rect.height);
                    y += rect.height + margin.top + margin.bottom;
                    continue;
                }

                if (flags == 3) {
                    child.setBounds(x + margin.left, h - margin.bottom - rect.height, w - margin.right - (x + margin.left), rect.height);
                    h -= rect.height + margin.top + margin.bottom;
                    continue;
                }

                if (flags == 6) {
                    child.setBounds(x + margin.left, y + margin.top, (w - margin.right) - (x + margin.left), h - margin.bottom - (y + margin.top));
                }
            }

            // At most one dimension grows per pass. With no padding, a width of 50 and right docks
            // totalling 70 give w = -20, and the width becomes 70.
            if (x > this.context.width) {
                this.context.width = x + this.paddingX;
            } else if (y > this.context.height) {
                this.context.height = y + this.paddingY;
            } else if (w < 0) {
                this.context.width = this.context.width - w + this.paddingX;
            } else if (h < 0) {
                this.context.height = this.context.height - h + this.paddingY;
            }
        } else if (this.layoutMode == 2) {
            // mode 2: children flow left to right, wrapping into rows
            int maxHeight = 0;
            x = this.paddingX;
            y = this.paddingY;
            w = this.context.width - this.paddingX;
            h = this.context.height - this.paddingY;
            for (int i = 0, length = this.children.length; i < length; ++i) {
                rect = (child = this.children[i]).getContext();
                margin = child.getMargin();

                // A child that would cross the right edge w starts a new row: x returns to the
                // left padding and y moves down by the tallest margin box of the finished row.
                if (x + rect.width + margin.left + margin.right > w) {
                    x = this.paddingX;
                    y += maxHeight;
                    maxHeight = 0;
                }

                // Sizes are kept and only positions change, and setBounds is not called here, so a
                // child's own setBounds override does not run.
                rect.setPosition(x + margin.left, y + margin.top);

                if (maxHeight < rect.height + margin.top + margin.bottom) {
                    maxHeight = rect.height + margin.top + margin.bottom;
                }
                x += rect.width + margin.left + margin.right;
            }

            if (x == 0 && y > h) {
                this.context.height = y + this.paddingY;
            } else if (y + maxHeight > h) {
                this.context.height = y + maxHeight + this.paddingY;
            }
        } else if (this.layoutMode == 3) {
            // mode 3: each child aligned by its flags within the group
            byte xx = this.paddingX;
            byte yy = this.paddingY;
            w = this.context.width - this.paddingX;
            h = this.context.height - this.paddingY;

            for (int i = this.children.length - 1; i >= 0; --i) {
                rect = (child = this.children[i]).getContext();

                if (child.getFlags() == 7) {
                    rect.setPosition(xx, yy);
                    continue;
                }

                if (child.getFlags() == 8) {
                    // Because + binds tighter than >>, the whole sum is halved. With xx 4, w 96
                    // and a child width of 40, this gives (4+96-40)>>1 = 30, which centres the
                    // child in the full 100-pixel width.
                    rect.setPosition(xx + w - rect.width >> 1, yy);
                    continue;
                }

                if (child.getFlags() == 9) {
                    rect.setPosition(w - rect.width, yy);
                    continue;
                }

                if (child.getFlags() == 10) {
                    rect.setPosition(xx, yy + h - rect.height >> 1);
                    continue;
                }

                if (child.getFlags() == 11) {
                    rect.setPosition(xx + w - rect.width >> 1, yy + h - rect.height >> 1);
                    continue;
                }

                if (child.getFlags() == 12) {
                    rect.setPosition(w - rect.width, yy + h - rect.height >> 1);
                    continue;
                }

                if (child.getFlags() == 13) {
                    rect.setPosition(xx, h - rect.height);
                    continue;
                }

                if (child.getFlags() == 14) {
                    rect.setPosition(xx + w - rect.width >> 1, h - rect.height);
                    continue;
                }

                if (child.getFlags() != 15) continue;
                rect.setPosition(w - rect.width, h - rect.height);
            }
        }
    }
    /**
     * Children are laid out again after every bounds change; the result is true whatever the
     * input.
     */
    public final boolean setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        this.layout();
        return true;
    }

    /**
     * A disabled group returns null so the caller sees the key as unhandled. An enabled one
     * returns the selected child's result, or itself when that is null.
     */
    public Widget keyPressed(int keyCode, int gameAction) {
        if (!enabled) {
            return null;
        }

        Widget widget = null;
        if (selectedIndex >= 0) {
            widget = ((Widget)children[selectedIndex]).keyPressed(keyCode, gameAction);
        }
        if (widget == null) {
            widget = this;
        }

        return widget;
    }

	public final Widget keyReleased(int keyCode, int gameAction) {
        if (!enabled) {
            return null;
        }

        Widget widget = null;
        if (selectedIndex >= 0) {
            widget = ((Widget)children[selectedIndex]).keyReleased(keyCode, gameAction);
        }
        if (widget == null) {
            widget = this;
        }

        return widget;
	}

	/**
	 * x and y are in the parent's coordinates. After the hit test they are shifted into this
	 * group's space for the topmost child. When that child returns null, null is passed up even
	 * though the point is inside this group.
	 */
	public Widget pressAt(int x, int y) {
        if (enabled && this.context.contains(x, y)) {
        	View child;
            int ax = x - context.x;
            int ay = y - context.y;

            if ((child = childAt(ax, ay)) != null && child instanceof Widget) {
                return ((Widget)child).pressAt(ax, ay);
            }
            return this;
        }
        return null;
    }
    public  Widget dragAt(int x, int y) {
        if (enabled && this.context.contains(x, y)) {
        	View child;
            int ax = x - context.x;
            int ay = y - context.y;

            if ((child = childAt(ax, ay)) != null && child instanceof Widget) {
                return ((Widget)child).dragAt(ax, ay);
            }
            return this;
        }
        return null;
    }
    public Widget releaseAt(int x, int y) {
        if (enabled && this.context.contains(x, y)) {
        	View child;
            int ax = x - context.x;
            int ay = y - context.y;

            if ((child = childAt(ax, ay)) != null && child instanceof Widget) {
                return ((Widget)child).releaseAt(ax, ay);
            }
            return this;
        }
        return null;
	}
	/**
	 * The selection moves only when the child returns itself, not when it returns a widget nested
	 * deeper inside it.
	 */
	public Widget clickAt(int x, int y) {
        if (enabled && this.context.contains(x, y)) {
        	View child;
            int ax = x - context.x;
            int ay = y - context.y;
            
            if ((child = childAt(ax, ay)) != null && child instanceof Widget) {
                Widget widget;
                if ((widget = ((Widget)child).clickAt(ax, ay)) == child) {
                	// the clicked child itself took the click: move the selection to it
                    for (int i = this.children.length - 1; i >= 0; --i) {
                        if (widget == this.children[i]) {
                            if (this.selectedIndex >= 0 ) {
                            	((Widget)this.children[this.selectedIndex]).setFocused(false);
                            }
                            widget.setFocused(true);
                            this.selectedIndex = i;
                            break;
                        }
                    }
                }
                return widget;
            }
            return this;
        }
        return null;
	}
	
	/**
	 * Same backwards search as indexAt, returning the view instead of its index.
	 */
	private View childAt(int x, int y) {
		View child;
    	for (int i = this.children.length - 1; i >= 0; --i) {
            if ((child = this.children[i]).getContext().contains(x, y)) {
                return child;
            }
        }
    	return null;
	}

    /**
     * Own content paints in the caller's coordinates; children paint translated, clipped to this
     * group's rectangle, and skipped when null, hidden or entirely outside it.
     */
    public void paint(Graphics g) {
    	View child;
    	int cX, cY, cW, cH, length, i;

        this.paintContent(g);

        cX = g.getClipX();
        cY = g.getClipY();
        cW = g.getClipWidth();
        cH = g.getClipHeight();

        g.clipRect(this.context.x, this.context.y, this.context.width, this.context.height);

        g.translate(context.x, context.y);
        final Rect viewport = new Rect(0, 0, context.width, context.height);
        for (i = 0, length = children.length; i < length; i++) {
            if ((child = children[i]) == null || !child.visible) {
                continue;
            }
            if (!viewport.intersects(child.getContext())) {
            	continue;
            }
            child.paint(g);
        }
        // The translation is undone before setClip, so the saved clip values are applied in the
        // coordinate space they were read in.
        g.translate(-this.context.x, -this.context.y);

        g.setClip(cX, cY, cW, cH);
    }

    /**
     * Unlike paint(Graphics), this returns early when hidden and does not clip. The super form
     * calls Widget's paintContent even if a subclass overrides it.
     */
    public final void paint(Graphics g, int offsetX, int offsetY, int width, int height) {
    	int length, i;
    	View child;
    	Rect viewport;

    	if (!visible) return;

        super.paintContent(g);
        g.translate(context.x, context.y);
        // In translated coordinates this rectangle is the width x height area at the caller's
        // origin, so only children overlapping it are painted.
        viewport = new Rect(0 - context.x, 0 - context.y, width, height);
        for (i = 0, length = children.length; i < length; i++) {
            if ((child = children[i]) == null || !child.visible) {
                continue;
            }
            if (!viewport.intersects(child.getContext())) {
                continue;
            }
            child.paint(g);
        }
        g.translate(-this.context.x, -this.context.y);
    }

	/**
	 * Refresh reaches only Widget children; plain views are skipped.
	 */
	public void refresh() {
		View child;
    	if (children != null) {
    		for (int i = 0, length = children.length; i < length; i++) {
    			if(!((child = children[i]) instanceof Widget)){
    				continue;
    			}
    			((Widget)child).refresh();
    		}
    	}
    }
}
