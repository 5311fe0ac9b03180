/*
 * Collects one element's children into a single layoutNode and two lazily created lists,
 * descriptions and texts; its own attributes defStyle, minVer and uniqueId are read and dropped.
 * createChild builds the handlers for codes 868, 2258 and 621 in namespace 4. reportAttachError
 * later receives them and stores the 868 and 2258 ones, while 621 ones are accepted but not kept.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler for one element. It keeps a single layoutNode child and two lists of text children.
 * createChild or the superclass builds these children.
 */
public final class DataModel extends ElementBase {

  /**
   * Set by a code 1349 report; a second such report replaces the first.
   */
  public PresentationPoint     layoutNode;
  private List<LangTextValue>  descriptions;
  private List<LocalizedText>  texts;

  public DataModel(int level, ElementId id) {
    super(level, id);
  }

  @Override public final void onStartElement(String ns,
      String localName, String qName, Attributes atts) throws SAXException {
                                    atts.getValue("defStyle");
                                    atts.getValue("minVer");
                                    atts.getValue("uniqueId");
    super.onStartElement(ns, localName, qName, atts);
  }

  @SuppressWarnings({"raw", "unchecked"})
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler handler) {
    if (ns == 4) {
      switch (id.getCode()) {
      case 868:
        // The list is created on the first report, so descriptions stays null until a code 868
        // child arrives. The cast throws ClassCastException if a handler of another type comes
        // under this code.
        List list =  descriptions;
        if (list == null) {
             descriptions = (list = new ArrayList());
        } list.add((LangTextValue) handler);  return;
      case 1349:
           layoutNode = (PresentationPoint) handler;  return;
      case 2258:
        list =  texts;
        if (list == null) {
             texts = (list = new ArrayList());
        } list.add((LocalizedText) handler);  return;
      case 621:
      case 676:
      case 1036:
      case 1912:
      case 2126:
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
