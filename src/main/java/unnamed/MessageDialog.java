package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;
import start.core.Services;

/**
 * Question dialog: a message image over a command bar. Keys, and taps on the bar's left and right
 * buttons as key codes -6 and -7, are sent on as ActionGroup sends them.
 */
public final class MessageDialog extends ActionGroup {

    /**
     * Null until setup runs, and clickAt reads it, so setup must come first.
     */
    private CommandBar bar;

    public MessageDialog(final GameScene screen, final String name, final Rect rect) {
        super(screen, name, rect, (byte) 1);
    }

    /**
     * The bar is 30 pixels high. The message image fills the whole dialog and is centred in it.
     */
    public final void setup(final String message, final String left, final String center, final String right) {
        this.bar = new CommandBar(new Rect(0, 0, this.context.width, 30), left, center, right);
        addChild(this.bar, (byte) 3);
        final AnchoredImage text = new AnchoredImage(new Rect(0, 0, this.context.width, this.context.height), Services.imagePath.getImagePath(message));
        text.anchor = Graphics.HCENTER | Graphics.VCENTER;
        addChild(text, (byte) 6);
        layout();
    }

    public final Widget clickAt(final int x, final int y) {
        // The bar's buttons use dialog-local coordinates, so the tap is moved by the dialog's
        // origin before the test.
        final Widget hit = this.context.contains(x, y) ? this.bar.clickAt(x - this.context.x, y - this.context.y) : null;
        // Left and right taps become the soft-key codes -6 and -7, so a listener sees the same
        // code for a tap as for a key. The centre button and taps off the bar go to ActionGroup.
        if (hit != null && "cmdLeft".equals(hit.getName())) {
            return keyPressed(-6, 0);
        }
        if (hit != null && "cmdRight".equals(hit.getName())) {
            return keyPressed(-7, 0);
        }
        return super.clickAt(x, y);
    }
}
