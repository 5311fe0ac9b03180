package com.a.a.a.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.sysafen.vml.EditMode;
import ooxml.types.BooleanValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Encapsulates a vml 3D entity.
 *
 */
public final class ThreeDElement
  extends ElementBase {

  /**
   * Initializes a 3D element.
   *
   * @param flags
   *          ElementBase flags.
   * @param elementId
   *          ElementId
   */
  public ThreeDElement(
    final int flags,
    final ElementId elementId) {
    super(flags, elementId);
  }

  /**
   * Consumes the start tag of a 3D element.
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
    // All attributes except ext are read by qualified name; absent ones return null and their
    // checks are skipped.
    String value;

    value = attrs.getValue("autorotationcenter");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    attrs.getValue("backdepth");
    attrs.getValue("brightness");
    attrs.getValue("color");
    value = attrs.getValue("colormode");
    if (null != value) {
      // Only "auto" or "custom" pass; other text throws IllegalArgumentException out of this
      // method.
      ColorMode.fromValue(value);
    }
    attrs.getValue("diffusity");
    attrs.getValue("edge");
    value = attrs.getValue("urn:schemas-microsoft-com:vml", "ext");
    if (null != value) {
      EditMode.fromValue(value);
    }
    attrs.getValue("facet");
    attrs.getValue("foredepth");
    value = attrs.getValue("lightface");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("lightharsh");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("lightharsh2");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    attrs.getValue("lightlevel");
    attrs.getValue("lightlevel2");
    attrs.getValue("lightposition");
    attrs.getValue("lightposition2");
    value = attrs.getValue("lockrotationcenter");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("metal");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("on");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    attrs.getValue("orientation");
    value = attrs.getValue("orientationangle");
    if (null != value) {
      parseFloatObject(value);
    }
    value = attrs.getValue("plane");
    if (null != value) {
      // Must be exactly XY, ZX or YZ; lowercase such as "xy" throws IllegalArgumentException.
      PlaneType.fromValue(value);
    }
    value = attrs.getValue("render");
    if (null != value) {
      // Case-sensitive: "wireFrame" and "boundingCube" must keep their capitals or
      // IllegalArgumentException is thrown.
      RenderMode.fromValue(value);
    }
    attrs.getValue("rotationangle");
    attrs.getValue("rotationcenter");
    value = attrs.getValue("shininess");
    if (null != value) {
      parseFloatObject(value);
    }
    attrs.getValue("skewamt");
    value = attrs.getValue("skewangle");
    if (null != value) {
      parseFloatObject(value);
    }
    attrs.getValue("specularity");
    // Here type is a projection, "perspective" or "parallel", unlike FillElement, where type names
    // a fill.
    value = attrs.getValue("type");
    if (null != value) {
      ProjectionType.fromValue(value);
    }
    attrs.getValue("viewpoint");
    attrs.getValue("viewpointorigin");

    // Reached only when none of the enum or number checks above threw, so a bad value keeps the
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
    // Attach failures are forwarded unchanged.
    super.reportAttachError(index, id, branch);
  }
}
