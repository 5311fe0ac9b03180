package com.a.a.a.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.sysafen.vml.EditMode;
import ooxml.types.BooleanValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Encapsulates a vml callout element.
 *
 */
public final class CalloutElement
  extends ElementBase {

  /**
   * Initializes a callout element.
   *
   * @param flags
   *          ElementBase flags.
   * @param elementId
   *          ElementId
   */
  public CalloutElement(
    final int flags,
    final ElementId elementId) {
    super(flags, elementId);
  }

  /**
   * Consumes the start tag of a callout element.
   *
   * @param uri
   *          The namespace URI, or the empty string.
   * @param localName
   *          The local name, or the empty string.
   * @param qname
   *          The qualified name, or the empty string.
   * @param attrs
   *          Element attributes.
   */
   @Override
  public final void onStartElement(
    final String uri,
    final String localName,
    final String qname,
    final Attributes attrs)
    throws SAXException {
    // Each attribute is read by its qualified name, so unprefixed attributes match; absent ones
    // yield null and skip their check.
    String value;

    value = attrs.getValue("accentbar");
    if (null != value) {
      // Boolean attributes are checked only when present; a missing one is never given a default
      // here.
      BooleanValue.fromString(value);
    }
    attrs.getValue("angle");
    attrs.getValue("distance");
    attrs.getValue("drop");
    value = attrs.getValue("dropauto");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    // The ext attribute is matched by namespace URI, whatever prefix the document binds to it.
    value = attrs.getValue("urn:schemas-microsoft-com:vml", "ext");
    if (null != value) {
      EditMode.fromValue(value);
    }
    attrs.getValue("gap");
    attrs.getValue("length");
    value = attrs.getValue("lengthspecified");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("minusx");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("minusy");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("on");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("textborder");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    attrs.getValue("type");

    // Runs only after every attribute check completes without throwing, so a bad value keeps this
    // tag from the base class.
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
    super.reportAttachError(index, id, branch);
  }
}
