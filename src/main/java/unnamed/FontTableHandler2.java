/*
 * Builds a font table from SAX events. Each font element in the WordprocessingML main namespace
 * creates a FontEntry and appends it to the shared FontCollection. The child elements that follow
 * fill that entry in from their attributes. Tag names are turned into integer codes by
 * XmlTagCodes.tagCode, and elements in any other namespace are ignored.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class FontTableHandler2 extends DefaultHandler
{
	/**
	 * The most recent font entry; it is not cleared when its font element closes, so each child
	 * element writes into the last font seen, and a font element must come first.
	 */
	private FontEntry currFont;
	private final FontCollection fontTable;

	public FontTableHandler2(FontCollection fontTable)
	{
		this.fontTable = fontTable;
	}

	@Override
	public final void startElement(String namespace, String localName, String raw, Attributes attributes) throws SAXException
	{
		if (namespace.equals("http://schemas.openxmlformats.org/wordprocessingml/2006/main")) {
			int tag = XmlTagCodes.tagCode(localName);
			switch (tag) {
				// There is no break here: the font element falls through so that its own
				// attributes, such as name, are applied to the entry just created.
				case 250:
					currFont = new FontEntry();
					fontTable.add(currFont);
				case 258:
				case 251:
				case 252:
				case 253:
				case 254:
				case 255:
				case 256:
				case 257:
					applyAttributes(attributes, tag);
					break;
			}			
		}
	}
	
	private void applyAttributes(Attributes attributes, int tag) 
	{
		for(int i = 0; i < attributes.getLength(); ++i) {
			String attrName = attributes.getLocalName(i);
			String val = attributes.getValue(i);
			
			// Attributes are matched by local name only, so any prefix is ignored; name is
			// honoured only on the font element itself.
			if (attrName.compareTo("name") == 0) {
				if (tag == 250) 
					currFont.setName(val);
			} else if (attrName.compareTo("val") == 0) {
				switch (tag)
				{
					case 251:
						/* charset, given as two hex digits */
						if (val.length() == 2) {
							try {
								// Only a two-character value is decoded, and the result is cast to
								// a byte; other lengths are skipped, and a lookup failure is
								// logged without stopping the parse.
								byte value = (byte) HexCodec.decodePair(val.charAt(0), val.charAt(1));
								currFont.setWeight(value);
							} catch (LookupException e) {
								LogFacade.logException(e);
							}
						}
						break;
						
					// Known family names map to codes 0 to 5 through setSlant; an unrecognised
					// value leaves the field as it was.
					case 252:
						/* family */
						if (val.compareTo("auto") == 0) {
							currFont.setSlant((byte) 0x00);
						} else if (val.compareTo("decorative") == 0) {
							currFont.setSlant((byte) 0x05);
						} else if (val.compareTo("modern") == 0) {
							currFont.setSlant((byte) 0x03);
						} else if (val.compareTo("roman") == 0) {
							currFont.setSlant((byte) 0x01);
						} else if (val.compareTo("script") == 0) {
							currFont.setSlant((byte) 0x04);
						} else if (val.compareTo("swiss") == 0) {
							currFont.setSlant((byte) 0x02);
						}
						break;
					
					case 253:
						/* pitch */
						if (val.compareTo("default") == 0) {
							currFont.setWidth((byte) 0x00);
						} else if (val.compareTo("fixed") == 0) {
							currFont.setWidth((byte) 0x01);
						} else if (val.compareTo("variable") == 0) {
							currFont.setWidth((byte) 0x02);
						}
						break;
						
					case 258:
						/* altName */
						currFont.setFamilies(val);
						break;
				}
			} else if (attrName.compareTo("id") == 0) {
				// The embed slot follows the element: regular 0, bold 1, italic 2, bold italic 3.
				// The fontKey branch below fills the same slots through NumberFormats.parseGuid.
				if (tag == 254) {
					currFont.setFileName(0, val);
				} else if (tag == 255) {
					currFont.setFileName(1, val);					
				} else if (tag == 256) {
					currFont.setFileName(2, val);					
				} else if (tag == 257) {
					currFont.setFileName(3, val);
				}
			
			} else if (attrName.compareTo("fontKey") == 0) {
					if (tag == 254) {
						currFont.setFileData(0, NumberFormats.parseGuid(val));
					} else if (tag == 255) {
						currFont.setFileData(1, NumberFormats.parseGuid(val));					
					} else if (tag == 256) {
						currFont.setFileData(2, NumberFormats.parseGuid(val));					
					} else if (tag == 257) {
						currFont.setFileData(3, NumberFormats.parseGuid(val));
					}			
			}
		}		
	}
}
