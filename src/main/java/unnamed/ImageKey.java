package unnamed;

import java.util.Arrays;

/**
 * Identity of a pen for the EMF output, used to skip reselecting an unchanged pen.
 */
public final class ImageKey {
	// An empty key stands for the default object.
	private final boolean empty;

	// The etalon params of the image constructor.
	private int imageId;
	private int colorType;
	private int scaleMode;
	private float width;
	private int flags;
	private int[] palette;

	/**
	 * Instantiates the empty instance of this class, which stands for
	 * the default object.
	 */
	public ImageKey() {
		empty = true;
	}

	public ImageKey(int aImageId, StrokeProperties stroke) {
		empty = false;

		this.imageId = aImageId;
		this.width = stroke.getMiterLimit();
		this.colorType = stroke.getLineCap();
		this.scaleMode = stroke.getJoin();
		this.flags = stroke.getDashCount();
		this.palette = stroke.getDashes();
	}

	/**
	 * Determines whether the specified image is the same image with this one.
	 * @param that - the instance of this class.
	 * @return true if that key is the same image as this.
	 */
	@Override
	public final boolean equals(Object that) {
		boolean result = false;
		if (that instanceof ImageKey) {
			ImageKey obj = (ImageKey) that;
			// Two empty keys are equal whatever their other fields hold.
			if (obj.empty && empty) {
				result = true;
			} else if (obj.empty == empty
					&& obj.imageId == imageId
					&& obj.colorType == colorType
					&& obj.scaleMode == scaleMode
					&& obj.width == width
					&& sameData(obj.palette, obj.flags)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Compares the array and the flags with those of this key.
	 * @param that - the array of the other key.
	 * @param thatFlags - the flags of the other key.
	 * @return true if these data are the same as in this key or both are null.
	 */
	private boolean sameData(int[] that, int thatFlags) {
		// Arrays match only if they are the same instance. Equal contents in separate arrays
		// compare unequal.
		return that == palette
				&& thatFlags == this.flags
				&& (that == null || that.length == palette.length);
	}

	/**
	 * Returns the hash code of this object.
	 * @return the hash digest of this key.
	 */
	@Override
	public final int hashCode() {
		int result = imageId;
		result ^= empty ? 1 : 0;
		result ^= scaleMode << 1;
		result ^= colorType << 3;
		// Equal keys share the same array, so hashing its contents stays consistent with equals.
		result ^= (palette != null ? Arrays.hashCode(palette) : 0);
		result ^= flags;
		result ^= Float.floatToIntBits(width * 0x1f);
		return result;
	}

	/**
	 * Returns the EMF flags for this image object.
	 * @return the EMF pen flags according to this image.
	 */
	public final int getFlags() {
		// Any colorType or scaleMode other than 1 or 2 falls to the last case.
		int result;
		switch (colorType) {
			case 1:
				result = 0;
				break;
			case 2:
				result = 0x100;
				break;
			default:
				result = 0x200;
		}
		switch (scaleMode) {
			case 1:
				result |= 0;
				break;
			case 2:
				result |= 0x1000;
				break;
			default:
				result |= 0x2000;
		}
		return result;
	}

	/**
	 * Returns the width of the pen of the image object.
	 * @return the width of the pen.
	 */
	public final float getWidth() {
		return width;
	}
}
