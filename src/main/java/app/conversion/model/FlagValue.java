/*
 * Handles one element whose val attribute is parsed as a boolean and not stored, then hands on to
 * the superclass start handling. Every child report goes straight to the superclass.
 */
package app.conversion.model;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class FlagValue extends ElementBase {

  public FlagValue(int level, ElementId id) {
    super(level, id);
  }

  @Override public final void onStartElement(String ns,
      String localName, String qName, Attributes atts) throws SAXException {
    String val;
           // A missing val skips the parse entirely, and no default is recorded.
           val = atts.getValue("val");          if (val != null)
           BoolParser.parseBoolean(val);
    super.onStartElement(ns, localName, qName, atts);
  }

  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler handler) {
                                    super.reportAttachError(ns, id, handler);
  }

}
