package com.syvinex.zmps.conversion.chart2;

/**
 * Built-in colors are packed as 0xRRGGBB and never set the top byte, so the -1 (0xFFFFFFFF)
 * returned by the two wrappers differs from every built-in color.
 */
public final class ColorPalette {
   public int[] customColors;


	/** Returns the RGB color for a palette index, or -1 if the index is 64. */
	public final int colorForIndex(int index, int defaultColor) {
		if (index != 0x40) {
			// defaultColor is passed on as the custom color.
			return this.resolveColor(index, defaultColor);
		}
		return 0xFFFFFFFF;
	}
	
	/** Returns the RGB color for a palette index, or -1 if the index is 65. */
	public final int colorOrNone(int index, int defaultColor) {
		if (index == 0x41) {
			return 0xFFFFFFFF;
		}
		return this.resolveColor(index, defaultColor);
	}

	
	/** Returns the RGB color for a palette index. */
	public final int resolveColor(int index, int customColor) {
		// Maps indices 8..63 to 1..56.
		if (index >= 8 && index <= 63) {
			// For example, 8 becomes 1 and 63 becomes 56, so indices 1 and 8 share a slot, and 10
			// resolves to case 3, blue (0x0000FF).
			index -= 7;
		}
		
		// Looks up the color in the custom table if the index is in range.
		if (this.customColors != null && index <= this.customColors.length) {
			// Color indices are 1-based.
			if (index > 0) {
				// Index 0 reads slot 0, the same slot as index 1.
				index--;
			}
			
			return this.customColors[index];
		}
		
		// Else, gets one of the default colors.
		int r, g, b;
		switch (index) {
			case 0:       r = 0;   g = 0;   b = 0; break;
			case 1:       r = 0;   g = 0;   b = 0; break;
			case 2:       r = 255; g = 255; b = 255; break;
			case 3:       r = 0;   g = 0;   b = 255; break;
			case 4:       r = 0;   g = 255; b = 0; break;
			case 5:       r = 255; g = 0;   b = 0; break;
			case 6:       r = 0;   g = 255; b = 255; break;
			case 7:       r = 255; g = 0;   b = 255; break;
			case 8:       r = 255; g = 255; b = 0; break;
			case 9:       r = 0;   g = 0;   b = 128; break;
			case 10:      r = 0;   g = 128; b = 0; break;
			case 11:      r = 128; g = 0;   b = 0; break;
			case 12:      r = 0;   g = 128; b = 128; break;
			case 13:      r = 128; g = 0;   b = 128; break;
			case 14:      r = 128; g = 128; b = 0; break;
			case 15:      r = 192; g = 192; b = 192; break;
			case 16:      r = 128; g = 128; b = 128; break;
			case 17:      r = 255; g = 153; b = 153; break;
			case 18:      r = 102; g = 51;  b = 153; break;
			case 19:      r = 204; g = 255; b = 255; break;
			case 20:      r = 255; g = 255; b = 204; break;
			case 21:      r = 102; g = 0;   b = 102; break;
			case 22:      r = 128; g = 128; b = 255; break;
			case 23:      r = 204; g = 102; b = 0; break;
			case 24:      r = 255; g = 204; b = 204; break;
			case 25:      r = 128; g = 0;   b = 0; break;
			case 26:      r = 255; g = 0;   b = 255; break;
			case 27:      r = 0;   g = 255; b = 255; break;
			case 28:      r = 255; g = 255; b = 0; break;
			case 29:      r = 128; g = 0;   b = 128; break;
			case 30:      r = 0;   g = 0;   b = 128; break;
			case 31:      r = 128; g = 128; b = 0; break;
			case 32:      r = 255; g = 0;   b = 0; break;
			case 33:      r = 255; g = 204; b = 0; break;
			case 34:      r = 255; g = 255; b = 204; break;
			case 35:      r = 204; g = 255; b = 204; break;
			case 36:      r = 153; g = 255; b = 255; break;
			case 37:      r = 255; g = 204; b = 153; break;
			case 38:      r = 204; g = 153; b = 255; break;
			case 39:      r = 255; g = 153; b = 204; break;
			case 40:      r = 153; g = 204; b = 255; break;
			case 41:      r = 255; g = 102; b = 51; break;
			case 42:      r = 204; g = 204; b = 51; break;
			case 43:      r = 0;   g = 204; b = 153; break;
			case 44:      r = 0;   g = 204; b = 255; break;
			case 45:      r = 0;   g = 153; b = 255; break;
			case 46:      r = 0;   g = 102; b = 255; break;
			case 47:      r = 153; g = 102; b = 102; break;
			case 48:      r = 150; g = 150; b = 150; break;
			case 49:      r = 102; g = 51;  b = 0; break;
			case 50:      r = 102; g = 153; b = 51; break;
			case 51:      r = 0;   g = 51;  b = 0; break;
			case 52:      r = 0;   g = 51;  b = 51; break;
			case 53:      r = 0;   g = 51;  b = 153; break;
			case 54:      r = 102; g = 51;  b = 153; break;
			case 55:      r = 153; g = 51;  b = 51; break;
			case 56:      r = 51;  g = 51;  b = 51; break;
			case 64:
			case 32767:   r = 0; g = 0; b = 0; break;
			case 65:
			case 77:      r = 255; g = 255; b = 255; break;

			case 78:
				// A negative customColor, such as -1, makes index 78
				// yield white 0xFFFFFF.
				return (customColor >= 0 ? customColor : 0xFFFFFF);

			default:      r = 255; g = 255; b = 255; break;
		}
		// There is no alpha byte; for example, 255, 153, 153 gives 0xFF9999.
		return (r << 8 << 8) + (g << 8) + b;
	}
}
