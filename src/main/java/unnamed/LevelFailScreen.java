package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Rect;
import start.core.Services;

/**
 * Failure screen offering Retry or Back to menu over a village backdrop.
 */
public final class LevelFailScreen extends ModeScreen {
    private AnchoredImage headerPanel;        
    private NavigableScreen buttonList; 

    public LevelFailScreen(String name) {
        super(name, (byte) 1);
    }

    public final void onShow() {
        // Create the header panel at the top
        this.headerPanel = new AnchoredImage("header",
                new Rect(0, 0, this.context.width, 40),
                Services.imagePath.getImagePath("levelfail.title"));
        this.headerPanel.anchor = Graphics.HCENTER | Graphics.VCENTER;
        Image buttonBg = ImageCache.load("/menu_active.png");
        this.buttonList = new NavigableScreen("list",
                new Rect(0, 0, this.context.width, this.context.height));
        // init and setContentPadding run before buttons are added, so each button gets the 10-pixel
        // vertical offset.
        this.buttonList.init();
        this.buttonList.setContentPadding(0, 10);
        String[] ids = { "retry", "menu" };
        String[] labels = { "retry", "back2menu" };
        // Create command buttons for "Retry" and "Main Menu"
        for (int i = 0; i < ids.length; i++) {
            Rect bounds = new Rect(0, 0, this.context.width, 36);  // full width, height 36
            AnchoredImage bg = new AnchoredImage(bounds, buttonBg);
            // Button names are "btn_" plus the id; handleCommand matches these exact names.
            CommandButton btn = CommandButton.create("btn_" + ids[i],
                    bounds, labels[i], bg, GameData.margins);
            this.buttonList.addChild(btn, (byte) 2);
        }
        // Start with the first item (retry) selected
        this.buttonList.select(0);
        this.addChild(this.headerPanel, (byte) 2);
        this.addChild(this.buttonList, (byte) 6, true);
        this.scene = new VillageScene(this.context);
        this.layout();
        // This list's content is laid out only after layout, whereas LevelCompleteScreen lays
        // it out before.
        this.buttonList.layoutContent();
    }

    public final void saveState(Hashtable returnState) {
        super.saveState(returnState);
        // Stop the windmill animation of the scene
        VillageScene.stopAnimation();
    }

    /**
     * FIRE runs the focused button; any other key that reaches a child only plays the
     * menu sound.
     */
    public final Widget keyPressed(int key, int event) {
        // Give children a chance to handle keys (buttonList will handle arrow/select)
        Widget target = super.keyPressed(key, event);
        if (target != null) {
            if (event == Canvas.FIRE) {    // fire
                handleCommand(target.getName());
            } else {
                // Play menu sound
                Services.sound.play("/menu.wav", (byte) 1);
            }
        }
        return target;
    }

    public final Widget clickAt(int x, int y) {
        Widget target = super.clickAt(x, y);
        if (target != null) {
            handleCommand(target.getName());
        }
        return target;
    }

    /**
     * Retry targets "game" without touching the level index.
     */
    private static void handleCommand(String name) {
        Services.sound.play("/menu.wav", (byte) 1);
        if (name.equalsIgnoreCase("btn_retry")) {
            // Retry the level
			MainCanvas.current.name = "game";
        } else if (name.equalsIgnoreCase("btn_menu")) {
            // Go back to main menu
			MainCanvas.current.name = "mainscreen";
        }
    }
}
