/*
 * Reads the numbering attributes of one start tag into public fields, then hands the tag to
 * ElementBase: fmt becomes a NumberFormat in format, and start becomes a BigInteger in startValue.
 * Each attribute is looked up by the WordprocessingML namespace URI plus its local name. An
 * attribute outside that namespace therefore counts as absent and leaves its field null.
 */
package wordml.props;

import java.math.BigInteger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Only start and fmt are kept; chapSep and chapStyle are parsed when present but their results are
 * not stored.
 */
public final class ChapterNumbering extends ElementBase {
    public ChapterNumbering(int tableId, ElementId id) {
        super(tableId, id);
    }

    /**
     * Value of the start attribute, or null when it is absent. BigInteger holds values past the
     * long range, for example 9223372036854775808.
     */
    public BigInteger startValue;

    /** The page number format (fmt); null without one. */
    public NumberFormat format;

    @Override
    public final void reportAttachError(int tableId, ElementId id,
            ElementHandler contentElement) {
        super.reportAttachError(tableId, id, contentElement);
    }

    /**
     * Both fields are set before the base call, so they are already filled when ElementBase
     * processes the tag.
     */
    @Override
    public final void onStartElement(String ns, String localName, String qName,
            Attributes attrs) throws SAXException {
        String chapSep = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "chapSep");
        if (chapSep != null) {
            SeparatorKind.fromValue(chapSep);
        }
        String chapStyle = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "chapStyle");
        if (chapStyle != null) {
            parseBigInteger(chapStyle);
        }
        String fmt = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fmt");
        if (fmt != null) {
            format = NumberFormat.fromXmlValue(fmt);
        }
        String start = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "start");
        if (start != null) {
            startValue = parseBigInteger(start);
        }
        super.onStartElement(ns, localName, qName, attrs);
    }
}
