/*
 * Reads a table cell's span and merge attributes from the start tag and keeps its text body
 * properties and list style children as they attach. The span and merge fields are boxed, so null
 * means the attribute was absent, as distinct from a parsed value. Code 1036 is accepted and
 * dropped; other reports go to the base class.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class TableCellHandler extends ElementBase {
    /**
     * Null when absent; otherwise whatever BoolParser.parseBoolean returns for the text.
     */
    public Boolean hMerge;
    public TextListStyle textListStyle;
    public Boolean vMerge;
    /**
     * Filled by the inherited parseIntegerObject only when "gridSpan" is present.
     */
    public Integer gridSpan;
    public TextBodyProperties textBodyProperties;
    public Integer rowSpan;

    public TableCellHandler(int type, ElementId id) {
        super(type, id);
    }

    @Override
    public final void onStartElement(String ns, String name, String qname, Attributes attrs) throws SAXException {
        // Every attribute is parsed before the base start handling runs, so the fields are set
        // before any child elements are processed.
        String value = attrs.getValue("gridSpan");
        if (value != null) {
            this.gridSpan = parseIntegerObject(value);
        }
        value = attrs.getValue("hMerge");
        if (value != null) {
            this.hMerge = BoolParser.parseBoolean(value);
        }
        attrs.getValue("id");
        value = attrs.getValue("rowSpan");
        if (value != null) {
            this.rowSpan = parseIntegerObject(value);
        }
        value = attrs.getValue("vMerge");
        if (value != null) {
            this.vMerge = BoolParser.parseBoolean(value);
        }
        super.onStartElement(ns, name, qname, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId id, ElementHandler child) {
        // A repeated child with a stored code replaces the earlier one; a child of the wrong class
        // throws ClassCastException.
        if (type == 0) {
            switch (id.getCode()) {
                case 1036:
                    return;
                case 2225:
                    this.textBodyProperties = (TextBodyProperties) child;
                    return;
                case 2293:
                    this.textListStyle = (TextListStyle) child;
                    return;
            }
        }
        super.reportAttachError(type, id, child);
    }
}
