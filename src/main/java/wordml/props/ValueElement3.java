/*
 * Reads a single val attribute into value as a LiteralValue and otherwise behaves as ElementBase.
 * The class is open for extension, as TargetElement shows.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ValueElement3 extends ElementBase {
  /**
   * Null when the tag has no val attribute. BasePropertiesElement stores many of its flags as this
   * type, so an absent val leaves those flags without a value.
   */
  public LiteralValue value;
  public ValueElement3(int ns, ElementId id) { super(ns, id); }
  @Override public void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    String v;
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
    if (v != null) { value=new LiteralValue(v); }
    super.onStartElement(uri,localName,qName,attrs);
  }
  @Override public void reportAttachError(int ns, ElementId id, ElementHandler child) { super.reportAttachError(ns,id,child); }
}
