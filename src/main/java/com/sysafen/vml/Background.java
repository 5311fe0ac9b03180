/*
 * Handles a background element during SAX parsing: on start it copies the fillcolor attribute as
 * raw text into fillColor and converts the filled attribute with BooleanValue into filled, then
 * passes the element to the base handler. A child reported with id 29 and type code 1066 is cast
 * to Fill and kept in fill, and every other report goes to the base class.
 */
package com.sysafen.vml;

import com.a.a.a.vml.ColorMode2;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import ooxml.types.BooleanValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Background
        extends ElementBase {

    public String fillColor;

    /**
     * Set only through reportAttachError, so it stays null if no matching child is reported; a
     * second matching report overwrites the first.
     */
    public Fill fill;

    public BooleanValue filled;

    public Background(int level, ElementId id) {
        super(level, id);
    }


    @Override
    public void onStartElement(String namespace, String name, String qName, Attributes attrs) throws SAXException {
        String bwmode = attrs.getValue("urn:schemas-microsoft-com:office:office", "bwmode");
        if (bwmode != null) {
            ColorMode2.fromValue(bwmode);
        }
        String bwnormal = attrs.getValue("urn:schemas-microsoft-com:office:office", "bwnormal");
        if (bwnormal != null) {
            ColorMode2.fromValue(bwnormal);
        }
        String bwpure = attrs.getValue("urn:schemas-microsoft-com:office:office", "bwpure");
        if (bwpure != null) {
            ColorMode2.fromValue(bwpure);
        }
        String fillcolor = attrs.getValue("fillcolor");
        if (fillcolor != null) {
            fillColor = fillcolor;
        }
        String _filled = attrs.getValue("filled");
        if (_filled != null) {
            filled = BooleanValue.fromString(_filled);
        }
        attrs.getValue("id");
        attrs.getValue("urn:schemas-microsoft-com:office:office", "targetscreensize");
        super.onStartElement(namespace, name, qName, attrs);
    }

    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    @Override
    public void reportAttachError(int id, ElementId type, ElementHandler error) {
        switch (id) {
            case 29:
                switch (type.getCode()) {
                    case 1066:
                        // The cast throws ClassCastException if a handler of another class arrives
                        // with this id and code.
                        fill = (Fill)error;
                        return;
                }
                break;
        }
        super.reportAttachError(id, type, error);
    }
}
