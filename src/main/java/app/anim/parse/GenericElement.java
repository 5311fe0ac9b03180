/*
 * Accepts six child ids in namespace 24 on attach without storing them. Every other namespace or
 * id is reported through the base class's reportAttachError. Element start and child creation are
 * not overridden.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class GenericElement extends ElementBase
{

  public GenericElement(int ns, ElementId name)
  {
    super(ns, name);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    if (ns == 24) {
      switch (name.getId()) {

        case 1757:
            return;

        case 1036:
            return;

        case 2381:
            return;

        case 680:
            return;

        case 1260:
            return;

        case 2000:
            return;
      }
    }
    super.reportAttachError(ns, name, _child);
  }
}
