/*
 * Checks one element's attributes before the base class starts it, and leaves child attachment
 * entirely to the base class. bld goes through BuildRefMode, grpId must parse as a long, uiExpand
 * goes through BoolParser, and spid is only read.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class BuildRefElement extends ElementBase {
    public BuildRefElement(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void onStartElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) throws SAXException {
        String valBld = attrs.getValue("bld");
        if (valBld != null) {
            BuildRefMode.fromValue(valBld);
        }
        String valGrpId = attrs.getValue("grpId");
        if (valGrpId != null) {
            // Long.parseLong throws NumberFormatException for text such as "1.5" or
            // "9223372036854775808", one past Long.MAX_VALUE. In that case super.onStartElement is
            // skipped.
            Long.parseLong(valGrpId);
        }
        attrs.getValue("spid");
        String valUiExpand = attrs.getValue("uiExpand");
        if (valUiExpand != null) {
            BoolParser.parse(valUiExpand);
        }
        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        super.reportAttachError(type, elementId, element);
    }
}
