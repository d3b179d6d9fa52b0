package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;
import start.core.Services;

/**
 * Pressable button that shows its label image centred over its background.
 */
public final class CommandButton extends PressableWidget {

    /**
     * Private, so buttons are made only through create.
     */
    private CommandButton(final String name, final Rect rect) {
        super(name, rect, (byte) 1);
    }

    /**
     * The rect becomes the button's own, so a background made on the same rect follows it.
     */
    public static CommandButton create(final String name, final Rect rect, final String labelKey, final View background, final Insets margins) {
        final CommandButton button = new CommandButton(name, rect);
        // The label rect fills the whole button, so the centre anchor centres the image on the
        // button.
        final AnchoredImage label = new AnchoredImage(new Rect(0, 0, rect.width, rect.height), Services.imagePath.getImagePath(labelKey));
        label.anchor = Graphics.HCENTER | Graphics.VCENTER;
        button.addChild(label, (byte) 6);
        button.layout();
        // A null background is allowed; paintContent then draws nothing under the label.
        button.content = background;
        button.setMargin(margins);
        return button;
    }
}
