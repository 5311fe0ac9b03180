/*
 * Builds an ItemListElement for one child id in namespace 24 and otherwise lets the base class
 * create children. On attach, that id and two more ids in the same namespace are accepted without
 * storing anything.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ContainerElement extends ElementBase
{
  public ContainerElement(int ns, ElementId name)
  {
    super(ns, name);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    if (ns == 24) {
      switch (name.getId()) {

        case 2025:
            return;

        case 1036:
            return;

        case 593:
            return;
      }
    }
    super.reportAttachError(ns, name, _child);
  }

  @Override
  public final ElementHandler createChild(int ns, ElementId name)
  {
    if (ns == 24) {
      switch (name.getId()) {

        // This is the same id as the first accepted case in reportAttachError, so a list built
        // here is not routed to the base attach handling.
        case 2025:
            return new ItemListElement(ns, name);
      }
    }
    return super.createChild(ns, name);
  }
}
