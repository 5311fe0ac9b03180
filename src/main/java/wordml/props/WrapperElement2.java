/*
 * Wraps one ContentListElement. createChild builds it for namespace 35 id 1940 and
 * reportAttachError stores it in content, while ids 1941 and 1942 are accepted and dropped.
 * ContentListElement creates this class for its id 1939 children, so the pair can nest
 * recursively.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class WrapperElement2
  extends ElementBase
{
  /**
   * Null until an id 1940 child attaches; a second such child replaces the first.
   */
  public ContentListElement content;
  
  public WrapperElement2(int namespaceId, ElementId elementId)
  {
    super(namespaceId, elementId);
  }
  
  @Override
  public final ElementHandler createChild(int namespaceId, ElementId elementId)
  {
    if (namespaceId == 35)
    {
      switch (elementId.getId())
      {
      case 1940: 
        return new ContentListElement(namespaceId, elementId);
      default: 
        break;
      }
    }
    return super.createChild(namespaceId, elementId);
  }
  
  @Override
  public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child)
  {
    if (namespaceId == 35)
    {
      switch (elementId.getId())
      {
      case 1940: 
        this.content = ((ContentListElement)child);
        return;
      case 1941: 
      case 1942: 
        return;
      default: 
        break;
      }
    }
    super.reportAttachError(namespaceId, elementId, child);
  }
}
