/*
 * Reads a start tag with short attribute names and converts each by its type before the base
 * handler runs. The flags go through BoolParser, bc and fc through parseHexBinary, and cp and in
 * through parseLongObject, while c and v are only looked up. Children are sorted by id: id 2419
 * goes to a list of StringValue handlers and id 2275 to a list of PivotFieldList3 handlers, both
 * in arrival order, and any other child is delegated.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class FontStyle extends ElementBase
{
	public FontStyle(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;
		v = attributes.getValue("b");
		if (v!=null) BoolParser.parseBoolean(v);
		v = attributes.getValue("bc");
		if (v!=null) parseHexBinary(v);
		// c and v are looked up as raw text, with no conversion.
		attributes.getValue("c");
		v = attributes.getValue("cp");
		if (v!=null) parseLongObject(v);
		v = attributes.getValue("f");
		if (v!=null) BoolParser.parseBoolean(v);
		v = attributes.getValue("fc");
		if (v!=null) parseHexBinary(v);
		v = attributes.getValue("i");
		if (v!=null) BoolParser.parseBoolean(v);
		v = attributes.getValue("in");
		if (v!=null) parseLongObject(v);
		v = attributes.getValue("st");
		if (v!=null) BoolParser.parseBoolean(v);
		v = attributes.getValue("u");
		if (v!=null) BoolParser.parseBoolean(v);
		v = attributes.getValue("un");
		if (v!=null) BoolParser.parseBoolean(v);
		attributes.getValue("v");
		super.onStartElement(uri, localName, qName, attributes);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		// The two lists are created independently, so a tag with only id-2419 children leaves
		// tuples null, and one with only id-2275 children leaves xItems null.
		if (namespace==28)
			switch (elementId.getId())
			{
				case 2419:
				{
					StringValue xItem = (StringValue)createdChild;
					if (xItems==null) xItems = new ArrayList<StringValue>();
					xItems.add(xItem);
					return;
				}
				case 2275:
				{
					PivotFieldList3 tupleList = (PivotFieldList3)createdChild;
					if (tuples==null) tuples = new ArrayList<PivotFieldList3>();
					tuples.add(tupleList);
					return;
				}
			}
		super.reportAttachError(namespace, elementId, createdChild);
	}
	private List<PivotFieldList3> tuples;
	private List<StringValue> xItems;
}
