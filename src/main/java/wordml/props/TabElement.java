/*
 * Handles a tab stop tag by reading alignment, leader and relativeTo when present, each through
 * its own converter (ParagraphAlignment, LeaderStyle or MarginOrIndent), before ElementBase
 * processes the tag. The class declares no fields, and children pass straight to ElementBase.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class TabElement extends ElementBase {
  public TabElement(int ns, ElementId id) { super(ns, id); }
  @Override public final void onStartElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
    String v;
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "alignment");
    if (v != null) { ParagraphAlignment.fromXmlValue(v); }
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "leader");
    if (v != null) { LeaderStyle.fromXmlValue(v); }
    v = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "relativeTo");
    if (v != null) { MarginOrIndent.fromXmlValue(v); }
    super.onStartElement(uri,localName,qName,attrs);
  }
  @Override public final void reportAttachError(int ns, ElementId id, ElementHandler child) { super.reportAttachError(ns,id,child); }
}
