/*
 * Collects typed children as they are attached. In namespace 24, one id is cast and stored as
 * identity, another is stored as appProps, and a third is accepted and dropped. Any other child
 * goes to the base class's reportAttachError.
 */
package app.anim.parse;

import app.docx.drawingml.NonVisualProperties;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ChildContainerElement extends ElementBase
{

  public NonVisualProperties identity;
  public PhotoElement appProps;

  public ChildContainerElement(int ns, ElementId name)
  {
    super(ns, name);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    if (ns == 24) {
      switch (name.getId()) {

        case 587:
            // A child under this id that is not a NonVisualProperties makes the cast throw
            // ClassCastException.
            identity = (NonVisualProperties)_child;
            return;

        case 586:
            return;

        case 1595:
            appProps = (PhotoElement)_child;
            return;
      }
    }
    super.reportAttachError(ns, name, _child);
  }

}
