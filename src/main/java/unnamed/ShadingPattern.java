package unnamed;

/**
 * A pattern that a page fills or strokes with; its PatternType says which kind (2 for a shading
 * pattern).
 */
abstract class ShadingPattern implements Cloneable {
	private int type;

	ShadingPattern() {
	}

	ShadingPattern(final int type) {
		this.type = type;
	}

	final int getType() {
		return type;
	}

	protected final void copyTo(final ShadingPattern dst) {
		dst.type = type;
	}

	@Override
	public abstract Object clone();

	/** The pattern that a pattern dictionary describes, or null (an error is logged). */
	static ShadingPattern fromObject(final Object obj) {
		Object patternType = null;
		if (obj instanceof PdfDictionary) {
			patternType = ((PdfDictionary) obj).lookup("/PatternType");
		} else if (obj instanceof ByteSource2) {
			patternType = ((ByteSource2) obj).getDictionary().lookup("/PatternType");
		}
		if (patternType instanceof Integer && (Integer) patternType == 2) {
			return ShadingPattern2.create(obj);
		}
		Log2.error(-1, "Unsupported pattern type " + patternType);
		return null;
	}
}
