/*
 * init must run before keyPressed, clickAt or paint, because it builds the options, the cursor and
 * the button bar. Keys move optionIndex through the options with wraparound and move the cursor
 * frame onto the chosen gear. Taps are hit-tested in dialog-local coordinates, and results go to
 * the listener if one is set, otherwise to the controller. paint draws the cursor and the options
 * translated into the dialog's coordinates.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import start.core.Point;
import start.core.Rect;

/**
 * Overlay dialog that lets the player pick one heavy gear (types 6 to 10) that the score allows
 * for a dock slot; the chosen option is reported through the listener or the controller.
 */
public final class GearSelectDialog extends ActionGroup
{
	private CommandBar  buttons;
	/**
	 * Score passed in by the caller; it sets how many options are built.
	 */
	private int         score;
	private Vector      options;
	private int         optionIndex = 0;
	private ClippedImage cursor;
	/**
	 * Dock index stored for the caller and read back through getSlot when the result arrives.
	 */
	private int         slot;

	public GearSelectDialog(GameScene screen, String name, Rect bounds, int score)
	{
		super(screen, name, bounds, (byte) 1);
		this.score = score;
	}

	public void init()
	{
		int dlgWidth  = this.context.width;
		int buttonY   = 0;
		int btnHeight = 30;
		// The bar sits at the top of the dialog, 30 pixels tall.
		this.buttons  = new CommandBar(new Rect(0, buttonY, dlgWidth, btnHeight), "select", null, "cancel");
		this.options  = new Vector();
		
		// Dialog-relative x positions for up to five options, all at y 40.
		int[] posX = new int[] { 20, 50, 90, 140, 200 };
		// One option per point of score, at most five; with a score of 2 only types 6 and 7
		// are offered. A score below 1 leaves the list empty, and the elementAt call below
		// then throws.
		for (int i = 0; i < 5 && this.score >= i + 1; i++) {
			// i + 6 gives types 6 to 10, all heavy.
			Unit option  = Unit.create(i + 6, new Point(posX[i], 40));
			this.options.addElement(option);
		}
		
		Unit option = (Unit)this.options.elementAt(this.optionIndex);
		GearType gType = GameData.gearTypes[option.getType()];
		// The cursor is a square of side 2 * frameSize centred on the first option.
		Rect bounds = new Rect(option.position.x - gType.frameSize, option.position.y - gType.frameSize, gType.frameSize << 1, gType.frameSize << 1);
		this.cursor = new ClippedImage(bounds, "/menu_solid.png");
		this.cursor.setMargins(8, 8, 8, 8);
		
		addChild(this.buttons, (byte) 3);
		layout();
		
		ClippedImage skin = new ClippedImage(this.context, "/dialog.jpg");
		skin.setMargins(0, 5, 0, 5);
		this.content = skin;
	}
	
	public int getSlot()
	{
		return this.slot;
	}
	
	public void setSlot(int slot)
	{
		this.slot = slot;
	}
	
	public Unit getSelectedOption()
	{
		return (Unit)this.options.elementAt(this.optionIndex);
	}

	public Widget keyPressed(int keyCode, int gameAction)
	{
		Widget widget = this;
		switch (gameAction) {
		case Canvas.UP:
		case Canvas.LEFT: {
			// Moving back from the first option wraps to the last, and moving forward from the
			// last wraps to 0.
			this.optionIndex--;
			if (this.optionIndex < 0) {
				this.optionIndex = this.options.size() - 1;
			}
			Unit option = (Unit)this.options.elementAt(this.optionIndex);
			GearType gType = GameData.gearTypes[option.getType()];
			this.cursor.setContext(new Rect(option.position.x - gType.frameSize, option.position.y - gType.frameSize, gType.frameSize << 1, gType.frameSize << 1));
			break;
		}
		case Canvas.DOWN:
		case Canvas.RIGHT: {
			this.optionIndex++;
			if (this.optionIndex >= this.options.size()) {
				this.optionIndex = 0;
			}
			Unit option = (Unit)this.options.elementAt(this.optionIndex);
			GearType gType = GameData.gearTypes[option.getType()];
			this.cursor.setBounds(option.position.x - gType.frameSize, option.position.y - gType.frameSize, gType.frameSize << 1, gType.frameSize << 1);
			break;
		}
		default:
			widget = super.keyPressed(keyCode, gameAction);
			break;
		}
		return widget;
	}

	/**
	 * Coordinates are made relative to the dialog before hit testing. Button names map to result
	 * codes -6, -5 and -7, and a tap on a gear maps to FIRE.
	 */
	public Widget clickAt(int x, int y)
	{
		if (!this.context.contains(x, y)) {
			return null;
		}
		// Options and buttons are laid out relative to the dialog, so the tap is shifted into that
		// space.
		int ox = x - this.context.x;
		int oy = y - this.context.y;
		View elem;
		if ((elem = this.buttons.clickAt(ox, oy)) != null) {
			String name = elem.getName();
			if (this.listener != null) {
				if (name.equalsIgnoreCase("cmdLeft")) {
					this.listener.onDialogResult(this, -6);
				} else if (name.equalsIgnoreCase("cmdCenter")) {
					this.listener.onDialogResult(this, -5);
				} else if (name.equalsIgnoreCase("cmdRight")) {
					this.listener.onDialogResult(this, -7);
				}
			} else if (name.equalsIgnoreCase("cmdLeft")) {
				controller.onMessage(this, -6, null);
			} else if (name.equalsIgnoreCase("cmdCenter")) {
				controller.onMessage(this, -5, null);
			} else if (name.equalsIgnoreCase("cmdRight")) {
				controller.onMessage(this, -7, null);
			}
			return this;
		}
		for (int i = this.options.size() - 1; i >= 0; i--) {
			Unit opt;
			// The hit test uses each gear's radius, and a hit selects and confirms at once.
			if ((opt = (Unit)this.options.elementAt(i)).containsPoint(new Point(ox, oy))) {
				this.optionIndex = i;
				if (this.listener != null) {
					this.listener.onDialogResult(this, Canvas.FIRE);
				} else {
					controller.onMessage(this, Canvas.FIRE, null);
				}
				break;
			}
		}
		return this;
	}

	public void paint(Graphics gfx)
	{
		super.paint(gfx);
		// The caller's clip is saved so that it can be restored after drawing clipped to the
		// dialog.
		int x = gfx.getClipX();
		int y = gfx.getClipY();
		int w = gfx.getClipWidth();
		int h = gfx.getClipHeight();
		gfx.clipRect(this.context.x, this.context.y, this.context.width, this.context.height);
		gfx.translate(this.context.x, this.context.y);
		this.cursor.paint(gfx);
		for (int i = this.options.size() - 1; i >= 0; i--) {
			Unit opt = (Unit)this.options.elementAt(i);
			opt.paint(gfx);
		}
		gfx.translate(-this.context.x, -this.context.y);
		gfx.setClip(x, y, w, h);
	}
}
