/*
 * Builds a Measurement from any m:val value before the start tag reaches ElementBase, so whatever
 * that constructor rejects stops the element here. The Measurement is not kept, and children get
 * only the inherited handling.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the <tt>m:val</tt> attribute, when present, into a
 * <code>Measurement</code>.
 */
public final class StringValueElement extends ElementBase
{
  /**
   * Creates a new <code>StringValueElement</code> instance.
   *
   * @param id element id
   * @param eid element identifier
   */
  public StringValueElement(int id, com.syvinex.zmps.conversion.markup.ElementId eid) {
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

    // With no m:val attribute, getValue yields null and no Measurement is built.
    if (_valueText != null) {
      final com.syvinex.zmps.conversion.markup.Measurement _value = new com.syvinex.zmps.conversion.markup.Measurement(_valueText);
    }

    // Runs only after the value, if any, was accepted; an exception from the constructor also
    // skips this call.
    super.onStartElement(_uri, _localName, _qName, _atts);
  }

  @Override
  public final void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
  {
    super.reportAttachError(_childTag, _childEid, _child);
  }
}
