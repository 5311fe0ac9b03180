package com.syvinex.zmps.conversion.markup;

/** Measurement.
 *
 */
public final class Measurement {

	//-- local members --//
	private long emu;
	// Unit type: 0 none, 1 auto, 2 plain number, 3 percent, 4 cm, 5 in, 6 mm, 7 pica, 8 px, 9 pt
	private int unitType;
	private double numericValue;

	/** Constructor. */
	private Measurement() {
	}
	
	/** Constructor from a value in EMUs; the unit type is points.
	 *
	 * @param emu The value in EMUs.
	 */
	public Measurement(long emu) {
		this.emu = emu;

		this.unitType = 9;
		// There are 12700 EMUs per point: 25400 EMUs gives 2.0.
		this.numericValue = emu / 12700.0;
	}
	
	/** Constructor from a string; plain numbers, percentages and pixels use 635 EMUs per unit.
	 *
	 * @param value The value string.
	 */
	public Measurement(String value) {
		// 635 EMUs is one twip, so plain numbers, percentages and pixels default to twips.
		parseValue(value, 635L);
	}
	
	/** Constructor from a string.
	 *
	 * @param value The value string.
	 * @param twipsPerPercentUnit EMUs per unit for plain numbers, percentages and pixels.
	 */
	public Measurement(String value, long twipsPerPercentUnit) {
		parseValue(value, twipsPerPercentUnit);
	}
	
	/** Gets the value in EMUs.
	 *
	 * @return The size in EMU units.
	 */
	public final long getEmu() {
		return this.emu;
	}
	
	/** Gets the value in points.
	 *
	 * @return The size in points.
	 */
	public final long getPoints() {
		// Truncates: 19050 EMUs gives 1 point.
		return this.emu / 12700L;
	}
	
	/** Gets the value in twips.
	 *
	 * @return The size in twips.
	 */
	public final long getTwips() {
		// The integer division truncates before the rounding: 1000 EMUs gives 1 twip.
		return Math.round((double)((this.emu / 635L)));
	}
	
	/** Gets the numeric value.
	 * @return The numeric value assigned.
	 */
	public final double getNumericValue() {
		return this.numericValue;
	}
	
	/** Parses a a list of measurements from the given string. The string must have comma-separated values, or
	 *  a NumberFormatException.
	 *
	 * @param value The value as a measurement list value string.
	 * @return Array of the Measurement objects.
	 */
	public static Measurement[] parseList(String value) {
		if (value == null) {
			return null;
		}
		// String.split drops trailing empty fields. An empty field in the middle gives a
		// measurement of unit type 0.
		String[] split = value.split(",");
		Measurement[] results = new Measurement[split.length];
		for (int i = 0; i < split.length; i++) {
			results[i] = new Measurement(split[i]);
		}
		return results;
	}
	
	//-- private methods --//

	/** Parses the message value of the measurement object.
	 * @param value The value to parse.
	 * @param emuPerUnit EMUs per unit for plain numbers, percentages and pixels.
	 */
	private void parseValue(String value, long emuPerUnit) {
		//-- process --//
		this.numericValue = 0.0f;
		// Null, empty and "auto" keep numericValue at 0, so emu ends up 0.
		if (value == null || value.equals("")) {
			this.unitType = 0;
		} else {
			//-- determine units of measure --//
			if (value.equals("auto")) {
				this.unitType = 1;
			} else {
				this.unitType = 2;

				// Only these suffixes replace the scale; percent and px keep the caller's EMUs per
				// unit. For example, "2cm" is 2 * 360000 = 720000 EMUs.
				if (value.endsWith("cm")) {
					emuPerUnit = 360000L;
					this.unitType = 4;
				} else if (value.endsWith("in")) {
					emuPerUnit = 914400L;
					this.unitType = 5;
				} else if (value.endsWith("mm")) {
					emuPerUnit = 36000L;
					this.unitType = 6;
				} else if (value.endsWith("%")) {
					this.unitType = 3;
				} else if (value.endsWith("pc")) {
					emuPerUnit = 152400L;
					this.unitType = 7;
				} else if (value.endsWith("pt")) {
					emuPerUnit = 12700L;
					this.unitType = 9;
				} else if (value.endsWith("px")) {
					this.unitType = 8;
				}
				
				//-- parse numeric value according to unit type --//
				int len = value.length();
				// Strips the suffix before parsing; a plain number keeps all its characters.
				// Unparsable text throws NumberFormatException.
				switch (this.unitType) {
				case 3:
					len--;
					break;
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					len -= 2;
					break;
				default:
					break;
				}
				this.numericValue = Float.parseFloat(value.substring(0, len));
			}
		}

		//-- assign emu value according to declared unit type --//
		this.emu = Math.round(this.numericValue * emuPerUnit);
	}
	
}
