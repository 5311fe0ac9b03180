/*
 * Absorbs six child codes in namespace number 35 without storing anything. It builds specific
 * handlers for two of them: 2304 as ToggleValueAttr and 1529 as StringValueElement. Other children
 * go to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TableRowElement extends ElementBase {
  public TableRowElement(int ns, ElementId id) { super(ns, id); }
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) {
    if (ns==35) { switch(id.getCode()) {
      case 711: {
        return;
      }
      case 973: {
        return;
      }
      case 1374: {
        return;
      }
      case 1456: {
        return;
      }
      case 1529: {
        return;
      }
      case 2304: {
        return;
      }
    } }
    super.reportAttachError(ns,id,child);
  }
  @Override public final ElementHandler createChild(int ns, ElementId id) {
    if (ns==35) { switch(id.getCode()) {
      case 2304: {
        return new ToggleValueAttr(ns,id);
      }
      case 1529: {
        return new StringValueElement(ns,id);
      }
    } }
    return super.createChild(ns,id);
  }
}
