/*
 * Visitable wrapper for a binary MIME part that carries its MIME type, filename, content id and
 * parsed disposition, and reports itself to a visitor through visitAttachment.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.james.mime4j.dom.BinaryBody;

public final class MimeAttachment implements AttachmentSource, MimeVisitable
{
    final String contentId;
    final String mimeType;
    final String name;
    final BinaryBody part;
    final Disposition disposition;
    
    /**
     * The last argument is the raw disposition token, parsed once here; the other values are
     * stored as given and may be empty.
     */
    MimeAttachment(final BinaryBody part, final String mimeType, final String name, final String contentId, final String s) {
        this.part = part;
        this.mimeType = mimeType;
        this.name = name;
        this.contentId = contentId;
        this.disposition = Disposition.fromValue(s);
    }
    
    @Override
    public final void accept(final MimePartVisitor mimePartVisitor) {
        mimePartVisitor.visitAttachment(this);
    }
    
    @Override
    public final String getContentId() {
        return this.contentId;
    }
    
    @Override
    public final String getMimeType() {
        return this.mimeType;
    }
    
    @Override
    public final InputStream getInputStream() throws IOException {
        // A null part yields a null stream rather than an exception.
        return (this.part == null) ? null : this.part.getInputStream();
    }
}
