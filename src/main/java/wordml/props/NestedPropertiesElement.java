/*
 * Stores one child, code 1649 in namespace number 35, as paragraphProps. No createChild is
 * overridden, so that child's handler comes from ElementBase and must be an
 * ExtendedPropertiesElement for the cast to succeed.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class NestedPropertiesElement extends ElementBase {
  public ExtendedPropertiesElement paragraphProps;
  public NestedPropertiesElement(int ns, ElementId id) { super(ns, id); }
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) {
    if (ns==35) { switch(id.getCode()) {
      case 1649: {
        ExtendedPropertiesElement element = (ExtendedPropertiesElement)child;
        paragraphProps = element;
        return;
      }
    } }
    super.reportAttachError(ns,id,child);
  }
}
