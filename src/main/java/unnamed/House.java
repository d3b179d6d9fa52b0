/*
 * A house is an image drawn bottom-centred at its position plus a type 1 unit at the same point.
 * refresh links turning gears into that unit, and animate turns it. If the image fails to load,
 * paint draws nothing, not even the unit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Point;

public final class House extends Sprite
{
	private Image image;
	private Unit  unit;

	public Unit getUnit()
	{
		return this.unit;
	}

	public void animate()
	{
		this.unit.advanceFrame();
	}

	public void paint(Graphics gfx)
	{
		if (this.image == null) {
			return;
		}
		gfx.drawRegion(this.image, 0, 0, this.image.getWidth(), this.image.getHeight(), 0, this.position.x, this.position.y, Graphics.BOTTOM | Graphics.HCENTER);
		this.unit.paint(gfx);
	}

	/** Create a house sprite. */
	public static House create(Point point)
	{
		House house    = new House();
		house.position = point;
		house.unit     = Unit.create(1, point);
		// 17 is 0x11, so only the 0x10 and 0x1 quadrants are drawn, both anchored to the top and
		// so hanging below the point.
		house.unit.setFlags(17);
		try {
			house.image = Image.createImage("/house.png");
		} catch (Exception e) {
		}
		return house;
	}
}
