package unnamed;

/**
 * A base stream: the bytes of the file (or of an inline image) that the streams of a document
 * are cut from, with the dictionary of the stream it stands for.
 */
abstract class ObjectId extends ByteSource2 {
	private final PdfDictionary dict;

	ObjectId(final PdfDictionary dict) {
		this.dict = dict;
	}

	/** A stream over len bytes from start (or to the end when hasLimit is false). */
	abstract ByteSource2 makeSubStream(int start, boolean hasLimit, int len, PdfDictionary dict);

	abstract void setPos(int pos, int dir);

	abstract int getStart();

	abstract void moveStart(int delta);

	@Override
	abstract int getPos();

	@Override
	int getLength() {
		return -1;
	}

	@Override
	public PdfDictionary getDict() {
		return dict;
	}

	@Override
	final ObjectId getBase() {
		return this;
	}
}
