/*
 * Copies firstColumn, firstRow, lastColumn, lastRow, noHBand, noVBand and val into public fields
 * when the element starts. The first six are wrapped in LiteralValue, and val is decoded by
 * parseHexBinary into a byte array. It handles no children, so every attach goes to ElementBase.
 */
package wordml.props;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;

public final class TableLookElement extends ElementBase {
  /**
   * Each field stays null when its attribute is absent, so a missing attribute can be told apart
   * from one with an explicit value.
   */
  public LiteralValue firstColumn;
  /**
   * Raw bytes of the val attribute from parseHexBinary; null when val is absent.
   */
  public byte[] value;
  public LiteralValue lastRow;
  public LiteralValue noVBand;
  public LiteralValue lastColumn;
  public LiteralValue noHBand;
  public LiteralValue firstRow;

  public TableLookElement(int uri, ElementId nm) {
    super(uri, nm);
  }
  
  @Override
  public final void onStartElement(String uri, String localName, String name, Attributes atts) throws SAXException {
    String attr;
    attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstColumn");
    if (attr != null)
      this.firstColumn = new LiteralValue(attr);
    attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstRow");
    if (attr != null)
      this.firstRow = new LiteralValue(attr);
    attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastColumn");
    if (attr != null)
      this.lastColumn = new LiteralValue(attr);
    attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastRow");
    if (attr != null)
      this.lastRow = new LiteralValue(attr);
    attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "noHBand");
    if (attr != null)
      this.noHBand = new LiteralValue(attr);
    attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "noVBand");
    if (attr != null)
      this.noVBand = new LiteralValue(attr);
    attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
    // Here value means the field, since onStartElement has no parameter of that name.
    if (attr != null)
      value = parseHexBinary(attr);
    super.onStartElement(uri, localName, name, atts);
  }

  /**
   * In this method the parameter value shadows the byte-array field, so any code added here must
   * use this.value to reach the field.
   */
  @Override
  public final void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    super.reportAttachError(uri, nm, value);
  }

}
