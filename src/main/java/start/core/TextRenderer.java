/*
 * Base renderer whose methods do nothing and return 0 or null; SpriteFont overrides every method
 * with image-based drawing.
 */
package start.core;

import javax.microedition.lcdui.Graphics;

public class TextRenderer
{
	public int getHeight() { return 0; }
	public int[] toIndices(String s) { return null; }
	public int measure(int[] indices) { return 0; }
	public void drawIndices(Graphics g, int[] indices, int x, int y, int alignment) {}
	public void drawText(Graphics g, String text, int x, int y, int alignment) {}
}
