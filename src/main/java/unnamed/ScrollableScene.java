/*
 * A ScrollView whose content is a LayoutGroup of items in rows, navigated with arrow keys.
 * layoutContent lays the items out and records, for each row, its top and the index of its first
 * child; keyPressed uses these stops to find the selected item's row, chooses a target child,
 * selects it and brings it into view with snapToStop. init must run first because it creates the
 * container, and layoutContent must run before key handling since stopIndices is null until then.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import start.core.Rect;

public final class ScrollableScene extends ScrollView {

    private LayoutGroup container;
    /**
     * Both arrays are rebuilt in layoutContent and must stay the same length, sorted by child index.
     */
    private int[] stopPositions = new int[0];  // top of each row
    private int[] stopIndices;                 // first child index of each row

    public ScrollableScene(final String label, final Rect area) {
        super(label, area);
    }

    public final void init() {
        super.init();
        // The container gets the viewport's size and becomes the scroll content, so the inherited
        // handlers operate on it.
        container = new LayoutGroup("container", new Rect(0, 0, this.context.width, this.context.height), (byte) 2);
        this.scrollContent = container;
    }

    public final int getSelectedIndex() {
        return container.getSelectedIndex();
    }
 
    public final boolean select(int selectedIndex) {
        return container.select(selectedIndex);
    }

    public final int itemIndexAt(int px, int py) {
        return super.itemIndexAt(px, py);
    }

    public final void addItem(View view, byte flags) {
        container.addChild(view, (byte) 1);
    }

    /**
     * Scrolls the selected child, margins included, into view; it needs a selected child. A box
     * touching the near padding starts from 0 and one touching the far padding grows by the
     * padding, so the first and last rows and columns scroll fully to the content edge; with
     * paddingY 8, a first-row child whose box starts at y 8 gives toY 0.
     */
    private void snapToStop() {
        View child = container.getSelected();
        Rect context = child.getContext();
        Insets margin = child.getMargin();
        int toX = context.x - margin.left;
        int toY = context.y - margin.top;
        int toWidth = context.width + (margin.left + margin.right);
        int toHeight = context.height + (margin.top + margin.bottom);

        if (toX == container.getPaddingX()) {
            toX = 0;
        } else if (toX + toWidth == container.getContext().width - container.getPaddingX()) {
            toWidth += container.getPaddingX();
        }
        if (toY == container.getPaddingY()) {
            toY = 0;
        } else if (toY + toHeight == container.getContext().height - container.getPaddingY()) {
            toHeight += container.getPaddingY();
        }
        scrollIntoView(toX, toY, toWidth, toHeight);
    }

    /**
     * A row is a run of consecutive children with the same top (y minus top margin); tops 0, 0, 0,
     * 40, 40 give stopPositions {0, 40} and stopIndices {0, 3}. Arrays are sized to the child
     * count, then trimmed to the rows found.
     */
    public final void layoutContent() {
        super.layoutContent();
        // stops are recalculated with every layout

        View[] child = container.children;
        int size = child.length;
        int top = -1;
        int count = 0;
        stopPositions = new int[size];
        stopIndices = new int[size];
        for (int n = 0; n < size; ++n) {
            View view = child[n];
            if (top != view.getContext().y - view.getMargin().top) {
                top = view.getContext().y - view.getMargin().top;
                stopPositions[count] = top;
                stopIndices[count] = n;
                ++count;
            }
        }
        int[] positions = new int[count];
        System.arraycopy(stopPositions, 0, positions, 0, count);
        stopPositions = positions;

        int[] indices = new int[count];
        System.arraycopy(stopIndices, 0, indices, 0, count);
        stopIndices = indices;
    }

    /**
     * Returns this when nothing is selected. Otherwise UP and DOWN change row while keeping the
     * column by the selected child's horizontal centre, and LEFT and RIGHT move within the row;
     * other keys go to ScrollView.keyPressed.
     */
    public final Widget keyPressed(int keyCode, int gameAction) {
        Widget cell = null;

        if (!enabled) {
            return null;
        }

        int selectedIndex = container.getSelectedIndex();
        if (selectedIndex < 0) {
            return this;
        }

        View[] child = container.children;
        int center = container.getSelected().getContext().getCenter().x;
        int index = selectedIndex;
        int low = 0;
        int high = stopIndices.length - 1;
        int mid;

        // binary search for the row holding the selected index
        do {
            // Narrows to the last row start at or below index. Example: stops {0, 3, 6}, index 4:
            // mid 1 makes low 1, then mid equals low and stopIndices[2] is 6, above 4, so the row
            // is 1.
            mid = (low + high) >> 1;
            if (mid == low) {

                // mid rounds down to low, so the higher of the two remaining rows is checked here.
                if (stopIndices[high] <= index) {
                    mid = high;
                }

                int stopIndex = mid;

                if (gameAction == Canvas.UP) {
                    // previous row, wrapping to the last
                    index = stopIndices[stopIndex];
                    // Walks backwards from the row start to the first Widget whose horizontal
                    // span covers the current centre; if no child does, this never ends.
                    do {
                        index = (index == 0 ? child.length - 1 : index - 1);
                        View view = child[index];
                        if (view instanceof Widget) {
                            Rect context = view.getContext();
                            if (context.x <= center && center <= context.getRight()) {
                                break;
                            }
                        }
                    } while (true);
                    cell = (Widget) child[index];
                    container.select(index);
                    snapToStop();
                } else if (gameAction == Canvas.DOWN) {
                    // next row, wrapping to the first
                    index = stopIndices[stopIndex == stopIndices.length - 1 ? 0 : stopIndex + 1];
                    // Unlike UP, the row's first child is tested before stepping, so a match there
                    // is chosen.
                    do {
                        View view = child[index];
                        if (view instanceof Widget) {
                            Rect context = view.getContext();
                            if (context.x <= center && center <= context.getRight()) {
                                break;
                            }
                        }
                        index = (index == child.length - 1 ? 0 : index + 1);
                    } while (true);
                    cell = (Widget) child[index];
                    container.select(index);
                    snapToStop();
                } else if (gameAction == Canvas.LEFT) {
                    // previous item within the current row, wrapping
                    int first = stopIndices[stopIndex];
                    // With stops {0, 3, 6} and 8 children, row 1 spans 3..5 and row 2 spans 6..7.
                    int last = (stopIndex == stopIndices.length - 1 ? child.length - 1 : stopIndices[stopIndex + 1] - 1);
                    index = selectedIndex - 1;
                    do {
                        // Wraps to the row's last child when passing the first; a row with no
                        // Widget loops forever.
                        index = (index < first ? last : index);
                        View view = child[index];
                        if (view instanceof Widget) {
                            break;
                        }
                        --index;
                    } while (true);
                    cell = (Widget) child[index];
                    container.select(index);
                    snapToStop();
                } else if (gameAction == Canvas.RIGHT) {
                    // next item within the current row, wrapping
                    int first = stopIndices[stopIndex];
                    int last = (stopIndex == stopIndices.length - 1 ? child.length - 1 : stopIndices[stopIndex + 1] - 1);
                    index = selectedIndex + 1;
                    do {
                        // Stepping past last wraps to first, so RIGHT on the row's last item
                        // selects its first Widget.
                        index = (index > last ? first : index);
                        View view = child[index];
                        if (view instanceof Widget) {
                            break;
                        }
                        ++index;
                    } while (true);
                    cell = (Widget) child[index];
                    container.select(index);
                    snapToStop();
                }
                break;
            } else if (stopIndices[mid] <= index) {
                low = mid;
            } else {
                high = mid;
            }
        } while (true);

        // cell stays null only for keys other than the four arrows.
        if (cell == null) {
            return super.keyPressed(keyCode, gameAction);
        }

        return cell;
    }

}
