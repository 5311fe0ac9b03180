/*
 * Handles a sort-state element. caseSensitive and columnSort are parsed as booleans, sortMethod
 * goes through SortMethodType.fromValue and ref is only looked up, and then the base handler runs.
 * Each attached id-2055 child, cast to SortCondition, is appended to a private list in document
 * order, id 1036 is absorbed, and everything else is delegated.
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

public final class SortState extends ElementBase
{
	public SortState(int namespace, ElementId elementId)
	{
		super(namespace, elementId);
	}
	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;
		v = attributes.getValue("caseSensitive");
		if (v!=null) BoolParser.parseBoolean(v);
		
		v = attributes.getValue("columnSort");
		if (v!=null) BoolParser.parseBoolean(v);
		
		attributes.getValue("ref");
		
		v = attributes.getValue("sortMethod");
		if (v!=null) SortMethodType.fromValue(v);
		
		super.onStartElement(uri, localName, qName, attributes);
	}
	@Override
	public final void reportAttachError(int namespace, ElementId elementId, ElementHandler createdChild)
	{
		if (namespace==28)
			switch (elementId.getId())
			{
				// Returning here keeps id 1036 from reaching the base implementation.
				case 1036:return;//ignore
				case 2055:
				{
					SortCondition sortCondition = (SortCondition)createdChild;
					// The list is created with the first condition, so null means there were none;
					// the list's order is the order in which the conditions were attached.
					if (sortConditions==null) sortConditions = new ArrayList<SortCondition>();
					sortConditions.add(sortCondition);
					return;
				}
			}
		super.reportAttachError(namespace, elementId, createdChild);
	}
	private List<SortCondition> sortConditions;
}
