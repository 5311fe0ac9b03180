/*
 * Holds one element's type attribute, parsed into a LayoutParameter, and its val attribute as a
 * raw string. Start handling then continues in the superclass, which also receives every child
 * report.
 */
package app.conversion.model;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PropertyValue extends ElementBase {
                public  LayoutParameter kind;
                public  String value;

  public PropertyValue(int level, ElementId id) {
    super(level, id);
  }

  @Override public final void onStartElement(String ns,
      String localName, String qName, Attributes atts) throws SAXException {
    String val;
           // Either field stays null when its attribute is absent; kind holds whatever
           // LayoutParameter.parse returns for the text.
           val = atts.getValue("type");         if (val != null)
           kind  = LayoutParameter.parse(val);
           val = atts.getValue("val");          if (val != null)
           value = val;
    super.onStartElement(ns, localName, qName, atts);
  }

  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler handler) {
                                    super.reportAttachError(ns, id, handler);
  }

}
