/*
 * Handles a fill element during SAX parsing. On start it copies selected attributes into public
 * fields. color, color2, focus, opacity, opacity2 and the relationships-namespace id are kept as
 * raw text, while angle, on and type are converted with parseBigDecimal, BooleanValue and
 * FillType. The element is then passed to the base handler. For a child at level 30 with type code
 * 1066, createChild builds a FillElement, and reportAttachError later accepts that same pair
 * without handing it on.
 */
package com.sysafen.vml;

import com.a.a.a.vml.FillElement;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import ooxml.types.BooleanValue;

import java.math.BigDecimal;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Fill
        extends ElementBase {

    /**
     * Taken from the id attribute in the officeDocument relationships namespace; the
     * office-namespace relid read further down does not set it.
     */
    public String relId;

    public String color;

    public String color2;

    public FillType type;

    public BooleanValue on;

    public String focus;

    public String opacity;

    /**
     * Null when no angle attribute is present, otherwise whatever parseBigDecimal returns for the
     * text.
     */
    public BigDecimal angle;

    public String opacity2;

    public Fill(final int level, final ElementId id) {
        super(level, id);
    }

    @Override
    public void onStartElement(final String namespace, final String name, final String qName, final Attributes attrs) throws SAXException {
        String alignshape = attrs.getValue("alignshape");
        if (alignshape != null) {
            BooleanValue.fromString(alignshape);
        }
        attrs.getValue("urn:schemas-microsoft-com:office:office", "althref");
        // The locals reuse the field names, so the assignments below need this. to reach the
        // fields; without it the fields would stay null.
        String angle = attrs.getValue("angle");
        if (angle != null) {
            this.angle = parseBigDecimal(angle);
        }
        String aspect = attrs.getValue("aspect");
        if (aspect != null) {
            FitMode.parse(aspect);
        }
        String color = attrs.getValue("color");
        if (color != null) {
            this.color = color;
        }
        String color2 = attrs.getValue("color2");
        if (color2 != null) {
            this.color2 = color2;
        }
        attrs.getValue("colors");
        String detectmouseclick = attrs.getValue("urn:schemas-microsoft-com:office:office", "detectmouseclick");
        if (detectmouseclick != null) {
            BooleanValue.fromString(detectmouseclick);
        }
        String focus = attrs.getValue("focus");
        if (focus != null) {
            this.focus = focus;
        }
        attrs.getValue("focusposition");
        attrs.getValue("focussize");
        attrs.getValue("urn:schemas-microsoft-com:office:office", "href");
        attrs.getValue("id");
        String method = attrs.getValue("method");
        if (method != null) {
            FillMethod.parse(method);
        }
        String on = attrs.getValue("on");
        if (on != null) {
            this.on = BooleanValue.fromString(on);
        }
        String opacity = attrs.getValue("opacity");
        if (opacity != null) {
            this.opacity = opacity;
        }
        String opacity2 = attrs.getValue("urn:schemas-microsoft-com:office:office", "opacity2");
        if (opacity2 != null) {
            this.opacity2 = opacity2;
        }
        attrs.getValue("origin");
        attrs.getValue("position");
        String recolor = attrs.getValue("recolor");
        if (recolor != null) {
            BooleanValue.fromString(recolor);
        }
        // Two-argument getValue matches on namespace URI and local name, so r:id is told apart
        // from the bare id looked up by qualified name above.
        String relId = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        if (relId != null) {
            this.relId = relId;
        }
        attrs.getValue("urn:schemas-microsoft-com:office:office", "relid");
        String rotate = attrs.getValue("rotate");
        if (rotate != null) {
            BooleanValue.fromString(rotate);
        }
        attrs.getValue("size");
        attrs.getValue("src");
        attrs.getValue("urn:schemas-microsoft-com:office:office", "title");
        String type = attrs.getValue("type");
        if (type != null) {
            this.type = FillType.parse(type);
        }
        // Base start handling runs last, after every field here has been set.
        super.onStartElement(namespace, name, qName, attrs);
    }

    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    @Override
    public void reportAttachError(final int id, final ElementId type, final ElementHandler error) {
        switch (id) {
            case 30:
                switch (type.getCode()) {
                    case 1066:
                        // nothing to keep from this child
                        return;
                }
                break;
        }
        super.reportAttachError(id, type, error);
    }

    /**
     * Only level 30 with type code 1066 gets a FillElement; level 29 with the same code, or level
     * 30 with any other code, breaks out to the base createChild.
     */
    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    @Override
    public ElementHandler createChild(final int level, final ElementId childType) {
        switch (level) {
            case 30:
                switch (childType.getCode()) {
                    case 1066:
                        return new FillElement(level, childType);
                }
                break;
        }

        return super.createChild(level, childType);
    }
}
