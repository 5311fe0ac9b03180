package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Feeds the SAX events of a main document, header or footer part to a BodyParser that fills the
 * DocumentBody. With a PageSetup, a body-level sectPr goes to a PageSetupParser instead. Prefix
 * mappings are kept in the body's namespace map (uri to prefix) for writing the part back.
 */
public final class BodyHandler extends DefaultHandler {
	private final DocumentBody body;
	private final BodyParser bodyParser;
	private final PageSetup pageSetup;
	private PageSetupParser sectionParser;
	private int sectionDepth;

	public BodyHandler(final DocumentBody body, final PageSetup pageSetup) {
		this.body = body;
		this.bodyParser = new BodyParser(body);
		this.pageSetup = pageSetup;
	}

	public BodyHandler(final DocumentBody body) {
		this(body, null);
	}

	@Override
	public final void startPrefixMapping(final String prefix, final String uri) {
		body.getNamespaces().put(uri, prefix);
		bodyParser.onPrefixMapping(prefix, uri);
	}

	@Override
	public final void startElement(final String uri, final String localName, final String qName,
			final Attributes attributes) {
		final int code = XmlTagCodes.tagCode(localName);
		if (sectionParser != null) {
			sectionDepth++;
			sectionParser.onStartElement(code, uri, localName, attributes);
		} else if (code == 10 && pageSetup != null && bodyParser.blockList == null
				&& bodyParser.paragraphParser == null) {
			// A sectPr outside paragraph properties is the document's final section.
			sectionParser = new PageSetupParser(pageSetup);
			sectionDepth = 1;
			sectionParser.onStartElement(code, uri, localName, attributes);
		} else {
			bodyParser.onStartElement(code, uri, localName, attributes);
		}
	}

	@Override
	public final void endElement(final String uri, final String localName, final String qName) {
		final int code = XmlTagCodes.tagCode(localName);
		if (sectionParser != null) {
			sectionParser.onEndElement(code, uri, localName);
			if (--sectionDepth == 0) {
				sectionParser = null;
			}
		} else {
			bodyParser.onEndElement(code, uri, localName);
		}
	}

	@Override
	public final void characters(final char[] ch, final int start, final int length) {
		if (sectionParser == null) {
			bodyParser.characters(ch, start, length);
		}
	}
}
