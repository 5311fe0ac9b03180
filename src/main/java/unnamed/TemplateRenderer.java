/*
 * Renders a document template for a printer. The supplied stream is copied to a temporary file and
 * opened as a template document. That document is wrapped with the printer into a package and
 * written by a DocumentWriter. Failures are logged and rethrown, and whatever was opened is closed
 * on every path.
 */
package unnamed;

import java.io.InputStream;

public final class TemplateRenderer {
    /**
     * Copies the template stream into a temporary file, renders it and
     * returns the name of that file.
     */
    public static final String renderTemplate(StreamSupplier supplier, MessageAccessor printer,
                                              DocumentInfo pageSettings) throws Throwable {
        String resultFile = null;
        // With no printer, nothing is opened and null is returned.
        if (printer != null) {
            InputStream sourceStream = supplier.openStream();
            TemplateDocument templateDocument = null;
            try {
                if (sourceStream != null) {
                    // The temporary copy's name is also the return value, so callers get the file
                    // that was rendered from.
                    resultFile = StreamUtils.convertStream(sourceStream, "docx");
                    templateDocument = TemplateDocument.open(resultFile, TemplateFormat.DEFAULT_FORMAT);
                    DocumentPackage textDoc = new DocumentPackage(templateDocument, printer);
                    DocumentWriter documentWriter = new DocumentWriter(printer, textDoc, pageSettings);
                    documentWriter.write();
                } else {
                    // A null stream is an error rather than a null result; the catch below logs it
                    // and rethrows it.
                    throw new Exception("No Template Stream Found!");
                }
            } catch (Throwable exc) {
                LogFacade.logException(exc);
                throw exc;
            } finally {
                // The document is closed before the stream it was read from; both close helpers
                // ignore null and log close failures.
                StreamUtils.closeSource(templateDocument);
                StreamUtils.closeStream(sourceStream);
            }
        }
        return resultFile;
    }
}
