/*
 * Reads the text of three kinds of namespace-10 child elements into three separate string lists.
 * Ids 59, 87 and 102 fill names, aliases and keys respectively, and any other child goes to the
 * base class.
 */
package app.document.styles;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class NameLists extends ElementBase {

  public NameLists(int namespaceId, ElementId localName) {
    super(namespaceId, localName);
  }

  /**
   * Each list is created only when its first value arrives, so a kind never seen stays null rather
   * than empty; values keep attach order and repeats.
   */
  private List<String> names;
  private List<String> aliases;
  private List<String> keys;

  @Override
  public final void reportAttachError(int namespaceId, ElementId localName, ElementHandler item) {
    if (namespaceId == 10) {
      switch (localName.getId()) {
        case 87: {
          // Only the child's text is kept, not the handler; ArrayList accepts null, so a null text
          // is appended as it is.
          String alias = ((ElementBase) item).getText();
          if (this.aliases == null) {
            this.aliases = new ArrayList<String>();
          }
          aliases.add(alias);
          return;
        }
        case 59: {
          String name = ((ElementBase) item).getText();
          if (this.names == null) {
            this.names = new ArrayList<String>();
          }
          names.add(name);
          return;
        }
        case 102: {
          String key = ((ElementBase) item).getText();
          if (this.keys == null) {
            this.keys = new ArrayList<String>();
          }
          keys.add(key);
          return;
        }
        default:
          break;
      }
    }
    super.reportAttachError(namespaceId, localName, item);
  }

}
