/*
 * Builds one ordered list of values from the children of a markup element. Most accepted
 * namespace-10 ids contribute the child's text as a String, while ids 239 and 8 contribute the
 * child handler object itself. The list therefore mixes Strings and handlers in the order the
 * children finish. StyleList stores each ValueGroup it receives under id 238. Children with an id
 * outside the accepted set, or from another namespace, go to the base class.
 */
package app.document.styles;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class ValueGroup extends ElementBase {

  public ValueGroup(int namespaceId, ElementId localName) {
    super(namespaceId, localName);
  }

  /**
   * Typed as Object because it holds both text Strings and raw handlers, so code reading it must
   * check each element's type; it stays null until the first accepted child.
   */
  private List<Object> values;

  /**
   * Creates the list on first use and then appends, so positions match attach order across all
   * ids. The id itself is not recorded, so a stored String cannot later be traced back to the
   * child kind that produced it.
   */
  private void addValue(Object item) {
    if (this.values == null) {
      this.values = new ArrayList<Object>();
    }
    this.values.add(item);
  }

  @Override
  public final void reportAttachError(int namespaceId, ElementId localName, ElementHandler item) {
    // The same namespace gate as the other handlers here: ids are only looked up for namespace 10.
    if (namespaceId == 10) {
      switch (localName.getId()) {
        case 56: {
          // The cast needs the child to be an ElementBase, or it throws ClassCastException; the
          // result of getText, null included, is appended because ArrayList allows null elements.
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 101: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 39: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 35: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 113: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 43: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 242: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 78: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 105: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 30: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 16: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 20: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 317: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 329: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 3: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 310: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 46: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        // Id 0 is matched like any other listed value and stores the child's text.
        case 0: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 239: {
          // Stores the handler itself with no cast, so this child's type is not checked and its
          // text is not read here; anyone reading values finds the handler object at this
          // position.
          addValue(item);
          return;
        }
        case 212: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 216: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 241: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 119: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 68: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 308: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 314: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 25: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 82: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 330: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 243: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 85: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 309: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 21: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 15: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 104: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 323: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 121: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 234: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 51: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 42: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 215: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 83: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 213: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 38: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 8: {
          // Like id 239, id 8 stores the handler rather than its text. This class has no
          // createChild override, so the stored object is whatever handler the base class built
          // for it.
          addValue(item);
          return;
        }
        case 77: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 117: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 210: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 221: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 304: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 325: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        case 14: {
          String value = ((ElementBase) item).getText();
          addValue(value);
          return;
        }
        default:
          // Ids not listed above leave the switch here and reach the base-class call below.
          break;
      }
    }
    // The return in each matched case is what keeps accepted children away from this call; without
    // it they would also be handed to the base class.
    super.reportAttachError(namespaceId, localName, item);
  }

}
