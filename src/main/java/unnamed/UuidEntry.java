package unnamed;

import java.text.ParseException;

/**
 * UuidEntry
 */
final public class UuidEntry extends NdrMarshaller
{
	final private ReadState source = new ReadState();
	final private NdrRefPointer parser = new NdrRefPointer(source);

	@Override
	public final Field createRoot() {
		return parser;
	}

	/**
	 * Returns null when the stored bytes fail to parse; the failure is only logged.
	 */
	private Uuid parseUuid() {
		Uuid uuid = null;
		try {
			uuid = Uuid.fromBytes(source.getUuidData());
		} catch (ParseException e) {
			LogFacade.logException(e);
		}
		return uuid;
	}

	private int getAttributes() {
		return source.getAttributes();
	}

	/**
	 * True only when attributes are zero and the UUID is missing, unparseable or nil.
	 */
	public final boolean isValid() {
		Uuid uuid = parseUuid();
		return getAttributes() == 0
			&& (uuid == null || uuid.isNil()) ;
	}

	@Override
	public final String toString() {
		return String.format("Attributes = %08x, UUID = %s", getAttributes(), String.valueOf(parseUuid()));
	}
}
