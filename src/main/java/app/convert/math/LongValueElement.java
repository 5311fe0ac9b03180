/*
 * Requires any m:val value to parse as a long before the start tag reaches ElementBase. The number
 * is not kept, and children get only the inherited handling.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Long property value element.
 */
public final class LongValueElement extends ElementBase
{
  /**
   * Creates a new <code>LongValueElement</code> instance.
   *
   * @param id element id
   * @param eid element identifier
   */
  public LongValueElement(int id, com.syvinex.zmps.conversion.markup.ElementId eid) {
    super(id, eid);
  }

  @Override
public final void onStartElement(final String _uri,
                                   final String _localName,
                                   final String _qName,
                                   final Attributes _atts) throws SAXException
  {
    final String _valueText =
      _atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");

    if (_valueText != null) {
      // Long.parseLong rejects "12pt" or "9223372036854775808", one above Long.MAX_VALUE, with
      // NumberFormatException, which skips the super call below.
      final long _value = Long.parseLong(_valueText);
    }

    super.onStartElement(_uri, _localName, _qName, _atts);
  }

  @Override
  public final void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
  {
    super.reportAttachError(_childTag, _childEid, _child);
  }
}
