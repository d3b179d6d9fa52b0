/*
 * Four edge offsets stored as bytes; inputs outside -128..127 wrap, so 200 becomes -56.
 */
package unnamed;

public final class Insets
{
	public static final Insets EMPTY = new Insets( 0,0, 0,0 );
	
	public byte left, top, right, bottom;
	
	public Insets( int left, int top, int right, int bottom )
	{
		this.left = (byte)left;
		this.top = (byte)top;
		this.right = (byte)right;
		this.bottom = (byte)bottom;
	}
}
