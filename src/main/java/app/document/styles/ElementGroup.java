/*
 * Collects child elements under a markup element while it is parsed, keeping them in the order
 * they are attached. createChild supplies a TextWrapper handler when a namespace-10 child with id
 * 8 starts. reportAttachError then receives finished child handlers, stores those whose
 * namespace-10 id is in its accepted set, and passes every other child to the base class. The two
 * methods meet on id 8: the TextWrapper built here comes back through reportAttachError and is
 * stored like the other accepted kinds.
 */
package app.document.styles;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class ElementGroup extends ElementBase {

  public ElementGroup(int namespaceId, ElementId localName) {
    super(namespaceId, localName);
  }

  /**
   * Null until the first accepted child arrives, so an element with no accepted children keeps no
   * list at all; it holds the handler objects, not their text.
   */
  private List<ElementBase> children;

  /**
   * Creates the list on first use and then appends, so order follows attach order and a handler
   * attached twice appears twice.
   */
  private void addChild(ElementBase item) {
    if (this.children == null) {
      this.children = new ArrayList<ElementBase>();
    }
    this.children.add(item);
  }

  @Override
  public final void reportAttachError(int namespaceId, ElementId localName, ElementHandler item) {
    // Ids are only matched inside namespace 10; an equal id from any other namespace skips the
    // switch and goes straight to the base class.
    if (namespaceId == 10) {
      switch (localName.getId()) {
        case 328: {
          // The cast requires each accepted handler to be an ElementBase, or it throws
          // ClassCastException. For id 8 this holds because createChild returns a TextWrapper; for
          // the other ids it depends on the handler the base createChild builds.
          addChild((ElementBase) item);
          return;
        }
        case 313: {
          addChild((ElementBase) item);
          return;
        }
        case 33: {
          addChild((ElementBase) item);
          return;
        }
        case 32: {
          addChild((ElementBase) item);
          return;
        }
        case 37: {
          addChild((ElementBase) item);
          return;
        }
        case 57: {
          addChild((ElementBase) item);
          return;
        }
        case 7: {
          addChild((ElementBase) item);
          return;
        }
        case 209: {
          addChild((ElementBase) item);
          return;
        }
        case 120: {
          addChild((ElementBase) item);
          return;
        }
        case 79: {
          addChild((ElementBase) item);
          return;
        }
        case 48: {
          addChild((ElementBase) item);
          return;
        }
        case 34: {
          addChild((ElementBase) item);
          return;
        }
        case 8: {
          addChild((ElementBase) item);
          return;
        }
        case 81: {
          addChild((ElementBase) item);
          return;
        }
        case 13: {
          addChild((ElementBase) item);
          return;
        }
        case 80: {
          addChild((ElementBase) item);
          return;
        }
        default:
          break;
      }
    }
    super.reportAttachError(namespaceId, localName, item);
  }

  @Override
  public final ElementHandler createChild(int namespaceId, ElementId localName) {
    if (namespaceId == 10) {
      switch (localName.getId()) {
        case 8: {
          return new TextWrapper(namespaceId, localName);
        }
        default:
          break;
      }
    }
    // Every id except 8, and every namespace other than 10, gets whatever handler the base class
    // creates.
    return super.createChild(namespaceId, localName);
  }

}
