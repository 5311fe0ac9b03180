/*
 * Reads the cx and cy attributes of an element into the public width and height fields as long
 * values, and accepts no children itself.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Extent extends ElementBase {
  public long width;
  public long height;

  public Extent(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
    String attVal;
    attVal = attributes.getValue("cx");
    // Long.parseLong throws NumberFormatException on text such as "12.5" or "1e3", which ends this
    // method before super.onStartElement runs. A missing attribute leaves the field at 0 on a
    // fresh instance.
    if (attVal != null) this.width = Long.parseLong(attVal);
    attVal = attributes.getValue("cy");
    if (attVal != null) this.height = Long.parseLong(attVal);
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
