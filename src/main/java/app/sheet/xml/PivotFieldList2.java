/*
 * Collects PivotField2 children, those under namespace code 28 with id 1656, into a private list
 * in attach order. The optional count attribute is parsed with parseLongObject at element start.
 * Every unmatched child is passed to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class PivotFieldList2 extends ElementBase {
  public PivotFieldList2(final int cpage, final ElementId name) {
    super(cpage, name);
  }

  /**
   * Null until the first field arrives, so readers must treat null as an empty list.
   */
  private List<PivotField2> fields;

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    String value = atts.getValue("count");
    if (value != null) {
      parseLongObject(value);
    }
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  public final void reportAttachError(final int cpage, final ElementId name,
      final ElementHandler child) {
    switch (cpage) {
    case 28:
      switch (name.getId()) {
      case 1656:
        // The cast throws ClassCastException if another handler type is reported under this id.
        final PivotField2 field = (PivotField2) child;
        if (fields == null) {
          fields = new ArrayList<PivotField2>();
        }
        fields.add(field);
        return;
      }
    }
    super.reportAttachError(cpage, name, child);
  }

}
