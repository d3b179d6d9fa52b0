/*
 * Mutable integer coordinate pair. copy() returns a separate Point, so a caller can translate the
 * copy without moving a shared instance.
 */
package start.core;

// ********************************************************
// 整数の座標を保持
// ********************************************************
public final class Point
{
	// X, Y座標
	public int x;
	public int y;

	// コンストラクタ
	public Point()
	{
		this(0, 0);
	}
	
	public Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	// 内部座標をコピーした座標を返す
	public final Point copy()
	{
		return new Point(x, y);
	}

	// 座標を移動
	public final void translate(int dx, int dy)
	{
		x += dx;
		y += dy;
	}
}
