// Stand-in for the MIME message library (the message builder); the real one is Apache mime4j's DefaultMessageBuilder.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Reads an RFC 822 / MIME message into MimeMessage, MessagePart, MultiPart and the leaf bodies,
 * with base64 and quoted-printable bodies decoded. Text parts become PartReader, message/rfc822
 * parts an embedded MimeMessage, all others BinaryPart.
 */
public final class MimeParser {
	private MimeConfig config = new MimeConfig();

	public final void configure(final MimeConfig config) {
		this.config = config;
	}

	public final MimeMessage parse(final InputStream input) throws IOException {
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		final byte[] chunk = new byte[8192];
		for (int n = input.read(chunk); n >= 0; n = input.read(chunk)) {
			buffer.write(chunk, 0, n);
		}
		// ISO-8859-1 maps each byte to one char, so 8-bit bodies survive the round trip.
		final String text = new String(buffer.toByteArray(), "ISO-8859-1");
		final MessagePart entity = new MessagePart(new PartHeaders(), null);
		fill(entity, text);
		return new MimeMessage(entity, null);
	}

	private void fill(final MessagePart entity, final String text) throws IOException {
		int bodyStart = text.length();
		int headerEnd = text.length();
		int lineStart = 0;
		final PartHeaders headers = entity.getHeaders();
		StringBuilder field = null;
		while (lineStart < text.length()) {
			int lineEnd = text.indexOf('\n', lineStart);
			final int next = lineEnd < 0 ? text.length() : lineEnd + 1;
			if (lineEnd < 0) {
				lineEnd = text.length();
			}
			String line = text.substring(lineStart, lineEnd);
			if (line.endsWith("\r")) {
				line = line.substring(0, line.length() - 1);
			}
			if (line.length() == 0) {
				headerEnd = lineStart;
				bodyStart = next;
				break;
			}
			if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && field != null) {
				field.append(line);
			} else {
				addField(headers, field);
				if (line.indexOf(':') <= 0) {
					if (!config.lenient) {
						throw new IOException("Invalid header line: " + line);
					}
					field = null;
				} else {
					field = new StringBuilder(line);
				}
			}
			lineStart = next;
		}
		addField(headers, field);
		if (headerEnd == text.length()) {
			bodyStart = text.length();
		}
		entity.setBody(createBody(entity, text.substring(bodyStart)));
	}

	private static void addField(final PartHeaders headers, final StringBuilder field) {
		if (field == null) {
			return;
		}
		final String line = field.toString();
		final int colon = line.indexOf(':');
		final String name = line.substring(0, colon).trim();
		final String body = line.substring(colon + 1).trim();
		final String lower = name.toLowerCase();
		if (lower.equals("content-type")) {
			headers.add(new ContentTypeHeader(name, body));
		} else if (lower.equals("content-id")) {
			headers.add(new ContentIdHeader(name, body));
		} else if (lower.equals("content-disposition")) {
			headers.add(new ContentDispositionHeader(name, body));
		} else if (lower.equals("from") || lower.equals("to") || lower.equals("cc") || lower.equals("bcc")
				|| lower.equals("reply-to") || lower.equals("sender")) {
			headers.add(new AddressField(name, body));
		} else {
			headers.add(new HeaderField(name, body));
		}
	}

	private MimeBody createBody(final MessagePart entity, final String body) throws IOException {
		final HeaderField typeField = entity.getHeaders().getHeader("Content-Type");
		final ContentTypeHeader type = typeField instanceof ContentTypeHeader ? (ContentTypeHeader) typeField : null;
		final String mimeType = type == null || type.getMimeType().indexOf('/') < 0 ? "text/plain" : type.getMimeType();
		if (mimeType.startsWith("multipart/") && type.getParameter("boundary") != null) {
			final MultiPart multiPart = new MultiPart(entity);
			final String boundary = "--" + type.getParameter("boundary");
			int index = findBoundary(body, boundary, 0);
			while (index >= 0) {
				int partStart = body.indexOf('\n', index);
				if (partStart < 0 || body.startsWith(boundary + "--", index)) {
					break;
				}
				partStart++;
				final int end = findBoundary(body, boundary, partStart);
				if (end < 0 && !config.lenient) {
					throw new IOException("Missing closing boundary " + boundary);
				}
				int partEnd = end < 0 ? body.length() : end;
				// The line break before a boundary belongs to the boundary.
				if (partEnd > partStart && body.charAt(partEnd - 1) == '\n') {
					partEnd--;
					if (partEnd > partStart && body.charAt(partEnd - 1) == '\r') {
						partEnd--;
					}
				}
				final MessagePart part = new MessagePart(new PartHeaders(), entity);
				fill(part, body.substring(partStart, partEnd));
				multiPart.getChildren().add(part);
				index = end;
			}
			return multiPart;
		}
		if (mimeType.equals("message/rfc822")) {
			final MessagePart inner = new MessagePart(new PartHeaders(), entity);
			fill(inner, body);
			return new MimeMessage(inner, entity);
		}
		final byte[] data = decodeTransfer(entity, body);
		if (mimeType.startsWith("text/")) {
			final String charset = type == null ? null : type.getParameter("charset");
			return new PartReader(entity, data, charset == null ? "US-ASCII" : charset);
		}
		return new BinaryPart(entity, data);
	}

	/**
	 * The index of the next line that starts with the boundary, or -1.
	 */
	private static int findBoundary(final String body, final String boundary, final int from) {
		int index = body.indexOf(boundary, from);
		while (index >= 0 && index > 0 && body.charAt(index - 1) != '\n') {
			index = body.indexOf(boundary, index + 1);
		}
		return index;
	}

	private static byte[] decodeTransfer(final MessagePart entity, final String body) throws UnsupportedEncodingException {
		final HeaderField field = entity.getHeaders().getHeader("Content-Transfer-Encoding");
		final String encoding = field == null ? "" : field.getBody().trim().toLowerCase();
		if (encoding.equals("base64")) {
			return Codec.decode(body.replaceAll("[^A-Za-z0-9+/=]", ""));
		}
		if (encoding.equals("quoted-printable")) {
			return QuotedPrintableCodec.decode(body, false);
		}
		return body.getBytes("ISO-8859-1");
	}

	/**
	 * Decodes the RFC 2047 encoded words in a header value and keeps the text between them;
	 * whitespace between two encoded words is dropped.
	 */
	static String decodeWords(final String value) {
		final StringBuilder result = new StringBuilder();
		int index = 0;
		boolean lastEncoded = false;
		while (index < value.length()) {
			final int start = value.indexOf("=?", index);
			final int q1 = start < 0 ? -1 : value.indexOf('?', start + 2);
			final int q2 = q1 < 0 ? -1 : value.indexOf('?', q1 + 1);
			final int end = q2 < 0 ? -1 : value.indexOf("?=", q2 + 1);
			if (end < 0) {
				result.append(value.substring(index));
				break;
			}
			final String between = value.substring(index, start);
			if (!(lastEncoded && between.trim().length() == 0)) {
				result.append(between);
			}
			final String charset = value.substring(start + 2, q1);
			final String mode = value.substring(q1 + 1, q2);
			final String data = value.substring(q2 + 1, end);
			try {
				final byte[] bytes = mode.equalsIgnoreCase("B") ? Codec.decode(data)
						: QuotedPrintableCodec.decode(data, true);
				result.append(new String(bytes, charset));
				lastEncoded = true;
			} catch (Exception ex) {
				result.append(value, start, end + 2);
				lastEncoded = false;
			}
			index = end + 2;
		}
		return result.toString();
	}
}
