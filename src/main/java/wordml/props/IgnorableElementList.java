/*
 * Creates an IgnorableElement for index 1822 under namespace code 35, and when each one is
 * attached, appends it to a private list in arrival order. Everything else goes to ElementBase in
 * both methods.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnorableElementList extends ElementBase {
  /**
   * Null until the first 1822 child arrives, so an empty element allocates no list.
   */
  private List<IgnorableElement> ignorableElementList;
  
  public IgnorableElementList(int uri, ElementId nm) {
    super(uri, nm);
  }
  
  @Override
  public final void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    if(35 == uri) {
      switch(nm.getIndex()) {
      case 1822:
        // The cast runs before the list is created, so a child of the wrong type throws without
        // leaving an empty list behind.
        final IgnorableElement ve = (IgnorableElement) value;
        if (null == this.ignorableElementList)
          this.ignorableElementList = new ArrayList<IgnorableElement>();
        this.ignorableElementList.add(ve);
        return;
      }
    }
    super.reportAttachError(uri, nm, value);
  }
  
  @Override
  public final ElementHandler createChild(int uri, ElementId nm) {
    if(35 == uri) {
      switch(nm.getIndex()) {
      case 1822:
        return new IgnorableElement(uri, nm);
      }
    }
    return super.createChild(uri, nm);
  }
}
