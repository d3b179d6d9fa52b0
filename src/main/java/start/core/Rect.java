/*
 * Mutable integer rectangle given by its top-left corner and size, with edge, center, point-inside
 * and overlap tests.
 */
package start.core;

// ********************************************************
// 整数の矩形を保持
// ********************************************************
public final class Rect
{
	// 左上座標と幅，高さ
	public int x;		
	public int y;		
	public int width;	
	public int height;	

	// コンストラクタ
	public Rect()
	{
		this(0, 0, 0, 0);
	}
	
	public Rect(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	// 内部座標をコピーした矩形を返す
	public final Rect copy()
	{
		return new Rect(x, y, width, height);
	}

	// 右下座標を取得する
	public final int getRight() { return x + width; }
	public final int getBottom() { return y + height; }
	// 中心地座標を取得する
	public final Point getCenter()
	{
		// The shift halves the size and rounds down, so x 10 with width 5 gives a center x of 12.
		return new Point(x + (width >> 1), y + (height >> 1));
	}
	// 座標を設定する
	public final void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	// 矩形に指定された座標が存在するか判定する
	public final boolean contains(int x, int y)
	{
		// Every edge is excluded: Rect(0,0,10,10) does not contain (0,5) or (10,5).
		return this.x < x && x < this.x + this.width && this.y < y && y < this.y + this.height;
	}
	
	// 矩形に指定された座標が存在するか判定する
	public final boolean containsPoint(Point point)
	{
		return contains(point.x, point.y);
	}
	
	// 矩形に別の矩形が交差しているか判定する
	public final boolean intersects(Rect rect)
	{
		// Edges count as overlap, so (0,0,10,10) and (10,0,5,5) intersect although they only
		// touch.
		return (rect.getRight() >= x) && (getRight() >= rect.x) && (rect.getBottom() >= y) && (getBottom() >= rect.y);
	}
}
