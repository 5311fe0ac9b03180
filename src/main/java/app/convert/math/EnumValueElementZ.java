/*
 * Checks the m:val attribute, when present, against UnderOverStyle, whose parse accepts only
 * undOvr or subSup. It then hands the start tag to ElementBase, and children get only the
 * inherited handling.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class EnumValueElementZ extends ElementBase
{
  public EnumValueElementZ(int id, com.syvinex.zmps.conversion.markup.ElementId eid) {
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
      // The match is exact, so "subsup" or "over" throws IllegalArgumentException before the super
      // call; the parsed constant is not stored.
      final UnderOverStyle _value = UnderOverStyle.parse(_valueText);
    }

    super.onStartElement(_uri, _localName, _qName, _atts);
  }

  @Override
  public final void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
  {
    super.reportAttachError(_childTag, _childEid, _child);
  }
}
