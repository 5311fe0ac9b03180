/*
 * Accepts and drops children: a namespace-10 child with id 109 is swallowed unstored, and any
 * other child goes to the base class.
 */
package app.document.styles;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class IgnoredNode extends ElementBase {

  public IgnoredNode(int namespaceId, ElementId localName) {
    super(namespaceId, localName);
  }

  @Override
  public final void reportAttachError(int namespaceId, ElementId localName, ElementHandler item) {
    if (namespaceId == 10) {
      switch (localName.getId()) {
        case 109: {
          // Returning here keeps the child from the base-class call below.
          return;
        }
        default:
          break;
      }
    }
    super.reportAttachError(namespaceId, localName, item);
  }

}
