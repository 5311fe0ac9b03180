/*
 * Collects KpiElement children, those under namespace code 28 with id 1332, into a private list in
 * attach order. The optional count attribute is parsed with parseLongObject at element start, but
 * it plays no part in how the list is built or sized.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class KpiList extends ElementBase {
  public KpiList(final int cpage, final ElementId name) {
    super(cpage, name);
  }

  /**
   * Null until the first KPI arrives.
   */
  private List<KpiElement> kpis;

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
      case 1332:
        // The cast throws ClassCastException if a handler of another type is reported under this
        // id.
        final KpiElement kpi = (KpiElement) child;
        if (kpis == null) {
          kpis = new ArrayList<KpiElement>();
        }
        kpis.add(kpi);
        return;
      }
    }
    super.reportAttachError(cpage, name, child);
  }

}
