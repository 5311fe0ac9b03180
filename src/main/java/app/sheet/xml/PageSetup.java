/*
 * Reads the print settings of one element at element start and keeps six of them in public fields.
 * fitToHeight, fitToWidth, paperSize and scale are kept as Long, and orientation and pageOrder as
 * enum values. The remaining attributes are run through their parsers or only looked up. Each
 * field stays null when its attribute is absent, so readers can tell absent from zero. The base
 * class sees the start tag only after every lookup has run.
 */
package app.sheet.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import unnamed.BoolParser;

public final class PageSetup extends ElementBase {
  public PageSetup(final int cpage, final ElementId name) {
    super(cpage, name);
  }

  /**
   * Null unless the attribute is present; filled through parseLongObject from the base class.
   */
  public Long fitToHeight;

  public Long fitToWidth;

  public PageOrientation orientation;

  public PageOrder pageOrder;

  public Long paperSize;

  public Long scale;

  public final void onStartElement(final String namespaceURI,
      final String localName, final String name, final Attributes atts)
      throws SAXException {
    String value = atts.getValue("blackAndWhite");
    if (value != null) {
      BoolParser.parseBoolean(value);
    }
    value = atts.getValue("cellComments");
    if (value != null) {
      PrintNoteMode.fromXmlValue(value);
    }
    value = atts.getValue("copies");
    if (value != null) {
      parseLongObject(value);
    }
    value = atts.getValue("draft");
    if (value != null) {
      BoolParser.parseBoolean(value);
    }
    value = atts.getValue("errors");
    if (value != null) {
      ErrorDisplayMode.fromXmlValue(value);
    }
    value = atts.getValue("firstPageNumber");
    if (value != null) {
      parseLongObject(value);
    }
    value = atts.getValue("fitToHeight");
    if (value != null) {
      this.fitToHeight = parseLongObject(value);
    }
    value = atts.getValue("fitToWidth");
    if (value != null) {
      this.fitToWidth = parseLongObject(value);
    }
    value = atts.getValue("horizontalDpi");
    if (value != null) {
      parseLongObject(value);
    }
    // Unlike the others, this attribute is looked up by namespace URI and local name, the
    // two-argument form of Attributes.getValue. A prefixed relationship id is therefore found
    // whatever prefix the document binds.
    atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships","id");
    value = atts.getValue("orientation");
    if (value != null) {
      this.orientation = PageOrientation.fromXmlValue(value);
    }
    value = atts.getValue("pageOrder");
    if (value != null) {
      this.pageOrder = PageOrder.fromXmlValue(value);
    }
    atts.getValue("paperHeight");
    value = atts.getValue("paperSize");
    if (value != null) {
      this.paperSize = parseLongObject(value);
    }
    atts.getValue("paperWidth");
    // No range is enforced here: scale="400" is stored as 400, and paperSize likewise keeps
    // whatever number is given.
    value = atts.getValue("scale");
    if (value != null) {
      this.scale = parseLongObject(value);
    }
    value = atts.getValue("useFirstPageNumber");
    if (value != null) {
      BoolParser.parseBoolean(value);
    }
    value = atts.getValue("usePrinterDefaults");
    if (value != null) {
      BoolParser.parseBoolean(value);
    }
    value = atts.getValue("verticalDpi");
    if (value != null) {
      parseLongObject(value);
    }
    super.onStartElement(namespaceURI, localName, name, atts);
  }

  public final void reportAttachError(final int cpage, final ElementId name,
      final ElementHandler handler) {
    super.reportAttachError(cpage, name, handler);
  }

}
