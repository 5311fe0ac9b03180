package com.a.a.a.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.sysafen.vml.EditMode;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Encapsulates vml data.
 *
 */
public final class DataElement
  extends ElementBase {

  /**
   * Initializes a data element.
   *
   * @param flags
   *          ElementBase flags.
   * @param elementId
   *          ElementId
   */
  public DataElement(
    final int flags,
    final ElementId elementId) {
    super(flags, elementId);
  }

  /**
   * Consumes the start tag of a data element.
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

    // data is read by qualified name and not validated; only ext below is checked.
    attrs.getValue("data");
    // Matched by VML namespace URI and local name, so the prefix in the document does not matter.
    value = attrs.getValue("urn:schemas-microsoft-com:vml", "ext");
    if (null != value) {
      EditMode.fromValue(value);
    }

    // Called last, so an exception from the ext check means the base class never sees this tag.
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
