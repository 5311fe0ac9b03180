/*
 * Gathers attached children into one ordered list rather than into named fields. Under namespace
 * code 35 it accepts the same indexes that DocumentBody stores in its named fields, except 1800.
 * Each matching child is cast to ElementBase and appended to the list. Keys outside that set, and
 * keys under any other namespace code, go to ElementBase.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ChildElementList extends ElementBase {
  /**
   * Stays null until the first accepted child arrives, so an element with no recognized children
   * never allocates a list. Children keep their arrival order and duplicates are all kept. For
   * example, two children with index 1267 give two entries here, whereas DocumentBody keeps only
   * the last one.
   */
  private List<ElementBase> val;

  public ChildElementList(int uri, ElementId nm) {
    super(uri, nm);
  }
  
  /**
   * Creates the list lazily on first use. The null check must come before the add, or the first
   * child would raise a NullPointerException.
   */
  private void addChild(ElementBase val) {
    if (null == this.val)
      this.val = new ArrayList<ElementBase>();
    
    this.val.add(val);
  }

  /**
   * Every listed case runs the same append, so accepting a new key means adding one more case. A
   * child that is not an ElementBase makes the cast throw ClassCastException before anything is
   * stored.
   */
  @Override
  public final void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    if (35 == uri) {
      switch (nm.getIndex()) {
      case 455:
        this.addChild((ElementBase) value);
        return;
      case 456:
        this.addChild((ElementBase) value);
        return;
      case 477:
        this.addChild((ElementBase) value);
        return;
      case 616:
        this.addChild((ElementBase) value);
        return;
      case 701:
        this.addChild((ElementBase) value);
        return;
      case 763:
        this.addChild((ElementBase) value);
        return;
      case 969:
        this.addChild((ElementBase) value);
        return;
      case 977:
        this.addChild((ElementBase) value);
        return;
      case 979:
        this.addChild((ElementBase) value);
        return;
      case 991:
        this.addChild((ElementBase) value);
        return;
      case 1001:
        this.addChild((ElementBase) value);
        return;
      case 1082:
        this.addChild((ElementBase) value);
        return;
      case 1246:
        this.addChild((ElementBase) value);
        return;
      case 1267:
        this.addChild((ElementBase) value);
        return;
      case 1272:
        this.addChild((ElementBase) value);
        return;
      case 1286:
        this.addChild((ElementBase) value);
        return;
      case 1328:
        this.addChild((ElementBase) value);
        return;
      case 1336:
        this.addChild((ElementBase) value);
        return;
      case 1552:
        this.addChild((ElementBase) value);
        return;
      case 1598:
        this.addChild((ElementBase) value);
        return;
      case 1638:
        this.addChild((ElementBase) value);
        return;
      case 1734:
        this.addChild((ElementBase) value);
        return;
      case 1796:
        this.addChild((ElementBase) value);
        return;
      case 1804:
        this.addChild((ElementBase) value);
        return;
      case 1893:
        this.addChild((ElementBase) value);
        return;
      case 1964:
        this.addChild((ElementBase) value);
        return;
      case 1972:
        this.addChild((ElementBase) value);
        return;
      case 2034:
        this.addChild((ElementBase) value);
        return;
      case 2043:
        this.addChild((ElementBase) value);
        return;
      case 2069:
        this.addChild((ElementBase) value);
        return;
      case 2076:
        this.addChild((ElementBase) value);
        return;
      case 2116:
        this.addChild((ElementBase) value);
        return;
      case 2168:
        this.addChild((ElementBase) value);
        return;
      case 2169:
        this.addChild((ElementBase) value);
        return;
      case 2306:
        this.addChild((ElementBase) value);
        return;
      case 2355:
        this.addChild((ElementBase) value);
        return;
      case 2361:
        this.addChild((ElementBase) value);
        return;
      case 2374:
        this.addChild((ElementBase) value);
        return;
      case 2380:
        this.addChild((ElementBase) value);
        return;
      }
    }
    // Unknown keys, including 1800, reach the superclass unchanged.
    super.reportAttachError(uri, nm, value);
  }
}
