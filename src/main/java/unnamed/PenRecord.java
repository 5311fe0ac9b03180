package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * Describes the attributes of a pen, which is used to draw lines and curves.
 *
 */
public final class PenRecord {	
	/**
	 * Specifies the pen style.
	 */
	private int penStyle;

	/**
	 * Specifies the width of the pen. A style of 0 requires a width of 1.
	 */
	private int penWidth;

	/**
	 * Specifies the color of the pen.
	 */
	private final RgbQuad penColor;
	
	/**
	 * Always 0; written after the color.
	 */
	private int miterLimit;
	
	/**
	 * Always 0; written before the color.
	 */
	private int joinStyle;
	
	/**
	 * Specifies the number of elements in the dashPattern field.
	 */
	private int styleCount;
	
	private int[] dashPattern;
	
	public PenRecord(int pStyle, int pWidth, RgbQuad pColor, int[] styles) throws IOException {
		penStyle = pStyle;
		// Style 0 accepts only width 1, while any other style takes the width as given. For
		// example, style 0 with width 2 throws an IOException.
		if (pWidth == 1 || pStyle != 0) {
			penWidth = pWidth;
		}
		else {
			penWidth = 0;
			throw new IOException("Invalid pen style/width combination");
		}
		penColor = pColor;
		miterLimit = 0;
		joinStyle = 0;

		// Now copy over the style array
		if (styles != null) {
			styleCount = styles.length;
			// The caller's array is stored by reference, so changes made to it after construction
			// are written too.
			dashPattern = styles;
		}
		else {
			styleCount = 0;
			dashPattern = null;
		}
	}

	public final void writeTo(EndianDataOutput dataOutput) throws IOException {
		dataOutput.writeInt(this.penStyle);
		dataOutput.writeInt(this.penWidth);
		// Join style goes before the color, and miter limit after it.
		dataOutput.writeInt(this.joinStyle);
		this.penColor.writeTo(dataOutput);
		dataOutput.writeInt(this.miterLimit);
		dataOutput.writeInt(this.styleCount);
		
		//
		// PenDataDashedLine
		//
		for (int i = 0; i != styleCount; i++) {
			dataOutput.writeInt(dashPattern[i]);
		}
	}

	public final long getSize() {
		// The size is 24 fixed bytes plus 4 per dash entry, so 3 entries give 24 + 12 = 36.
		long size = 24 + (styleCount * 4);
		return(size);
	}
	
	@Override
	public final boolean equals(Object pen) {
		boolean isSame = false;
		
		if (pen != null && pen instanceof PenRecord) {
			PenRecord penRec = (PenRecord)pen;
			
			// Colors are compared by reference here, not with equals.
			isSame = penRec.penStyle == penStyle && penRec.penWidth == penWidth && penRec.penColor == penColor &&
				     penRec.miterLimit == miterLimit && penRec.joinStyle == joinStyle && penRec.styleCount == styleCount;
			if (isSame) {
				for (int i = 0; i != styleCount; i++) {
					isSame = dashPattern[i] == penRec.dashPattern[i];
					if (!isSame) break;
				}
			}
		}
		return(isSame);
	}
	
	@Override
	public final int hashCode() {
		// Join style is shifted left by 4 before being ORed with style; the rest are XORed in.
		int result = (penStyle | (joinStyle << 4));
		result ^= penWidth;
		result ^= ((penColor != null) ? penColor.hashCode() : 0);
		result ^= miterLimit;
		result ^= ((dashPattern != null) ? Arrays.hashCode(dashPattern) : 0);
		return(result);
	}
}
