/*
 * Handles the start tag of a color change element. The new and old attributes, when present, each
 * go through the inherited parseIntegerObject. The tag is then passed to ElementBase, and attach
 * errors are forwarded unchanged.
 */
package com.a.a.a.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ColorChangeElement
  extends ElementBase {

  public ColorChangeElement(
    final int flags,
    final ElementId id) {
    super(flags, id);
  }

   @Override
  public final void onStartElement(
    final String uri,
    final String localName,
    final String qname,
    final Attributes attrs)
    throws SAXException {
    String value;

    // getValue returns null when an attribute is absent, so the null checks make both new and old
    // optional.
    value = attrs.getValue("new");
    if (value != null) {
      parseIntegerObject(value);
    }
    value = attrs.getValue("old");
    if (value != null) {
      parseIntegerObject(value);
    }

    super.onStartElement(uri, localName, qname, attrs);
  }

  @Override
  public final void reportAttachError(
    final int index,
    final ElementId id,
    final ElementHandler branch) {
    super.reportAttachError(index, id, branch);
  }
}
