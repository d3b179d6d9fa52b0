/*
 * Runs the gear puzzle board. initBoard loads the level's windmills, houses and docks once, and
 * then pickUpAt, dragTo and release are called in that order to move units between the resource
 * tray and empty docks. Each placement or removal calls refresh: it clears every turning mode,
 * spreads motion outward from the windmill gears through touching placed units and onto house
 * units, and sends listener code 3 when every house unit turns. The held unit, hoverIndex and the
 * hint pair targetIndex/targetType are shared by the input methods and paint, and a timed task
 * with event 9 drives animation through onFired.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import start.core.Listener;
import start.core.MathUtil;
import start.core.Point;
import start.core.Rect;
import start.core.Services;

public final class BoardScreen extends EmptyScreen implements Callback, Listener
{
	/**
	 * Receives onDialogResult(this, 3) from refresh once every house unit is active; may stay
	 * null.
	 */
	protected Listener listener;
	/**
	 * Units currently sitting on docks. refresh only spreads motion through this list, so a unit
	 * must be in it to turn.
	 */
	private Vector     units;
	private Vector     windmills;
	private Vector     docks;
	private Vector     houses;
	private ClippedImage sky;
	private TiledBackground grass;
	private ClippedImage land;
	private ResourceBar   tray;
	/**
	 * Index into docks of the highlighted dock, or -1. paint skips that dock's normal paint and
	 * draws it highlighted instead.
	 */
	private int           hoverIndex;
	/**
	 * Unit held between pickUpAt and release, or null when nothing is held.
	 */
	private Unit          dragged;
	/**
	 * Hint target set by showHint and reset to -1 when a drag starts. targetType indexes
	 * GameData.gearTypes to size the hint circle in paint.
	 */
	private int           targetIndex;
	private int           targetType;

	public BoardScreen(Rect bounds)
	{
		super(bounds);
	}

	public void initBoard(LevelLoader loader)
	{
		this.hoverIndex  = -1;
		this.targetIndex = -1;
		this.targetType  = -1;
		this.sky         = new ClippedImage(new Rect(0, 0, 240, 70), "/sky1.png");
		this.grass       = new TiledBackground(new Rect(0, 54, 240, 16), "/grass.png", 16, 16);
		this.grass.setTileIndexes(GameData.grassTiles);
		this.land        = new ClippedImage(new Rect(0, 70, 240, 170), "/land.png");
		this.units       = new Vector();
		this.windmills      = loader.getSources();
		this.houses      = loader.getTargets();
		this.docks       = loader.getDocks();
		// Docks of type 1 come with their own unit, so it is registered here through placeUnit,
		// which also recomputes motion.
		for (int i = this.docks.size() - 1; i >= 0; i--) {
			Dock tile = (Dock)this.docks.elementAt(i);
			if (tile.getType() == 1) {
				Unit unit = tile.getUnit();
				placeUnit(unit, i);
			}
		}
		// The tray fills the bottom 50 pixels of this screen's area at full width.
		this.tray = new ResourceBar(new Rect(0, this.context.getBottom() - 50, this.context.width, 50));
		this.tray.setCounts(loader.getGearLayout());
		// Registers the repeating task whose event 9 reaches onFired and advances the animation
		// frames.
		Services.tasks.add(TimedTask.create(9, 100, null, this));
	}

	/**
	 * Scans docks from last to first and stops at the first grouped dock that is unsolved. A type
	 * 0 dock is unsolved if it is empty or its unit's level differs from the group id, and the
	 * hint type is then the group id. A type 1 dock is unsolved if its selected index differs from
	 * the group id; it is then set to the group id and the hint type is its unit's type. If
	 * nothing is found, the previous target stays.
	 */
	public void showHint()
	{
		Dock dock = null;
		for (int i = this.docks.size() - 1; i >= 0; i--) {
			dock = (Dock)this.docks.elementAt(i);
			if (dock.getGroupId() >= 0) {
				if (dock.getType() == 0) {
					Unit unit = dock.getUnit();
					if (unit == null || (unit != null && unit.getLevel() != dock.getGroupId())) {
						this.targetIndex = i;
						this.targetType  = dock.getGroupId();
						break;
					}
				} else if (dock.getType() == 1) {
					if (dock.getGroupId() != dock.getSelectedIndex()) {
						this.targetIndex = i;
						dock.setSelectedIndex(dock.getGroupId());
						this.targetType = dock.getUnit().getType();
						break;
					}
				}
			}
		}
	}

	/** Check whether the unit of every house is turning. */
	private boolean allHousesReady()
	{
		House house = null;
		for (int i = this.houses.size() - 1; i >= 0; i--) {
			house = (House)this.houses.elementAt(i);
			// A single idle house unit is enough to fail. With no houses at all, the method
			// returns true.
			if (!house.getUnit().isActive()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Outside the tray, picks the nearest placed unit whose squared distance is at most 400, which
	 * is 20 pixels. For example, units at 144 and 500 give the first, and the second is too far.
	 * Inside the tray, it takes a copy from the slot under x. Returns whether a unit is now held.
	 */
	public boolean pickUpAt(Point point, boolean useSmall)
	{
		this.dragged = null;
		if (!this.tray.getContext().containsPoint(point)) {
			Unit item = null;
			int  nearest = -1;
			float nearestDistance = 1000 * 1000;
			float distance = 0;
			for (int i = this.units.size() - 1; i >= 0; i--) {
				item = (Unit)this.units.elementAt(i);
				distance = MathUtil.distanceSquared(item.position, point);
				if (distance <= 400 && distance < nearestDistance) {
					nearestDistance = distance;
					nearest = i;
				}
			}
			if (nearest >= 0) {
				this.dragged = (Unit)this.units.elementAt(nearest);
				// Highlights the dock the unit came from.
				if (this.dragged.getIndex() >= 0) {
					this.hoverIndex = this.dragged.getIndex();
				}
				item = this.dragged;
				// Badged units stay listed and docked, and are only turned with their dock through
				// dragTo and release. Unbadged units are detached, and refresh recomputes motion
				// without them.
				if (!item.hasBadge()) {
					if (item.getIndex() >= 0) {
						Dock dock = (Dock)this.docks.elementAt(item.getIndex());
						dock.setUnit(null);
					}
					item.setIndex(-1);
					this.units.removeElement(item);
					refresh();
				}
				// Lifts the held unit 30 pixels. For a badged unit, this is also the unit that
				// stays on its dock.
				this.dragged.position.y -= 30;
			}
		} else {
			// takeUnit works in tray coordinates, so the tray origin is removed here and then
			// added back to the copy. useSmall adds the same 30-pixel lift.
			this.dragged = this.tray.takeUnit(point.x - this.tray.getContext().x);
			if (this.dragged != null) {
				// The slot count drops at once, and release adds it back through addUnit if the
				// drop misses.
				this.tray.removeUnit(this.dragged);
				this.dragged.position.x += this.tray.getContext().x;
				this.dragged.position.y += this.tray.getContext().y - (useSmall ? 30 : 0);
			}
		}
		if (this.dragged != null) {
			this.targetIndex = -1;
			this.targetType  = -1;
		}
		return this.dragged != null;
	}

	/**
	 * For a badged unit on a type 1 dock, the delta only decides which point the dock snaps to,
	 * and the unit itself is not moved. A free unit is shifted by x and y, which act as offsets,
	 * not a location. hoverIndex then becomes the nearest enabled empty type 0 dock within 20
	 * pixels, or -1.
	 */
	public void dragTo(int deltaX, int deltaY, int x, int y)
	{
		if (this.dragged == null) {
			return;
		}
		if (this.dragged.hasBadge() && this.dragged.getIndex() >= 0) {
			Dock dock = (Dock)this.docks.elementAt(this.dragged.getIndex());
			if (dock.getType() == 1) {
				Point location = this.dragged.position.copy();
				location.translate(deltaX, deltaY);
				dock.snapToNearest(location);
			}
		} else if (!this.dragged.hasBadge()) {
			this.dragged.position.translate(x, y);
			Point location = this.dragged.position;
			Dock tile = null;
			Unit unit = null;
			float minDist = 1000 * 1000;
			int   minPos  = -1;
			for (int i = this.docks.size() - 1; i >= 0; i--) {
				tile = (Dock)this.docks.elementAt(i);
				if (tile.getType() == 0) {
					unit = tile.getUnit();
					float d = 0;
					if (unit == null && tile.isEnabled()
							&& (d = MathUtil.distanceSquared(tile.position, location)) < minDist && d <= 400) {
						minDist = d;
						minPos  = i;
					}
				}
			}
			this.hoverIndex = minPos;
		}
	}

	public void release()
	{
		if (this.dragged == null) {
			return;
		}
		// A badged unit commits its dock's rotation and recomputes motion.
		if (this.dragged.hasBadge() && this.dragged.getIndex() >= 0) {
			Dock dock = (Dock)this.docks.elementAt(this.dragged.getIndex());
			if (dock.getType() == 1) {
				dock.moveToSelected();
				refresh();
			}
		} else if (!this.dragged.hasBadge()) {
			boolean placed = false;
			if (this.hoverIndex >= 0) {
				Point location = this.dragged.position;
				Dock tile = (Dock)this.docks.elementAt(this.hoverIndex);
				if (tile.getType() == 0 && tile.getUnit() == null) {
					if (tile.isNear(location)) {
						// A neutral unit is marked placed, so it does not return to the tray. The
						// gear chosen in the dialog is placed in the remembered slot instead.
						if (this.dragged.isLight() || this.dragged.isHeavy()) {
							placeUnit(this.dragged, this.hoverIndex);
						} else if (this.dragged.isNeutral()) {
							// The tray score limits how many heavy gears the dialog offers.
							GearSelectDialog dlg = new GearSelectDialog(MainCanvas.current.getScreen(), "dlgIronGears", new Rect(0, this.context.getCenter().y - 50, this.context.width, 100), this.tray.getScore());
							dlg.init();
							dlg.setListener(this);
							dlg.setSlot(this.hoverIndex);
							MainCanvas.current.getScreen().setOverlay(dlg);
						}
						placed = true;
					}
				}
			}
			this.hoverIndex = -1;
			// Any drop away from a free, near, empty type 0 dock gives the unit back to the tray.
			if (!placed) {
				this.tray.addUnit(this.dragged);
			}
		}
		this.dragged = null;
	}

	private void placeUnit(Unit unit, int index)
	{
		this.units.addElement(unit);
		unit.setIndex(index);
		Dock tile = (Dock)this.docks.elementAt(index);
		tile.setUnit(unit);
		Point location = tile.position.copy();
		unit.position = location;
		refresh();
	}

	/**
	 * Modes are cleared first so that motion is rebuilt from nothing. remains keeps growing across
	 * windmills, so each later windmill's pass also starts from every unit already reached, and a
	 * unit linked by an earlier pass is no longer in source.
	 */
	private void refresh()
	{
		for (int i = this.houses.size() - 1; i >= 0; i--) {
			House house = (House)this.houses.elementAt(i);
			house.getUnit().clearMode();
		}
		for (int i = this.units.size() - 1; i >= 0; i--) {
			Unit unit = (Unit)this.units.elementAt(i);
			unit.clearMode();
		}

		Vector remains = new Vector();
		Vector source  = new Vector();
		for (int i = this.units.size() - 1; i >= 0; i--) {
			source.addElement(this.units.elementAt(i));
		}
		for (int i = this.windmills.size() - 1; i >= 0; i--) {
			Unit gear = ((Windmill)this.windmills.elementAt(i)).getGear();
			remains.addElement(gear);
			propagate(remains, source);
		}
		applyHouses();
		if (allHousesReady()) {
			if (this.listener != null) {
				this.listener.onDialogResult(this, 3);
			}
		}
	}

	/**
	 * Spreads motion in rounds. In each round, every unit in source tries to link every unit still
	 * in others, and the ones linked move from others to source. It stops after a round that links
	 * none. A unit reached by two opposite turning gears in the same round receives both direction
	 * bits, giving mode 17, and is then inactive.
	 */
	private void propagate(Vector source, Vector others)
	{
		do {
			Vector delta = new Vector();
			for (int i = source.size() - 1; i >= 0; i--) {
				Unit current = (Unit)source.elementAt(i);
				for (int j = others.size() - 1; j >= 0; j--) {
					Unit other = (Unit)others.elementAt(j);
					if (current.linkWith(other)) {
						delta.addElement(other);
					}
				}
			}
			if (delta.size() <= 0) {
				break;
			}
			for (int i = 0; i < delta.size(); i++) {
				Unit other = (Unit)delta.elementAt(i);
				source.addElement(other);
				others.removeElement(other);
			}
		} while (true);
	}

	/**
	 * House units are never in the propagate lists, so only this step can start them turning: each
	 * active placed unit tries to link every house unit.
	 */
	private void applyHouses()
	{
		Unit house = null;
		Unit item = null;
		for (int i = this.houses.size() - 1; i >= 0; i--) {
			house = ((House)this.houses.elementAt(i)).getUnit();
			for (int j = this.units.size() - 1; j >= 0; j--) {
				item = (Unit)this.units.elementAt(j);
				if (item.isActive()) {
					item.linkWith(house);
				}
			}
		}
	}

	/**
	 * Back to front: sky, land, windmills, houses, grass, docks other than the hovered one, tray,
	 * placed units, held unit, hover highlight, then the hint.
	 */
	public void paint(Graphics gfx)
	{
		super.paint(gfx);
		this.sky.paint(gfx);
		this.land.paint(gfx);

		for (int i = this.windmills.size() - 1; i >= 0; i--) {
			Windmill elem = (Windmill)this.windmills.elementAt(i);
			elem.paint(gfx);
		}
		for (int i = this.houses.size() - 1; i >= 0; i--) {
			House elem = (House)this.houses.elementAt(i);
			elem.paint(gfx);
		}
		this.grass.paint(gfx);

		Dock tile = null;
		for (int i = this.docks.size() - 1; i >= 0; i--) {
			tile = (Dock)this.docks.elementAt(i);
			if (i != this.hoverIndex) {
				tile.paint(gfx);
			}
		}
		this.tray.paint(gfx);

		int n = this.units.size();
		Unit source = null;
		for (int i = 0; i < n; i++) {
			source = (Unit)this.units.elementAt(i);
			if (source != null) {
				source.paint(gfx);
			}
		}
		if (this.dragged != null) {
			this.dragged.paint(gfx);
		}
		// Draw the hover state at tile
		if (this.hoverIndex >= 0) {
			tile = (Dock)this.docks.elementAt(this.hoverIndex);
			tile.draw(gfx, true);
		}
		if (this.targetIndex >= 0 || this.targetType >= 0) {
			tile = (Dock)this.docks.elementAt(this.targetIndex);
			tile.draw(gfx, true);
			GearType gType = GameData.gearTypes[this.targetType];
			int r = gType.frameSize;
			gfx.setColor(0x999999);
			Point location = tile.position;
			if (tile.getType() == 1) {
				location = tile.getCurrentPoint();
			}
			// r << 1 is the diameter; for example, frameSize 12 gives a 24-pixel grey circle
			// centred on the dock point, or on the current point for type 1 docks.
			gfx.drawArc(location.x - r, location.y - r, r << 1, r << 1, 0, 360);
		}
	}

	public void onFired(int event, long timestamp)
	{
		// Placed units animate only while active, but windmills and houses advance on every tick.
		if (event == 9) {
			for (int i = this.units.size() - 1; i >= 0; i--) {
				Unit unit = (Unit)this.units.elementAt(i);
				if (unit != null && unit.isActive()) {
					unit.advanceFrame();
				}
			}
			for (int i = this.windmills.size() - 1; i >= 0; i--) {
				Windmill group = (Windmill)this.windmills.elementAt(i);
				group.advanceFrame();
			}
			for (int i = this.houses.size() - 1; i >= 0; i--) {
				House house = (House)this.houses.elementAt(i);
				house.animate();
			}
		}
	}

	public void onDialogResult(Object source, int code)
	{
		Widget dlg = (Widget)source;
		if (dlg.getName() == "dlgIronGears") {
			// FIRE, -5 and -6 all confirm and -7 cancels; any other code leaves the overlay open.
			// Removing a heavy gear lowers the tray score by its type minus 5, so type 8 costs 3.
			if (code == Canvas.FIRE || code == -5 || code == -6) {
				GearSelectDialog gearsDlg = (GearSelectDialog)source;
				Unit gear = gearsDlg.getSelectedOption();
				placeUnit(gear, gearsDlg.getSlot());
				this.tray.removeUnit(gear);
				MainCanvas.current.getScreen().clearOverlay();
			} else if (code == -7) {
				MainCanvas.current.getScreen().clearOverlay();
			}
		}
	}
}
