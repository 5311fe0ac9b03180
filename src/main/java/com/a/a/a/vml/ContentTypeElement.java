/*
 * Handles a content type element: it reads the contentType attribute and then passes the start tag
 * to ElementBase. Its reportAttachError override never calls the base class, so attach failures
 * here produce no report.
 */
package com.a.a.a.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ContentTypeElement
  extends ElementBase {

  public ContentTypeElement(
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
    attrs.getValue("contentType");

    super.onStartElement(uri, localName, qname, attrs);
  }

  @Override
  public final void reportAttachError(
    final int index,
    final ElementId id,
    final ElementHandler branch) {
    // Attach errors are ignored for this element.
  }
}
