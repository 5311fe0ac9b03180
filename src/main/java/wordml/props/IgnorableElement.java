/*
 * Accepts children with index 363, 711 or 2322 under namespace code 35 without storing any of
 * them. Other keys go to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnorableElement extends ElementBase {
  public IgnorableElement(int uri, ElementId nm) {
    super(uri, nm);
  }
  
  @Override
  public final void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    if(35 == uri) {
      switch(nm.getIndex()) {
      case 363:
        return;
      case 711:
        return;
      // For index 2322 the child is cast to ElementBase and asBinary is called on it, with the
      // result discarded.
      case 2322:
        ((ElementBase) value).asBinary();
        return;
      }
    }
    super.reportAttachError(uri, nm, value);
  }
}
