package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Point;
import start.core.Rect;
import start.core.Services;

/**
 * Split screen: village scene on the top half and dialog backdrop on the bottom half.
 */
public final class MapScreen extends View implements Callback {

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
	 * nền hộp thoại ở nửa dưới màn hình
	 */
	private ClippedImage dialogBackground;

	private AnchoredImage lightImage;

	public MapScreen(Rect rect) {
		super(rect);

		// Everything scales to half the screen: for a 320-pixel height, the ground sits at 277 and
		// the dialog starts at 160.
		int h = rect.height / 2;
		// tạo nền
		this.background = new ClippedImage(new Rect(0, 0, this.context.width, h), "/bg.png");
		this.bottomBar = new AnchoredImage(new Rect(0, h - 43, this.context.width, 43), "/bg_bottom.png");

		// tạo ánh sáng 
		this.lightImage = new AnchoredImage(new Rect(0, 0, this.context.width, h), "/light2village.png");
		// The light overlay spans the whole top half and is drawn after the ground, before house
		// and windmill.
		this.lightImage.anchor = Graphics.HCENTER | Graphics.VCENTER;		
		
		// nhà
		this.house = House.create(new Point(70, h));
		this.house.getUnit().setFlags(0);
		
		// cối xay gió
		this.windmill = Windmill.create(0, new Point(160, h));
		this.windmill.getGear().setFlags(0);

		this.dialogBackground = new ClippedImage(new Rect(0, h, this.context.width, h), "/dialog.jpg");
		// The dialog image is stretched with 4-pixel top and bottom margins for the bottom half.
		this.dialogBackground.setMargins(0, 4, 0, 4);

		// chạy cối
		{
			// timertask
			TimedTask task = TimedTask.create(WINDMILL_ANIME_TASK, 100, null, this);
			Services.tasks.add(task);
		}
	}

	public final void paint(Graphics g) {
		this.background.paint(g);
		// Drawn before the ground so the ground strip stays on top at the seam.
		this.dialogBackground.paint(g);
		this.bottomBar.paint(g);
		this.lightImage.paint(g);
		this.house.paint(g);
		this.windmill.paint(g);
	}

	// timer
	public final void onFired(int id, long elapsed) {
		this.windmill.advanceFrame();
	}

	/**
	 * Shares id 12 with VillageScene, so VillageScene.stopAnimation also cancels this task.
	 */
	private static final int WINDMILL_ANIME_TASK = 12;

}
