package com.a.a.a.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.sysafen.vml.EditMode;
import ooxml.types.BooleanValue;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Encapsulates a vml diagram element.
 *
 */
public final class DiagramElement
  extends ElementBase {

  /**
   * Initializes a diagram element.
   *
   * @param flags
   *          ElementBase flags.
   * @param id
   *          ElementId
   */
  public DiagramElement(
    final int flags,
    final ElementId id) {
    super(flags, id);
  }

  /**
   * Consumes the start tag of a diagram element.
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

    // Attributes are read by qualified name; each check runs only when its attribute is present.
    value = attrs.getValue("autoformat");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    value = attrs.getValue("autolayout");
    if (null != value) {
      BooleanValue.fromString(value);
    }
    attrs.getValue("constrainbounds");
    // All five dgm attributes go through parseBigInteger, so the same integer rule applies to
    // each.
    value = attrs.getValue("dgmbasetextscale");
    if (null != value) {
      parseBigInteger(value);
    }
    value = attrs.getValue("dgmfontsize");
    if (null != value) {
      parseBigInteger(value);
    }
    value = attrs.getValue("dgmscalex");
    if (null != value) {
      parseBigInteger(value);
    }
    value = attrs.getValue("dgmscaley");
    if (null != value) {
      parseBigInteger(value);
    }
    value = attrs.getValue("dgmstyle");
    if (null != value) {
      parseBigInteger(value);
    }
    // ext is matched by VML namespace URI, independent of the prefix in the document.
    value = attrs.getValue("urn:schemas-microsoft-com:vml", "ext");
    if (null != value) {
      EditMode.fromValue(value);
    }
    value = attrs.getValue("reverse");
    if (null != value) {
      BooleanValue.fromString(value);
    }

    // Runs only after every present attribute has been checked without an exception.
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
    // No error is reported for element 1838 at index 30.
    switch (index) {
      case 30:
        // Only id 1838 is silenced at index 30; other ids break out and are reported.
        switch (id.getId()) {
          case 1838: { return; }
        }
        break;
    }
    // Every index other than 30 always reaches the base report.
    super.reportAttachError(index, id, branch);
  }
}
