/*
 * Walks a mime4j body tree depth first and hands each leaf to a MimePartVisitor. Multiparts and
 * embedded messages are descended into in part order. Text bodies become a MimeBodyPart and binary
 * bodies a MimeAttachment, both built from their parent entity's headers. The private helpers each
 * read a single header field and return an empty string when that field is absent.
 */
package unnamed;

import java.util.List;

import org.apache.james.mime4j.dom.BinaryBody;
import org.apache.james.mime4j.dom.Body;
import org.apache.james.mime4j.dom.Entity;
import org.apache.james.mime4j.dom.Header;
import org.apache.james.mime4j.dom.Message;
import org.apache.james.mime4j.dom.Multipart;
import org.apache.james.mime4j.dom.TextBody;
import org.apache.james.mime4j.dom.field.ContentDispositionField;
import org.apache.james.mime4j.dom.field.ContentIdField;
import org.apache.james.mime4j.dom.field.ContentTypeField;

public final class MimeTreeWalker
{
    /**
     * Replays already built parts to a visitor in list order.
     */
    public static void acceptAll(final List<MimeVisitable> list, final MimePartVisitor mimePartVisitor) {
        for (final MimeVisitable mimeVisitable : list) {
            mimeVisitable.accept(mimePartVisitor);
        }
    }
    
    public static void walk(final Body entity, final MimePartVisitor mimePartVisitor) {
        // Body types other than the four tested here produce no visit.
        if (entity instanceof Multipart) {
            for (final Entity child : ((Multipart)entity).getBodyParts()) {
                walk(child.getBody(), mimePartVisitor);
            }
        }
        else if (entity instanceof TextBody) {
            final TextBody partReader = (TextBody)entity;
            // Headers live on the entity that owns the body, hence getParent. A missing content
            // type defaults to text/plain, while an empty disposition is passed on and treated as
            // inline by MimeBodyPart.
            final Header headers = entity.getParent().getHeader();
            String contentType = contentType(headers);
            if (contentType.length() == 0) {
                contentType = "text/plain";
            }
            new MimeBodyPart(partReader, contentType, contentDisposition(headers)).accept(mimePartVisitor);
        }
        else if (entity instanceof Message) {
            final Body body = ((Message)entity).getBody();
            // An embedded message without a body is skipped rather than walked.
            if (body != null) {
                walk(body, mimePartVisitor);
            }
        }
        else if (entity instanceof BinaryBody) {
            final BinaryBody dataPart = (BinaryBody)entity;
            final Header headers2 = dataPart.getParent().getHeader();
            // Unlike text parts, a missing content type stays empty here, and the filename comes
            // from the Content-Type name parameter.
            new MimeAttachment(dataPart, contentType(headers2), contentName(headers2), contentId(headers2), contentDisposition(headers2)).accept(mimePartVisitor);
        }
    }
    
    private static final String contentType(final Header headers) {
        // The cast assumes the header stored under this name is a ContentTypeField.
        final ContentTypeField contentTypeHeader = (ContentTypeField)headers.getField("Content-Type");
        return (contentTypeHeader == null) ? "" : contentTypeHeader.getMimeType();
    }
    
    private static final String contentName(final Header headers) {
        final ContentTypeField contentTypeHeader = (ContentTypeField)headers.getField("Content-Type");
        return (contentTypeHeader == null) ? "" : contentTypeHeader.getParameter("name");
    }
    
    private static final String contentId(final Header headers) {
        final ContentIdField contentIdHeader = (ContentIdField)headers.getField("Content-ID");
        return (contentIdHeader == null) ? "" : contentIdHeader.getId();
    }
    
    private static final String contentDisposition(final Header partHeaders) {
        final ContentDispositionField contentDispositionHeader = (ContentDispositionField)partHeaders.getField("Content-Disposition");
        return (contentDispositionHeader == null) ? "" : contentDispositionHeader.getDispositionType();
    }
}
