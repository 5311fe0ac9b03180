package unnamed;

import java.io.IOException;

/**
 * Represents a resource record (RR). These are the sections in an answer with the same general format.
 */
abstract class ResourceRecord {
	/* Instance variables */
	protected final int type;

	protected final int recordClass;

	protected final int ttl;

	protected final NbName name;

	protected int dataLength;

	/**
	 * Initializes a new object with the specified data.
	 * @param nbName Record name to be associated.
	 * @param type Type of the record.
	 * @param recordClass Class of record.
	 * @param ttl Time to live of the record.
	 */
	ResourceRecord(NbName nbName, int type, int recordClass, int ttl) {
		this.name = nbName;
		this.type = type;
		this.recordClass = recordClass;
		this.ttl = ttl;
	}

	private String getTypeString() {
		String typeName;

		switch (type) {
		case 32:
			typeName = "";
			break;
		case 2:
			typeName = "";
			break;
		case 10:
			typeName = "NULL";
			break;
		case 33:
			typeName = "NBSTAT";
			break;
		case 1:
			typeName = "";
			break;
		default:
			typeName = "Unknown";
			break;
		}

		return typeName;
	}

	private String getClassString() {
		return recordClass == 1 ? "Internet" : "Unknown";
	}

	private String getTtlString() {
		StringBuilder fmt = new StringBuilder();

		if (ttl > 0) {
			int secs = ttl;
			int mins = secs / 60;
			secs %= 60;
			int hours = mins / 60;
			mins %= 60;
			int days = hours / 24;
			hours %= 24;

			if (days > 0) {
				fmt.append(String.format("%d days", days));
				if (hours > 0 || mins > 0 || secs > 0)
					fmt.append(", ");
			}

			if (hours > 0) {
				fmt.append(String.format("%d hours", hours));
				if (mins > 0 || secs > 0)
					fmt.append(", ");
			}

			if (mins > 0) {
				fmt.append(String.format("%d mins", mins));
				if (secs > 0)
					fmt.append(", ");
			}

			if (secs > 0) {
				fmt.append(String.format("%d secs", secs));
			}
		} else {
			fmt.append(String.format("%d secs", ttl));
		}

		return fmt.toString();
	}

	@Override
	public String toString() {
		return String.format("%s. Type: %s. Class: %s. TTL: %s. Data length: %d.", name.toString(), getTypeString(), getClassString(), getTtlString(),
				dataLength);
	}

	/**
	 * Parses a resource record from its raw form feed by the supplied data stream.
	 * @param in Source stream to read from.
	 * @return Resource record as an object.
	 * @throws IOException Unexpected end of Stream and similar stream operation failure.
	 * @throws UnsupportedOperationException The record type is not known.
	 */
	public static ResourceRecord parse(EndianDataInput in) throws IOException {
		if (in == null)
			throw new IOException("Null data");

		NbName name = new NbName(in);
		int type = in.readShort();
		int recordClass = in.readShort();
		int ttl = in.readInt();

		ResourceRecord rr;

		switch (type) {
		case 1:
			rr = new NbARecord(name, recordClass, ttl);
			break;
		case 2:
			rr = new NsRecord(name, recordClass, ttl);
			break;
		case 10:
			rr = new NullRecord(name, recordClass, ttl);
			break;
		case 32:
			rr = new NbRecord(name, recordClass, ttl);
			break;
		case 33:
			rr = new NodeStatusRecord(name, recordClass, ttl);
			break;
		default:
			throw new UnsupportedOperationException();
		}

		rr.dataLength = in.readShort();
		rr.readData(in);

		return rr;
	}

	protected abstract void readData(EndianDataInput in) throws IOException;

}
