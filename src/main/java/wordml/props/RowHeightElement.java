/*
 * Reads a row height from its tag: hRule becomes an HRule through fromXmlValue and val becomes a
 * Measurement. Both are stored, in rule and value, before ElementBase handles the tag.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.Measurement;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RowHeightElement extends ElementBase {
  /**
   * Either field stays null when its attribute is absent, so readers must handle a height that has
   * no rule or no value.
   */
  public HRule rule;
  public Measurement value;
  public RowHeightElement(int ns, ElementId id) { super(ns, id); }
  @Override public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    String v;
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hRule");
    if (v != null) { rule=HRule.fromXmlValue(v); }
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
    if (v != null) { value=new Measurement(v); }
    super.onStartElement(uri,localName,qName,attrs);
  }
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) { super.reportAttachError(ns,id,child); }
}
