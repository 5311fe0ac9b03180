package com.a.a.a.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Encapsulates an office element.
 *
 */
public final class OfficeElement
  extends ElementBase {

  /**
   * Initializes an office element.
   *
   * @param flags
   *          ElementBase flags.
   * @param elementId
   *          ElementId
   */
  public OfficeElement(
    final int flags,
    final ElementId elementId) {
    super(flags, elementId);
  }

  /**
   * Consumes the start tag of an office element.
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
    // Looked up by the office namespace URI and local name "v", so the prefix used in the document
    // does not matter.
    attrs.getValue("urn:schemas-microsoft-com:office:office", "v");

    // Base handling runs after the lookup and receives the same attributes.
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
    // Every attach failure is passed to the base class unchanged.
    super.reportAttachError(index, id, branch);
  }
}
