/*
 * Maps an element's lim attribute onto the public limit field and accepts no children of its own.
 * LineProperties keeps an instance of it in miterJoin.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ClipLimit extends ElementBase {
  public String limit;

  public ClipLimit(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
    String attVal;
    // The value is kept as the raw string, with no parsing or range check. When lim is absent,
    // limit stays null on a fresh instance.
    attVal = attributes.getValue("lim");
    if (attVal != null) this.limit = attVal;
    super.onStartElement(namespace, localName, qName, attributes);
  }

  @Override
  public final void reportAttachError(int position, ElementId childId, ElementHandler attachChild) {
    switch (position) {
      default: {
        super.reportAttachError(position, childId, attachChild);
        break;
      }
    }
  }
}
