/*
 * Parses one element's val attribute into a ReverseMode held in stateValue, then continues with
 * the superclass start handling. Child reports all go to the superclass.
 */
package app.conversion.model;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class StateValue extends ElementBase {

  /**
   * Stays null when val is absent, since it is assigned only inside the null check.
   */
  public ReverseMode  stateValue;

  public StateValue(int level, ElementId id) {
    super(level, id);
  }

  @Override public final void onStartElement(String ns,
      String localName, String qName, Attributes atts) throws SAXException {
    String val;
           val = atts.getValue("val");          if (val != null)
           stateValue = ReverseMode.parse(val);
    super.onStartElement(ns, localName, qName, atts);
  }

  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler handler) {
                                    super.reportAttachError(ns, id, handler);
  }

}
