package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** Parses status information part of a PrinterStatus instance. */
public final class StatusParser {
	/**
	 * One parser is reused for every call and keeps its state, so an instance must not parse two
	 * streams at once.
	 */
	private final XmlPullParser parser;

	/** Creates a namespace aware parser instance */
	public StatusParser() throws XmlPullParserException {
		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		this.parser = factory.newPullParser();
	}

	/**
	 * Parses the given input stream an returns the status of a printer. Method returns null if the
	 * document is no print status response and throws on malformed XML.
	 */
	public final BjnpPrinterStatus parseStatus(final InputStream stream) throws XmlPullParserException {
		BjnpPrinterStatus status = null;

		try {
			// The null encoding leaves detection to the parser. cmd (no namespace), contents and
			// operation must appear in that order: skipToElement only moves forward, so a missing
			// element consumes the rest of the stream and is reported as malformed.
			parser.setInput(stream, null);

			// go to first startTag
			if (skipToElement("cmd", "") && skipToElement("contents", "http://www.canon.com/ns/cmd/2008/07/common/")
			        && skipToElement("operation", "http://www.canon.com/ns/cmd/2008/07/common/")) {
				// move to text value
				final int event = parser.next();
				if (event == XmlPullParser.TEXT) {
					// finally check if a status response was received
					final String text = parser.getText();
					// Any other operation or servicetype returns null rather than throwing.
					if ("GetStatusResponse".equals(text)
					        && skipToElement("param_set", "http://www.canon.com/ns/cmd/2008/07/common/")) {
						// abort if no printer status was received
						final String servicetype = getAttribute("servicetype");
						if ("print".equals(servicetype)) {
							status = parseStatusBody();
						}
					}
				} else {
					throw new XmlPullParserException("Malformed XML");
				}
			} else {
				throw new XmlPullParserException("Malformed XML");
			}
		} catch (IOException e) {
			LogFacade.logException(e);
			// An IO failure is reported as an XmlPullParserException.
			throw new XmlPullParserException("Unexpected IO exception", parser, e);
		}

		return status;
	}

	/**
	 * Matches the local attribute name in any namespace. Null if absent.
	 */
	private final String getAttribute(final String name) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			if (name.equals(parser.getAttributeName(i))) {
				return parser.getAttributeValue(i);
			}
		}
		return null;
	}

	/** Parses the content of the param_set element. */
	private final BjnpPrinterStatus parseStatusBody() throws XmlPullParserException, IOException {
		final BjnpPrinterStatus status = new BjnpPrinterStatus();
		boolean parsing = true;
		// Reads until the param_set end tag and skips unknown elements. Reaching the end of the
		// document first is malformed.
		while (parsing) {
			switch (parser.next()) {
			case XmlPullParser.START_TAG:
				// evaluate response information
				if (isElement("response", "http://www.canon.com/ns/cmd/2008/07/common/")) {
					// here should be an "OK" value
					if ("OK".equals(getText())) {
						status.setResponseOk();
					}
				} else if (isElement("response_detail", "http://www.canon.com/ns/cmd/2008/07/common/")) {
					status.setResponseDetail(getText());
				} else if (isElement("status", "http://www.canon.com/ns/cmd/2008/07/common/")) {
					// here should be an "idle" value
					if ("idle".equals(getText())) {
						status.setIdle();
					}
				} else if (isElement("status_detail", "http://www.canon.com/ns/cmd/2008/07/common/")) {
					status.setStatusDetail(getText());
				} else if (isElement("IJPrinterStatus", "http://www.canon.com/ns/wdp/2008/01/print/")) {
					// here should be a NamedCommand reference
					status.setIjStatus(parseIjStatus());
				}
				break;

			case XmlPullParser.END_TAG:
				// parsing is done if param_set end tag was detected
				if ("http://www.canon.com/ns/cmd/2008/07/common/".equals(parser.getNamespace())
				        && "param_set".equals(parser.getName())) {
					parsing = false;
				}
				break;

			case XmlPullParser.END_DOCUMENT:
				throw new XmlPullParserException("Malformed XML");
			}
		}
		return status;
	}

	/** Parses IJPrinterStatus element and returns parsed data as NamedCommand instance. */
	private final NamedCommand parseIjStatus() throws XmlPullParserException, IOException {
		boolean parsing = true;
		String name = null;
		String commands = null;
		Integer size = null;

		while (parsing) {
			switch (parser.next()) {
			case XmlPullParser.START_TAG:
				// evaluate response information
				if (isElement("Name", "http://www.canon.com/ns/wdp/2008/01/print/")) {
					name = getText();
				} else if (isElement("ReadData", "http://www.canon.com/ns/wdp/2008/01/print/")) {
					commands = getText();
				} else if (isElement("NumberOfBytes", "http://www.canon.com/ns/wdp/2008/01/print/")) {
					try {
						// An unparsable count becomes -1, which only triggers the size mismatch
						// log.
						size = Integer.parseInt(getText());
					} catch (NumberFormatException e) {
						size = -1;
					}
				}
				break;

			case XmlPullParser.END_TAG:
				// parsing is done if IJPrinterStatus end tag was detected
				if (isElement("IJPrinterStatus", "http://www.canon.com/ns/wdp/2008/01/print/")) {
					parsing = false;
				}
				break;

			case XmlPullParser.END_DOCUMENT:
				throw new XmlPullParserException("Malformed XML");
			}
		}

		// Name and ReadData are required. NumberOfBytes is only compared with the length of
		// ReadData and logged.
		if (name == null || commands == null) {
			throw new XmlPullParserException("Unexpected content");
		}

		if (size == null || size != commands.length()) {
			LogFacade.debug("Size missmatch with data");
		}

		return NamedCommand.of(name, commands);
	}

	private final String getText() throws XmlPullParserException, IOException {
		String text = null;
		// Returns the first text after the current start tag and skips nested start tags. An end
		// tag first yields "".
		while (text == null) {
			final int event = parser.next();
			switch (event) {
			case XmlPullParser.START_TAG:
				break;
			case XmlPullParser.END_TAG:
				// if end is reached with null as result we received an empty
				// element
				text = "";
				break;
			case XmlPullParser.TEXT:
				text = parser.getText();
				break;
			}
		}

		return text;
	}

	/**
	 * Moves past everything up to a matching start tag. Returns false at end of document, with the
	 * stream consumed.
	 */
	private final boolean skipToElement(final String element, final String namespace)
	        throws XmlPullParserException, IOException {
		boolean found = false;
		boolean hasNext = true;
		while (!found && hasNext) {
			final int type = parser.next();
			if (type == XmlPullParser.START_TAG) {
				found = isElement(element, namespace);
			} else if (type == XmlPullParser.END_DOCUMENT) {
				hasNext = false;
			}
		}

		return found;
	}

	/**
	 * Queries current element for name and namespace.
	 * 
	 * @param name
	 * @param namespace
	 * @return true if name and namespace match parser value, otherwise false
	 */
	private final boolean isElement(final String name, final String namespace) {
		// A namespace-aware parser reports "" for unqualified elements, so "" matches those.
		return parser.getName().equals(name) && parser.getNamespace().equals(namespace);
	}
}
