/*
 * Handles a WordprocessingML latentStyles element. At start, it converts its count and
 * defUIPriority attributes with parseBigInteger and wraps its default flag attributes in
 * LiteralValue. Afterwards, reportAttachError collects the latent-style exception children that
 * are reported under code 35 with id 1420. Everything else is passed to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LatentStylesElement extends ElementBase {
   /**
    * Private and null until the first accepted exception is reported; after that it grows in
    * report order, with duplicates kept.
    */
   private List<LatentStyleExceptionElement> exceptions;

   public LatentStylesElement(int elamask, ElementId elemid) {
      super(elamask, elemid);
   }

   @Override
   public final void onStartElement(String namespace, String localName, String qName,
         Attributes attrs) throws SAXException {
      // Each attribute is converted only when present, so an element with no attributes runs no
      // conversion.
      String count = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "count");
      if (count != null) {
         parseBigInteger(count);
      }
      String defLockedState = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "defLockedState");
      if (defLockedState != null) {
         new LiteralValue(defLockedState);
      }
      String defQFormat = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "defQFormat");
      if (defQFormat != null) {
         new LiteralValue(defQFormat);
      }
      String defSemiHidden = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "defSemiHidden");
      if (defSemiHidden != null) {
         new LiteralValue(defSemiHidden);
      }
      String defUIPriority = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "defUIPriority");
      if (defUIPriority != null) {
         parseBigInteger(defUIPriority);
      }
      String defUnhideWhenUsed = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "defUnhideWhenUsed");
      if (defUnhideWhenUsed != null) {
         new LiteralValue(defUnhideWhenUsed);
      }
      super.onStartElement(namespace, localName, qName, attrs);
   }

   /**
    * Only the pair code 35 with id 1420 is kept. For example, reportAttachError(35, id 1420,
    * child) casts child and appends it, while id 1420 under any other code goes to ElementBase.
    */
   @Override
   public final void reportAttachError(int code, ElementId elemid, ElementHandler child) {
      if (code == 35) {
         switch (elemid.getId()) {
            case 1420: {
               // The cast requires a LatentStyleExceptionElement; any other handler type throws
               // ClassCastException.
               LatentStyleExceptionElement child2 = (LatentStyleExceptionElement) child;
               if (exceptions == null)
                  exceptions = new ArrayList<LatentStyleExceptionElement>();
               exceptions.add(child2);
               return;
            }
            default:
               break;
         }
      }
      super.reportAttachError(code, elemid, child);
   }
}
