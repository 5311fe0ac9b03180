/*
 * Gathers one element's children into two lazily created lists: points for code 868 and texts for
 * code 2258. It accepts code 621 and 1036 reports without keeping them. createChild supplies the
 * handlers for 868, 2258 and 621 in namespace 4, and these come back through reportAttachError. Of
 * its attributes only resId is parsed, as an int, and none are stored.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Layout extends ElementBase {

  /**
   * Holds LangTextValue handlers in the order their reports arrive.
   */
  private List<LangTextValue>  points;
  private List<LocalizedText>  texts;

  public Layout(int level, ElementId id) {
    super(level, id);
  }

  @Override public final void onStartElement(String ns,
      String localName, String qName, Attributes atts) throws SAXException {
    String val;
                                    atts.getValue("defStyle");
                                    atts.getValue("minVer");
           val = atts.getValue("resId");        if (val != null)
           parseInt(val);
                                    atts.getValue("uniqueId");
    super.onStartElement(ns, localName, qName, atts);
  }

  @SuppressWarnings({"raw", "unchecked"})
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler handler) {
    if (ns == 4) {
      switch (id.getCode()) {
      case 868:
        // The same local list variable serves both cases; each branch first creates its own
        // field's list if it is still null.
        List list =  points;
        if (list == null) {
             points = (list = new ArrayList());
        } list.add((LangTextValue) handler);  return;
      case 2258:
        list =  texts;
        if (list == null) {
             texts = (list = new ArrayList());
        } list.add((LocalizedText) handler);  return;
      case 621:
      case 1036:
        return;  // accepted, not kept
      }
    }
                                    super.reportAttachError(ns, id, handler);
  }

  @Override public final ElementHandler createChild(int ns, ElementId id) {
    if (ns == 4) {
      switch (id.getCode()) {
      case 868:         return new LangTextValue(ns, id);
      case 2258:        return new LocalizedText(ns, id);
      case 621:         return new PriorityItemList(ns, id);
      }
    }
    return super.createChild(ns, id);
  }

}
