/*
 * Gathers child handlers of one markup element into a single ordered list. createChild picks
 * specialised handlers for four (base, code) pairs and leaves every other pair to the superclass.
 * reportAttachError then receives child handlers, appends those whose pair is on one of two
 * whitelists (one for base 16, one for base 35) and passes the rest to the superclass. Every pair
 * createChild builds a handler for is also on a whitelist, so those handlers end up in children
 * too. The list is filled in call order and read from outside through the public field.
 */
package wordml.props;

import app.convert.math.MathChildCollector;
import app.convert.math.MathGroupElement;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class BlockCollector extends BaseWmlElement {
  /**
   * Stays null until the first accepted child arrives, so a reader must treat null as no children.
   * Entries keep the order of the calls, and a child reported twice appears twice.
   */
  public List<com.syvinex.zmps.conversion.markup.ElementBase> children;

  public BlockCollector(int base, ElementId elementId) {
    super(base, elementId);
  }

  /**
   * Creates the list on first use, then appends. Callers cast each accepted child to ElementBase
   * first, so a handler of another type throws ClassCastException before this runs.
   */
  private void addChild(com.syvinex.zmps.conversion.markup.ElementBase child) {
    if (this.children == null) {
      this.children = new ArrayList();
    }
    this.children.add(child);
  }

  /**
   * Dispatch is by base first, then by code, because a code is only matched under its own base.
   * For example, code 1790 is accepted under both base 16 and base 35, while code 476 is accepted
   * only under base 35. Each accepted case returns at once, so an accepted child never reaches the
   * superclass.
   */
  @Override
  public final void reportAttachError(int base, ElementId childId, ElementHandler childMarkup) {
    // The switch has no default. A base 16 code outside this list falls out of it, skips the base
    // 35 block because base cannot also be 35, and reaches the superclass call. For example, base
    // 16 with code 476 goes to the superclass.
    if (base == 16) {
      switch (childId.getCode()) {
        case 336:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 468:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 537:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 550:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 810:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1020:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1048:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1156:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1190:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1379:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1381:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1442:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1530:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1598:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1599:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1690:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1790:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1805:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1904:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1906:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1908:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1910:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
      }
    } 
    // Reached for any base other than 16 and for base 16 codes not listed above; only base 35 is
    // examined here.
    if (base == 35) {
      switch (childId.getCode()) {
        case 476:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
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
        case 880:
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
        case 1678:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1679:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1759:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1790:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 1939:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
        case 2036:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
      }
    } 
    // Fallback for every pair that is on neither whitelist. Adding a code above takes that pair
    // away from the superclass's handling.
    super.reportAttachError(base, childId, childMarkup);
  }

  /**
   * Returns a dedicated handler for codes 1598 and 1790 under base 16 and for codes 794 and 1939
   * under base 35. All other pairs, including the other whitelisted codes, get whatever the
   * superclass creates.
   */
  @Override
  public final ElementHandler createChild(int base, ElementId childId) {
    if (base == 16)
      switch (childId.getCode()) {
        case 1598:
          return new MathChildCollector(base, childId);
        case 1790:
          return new MathGroupElement(base, childId);
      }  
    // Base 35 codes other than 794 and 1939 leave the switch and reach the superclass call.
    if (base == 35)
      switch (childId.getCode()) {
        case 794:
          return new ContentBlock(base, childId);
        case 1939:
          return new WrapperElement(base, childId);
      }  
    return super.createChild(base, childId);
  }
}
