/*
 * Handles one element whose start tag carries fld, hier, item, cap and name. fld goes through
 * Integer.parseInt, hier through parseIntegerObject and item through parseLongObject. A child
 * under namespace code 28 with id 1036 is accepted and discarded, while other children go to the
 * base class.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PivotField2 extends ElementBase {
  public PivotField2(final int cpage, final ElementId name) {
    super(cpage, name);
  }

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    atts.getValue("cap");
    String value = atts.getValue("fld");
    if (value != null) {
      // Integer.parseInt throws NumberFormatException for text that is not a 32-bit int, such as
      // "2147483648".
      Integer.parseInt(value);
    }
    value = atts.getValue("hier");
    if (value != null) {
      parseIntegerObject(value);
    }
    value = atts.getValue("item");
    if (value != null) {
      parseLongObject(value);
    }
    atts.getValue("name");
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  public final void reportAttachError(final int cpage, final ElementId name,
      final ElementHandler child) {
    switch (cpage) {
    case 28:
      switch (name.getId()) {
      // Returning here keeps this child from reaching the base class's reportAttachError.
      case 1036:
        return;
      }
    }
    super.reportAttachError(cpage, name, child);
  }

}
