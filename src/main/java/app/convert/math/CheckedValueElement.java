/*
 * Handles an element whose m:val attribute, in the OOXML math namespace, is passed to
 * TextAlignment.fromString before the start tag reaches ElementBase. Children get only the
 * inherited handling.
 */
package app.convert.math;

import ooxml.types.TextAlignment;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Checks the <tt>m:val</tt> attribute, when present, with
 * <code>TextAlignment.fromString</code>.
 */
public final class CheckedValueElement extends ElementBase
{
  /**
   * Creates a new <code>CheckedValueElement</code> instance.
   *
   * @param id element id
   * @param eid element identifier
   */
  public CheckedValueElement(int id, com.syvinex.zmps.conversion.markup.ElementId eid) {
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

    // SAX getValue returns null when the attribute is absent, so an element without m:val skips
    // the check and goes straight to the inherited handler.
    if (_valueText != null) {
      // The returned value is not kept; if fromString throws, the exception leaves onStartElement
      // and the super call below does not run.
      TextAlignment.fromString(_valueText);
    }

    super.onStartElement(_uri, _localName, _qName, _atts);
  }

  @Override
  public final void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
  {
    super.reportAttachError(_childTag, _childEid, _child);
  }
}
