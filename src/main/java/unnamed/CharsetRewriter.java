package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The <code>CharsetRewriter</code> class deals with properly rewriting the charset of an
 * HTML document.
 * This class works on 2 input streams: the source HTML (i.e the layout)
 * and the content HTML.
 * The result is the layout HTML, declaring the given charset, with the body of the content HTML.
 */
public final class CharsetRewriter {

	/**
	 * Kinds of charset declaration
	 */
	static final class CharsetMode {

		public static final int HTTP_EQUIV = 1;
		public static final int META_CHARSET = 2;
		private static final int[] VALUES = new int[]{HTTP_EQUIV, META_CHARSET};

		public static int[] cloneValues() {
			return VALUES.clone();
		}

		protected CharsetMode() {
		}
	}

	/**
	 * The layout HTML stream
	 */
	private final InputStream input;

	/**
	 * The dest content HTML stream
	 */
	private final OutputStream output;

	/**
	 * The main document charset
	 */
	private final String charset;

	/**
	 * The kind of charset declaration found in the layout
	 */
	private int declaredKind;

	/**
	 * Constructs the rewriter
	 *
	 * @param inputSourceHTML The source content input stream
	 * @param outputHTML The destination content output stream
	 * @param charset the charset used for the rewriting
	 */
	public CharsetRewriter(InputStream inputSourceHTML, OutputStream outputHTML,
			String charset) {
		// Only outputHTML is checked here; the input stream goes to the parser as given.
		if (outputHTML == null) {
			throw new IllegalArgumentException("Must provide non null inputSourceHTML and outputHTML streams");
		}

		// A null or illegal name also ends in an IllegalArgumentException from Charset.
		if (!Charset.isSupported(charset)) {
			throw new IllegalArgumentException("Unsupported charset");
		}

		this.input = inputSourceHTML;
		this.output = outputHTML;
		this.charset = charset;
	}

	/**
	 * Merges the content parameter with this layout content and rewrite it with the layout charset
	 *
	 * @param contentHTMLs Processed content html streams to merge
	 * @param charset the charset of the content stream
	 * @throws IOException
	 */
	public final void rewrite(final InputStream contentHTMLs, final String charset)
			throws IOException {

		// This charset only decodes the content stream; the output is always encoded with the
		// layout charset.
		if (!Charset.isSupported(charset)) {
			throw new IllegalArgumentException("Unsupported charset");
		}

		// Final result
		final Document extractedPageObject;

		// Parse layout html content.
		final Document layoutDocument = Jsoup.parse(this.input, this.charset, "");

		// Parse processed content html.
		final Document contentDocument = Jsoup.parse(contentHTMLs, charset, "");

		// Find the charset value of the layout document, if exists.
		String elementMetaCharSetAttr = this.findCharset(layoutDocument);

		// Rewriting charset declaration
		this.applyCharset(layoutDocument, elementMetaCharSetAttr);

		// HTMLs merging
		extractedPageObject = mergeBody(layoutDocument, contentDocument);

		// insert a style into the head tag so that pre blocks wrap normally
		final Elements head = extractedPageObject.select("head");
		// Appended to every head element the selection holds.
		head.append("<style> pre { white-space:normal; } </style>");

		// write the result into output stream
		this.output.write(extractedPageObject.html().getBytes(this.charset));
	}

	/**
	 * Tries to find a charset in the layout html content
	 *
	 * @param layoutDocument the layout document content
	 * @return the charset found, null otherwise
	 */
	private String findCharset(Document layoutDocument) {
		// Also sets declaredKind, which applyCharset reads, so it must run first.
		String charsetVal = null;
		Element elementMetaCharSetAttr = findHttpEquivMeta(layoutDocument);
		if (elementMetaCharSetAttr != null) {
			if (elementMetaCharSetAttr.attr("content").contains("charset=")) {

				// Mode 1: looking for <meta http-equiv="content-type" content="text/html; charset=xxx-xxxx">
				final String metaContent = elementMetaCharSetAttr.attr("content");
				try {
					// Everything after "charset=" is taken, e.g. "text/html; charset=utf-8" gives
					// "utf-8".
					charsetVal = metaContent.substring(metaContent.indexOf("charset=") + 8);
				} catch (IndexOutOfBoundsException ex) {
					LogFacade.logWithException("Malformed charset", ex);
				}
				this.declaredKind = CharsetMode.HTTP_EQUIV;
			}
		} else {

			// Mode 2: looking for <meta charset="xxx-xxxx">
			elementMetaCharSetAttr = layoutDocument.select("meta[charset]").first();
			if (elementMetaCharSetAttr != null) {
				charsetVal = elementMetaCharSetAttr.attr("charset");
			}
			// Set even when no meta charset exists, so a layout without any declaration gets a new
			// <meta charset>.
			this.declaredKind = CharsetMode.META_CHARSET;
		}
		return charsetVal;
	}

	/**
	 * Attempts to write the value of charset back to the layout document, according the charset found
	 *
	 * @param layoutDocument the layout document
	 * @param elementMetaCharSetAttr the found charset, if any
	 */
	private void applyCharset(Document layoutDocument, String elementMetaCharSetAttr) {
		// Declarations are written with this.charset, the charset the output is encoded with.
		if (elementMetaCharSetAttr == null) {
			// Charset is not set
			// check current rewriting mode
			if (this.declaredKind == CharsetMode.META_CHARSET) {
				layoutDocument.select("head").append(MessageFormat.format("<meta charset=\"{0}\">", this.charset));
			} else if (this.declaredKind == CharsetMode.HTTP_EQUIV) {
				layoutDocument.select("head").append(MessageFormat.
						format("<meta http-equiv=\"Content-Type\" "
						+ "content=\"text/html; charset={0}\">", this.charset));
			}
		} else if (!elementMetaCharSetAttr.equalsIgnoreCase(charset)) {
			// Charset is already set but with another value
			if (this.declaredKind == CharsetMode.META_CHARSET) {
				// The first meta[charset] is the one findCharset read.
				layoutDocument.select("meta[charset]").first().attr("charset", this.charset);
			} else if (this.declaredKind == CharsetMode.HTTP_EQUIV) {
				Element meta = findHttpEquivMeta(layoutDocument);
				// Everything after "charset=" in content is replaced, matching how the value was
				// read.
				String content = meta.attr("content");
				String updated = content.substring(0, content.indexOf("charset=") + 8) + this.charset;
				meta.attr("content", updated);
			}
		}
	}

	/**
	 * Puts the body found in the content html in front of the layout body
	 *
	 * @param dLayout The layout document to be the rewrite destination
	 * @param dPage The content document source to be applied into dLayout
	 * @return The rewrite dLayout document
	 */
	private static Document mergeBody(final Document dLayout, final Document dPage) {
		// The content's body goes in front of the layout's own body; the layout head is kept.
		dLayout.select("body").first().prepend(dPage.select("body").html());
		return dLayout;
	}

	/**
	 * Look for a <meta http-equiv> declaring a charset in the layout document
	 *
	 * @param layoutDocument the layout document
	 * @return The last such meta element if found, null otherwise
	 */
	private static Element findHttpEquivMeta(final Document layoutDocument) {
		Element result = null;
		final Elements eMetas = layoutDocument.select("meta[http-equiv]");
		// The last matching element wins.
		if (eMetas.size() > 0) {
			for (Iterator<?> iterator = eMetas.iterator(); iterator.hasNext();) {
				Element el = (Element) iterator.next();
				if (el.attr("content").contains("charset=")) {
					result = el;
				}
			}
		}
		return result;
	}
}
