/*
 * Draws digit strings from a font image. In the image's top pixel row, a marker color marks where
 * each glyph starts; a glyph reaches to the next marker or the image edge, and it is drawn from
 * row 1 down. toIndices maps '0' to '9' onto glyph indices, measure adds up their widths, and
 * drawIndices shifts the position by the anchor flags and then draws glyphs left to right.
 */
package start.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteFont extends TextRenderer
{
	private int height;
	private int[] glyphX;
	private byte[] glyphWidth;
	private Image image;

	public static SpriteFont create(String imageSource, int markerColor)
	{
		try {
			// 区切り色は常に0xFFFF0000を使う
			return new SpriteFont(Image.createImage(imageSource), -65536);
		}
		catch (Exception e) {
			return null;
		}
	}

	private SpriteFont(Image imagesource, int markerColor)
	{
		try {
			image = imagesource;
			// 1行目は区切り用なので文字の高さに含めない
			height = image.getHeight() - 1;

			// 1行目(Y=0)を走査して区切り色の位置を探す
			int[] rgb_line = new int[imagesource.getWidth()];
			imagesource.getRGB(rgb_line, 0, rgb_line.length, 0, 0, rgb_line.length, 1);

			Vector vector = new Vector();
			for (int i = 0; i < rgb_line.length; i++)
			{
				if (rgb_line[i] == markerColor) {
					vector.addElement(new Integer(i));
				}
			}

			int vectorSize = vector.size() - 1;
			// スプライトを切り抜く座標を作る．
			glyphX = new int[vector.size()];
			// スプライトされた領域を参照しやすくするため，記録しておく．
			glyphWidth = new byte[vector.size()];

			int end = imagesource.getWidth();
			// Goes from the last marker to the first so each width is the gap to the following
			// marker: markers at 0, 6 and 13 in a 20 px image give widths 6, 7 and 7.
			for (int i = vectorSize; i >= 0; --i)
			{
				int value = (Integer)vector.elementAt(i);
				glyphX[i] = value;
				glyphWidth[i] = (byte)(end - value);
				end = value;
			}
		}
		catch (Exception e) {
		}
	}

	public final int getHeight()
	{
		return height;
	}

	public final int[] toIndices(String text)
	{
		char[] text_bytes = text.toCharArray();
		char c;
		int[] indices = new int[text_bytes.length];
		for (int i = text_bytes.length-1; i>=0; --i) {
			c = text_bytes[i];
			// Any character that is not a digit keeps index 0, so it is drawn as glyph 0.
			if (c != '\n' && '0' <= c && c <= '9') {
				indices[i] = c - '0';
			}
		}
		return indices;
	}

	public final int measure(int[] indices)
	{
		int width = 0;
		for (int i = indices.length-1; i>=0; --i) {
			width += glyphWidth[indices[i]];
		}
		return width;
	}
	
	public final void drawIndices(Graphics g, int[] indices, int x, int y, int alignment)
	{
		// 横方向の揃え
		if ((alignment & Graphics.HCENTER) != 0)
		{
			// Shifts left by half the measured width, rounded, so a width of 25 moves x by 13.
			x -= MathUtil.round(measure(indices) * 0.5f);
		}
		else if ((alignment & Graphics.RIGHT) != 0)
		{
			x -= measure(indices);
		}
		
		// 縦方向の揃え
		if	((alignment & Graphics.VCENTER) != 0)
		{
			y -= (height >> 1);
		}
		else if ((alignment & Graphics.BOTTOM) != 0)
		{
			y -= (height);
		}
		for (int index : indices) {
			// Source y 1 skips the marker row, and height already excludes that row.
			g.drawRegion(image, glyphX[index], 1, glyphWidth[index], height, 0, x, y, Graphics.TOP|Graphics.LEFT);
			x += glyphWidth[index];
		}
	}

	public final void drawText(Graphics g, String text, int x, int y, int alignment)
	{
		drawIndices(g, toIndices(text), x, y, alignment);
	}
}
