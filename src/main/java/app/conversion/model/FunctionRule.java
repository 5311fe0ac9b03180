/*
 * Reads a function rule's settings from the attributes of its start tag: two numbers, two names,
 * and several typed fields, each parsed by its type's static parse method. A field is set only
 * when its attribute is present; otherwise it stays null. Children reported with token 1036 and
 * elementType 4 are accepted and not kept, and all other reports go to the base class.
 */
package app.conversion.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class FunctionRule extends ElementBase
{
	/**
	 * factor and value are filled from fact and val through the base class's parseDoubleObject.
	 */
	public Double factor;
	public String forName;
	/**
	 * for and refFor share RelationTarget.parse, and type and refType share RefKind.parse, so a
	 * change to either parser affects both fields of the pair.
	 */
	public RelationTarget forType;
	public EqualityOp operator;
	public PointType ptType;
	public String refForName;
	public RelationTarget refForType;
	public PointType refPtType;
	public RefKind refType;
	public RefKind type;
	public Double value;

	public FunctionRule(int partType, ElementId id)
	{
		super(partType, id);
	}

	@Override
	public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		String v;

		// Each attribute is looked up by name and written to its own field, so the order of
		// attributes in the tag does not matter.
		if((v = attributes.getValue("for")) != null)
		{
			forType = RelationTarget.parse(v);
		}

		if((v = attributes.getValue("fact")) != null)
		{
			factor = parseDoubleObject(v);
		}

		if((v = attributes.getValue("forName")) != null)
		{
			forName = v;
		}

		if((v = attributes.getValue("op")) != null)
		{
			operator = EqualityOp.parse(v);
		}

		if((v = attributes.getValue("ptType")) != null)
		{
			ptType = PointType.parse(v);
		}

		if((v = attributes.getValue("refFor")) != null)
		{
			refForType = RelationTarget.parse(v);
		}

		if((v = attributes.getValue("refForName")) != null)
		{
			refForName = v;
		}

		if((v = attributes.getValue("refPtType")) != null)
		{
			refPtType = PointType.parse(v);
		}

		if((v = attributes.getValue("refType")) != null)
		{
			refType = RefKind.parse(v);
		}

		if((v = attributes.getValue("type")) != null)
		{
			type = RefKind.parse(v);
		}

		if((v = attributes.getValue("val")) != null)
		{
			value = parseDoubleObject(v);
		}

		super.onStartElement(uri, localName, qName, attributes);
	}

	@Override
	public final void reportAttachError(int elementType, ElementId id, ElementHandler key)
	{
		switch(id.getToken())
		{
			default:

				super.reportAttachError(elementType, id, key);

				break;

			case 1036:

				// For token 1036 a report with elementType 4 ends here with nothing stored; only
				// other element types reach the base class.
				if(elementType != 4)
				{
					super.reportAttachError(elementType, id, key);
				}
				break;
		}
	}
}
