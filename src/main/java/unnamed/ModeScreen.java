package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen scene whose backdrop, set in onShow, is painted under its children.
 */
public class ModeScreen extends GameScene {

    /**
     * Null until a subclass sets it in onShow, and paint then skips it.
     */
    protected View scene;

    public ModeScreen(final String name, final byte layoutMode) {
        super(name, layoutMode);
    }

    public void paint(final Graphics g) {
        // The backdrop is painted first, so the children are drawn over it.
        if (scene != null) {
            scene.paint(g);
        }
        super.paint(g);
    }
}
