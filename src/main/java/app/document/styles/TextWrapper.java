/*
 * Consumes text-related children: namespace-10 ids 109 and 36 are handled here, the second after
 * reading its text, and every other child goes to the base class. ElementGroup creates this
 * handler for its id-8 children.
 */
package app.document.styles;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TextWrapper extends ElementBase {

  public TextWrapper(int namespaceId, ElementId localName) {
    super(namespaceId, localName);
  }

  @Override
  public final void reportAttachError(int namespaceId, ElementId localName, ElementHandler item) {
    if (namespaceId == 10) {
      switch (localName.getId()) {
        case 109: {
          // Consumed without reading anything, so it never reaches the base-class call.
          return;
        }
        case 36: {
          // the text is read but not kept
          ((ElementBase) item).getText();
          return;
        }
        default:
          break;
      }
    }
    super.reportAttachError(namespaceId, localName, item);
  }

}
