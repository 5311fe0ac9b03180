/*
 * Reads the count and manualBreakCount attributes of one element. It also collects RangeRecord
 * children, those under namespace code 28 with id 555, into the public breaks list in attach
 * order. count is stored as a Long, while the list is filled independently of it, so its size and
 * count can differ.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class RowBreaks extends ElementBase {
  public RowBreaks(final int namespace, final ElementId name) {
    super(namespace, name);
  }

  /**
   * Null when the attribute is absent.
   */
  public Long count;

  /**
   * Null until the first break arrives; entries keep attach order.
   */
  public List<RangeRecord> breaks;

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    String value = atts.getValue("count");
    if (value != null) {
      this.count = parseLongObject(value);
    }
    value = atts.getValue("manualBreakCount");
    if (value != null) {
      parseLongObject(value);
    }
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  public final void reportAttachError(final int namespace,
      final ElementId name, final ElementHandler child) {
    switch (namespace) {
    case 28:
      switch (name.getId()) {
      case 555:
        // The cast throws ClassCastException if the child under this id is not a RangeRecord.
        final RangeRecord item = (RangeRecord) child;
        if (breaks == null) {
          breaks = new ArrayList<RangeRecord>();
        }
        breaks.add(item);
        return;
      }
    }
    super.reportAttachError(namespace, name, child);
  }

}
