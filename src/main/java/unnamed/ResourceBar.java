package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Point;
import start.core.Rect;
import start.core.SpriteFont;

/**
 * Bottom tray with six slots: light types 0 to 4 in slots 0 to 4, and slot 5 holding a score that
 * heavy gears add into.
 */
public final class ResourceBar extends View
{
	/** The width of each item. */
	private byte  slotWidth;
	private Image background;
	private Unit[] units;
	private int[]  counts;

	public ResourceBar(Rect bounds)
	{
		super(bounds);
	}

	/** Set the item count of resources. */
	public void setCounts(int[] counts)
	{
		this.background = ImageCache.load("/bg_tool.png");
		// Each slot is a sixth of the width; the value is cast to a byte, so slots wider than 127
		// pixels wrap.
		this.slotWidth  = (byte)(this.context.width / 6);
		this.units = new Unit[6];
		this.counts = new int[6];
		int[] slotX = new int[] { 20, 60, 105, 150, 195, 225 };
		int[] slotY = new int[] { 20,  25,  30,  35,  40,  30 };
		// Every slot gets a unit, so one whose count starts at zero can still be raised and
		// painted; counts longer than six would overflow the fixed arrays.
		for (int i = 0; i < counts.length; i++) {
			int value = counts[i];
			Point point = new Point(slotX[i], slotY[i]);

			Unit unit = Unit.create(i, point);
			this.units[i] = unit;
			this.counts[i] = value;
		}
	}

	public int getScore()
	{
		return this.counts[5];
	}

	public void addUnit(Unit unit)
	{
		int value = unit.getType();
		if (unit.isHeavy()) {
			// Heavy gears add or remove their type minus 5, so a type 7 changes the score by 2.
			// Neutral gears leave every count unchanged.
			value -= 5;
			this.counts[5] += value;
		} else if (unit.isLight()) {
			this.counts[value]++;
		}
	}

	public void removeUnit(Unit unit)
	{
		int value = unit.getType();
		if (unit.isHeavy()) {
			value -= 5;
			this.counts[5] -= value;
		} else if (unit.isLight()) {
			this.counts[value]--;
		}
	}

	/** Take a copy of the unit in the slot at the given x offset. */
	public Unit takeUnit(int x)
	{
		Unit unit = null;
		// Slot is chosen from the x offset; x of 85 with 40-pixel slots picks slot 2.
		int index = x / this.slotWidth;
		if (this.counts[index] > 0) {
			unit = this.units[index].copy();
		}
		return unit;
	}

	public void paint(Graphics gfx)
	{
		int x = gfx.getClipX();
		int y = gfx.getClipY();
		int w = gfx.getClipWidth();
		int h = gfx.getClipHeight();
		gfx.clipRect(this.context.x, this.context.y, this.context.width, this.context.height);
		gfx.translate(this.context.x, this.context.y);
		
		int dy = 0;
		int dx = 0;
		SpriteFont font = GameMain.numberFont;
		int blkw = this.background.getWidth();
		for (int i = 0, n = this.counts.length; i < n; i++) {
			gfx.drawImage(this.background, dx, dy, Graphics.LEFT|Graphics.TOP);
			if (this.counts[i] > 0) {
				Unit unit = this.units[i];
				unit.paint(gfx);
				font.drawText(gfx, "" + this.counts[i], dx + 2, dy, Graphics.LEFT|Graphics.TOP);
			}
			dx += blkw;
		}
		gfx.translate(-this.context.x, -this.context.y);
		gfx.setClip(x, y, w, h);
	}
}
