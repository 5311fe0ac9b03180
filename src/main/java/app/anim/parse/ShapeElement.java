/*
 * Checks the element's attributes in turn, keeps only spid as shapeId, then starts the base class.
 * Flags go through BoolParser, bldLvl through parseLongObject, build through ShapeBuildType and
 * grpId through Long.parseLong. advAuto is only read. During attachment, children with id 2265
 * under type 24 are dropped, and everything else goes to the base class.
 */
package app.anim.parse;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import unnamed.BoolParser;

public final class ShapeElement extends ElementBase {
    /**
     * Holds the raw spid text and stays null when that attribute is absent. It is set before
     * super.onStartElement, so it is already filled when base start handling runs.
     */
    public String shapeId;

    public ShapeElement(int level, ElementId parent) {
        super(level, parent);
    }

    @Override
    public final void onStartElement(
            String uri,
            String localName,
            String qName,
            Attributes attrs
    ) throws SAXException {
        attrs.getValue("advAuto");

        String valAnimBg = attrs.getValue("animBg");
        if (valAnimBg != null) {
            BoolParser.parse(valAnimBg);
        }

        String valAutoUpdateAnimBg = attrs.getValue("autoUpdateAnimBg");
        if (valAutoUpdateAnimBg != null) {
            BoolParser.parse(valAutoUpdateAnimBg);
        }

        String valBldLvl = attrs.getValue("bldLvl");
        if (valBldLvl != null) {
            parseLongObject(valBldLvl);
        }

        String valBuild = attrs.getValue("build");
        if (valBuild != null) {
            ShapeBuildType.fromValue(valBuild);
        }

        String valGrpId = attrs.getValue("grpId");
        if (valGrpId != null) {
            // A non-numeric grpId such as "a1" throws NumberFormatException here. That also leaves
            // shapeId unset, because spid is read later.
            Long.parseLong(valGrpId);
        }

        String valRev = attrs.getValue("rev");
        if (valRev != null) {
            BoolParser.parse(valRev);
        }

        String valSpid = attrs.getValue("spid");
        if (valSpid != null) {
            shapeId = valSpid;
        }

        String valUiExpand = attrs.getValue("uiExpand");
        if (valUiExpand != null) {
            BoolParser.parse(valUiExpand);
        }

        super.onStartElement(uri, localName, qName, attrs);
    }

    @Override
    public final void reportAttachError(int type, ElementId elementId, ElementHandler element) {
        if (type == 24) {
            switch (elementId.getId()) {
                case 2265: {
                    return;
                }
            }
        }
        super.reportAttachError(type, elementId, element);
    }
}
