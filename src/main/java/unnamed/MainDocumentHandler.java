/*
 * Routes WordprocessingML start and end events, by tag code and parent code, either to a state
 * switch or to the single active ElementHandler. A code-200 element creates a ParseState and a
 * FlaggedPropertyList, and a code-203 element creates a StyleEntry, each handed to the builder
 * before being filled. Later property elements under them get handlers that write into those
 * objects. The DepthStack supplies each element's parent code, and the tracker marks the element
 * whose end closes the current handler. Elements from other namespaces are ignored entirely.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.XmlUtils.DepthStack;
import unnamed.XmlUtils.ElementTracker;

/**
 * A sax event handler for style definitions in the WordprocessingML
 * main namespace.
 * <p>
 * Results are passed to the <code>FontBuilder</code> given to the
 * constructor.
 */
public final class MainDocumentHandler extends DefaultHandler
{
	private final FontBuilder builder;

	/**
	 * Filled by a ParagraphFormatHandler for code-8 elements directly under code 201; replaced at
	 * each code-200 element.
	 */
	private ParseState parseState;

	private final DepthStack stack;
	private ElementHandler currentHandler;
	private final ElementTracker tracker;

	/**
	 * Latest style read; property handlers under code 203 write into its parts.
	 */
	private StyleEntry style;

	private FlaggedPropertyList numbering;

	/**
	 * Creates a main document handler.
	 *
	 * @param builder  where output goes
	 */
	public MainDocumentHandler(FontBuilder builder)
	{
		this.builder = builder;

		stack = new DepthStack();
		tracker = new ElementTracker();
		tracker.register(8);
		tracker.register(9);
		tracker.register(502);
		tracker.register(520);
		tracker.register(528);
	}

	@Override  // DefaultHandler
	public final void startElement(String namespaceURI, String localName,
		String qName, Attributes atts) throws SAXException
	{
		if (!namespaceURI.equals("http://schemas.openxmlformats.org/wordprocessingml/2006/main"))
		{
			return;
		}

		int tagCode = XmlTagCodes.tagCode(localName);
		// Peeked before this element is pushed, so it is the code of the enclosing element.
		int parentCode = stack.peek();

		tracker.increment(tagCode);
		if (currentHandler != null)
		{
			// The handler's skip result is ignored; every nested element is still forwarded to it.
			currentHandler.startElement(parentCode, tagCode, atts);
		}
		else
		{
			switch (tagCode)
			{
			case 200:
				parseState = new ParseState();
				numbering = new FlaggedPropertyList();
				builder.processEntry(parseState, numbering);
				break;

			case 8:
				// Marked even when the parent or state does not fit and no handler is made; the
				// later consumeMark then finds no handler to end.
				tracker.mark(tagCode);
				if (parentCode == 201 && parseState != null)
				{
					currentHandler = new ParagraphFormatHandler(parseState);
				}
				else if ((parentCode == 203) && (style != null))
				{
					currentHandler = new ParagraphFormatHandler(style.paragraphProps);
				}
				break;

			case 9:
				tracker.mark(tagCode);
				if (parentCode == 202 && numbering != null)
				{
					currentHandler = new RunPropertyHandler(numbering);
				}
				else if ((parentCode == 203) && (style != null))
				{
					currentHandler = new RunPropertyHandler(style.runProps);
				}
				break;

			case 203:
				style = new StyleEntry();
				readStyleAttrs(atts);
				builder.processTable(style);
				break;

			case 204:
				if ((parentCode == 203) && (style != null))
				{
					readBasedOn(atts);
				}
				break;

			case 502:
				if ((parentCode == 203) && (style != null))
				{
					tracker.mark(tagCode);
					currentHandler = new ExtensionHandler.ParagraphPropertiesHandler(style.tableProps);
				}
				break;

			case 520:
				if ((parentCode == 203) && (style != null))
				{
					tracker.mark(tagCode);
					currentHandler = new ExtensionHandler.RunPropertiesHandler.TableRowPropertiesHandler(
						style.rowProps);
				}
				break;

			case 528:
				if ((parentCode == 203) && (style != null))
				{
					tracker.mark(tagCode);
					currentHandler =
						new ExtensionHandler.RunPropertiesHandler.BorderPropertiesHandler.FramePropertiesHandler(
							style.cellProps);
				}
				break;

			default:
				break;
			}
		}

		// Pushed after dispatch for every element in the namespace, forwarded or not, so each pop
		// in endElement has a matching push.
		stack.push(new Integer(tagCode));
	}

	@Override  // DefaultHandler
	public final void endElement(String namespaceURI, String localName,
		String qName) throws SAXException
	{
		if (!namespaceURI.equals("http://schemas.openxmlformats.org/wordprocessingml/2006/main"))
		{
			return;
		}

		int tagCode = XmlTagCodes.tagCode(localName);

		// Popped first, so later start events see the correct parent.
		stack.pop();
		// The marked element's own end closes the handler instead of being forwarded to it.
		if (tracker.consumeMark(tagCode) && (currentHandler != null))
		{
			currentHandler.end();
			currentHandler = null;
		}

		if (currentHandler != null)
		{
			currentHandler.endElement(tagCode);
		}
	}

	@Override  // DefaultHandler
	public final void endDocument() throws SAXException
	{
		builder.end();
	}

	/**
	 * Reads style attribute values.
	 *
	 * @param atts
	 */
	private void readStyleAttrs(Attributes atts)
	{
		for (int i = 0; i < atts.getLength(); ++i)
		{
			String name = atts.getLocalName(i);
			String value = atts.getValue(i);
			if (name.compareTo("styleId") == 0)
			{
				style.ID = value;
				continue;
			}
			else if (name.compareTo("type") == 0)
			{
				// type maps paragraph, character, table and numbering to 1 through 4; any other
				// value leaves type as constructed.
				if (value.compareTo("paragraph") == 0)
				{
					style.type = 1;
				}
				else if (value.compareTo("character") == 0)
				{
					style.type = 2;
				}
				else if (value.compareTo("table") == 0)
				{
					style.type = 3;
				}
				else if (value.compareTo("numbering") == 0)
				{
					style.type = 4;
				}

				continue;
			}
			else if (name.compareTo("default") == 0)
			{
				// Only on, 1, true or t make the style a default.
				style.isDefault = OoxmlValues.BoolParser.parseOnOff(value);
				continue;
			}
		}
	}

	/**
	 * Reads style based on attribute.
	 *
	 * @param atts
	 */
	private void readBasedOn(Attributes atts)
	{
		for (int i = 0; i < atts.getLength(); ++i)
		{
			String name = atts.getLocalName(i);
			if (name.compareTo("val") == 0)
			{
				style.basedOn = atts.getValue(i);
			}
		}
	}
}
