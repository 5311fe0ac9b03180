/*
 * Extends the shared property set by absorbing child code 1650 in namespace number 35 and passing
 * every other child to BasePropertiesElement.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ExtendedPropertiesElement extends BasePropertiesElement {
  public ExtendedPropertiesElement(int ns, ElementId id) { super(ns, id); }
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) {
    if (ns==35) { switch(id.getCode()) {
      case 1650: {
        return;
      }
    } }
    super.reportAttachError(ns,id,child);
  }
}
