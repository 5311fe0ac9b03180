/*
 * Routes three namespace 35 child ids. createChild makes a BlockGroupHandler for id 1940, and
 * reportAttachError accepts ids 1940, 1941 and 1942 without keeping them, so those children never
 * reach the inherited handling. Every other child is created and handled by ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ShapeHandler
  extends ElementBase
{
  public ShapeHandler(int namespaceId, ElementId elementId)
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
        return new BlockGroupHandler(namespaceId, elementId);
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
      // accepted children that are not kept
      case 1940: 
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
