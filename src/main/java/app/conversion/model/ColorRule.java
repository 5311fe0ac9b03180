/*
 * Collects a colour rule. The start tag sets method from the meth attribute. Children reported
 * with one of six tokens and elementType 0 are appended to a list that is created on first use.
 * Reports for any other token, or for those tokens with another elementType, go to the base class.
 * The list holds children in the order they are reported and stays null if none arrive.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ColorRule extends ElementBase
{
	/**
	 * Null until the first accepted child; a repeated child is kept again, one entry per report.
	 */
	public List<ElementBase> children;
	/**
	 * Null when the start tag carries no meth attribute.
	 */
	public OverflowMode method;

	public ColorRule(int partType, ElementId id)
	{
		super(partType, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;

		if((v = attributes.getValue("hueDir")) != null)
		{
			RotationDirection.parse(v);
		}

		if((v = attributes.getValue("meth")) != null)
		{
			method = OverflowMode.parse(v);
		}

		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int elementType, ElementId id, ElementHandler key)
	{
		// Every accepted case has the same shape. Token 1259 with elementType 0 is appended, while
		// token 1259 with elementType 4 goes to the base class. Adding an accepted token means a
		// new case that calls addChild under the same elementType 0 test.
		switch(id.getToken())
		{
			default:

				super.reportAttachError(elementType, id, key);

				break;

			case 1259:

				if(elementType == 0)
				{
					// The cast throws ClassCastException if the reported handler is not an
					// ElementBase.
					addChild((ElementBase) key);
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 1766:

				if(elementType == 0)
				{
					addChild((ElementBase) key);
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 1935:

				if(elementType == 0)
				{
					addChild((ElementBase) key);
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 1937:

				if(elementType == 0)
				{
					addChild((ElementBase) key);
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 2084:

				if(elementType == 0)
				{
					addChild((ElementBase) key);
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;

			case 2167:

				if(elementType == 0)
				{
					addChild((ElementBase) key);
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;
		}
	}

	/**
	 * Creates the list only on first use, so a rule with no children leaves children null rather
	 * than empty.
	 */
	private void addChild(ElementBase b)
	{
		if(children == null)
		{
			children = new ArrayList<ElementBase>();
		}

		children.add(b);
	}
}
