/*
 * Forms the outer level of a two-level nesting. This class collects MeasureGroupList children,
 * those under namespace code 28 with id 1654, and each of those holds its own MeasureGroup
 * children. The count attribute is parsed at start, and unmatched children go to the base class.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class MeasureGroupsList extends ElementBase {
  public MeasureGroupsList(final int cpage, final ElementId name) {
    super(cpage, name);
  }

  /**
   * Null until the first inner list arrives; entries keep attach order.
   */
  private List<MeasureGroupList> measureGroupItems;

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
      case 1654:
        // The cast throws ClassCastException if another handler type is reported under this id.
        final MeasureGroupList measureGroupItem = (MeasureGroupList) child;
        if (measureGroupItems == null) {
          measureGroupItems = new ArrayList<MeasureGroupList>();
        }
        measureGroupItems.add(measureGroupItem);
        return;
      }
    }
    super.reportAttachError(cpage, name, child);
  }

}
