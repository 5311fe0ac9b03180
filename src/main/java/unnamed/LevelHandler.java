/*
 * Fills one Element2 numbering-level record from the child elements of a level, mapping each
 * child's val and related attributes onto context fields. Paragraph and run property blocks (codes
 * 8 and 9) are handed to a ParagraphFormatHandler or a RunPropertyHandler that writes into the
 * same record until the block closes. end() must be called after the last child so that the
 * start-number default is applied.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class LevelHandler implements ElementHandler 
{
	/**
	 * Non-null only between the start and end of a pPr or rPr block; while it is set, every start
	 * tag goes to it instead of to the switch below.
	 */
	private ElementHandler delegate;
    Element2 context;
	
	public LevelHandler(Element2 level)
	{
		context = level;
	}
	
	@Override
	public final boolean startElement(int namespace, int tag, Attributes attributes) 
		throws SAXException
	{
		/* Children */
		if (delegate != null) {
			delegate.startElement(namespace, tag, attributes);
		} else {
			switch (tag) 
			{	
				case 355: 
					readLegacy(attributes);
					break;
				case 356: 
					readLvlJc(attributes);
					break;
				case 357: 
					readLvlRestart(attributes);
					break;
				case 358: 
					readLvlText(attributes);
					break;
				case 359: 
					readNumFmt(attributes);
					break;
				case 53: 
					readPStyle(attributes);
					break;
				case 360: 
					readStart(attributes);
					break;
				case 361: 
					readSuff(attributes);
					break;
				case 354:
					readIsLgl(attributes);
					break;
				case 8: 
					delegate = new ParagraphFormatHandler(context.attributes);
					break;
				case 9: 
					delegate = new RunPropertyHandler(context.spacing);
					break;
			}
		}
		
		return false;
	}
	
	@Override
	public final void characters(char[] buffer, int start, int length) throws SAXException
	{
	}
	
	@Override
	public final void endElement(int tag) throws SAXException
	{
		// The delegate is dropped before forwarding, so it never sees the closing tag of its own
		// block, only the closing tags of nested elements.
		if (tag == 9 || tag == 8) 
			delegate = null;
		
		if (delegate != null) 
			delegate.endElement(tag);
	}
	
	@Override
	public final void end() throws SAXException 
	{
		// Example: numFmt lowerRoman sets level 4, and with no start element start stays 0, so it
		// becomes 1 here; with level 1, start keeps 0.
		if (context.level != 1) {
			if (context.start == 0)
				context.start = 1;
		}
	}
	
	private void readIsLgl(Attributes attributes)
	{
		// The element's presence alone turns the flag on; only an explicit off value in val clears
		// it.
		context.hidden = true;
		
		String s = XmlUtils.getAttributeValue(attributes, "val");
		if (OoxmlValues.BoolParser.parseOffFlag(s))
			context.hidden = false;
	}
	
	private void readLegacy(Attributes attributes)
	{
		context.locked = true;

		String attrLegacy = XmlUtils.getAttributeValue(attributes, "legacy");
		if (OoxmlValues.BoolParser.parseOffFlag(attrLegacy))
			context.locked = false;
		else {
			// A non-numeric legacyIndent or legacySpace makes Integer.valueOf throw
			// NumberFormatException out of startElement.
			String attrLegacyIndent = XmlUtils.getAttributeValue(attributes, "legacyIndent");
			if (attrLegacyIndent != null)
				context.indentLevel = Integer.valueOf(attrLegacyIndent);
			
			String attrLegacySpace = XmlUtils.getAttributeValue(attributes, "legacySpace");
			if (attrLegacySpace != null)
				context.lineCount = Integer.valueOf(attrLegacySpace);
		}
	}
	
	private void readLvlJc(Attributes attributes)
	{
		String attrVal = XmlUtils.getAttributeValue(attributes, "val");
		
		/* (Safe default) */
		context.kind = 0;
		
		// Only right and center change the code; left or any other value keeps 0.
		if (attrVal.compareTo("right") == 0)
			context.kind = 2;
		else if (attrVal.compareTo("center") == 0)
			context.kind = 1;
	}	
	
	private void readLvlRestart(Attributes attributes)
	{
		String attrVal = XmlUtils.getAttributeValue(attributes, "val");
		// An absent val gives -1; a value outside the byte range of -128 to 127 throws
		// NumberFormatException.
		context.parentId = (attrVal != null)? Byte.valueOf(attrVal) : -1;
	}
	
	private void readLvlText(Attributes attributes)
	{
		context.text = XmlUtils.getAttributeValue(attributes, "val");

		// If neither val nor an on-valued null attribute is present, text stays null.
		if (context.text == null) {
			/* Without a value, a set "null" attribute gives a single NUL character as text */
		
			String attrNull = XmlUtils.getAttributeValue(attributes, "null");
			
			if (OoxmlValues.BoolParser.parseOnOff(attrNull))
				context.text = Character.toString((char) 0x0000);
		}
	}
	
	private void readNumFmt(Attributes attributes)
	{
		String attrVal = XmlUtils.getAttributeValue(attributes, "val");
		// Unlisted formats, decimal included, fall to code 1, the one level value for which end()
		// applies no start default.
		if (attrVal.compareTo("none") == 0) 
			context.level = 0;
		else if (attrVal.compareTo("lowerLetter") == 0)
			context.level = 2;
		else if (attrVal.compareTo("upperLetter") == 0) 
			context.level = 3;
		else if (attrVal.compareTo("lowerRoman") == 0) 
			context.level = 4;
		else if (attrVal.compareTo("upperRoman") == 0) 
			context.level = 5;
		else 
			context.level = 1;
	}
	
	private void readPStyle(Attributes attributes)
	{
		context.key = XmlUtils.getAttributeValue(attributes, "val");
	}
	
	private void readStart(Attributes attributes)
	{
		String attrVal = XmlUtils.getAttributeValue(attributes, "val");
		context.start = (attrVal != null)? Integer.valueOf(attrVal) : 0;
	}
	
	private void readSuff(Attributes attributes)
	{
		String attrVal = XmlUtils.getAttributeValue(attributes, "val");
		// The default of 2 covers tab and any unknown value.
		context.weight = 2;
		if (attrVal.compareTo("nothing") == 0) 
			context.weight = 0;
		else if (attrVal.compareTo("space") == 0) 
			context.weight = 1;
	}
}
