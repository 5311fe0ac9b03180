/*
 * Handles one element whose lang and val attributes are read but not stored. Start handling and
 * all child reports go to the superclass.
 */
package app.conversion.model;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LocalizedText extends ElementBase {

  public LocalizedText(int level, ElementId id) {
    super(level, id);
  }

  @Override public final void onStartElement(String ns,
      String localName, String qName, Attributes atts) throws SAXException {
                                    // Both getValue results are discarded, and no parse runs on
                                    // either of them.
                                    atts.getValue("lang");
                                    atts.getValue("val");
    super.onStartElement(ns, localName, qName, atts);
  }

  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler handler) {
                                    super.reportAttachError(ns, id, handler);
  }

}
