/*
 * Parses a MIME e-mail once in the constructor with mime4j and answers queries about its headers,
 * bodies, embedded parts and attachments. Address headers are flattened and rendered as
 * semicolon-joined "name <address>" text, with RFC 2047 encoded words decoded. Body lookups walk
 * the part tree through MimeTreeWalker and small local visitor classes. The walk for body parts
 * and the walk for attachments each run at most once, and their results are cached in allParts and
 * attachmentParts. After close disposes the message, the getters return empty strings, a null date
 * or empty lists.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.james.mime4j.codec.QuotedPrintableInputStream;
import org.apache.james.mime4j.dom.Body;
import org.apache.james.mime4j.dom.Entity;
import org.apache.james.mime4j.dom.Message;
import org.apache.james.mime4j.dom.Multipart;
import org.apache.james.mime4j.dom.TextBody;
import org.apache.james.mime4j.dom.address.AddressList;
import org.apache.james.mime4j.dom.address.Mailbox;
import org.apache.james.mime4j.dom.address.MailboxList;
import org.apache.james.mime4j.dom.field.AddressListField;
import org.apache.james.mime4j.message.DefaultMessageBuilder;
import org.apache.james.mime4j.stream.MimeConfig;

public final class MailReader implements Closeable {

	/**
	 * Body parts in walk order, filled on the first body lookup and reused afterwards.
	 */
	private List<MimeVisitable> allParts;
	/**
	 * Attachment parts from the first getAttachments call, reused on later calls.
	 */
	private List<MimeVisitable> attachmentParts;
	/**
	 * Null after close; each public getter checks it before use.
	 */
	private Message message;
	
	/**
	 * Create from MIME message stream.
	 * @param is	Stream containing MIME e-mail.
	 * @throws IOException
	 */
	public MailReader(InputStream is) throws IOException {

		// A new MimeConfig holds the defaults; non-strict parsing skips damaged header lines.
		MimeConfig config = new MimeConfig();
		config.setStrictParsing(false);
		DefaultMessageBuilder parser = new DefaultMessageBuilder();
		parser.setMimeEntityConfig(config);
		// The whole message is parsed here; later calls only read the resulting tree.
		message = parser.parseMessage(is);
	}
	
	/**
	 * @return list of From address(es) 
	 */
	public final String getFrom() {
		
		return message != null ? formatAddresses(message.getFrom()) : "";
	}
	
	/**
	 * @return list of recipient address(es) 
	 */
	public final String getTo() {
		
		return message != null ? formatAddresses(message.getTo()) : "";
	}

	
	/**
	 * @return list of CC address(es) 
	 */
	public final String getCc() {
		
		return message != null ? formatAddresses(message.getCc()) : "";
	}
	
	/**
	 * @return reply-to address(es) 
	 */
	public final String getReplyTo() {
		
		return message != null ? formatAddresses(message.getReplyTo()) : "";
	}
	
	/**
	 * @return String containing e-mail subject
	 */
	public final String getSubject() {
		
		String subject = "";
		if (message != null) {
			// A message without a Subject header gives null here, which is mapped to an empty
			// string.
			subject = message.getSubject();
			if (subject == null)
				subject = "";
		}
		return subject;
	}
	
	/**
	 * @return String containing plain text e-mail body.
	 *  Empty string is returned if not available.
	 */
	public final String getTextBody() {

		String result = null;
		if (message != null) {
			
			// The best part is chosen among all body parts, plain text or HTML; if the winner
			// isn't plain text, the result is empty.
			MimeBodyPart part = findBestPart(message.getBody());
			if (part != null) {
				if (part.isPlainText()) {
					result = readText(part);
				}
			}
		}
		return result != null ? result : "";
	 }
	
	/**
	 * @return String containing HTML message body.
	 * 	Empty string is returned if not available.
	 */
	public final String getHtmlBody() {
		
		 String result = "";
		 if (message != null) {
			 
			 // findTextPart picks an HTML part. readText yields null if reading fails, and the
			 // final check turns that into an empty string.
			 MimeBodyPart part = findTextPart(message.getBody());
			 if (part != null) 
				 result = readText(part);
		 }
		 return result != null ? result : "";
	 }
	
	/**
	 * @return Date if date header is available, otherwise null.
	 */	
	public final Date getDate() {
		
		return message != null ? message.getDate() : null;
	}

	
	/**
	 * @return list of embedded e-mails
	 */
	public final List<Entity> getEmbeddedParts() {
	
		ArrayList<Entity> result = new ArrayList<Entity>();
		if (message != null) {
			// A single-part message has no embedded parts, so the list stays empty.
			if (message.isMultipart()) 
				collectEmbedded((Multipart)message.getBody(), result);
		}
		return result;
	}
	
	/**
	 * @return true if an HTML body is available, otherwise false.
	 */		
	public final boolean hasBody() {
			
		 return message != null && findTextPart(message.getBody()) != null;
	 }
	
	/**
	 * @return list of any attachments, otherwise empty list.
	 */	
	public final List<AttachmentSource> getAttachments() {
		
		return loadAttachments();
	}
	
	/**
	 * Only attachment parts that are also AttachmentSource instances are returned; a new list is
	 * built from the cached parts on every call.
	 */
	private List<AttachmentSource> loadAttachments() {
	
		ArrayList<AttachmentSource> results = new ArrayList<AttachmentSource>();
		if (message != null) {
			loadAttachmentParts(message.getBody());
			for (MimeVisitable part: attachmentParts) {
				if (part instanceof AttachmentSource)
					results.add((AttachmentSource)part);
			}
		}
		return results;
	}
	
	/* Release any resources.
	 * @see java.io.Closeable#close()
	 */
	@Override
	public final void close() {

		if (message != null) {
			// dispose releases the parsed message's resources; setting the field to null makes
			// later calls return empty results instead of touching it.
			message.dispose();
			message = null;
		}
	}
	 
	/**
	 * Builds allParts only once; the body passed on any later call is ignored.
	 */
	private final void loadParts(Body body) {
	
		if (allParts == null) 	
			allParts = collectParts(body);
		
	}
	 
	private final  void loadAttachmentParts(Body body) {
	
		if (attachmentParts == null) 	
			attachmentParts = collectHeaders(body);
		
	}
	
	/**
	 * Group addresses are flattened to their member mailboxes before formatting; a null list gives
	 * an empty string.
	 */
	private static String formatAddresses(AddressList addresses) {
		
		// A group gives its members.
		return formatAddresses(addresses != null ? addresses.flatten() : null);
	}
	
	/**
	 * Each mailbox is written as its display name and a space (when a name exists), then the
	 * address in angle brackets. Mailboxes are separated by ";" with no space, so a named mailbox
	 * N with address A followed by an unnamed one with address B gives "N <A>;<B>".
	 */
	private static String formatAddresses(MailboxList addresses) {
		
		StringBuffer buffer = new StringBuffer();
		if (addresses != null) {
			
			boolean first = true;
			Iterator<?> iterator = addresses.iterator();
			while (iterator.hasNext()) {
				
				Mailbox address = (Mailbox)iterator.next();
			
				if (first)
					first = false;
				else
					buffer.append(";");
			
				String name = address.getName();
				if (name != null) {
					// decodeEncodedWords appends to the buffer itself and returns true only if it
					// decoded something; otherwise the raw text is appended here.
					if (!decodeEncodedWords(name, buffer))
						buffer.append(name);
					buffer.append(" ");
				}
				buffer.append("<");
				String emailAddress = address.getAddress();
				if (!decodeEncodedWords(emailAddress, buffer))
					buffer.append(emailAddress);
				buffer.append(">");
			}
		}
		return buffer.toString();
	}
	
	private static String formatAddressField(AddressListField  field) {
	
		return field != null ? formatAddresses(field.getAddressList()) : "";
	}
	
	private MimeBodyPart findTextPart(Body body) {
		
		// Keeps the first HTML part, and replaces it only when that part is an HTML attachment and
		// an inline HTML part comes later; non-HTML parts are ignored.
		class TextPartFinder implements MimePartVisitor {
		
			private MimeBodyPart found;
			
			@Override
			public final void visitBody(MimeBodyPart part) {
				if (part.isHtml()) {
					if (found == null)
						found = part;
					else {
						if (found.getKind() == MimeBodyPart.PartKind.ATTACHMENT_HTML && 
							part.getKind() == MimeBodyPart.PartKind.INLINE_HTML) {	
							found = part;
						}
					}
				}
			}
			
			@Override
			public final void visitAttachment(MimeAttachment attachment) {
			} 
			
			final MimeBodyPart getResult() {
				return found;
			}
			
		}
		
		// allParts must be loaded before the walk; the visitor then sees only body parts, because
		// collectParts stores nothing else.
		loadParts(body);
		
		TextPartFinder finder = new TextPartFinder();
		MimeTreeWalker.acceptAll(allParts, finder);
		return finder.getResult();
	}
	
	
	private MimeBodyPart findBestPart(Body body) {
			
			class BestPartFinder implements MimePartVisitor {
			
				private MimeBodyPart best;
				
				@Override
				public final void visitBody(MimeBodyPart part) {

					String bestText = best != null ? readText(best) : null;
					// A current best whose text is null or shorter than 3 characters is replaced
					// by the next part outright, without comparison; for example, a body holding
					// only "\r\n" (length 2) loses to whatever follows. Otherwise isBetterThan
					// decides, including on the first part, when best is still null. The best
					// part's text is read again on every visit.
					if (best != null && (bestText == null || bestText.length() < 3)) {
						best = part;
					}
					else if (part.isBetterThan(best)) {	
						best = part;
					}
				}
				
				@Override
				public final void visitAttachment(MimeAttachment attachment) {
				} 
				
				final MimeBodyPart getResult() {
					return best;
				}
				
			}
			
			loadParts(body);
			
			BestPartFinder finder = new BestPartFinder();
			MimeTreeWalker.acceptAll(allParts, finder);
			return finder.getResult();
		}
	
	/**
	 * Walks the whole tree once and keeps only body parts, in visit order.
	 */
	private static List<MimeVisitable> collectParts(Body body) {
		
		class PartCollector implements MimePartVisitor {
			
			private final ArrayList<MimeVisitable> result = new ArrayList<MimeVisitable>();
			
			@Override
			public final void visitBody(MimeBodyPart part) {
				result.add(part);
			}
			
			@Override
			public final void visitAttachment(MimeAttachment attachment) {
			} 
			
			final List<MimeVisitable> getResult() {
				return result;
			}
		}
		
		PartCollector collector = new PartCollector();
		MimeTreeWalker.walk(body, collector);
		return collector.getResult();
	}
	
	/**
	 * Same walk as collectParts, but it keeps only attachments.
	 */
	private static List<MimeVisitable> collectHeaders(Body body) {
		
		class HeaderCollector implements MimePartVisitor {
			
			private final ArrayList<MimeVisitable> result = new ArrayList<MimeVisitable>();
			
			@Override
			public final void visitBody(MimeBodyPart part) {
			}
			
			@Override
			public final void visitAttachment(MimeAttachment attachment) {
				result.add(attachment);
			} 
			
			final List<MimeVisitable> getResult() {
				return result;
			}
		}
		
		HeaderCollector collector = new HeaderCollector();
		MimeTreeWalker.walk(body, collector);
		return collector.getResult();
	}
	
	/**
	 * Returns an empty string for a null part, a part that isn't text, or a part with no text
	 * body. Returns null when reading throws, which findBestPart treats like text that is too
	 * short. Characters are read one at a time until the end of the stream.
	 */
	private static String readText (MimeBodyPart part) {
	
		String result = "";
		if (part != null && (part.isHtml() || part.isPlainText())) {
			
			TextBody stream = part.getPart();
			if (stream != null) {
				result = null;
				try {
					Reader reader = stream.getReader();
					StringBuilder sb = new StringBuilder();
					int ch=0;
					while ((ch = reader.read()) != -1) {
						sb.append((char)ch);
					}
					reader.close();
					result = sb.toString();
				} 
				catch (IOException e) {
				}
			}
		}
		return result;
	}
	
	/**
	 * Decodes the RFC 2047 encoded words in input, appends each decoded word to output in order,
	 * and returns true if at least one was appended. Text outside the encoded words is not
	 * appended. Scanning stops at the first piece that doesn't form a word with a B or Q marker.
	 */
	static boolean decodeEncodedWords(String input, StringBuffer output) {
		
		boolean decoded = false;
		if (input != null) {
			
			String remaining = input;
			for (;;) {
				// Eight characters is the shortest possible word, "=?c?B??=", so a remainder of 7
				// or fewer can't hold one.
				if (remaining.length() <= 7)
					break;
						
				int firstIndex = remaining.indexOf("=?");
				// The word ends at the first "?=" after its "?B?" / "?Q?" marker: Q data may start
				// with "=", as in "=?UTF-8?Q?=C3=9Cbersicht.pdf?=".
				int lastIndex = remaining.indexOf("?=", remaining.indexOf('?', remaining.indexOf('?', firstIndex + 2) + 1) + 1);
			
				boolean isGood = firstIndex != -1 && lastIndex != -1;
				if (!isGood)
					break;
				
				// For "=?ISO-8859-1?Q?a_b?=", firstIndex is 0, the marker's question marks sit at
				// 12 and 14, lastIndex is 18, and the segment is the full 20 characters.
				String segment = remaining.substring(firstIndex, lastIndex + 2);
				if (segment.length() <= 7)
					break;
				
				// Lowercase b and q markers are normalized, so both cases are accepted.
				String markers = segment.replace("?b?", "?B?").replace("?q?", "?Q?");
				boolean isEncoded = markers.contains("?B?") || markers.contains("?Q?");
				if (!isEncoded)
					break;
				
				int nextIndex = markers.indexOf("?B?", 2);
				boolean quotedPrintable = false;
				// If both markers appear, Q wins; the search starts at 2 to skip the opening "=?".
				int index = markers.indexOf("?Q?", 2);
				if (index != -1) {
					nextIndex = index;
					quotedPrintable = true;
				}
				
				if (nextIndex == -1) 
					break;
			
				// The charset name lies between "=?" and the marker; in the example it is
				// ISO-8859-1 (positions 2 to 11), and the data between the marker and the closing
				// "?=" is "a_b".
				String encoding = segment.substring(2, nextIndex);
				try {
					int suffixLen = 2;
					// Q data goes through decodeQuotedPrintable and B data through Codec.decode.
					byte[] bytes = quotedPrintable ? 
						decodeQuotedPrintable(segment.substring(nextIndex + 3, segment.length() - suffixLen)) :
						Codec.decode(segment.substring(nextIndex + 3, segment.length() - suffixLen));
						output.append(new String(bytes, encoding));
						decoded=true;
				} 
				catch (IOException e) {
					// An unknown charset raises UnsupportedEncodingException, which is an
					// IOException; that word is skipped and the loop carries on with the rest.
					e.printStackTrace();
				}
				
				// Scanning resumes after this word's closing "?=", so each pass consumes exactly
				// one word.
				remaining = remaining.substring(lastIndex + 2);
			}
		}
		return decoded;
	}
	
	/**
	 * Decodes the data of a "Q" encoded word, where "_" stands for a space.
	 */
	private static byte[] decodeQuotedPrintable(String data) throws IOException {
		
		// Underscores become spaces first, as Q encoding requires, so an encoded "=5F" still
		// decodes to an underscore. ISO-8859-1 maps each character to one byte, which lets
		// QuotedPrintableInputStream turn "=XX" sequences into raw bytes; "a_b" becomes the three
		// bytes of "a b".
		InputStream in = new QuotedPrintableInputStream(new ByteArrayInputStream(data.replace('_', ' ').getBytes("ISO-8859-1")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1; b = in.read())
			out.write(b);
		return out.toByteArray();
	}
	
	 /**
	  * Recurses into nested multiparts. Leaf children are kept only when their content is
	  * non-null.
	  */
	 private void collectEmbedded(Multipart part, List<Entity> result) {
		
		// Only the direct body parts of this multipart are scanned here; nested multiparts are
		// handled by the recursive call.
		List<Entity> children = part.getBodyParts();
		for (Entity child: children) {
			
			Entity messagePart = child;
			boolean multipart = messagePart.isMultipart();
			if (multipart)
				collectEmbedded((Multipart)messagePart.getBody(), result);
			else  {
				// A leaf is kept only when it has a disposition type; leaves without one are
				// dropped.
				if (messagePart.getDispositionType() != null)
					result.add(messagePart);
			}
		}
	}
}
