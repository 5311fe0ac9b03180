/*
 * Keeps every Layout reported under code 1347 in namespace 4 in one list, in arrival order. It
 * reads no attributes and passes all other child reports to the superclass.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class LayoutList extends ElementBase {

  private List<Layout>  layouts;

  public LayoutList(int level, ElementId id) {
    super(level, id);
  }

  @SuppressWarnings({"raw", "unchecked"})
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler handler) {
    if (ns == 4) {
      switch (id.getCode()) {
      case 1347:
        // The list is created on the first matching report, so layouts stays null for an element
        // with none; a non-Layout handler under this code makes the cast throw.
        List list =  layouts;
        if (list == null) {
             layouts = (list = new ArrayList());
        } list.add((Layout) handler);  return;
      }
    }
                                    super.reportAttachError(ns, id, handler);
  }

}
