/*
 * Writes the merged document back into the package. The page setup is always applied from the
 * DocumentInfo first. Then, only when the MessageAccessor was available at construction, the main
 * part and every stored header and footer part are rewritten as WordprocessingML. The main body
 * calls MergeProcessor.process once, and again each time the accessor's next returns true, all
 * inside one body followed by the section properties. Header and footer parts are processed once
 * each, with a fresh MergeProcessor.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

public final class DocumentWriter {

    private final DocumentInfo source;
    private final DocumentPackage document;
    private final MessageAccessor options;
    /**
     * Read once here; later changes to the accessor's availability do not affect write.
     */
    private final boolean writeEnabled;

    public DocumentWriter(final MessageAccessor messageAccessor, final DocumentPackage document, final DocumentInfo source) {
        this.source = source;
        this.document = document;
        this.options = messageAccessor;
        this.writeEnabled = messageAccessor.isAvailable();
    }

    public final void write() {
        document.applyPageSetup(source);
        if (writeEnabled) {
            writeMainDocument();
            if (document.parts != null) {
                final Iterator<DocumentPackage.PartRef> iterator = this.document.parts.values().iterator();
                while (iterator.hasNext()) {
                    writePart(iterator.next());
                }
            }
        }
    }

    private void writeMainDocument() {
        final OutputStream outputStream = document.mainPart.part.getOutputStream();
        final WordmlWriter wordmlWriter = new WordmlWriter(outputStream, document.mainPart.body.getNamespaces());
        try {
            try {
                wordmlWriter.writeXmlDeclaration();
                wordmlWriter.beginDocument();
                wordmlWriter.beginBody();
                final MergeProcessor writer = new MergeProcessor(wordmlWriter, this.options, this.document, this.source);
                // The do-while runs process at least once, even if next would return false
                // straight away. Every pass shares one body and one set of section properties.
                do {
                    writer.process(document.mainPart);
                }
                while (this.options.next());
                wordmlWriter.writeSectionProperties(document.pageSetup);
                wordmlWriter.endBody();
                wordmlWriter.endDocument();
            }
            catch (IOException ex) {
                LogFacade.logException(ex);
            }
        }
        finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException ex2) {
                    LogFacade.logException(ex2);
                }
            }
        }
    }
    
    private void writePart(final DocumentPackage.PartRef partRef) {
        final OutputStream outputStream = partRef.part.getOutputStream();
        final WordmlWriter wordmlWriter = new WordmlWriter(outputStream, partRef.body.getNamespaces());
        try {
            wordmlWriter.writeXmlDeclaration();
            // The flag is true for parts that DocumentPackage registered as headers.
            final boolean b = partRef.body.getEncoding() == 1;
            wordmlWriter.beginHeaderFooter(b);
            new MergeProcessor(wordmlWriter, this.options, this.document, this.source).process(partRef);
            wordmlWriter.endHeaderFooter(b);
        }
        catch (IOException ex) {
            LogFacade.logException(ex);
        }
        finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException ex2) {
                    LogFacade.logException(ex2);
                }
            }
        }
    }
}
