/*
 * Reads the bottom, degree, left, right and top attributes of one element with parseDoubleObject,
 * and the type attribute with PathType.fromValue, each only when present. Then the base start
 * handling runs. Under root 28, a child with id 2104 is cast and appended to positions; any other
 * child is handed to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class MarginsNode extends ElementBase {
   public MarginsNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      String tillCur;

      // The attributes are tested one by one, so any subset may be present. For example, only left
      // and top would convert just those two.
      if (null != (tillCur = attributes.getValue("bottom")))
         parseDoubleObject(tillCur);
      if (null != (tillCur = attributes.getValue("degree")))
         parseDoubleObject(tillCur);

      if (null != (tillCur = attributes.getValue("left")))
         parseDoubleObject(tillCur);
      if (null != (tillCur = attributes.getValue("right")))
         parseDoubleObject(tillCur);
      if (null != (tillCur = attributes.getValue("top")))
         parseDoubleObject(tillCur);

      // type goes through PathType.fromValue rather than a numeric parser, and it is the last
      // attribute read before super.
      if (null != (tillCur = attributes.getValue("type")))
         PathType.fromValue(tillCur);

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      if (rootId == 28) {
         switch (elementId.getId()) {
            case 2104: {
               // The cast throws ClassCastException if the id-2104 child is not a PositionNode.
               final PositionNode tillCur = (PositionNode)child;

               // Positions stays null when no id-2104 child is reported, and otherwise keeps them
               // in report order.
               if (this.positions == null)
                  this.positions = new ArrayList<>();
               this.positions.add(tillCur);

               return;
            }
         }
      }

      super.reportAttachError(rootId, elementId, child);
   }

   private List<PositionNode> positions;
}
