/*
 * Collects the children of one list element in namespace 28. createChild builds a
 * PassThroughElement, ValueRef or NumericValueHandler for ids 1442, 1903 and 2419.
 * reportAttachError later adds children with those same ids to one shared children list, in
 * arrival order. Other ids go to the base class in both methods. The count attribute is parsed on
 * the start tag but does not size the list.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ChildList2 extends ElementBase
{

	public ChildList2(int namespaceId, ElementId elementId)
	{
		super(namespaceId, elementId);
	}


	/**
	 * Creates the list on first use, so an element with no matching children leaves children null
	 * rather than empty.
	 */
	private void addChild (ElementBase element)
	{
		if (children == null) children = new ArrayList<ElementBase>();
		this.children.add(element);
	}

	@Override
	public final void onStartElement (String namespaceUri, String localName, String qName, Attributes attrs) throws SAXException
	{
		String v;
		
		v = attrs.getValue("count");
		if (v != null)
		{
			parseLongObject(v);
		}
		super.onStartElement(namespaceUri, localName, qName, attrs);
	}

	@Override
	public final void reportAttachError (int namespaceId, ElementId elementId, ElementHandler child)
	{
		// These are the same three ids that createChild handles, so each handler built there ends
		// up in children regardless of its concrete type.
		if (namespaceId == 28)
		{
			switch (elementId.getId())
			{
				case 1442:
				{
					addChild((ElementBase)child);
					return;
				}
				case 1903:
				{
					addChild((ElementBase)child);
					return;
				}
				case 2419:
				{
					addChild((ElementBase)child);
					return;
				}
				default: break;
			}
		}
		super.reportAttachError(namespaceId, elementId, child);
	}

	@Override
	public final ElementHandler createChild (int namespaceId, ElementId elementId)
	{
		// Any id outside these three, or any other namespace, gets whatever handler the base class
		// returns.
		if (namespaceId == 28)
		{
			switch (elementId.getId())
			{
				case 1442:
				{
					return new PassThroughElement (namespaceId, elementId);
				}
				case 1903:
				{
					return new ValueRef (namespaceId, elementId);
				}
				case 2419:
				{
					return new NumericValueHandler (namespaceId, elementId);
				}
				default: break;
			}
		}
		return super.createChild (namespaceId, elementId);
	}

	private List<ElementBase> children;

}
