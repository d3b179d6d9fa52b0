package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Rect;
import start.core.Services;

/**
 * Win screen offering next level, retry or main menu.
 */
public final class LevelCompleteScreen extends ModeScreen {
    private AnchoredImage headerPanel;             // Header with title
    private NavigableScreen buttonList;            // List containing Next, Retry, Menu buttons

    public LevelCompleteScreen(String name) {
        super(name, (byte) 1);
    }

    public final void onShow() {
        // Create the header panel
        this.headerPanel = new AnchoredImage("header",
                new Rect(0, 0, this.context.width, 40),
                Services.imagePath.getImagePath("levelcomplete.title"));
        this.headerPanel.anchor = Graphics.HCENTER | Graphics.VCENTER;

        Image buttonBg = ImageCache.load("/menu_active.png");
        this.buttonList = new NavigableScreen("list",
                new Rect(0, 0, this.context.width, this.context.height));
        this.buttonList.init();
        this.buttonList.setContentPadding(0, 10);
        String[] ids = { "next", "retry", "menu" };
        String[] labels = { "nextlevel", "retry", "back2menu" };
        // Create command buttons for "Next", "Retry" and "Main Menu"
        for (int i = 0; i < ids.length; i++) {
            Rect bounds = new Rect(0, 0, this.context.width, 36);  // full width, height 36
            AnchoredImage bg = new AnchoredImage(bounds, buttonBg);
            CommandButton btn = CommandButton.create("btn_" + ids[i],
                    bounds, labels[i], bg, GameData.margins);
            this.buttonList.addChild(btn, (byte) 2);
        }
        // Start with the first item (next) selected
        this.buttonList.select(0);
        // Its content is laid out before this screen's layout here, unlike LevelFailScreen.
        this.buttonList.layoutContent();
        this.addChild(this.headerPanel, (byte) 2);
        this.addChild(this.buttonList, (byte) 6, true);
        this.scene = new VillageScene(this.context);
        this.layout();
    }

    public final void saveState(Hashtable returnState) {
        super.saveState(returnState);
        // Stop the windmill animation of the scene
        VillageScene.stopAnimation();
    }

    public final Widget keyPressed(int key, int event) {
        Widget target = super.keyPressed(key, event);
        if (target != null) {
            if (event == Canvas.FIRE) {    // fire
                handleCommand(target.getName());
            } else {
                // play menu sound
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
     * Next starts the game without changing the level index, so the index must already point at
     * the following level.
     */
    private static void handleCommand(String name) {
        Services.sound.play("/menu.wav", (byte) 1);
        if (name.equalsIgnoreCase("btn_next")) {
			MainCanvas.current.name = "game";
        } else if (name.equalsIgnoreCase("btn_retry")) {
            // Step the level index back by one before starting the game again
			GameMain game = ((GameMain) MainCanvas.current);

			// GameMain holds the level number; LevelSelectScreen stores the selected level
			// there, numbered from 1.
			int levelIndex = game.getLevel();
			// Retry steps the index back by one but never below 1, e.g. 5 becomes 4 and 1 stays 1.
			if (levelIndex > 1) {
				game.setLevel(levelIndex - 1);
			}
			MainCanvas.current.name = "game";
        } else if (name.equalsIgnoreCase("btn_menu")) {
            // Return to main menu
			MainCanvas.current.name = "mainscreen";
        }
    }
}
