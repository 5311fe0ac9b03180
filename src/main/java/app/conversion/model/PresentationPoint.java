/*
 * Stores one element's moveWith, name and styleLbl attributes and gathers its child handlers;
 * chOrder is parsed as a TopOrBottom but not kept. Reports with any of ten codes in namespace 4
 * are appended to children in arrival order. Other reports go to the superclass.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PresentationPoint extends ElementBase {
  public String  moveWith;
  public String  name;
  public String  styleLbl;

  /**
   * Created on the first matching report, it holds handlers of mixed types, so readers must test
   * each element's class.
   */
  public List<ElementBase> children;

  public PresentationPoint(int level, ElementId id) {
    super(level, id);
  }

  private void addChild(ElementBase child) {
    if (children == null) children = new ArrayList();
        children.add(child);
  }

  @Override public final void onStartElement(String ns,
      String localName, String qName, Attributes atts) throws SAXException {
    String val;
           // Each attribute is optional, and a missing one leaves its field null.
           val = atts.getValue("chOrder");      if (val != null)
           TopOrBottom.parse(val);
           val = atts.getValue("moveWith");     if (val != null)
           moveWith  = val;
           val = atts.getValue("name");         if (val != null)
           name = val;
           val = atts.getValue("styleLbl");     if (val != null)
           styleLbl  = val;
    super.onStartElement(ns, localName, qName, atts);
  }

  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler handler) {
    if (ns == 4) {
      switch (id.getCode()) {
      case 375           : addChild((ElementBase) handler);  return;
      case 663           : addChild((ElementBase) handler);  return;
      case 737           : addChild((ElementBase) handler);  return;
      case 1036          : addChild((ElementBase) handler);  return;
      case 1135          : addChild((ElementBase) handler);  return;
      case 1349          : addChild((ElementBase) handler);  return;
      case 1741          : addChild((ElementBase) handler);  return;
      case 1901          : addChild((ElementBase) handler);  return;
      case 1965          : addChild((ElementBase) handler);  return;
      // Code 2356 is the only one here beyond the nine codes that ParamSet and Rules also collect.
      case 2356          : addChild((ElementBase) handler);  return;
      }
    }
                                    super.reportAttachError(ns, id, handler);
  }

}
