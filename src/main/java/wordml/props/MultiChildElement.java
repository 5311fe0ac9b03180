/*
 * Collects a mixed set of children into one private list in arrival order: type-16 children with
 * ids 1598 or 1599, and type-35 children with any of the 28 listed ids. createChild supplies a
 * MathChildCollector as the handler for type-16 id 1598, so that child is built by that class
 * before it is stored here. Unmatched children go to ElementBase.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class MultiChildElement extends ElementBase {
   private List<ElementBase> children;

   public MultiChildElement(int type, ElementId tag) {
      super(type, tag);
   }

   /**
    * The list is created on first use, so it stays null if nothing matched; the casts at the call
    * sites require each matched child to be an ElementBase.
    */
   private void addChild(ElementBase child) {
      if (children == null) {
         children = new ArrayList<>();
      }
      children.add(child);
   }

   @Override
   public final void reportAttachError(int childPropType, ElementId childPropTag, ElementHandler child) {
      if (childPropType == 16) {
         switch (childPropTag.getId()) {
            case 1598 -> {
               addChild((ElementBase)child);
               return;
            }
            case 1599 -> {
               addChild((ElementBase)child);
               return;
            }
         }
      }
      // A type-16 child with an id other than 1598 or 1599 falls out of the first block, fails
      // this type check and reaches the base class.
      if (childPropType == 35) {
         switch (childPropTag.getId()) {
            case 396: case 532: case 533: case 717: case 718: case 794: case 795: case 796: case 797: case 798: case 799: case 800:
                case 801: case 802: case 861: case 1294: case 1511: case 1512: case 1513: case 1514: case 1515: case 1516:
                case 1647: case 1678: case 1679: case 1759: case 1939: case 2195:
               addChild((ElementBase)child);
               return;
         }
      }
      super.reportAttachError(childPropType, childPropTag, child);
   }

   @Override
   public final ElementHandler createChild(int childPropType, ElementId childPropTag) {
      if (childPropType == 16) {
         switch (childPropTag.getId()) {
            case 1598 -> {return new app.convert.math.MathChildCollector(childPropType, childPropTag);}
         }
      }
      return super.createChild(childPropType, childPropTag);
   }
}
