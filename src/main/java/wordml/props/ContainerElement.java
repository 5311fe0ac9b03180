/*
 * Non-final base for elements that drop type-35 children with ids 1578, 1586, 1587 and 1732
 * instead of passing them to ElementBase. For id 1732, createChild also supplies a ValAttrElement,
 * so that child's val attribute is parsed while it is read and the child is then dropped when it
 * attaches.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public class ContainerElement extends ElementBase {

   public ContainerElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      if (childType == 35) {
         switch (childTag.getId()) {
            case 1578:
            case 1586:
            case 1587:
            case 1732:
               return;
            default:
         }
      }
      super.reportAttachError(childType, childTag, child);
   }

   @Override
   public ElementHandler createChild(int childType, ElementId childTag) {
      if (childType == 35) {
         switch (childTag.getId()) {
            case 1732:
               return new ValAttrElement(childType, childTag);
            default:
         }
      }
      return super.createChild(childType, childTag);
   }
}
