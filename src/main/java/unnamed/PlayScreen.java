/*
 * Runs a level: a GameScreen fills the screen above a 30-pixel command bar, whose left entry shows
 * the hint icon and the number of hints left. The left soft key, or a tap on "cmdLeft", spends one
 * hint through the shared settings and asks the board to show it. The right soft key, or a tap on
 * "cmdRight", pauses timed tasks and shows a three-button menu overlay, and onMessage handles its
 * continue, reset and home choices. Background sound starts in onShow, and saveState releases
 * cached images, tasks and the player.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Rect;
import start.core.Services;

public final class PlayScreen extends ModeScreen {

	private GameScreen panel;

	private CommandBar hintButton;

	private TextLabel hintLabel;

	public PlayScreen(String name) {
		super(name, (byte) 1);
	}

	public final void onShow() {
		// the hint button on the left of the bottom bar
		{
			AnchoredImage icon;
			{
				final Image icon_img = ImageCache.load(Services.imagePath.getImagePath("hint"));
				// The icon rectangle takes the hint image's own size.
				icon = new AnchoredImage(new Rect(0, 0, icon_img.getWidth(), icon_img.getHeight()), icon_img);
			}
			icon.anchor = Graphics.LEFT | Graphics.VCENTER;

			this.hintLabel = new TextLabel("hint", new Rect(0, 0, 20, 30), GameMain.numberFont);
			// Starts from the stored hint count; handleCommand rewrites it each time a hint is
			// spent.
			this.hintLabel.setText("" + GameMain.settings.getHints(), Graphics.LEFT | Graphics.VCENTER);

			// arrange in horizontal layout:
			LayoutGroup layout = new LayoutGroup("cmdLeft",
					new Rect(0, 0, 30, 30), (byte) 1);
			layout.setPadding(5, 0);

			layout.addChild(icon, (byte) 4);
			layout.addChild(this.hintLabel, (byte) 6);

			// Built with "hint" and "menu", then the left entry is replaced by the group named
			// "cmdLeft", so a tap that resolves to the group reports that name.
			CommandBar bar = new CommandBar(new Rect(0, 0, this.context.width, 30), "hint", null, "menu");
			bar.setLeftButton(layout);

			bar.content = new AnchoredImage(bar.getContext(), "/cmdbar.png");

			this.hintButton = bar;
		}

		// Leaves room for the 30-pixel bar: a 320-pixel context gives the board 290.
		this.panel = new GameScreen(new Rect(0, 0, this.context.width, this.context.height - 30));
		// init runs before the panel is added and laid out.
		this.panel.init();
		this.addChild(this.panel, (byte) 6, true);
		this.addChild(this.hintButton, (byte) 3);

		this.layout();
		Services.sound.requestPlay("/bg.wav", (byte) 2, -1);
	}

	public final void saveState(Hashtable stateHolder) {
		super.saveState(stateHolder);
		// Release cached images, cancel timed tasks and stop the sound
		ImageCache.clear();
		Services.tasks.clear();
		Services.sound.stopPlayer();
	}

	public final Widget keyPressed(int key, int event) {
		// Handle key events: check if "left" or "right" key corresponds to commands.
		Widget target = super.keyPressed(key, event);
		// Children see the key first; -7 opens the menu and -6 spends a hint whether or not a
		// child took the key.
		if (key == -7) { // Right key
			this.handleCommand("cmdRight");
		} else if (key == -6) { // Left key
			this.handleCommand("cmdLeft");
		}
		return target;
	}

	public final Widget clickAt(int x, int y) {
		Widget target = super.clickAt(x, y);
		if (target != null) {
			this.handleCommand(target.getName());
		}
		return target;
	}

	private void handleCommand(String cmd) {
		if (cmd.equalsIgnoreCase("cmdRight")) {
			// Timed tasks stay paused while the menu shows; only the continue and reset choices in
			// onMessage resume them.
			Services.tasks.pause();

			MenuLayer dialog;
			{
				// A 160-pixel menu centred vertically: with height 320, its top is (320 - 160) / 2
				// = 80.
				dialog = GameMain.createMenuLayer(this, "dlgMenu",
						new Rect(0, (this.context.height - 160) / 2, this.context.width, 160));
				dialog.setPadding(0, 10);

				final NavigableScreen layout = dialog.getMenu();

				// One image serves as the pressed background of all three buttons.
				final Image source = ImageCache.load("/menu_solid.png");
				{
					final CommandButton btn = CommandButton.create("btn_continue",
							new Rect(0, 0, this.context.width, 36), "continue.menu", null,
							GameData.margins);
					{
						ClippedImage bg = new ClippedImage(btn.getContext(), source);
						// Each button background uses the same 12-pixel margins of
						// menu_solid.png.
						bg.setMargins(12, 12, 12, 12);
						btn.pressedContent = bg;
					}
					// Only the first button, "btn_continue", is added with the true flag.
					layout.addChild(btn, (byte) 2, true);
				}

				{
					final CommandButton btn = CommandButton.create("btn_reset",
							new Rect(0, 0, this.context.width, 36), "reset.menu", null,
							GameData.margins);
					{
						ClippedImage bg = new ClippedImage(btn.getContext(), source);
						bg.setMargins(12, 12, 12, 12);
						btn.pressedContent = bg;
					}
					layout.addChild(btn, (byte) 2);
				}
				{
					final CommandButton btn = CommandButton.create("btn_home",
							new Rect(0, 0, this.context.width, 36), "back2menu.menu",
							null, GameData.margins);
					{
						ClippedImage bg = new ClippedImage(btn.getContext(), source);
						bg.setMargins(12, 12, 12, 12);
						btn.pressedContent = bg;
					}
					layout.addChild(btn, (byte) 2);
				}

				// Runs after all three buttons are added.
				layout.layoutContent();
			}

			this.setOverlay(dialog);
		} else if (cmd.equalsIgnoreCase("cmdLeft") && GameMain.settings.getHints() > 0) {
			// The branch runs only while hints > 0, so the stored count never drops below zero;
			// with 3 hints, 2 are stored and shown.
			final int hint = GameMain.settings.getHints() - 1;
			GameMain.settings.setHints(hint);

			this.hintLabel.setText("" + hint, Graphics.LEFT | Graphics.VCENTER);

			// Using a hint shows it on the board.
			this.panel.showHint();
		}
	}

	/**
	 * Acts only on event -5 from a PressableWidget inside the group named "dlgMenu".
	 */
	public final void onMessage(ActionGroup first, int eventCode, Object source) {
		if (first == null) {
			return;
		}
		final String name = first.getName();
		if (name.equalsIgnoreCase("dlgMenu")
				&& eventCode == -5 && source != null && source instanceof PressableWidget) {
			final View e = (PressableWidget) source;
			// Continue closes the menu and resumes the paused tasks.
			if (e.getName() == "btn_continue" ) {
				clearOverlay();
				Services.tasks.resume();
			}

			// Reset also resumes tasks, then resets the board.
			if (e.getName() == "btn_reset") {
				clearOverlay();
				Services.tasks.resume();
				this.panel.reset();
			} else if (e.getName() == "btn_home") {
				clearOverlay();
				Services.tasks.clear();
				MainCanvas.current.name = "mainscreen";
			}
		}
	}
}
