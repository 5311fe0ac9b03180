/*
 * Creates a CollapseElement for one child id in namespace 24. When that child is attached, it is
 * appended to a private list in attach order. Other children are created and reported by the base
 * class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

public final class ItemListElement extends ElementBase
{
  /**
   * Stays null until the first matching child is attached, so an element with no such children
   * never allocates a list.
   */
  private List<CollapseElement> items;
  public ItemListElement(int ns, ElementId name)
  {
    super(ns, name);
  }

  @Override
  public final void reportAttachError(int ns, ElementId name, ElementHandler _child)
  {
    if (ns == 24) {
      switch (name.getId()) {

        case 2018:
          // The cast holds for children built by createChild below, which uses the same id.
          CollapseElement child = (CollapseElement)_child;
          if (null == items) {
            items = new ArrayList<CollapseElement>();
          }
          items.add(child);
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

        case 2018:
            return new CollapseElement(ns, name);
      }
    }
    return super.createChild(ns, name);
  }
}
