/*
 * Handles an element that carries a fullDate attribute and a few child elements, none of which it
 * keeps. onStartElement wraps fullDate in a SimpleElement when present and then runs the inherited
 * start handling. reportAttachError swallows four namespace 35 child ids and passes all others on.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.SimpleElement;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DateElement
  extends ElementBase
{
  public DateElement(int namespaceId, ElementId elementId)
  {
    super(namespaceId, elementId);
  }
  
  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    // The attribute is looked up by namespace URI and local name, so a fullDate in another
    // namespace, or in none, returns null and is skipped.
    String fullDate = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fullDate");
    if (fullDate != null) {
      // parsed but not stored
      new SimpleElement(fullDate);
    }
    super.onStartElement(uri, localName, qName, attributes);
  }
  
  @Override
  public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child)
  {
    if (namespaceId == 35)
    {
      switch (elementId.getId())
      {
      // accepted children that are not kept
      case 608: 
      case 837: 
      case 1374: 
      case 2106: 
        return;
      default: 
        break;
      }
    }
    super.reportAttachError(namespaceId, elementId, child);
  }
}
