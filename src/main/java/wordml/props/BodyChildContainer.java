/*
 * Creates a ChildElementList for index 1799 under namespace code 35, and when a child with that
 * key is attached it returns without storing it. Every other key is passed to BaseWmlElement.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class BodyChildContainer extends BaseWmlElement {
  public BodyChildContainer(int uri, ElementId id) {
    super(uri, id);
  }

  @Override
  public final void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    // Returning here keeps the superclass from ever seeing key 1799.
    if (35 == uri) {
      switch (nm.getIndex()) {
      case 1799:
        return;
      }
    }
    super.reportAttachError(uri, nm, value);
  }

  @Override
  public final ElementHandler createChild(int uri, ElementId nm) {
    if (35 == uri) {
      switch (nm.getIndex()) {
      case 1799:
        return new ChildElementList(uri, nm);
      }
    }
    return super.createChild(uri, nm);
  }
}
