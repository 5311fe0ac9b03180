/*
 * Handles a style-list element in two stages. On start it looks up three attributes and then
 * passes the event on to the base class. As children finish, it keeps each namespace-10 id-238
 * child as a ValueGroup in attach order and sends all other children to the base class.
 */
package app.document.styles;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class StyleList extends ElementBase {

  public StyleList(int namespaceId, ElementId localName) {
    super(namespaceId, localName);
  }

  private List<ValueGroup> items;

  @Override
  public final void onStartElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
    // the style attributes are read but not kept
    attributes.getValue("SelectedStyle");
    attributes.getValue("StyleName");
    attributes.getValue("URI");
    // The base class receives the same event and attributes after the lookups, so its handling of
    // the start tag is unchanged.
    super.onStartElement(uri, localName, name, attributes);
  }

  @Override
  public final void reportAttachError(int namespaceId, ElementId localName, ElementHandler item) {
    if (namespaceId == 10) {
      switch (localName.getId()) {
        case 238: {
          // An id-238 child must be a ValueGroup handler, or the cast throws ClassCastException;
          // the list is created on the first such child and stays null if none arrive.
          ValueGroup group = (ValueGroup) item;
          if (this.items == null) {
            this.items = new ArrayList<ValueGroup>();
          }
          items.add(group);
          return;
        }
        default:
          break;
      }
    }
    super.reportAttachError(namespaceId, localName, item);
  }

}
