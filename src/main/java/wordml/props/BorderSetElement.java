/*
 * Collects the four side borders of a border set, each from a child element with its own code,
 * into the fields bottom, left, right and top.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BorderSetElement extends ElementBase {
  public BorderProperties bottom;
  public BorderProperties left;
  public BorderProperties right;
  public BorderProperties top;
  public BorderSetElement(int ns, ElementId id) { super(ns, id); }
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) {
    // Codes 468 and 487 are absorbed without storing. A repeated side code overwrites the earlier
    // border.
    if (ns==35) { switch(id.getCode()) {
      case 468: {
        return;
      }
      case 487: {
        return;
      }
      case 549: {
        BorderProperties element = (BorderProperties)child;
        bottom = element;
        return;
      }
      case 1356: {
        BorderProperties element = (BorderProperties)child;
        left = element;
        return;
      }
      case 1860: {
        BorderProperties element = (BorderProperties)child;
        right = element;
        return;
      }
      case 2269: {
        BorderProperties element = (BorderProperties)child;
        top = element;
        return;
      }
    } }
    super.reportAttachError(ns,id,child);
  }
  @Override public final ElementHandler createChild(int ns, ElementId id) {
    if (ns==35) { switch(id.getCode()) {
      // Only code 468 gets a BorderProperties handler here. The four stored side codes rely on
      // ElementBase to produce a BorderProperties, or the casts above throw.
      case 468: {
        return new BorderProperties(ns,id);
      }
    } }
    return super.createChild(ns,id);
  }
}
