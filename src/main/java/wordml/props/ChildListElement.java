/*
 * Collects child elements into one list. reportAttachError receives each child handler: if the
 * child is in namespace 35 and its element id is one of the twenty-three listed, it is appended to
 * children, and anything else goes to the inherited ElementBase handling. The class creates no
 * children itself, so the handlers it receives come from the inherited createChild.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class ChildListElement
  extends ElementBase
{
  /**
   * Stays null until the first accepted child arrives, so null means no child was kept; children
   * keep their arrival order and repeats are kept.
   */
  private List<ElementBase> children;
  
  public ChildListElement(int namespaceId, ElementId elementId)
  {
    super(namespaceId, elementId);
  }
  
  /**
   * Creates the list on first use, so an element with no accepted children allocates nothing.
   */
  private void addChild(ElementBase child)
  {
    if (this.children == null) {
      this.children = new ArrayList();
    }
    this.children.add(child);
  }
  
  @Override
  public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child)
  {
    // Children from any other namespace skip the switch and go straight to the inherited handling.
    if (namespaceId == 35)
    {
      switch (elementId.getId())
      {
      case 376: 
        // The cast throws ClassCastException if the handler for a listed id is not an ElementBase.
        addChild((ElementBase)child);
        return;
      case 499: 
        addChild((ElementBase)child);
        return;
      case 668: 
        addChild((ElementBase)child);
        return;
      case 713: 
        addChild((ElementBase)child);
        return;
      case 819: 
        addChild((ElementBase)child);
        return;
      case 832: 
        addChild((ElementBase)child);
        return;
      case 937: 
        addChild((ElementBase)child);
        return;
      case 938: 
        addChild((ElementBase)child);
        return;
      case 961: 
        addChild((ElementBase)child);
        return;
      case 1022: 
        addChild((ElementBase)child);
        return;
      case 1189: 
        addChild((ElementBase)child);
        return;
      case 1275: 
        addChild((ElementBase)child);
        return;
      case 1335: 
        addChild((ElementBase)child);
        return;
      case 1413: 
        addChild((ElementBase)child);
        return;
      case 1697: 
        addChild((ElementBase)child);
        return;
      case 1724: 
        addChild((ElementBase)child);
        return;
      case 1799: 
        addChild((ElementBase)child);
        return;
      case 1859: 
        addChild((ElementBase)child);
        return;
      case 2005: 
        addChild((ElementBase)child);
        return;
      case 2173: 
        addChild((ElementBase)child);
        return;
      case 2188: 
        addChild((ElementBase)child);
        return;
      case 2232: 
        addChild((ElementBase)child);
        return;
      case 2233: 
        addChild((ElementBase)child);
        return;
      default: 
        break;
      }
    }
    super.reportAttachError(namespaceId, elementId, child);
  }
}
