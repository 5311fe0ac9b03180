/*
 * Sorts one element's children by code. Children with code 1059 are kept as TableRowElement
 * entries in rows, and those with code 1822 as RelationshipRef entries in extras, both in document
 * order. Five other codes are absorbed; code 2304 is first built here as a StyleValueAttr and then
 * absorbed.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class TableContainerElement extends ElementBase {
  /**
   * Both lists stay null until their first child arrives.
   */
  private List<TableRowElement> rows;
  private List<RelationshipRef> extras;
  public TableContainerElement(int ns, ElementId id) { super(ns, id); }
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) {
    if (ns==35) { switch(id.getCode()) {
      case 695: {
        return;
      }
      case 1049: {
        return;
      }
      case 1059: {
        TableRowElement element = (TableRowElement)child;
        if (rows == null) rows = new ArrayList<TableRowElement>();
        rows.add(element);
        return;
      }
      case 2082: {
        return;
      }
      case 2175: {
        return;
      }
      case 2304: {
        return;
      }
      case 2311: {
        return;
      }
      case 1822: {
        RelationshipRef element = (RelationshipRef)child;
        if (extras == null) extras = new ArrayList<RelationshipRef>();
        extras.add(element);
        return;
      }
    } }
    super.reportAttachError(ns,id,child);
  }
  @Override public final ElementHandler createChild(int ns, ElementId id) {
    if (ns==35) { switch(id.getCode()) {
      // TableRowElement maps the same code 2304 to ToggleValueAttr, so the handler built depends
      // on the parent.
      case 2304: {
        return new StyleValueAttr(ns,id);
      }
    } }
    return super.createChild(ns,id);
  }
}
