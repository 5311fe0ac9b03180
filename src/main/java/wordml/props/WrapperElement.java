/*
 * Builds a BasePropertiesElement for child code 1649 in namespace number 35, then absorbs that
 * child in reportAttachError without keeping a reference. All other children go through
 * BaseWmlElement.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class WrapperElement extends BaseWmlElement {
  public WrapperElement(int ns, ElementId id) { super(ns, id); }
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) {
    if (ns==35) { switch(id.getCode()) {
      case 1649: {
        return;
      }
    } }
    super.reportAttachError(ns,id,child);
  }
  @Override public final ElementHandler createChild(int ns, ElementId id) {
    if (ns==35) { switch(id.getCode()) {
      case 1649: {
        return new BasePropertiesElement(ns,id);
      }
    } }
    return super.createChild(ns,id);
  }
}
