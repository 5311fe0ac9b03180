package unnamed;

public final class DocumentPrinter
{
	private final int resolution = 600;

    private WordDocument document;

    private RasterJob printer;

    private DocumentInfo printerConfig;

    /**
     * Holds references to the particular printer being
     * used and the WordDocument being printed.
     * @param doc the WordDocument to print
     * @param pri the printer attached to this
     * @param rend the render settings
     */
    public DocumentPrinter(WordDocument doc, RasterJob pri, DocumentInfo rend)
    {
        super();
        document = doc;
        printer = pri;
        printerConfig = rend;

        // Checked after assignment; printerConfig may be null.
        if(printer == null) throw new NullPointerException("null printer");
        if(document == null) throw new NullPointerException("null wordDocument");
    }

    /**
     * This method causes the printing of the WordDocument associated
     * with this instance. It walks the sequence associated with the
     * wordDocument and passes each element to the handler.
     */
    public final void print() throws Exception
    {
        // A new renderer and walker are created on every call.
        DocumentRenderer render = new DocumentRenderer(document, printer, printerConfig);

        final TokenWalker walker = new TokenWalker();

        walker.walk(document.getInstructions(), render);
    }

    /**
     * Set the resources in this wrapper to null so that they can be
     * garbage collected.
     */
    public final void close()
    {
        // print must not be called after close, because document is null then. printerConfig is
        // left as it is.
        document = null;
        printer = null;
    }
}
