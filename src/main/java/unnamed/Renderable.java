package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something that can draw itself into a rectangle.
 */
public interface Renderable
{
	/**
	 * Draws the object within the given bounds.
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	void paint( Graphics g, int x, int y, int width, int height );
}
