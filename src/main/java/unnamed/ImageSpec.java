package unnamed;

/**
 * A picture placed inline: its size on the page and the part of the source image that is shown.
 */
public final class ImageSpec {
	public BinaryReader image;
	public float width;
	public float height;
	public int sourceX;
	public int sourceY;
	public int sourceWidth;
	public int sourceHeight;

	public ImageSpec(BinaryReader image, float width, float height, int sourceX, int sourceY, int sourceWidth,
			int sourceHeight) {
		this.image = image;
		this.width = width;
		this.height = height;
		this.sourceX = sourceX;
		this.sourceY = sourceY;
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
	}
}
