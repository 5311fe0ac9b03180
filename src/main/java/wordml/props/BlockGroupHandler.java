/*
 * Collects selected child handlers of one element into a private list, in the order they are
 * reported. createChild supplies specialised handlers for code 1598 under base 16 and for codes
 * 794 and 1939 under base 35, leaving every other pair to the superclass. reportAttachError keeps
 * any child whose pair is on its base 16 or base 35 whitelist and hands the rest to the
 * superclass. All three created pairs are on those whitelists, so the handlers built here are
 * among those kept.
 */
package wordml.props;

import app.convert.math.MathChildCollector;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;

public final class BlockGroupHandler extends ElementBase {
  /**
   * Null until the first kept child; a child reported twice is stored twice.
   */
  private List<com.syvinex.zmps.conversion.markup.ElementBase> children;

  public BlockGroupHandler(int base, ElementId elementId) {
    super(base, elementId);
  }

  /**
   * Creates the list lazily, so an element with no kept children allocates nothing.
   */
  private void addChild(com.syvinex.zmps.conversion.markup.ElementBase child) {
    if (this.children == null) {
      this.children = new ArrayList();
    }
    this.children.add(child);
  }

  /**
   * Base 16 keeps only codes 1598 and 1599, while base 35 keeps a longer list ending in 2276. Each
   * kept child is cast to ElementBase, so a handler of any other type throws ClassCastException
   * here. Example: base 35 code 2276 is kept, but base 16 code 794 is not, because 794 is listed
   * only under base 35, so it goes to the superclass.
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
        case 2276:
          addChild((com.syvinex.zmps.conversion.markup.ElementBase) childMarkup);
          return;
      }
    } 
    // Reached for every pair that no case returned on, including other bases and unlisted codes.
    super.reportAttachError(base, childId, childMarkup);
  }

  /**
   * Only three pairs get handlers from this class. Code 1599 under base 16 is kept by
   * reportAttachError, but its handler is created by the superclass.
   */
  @Override
  public final ElementHandler createChild(int base, ElementId childId) {
    if (base == 16 && childId.getCode() == 1598)
      return new MathChildCollector(base, childId); 
    // Base 35 codes other than 794 and 1939 leave the switch and reach the superclass call.
    if (base == 35)
      switch (childId.getCode()) {
        case 794:
          return new GroupListHandler(base, childId);
        case 1939:
          return new ContainerElement(base, childId);
      }  
    return super.createChild(base, childId);
  }
}
