package unnamed;

import java.util.Hashtable;

/**
 * The "light2village" intro over the MapScreen backdrop; any key or tap goes on to the main menu.
 */
public final class StartMenu extends ModeScreen {

    public StartMenu(final String name) {
        super(name, (byte) 1);
    }

    /**
     * The MapScreen backdrop is made on each show.
     */
    public final void onShow() {
        this.scene = new MapScreen(this.context);
    }

    public final Widget keyPressed(final int key, final int event) {
        MainCanvas.current.name = "mainscreen";
        // Returning this marks any key or tap as handled.
        return this;
    }

    public final Widget clickAt(final int x, final int y) {
        MainCanvas.current.name = "mainscreen";
        return this;
    }

    public final void saveState(final Hashtable state) {
        super.saveState(state);
        // MapScreen's windmill task shares VillageScene's id
        VillageScene.stopAnimation();
    }
}
