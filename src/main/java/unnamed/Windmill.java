/*
 * A windmill sprite: the body image is drawn bottom-centred on position, then one 25x25 blade
 * frame is drawn four times, at 0, 90, 180 and 270 degrees, about bladePivot at the top of the
 * body. The windmill owns a gear Unit at the same position, which advanceFrame steps and paint
 * draws together with the blades. create chooses one of three image sets by type.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import start.core.Point;
import start.core.Rect;

public final class Windmill extends Sprite {

	private Image bodyImage;
	
	private Image bladesImage;
	
	// truc cua canh quat
	private Point bladePivot;

	// khung hinh hien tai cua canh quat
	private byte frameIndex = 0;

	private Unit gear;

	// the windmill's own gear, which turns the board's gears
	public final Unit getGear() {
		return this.gear;
	}
	
	/**
	 * The blade frame cycles 0, 1, 2, 3, 0, and the gear steps once on every call.
	 */
	public final void advanceFrame() {
		this.frameIndex ++;
		if (this.frameIndex >= 4) {
			this.frameIndex = 0;
		}

		this.gear.advanceFrame();
	}

	public final void paint(Graphics g) {
		// Draws nothing if either image failed to load in create.
		if (this.bladesImage == null || this.bodyImage == null) {
			return;
		}
		// ve than
		g.drawRegion(this.bodyImage, 0, 0, this.bodyImage.getWidth(), this.bodyImage.getHeight(), 0,
				this.position.x, this.position.y, Graphics.BOTTOM | Graphics.HCENTER);

		// ve canh quat
		 int index = this.frameIndex * 25;
		 // index picks the frame in the blade strip (frame 2 gives x = 50); p is the top of the
		 // body, e.g. y 290 with a 60-pixel body gives 230.
		 Point p = new Point(this.position.x, this.position.y - this.bodyImage.getHeight());
		 // mỗi cánh xoay 4 lần để tạo 4 cánh (0, 90, 180, 270 độ)
		 for (int d = 0; d < 4; d ++) {
			 byte trans = 0;
			 if (d == 0) {
				 trans = javax.microedition.lcdui.game.Sprite.TRANS_NONE;
			 } else if (d == 1) {
				 trans = javax.microedition.lcdui.game.Sprite.TRANS_ROT90;
			 } else if (d == 2) {
				 trans = javax.microedition.lcdui.game.Sprite.TRANS_ROT180;
			 } else {
				 trans = javax.microedition.lcdui.game.Sprite.TRANS_ROT270;
			 }
			 // ve
			 ElementList.drawRotatedRegion(g, p, this.bladePivot, this.bladesImage, new Rect(index, 0, 25, 25), trans);
		 }
		 
		// the gear
		this.gear.paint(g);
	}

	/**
	 * Types 1 and 2 choose their own images; any other value, 0 included, uses set 1.
	 */
	public static Windmill create(int type, Point position) {
		Windmill windmill = new Windmill();
		windmill.position = position;

		// the windmill's gear
		windmill.gear = Unit.create(1, position);
		// The gear is created at the windmill's position and gets its flags and mode before the
		// images load.
		windmill.gear.setFlags(17);
		windmill.gear.addMode(true);

		// If any image load throws, the rest are skipped and left null, so paint draws nothing.
		try {
			if (type == 1) {
				windmill.bodyImage = Image.createImage("/windmillA2.png");
				windmill.bladesImage = Image.createImage("/windmillX2.png");
				windmill.bladePivot = GameData.anchorB;
			} else if (type == 2) {
				windmill.bodyImage = Image.createImage("/windmillA3.png");
				windmill.bladesImage = Image.createImage("/windmillX3.png");
				windmill.bladePivot = GameData.anchorC;
			} else {
				windmill.bodyImage = Image.createImage("/windmillA1.png");
				windmill.bladesImage = Image.createImage("/windmillX1.png");
				windmill.bladePivot = GameData.anchorA;
			}
		} catch (Exception e) {}

		return windmill;
	}
}
