package unnamed;

import start.core.Rect;

/**
 * Bar of up to three buttons, "cmdLeft", "cmdCenter" and "cmdRight", each showing the label image
 * of its key; a null or empty key gives no button.
 */
public final class CommandBar extends LayoutGroup {

    /**
     * Stays null when the bar was built without a left key.
     */
    private Widget leftButton;

    public CommandBar(final Rect rect, final String left, final String center, final String right) {
        // aligned layout: 10 left, 11 centre, 12 right
        super("cmdBar", rect, (byte) 3);
        // Only the left button is kept, so setLeftButton can swap it out later.
        this.leftButton = addButton("cmdLeft", left, (byte) 10);
        addButton("cmdCenter", center, (byte) 11);
        addButton("cmdRight", right, (byte) 12);
        layout();
    }

    private Widget addButton(final String name, final String key, final byte flags) {
        // Both null and "" leave that slot without a button.
        if (key == null || key.length() == 0) {
            return null;
        }
        // Each button is a third of the bar wide, so a 240-pixel bar gives three 80-pixel buttons.
        final CommandButton button = CommandButton.create(name, new Rect(0, 0, this.context.width / 3, this.context.height), key, null, Insets.EMPTY);
        addChild(button, flags);
        return button;
    }

    public final void setLeftButton(final Widget button) {
        // Any previous left button is removed first, so the bar never holds two widgets in slot
        // 10.
        if (this.leftButton != null) {
            removeChild(this.leftButton);
        }
        addChild(this.leftButton = button, (byte) 10);
        layout();
    }
}
