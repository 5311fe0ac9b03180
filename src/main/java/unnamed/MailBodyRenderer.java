package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Renders the HTML body of an email into an HTML template.
 */
public final class MailBodyRenderer {

  /**
   * Renders the HTML body of an email into an HTML template.
   *
   * @param templateStream the HTML template
   * @param fileReader the reader to retrieve the message from
   * @param inlineList attachment list to include inline images
   * @return file path to the completed HTML file, or null if no temp file could be registered
   * @throws java.io.IOException an IO problem occurred
   */
  public static final String renderHtml(final InputStream templateStream, final MailReader fileReader, final List<String> inlineList) throws IOException {

    // Register a temp file to send the formatted HTML to
    final int tempID = TempFileManager.registerFile("html");
    // -1 means no temp file could be registered. Nothing is opened in that case.
    if (tempID == -1) {
      return null;
    }

    final String formattedHtmlFile;
    final OutputStream outputStream = TempFileManager.openOutputStream(tempID);
    // The output stream is closed on every path. On failure the registered temp file is left in
    // place.
    try {

      final String htmlBody = fileReader.getHtmlBody();
      if (StringUtils.isEmpty(htmlBody)) {
        // Thrown after the temp file was registered, so an empty body still consumes a temp ID.
        throw new IllegalArgumentException("Email contains empty HTML body");
      }

      // Make a list of the message's fields to pass into the template
      final MessageAccessor messageProperties = MessageProperties2.create(fileReader);

      final EmailTemplate flattener = new EmailTemplate(messageProperties);

      // Render the HTML from the template
      final String renderedHtml = flattener.render(templateStream);

      final String resolvedHtml = embedInlineImages(fileReader, inlineList, htmlBody);

      // Combine the body with the rendered template and place it on the output stream
      final CharsetRewriter charsetRewriter = new CharsetRewriter(new ByteArrayInputStream(resolvedHtml.getBytes("UTF-8")), outputStream, "UTF-8");
      // Both sides are encoded as UTF-8 and the rewriter is told UTF-8, so they must stay in step.
      final InputStream htmlIn = new ByteArrayInputStream(renderedHtml.getBytes("UTF-8"));
      charsetRewriter.rewrite(htmlIn, "UTF-8");

      formattedHtmlFile = TempFileManager.getFileName(tempID);

    } finally {
      StreamUtils2.closeQuietly(outputStream);
    }

    return formattedHtmlFile;
  }

  /**
   * Replaces cid: image references in the body with temp files holding the attachments.
   */
  private static final String embedInlineImages(MailReader fileReader, List<String> inlineList, String htmlBody) throws IOException {
    // A copy of the reader's list is iterated, so the reader's own list is not iterated here.
    final List<AttachmentSource> attachmentList = new ArrayList<AttachmentSource>(fileReader.getAttachments());

    String resolvedHtml = htmlBody;
    final int attachCount = attachmentList.size();
    // With no attachments, or none having a content ID, the body is returned unchanged.
    if (attachCount > 0) {

      final Document document = Jsoup.parse(htmlBody);

      for (final AttachmentSource file : attachmentList) {

        final String cid = file.getContentId();
        if (StringUtils.isNotEmpty(cid)) {

          // The first character of the extension string is dropped before it is used for the temp
          // file.
          final String extension = MimeTypes.getExtensionForType(file.getMimeType()).substring(1);
          final InputStream is = file.getInputStream();

          final String tmpFile = StreamUtils.convertStream(is, extension);

          // The caller's list receives every temp file made here.
          inlineList.add(tmpFile);

          // The first and last characters of the content ID are stripped, e.g. "<img1@x>" becomes
          // "img1@x". An ID shorter than two characters throws.
          final String cidRef = MessageFormat.format("img[src=cid:{0}]", cid.substring(1, cid.length() - 1));

          for (final Iterator iterator = document.select(cidRef).iterator(); iterator.hasNext();) {
            final Element image = (Element) iterator.next();
            image.attr("src", tmpFile);
          }

          resolvedHtml = document.select("body").html();
        }
      }
    }
    
    return resolvedHtml;
  }
}
