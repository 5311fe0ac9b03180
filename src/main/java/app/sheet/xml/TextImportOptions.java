/*
 * Reads the text-import settings from one start tag and passes the tag to the base class last.
 * codePage and firstRow go through parseLongObject, and the separator and prompt flags go through
 * BoolParser. fileType and qualifier go through their enum lookups, while characterSet, decimal,
 * delimiter, sourceFile and thousands are only looked up. A child with namespace 28 and id 2237 is
 * absorbed here.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

/**
 * Text Import Options
 *
 */
public final class TextImportOptions extends ElementBase
{

	public TextImportOptions(int namespaceId, ElementId elementId)
	{
		super(namespaceId, elementId);
	}

	@Override
	public final void onStartElement (String namespaceUri, String localName, String qName, Attributes attrs) throws SAXException
	{
		String v;
		
		attrs.getValue("characterSet");
		v = attrs.getValue("codePage");
		if (v != null)
		{
			parseLongObject(v);
		}
		v = attrs.getValue("comma");
		if (v != null)
		{
			BoolParser.parseBool(v);
		}
		v = attrs.getValue("consecutive");
		if (v != null)
		{
			BoolParser.parseBool(v);
		}
		attrs.getValue("decimal");
		v = attrs.getValue("delimited");
		if (v != null)
		{
			BoolParser.parseBool(v);
		}
		attrs.getValue("delimiter");
		v = attrs.getValue("fileType");
		if (v != null)
		{
			// FileType.fromValue and TextQualifier.fromValue run only when their attribute is
			// present, so a tag without fileType or qualifier never reaches them.
			FileType.fromValue(v);
		}
		v = attrs.getValue("firstRow");
		if (v != null)
		{
			parseLongObject(v);
		}
		v = attrs.getValue("prompt");
		if (v != null)
		{
			BoolParser.parseBool(v);
		}
		v = attrs.getValue("qualifier");
		if (v != null)
		{
			TextQualifier.fromValue(v);
		}
		v = attrs.getValue("semicolon");
		if (v != null)
		{
			BoolParser.parseBool(v);
		}
		attrs.getValue("sourceFile");
		v = attrs.getValue("space");
		if (v != null)
		{
			BoolParser.parseBool(v);
		}
		v = attrs.getValue("tab");
		if (v != null)
		{
			BoolParser.parseBool(v);
		}
		attrs.getValue("thousands");
		// super.onStartElement runs after every attribute read, so any parse that throws earlier
		// keeps the base class from seeing the tag.
		super.onStartElement(namespaceUri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError (int namespaceId, ElementId elementId, ElementHandler child)
	{
		if (namespaceId == 28)
		{
			switch (elementId.getId())
			{
				// A child with namespace 28 and id 2237 is accepted and dropped, neither kept nor
				// passed to the base class. Any other child goes to super.reportAttachError.
				case 2237:
				{
					return;
				}
				default: break;
			}
		}
		super.reportAttachError(namespaceId, elementId, child);
	}

}
