/*
 * Draws a fixed village backdrop: background, ground strip, house, windmill and the bottom command
 * bar image, with 290 as the ground line. The constructor registers a timed task with id 12 and a
 * period of 100 whose callback turns the windmill one frame. stopAnimation removes tasks by that
 * id, so screens that create this scene call it from saveState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Point;
import start.core.Rect;
import start.core.Services;

public final class VillageScene extends View implements Callback {

	/**
	 * nền
	 */
	private ClippedImage background;
	
	/**
	 * đất nền trước
	 */
	private AnchoredImage bottomBar;

	private House house;
	
	private Windmill windmill;
	
	/**
	 * thanh lệnh ở dưới màn hình
	 */
	private AnchoredImage cmdBar;

	public VillageScene(Rect context) {
		super(context);

		// tạo nền
		this.background = new ClippedImage(new Rect(0, 0, this.context.width, 290), "/bg.png");
		// 43 pixels high from 247, so the strip ends at the 290 ground line.
		this.bottomBar = new AnchoredImage(new Rect(0, 247, this.context.width, 43), "/bg_bottom.png");
		
		// nhà
		this.house = House.create(new Point(70, 290));
		this.house.getUnit().setFlags(0);
		
		// cối xay gió
		this.windmill = Windmill.create(0, new Point(160, 290));
		this.windmill.getGear().setFlags(0);

		// border góc dưới của game
		this.cmdBar = new AnchoredImage(new Rect(0, 290, this.context.width, 30), "/cmdbar.png");

		// chạy cối
		{
			// timertask
			TimedTask task = TimedTask.create(WINDMILL_ANIME_TASK, 100, null, this);
			Services.tasks.add(task);
		}
	}

	// dừng hoạt ảnh cối xay
	public static void stopAnimation() {
		// Static: it removes by id alone, so it also hits MapScreen's task, which uses the same
		// id.
		Services.tasks.removeById(WINDMILL_ANIME_TASK);
	}

	/**
	 * Painted back to front; the command bar image comes last and covers anything below 290.
	 */
	public final void paint(Graphics g) {
		this.background.paint(g);
		this.bottomBar.paint(g);
		this.house.paint(g);
		this.windmill.paint(g);
		this.cmdBar.paint(g);
	}

	/**
	 * id and elapsed are ignored; each firing is one windmill step.
	 */
	public final void onFired(int id, long elapsed) {
		this.windmill.advanceFrame();
	}

	private static final int WINDMILL_ANIME_TASK = 12;

}
