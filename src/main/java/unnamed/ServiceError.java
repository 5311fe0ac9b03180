package unnamed;

/**
 * Maps service-call tags to a category, cause and sensitivity for applyTo. Tags contain letters,
 * such as "5B00", and matching is case-sensitive, so "5b00" gives UK.
 */
public enum ServiceError {
	// Scanner error
	SCANNER_ERROR("5010", 4, 30, 1, "Scanner error"),
	// Scanner lock error
	SCANNER_LOCK_ERROR("5020", 4, 30, 1, "Scanner lock error"),
	// Carriage position error
	CARRIAGE_POS_ERROR("5100", 4, 33, 13, "Carriage position error"),
	// Carriage lift mechanism error
	CARRIAGE_LIFT_ERROR("5110", 4, 33, 13, "Carriage lift mechanism error"),
	// Print head temperature increase
	PRINT_HEAD_TEMP_ERROR("5200", 4, 36, 10, "Print head temperature increase"),
	// High temperature inside the printer
	PRINTER_HIGH_TEMP("5400", 4, 36, 5, "High temperature inside the printer"),
	// Waste ink already full
	WASTE_INK_FULL("5B00", 2, 1110, 12, "Waste ink already full"),
	// Waste ink already full (for Japan)
	WASTE_INK_FULL_JAPAN("5B01", 2, 1110, 12, "Waste ink already full (for Japan)"),
	// Waste ink already full in platen
	WASTE_INK_FULL_PLATEN("5B10", 2, 1110, 12, "Waste ink already full in platen"),
	// Waste ink already full in platen (for Japan)
	WASTE_INK_FULL_PLATEN_JAPAN("5B11", 2, 1110, 12, "Waste ink already full in platen (for Japan)"),
	// Purge unit cam sensor error
	PG_CAM_SENSOR_ERROR("5C00", 4, 30, 13, "Purge unit cam sensor error"),
	// Purge unit position error
	PG_POS_ERROR("5C10", 4, 30, 13, "Purge unit position error"),
	// Pump roller sensor error
	PUMP_ROLLER_SENSOR_ERROR("5C20", 4, 30, 13, "Pump roller sensor error"),
	// Automatic sheet feed cam sensor error
	ASF_CAM_SENSOR_ERROR("5700", 4, 30, 13, "Automatic sheet feed cam sensor error"),
	// AH position error
	AH_POS_ERROR("5710", 4, 30, 13, "AH position error"),
	// PS sensor error
	PS_SENSOR_ERROR("5750", 4, 30, 13, "PS sensor error"),
	// Line feed motor error
	LF_MOTOR_ERROR("6000", 4, 30, 13, "Line feed motor error"),
	// Line feed paper ejection encoder error
	LF_EJECT_ENCODE_ERROR("6010", 4, 30, 13, "Line feed paper ejection encoder error"),
	// Other engine errors
	OTHER_ERROR("6500", 4, 30, 5, "Other engine errors"),
	// Ink cartridge position sensor error
	INK_CART_POS_SENSOR_ERROR("6502", 4, 30, 10, "Ink cartridge position sensor error"),
	// NIC fatal error
	NIC_FATAL_ERROR("6550", 4, 30, 1, "NIC fatal error"),
	// EEPROM/NVRAM error
	EEPROM_NVRAM_ERROR("6800", 4, 30, 5, "EEPROM/NVRAM error"),
	// AP position error
	AP_POS_ERROR("6A00", 4, 30, 13, "AP position error"),
	// Paper feed position error
	PF_POS_ERROR("6B00", 4, 30, 13, "Paper feed position error"),
	// Paper feed cam sensor error
	PF_CAM_ERROR("6B10", 4, 30, 13, "Paper feed cam sensor error"),
	// Valve sensor error
	VALVE_SENSOR_ERROR("6C00", 4, 30, 13, "Valve sensor error"),
	// Motor driver error
	MOTOR_DRIVER_ERROR("6D00", 4, 30, 13, "Motor driver error"),
	// USB host Vbus Overcurrent error
	USB_VBUS_OVERCURRENT_ERROR("9000", 4, 30, 1, "USB host Vbus Overcurrent error"),
	// Battery communication error
	BATTERY_COM_ERROR("A000", 4, 30, 1, "Battery communication error"),
	// Battery failure
	BATTERY_FAILURE("A100", 4, 30, 1, "Battery failure"),
	// VH monitor error
	VH_MONITOR_ERROR("B200", 4, 30, 10, "VH monitor error"),
	// No service call
	NO("NO", 1, 507, 0, "No service call"),
	// Unknown service call status
	UK("UK", 4, 2, 0, "Unknown");

	/**
	 * The tag doubles as the lookup key and the toString text. Keep tags unique, since fromTag
	 * returns the first declared match.
	 */
	private final String tag;
	private final int category;
	private final int cause;
	private final int sensitivity;
	private final String description;

	ServiceError(final String tag, final int category, final int cause, final int sensitivity, final String description) {
		this.tag = tag;
		this.category = category;
		this.cause = cause;
		this.sensitivity = sensitivity;
		this.description = description;
	}

	@Override
	public final String toString() {
		return tag;
	}

	/**
	 * For example, WASTE_INK_FULL sets group 2, code 1110, subcode 12 and description "Waste ink
	 * already full (Code: 5B00)".
	 */
	public final void applyTo(final CodeDescriptor des) {
		des.group = category;
		des.code = cause;
		des.subcode = sensitivity;
		des.description = description + " (Code: " + tag + ")";
	}

	/**
	 * A null or unmatched tag yields UK. This UK carries category 4, whereas the UK constants of
	 * PrinterError and WarningCode carry 2.
	 */
	static ServiceError fromTag(final String tag) {
		ServiceError out = UK;

		for (final ServiceError item : values()) {
			if (item.matchesTag(tag)) {
				out = item;
				break;
			}
		}

		return out;
	}

	/**
	 * this.tag is set for every declared constant, so a null argument simply returns false.
	 */
	private boolean matchesTag(final String tag) {
		return this.tag.equals(tag);
	}
}
