/*
 * Reads the column-layout attributes of one element into public fields and gathers its SpaceWidth
 * children into a list. The parser calls onStartElement with the tag's attributes, then reports
 * each finished child through reportAttachError, which keeps those with tag 35 and id 693 and
 * hands the rest to ElementBase.
 */
package wordml.props;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import com.syvinex.zmps.conversion.markup.Measurement;

public final class Columns extends ElementBase
{

	 /**
	  * Stays null until the first matching child arrives, then holds the children in the order
	  * they were reported.
	  */
	 public List<SpaceWidth> columns;
	 public LiteralValue equalWidth;
	 public BigInteger num;
	 public LiteralValue sep;
	 public Measurement space;

	public Columns(int elementTag, ElementId elementId)
	{
		super(elementTag, elementId);
	}

	@Override
	public final void onStartElement(String nsUri, String localName,
			String qname, Attributes atts) throws SAXException
	{
		String s = null;
		// Attributes are looked up by namespace URI and local name, so an attribute written
		// without a namespace prefix counts as absent and its field stays null.
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "equalWidth");
		if(s != null)
		{
			equalWidth = new LiteralValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "num");
		if(s != null)
		{
			num = parseBigInteger(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sep");
		if(s != null)
		{
			sep = new LiteralValue(s);
		}
		s = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "space");
		if(s != null)
		{
			space = new Measurement(s);
		}
		super.onStartElement(nsUri, localName, qname, atts); 
	}

	@Override
	public final void reportAttachError(int elementTag, ElementId elementId, ElementHandler child)
	{
		switch(elementTag)
		{
			case 35:
				switch(elementId.getId())
				{
					case 693:
						// The cast requires every child reported under this tag and id to be a
						// SpaceWidth.
						SpaceWidth c = (SpaceWidth) child;
						if(columns == null) columns = new ArrayList<SpaceWidth>();
						columns.add(c);
						return;
				}
				break;
		}
		// children not collected above are passed on to the base class
		super.reportAttachError(elementTag, elementId, child); 
	}


}
