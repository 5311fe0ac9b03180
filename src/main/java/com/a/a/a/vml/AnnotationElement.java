/*
 * Handles the start tag of an annotation element. It reads the annotation, contentType and i
 * attributes and runs a present annotation value through BooleanValue.fromString before handing
 * the tag to ElementBase. Attach errors go straight to the base class.
 */
package com.a.a.a.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import ooxml.types.BooleanValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class AnnotationElement
  extends ElementBase {

  public AnnotationElement(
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

    value = attrs.getValue("annotation");
    // getValue returns null for a missing attribute, so this check makes the annotation attribute
    // optional.
    if (null != value) {
      BooleanValue.fromString(value);
    }
    attrs.getValue("contentType");
    attrs.getValue("i");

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
