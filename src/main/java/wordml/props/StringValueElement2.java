/*
 * Reads the "val" attribute from the WordprocessingML main namespace into the public value field
 * as a Measurement, then lets ElementBase finish the start tag; child attachment reports go to the
 * base unchanged.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.Measurement;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class StringValueElement2 extends ElementBase {
  /**
   * Null when the start tag has no "val" attribute; otherwise built by the Measurement constructor
   * from the raw string.
   */
  public Measurement value;
  
  public StringValueElement2(int groupId, ElementId elementId) {
    super(groupId, elementId);
  }

  @Override
  public final void onStartElement(String uri, String localName, String qName, Attributes attrs)
    throws SAXException {
    String attr;
    
    attr = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
    if (null != attr) {
      this.value = new Measurement(attr);
    }
    super.onStartElement(uri, localName, qName, attrs);
  }

  @Override
  public final void reportAttachError(int groupId, ElementId elementId, ElementHandler child) {
    super.reportAttachError(groupId, elementId, child);
  }
}
