/*
 * Handles an element whose m:val attribute, when present, is passed to ShapeAnchor.fromString
 * before the start tag reaches ElementBase. Children get only the inherited handling.
 */
package app.convert.math;

import ooxml.types.ShapeAnchor;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Checks the <tt>m:val</tt> attribute, when present, with
 * <code>ShapeAnchor.fromString</code>.
 */
public final class ValidatedValueElement extends ElementBase
{
  /**
   * Creates a new <code>ValidatedValueElement</code> instance.
   *
   * @param id element id
   * @param eid element identifier
   */
  public ValidatedValueElement(int id, com.syvinex.zmps.conversion.markup.ElementId eid) {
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

    // An absent attribute gives null from SAX getValue, so the check is skipped and the start tag
    // goes straight to the super call.
    if (_valueText != null) {
      // The result is not stored; if fromString throws, the exception propagates out of
      // onStartElement and the inherited start handling is not reached.
      ShapeAnchor.fromString(_valueText);
    }

    super.onStartElement(_uri, _localName, _qName, _atts);
  }

  @Override
  public final void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
  {
    super.reportAttachError(_childTag, _childEid, _child);
  }
}
