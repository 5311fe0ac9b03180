/*
 * Collects every attached child handler into a private list, whatever its position or id, and
 * never passes a report on to ElementBase.
 */
package app.docx.drawingml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ObjectList extends ElementBase {
  private List<Object> items;

  public ObjectList(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    // Created lazily, so items is null until the first child arrives; arrival order and duplicates
    // are kept.
    if (items == null) {
      items = new ArrayList<Object>();
    }
    items.add(attachChild);
  }
}
