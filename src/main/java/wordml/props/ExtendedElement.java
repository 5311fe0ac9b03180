/*
 * Creates a ListElement for index 2202 under namespace code 35 and accepts it on attach without
 * keeping it. Other keys are passed to IdElement, both when creating and when attaching.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ExtendedElement extends IdElement {
  public ExtendedElement(int uri, ElementId nm) {
    super(uri, nm);
  }

  @Override
  public final void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    if(35 == uri) {
      switch(nm.getIndex()) {
      case 2202:
        return;
      }
    }
    super.reportAttachError(uri, nm, value);
  }
  
  @Override
  public final ElementHandler createChild(int uri, ElementId nm) {
    if(35 == uri) {
      switch(nm.getIndex()) {
      case 2202:
        return new ListElement(uri, nm);
      }
    }
    return super.createChild(uri, nm);
  }
}
