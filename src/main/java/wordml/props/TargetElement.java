/*
 * Specializes ValueElement3 for a tag that also carries a target attribute. The target is looked
 * up first, and then ValueElement3.onStartElement still reads val into value.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class TargetElement extends ValueElement3 {
  public TargetElement(int ns, ElementId id) { super(ns, id); }
  @Override public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    String v;
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "target");
    super.onStartElement(uri,localName,qName,attrs);
  }
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) { super.reportAttachError(ns,id,child); }
}
