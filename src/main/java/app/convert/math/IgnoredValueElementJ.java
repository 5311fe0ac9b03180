/*
 * Passes the start tag to ElementBase unchanged. The m:val attribute is looked up, but its value
 * is never examined, so any value, or none, is accepted; children get only the inherited handling.
 */
package app.convert.math;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class IgnoredValueElementJ extends ElementBase
{
  public IgnoredValueElementJ(int id, com.syvinex.zmps.conversion.markup.ElementId eid) {
    super(id, eid);
  }

  @Override
public final void onStartElement(final String _uri,
                                   final String _localName,
                                   final String _qName,
                                   final Attributes _atts) throws SAXException
  {
    // The lookup result is thrown away and has no effect on what the super call receives.
    _atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/math", "val");
    super.onStartElement(_uri, _localName, _qName, _atts);
  }

  @Override
  public final void reportAttachError(final int _childTag, final com.syvinex.zmps.conversion.markup.ElementId _childEid, final ElementHandler _child)
  {
    super.reportAttachError(_childTag, _childEid, _child);
  }
}
