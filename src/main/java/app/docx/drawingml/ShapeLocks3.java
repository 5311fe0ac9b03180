/*
 * Reads up to eleven boolean lock attributes on a start tag, each through BoolParser.parse, then
 * hands the tag to ElementBase. It keeps no fields. Type-0 child index 1036 is swallowed, as in
 * several sibling handlers, and every other child goes to the base class.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class ShapeLocks3 extends ElementBase
{
    public ShapeLocks3(int depth, ElementId id)
    {
        super(depth, id);
    }

    @Override
    public final void onStartElement(String namespaceURI,
                                     String localName,
                                     String nodeName,
                                     Attributes attributes) throws SAXException
    {
        // noAdjustHandles
        String noAdjustHandles = attributes.getValue("noAdjustHandles");
        // Absent attributes are skipped, so BoolParser.parse only sees text that was present on
        // the tag.
        if (noAdjustHandles != null) {
            // The Boolean is held in a block-local r that goes out of scope at the closing brace;
            // each block below repeats the pattern in a fresh scope, which is why the same name
            // can be reused.
            Boolean r = BoolParser.parse(noAdjustHandles);
        }

        // noChangeArrowheads
        String noChangeArrowheads = attributes.getValue("noChangeArrowheads");
        if (noChangeArrowheads != null) {
            Boolean r = BoolParser.parse(noChangeArrowheads);
        }

        // noChangeAspect
        String noChangeAspect = attributes.getValue("noChangeAspect");
        if (noChangeAspect != null) {
            Boolean r = BoolParser.parse(noChangeAspect);
        }

        // noChangeShapeType
        String noChangeShapeType = attributes.getValue("noChangeShapeType");
        if (noChangeShapeType != null) {
            Boolean r = BoolParser.parse(noChangeShapeType);
        }

        // noEditPoints
        String noEditPoints = attributes.getValue("noEditPoints");
        if (noEditPoints != null) {
            Boolean r = BoolParser.parse(noEditPoints);
        }

        // noGrp
        String noGrp = attributes.getValue("noGrp");
        if (noGrp != null) {
            Boolean r = BoolParser.parse(noGrp);
        }

        // noMove
        String noMove = attributes.getValue("noMove");
        if (noMove != null) {
            Boolean r = BoolParser.parse(noMove);
        }

        // noResize
        String noResize = attributes.getValue("noResize");
        if (noResize != null) {
            Boolean r = BoolParser.parse(noResize);
        }

        // noRot
        String noRot = attributes.getValue("noRot");
        if (noRot != null) {
            Boolean r = BoolParser.parse(noRot);
        }

        // noSelect
        String noSelect = attributes.getValue("noSelect");
        if (noSelect != null) {
            Boolean r = BoolParser.parse(noSelect);
        }

        // noTextEdit
        String noTextEdit = attributes.getValue("noTextEdit");
        if (noTextEdit != null) {
            Boolean r = BoolParser.parse(noTextEdit);
        }

        // Runs after all eleven lookups; getValue only reads from the SAX Attributes, so the base
        // class receives the same attribute set.
        super.onStartElement(namespaceURI, localName, nodeName, attributes);
    }

    @Override
    public final void reportAttachError(int childType,
                                        ElementId childId,
                                        ElementHandler child)
    {
        // Only type 0 is matched; any other type goes to the base class.
        if(childType == 0)
        {
            switch(childId.getIndex())
            {
                // Swallowed without storing, so the base handler never sees this child.
                case 1036:
                    return;
            }
        }
        super.reportAttachError(childType, childId, child);
    }
}
