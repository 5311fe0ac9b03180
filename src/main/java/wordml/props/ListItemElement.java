/*
 * Represents one entry that ItemListElement collects under id 1396. onStartElement looks up the
 * displayText and value attributes in the wordprocessingml namespace and then runs the inherited
 * start handling. reportAttachError accepts nothing itself and forwards every child to
 * ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ListItemElement
  extends ElementBase
{
  public ListItemElement(int namespaceId, ElementId elementId)
  {
    super(namespaceId, elementId);
  }
  
  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    // getValue returns null for an absent attribute, so an item missing displayText or value
    // raises nothing here.
    attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "displayText");
    attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "value");
    super.onStartElement(uri, localName, qName, attributes);
  }
  
  @Override
  public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child)
  {
    super.reportAttachError(namespaceId, elementId, child);
  }
}
