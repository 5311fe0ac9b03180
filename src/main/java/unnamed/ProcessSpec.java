package unnamed;

/**
 * The DOC_INFO_1 of a StartDocPrinter call: document name, output file (null for the printer)
 * and data type ("RAW").
 */
public final class ProcessSpec {
    public final String docName;
    public final String outputFile;
    public final String dataType;

    public ProcessSpec(final String docName, final String outputFile, final String dataType) {
        this.docName = docName;
        this.outputFile = outputFile;
        this.dataType = dataType;
    }
}
