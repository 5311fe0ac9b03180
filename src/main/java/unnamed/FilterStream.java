package unnamed;

// base for filter streams that wrap another stream
abstract class FilterStream extends PdfStream {
    protected PdfStream inner;

    FilterStream(PdfStream inner_arg) {

        inner = inner_arg;
    }

    public void close() {
        inner.close();
    }

    int getPos() {
        return inner.getPos();
    }

    void setPos(int pos, int dir) {
        throw new StreamStateException("called setPos() on FilterStream");
    }

    final BaseStream getBase() {
        return inner.getBase();
    }

    public PdfDictionary getDict() {
        return inner.getDict();
    }

    public PdfStream getUnderlying() {
        return inner;
    }
}
