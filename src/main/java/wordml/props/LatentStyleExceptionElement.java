/*
 * Handles one WordprocessingML latent-style exception element. Its flag attributes (locked,
 * qFormat, semiHidden, unhideWhenUsed) are wrapped in LiteralValue, uiPriority is passed through
 * parseBigInteger, and name is only looked up. Nothing is kept on the instance, and ElementBase
 * does the remaining start work and handles attach reports.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LatentStyleExceptionElement extends ElementBase {
   public LatentStyleExceptionElement(int elamask, ElementId elemid) {
      super(elamask, elemid);
   }

   @Override
   public final void onStartElement(String namespace, String localName, String qName,
         Attributes attrs) throws SAXException {
      // Each conversion runs only when its attribute is present, so a missing flag triggers no
      // LiteralValue construction.
      String locked = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "locked");
      if (locked != null) {
         new LiteralValue(locked);
      }
      attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "name");
      String qFormat = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "qFormat");
      if (qFormat != null) {
         new LiteralValue(qFormat);
      }
      String semiHidden = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "semiHidden");
      if (semiHidden != null) {
         new LiteralValue(semiHidden);
      }
      String uiPriority = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "uiPriority");
      // uiPriority is the only attribute here handled as an integer rather than as a LiteralValue.
      if (uiPriority != null) {
         parseBigInteger(uiPriority);
      }
      String unhideWhenUsed = attrs.getValue(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "unhideWhenUsed");
      if (unhideWhenUsed != null) {
         new LiteralValue(unhideWhenUsed);
      }
      // Runs only if none of the conversions above threw.
      super.onStartElement(namespace, localName, qName, attrs);
   }

   @Override
   public final void reportAttachError(int code, ElementId elemid, ElementHandler child) {
      super.reportAttachError(code, elemid, child);
   }
}
