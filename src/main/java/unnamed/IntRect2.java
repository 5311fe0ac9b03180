package unnamed;

/**
 * Integer rectangle given by its top-left corner and its size.
 */
public final class IntRect2 {
	public int left;
	public int top;
	public int width;
	public int height;
	
	public IntRect2() {}
	
	/**
	 * No check that width or height is non-negative.
	 */
	public IntRect2(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
}
