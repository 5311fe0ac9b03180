/*
 * Builds an ordered list of content children and picks the handler type for three of them.
 * createChild makes a MathChildCollector for namespace 16 id 1598, a ContentBlock for namespace 35
 * id 794 and a WrapperElement2 for id 1939, leaving other ids to the inherited factory.
 * reportAttachError then appends accepted children to the public children list. Because
 * WrapperElement2 in turn creates a ContentListElement for its id 1940 child, the two classes can
 * nest as deep as the input does.
 */
package wordml.props;

import app.convert.math.MathChildCollector;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class ContentListElement
  extends ElementBase
{
  /**
   * Public and lazily created: null when no child has been accepted, otherwise the children in
   * attach order, including repeats.
   */
  public List<ElementBase> children;
  
  public ContentListElement(int namespaceId, ElementId elementId)
  {
    super(namespaceId, elementId);
  }
  
  private void addChild(ElementBase child)
  {
    if (this.children == null) {
      this.children = new ArrayList();
    }
    this.children.add(child);
  }
  
  @Override
  public final ElementHandler createChild(int namespaceId, ElementId elementId)
  {
    // Checked before the namespace 35 switch because it is the only namespace 16 id this factory
    // handles.
    if ((namespaceId == 16) && (elementId.getId() == 1598)) {
      return new MathChildCollector(namespaceId, elementId);
    }
    if (namespaceId == 35)
    {
      switch (elementId.getId())
      {
      case 794: 
        return new ContentBlock(namespaceId, elementId);
      case 1939: 
        return new WrapperElement2(namespaceId, elementId);
      default: 
        break;
      }
    }
    // Ids not matched here get their handler from the inherited createChild; this includes
    // namespace 16 id 1599, which reportAttachError still accepts.
    return super.createChild(namespaceId, elementId);
  }
  
  @Override
  public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child)
  {
    // Namespace 16 ids 1598 and 1599 are accepted before the namespace 35 switch, and children of
    // either namespace land in the same list.
    if ((namespaceId == 16) && (elementId.getId() == 1598))
    {
      addChild((ElementBase)child);
      return;
    }
    if ((namespaceId == 16) && (elementId.getId() == 1599))
    {
      addChild((ElementBase)child);
      return;
    }
    // Ids 794 and 1939 are created by createChild above and accepted here. The other ids in this
    // switch rely on handlers from the inherited factory, and the cast to ElementBase throws
    // ClassCastException if such a handler is not one.
    if (namespaceId == 35)
    {
      switch (elementId.getId())
      {
      case 476: 
        addChild((ElementBase)child);
        return;
      case 532: 
        addChild((ElementBase)child);
        return;
      case 533: 
        addChild((ElementBase)child);
        return;
      case 717: 
        addChild((ElementBase)child);
        return;
      case 718: 
        addChild((ElementBase)child);
        return;
      case 794: 
        addChild((ElementBase)child);
        return;
      case 795: 
        addChild((ElementBase)child);
        return;
      case 796: 
        addChild((ElementBase)child);
        return;
      case 797: 
        addChild((ElementBase)child);
        return;
      case 798: 
        addChild((ElementBase)child);
        return;
      case 799: 
        addChild((ElementBase)child);
        return;
      case 800: 
        addChild((ElementBase)child);
        return;
      case 801: 
        addChild((ElementBase)child);
        return;
      case 802: 
        addChild((ElementBase)child);
        return;
      case 861: 
        addChild((ElementBase)child);
        return;
      case 880: 
        addChild((ElementBase)child);
        return;
      case 1088: 
        addChild((ElementBase)child);
        return;
      case 1264: 
        addChild((ElementBase)child);
        return;
      case 1294: 
        addChild((ElementBase)child);
        return;
      case 1511: 
        addChild((ElementBase)child);
        return;
      case 1512: 
        addChild((ElementBase)child);
        return;
      case 1513: 
        addChild((ElementBase)child);
        return;
      case 1514: 
        addChild((ElementBase)child);
        return;
      case 1515: 
        addChild((ElementBase)child);
        return;
      case 1516: 
        addChild((ElementBase)child);
        return;
      case 1678: 
        addChild((ElementBase)child);
        return;
      case 1679: 
        addChild((ElementBase)child);
        return;
      case 1759: 
        addChild((ElementBase)child);
        return;
      case 1790: 
        addChild((ElementBase)child);
        return;
      case 1939: 
        addChild((ElementBase)child);
        return;
      case 2036: 
        addChild((ElementBase)child);
        return;
      case 2139: 
        addChild((ElementBase)child);
        return;
      default: 
        break;
      }
    }
    super.reportAttachError(namespaceId, elementId, child);
  }
}
