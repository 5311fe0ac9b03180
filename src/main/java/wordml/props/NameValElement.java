/*
 * Looks up the name and val attributes in the WordprocessingML main namespace when the element
 * starts, without parsing either, then leaves start handling and every child to ElementBase.
 * NameValListElement casts its 943 children to this class.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class NameValElement extends ElementBase {
   public NameValElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public final void onStartElement(String ns, String ln, String qn, Attributes attrs) throws SAXException {
      attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name");
      attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
      super.onStartElement(ns, ln, qn, attrs);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      super.reportAttachError(childType, childTag, child);
   }
}
