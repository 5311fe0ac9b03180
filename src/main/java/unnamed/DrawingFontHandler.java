package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads font typefaces from DrawingML elements.
 */
public final class DrawingFontHandler extends DefaultHandler
{
	private FontAttributes fontAttrs;
	private final FontAttributesListener listener;

	/**
	 * Parses a font attributes document.
	 *
	 * @param listener listener for notifications about specific font
	 *        attribute values
	 */
	public DrawingFontHandler(FontAttributesListener listener)
	{
		this.listener = listener;
	}

	//---------------------------------------------------------
	// Events from DefaultHandler

	@Override  // DefaultHandler
	public final void startElement(String namespaceURI, String localName,
		String qName, Attributes atts) throws SAXException
	{
		// Only DrawingML main-namespace elements are handled here.
		if (!namespaceURI.equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
		{
			return;
		}

		int tagCode = XmlTagCodes.tagCode(localName);
		switch (tagCode)
		{
		case 250:
		case 261:
		case 262:
		case 263:
			readTypeface(atts, tagCode);
			break;

		case 259:
			// Each start or end element creates a fresh attribute set and hands it to the listener
			// before it is filled. Typeface elements that follow write into it, so one of these
			// must come first.
			fontAttrs = new FontAttributes();
			listener.onStart(fontAttrs);
			break;

		case 260:
			fontAttrs = new FontAttributes();
			listener.onEnd(fontAttrs);
			break;

		default:
			break;
		}
	}

	/**
	 * Sets an attribute of a typeface.
	 *
	 * @param atts
	 * @param type  the element code whose attributes are being read
	 */
	private void readTypeface(Attributes atts, int type)
	{
		String key = null;
		String value = null;

		for (int i = 0; i < atts.getLength(); ++i)
		{
			String localName = atts.getLocalName(i);
			String attValue = atts.getValue(i);

			// For code 250, both script and typeface must be present, or nothing is stored.
			if (type == 250)
			{
				if (localName.compareTo("script") == 0)
				{
					key = attValue;
				}
				else if (localName.compareTo("typeface") == 0)
				{
					value = attValue;
				}
			}
			else
			{
				// Empty typeface values are ignored, so earlier values are kept.
				if (localName.compareTo("typeface") == 0 &&
					(attValue.length() > 0))
				{
					switch (type)
					{
					case 261:
						fontAttrs.id = attValue;
						break;
					case 262:
						fontAttrs.version = attValue;
						break;
					case 263:
						fontAttrs.path = attValue;
						break;
					}
				}
			}

		}

		if ((key != null) && (value != null))
		{
			fontAttrs.setAttribute(key, value);
		}
	}
}
