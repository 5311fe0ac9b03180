/*
 * ShapePath that can be created empty or filled from another PathContainer, and cloned through
 * copy.
 */
package unnamed;

public final class MutableFontRequest extends ShapePath implements PathContainer, Cloneable
{
	@Override
	public final Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	public MutableFontRequest() {
	}

	public MutableFontRequest(final PathContainer original) {
		super.replaceAll((ShapePath)original);
	}

	@Override
	public final PathContainer copy() {
		MutableFontRequest copy;
		try {
			copy = (MutableFontRequest)super.clone();
		}
		catch (CloneNotSupportedException ex) {
			LogFacade.logException(ex);
			copy = null;
		}
		if (copy != null) {
			copy.shapes = null;
			copy.replaceAll(this);
		}
		return copy;
	}

	@Override
	public final void removeShape(final Path2 cichange) {
		super.addCurve(cichange);
	}

	public static final PathContainer create() {
		return new MutableFontRequest();
	}
}
