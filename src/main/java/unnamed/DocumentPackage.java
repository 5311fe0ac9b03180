/*
 * Reads a word-processing package once, at construction. The main part at /word/document.xml and
 * each header or footer part under /word/ is wrapped in a PartRef, has its {{-key-}} placeholders
 * filled from the MessageAccessor, and is parsed with a SAX BodyHandler into a DocumentBody; only
 * the main part's handler is given the shared PageSetup. When the accessor is not available, the
 * substituted text is written back into the part instead of being parsed. Images are later added
 * or found through the relationships of a PartRef, and page sizes combine the PageSetup with the
 * paper code and orientation of a DocumentInfo.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class DocumentPackage {

    public final OpcPackage opcPackage;
    public final PageSetup pageSetup;
    /**
     * Header and footer parts keyed by the file name after the last slash, so /word/header1.xml is
     * stored under header1.xml. A later part with the same file name replaces the earlier entry.
     */
    public final Hashtable<String, PartRef> parts;
    /**
     * Stays null when no part has the main document content type at exactly /word/document.xml.
     */
    public PartRef mainPart;

    public DocumentPackage(final OpcPackage opcPackage, final MessageAccessor accessor) {
        this.parts = new Hashtable<String, PartRef>();
        this.opcPackage = opcPackage;
        pageSetup = new PageSetup();
        // A null package leaves the table empty and mainPart null. A failure in one part is logged
        // and the loop goes on, but a failure while listing the parts ends the loop.
        if (this.opcPackage != null) {
            try {
                final Iterator<FileEntry> iterator = this.opcPackage.getParts().iterator();
                while (iterator.hasNext()) {
                    final FileEntry next = iterator.next();
                    LogFacade.trace(" PackagePart: " + next.getPartName() + " -> " + next.getContentType());
                    final String contentType = next.getContentType();
                    final String name = next.getPartName().getName();
                    if (contentType.compareTo("application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml") == 0 && name.compareTo("/word/document.xml") == 0) {
                        // Encoding 0 marks the main body. Headers use 1 and footers 2, and
                        // DocumentWriter tests for 1 to choose the argument of beginHeaderFooter.
                        this.mainPart = new PartRef(new DocumentBody((byte)0), next.getResolver(), next);
                        try {
                            parsePart(this.mainPart.part, new BodyHandler(this.mainPart.body, this.pageSetup), accessor);
                        }
                        catch (Exception ex) {
                            LogFacade.logException(ex);
                        }
                    }
                    else {
                        if (contentType.compareTo("application/vnd.openxmlformats-officedocument.wordprocessingml.header+xml") != 0 && contentType.compareTo("application/vnd.openxmlformats-officedocument.wordprocessingml.footer+xml") != 0) {
                            continue;
                        }
                        byte b;
                        if (contentType.compareTo("application/vnd.openxmlformats-officedocument.wordprocessingml.header+xml") == 0) {
                            b = 1;
                        }
                        else {
                            b = 2;
                        }
                        final int last = name.lastIndexOf("/");
                        // A name with no slash, or one outside /word/, is skipped before anything
                        // is stored.
                        if (last == -1 || !name.startsWith("/word/")) {
                            continue;
                        }
                        final String fileName = name.substring(last + 1);
                        final DocumentBody documentBody = new DocumentBody(b);
                        final ResourceResolver resolver = next.getResolver();
                        // The entry is stored before parsing, so a part that fails to parse is
                        // still written later by DocumentWriter.
                        this.parts.put(fileName, new PartRef(documentBody, resolver, next));
                        try {
                            parsePart(next, new BodyHandler(documentBody), accessor);
                        }
                        catch (Exception ex) {
                            LogFacade.logException(ex);
                        }
                    }
                }
            }
            catch (Exception ex) {
                LogFacade.logException(ex);
            }
        }
    }
    
    /**
     * The whole part is read into memory by substitutePlaceholders. When the accessor is
     * available, the result is parsed into the handler; otherwise it is copied back to the same
     * part's output stream. The finally blocks close the substituted stream and the original input
     * even when parsing or copying throws.
     */
    private static void parsePart(final FileEntry file, final BodyHandler handler, final MessageAccessor accessor) throws IOException {
        final InputStream inputStream = file.getInputStream();
        try {
            final InputStream substitutePlaceholders = substitutePlaceholders(inputStream, accessor);
            try {
                if (accessor.isAvailable()) {
                    parse(substitutePlaceholders, handler);
                }
                else {
                    final OutputStream outputStream = file.getOutputStream();
                    try {
                        copy(substitutePlaceholders, outputStream);
                        outputStream.flush();
                    }
                    finally {
                        outputStream.close();
                    }
                }
            }
            finally {
                substitutePlaceholders.close();
            }
        }
        finally {
            inputStream.close();
        }
    }
    
    /**
     * Decodes the whole stream as UTF-8 and handles one key per pass. Each pass finds the first
     * {{-, then the next -}} after it, and replaces every occurrence of that exact placeholder.
     * For "a {{-x-}} b {{-x-}}" with x mapped to 7, a single pass yields "a 7 b 7". A {{- with no
     * closing -}} stops the loop and is left in the text.
     */
    private static InputStream substitutePlaceholders(final InputStream input, final MessageAccessor accessor) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] b = new byte[1024];
        // read may return 0 before the end of the stream, so only a negative count ends the loop.
        for (int i = input.read(b); i >= 0; i = input.read(b)) {
            if (i > 0) {
                bytes.write(b, 0, i);
            }
        }
        String s = new String(bytes.toByteArray(), "UTF-8");
        // Each "{{-key-}}" is replaced by the property value, or removed when there is none
        for (int j = s.indexOf("{{-"); j >= 0; j = s.indexOf("{{-")) {
            final int end = s.indexOf("-}}", j);
            if (end == -1) {
                break;
            }
            final String key = s.substring(j + 3, end);
            final StringBuffer placeholderBuilder = new StringBuffer("{{-");
            placeholderBuilder.append(key);
            placeholderBuilder.append("-}}");
            final String property = accessor.getProperty(key);
            final String placeholder = placeholderBuilder.toString();
            if (property == null) {
                s = s.replace(placeholder, "");
            }
            else {
                s = s.replace(placeholder, property);
            }
        }
        return new ByteArrayInputStream(s.getBytes("UTF-8"));
    }
    
    /**
     * Creates /word/<filename> with the decoder's format key as its content type, links it from
     * the part of partRef with an internal image relationship, and copies stream 0 of the decoder
     * into it. Returns null when the package, the part reference, its resolver or the decoder is
     * missing, or when creating the part throws. An error while copying is logged after the id is
     * set, so in that case the id is still returned.
     */
    public final String addImage(final String filename, final ImageDecoder decoder, final PartRef partRef) {
        String id = null;
        if (this.opcPackage != null && partRef != null && decoder != null && partRef.resolver != null) {
            final String s = "/word/" + filename;
            try {
                final FileEntry part = this.opcPackage.createPart(PartName.create(s), decoder.getFormatKey());
                id = partRef.part.addRelationship(URI.create(filename), TargetMode.INTERNAL, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image").getId();
                final OutputStream outputStream = part.getOutputStream();
                try {
                    final InputStream decoderStream = decoder.openStream(0);
                    try {
                        copy(decoderStream, outputStream);
                    }
                    finally {
                        decoderStream.close();
                    }
                }
                finally {
                    outputStream.close();
                }
            }
            catch (AppWarningException ex) {
                LogFacade.logException(ex);
            }
            catch (IOException ex2) {
                LogFacade.logException(ex2);
            }
        }
        return id;
    }
    
    /**
     * Resolves relationship id s through the resolver of partRef and prefixes its target with
     * /word/. Returns a reader over the first package part with exactly that name, or null when an
     * input is missing, the id is unknown, no part matches, or reading fails.
     */
    public final ImageDecoder loadImage(final String s, final PartRef partRef) {
        if (this.opcPackage != null && partRef != null && s != null && partRef.resolver != null) {
            final Relationship relationship = partRef.resolver.getRelationship(s);
            if (relationship != null) {
                final String s2 = "/word/" + relationship.getTarget();
                try {
                    for (final FileEntry next : this.opcPackage.getParts()) {
                        if (next.getPartName().getName().compareTo(s2) == 0) {
                            return ImageDecoder.createReader(new RestartableStream(next));
                        }
                    }
                }
                catch (AppWarningException ex) {
                    LogFacade.logException(ex);
                }
                catch (IOException ex2) {
                    LogFacade.logException(ex2);
                }
            }
        }
        return null;
    }
    
    /**
     * -1 stands for "no DocumentInfo", and PageSetup.apply leaves the page untouched for it.
     */
    private static short getPageSizeCode(final DocumentInfo documentInfo) {
        return (short)((documentInfo != null) ? documentInfo.getPaperSize() : -1);
    }
    
    public final void applyPageSetup(final DocumentInfo info) {
        // A null info, or an orientation of 0, counts as portrait.
        this.pageSetup.apply(getPageSizeCode(info), info == null || info.getOrientation() == 0);
    }
    
    public final IntSize getPageSize(final DocumentInfo info) {
        return this.pageSetup.getSize(getPageSizeCode(info), info == null || info.getOrientation() == 0);
    }
    
    private static void copy(final InputStream inputStream, final OutputStream outputStream) throws IOException {
        final byte[] b = new byte[1024];
        for (int i = inputStream.read(b); i >= 0; i = inputStream.read(b)) {
            if (i > 0) {
                outputStream.write(b, 0, i);
            }
        }
    }
    
    /**
     * Runs a namespace-aware SAX parse with external general and parameter entities switched off
     * where the parser supports that. Errors are logged, not thrown, so a malformed part keeps
     * whatever the handler received before the error.
     */
    private static void parse(final InputStream is, final DefaultHandler handler) {
        try {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (ParserConfigurationException | SAXException ignored) {
                // the parser does not support these features and keeps its defaults
            }
            factory.newSAXParser().parse(is, handler);
        }
        catch (ParserConfigurationException ex) {
            LogFacade.logException(ex);
        }
        catch (SAXException ex2) {
            LogFacade.logException(ex2);
        }
        catch (IOException ex3) {
            LogFacade.logException(ex3);
        }
    }
    
    /**
     * Ties a parsed DocumentBody to the package part it came from and to that part's resolver,
     * which addImage and loadImage use to reach relationships.
     */
    public static final class PartRef
    {
        public final DocumentBody body;
        public final ResourceResolver resolver;
        public final FileEntry part;
        
        public PartRef(final DocumentBody body, final ResourceResolver resolver, final FileEntry part) {
            this.body = body;
            this.resolver = resolver;
            this.part = part;
        }
    }
}
