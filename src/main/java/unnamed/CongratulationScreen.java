package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;
import start.core.Services;

/**
 * End-of-game screen shown over a VillageScene; Home leads back to the main menu.
 */
public final class CongratulationScreen extends ModeScreen {
    private AnchoredImage headerPanel; // Header with title
    private AnchoredImage noteText;         // Scrollable area displaying the note
    private CommandBar homeButton;     // Bottom button bar with "Home" command

    public CongratulationScreen(String name) {
        super(name, (byte) 1);
    }

    public final void onShow() {
        // Build the UI layout:
        // Create the header panel at NORTH area
        this.headerPanel = new AnchoredImage("header",
                new Rect(0, 0, this.context.width, 40),
                Services.imagePath.getImagePath("congratulation.title"));
        this.headerPanel.anchor = Graphics.HCENTER | Graphics.VCENTER;
        this.addChild(this.headerPanel, (byte) 2);
        // Create the "Home" command button bar at SOUTH area
        this.homeButton = new CommandBar(
                new Rect(0, 0, this.context.width, 30), "", "",
                "home");
        // The Home bar is the child added with the extra flag, not the scroll view.
        this.addChild(this.homeButton, (byte) 3, true);
        // Create the scrollable view in the CENTER for the note
        ScrollView scrollView = new ScrollView("viewCenter",
                new Rect(0, 0, this.context.width, this.context.height));
        // The note content
        this.noteText = new AnchoredImage("note",
                new Rect(0, 0, this.context.width, this.context.height),
                Services.imagePath.getImagePath("congratulation.note"));
        scrollView.setContent(this.noteText);
        this.addChild(scrollView, (byte) 6);
        // The scene is created after the children, and its constructor starts the windmill task.
        this.scene = new VillageScene(this.context);
        // Layout the child elements
        this.layout();
    }

    /**
     * Cancels the windmill task started by VillageScene; without this it keeps firing after the
     * screen is left.
     */
    public final void saveState(Hashtable stateHolder) {
        super.saveState(stateHolder);
        // Stop the windmill animation of the scene
        VillageScene.stopAnimation();
    }

    public final Widget keyPressed(int key, int event) {
        // Handle key events: check if "left" or "right" key corresponds to commands.
        Widget target = super.keyPressed(key, event);
        // Soft keys act even when no child took the key; the left key maps to cmdLeft, which has
        // no action here.
        if (key == -7) { // Right key
            handleCommand("cmdRight");
        } else if (key == -6) { // Left key
            handleCommand("cmdLeft");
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

    private static void handleCommand(String cmd) {
        // Play a sound on any button press.
        Services.sound.play("/menu.wav", (byte) 1);
        // Navigation happens by setting the canvas target name, not by sliding screens.
        if (cmd.equalsIgnoreCase("cmdRight")) {
            // "Home" button pressed: switch to the main menu screen.
            MainCanvas.current.name = "mainscreen";
        }
    }
}
