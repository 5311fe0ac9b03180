/*
 * Reads a shape element's start tag for the markup conversion. onStartElement stores a set of
 * attributes in public fields and then passes the element to ElementBase. reportAttachError
 * collects child handlers whose slot index and id code appear in fixed tables into a list created
 * on first use. Colours, style and stroke weight are kept as raw text. allowincell, filled,
 * stroked and hr become BooleanValue results, connectortype becomes a ConnectorType, and hrpct
 * becomes a Float. Attributes that do not reach a field are only looked up or parsed. Every field
 * is null until its attribute or first matching child is seen.
 */
package com.sysafen.vml;

import com.a.a.a.vml.AutoCustomMode;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Final and holds all state in public fields, so callers read results straight off the object once
 * onStartElement has run.
 */
public final class VmlShapeLegacyElement extends com.syvinex.zmps.conversion.markup.ElementBase {

    /**
     * These boolean fields hold BooleanValue.fromString results. Each is null when its attribute
     * was missing from the element, which readers must not treat as false.
     */
    public ooxml.types.BooleanValue filled;
    public ooxml.types.BooleanValue allowInCell;
    /**
     * Converted from the office connectortype attribute through ConnectorType.fromValue.
     */
    public com.a.a.a.vml.ConnectorType connectorType;
    /**
     * Taken from the office hrpct attribute through the inherited parseFloatObject. As a boxed
     * Float it can stay null when the attribute is absent.
     */
    public Float hrPct;
    public ooxml.types.BooleanValue stroked;
    public ooxml.types.BooleanValue hr;

    /**
     * Holds the accepted children in the order reportAttachError received them. It remains null
     * when none matched.
     */
    public List<com.syvinex.zmps.conversion.markup.ElementBase> children;
    /**
     * Top, bottom, left and right border colours are office-namespace attributes stored as plain
     * strings.
     */
    public String borderBottomColor;
    public String borderLeftColor;
    public String borderRightColor;
    public String borderTopColor;
    public String strokeColor;
    /**
     * Keeps its unit text, so "0.5pt" stays "0.5pt" for the reader to interpret.
     */
    public String strokeWeight;
    public String style;
    public String fillColor;


    /**
     * Only forwards slot index and id to ElementBase. The attribute and child fields are filled
     * later by the two overrides.
     */
    public VmlShapeLegacyElement(int index, com.syvinex.zmps.conversion.markup.ElementId id) {
        super(index, id);
    }

    // Attributes whose values are not stored are still read and parsed.
    @Override
    public final void onStartElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        {
            // Looked up by namespace URI and local name. getValue returns null when the attribute
            // is absent, which keeps allowInCell unset.
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "allowincell");
            if (strValue != null) {
                allowInCell = ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "allowoverlap");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            // The single-argument lookup matches the qualified name, so a prefixed alt would not
            // be found. The value is not used.
            atts.getValue("alt");
        }
        {
            // Fields change only when their attribute exists. Reusing the object for a second
            // start tag keeps values from the first wherever the second omits them.
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "borderbottomcolor");
            if (strValue != null) {
                borderBottomColor = strValue;
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "borderleftcolor");
            if (strValue != null) {
                borderLeftColor = strValue;
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "borderrightcolor");
            if (strValue != null) {
                borderRightColor = strValue;
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "bordertopcolor");
            if (strValue != null) {
                borderTopColor = strValue;
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "bullet");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "button");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "bwmode");
            if (strValue != null) {
                // The three black-and-white mode attributes are converted through ColorMode2 and
                // then dropped.
                com.a.a.a.vml.ColorMode2.fromValue(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "bwnormal");
            if (strValue != null) {
                com.a.a.a.vml.ColorMode2.fromValue(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "bwpure");
            if (strValue != null) {
                com.a.a.a.vml.ColorMode2.fromValue(strValue);
            }
        }
        {
            atts.getValue("chromakey");
        }
        {
            atts.getValue("class");
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "clip");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "cliptowrap");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "connectortype");
            if (strValue != null) {
                connectorType = com.a.a.a.vml.ConnectorType.fromValue(strValue);
            }
        }
        {
            // This element has no field for coordinate origin or size, so these two lookups
            // produce nothing.
            atts.getValue("coordorigin");
        }
        {
            atts.getValue("coordsize");
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "dgmlayout");
            if (strValue != null) {
                // The dgm attributes pass through the inherited parseBigInteger, and their numbers
                // are not stored.
                parseBigInteger(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "dgmlayoutmru");
            if (strValue != null) {
                parseBigInteger(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "dgmnodekind");
            if (strValue != null) {
                parseBigInteger(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "doubleclicknotify");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("fillcolor");
            if (strValue != null) {
                fillColor = strValue;
            }
        }
        {
            String strValue = atts.getValue("filled");
            if (strValue != null) {
                filled = ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "forcedash");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "hr");
            if (strValue != null) {
                // hr is one of the few office flags kept as a field. Most of the neighbouring
                // flags are parsed and then dropped.
                hr = ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "hralign");
            if (strValue != null) {
                com.a.a.a.vml.HorizontalAlign.fromValue(strValue);
            }
        }
        {
            atts.getValue("href");
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "hrnoshade");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "hrpct");
            if (strValue != null) {
                // If parseFloatObject throws, for example on text it cannot read, the method ends
                // here. Later attributes and super.onStartElement are then not processed.
                hrPct = parseFloatObject(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "hrstd");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            atts.getValue("id");
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "insetmode");
            if (strValue != null) {
                AutoCustomMode.fromValue(strValue);
            }
        }
        {
            String strValue = atts.getValue("insetpen");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            atts.getValue("urn:schemas-microsoft-com:office:office", "ole");
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "oleicon");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "oned");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            atts.getValue("opacity");
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "preferrelative");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("print");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "regroupid");
            if (strValue != null) {
                parseBigInteger(strValue);
            }
        }
        {
            atts.getValue("urn:schemas-microsoft-com:office:office", "spid");
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "spt");
            if (strValue != null) {
                // The office spt value is parsed as a float and dropped. No field keeps it on this
                // element.
                parseFloatObject(strValue);
            }
        }
        {
            String strValue = atts.getValue("strokecolor");
            if (strValue != null) {
                strokeColor = strValue;
            }
        }
        {
            String strValue = atts.getValue("stroked");
            if (strValue != null) {
                stroked = ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("strokeweight");
            if (strValue != null) {
                strokeWeight = strValue;
            }
        }
        {
            String strValue = atts.getValue("style");
            if (strValue != null) {
                // The full style text is stored as one string, without splitting it into
                // properties.
                style = strValue;
            }
        }
        {
            atts.getValue("target");
        }
        {
            atts.getValue("title");
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "userdrawn");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            String strValue = atts.getValue("urn:schemas-microsoft-com:office:office", "userhidden");
            if (strValue != null) {
                ooxml.types.BooleanValue.fromString(strValue);
            }
        }
        {
            atts.getValue("wrapcoords");
        }
        // The base handler runs after every field above has been assigned. It is skipped if any
        // parse above throws.
        super.onStartElement(namespaceURI, localName, qName, atts);
    }

    // Known child elements are collected; all others go to the base class.
    @Override
    public final void reportAttachError(int index, com.syvinex.zmps.conversion.markup.ElementId id, com.syvinex.zmps.conversion.markup.ElementHandler child) {
        // A child is kept only when its slot index and its id code both appear in the tables
        // below. For example, index 30 with code 609 is added, while index 30 with an unlisted
        // code reaches the base class. Under index 30 this element accepts six codes: 2017, 1413,
        // 2010, 1046, 671 and 609.
        switch (index) {
            case 29:
                switch (id.getCode()) {
                    case 2240:
                    case 2243:
                    case 2123:
                    case 1285:
                    case 1671:
                    case 1964:
                    case 1066:
                    case 1147:
                    case 1216:
                        // The cast requires each accepted handler to be an ElementBase. Returning
                        // here stops the base class from also handling it.
                        addChild((com.syvinex.zmps.conversion.markup.ElementBase) child);
                        return;
                }
                // break exits only the outer switch, so unmatched codes still reach the base call
                // at the end.
                break;
            case 30:
                switch (id.getCode()) {
                    case 2017:
                    case 1413:
                    case 2010:
                    case 1046:
                    case 671:
                    case 609:
                        addChild((com.syvinex.zmps.conversion.markup.ElementBase) child);
                        return;
                }
                break;
            case 31:
                switch (id.getCode()) {
                    case 2242:
                        addChild((com.syvinex.zmps.conversion.markup.ElementBase) child);
                        return;
                }
                break;
            case 32:
                switch (id.getCode()) {
                    case 26:
                        addChild((com.syvinex.zmps.conversion.markup.ElementBase) child);
                        return;
                }
                break;
            case 33:
                switch (id.getCode()) {
                    case 542:
                    case 543:
                    case 544:
                    case 403:
                    case 2407:
                    case 548:
                        addChild((com.syvinex.zmps.conversion.markup.ElementBase) child);
                        return;
                }
                break;
        }
        // Handles any index outside 29 to 33 and any code not listed under its index.
        super.reportAttachError(index, id, child);
    }

    /**
     * The list is created lazily on the first accepted child. Duplicate handlers are appended
     * again without any check.
     */
    private void addChild(com.syvinex.zmps.conversion.markup.ElementBase element) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(element);
    }

}
