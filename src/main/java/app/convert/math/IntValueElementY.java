/*
 * Lets a start tag through to ElementBase only after any m:val value has parsed as an int. The
 * parsed number is not kept, and children get only the inherited handling.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the <tt>m:val</tt> attribute, when present, as an integer.
 */
public final class IntValueElementY extends ElementBase
{
  /**
   * Creates a new <code>IntValueElementY</code> instance.
   *
   * @param id element id
   * @param eid element identifier
   */
  public IntValueElementY(int id, com.syvinex.zmps.conversion.markup.ElementId eid) {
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
      // Text such as "12pt", "" or "-2147483649", one below Integer.MIN_VALUE, makes parseInt
      // throw NumberFormatException, so the super call below is skipped.
      final int _value = Integer.parseInt(_valueText);
    }

    super.onStartElement(_uri, _localName, _qName, _atts);
  }

  @Override
  public final void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
  {
    super.reportAttachError(_childTag, _childEid, _child);
  }
}
