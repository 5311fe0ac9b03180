/*
 * Gathers OleObjectPropertiesHandler children, those under namespace code 28 with id 1624, into a
 * public list in attach order. Other children go to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ItemList extends ElementBase {
  public ItemList(final int cpage, final ElementId name) {
    super(cpage, name);
  }

  /**
   * Null until the first matching child attaches, so callers must read null as no items.
   */
  public List<OleObjectPropertiesHandler> items;

  public final void reportAttachError(final int cpage, final ElementId name,
      final ElementHandler handler) {
    switch (cpage) {
    case 28:
      switch (name.getId()) {
      case 1624:
        // The cast throws ClassCastException if another handler type arrives under this id.
        final OleObjectPropertiesHandler item = (OleObjectPropertiesHandler) handler;
        if (items == null) {
          items = new ArrayList<OleObjectPropertiesHandler>();
        }
        items.add(item);
        return;
      }
    }
    super.reportAttachError(cpage, name, handler);
  }

}
