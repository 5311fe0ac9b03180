/*
 * Handles an OLE object tag. It reads drawAspect through ContentDisplayType.fromXmlValue and looks
 * up fieldCodes, the relationship id, progId and shapeId before ElementBase processes the tag. The
 * class is open for extension: LockedOleObjectElement runs its own attribute step and then calls
 * this one.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class OleObjectElement extends ElementBase {
  public OleObjectElement(int ns, ElementId id) { super(ns, id); }
  @Override public void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    String v;
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "drawAspect");
    if (v != null) { ContentDisplayType.fromXmlValue(v); }
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fieldCodes");
    // The id is looked up in the relationships namespace, unlike the other attributes here.
    v = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "progId");
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "shapeId");
    super.onStartElement(uri,localName,qName,attrs);
  }
  @Override public void reportAttachError(int ns, ElementId id, ElementHandler child) { super.reportAttachError(ns,id,child); }
}
