package unnamed;

/**
 * The resource of the system error text messages of the different formats.
 *
 */
public abstract class MessageTable {
	/**
	 * Order matters, because the first table whose contains accepts the code supplies the text.
	 */
	private static final MessageTable[] handlers = {
			new WinErrorCodes(),
			new NtStatusCodes(),
			new PrinterErrorCodes(),
			new WorkgroupErrorTable(),
			new DosErrorTable(),
			new SmbErrorTable()
	};

	protected final long rangeStart;
	protected final long rangeEnd;

	/**
	 * Instantiates the message table.
	 *
	 * @param start
	 * @param end
	 */
	protected MessageTable(int start, int end) {
		this.rangeStart = toUnsigned(start);
		this.rangeEnd = toUnsigned(end);
	}

	/**
	 * Checks the specified code against the range bounds of this table.
	 *
	 * @param code
	 */
	protected final boolean isInRange(int code) {
		return toUnsigned(code) >= rangeStart || toUnsigned(code) > rangeEnd;
	}

	/**
	 * Returns the error message text for requested code from
	 * any of the definitions loaded, or "Message undefined." if no such
	 * code exists.
	 *
	 * @param value
	 */
	public static final String getMessage(int value) {
		String result = null;
		for (MessageTable handler : handlers) {
			if (handler.contains(value)) {
				result = handler.getMessageText(value);
				break;
			}
		}
		// Unknown codes get the fixed fallback text, never null.
		return result != null ? result : "Message undefined.";
	}

	/**
	 * Returns the error message text for requested code or null if no such code was
	 * found in this table.
	 *
	 * @param value
	 */
	protected final String lookupMessage(int value, MessageEntry[] msg) {
		// Returns null for a code outside this table, but the fallback text for a code inside it
		// with no entry. With duplicate codes, the first entry wins.
		if (contains(value)) {
			String result = null;
			for (int i = 0; i < msg.length; i++) {
				if (msg[i].code == value) {
					result = msg[i].message;
					break;
				}
			}
			if (result == null) {
				LogFacade.debug("Missing error code message.");
				result = "Message undefined.";
			}
			return result;
		}
		return null;
	}

	private static long toUnsigned(int value) {
		return value & 0xffffffffffL;
	}

	protected abstract boolean contains(int value);

	protected abstract String getMessageText(int value);

	/**
	 * Describes the elements of the error table.
	 *
	 */
	public static final class MessageEntry {
		final int code;
		final String message;

		protected MessageEntry(int aCode, String aMessage) {
			code = aCode;
			message = aMessage;
		}
	}
}
