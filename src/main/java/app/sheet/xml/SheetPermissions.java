/*
 * Handles a markup element with a long run of attributes. Each flag attribute that is present goes
 * to BoolParser.parse, minSupportedVersion goes to Long.parseLong, and name is only looked up, all
 * in one fixed sequence before ElementBase.onStartElement runs. The class keeps no fields, and
 * children receive the default ElementBase handling.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import unnamed.BoolParser;

public final class SheetPermissions extends ElementBase
{
	public SheetPermissions(int prefix, ElementId elementId)
	{
		super(prefix, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		// One variable is reused for every lookup. Each if statement both fetches and null-checks,
		// so an absent attribute is simply skipped.
		String s;
		if ((s = attributes.getValue("delete")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("adjust")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("assign")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("cellMeta")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("clearAll")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("clearComments")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("clearContents")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("clearFormats")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("coerce")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("copy")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("edit")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("ghostCol")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("ghostRow")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("merge")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("minSupportedVersion")) != null)
		{
			// Throws NumberFormatException for a non-integer or out-of-range value such as "16.1"
			// or "99999999999999999999". The flags after this point are then never examined and
			// the super call is skipped.
			Long.parseLong(s);
		}
		// The name value is looked up but not converted, so any text passes.
		if ((s = attributes.getValue("name")) != null)
		{
		}
		if ((s = attributes.getValue("pasteAll")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("pasteBorders")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("pasteColWidths")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("pasteComments")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("pasteDataValidation")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("pasteFormats")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("pasteFormulas")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("pasteNumberFormats")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("pasteValues")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("rowColShift")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("splitAll")) != null)
		{
			BoolParser.parse(s);
		}
		if ((s = attributes.getValue("splitFirst")) != null)
		{
			BoolParser.parse(s);
		}
		// Runs only if every conversion above succeeded. An exception from BoolParser.parse or
		// Long.parseLong propagates out of this method first.
		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int prefix, ElementId elementId, ElementHandler childView)
	{
		// Children get the ElementBase handling unchanged.
		super.reportAttachError(prefix, elementId, childView);
	}
}
