/*
 * Reads the id attribute from the WordprocessingML main namespace as a BigInteger when the element
 * starts, then defers to ElementBase; children are not handled here.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IdAttrElement extends ElementBase {
   public IdAttrElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public final void onStartElement(String ns, String ln, String qn, Attributes attrs) throws SAXException {
      final var mns = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
      String value = attrs.getValue(mns, "id");
      // An absent id is skipped; a present one goes through parseBigInteger before the base class
      // runs, so an exception there stops the start handling.
      if (value != null) {
         // parsed for validation only, the result is not kept
         parseBigInteger(value);
      }
      super.onStartElement(ns, ln, qn, attrs);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      super.reportAttachError(childType, childTag, child);
   }
}
