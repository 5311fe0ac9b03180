/*
 * Builds the record for an element that carries an abstractNumId attribute: the id, an ordered
 * list of FontRecord children and two StringValueElement links. onStartElement reads the attribute
 * before passing control to ElementBase. createChild chooses the handler class for one child tag.
 * reportAttachError then receives each finished child and files it by its type and tag id. Type-35
 * children with the listed ids are kept or dropped here, and every other child goes to the base
 * class.
 */
package wordml.props;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AbstractNumElement extends ElementBase {
   /**
    * Stays null when the attribute is absent.
    */
   public BigInteger abstractNumId;
   /**
    * Created on the first 1427 child, so it is null rather than empty when none arrive; entries
    * follow arrival order.
    */
   public List<FontRecord> levels;
   public StringValueElement numStyleLink;
   public StringValueElement styleLink;

   public AbstractNumElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public final void onStartElement(String ns, String ln, String qn, Attributes attrs) throws SAXException {
      String value = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "abstractNumId");
      if (value != null) {
         abstractNumId = parseBigInteger(value);
      }
      super.onStartElement(ns, ln, qn, attrs);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      switch (childType) {
         case 35 -> {
            switch (childTag.getId()) {
               case 1427: {
                  FontRecord item = (FontRecord)child;
                  if (levels == null) {
                     levels = new ArrayList<>();
                  }
                  levels.add(item);
                  return;
               }
               case 1588:
                  // A later 1588 child replaces an earlier one, so only the last one is kept.
                  numStyleLink = (StringValueElement)child;
                  return;
               case 2131:
                  styleLink = (StringValueElement)child;
                  return;
               // Ids 1524, 1574 and 2264 are dropped the same way as 1529, so they never reach
               // ElementBase.
               case 1524:
               case 1529:
               case 1574:
               case 2264:
                  return;
            }
         }
      }
      super.reportAttachError(childType, childTag, child);
   }

   @Override
   public final ElementHandler createChild(int childType, ElementId childTag) {
      if (childType == 35) {
         switch (childTag.getId()) {
            // Tag 1529 is built as a StringValueElement here, but is discarded when it attaches.
            case 1529 -> {
               return new StringValueElement(childType, childTag);
            }
         }
      }
      return super.createChild(childType, childTag);
   }
}
