/*
 * Stores the val attribute of one element as raw text, with no conversion. Child reports go
 * straight to the base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TextValueNode extends ElementBase {
   public TextValueNode(int rootId, ElementId elementId) {
      super(rootId, elementId);
   }

   @Override
   public final void onStartElement(String uri, String local, String name,
                              Attributes attributes) throws SAXException {
      String tillCur;

      // The text is kept exactly as given, so val="" gives an empty string rather than null.
      if (null != (tillCur = attributes.getValue("val")))
         this.value = tillCur;

      super.onStartElement(uri, local, name, attributes);
   }

   @Override
   public final void reportAttachError(int rootId, ElementId elementId, ElementHandler child) {
      super.reportAttachError(rootId, elementId, child);
   }

   /**
    * Null when val is absent. This field is the only way to tell "missing" from "empty".
    */
   public String value;
}
