/*
 * Looks at the actualPg, fontSz, h and w attributes when the element starts, then defers to
 * ElementBase. It handles no children, so every attach goes to the superclass.
 */
package wordml.props;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PageSize2 extends ElementBase {
  public PageSize2(int uri, ElementId nm) {
    super(uri, nm);
  }

  // The attribute values are parsed but not kept.
  @Override
  public final void onStartElement(String uri, String localName, String name, Attributes atts) throws SAXException {
    String attr;
    attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "actualPg");
    // The null check keeps an absent actualPg from reaching the LiteralValue constructor.
    if (attr != null)
      new LiteralValue(attr);
    atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fontSz");
    attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "h");
    // h and w go through parseBigInteger only when present, so an element without them parses
    // nothing. fontSz is looked up but not parsed.
    if (attr != null)
      parseBigInteger(attr);
    attr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w");
    if (attr != null)
      parseBigInteger(attr);
    super.onStartElement(uri, localName, name, atts);
  }

  @Override
  public final void reportAttachError(int uri, ElementId nm, ElementHandler value) {
    super.reportAttachError(uri, nm, value);
  }
}
