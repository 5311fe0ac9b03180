/*
 * Handles one element whose only read attribute, val, is parsed as an AlignmentMode before the
 * superclass start handling runs. No value is stored, and every child report goes straight to the
 * superclass.
 */
package app.conversion.model;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ChildOrderRule extends ElementBase {

  public ChildOrderRule(int level, ElementId id) {
    super(level, id);
  }

  @Override public final void onStartElement(String ns,
      String localName, String qName, Attributes atts) throws SAXException {
    String val;
           // An absent val skips the parse; a present one is parsed but the result is not kept.
           val = atts.getValue("val");          if (val != null)
           AlignmentMode.parse(val);
    super.onStartElement(ns, localName, qName, atts);
  }

  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler handler) {
                                    super.reportAttachError(ns, id, handler);
  }

}
