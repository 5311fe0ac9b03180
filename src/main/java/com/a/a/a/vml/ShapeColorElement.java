package com.a.a.a.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.sysafen.vml.EditMode;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Encapsulates a vml shape color element.
 *
 */
public final class ShapeColorElement
  extends ElementBase {

  /**
   * Initializes a shape color element.
   *
   * @param flags
   *          ElementBase flags.
   * @param elementId
   *          ElementId
   */
  public ShapeColorElement(
    final int flags,
    final ElementId elementId) {
    super(flags, elementId);
  }

  /**
   * Consumes the start tag of a shape color element.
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
    String value;

    // ext is matched by namespace URI and local name; the color attributes below use unprefixed
    // qualified names.
    value = attrs.getValue("urn:schemas-microsoft-com:vml", "ext");
    if (null != value) {
      // Only a present ext value is checked; when it is absent, EditMode is never called.
      EditMode.fromValue(value);
    }
    attrs.getValue("extrusioncolor");
    attrs.getValue("fillcolor");
    attrs.getValue("shadowcolor");
    attrs.getValue("strokecolor");

    // Reached only if the ext check did not throw, so a rejected value never reaches the base
    // class.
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
    // Attach failures go to the base class unchanged.
    super.reportAttachError(index, id, branch);
  }
}
