/*
 * Keeps namespace 35 children with id 1396 as a list of ListItemElement items, in arrival order,
 * and passes every other child to the inherited handling. onStartElement looks up the lastValue
 * attribute before the inherited start handling runs.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ItemListElement
  extends ElementBase
{
  /**
   * Null until the first item arrives, so an element with no id 1396 children leaves it null
   * rather than empty.
   */
  private List<ListItemElement> items;
  
  public ItemListElement(int namespaceId, ElementId elementId)
  {
    super(namespaceId, elementId);
  }
  
  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastValue");
    super.onStartElement(uri, localName, qName, attributes);
  }
  
  @Override
  public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child)
  {
    if (namespaceId == 35)
    {
      switch (elementId.getId())
      {
      case 1396: 
        // The cast requires the inherited factory to have produced a ListItemElement for id 1396;
        // otherwise it throws ClassCastException.
        ListItemElement item = (ListItemElement)child;
        if (this.items == null) {
          this.items = new ArrayList();
        }
        this.items.add(item);
        return;
      default: 
        break;
      }
    }
    super.reportAttachError(namespaceId, elementId, child);
  }
}
