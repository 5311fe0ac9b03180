/*
 * Reads the attributes of an outer shadow element in a fixed order. Numeric ones go through
 * parseLongObject or parseIntegerObject, algn goes through RectAlignment.parse, and rotWithShape
 * goes through BoolParser.parse. The start tag is then passed to ElementBase. The class keeps no
 * fields, and all children go unchanged to the base class.
 */
package app.docx.drawingml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class OuterShadowEffect extends ElementBase
{
    public OuterShadowEffect(int depth, ElementId id)
    {
        super(depth, id);
    }

    @Override
    public final void onStartElement(String namespaceURI,
                                     String localName,
                                     String nodeName,
                                     Attributes attributes) throws SAXException
    {
        // algn
        String algn = attributes.getValue("algn");
        // Each check skips an absent attribute, so a parser only ever sees text that was actually
        // on the tag.
        if (algn != null) {
            RectAlignment.parse(algn);
        }

        // blurRad
        String blurRad = attributes.getValue("blurRad");
        // blurRad and dist use the Long parser, while dir, fadeDir, kx and ky use the Integer
        // parser, whose results cannot hold values beyond 2147483647.
        if (blurRad != null) {
            Long r = parseLongObject(blurRad);
        }

        // dir
        String dir = attributes.getValue("dir");
        if (dir != null) {
            // The result lives in a block-local r that goes out of scope at the closing brace,
            // which is why each later block can reuse the name.
            Integer r = parseIntegerObject(dir);
        }

        // dist
        String dist = attributes.getValue("dist");
        if (dist != null) {
            Long r = parseLongObject(dist);
        }

        // endA
        String endA = attributes.getValue("endA");

        // endPos
        String endPos = attributes.getValue("endPos");

        // fadeDir
        String fadeDir = attributes.getValue("fadeDir");
        if (fadeDir != null) {
            Integer r = parseIntegerObject(fadeDir);
        }

        // kx
        String kx = attributes.getValue("kx");
        if (kx != null) {
            Integer r = parseIntegerObject(kx);
        }

        // ky
        String ky = attributes.getValue("ky");
        if (ky != null) {
            Integer r = parseIntegerObject(ky);
        }

        // rotWithShape
        String rotWithShape = attributes.getValue("rotWithShape");
        // rotWithShape is the only boolean attribute read here, giving a Boolean from
        // BoolParser.parse.
        if (rotWithShape != null) {
            Boolean r = BoolParser.parse(rotWithShape);
        }

        // stA
        String stA = attributes.getValue("stA");

        // stPos
        String stPos = attributes.getValue("stPos");

        // sx
        String sx = attributes.getValue("sx");

        // sy
        String sy = attributes.getValue("sy");

        // Runs only after all parsing above; if any parser call throws, the base call is not
        // reached.
        super.onStartElement(namespaceURI, localName, nodeName, attributes);
    }

    @Override
    public final void reportAttachError(int childType,
                                        ElementId childId,
                                        ElementHandler child)
    {
        // Adds no child handling; every child goes to the base class.
        super.reportAttachError(childType, childId, child);
    }
}
