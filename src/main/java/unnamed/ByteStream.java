package unnamed;

/**
 * A stream's bytes read whole at each reset, then served one at a time from any position:
 * maxSymbol (readByte) reads the next byte and maxCode (peekByte) looks at it, both -1 at the
 * end; peek(i) looks i bytes ahead. length is the count.
 */
final class ByteStream extends FilterStream {
    private byte[] data = new byte[0];
    private int pos;
    int length = 1;

    ByteStream(ByteSource2 source) {
        super(source);
    }

    @Override
    public final void reset() {
        inner.reset();
        final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(4096);
        final byte[] buf = new byte[4096];
        try {
            int n;
            while ((n = inner.read(buf, 0, buf.length)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (final java.io.IOException e) {
            LogFacade.logException(e);
        }
        data = out.toByteArray();
        length = Math.max(1, data.length);
        pos = 0;
    }

    @Override
    public final void close() {
        super.close();
        data = new byte[0];
        pos = 0;
    }

    @Override
    final int readByte() {
        return maxSymbol();
    }

    @Override
    final int peekByte() {
        return maxCode();
    }

    final int maxSymbol() {
        return pos < data.length ? data[pos++] & 0xff : -1;
    }

    final int maxCode() {
        return peek(0);
    }

    final int peek(final int ahead) {
        return pos + ahead < data.length ? data[pos + ahead] & 0xff : -1;
    }

    @Override
    final int getPos() {
        return pos;
    }

    final void seek(final int position) {
        pos = Math.max(0, Math.min(position, data.length));
    }

    final void skip(final int count) {
        seek(pos + count);
    }
}
