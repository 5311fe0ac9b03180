/*
 * Collects type-35 children with tag id 2304 as EntryElement items, in arrival order. When the
 * element starts, it reads the "all" attribute from the WordprocessingML main namespace and wraps
 * it in a LiteralValue if it is present. Other children are handed to ElementBase.
 */
package wordml.props;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AllListElement extends ElementBase {
   /**
    * Null until the first 2304 child attaches; the cast in reportAttachError requires that child
    * to be an EntryElement.
    */
   private List<EntryElement> items;

   public AllListElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public final void onStartElement(String ns, String ln, String qn, Attributes attrs) throws SAXException {
      String value = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "all");
      if (value != null) {
         new LiteralValue(value);
      }
      super.onStartElement(ns, ln, qn, attrs);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      if (childType == 35) {
         switch (childTag.getId()) {
            case 2304: {
               EntryElement item = (EntryElement) child;
               // Lazy creation leaves the field null rather than empty when no entry arrives.
               if (items == null) {
                  items = new ArrayList<>();
               }
               items.add(item);
               return;
            }
         }
      }
      super.reportAttachError(childType, childTag, child);
   }
}
