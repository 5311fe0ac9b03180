/*
 * Accepts namespace 35 children with ids 935, 936 and 940 and drops them, so they never reach the
 * inherited handling. It creates no children of its own and forwards every other child to
 * ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class SkipElement2
  extends ElementBase
{
  public SkipElement2(int namespaceId, ElementId elementId)
  {
    super(namespaceId, elementId);
  }
  
  @Override
  public final void reportAttachError(int namespaceId, ElementId elementId, ElementHandler child)
  {
    if (namespaceId == 35)
    {
      switch (elementId.getId())
      {
      // accepted children that are not kept
      case 935: 
      case 936: 
      case 940: 
        return;
      default: 
        break;
      }
    }
    super.reportAttachError(namespaceId, elementId, child);
  }
}
