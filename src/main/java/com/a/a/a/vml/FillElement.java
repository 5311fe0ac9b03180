package com.a.a.a.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.sysafen.vml.EditMode;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Encapsulates a vml fill element.
 *
 */
public final class FillElement
  extends ElementBase {

  /**
   * Initializes a fill element.
   *
   * @param flags
   *          Node flags.
   * @param elementId
   *          Element Id.
   */
  public FillElement(
    final int flags,
    final ElementId elementId) {
    super(flags, elementId);
  }

  /**
   * Consumes the start tag of a fill element.
   *
   * @param uri
   *          The namespace URI, or the empty string.
   * @param localName
   *          The local name, or the empty string.
   * @param qname
   *          The qualified name, or the empty string.
   * @param attrs
   *          The attributes attached to the element.
   */
  @Override
  public final void onStartElement(
    final String uri,
    final String localName,
    final String qname,
    final Attributes attrs)
    throws SAXException {
    String value;

    // ext is checked first; if that check throws, the type attribute is never examined.
    value = attrs.getValue("urn:schemas-microsoft-com:vml", "ext");
    if (null != value) {
      EditMode.fromValue(value);
    }
    value = attrs.getValue("type");
    if (null != value) {
      // Nine fill types are accepted, matched case-sensitively; an unknown type throws
      // IllegalArgumentException before the base class runs.
      FillType.fromValue(value);
    }

    // Reached only when both present attributes passed their checks.
    super.onStartElement(uri, localName, qname, attrs);
  }

  /**
   * Reports an error attaching a branch.
   *
   * @param index
   *          Attachment index.
   * @param id
   *          Element id.
   * @param branch
   *          Branch attempting to be connected to the parent branch.
   */
  @Override
  public final void reportAttachError(
    final int index,
    final ElementId id,
    final ElementHandler branch) {
    // Attach failures are passed on unchanged.
    super.reportAttachError(index, id, branch);
  }
}
