/*
 * Passes a present val attribute from the WordprocessingML main namespace to
 * ValAttrType.fromString, then continues with ElementBase; children are left to the base class.
 * ContainerElement creates this handler for its type-35 id 1732 children.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ValAttrElement extends ElementBase {

   public ValAttrElement(final int propType, final ElementId propTag) {
      super(propType, propTag);
   }

   @Override
   public final void onStartElement(String ns, String ln, String qn, Attributes attrs) throws SAXException {
      String val = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");

      // An absent val skips the conversion, and the base class still runs.
      if (val != null) {
         ValAttrType.fromString(val);
      }

      super.onStartElement(ns, ln, qn, attrs);
   }

   @Override
   public final void reportAttachError(int childPropType, ElementId childPropTag, ElementHandler child) {
      super.reportAttachError(childPropType, childPropTag, child);
   }
}
