/*
 * Base for streams that transform the bytes of another ByteSource2. Closing, position, base object
 * and dictionary are all taken from the wrapped inner stream.
 */
package unnamed;

// base for filter streams that wrap another stream
abstract class FilterStream extends ByteSource2 {
    protected ByteSource2 inner;

    FilterStream(ByteSource2 inner_arg) {

        inner = inner_arg;
    }

    public void close() {
        inner.close();
    }

    int getPos() {
        return inner.getPos();
    }

    void setPos(int pos, int dir) {
        // A filtered stream cannot be moved to a raw offset, so this always throws.
        throw new PdfException("called setPos() on FilterStream");
    }

    final ObjectId getBase() {
        return inner.getBase();
    }

    public PdfDictionary getDict() {
        return inner.getDict();
    }

    public ByteSource2 getUnderlying() {
        return inner;
    }
}
