// Stand-in for the MIME message library (a parsed message); the real one is Apache mime4j's DOM.
package unnamed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A parsed message: the outermost one, or the body of a message/rfc822 part.
 */
public final class MimeMessage implements MimeBody {
	private final MessagePart entity;
	private final MessagePart owner;

	MimeMessage(final MessagePart entity, final MessagePart owner) {
		this.entity = entity;
		this.owner = owner;
	}

	@Override
	public final MessagePart getContent() {
		return owner;
	}

	public final MimeBody getBody() {
		return entity.getBody();
	}

	public final boolean isMultipart() {
		return entity.isMultipart();
	}

	public final AddressList getFrom() {
		return addresses("From");
	}

	public final AddressList getTo() {
		return addresses("To");
	}

	public final AddressList getCc() {
		return addresses("Cc");
	}

	public final AddressList getReplyTo() {
		return addresses("Reply-To");
	}

	/**
	 * The Subject with its encoded words decoded, or null without one.
	 */
	public final String getSubject() {
		final HeaderField field = entity.getHeaders().getHeader("Subject");
		return field == null ? null : MimeParser.decodeWords(field.getBody().trim());
	}

	/**
	 * The Date header as an RFC 822 date, or null when it is missing or unreadable.
	 */
	public final Date getDate() {
		final HeaderField field = entity.getHeaders().getHeader("Date");
		if (field == null) {
			return null;
		}
		String value = field.getBody().trim();
		final int comment = value.indexOf('(');
		if (comment > 0) {
			value = value.substring(0, comment).trim();
		}
		final String[] patterns = { "EEE, d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm Z",
				"EEE, d MMM yyyy HH:mm:ss z" };
		for (final String pattern : patterns) {
			final Date date = new SimpleDateFormat(pattern, Locale.US).parse(value, new ParsePosition(0));
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	/**
	 * Drops the body so its content can be collected.
	 */
	public final void dispose() {
		entity.setBody(null);
	}

	private AddressList addresses(final String name) {
		final HeaderField field = entity.getHeaders().getHeader(name);
		return field == null ? null : AddressList.parse(field.getBody());
	}
}
