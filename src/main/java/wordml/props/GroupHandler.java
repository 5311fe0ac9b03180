/*
 * Keeps selected child handlers of one element in a public list, in the order reportAttachError
 * receives them. Pairs not on its base 16 or base 35 whitelist go to the superclass. Unlike the
 * other collectors here, createChild specialises only code 1598 under base 16. Children for base
 * 35 codes such as 794 and 1939 are therefore built by the superclass and then kept here.
 * GroupSlotHandler expects a GroupHandler as its child for base 35 code 1940.
 */
package wordml.props;

import app.convert.math.MathChildCollector;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class GroupHandler extends ElementBase {
  /**
   * Null until the first kept child. Each report appends, so duplicates and call order are
   * preserved.
   */
  public List<com.syvinex.zmps.conversion.markup.ElementBase> children;

  public GroupHandler(int base, ElementId elementId) {
    super(base, elementId);
  }

  /**
   * Lazy allocation: an element with no kept children leaves the field null.
   */
  private void addChild(com.syvinex.zmps.conversion.markup.ElementBase child) {
    if (this.children == null) {
      this.children = new ArrayList();
    }
    this.children.add(child);
  }

  /**
   * Each kept child is cast to ElementBase, so another handler type for a listed pair throws
   * ClassCastException. Base 35 accepts codes 1647 and 2195, which the other collectors here do
   * not. Example: base 35 code 1647 is stored, while base 16 code 1647 falls through both blocks
   * to the superclass.
   */
  @Override
  public final void reportAttachError(int base, ElementId childId, ElementHandler childMarkup) {
    if (base == 16) {
      switch (childId.getCode()) {
        case 1598:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1599:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
      }
    } 
    if (base == 35) {
      switch (childId.getCode()) {
        case 532:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 533:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 717:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 718:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 794:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 795:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 796:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 797:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 798:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 799:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 800:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 801:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 802:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 861:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1294:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1511:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1512:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1513:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1514:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1515:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1516:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1647:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1678:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1679:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1759:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1939:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 2195:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
      }
    } 
    // Handles every pair that no case returned on above, including bases other than 16 and 35.
    super.reportAttachError(base, childId, childMarkup);
  }

  /**
   * Only base 16 code 1598 gets a MathChildCollector. All other pairs, whitelisted or not, get the
   * superclass's handler.
   */
  @Override
  public final ElementHandler createChild(int base, ElementId childId) {
    if (base == 16 && childId.getCode() == 1598)
      return new MathChildCollector(base, childId); 
    return super.createChild(base, childId);
  }
}
