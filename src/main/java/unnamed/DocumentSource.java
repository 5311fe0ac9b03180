package unnamed;

import java.io.IOException;

/**
 * This interface describes a source of document content.
 */
public interface DocumentSource {
    /**
     * Convert a given document range.
     * @param referenceUrl the url of the reference document.
     * @param outputDir the output dir.
     * @param range the page range.
     * @param ctx a conversion flag.
     * @return the filename of the output document.
     * @throws IOException the document could not be created.
     */
    String convertDocument(String referenceUrl, String outputDir, int range, boolean ctx) throws IOException;
    /**
     * Return the directory where the temporary files are stored
     * @return the directory where the temporary files are stored
     */
    String getTempPath();
    /**
     * Return the output directory where the converted documents are stored
     * @return the directory where the converted documents are stored
     */
    String getOutputPath();
    /**
     * Check whether the document is encrypted.
     * @return true if the document is encrypted, otherwise false.
     */
    boolean isEncrypted();
    /**
     * Return the extension for the converted document.
     * @return the extension for the converted document.
     */
    String getExtension();
    /**
     * Check whether this source can extract text.
     * @return true if this source can extract text, otherwise false.
     */
    boolean hasText();
    /**
     * Check if this source supports image extraction.
     * @return true if this source supports image extraction, otherwise false.
     */
    boolean hasImages();
    /**
     * Check whether the document is valid.
     * @return true if the document is valid, otherwise false.
     */
    boolean isValid();
    /**
     * Close the doc.
     */
    void cleanup();
    /**
     * Return the number of items in the document.
     * @return The number of items in the document.
     */
    int getCount();
    /**
     * Return the mime type of the document.
     * @return the mime type.
     */
    String getMimeType();
    /**
     * Return the page count.
     * @return the page count.
     */
    int getPageCount();
    /**
     * Return the version
     * @return the version number
     */
    int getVersion();
    /**
     * Convert the document into a temporary file.
     * @param referenceUrl the url of the reference.
     * @param inputDir the directory containing the documents.
     * @param append true if append document, false if create document
     * @return the filename.
     */
    String convertToTemp(String referenceUrl, String inputDir, boolean append) throws IOException;
    /**
     * Check whether this document source can handle the data in the given print task.
     * @return true if the data can be handled, otherwise false.
     */
    boolean canHandle(DocumentInfo printTask);
    /**
     * Return the text of a page at the given page index.
     * @param pageIndex the page index.
     * @return the text of a page at the given page index.
     */
    String getPageText(int pageIndex);
    /**
     * Return the name of a page at the given page index.
     * @param pageIndex the page index.
     * @return the name of a page at the given page index.
     */
    String getPageName(int pageIndex);
    /**
     * Return the label of a page at the given page index.
     * @param pageIndex the page index.
     * @return the label of a page at the given page index.
     */
    String getPageLabel(int pageIndex);
    /**
     * Return the image of a page at the given page index.
     * @param pageIndex the page index.
     * @return the image of a page at the given page index.
     */
    String getPageImage(int pageIndex);
    /**
     * Create a task for generating the content of the specified print task.
     * @param printTask the print task associated with the content
     * @return the asynchronous task for generating the content
     */
    CancellableTask createTask(DocumentInfo printTask);
}
