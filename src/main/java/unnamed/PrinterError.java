package unnamed;

/**
 * Maps a printer operator-call tag to a category, cause and sensitivity, which applyTo copies into
 * a CodeDescriptor. Unmatched tags become UK.
 */
public enum PrinterError {
	// Automatic sheet feed paper out
	ASF_PAPER_OUT("1000", 3, 808, 8, "Automatic sheet feed paper out"),
	// CD-R tray not installed
	CD_R_NOT_INSTALLED("1001", 3, 9, 1, "CD-R tray not installed"),
	// No CD-R
	NO_CD_R("1002", 3, 13, 1, "No CD-R"),
	// Paper out at U-turn paper feeder or cassette paper feeder
	PAPER_OUT_AT_PAPER_FEED("1003", 3, 808, 8, "Paper out at U-turn paper feeder or cassette paper feeder"),
	// Top cover open
	TOP_COVER_OPEN("1200", 3, 18, 6, "Top cover open"),
	// Output tray closed
	OUTPUT_TRAY_CLOSED("1250", 2, 19, 9, "Output tray closed"),
	// Paper jam
	PAPER_JAM("1300", 3, 8, 5, "Paper jam"),
	// Paper jam at rear guide
	PAP_JAM_REAR_GUIDE("1303", 3, 8, 13, "Paper jam at rear guide"),
	// Paper jam at underguide
	PAP_JAM_UNDER_GUIDE("1304", 3, 8, 13, "Paper jam at underguide"),
	// Automatic duplex print failed to continue
	AUTO_DUPLEX_FAILED("1310", 2, 1304, 13, "Automatic duplex print failed to continue"),
	// BJ cartridge not installed
	BJ_CART_NOT_INSTALLED("1401", 3, 9, 10, "BJ cartridge not installed"),
	// Head ID error
	HEAD_ID_ERROR("1402", 3, 9, 10, "Head ID error"),
	// Head temperature sensor rank error
	HEAD_TEMP_SENSOR_ERROR("1403", 3, 36, 10, "Head temperature sensor rank error"),
	// Head EEPROM error
	HEAD_EEPROM_ERROR("1405", 3, 22, 10, "Head EEPROM error"),
	// Ink cartridge hardware error
	INK_CART_ERROR_0("1410", 3, 22, 10, "Ink cartridge hardware error 0"),
	INK_CART_ERROR_1("1411", 3, 22, 10, "Ink cartridge hardware error 1"),
	INK_CART_ERROR_2("1412", 3, 22, 10, "Ink cartridge hardware error 2"),
	INK_CART_ERROR_3("1413", 3, 22, 10, "Ink cartridge hardware error 3"),
	INK_CART_ERROR_4("1414", 3, 22, 10, "Ink cartridge hardware error 4"),
	INK_CART_ERROR_5("1415", 3, 22, 10, "Ink cartridge hardware error 5"),
	INK_CART_ERROR_6("1416", 3, 22, 10, "Ink cartridge hardware error 6"),
	INK_CART_ERROR_7("1417", 3, 22, 10, "Ink cartridge hardware error 7"),
	INK_CART_ERROR_8("1418", 3, 22, 10, "Ink cartridge hardware error 8"),
	INK_CART_ERROR_9("1419", 3, 22, 10, "Ink cartridge hardware error 9"),
	/**
	 * "141X" is matched as literal text, not as a pattern, so only the exact string "141X" selects
	 * this constant.
	 */
	INK_CART_ERROR_X("141X", 3, 22, 10, "Ink cartridge hardware error X"),
	// Ink out
	INK_OUT("1600", 3, 1102, 10, "Ink out"),
	// Ink cartridge not installed
	INK_CART_NOT_INSTALLED("1660", 3, 9, 10, "Ink cartridge not installed"),
	// Ink cartridge position error
	INK_CART_POS_ERROR("1680", 3, 22, 10, "Ink cartridge position error"),
	// Two or more ink cartridge of the same color installed
	INK_CART_COLOR_CONFLICT("1681", 3, 22, 10, "Two or more ink cartridge of the same color installed"),
	// Ink level unknown
	INK_LEVEL_UNKNOWN("1683", 2, 12, 12, "Ink level unknown"),
	// Region code error
	REGION_CODE_ERROR("1684", 3, 22, 10, "Region code error"),
	// Incomplete ink cartridge installation
	INCOMPLETE_CART_INSTALL("1687", 3, 9, 10, "Incomplete ink cartridge installation"),
	// Ink empty (for new ink cartridge)
	INK_EMPTY("1688", 3, 1102, 12, "Ink empty (for new ink cartridge)"),
	// Ink empty (for refilled ink cartridge)
	INK_EPTY_REFILL("1689", 3, 1102, 12, "Ink empty (for refilled ink cartridge)"),
	// Waste ink almost full
	WASTE_INK_ALMOST_FULL("1700", 2, 1108, 1, "Waste ink almost full"),
	// Waste ink almost full (for Japan)
	WASTE_INK_ALMOST_FULL_JAPAN("1701", 2, 1108, 1, "Waste ink almost full (for Japan)"),
	// Waste ink almost full in platen
	WASTE_INK_ALMOST_FULL_PLATEN("1710", 2, 1108, 1, "Waste ink almost full in platen"),
	// Waste ink almost full in platen (for Japan)
	WASTE_INK_ALMOST_FULL_PLATEN_JAPAN("1711", 2, 1108, 1, "Waste ink almost full in platen (for Japan)"),
	// Low battery
	LOW_BATTERY("1810", 2, 12, 1, "Low battery"),
	// CD-R tray feeder open (For the printer models that do not support
	// CD-R print)
	CD_R_OPEN_NO_CD_R_PRINT("1841", 3, 18, 1, "CD-R tray feeder open " + "(For the printer models that do not support "
			+ "CD-R print)"),
	// CD-R tray feeder opened during printing (For the printer models that
	// do not support CD-R print)
	CD_R_OPEN_PRINTING_NO_CD_R_PRINT("1846", 3, 13, 1, "CD-R tray feeder opened during printing "
			+ "(For the printer models that do not support " + "CD-R print)"),
	// CD-R tray feeder closed (The print job can continue.)
	CD_R_CLOSED("1850", 2, 19, 1, "CD-R tray feeder closed (The print job can continue.)"),
	// CD-R tray feeder open (The print job can continue.)
	CD_R_OPEN("1851", 2, 18, 1, "CD-R tray feeder open (The print job can continue.)"),
	// CD-R tray feeder closed during printing (The print job cannot
	// continue.)
	CD_R_CLOSED_DURING_PRINT("1855", 3, 19, 1, "CD-R tray feeder closed during printing "
			+ "(The print job cannot continue.)"),
	// CD-R tray feeder opened during printing (The print job cannot
	// continue.)
	CD_R_OPENED_DURING_PRINT("1856", 3, 18, 1, "CD-R tray feeder opened during printing "
			+ "(The print job cannot continue.)"),
	// Connection to an unsupported device
	UNSUPPORTED_DEVICE("2001", 4, 1, 5, "Connection to an unsupported device"),
	// Automatic print head alignment failed
	PRINT_HEAD_ALIGN_FAILED("2500", 3, 9, 10, "Automatic print head alignment failed"),
	// No operator call
	NO("NO", 1, 507, 0, "No operator call"),
	// Unknown printer error status
	UK("UK", 2, 2, 0, "Unknown");

	/**
	 * The tag is both the lookup key in fromTag and the toString output, so tags must stay unique.
	 * fromTag returns the first match in declaration order.
	 */
	private final String tag;
	/**
	 * category, cause and sensitivity are copied into group, code and subcode by applyTo.
	 */
	private final int category;
	private final int cause;
	private final int sensitivity;
	private final String description;

	PrinterError(final String tag, final int category, final int cause, final int sensitivity, final String description) {
		this.tag = tag;
		this.category = category;
		this.cause = cause;
		this.sensitivity = sensitivity;
		this.description = description;
	}

	/**
	 * Returns the raw tag rather than the description, so the text round-trips through fromTag:
	 * PAPER_JAM gives "1300", and fromTag("1300") gives PAPER_JAM.
	 */
	@Override
	public final String toString() {
		return tag;
	}

	/**
	 * Overwrites all four fields of des. For example, PAPER_JAM sets group 3, code 8, subcode 5
	 * and description "Paper jam (Code: 1300)".
	 */
	public final void applyTo(final CodeDescriptor des) {
		des.group = category;
		des.code = cause;
		des.subcode = sensitivity;
		des.description = description + " (Code: " + tag + ")";
	}

	/**
	 * Does a linear scan over all constants. A null or unlisted tag leaves the default UK.
	 */
	static PrinterError fromTag(final String tag) {
		PrinterError out = UK;

		for (final PrinterError item : values()) {
			if (item.matchesTag(tag)) {
				out = item;
				break;
			}
		}

		return out;
	}

	/**
	 * The comparison is exact and case-sensitive with no trimming, so " 1300" matches nothing. A
	 * null argument returns false.
	 */
	private boolean matchesTag(final String tag) {
		return this.tag.equals(tag);
	}
}
