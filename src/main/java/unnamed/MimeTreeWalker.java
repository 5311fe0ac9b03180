package unnamed;

import java.util.List;

/**
 * Depth-first walk that passes each leaf part to the visitor in document order.
 */
public final class MimeTreeWalker
{
    public static void acceptAll(final List<MimeVisitable> list, final MimePartVisitor mimePartVisitor) {
        for (final MimeVisitable mimeVisitable : list) {
            mimeVisitable.accept(mimePartVisitor);
        }
    }
    
    /**
     * Multipart children are walked in order. A message with a null body is skipped. Entities of
     * any other type are ignored.
     */
    public static void walk(final MimeEntity entity, final MimePartVisitor mimePartVisitor) {
        if (entity instanceof MultiPart) {
            for (final PartChild child : ((MultiPart)entity).getChildren()) {
                walk(child.getPart(), mimePartVisitor);
            }
        }
        else if (entity instanceof PartReader) {
            final PartReader partReader = (PartReader)entity;
            final PartHeaders headers = entity.getContent().getHeaders();
            String contentType = contentType(headers);
            // A missing Content-Type makes a body part rank as plain text. Attachments keep the
            // empty string.
            if (contentType.length() == 0) {
                contentType = "text/plain";
            }
            new MimeBodyPart(partReader, contentType, contentDisposition(headers)).accept(mimePartVisitor);
        }
        else if (entity instanceof MimeMessage) {
            final MimeEntity body = ((MimeMessage)entity).getBody();
            if (body != null) {
                walk(body, mimePartVisitor);
            }
        }
        else if (entity instanceof DataPart) {
            final DataPart dataPart = (DataPart)entity;
            final PartHeaders headers2 = dataPart.getContent().getHeaders();
            new MimeAttachment(dataPart, contentType(headers2), contentName(headers2), contentId(headers2), contentDisposition(headers2)).accept(mimePartVisitor);
        }
    }
    
    /**
     * These helpers return "" instead of null when the header is absent, because MimeBodyPart and
     * Disposition compare the results with equals.
     */
    private static final String contentType(final PartHeaders headers) {
        // The cast assumes the header stored under this name is a ContentTypeHeader.
        final ContentTypeHeader contentTypeHeader = (ContentTypeHeader)headers.getHeader("Content-Type");
        return (contentTypeHeader == null) ? "" : contentTypeHeader.getMimeType();
    }
    
    private static final String contentName(final PartHeaders headers) {
        final ContentTypeHeader contentTypeHeader = (ContentTypeHeader)headers.getHeader("Content-Type");
        return (contentTypeHeader == null) ? "" : contentTypeHeader.getName();
    }
    
    private static final String contentId(final PartHeaders headers) {
        final ContentIdHeader contentIdHeader = (ContentIdHeader)headers.getHeader("Content-ID");
        return (contentIdHeader == null) ? "" : contentIdHeader.getId();
    }
    
    private static final String contentDisposition(final PartHeaders partHeaders) {
        final ContentDispositionHeader contentDispositionHeader = (ContentDispositionHeader)partHeaders.getHeader("Content-Disposition");
        return (contentDispositionHeader == null) ? "" : contentDispositionHeader.getDispositionType();
    }
}
