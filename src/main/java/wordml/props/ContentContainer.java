/*
 * Collects a fixed set of child elements, picked by tag and id, into one ordered list and builds a
 * MathChildCollector for one of them. The parser asks createChild for a handler when a child
 * starts, then calls reportAttachError with the finished child. Matching ids under tag 16 or tag
 * 35 are appended, and anything else goes to the base class.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import app.convert.math.MathChildCollector;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ContentContainer extends BaseWmlElement
{

	/**
	 * Created on the first addChild call, so it is null while no child has been collected; it
	 * keeps children in arrival order and accepts duplicates.
	 */
	private List<ElementBase> children;

	public ContentContainer(int elementTag, ElementId elementId)
	{
		super(elementTag, elementId);
	}

	private void addChild(ElementBase child)
	{
		if(children == null)children = new ArrayList<ElementBase>();
		children.add(child);
	}

	@Override
	public final void onStartElement(String nsUri, String localName,
			String qname, Attributes atts) throws SAXException
	{
		atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "initials");
		super.onStartElement(nsUri, localName, qname, atts); 
	}

	@Override
	public final void reportAttachError(int elementTag, ElementId elementId, ElementHandler child)
	{
		// Tag 16 and tag 35 are checked by two separate switches. An unmatched id under tag 16
		// breaks out of the first switch, matches nothing in the second and reaches the base
		// class.
		switch(elementTag)
		{
			case 16:
				switch(elementId.getId())
				{
					case 1598:
						// Every collected child is cast to ElementBase, so a handler of any other
						// type reported under these ids throws ClassCastException.
						addChild((ElementBase) child);
						return;
					case 1599:
						addChild((ElementBase) child);
						return;
				}
				break;
		}
		switch(elementTag)
		{
			case 35:
				switch(elementId.getId())
				{
					case 396:
						addChild((ElementBase) child);
						return;
					case 532:
						addChild((ElementBase) child);
						return;
					case 533:
						addChild((ElementBase) child);
						return;
					case 717:
						addChild((ElementBase) child);
						return;
					case 718:
						addChild((ElementBase) child);
						return;
					case 794:
						addChild((ElementBase) child);
						return;
					case 795:
						addChild((ElementBase) child);
						return;
					case 796:
						addChild((ElementBase) child);
						return;
					case 797:
						addChild((ElementBase) child);
						return;
					case 798:
						addChild((ElementBase) child);
						return;
					case 799:
						addChild((ElementBase) child);
						return;
					case 800:
						addChild((ElementBase) child);
						return;
					case 801:
						addChild((ElementBase) child);
						return;
					case 802:
						addChild((ElementBase) child);
						return;
					case 861:
						addChild((ElementBase) child);
						return;
					case 1294:
						addChild((ElementBase) child);
						return;
					case 1511:
						addChild((ElementBase) child);
						return;
					case 1512:
						addChild((ElementBase) child);
						return;
					case 1513:
						addChild((ElementBase) child);
						return;
					case 1514:
						addChild((ElementBase) child);
						return;
					case 1515:
						addChild((ElementBase) child);
						return;
					case 1516:
						addChild((ElementBase) child);
						return;
					case 1647:
						addChild((ElementBase) child);
						return;
					case 1678:
						addChild((ElementBase) child);
						return;
					case 1679:
						addChild((ElementBase) child);
						return;
					case 1759:
						addChild((ElementBase) child);
						return;
					case 1939:
						addChild((ElementBase) child);
						return;
					case 2195:
						addChild((ElementBase) child);
						return;
				}
				break;
		}
		// children not collected above are passed on to the base class
		super.reportAttachError(elementTag, elementId, child); 
	}

	@Override
	public final ElementHandler createChild(int elementTag, ElementId elementId)
	{
		// Only tag 16 with id 1598 gets a MathChildCollector. reportAttachError collects that same
		// pair, so if the collector is reported back under it, it is appended to children. Every
		// other pair uses the base class's handler.
		switch(elementTag)
		{
			case 16:
				switch(elementId.getId())
				{
					case 1598:
						return new MathChildCollector(elementTag, elementId);
				}
				break;
		}
		return super.createChild(elementTag, elementId);
	}

}
