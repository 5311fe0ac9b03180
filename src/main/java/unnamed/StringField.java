package unnamed;

/**
 * An NDR varying string of fixed body size: maximum count, offset and actual count, then the body.
 */
public final class StringField extends Field {
	private final NumberField maxCount = new NumberField(ByteArrays.fromLong(0L));
	private final NumberField offset = new NumberField(ByteArrays.fromLong(0L));
	private final NumberField actualCount = new NumberField(ByteArrays.fromLong(0L));
	private final NumberField body;

	public StringField(byte[] body) {
		super(6);
		this.body = new NumberField(body);
		setCounts(body.length, 0, body.length);
	}

	public final void setCounts(long max, long start, long actual) {
		maxCount.appendBytes(ByteArrays.fromLong(max));
		offset.appendBytes(ByteArrays.fromLong(start));
		actualCount.appendBytes(ByteArrays.fromLong(actual));
	}

	public final NumberField getMaxCount() {
		return maxCount;
	}

	public final NumberField getOffset() {
		return offset;
	}

	public final NumberField getActualCount() {
		return actualCount;
	}

	public final NumberField getBody() {
		return body;
	}
}
