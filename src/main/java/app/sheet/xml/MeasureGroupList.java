/*
 * Collects MeasureGroup children, those under namespace code 28 with id 1658, into a private list
 * in attach order. The optional count attribute is parsed at element start through
 * parseLongObject. The list is filled only from attached children, so its size need not equal
 * count.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class MeasureGroupList extends ElementBase {
  public MeasureGroupList(final int cpage, final ElementId name) {
    super(cpage, name);
  }

  /**
   * Null until the first group arrives, so readers must treat null as empty.
   */
  private List<MeasureGroup> measureGroups;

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
      case 1658:
        // The cast throws ClassCastException if the handler under this id is not a MeasureGroup.
        final MeasureGroup measureGroup = (MeasureGroup) child;
        if (measureGroups == null) {
          measureGroups = new ArrayList<MeasureGroup>();
        }
        measureGroups.add(measureGroup);
        return;
      }
    }
    super.reportAttachError(cpage, name, child);
  }

}
