package com.a.a.a.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.sysafen.vml.EditMode;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Encapsulates a vml extension element.
 *
 */
public final class ExtensionElement
  extends ElementBase {

  /**
   * Initializes an extension element.
   *
   * @param flags
   *          ElementBase flags.
   * @param elementId
   *          ElementId
   */
  public ExtensionElement(
    final int flags,
    final ElementId elementId) {
    super(flags, elementId);
  }

  /**
   * Consumes the start tag of an extension element.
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

    // ext is the only attribute examined, looked up by VML namespace URI and local name rather
    // than by prefix.
    value = attrs.getValue("urn:schemas-microsoft-com:vml", "ext");
    // An absent ext yields null and skips the check entirely.
    if (null != value) {
      EditMode.fromValue(value);
    }

    // Not reached when the check above throws, so the base class only sees tags whose ext passed.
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
