/*
 * Holds the w attribute as a Measurement, read when the element starts; ListElement collects these
 * under index 1186. No children are handled, so every attach goes to ElementBase.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.Measurement;

public final class WidthElement extends ElementBase {
  /**
   * Set before super.onStartElement runs, and null when w is absent, so readers must check it
   * before use.
   */
  public Measurement width;
  
  public WidthElement(int uri, ElementId nm) {
    super(uri, nm);
  }
  
  @Override
  public final void onStartElement(String uri, String localName, String name, Attributes atts) throws SAXException {
    final String attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w");
    if (attr != null)
      this.width = new Measurement(attr);
    super.onStartElement(uri, localName, name, atts);
  }
  
  @Override
  public final void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    super.reportAttachError(uri, nm, value);
  }
}
