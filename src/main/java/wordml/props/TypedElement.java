/*
 * Extends RelationshipRef with a type attribute from the WordprocessingML main namespace, parsed
 * by TypeParser.parse before RelationshipRef's own start handling runs. Children go straight to
 * the parent class.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TypedElement extends RelationshipRef {
   /**
    * Null when the element has no type attribute.
    */
   public TypeParser type;

   public TypedElement(int propType, ElementId propTag) {
      super(propType, propTag);
   }

   @Override
   public final void onStartElement(String ns, String ln, String qn, Attributes attrs) throws SAXException {
      String val = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
      if (val != null) {
          type = TypeParser.parse(val);
      }
      super.onStartElement(ns, ln, qn, attrs);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      super.reportAttachError(childType, childTag, child);
   }
}
