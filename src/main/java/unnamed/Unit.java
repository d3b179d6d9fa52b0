/*
 * Each unit takes its radius and image from GameData.gearTypes by type. Two units mesh when the
 * gap between their centres is within 2 of the sum of their radii, and linkWith then gives the
 * other unit the opposite direction bit. mode collects bits from every linked neighbour, so only a
 * unit driven in exactly one direction is active. paint builds the gear from up to four rotated
 * copies of one frame, chosen by the flag bits.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.MathUtil;
import start.core.Point;

/**
 * A gear piece. Type below 5 is light, 5 is neutral, above 5 is heavy; mode holds direction bits 1
 * and 16, and frame is the animation frame 0 to 3.
 */
public final class Unit extends Sprite
{
	private byte  type;
	private Image image;
	private int    flags;
	private int    radius;
	private byte   state   = 0;
	protected int  index   = -1;
	private byte   mode;
	private Image  badge;

	public Unit()
	{
		// 0x1111 sets all four quadrant bits, so a default unit draws a full gear.
		this.flags = 0x1111;
	}

	public Unit copy()
	{
		Unit unit  = new Unit();
		unit.frame = this.frame;
		unit.position = this.position.copy();
		unit.type     = this.type;
		unit.image    = this.image;
		unit.flags    = this.flags;
		unit.radius   = this.radius;
		unit.state    = this.state;
		unit.index    = this.index;
		unit.mode     = this.mode;
		unit.badge    = this.badge;
		return unit;
	}

	public boolean hasBadge()
	{
		return this.badge != null;
	}

	public int getIndex()
	{
		return this.index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public void clearMode()
	{
		this.mode = 0;
	}

	public void addMode(boolean neg)
	{
		// true adds 1 and false adds 16. A unit given both ends up with 17, which isActive
		// rejects.
		this.mode |= neg ? 1 : 16;
	}

	public boolean isActive()
	{
		return this.mode == 1 || this.mode == 16;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public byte getType()
	{
		return this.type;
	}

	/** Get whether the value of this unit is light. */
	public boolean isLight()
	{
		return this.type < 5;
	}

	/** Get whether the value of this unit is neutral. */
	public boolean isNeutral()
	{
		return this.type == 5;
	}

	/** Get whether the value of this unit is heavy. */
	public boolean isHeavy()
	{
		return this.type > 5;
	}

	public int getLevel()
	{
		if (this.type < 5) {
			return this.type;
		}
		if (this.type > 5) {
			// Heavy types 6 to 10 map to levels 0 to 4; neutral is level 0.
			return this.type - 5 - 1;
		}
		return 0;
	}

	public boolean containsPoint(Point point)
	{
		float dist = MathUtil.distanceSquared(this.position, point);
		return dist <= this.radius * this.radius;
	}

	public boolean linkWith(Unit unit)
	{
		double dist  = MathUtil.distance(this.position, unit.position);
		// Example: radii 10 and 12 with centres 23 apart give delta 1 and mesh; 25 apart gives 3
		// and they do not.
		double delta = Math.abs(this.radius + unit.radius - dist);
		if (delta <= 2 && isActive()) {
			// The direction flips: mode 1 gives the other unit 16, and mode 16 gives it 1.
			unit.addMode(this.mode != 1);
			return true;
		}
		return false;
	}

	public void advanceFrame()
	{
		// Mode 1 steps forward and any other mode steps back, wrapping between 3 and 0.
		if (this.mode == 1) {
			this.frame++;
			if (this.frame >= 4) {
				this.frame = 0;
			}
		} else {
			this.frame--;
			if (this.frame < 0) {
				this.frame = 3;
			}
		}
	}

	public void paint(Graphics gfx)
	{
		if (this.image == null) {
			return;
		}
		GearType gType = GameData.gearTypes[this.type];
		if (isNeutral()) {
			gfx.drawRegion(this.image, 0, 0, gType.frameSize, gType.frameSize, 0, position.x, position.y, Graphics.VCENTER|Graphics.HCENTER);
		} else {
			int frameX  = 0;
			if (isActive()) {
				// Only active units show animation; others always show frame 0.
				frameX  = this.frame * gType.frameSize;
			}
			// each flag bit draws one transformed quadrant around the position
			if ((this.flags & 0x1000) != 0) {
				gfx.drawRegion(this.image, frameX, 0, gType.frameSize, gType.frameSize, 0, this.position.x, this.position.y, Graphics.BOTTOM|Graphics.RIGHT);
			}
			if ((this.flags & 0x100) != 0) {
				gfx.drawRegion(this.image, frameX, 0, gType.frameSize, gType.frameSize, javax.microedition.lcdui.game.Sprite.TRANS_ROT90, this.position.x, this.position.y, Graphics.BOTTOM|Graphics.LEFT);
			}
			if ((this.flags & 0x10) != 0) {
				gfx.drawRegion(this.image, frameX, 0, gType.frameSize, gType.frameSize, javax.microedition.lcdui.game.Sprite.TRANS_ROT180, this.position.x, this.position.y, Graphics.TOP|Graphics.LEFT);
			}
			if ((this.flags & 0x1) != 0) {
				gfx.drawRegion(this.image, frameX, 0, gType.frameSize, gType.frameSize, javax.microedition.lcdui.game.Sprite.TRANS_ROT270, this.position.x, this.position.y, Graphics.TOP|Graphics.RIGHT);
			}
			if (this.badge != null) {
				gfx.drawRegion(this.badge, 40, 0, 10, 10, 0, this.position.x, this.position.y, Graphics.VCENTER|Graphics.HCENTER);
			}
		}
	}

	/** Create a unit sprite */
	public static Unit create(int type, Point position)
	{
		return createWithBadge(type, position, false);
	}
		
	public static Unit createWithBadge(int type, Point position, boolean showBadge)
	{
		Unit unit    = new Unit();
		// type indexes GameData.gearTypes, so it must lie within that array.
		GearType gType = GameData.gearTypes[type];
		unit.type     = (byte)type;
		unit.image    = ImageCache.load(gType.imagePath, (byte) 1);
		unit.radius   = gType.radius;
		unit.position = position;
		if (showBadge) {
			unit.badge = ImageCache.load("/dock.png", (byte) 1);
		}
		return unit;
	}
}
