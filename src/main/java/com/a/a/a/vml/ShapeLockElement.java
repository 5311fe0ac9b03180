package com.a.a.a.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.sysafen.vml.EditMode;
import ooxml.types.BooleanValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Encapsulates a vml shape lock element.
 *
 */
public final class ShapeLockElement
  extends ElementBase {

  /**
   * Initializes a shape lock element.
   *
   * @param flags
   *          ElementBase flags.
   * @param elementId
   *          ElementId
   */
  public ShapeLockElement(
    final int flags,
    final ElementId elementId) {
    super(flags, elementId);
  }

  /**
   * Consumes the start tag of a shape lock element.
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
    // Every lock flag is an optional boolean read by qualified name; absent flags return null and
    // are skipped.
    String value;

    value = attrs.getValue("adjusthandles");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("aspectratio");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("cropping");
    if (null != value) {
      BooleanValue.fromString(value);
    }

    // ext is checked between the flags, so if this check throws, grouping and every later flag go
    // unchecked.
    value = attrs.getValue("urn:schemas-microsoft-com:vml", "ext");
    if (null != value) {
      EditMode.fromValue(value);
    }
    value = attrs.getValue("grouping");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("position");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("rotation");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("selection");
    if (null != value) {
      BooleanValue.fromString(value);
    }

    // shapetype here is a boolean lock flag, not the name of a shape type.
    value = attrs.getValue("shapetype");
    if (null != value) {
      BooleanValue.fromString(value);
    }

    value = attrs.getValue("text");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("ungrouping");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("verticies");
    if (null != value) {
      BooleanValue.fromString(value);
    }

    // Called only after ext and all present flags passed; an exception from any of them skips the
    // base class.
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
    // Attach failures are passed to the base class unchanged.
    super.reportAttachError(index, id, branch);
  }
}
