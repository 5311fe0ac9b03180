/*
 * Reads one element's attributes into fact, type and value, then lets the superclass continue the
 * start handling. Child reports for code 1036 in namespace 4 are dropped, and all others go to the
 * superclass.
 */
package app.conversion.model;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Constraint extends ElementBase {
  public Double fact;
  public RefKind  type;
  public Double value;

  public Constraint(int level, ElementId id) {
    super(level, id);
  }

  @Override public final void onStartElement(String ns,
      String localName, String qName, Attributes atts) throws SAXException {
    String val;
           // for, max and ptType are parsed with their own parsers but not stored; only fact, type
           // and val reach fields, and forName is read and discarded.
           val = atts.getValue("for");          if (val != null)
           RelationTarget.parse(val);
           val = atts.getValue("fact");         if (val != null)
           fact = parseDoubleObject(val);
                                    atts.getValue("forName");
           val = atts.getValue("max");          if (val != null)
           parseDoubleObject(val);
           val = atts.getValue("ptType");       if (val != null)
           PointType.parse(val);
           val = atts.getValue("type");         if (val != null)
           type  = RefKind.parse(val);
           // val lands in the field value; a missing attribute leaves it null.
           val = atts.getValue("val");          if (val != null)
           value = parseDoubleObject(val);
    super.onStartElement(ns, localName, qName, atts);
  }

  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler handler) {
    if (ns == 4) {
      switch (id.getCode()) {
      case 1036:
        return;  // accepted, not kept
      }
    }
                                    super.reportAttachError(ns, id, handler);
  }

}
