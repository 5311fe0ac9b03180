/*
 * Collects the ListItemElement children reported for base 35 code 1396 into a list, in arrival
 * order. It also reads one attribute at the start tag, and all other children go to the
 * superclass.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class UnitListHandler extends ElementBase {
  /**
   * Null until the first code 1396 child arrives; duplicates are kept.
   */
  private List<ListItemElement> units;

  public UnitListHandler(int base, ElementId elementId) {
    super(base, elementId);
  }

  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    // the attribute value is read but not kept
    attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastValue");
    super.onStartElement(uri, localName, qName, attributes);
  }

  @Override
  public final void reportAttachError(int base, ElementId childId, ElementHandler childMarkup) {
    if (base == 35)
      switch (childId.getCode()) {
        case 1396: {
          // The child for this pair must be a ListItemElement, otherwise the cast throws
          // ClassCastException.
          ListItemElement unit = (ListItemElement)childMarkup;
          if (this.units == null) {
            this.units = new ArrayList<>();
          }
          this.units.add(unit);
          return;
        }
      }  
    super.reportAttachError(base, childId, childMarkup);
  }
}
