/*
 * Looks up the val attribute in the WordprocessingML main namespace on start and leaves all other
 * start handling and all child handling to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IgnoredValElement extends ElementBase {
   public IgnoredValElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public final void onStartElement(String ns, String ln, String qn, Attributes attrs) throws SAXException {
      // the value is read but not used
      attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
      // No null check is needed here because the lookup result feeds no parser.
      super.onStartElement(ns, ln, qn, attrs);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      super.reportAttachError(childType, childTag, child);
   }
}
