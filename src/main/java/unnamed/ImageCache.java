package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Images loaded once per path and kept until clear.
 */
public final class ImageCache {
    /**
     * Static, so every screen shares the same images until clear is called.
     */
    private static Hashtable images = new Hashtable();

    /**
     * Returns null when the image cannot be loaded.
     */
    public static Image load(final String path) {
        // A failed load is not stored, so the next call with the same path tries again.
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                images.put(path, image);
            } catch (Exception e) {
            }
        }
        return image;
    }

    /**
     * No caller gives the byte a meaning; the image is the same as load(path).
     */
    public static Image load(final String path, final byte flags) {
        return load(path);
    }

    /**
     * Drops every cached image at once. Later loads read the images again.
     */
    public static void clear() {
        images.clear();
    }
}
