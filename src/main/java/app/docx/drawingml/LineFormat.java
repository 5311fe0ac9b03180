/*
 * Reads the len, type and w attributes of an element into three enum-typed fields through each
 * enum's fromValue, and accepts no children of its own. LineProperties holds two instances,
 * headEnd and tailEndLine.
 */
package app.docx.drawingml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class LineFormat extends ElementBase {
  public ArrowSize length;
  public ArrowHeadType lineType;
  public LineWidthSize lineWidth;

  public LineFormat(int localName, ElementId qName) {
    super(localName, qName);
  }

  @Override
  public final void onStartElement(String namespace, String localName, String qName, Attributes attributes) throws SAXException {
    String attVal;
    attVal = attributes.getValue("len");
    // The attribute-to-field mapping is len to length, type to lineType and w to lineWidth. Each
    // field stays null on a fresh instance when its attribute is absent.
    if (attVal != null) this.length = ArrowSize.fromValue(attVal);
    attVal = attributes.getValue("type");
    if (attVal != null) this.lineType = ArrowHeadType.fromValue(attVal);
    attVal = attributes.getValue("w");
    if (attVal != null) this.lineWidth = LineWidthSize.fromValue(attVal);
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
