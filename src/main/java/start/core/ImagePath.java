/*
 * Builds the resource path of a PNG in one folder; folder "ui" and source "bg" give "/ui/bg.png".
 */
package start.core;

public final class ImagePath
{
	private String folder;

	public ImagePath(String Folder)
	{
		folder = Folder;
	}

	public final String getImagePath(String Source)
	{
		return ("/"+folder+"/"+Source+".png");
	}
}
