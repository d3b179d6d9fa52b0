package unnamed;

/**
 * One gear kind: its image, the size of one frame, and the radius it meshes at.
 */
public final class GearType {
    public final String imagePath;
    public final int frameSize;
    public final int radius;

    /**
     * All fields are final, so a GearType never changes after it is made.
     */
    public GearType(final String imagePath, final int frameSize, final int radius) {
        this.imagePath = imagePath;
        this.frameSize = frameSize;
        this.radius = radius;
    }
}
