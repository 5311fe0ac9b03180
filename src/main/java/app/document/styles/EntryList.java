/*
 * Gathers NameLists children for a markup element in the order they are attached; a child with
 * namespace-10 id 122 is kept, and every other child goes to the base class.
 */
package app.document.styles;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class EntryList extends ElementBase {

  public EntryList(int namespaceId, ElementId localName) {
    super(namespaceId, localName);
  }

  private List<NameLists> entries;

  @Override
  public final void reportAttachError(int namespaceId, ElementId localName, ElementHandler item) {
    if (namespaceId == 10) {
      switch (localName.getId()) {
        case 122: {
          // The cast assumes an id-122 child is always a NameLists; any other handler type there
          // throws ClassCastException before the list is created or touched.
          NameLists entry = (NameLists) item;
          if (this.entries == null) {
            this.entries = new ArrayList<NameLists>();
          }
          entries.add(entry);
          return;
        }
        default:
          break;
      }
    }
    super.reportAttachError(namespaceId, localName, item);
  }

}
