/*
 * Reads two attributes from the WordprocessingML main namespace when the element starts:
 * customMarkFollows is kept as a LiteralValue and id as a BigInteger through parseBigInteger. Each
 * field stays null when its attribute is absent. Children are not handled here; reportAttachError
 * passes every one of them to ElementBase.
 */
package wordml.props;

import java.math.BigInteger;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class BookmarkStartElement extends ElementBase {
   public LiteralValue customMark;
   public BigInteger bookmarkId;

   public BookmarkStartElement(int type, ElementId tag) {
      super(type, tag);
   }

   @Override
   public final void onStartElement(String ns, String ln, String qn, Attributes attrs) throws SAXException {
      final var wsmn = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
      String value = attrs.getValue(wsmn, "customMarkFollows");
      if (value != null) {
         customMark = new LiteralValue(value);
      }
      String id = attrs.getValue(wsmn, "id");
      if (id != null) {
         bookmarkId = parseBigInteger(id);
      }
      // The base class runs only after both fields are set.
      super.onStartElement(ns, ln, qn, attrs);
   }

   @Override
   public final void reportAttachError(int childType, ElementId childTag, ElementHandler child) {
      super.reportAttachError(childType, childTag, child);
   }
}
