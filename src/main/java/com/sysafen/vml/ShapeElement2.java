/*
 * Captures a VML element's start-tag attributes into public fields and collects its nested
 * elements in a list. onStartElement looks up office-namespace attributes by URI and local name
 * and the rest by plain qualified name. It keeps the text of from, to, strokecolor, strokeweight
 * and style together with the converted connector type, then passes the attributes to the base
 * class. Nested elements arrive through reportAttachError, which accepts the same group and token
 * pairs as FilledShapeElement and appends them through addChild in arrival order; all other
 * children go to the base class.
 */
package com.sysafen.vml;

import com.a.a.a.vml.AutoCustomMode;
import com.a.a.a.vml.ConnectorType;
import com.a.a.a.vml.HorizontalAlign;
import com.a.a.a.vml.ColorMode2;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import ooxml.types.BooleanValue;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Declared final, so attribute capture and child collection below cannot be overridden.
 */
public final class ShapeElement2 extends ElementBase {
    /**
     * Stays null until the first accepted child arrives. After that it holds accepted children in
     * arrival order, and duplicates are kept.
     */
    public List<ElementBase> children;
    /**
     * Set only when the office-namespace connectortype attribute is present, through
     * ConnectorType.fromValue.
     */
    public ConnectorType connectorType;
    /**
     * Raw text of the unprefixed from attribute; it is not parsed here.
     */
    public String from;
    public String strokeColor;
    public String strokeWeight;
    public String style;
    /**
     * Raw text of the unprefixed to attribute. Like from, it is stored only when present.
     */
    public String to;

    /**
     * Only forwards its arguments to ElementBase, so every field starts null.
     */
    public ShapeElement2(int i, ElementId aid) {
        super(i, aid);
    }

    /**
     * The list is created lazily, so an element whose children all went to the base class leaves
     * children null.
     */
    private void addChild(ElementBase elem) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(elem);
    }

    /**
     * Every stored field is assigned only when its lookup returned non-null, so a missing
     * attribute keeps the previous value. For example, from="0,0" and to="10,10" with no style set
     * from and to, while style keeps its earlier value, which is null on a fresh instance.
     */
    @Override
    public final void onStartElement(String localname, String namespace, String name, Attributes attributes) throws SAXException {
        String item;
        // The two-argument lookup matches the namespace URI, not the prefix, so any prefix bound
        // to the office URI is found.
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "allowincell");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "allowoverlap");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        attributes.getValue("alt");
        attributes.getValue("urn:schemas-microsoft-com:office:office", "borderbottomcolor");
        attributes.getValue("urn:schemas-microsoft-com:office:office", "borderleftcolor");
        attributes.getValue("urn:schemas-microsoft-com:office:office", "borderrightcolor");
        attributes.getValue("urn:schemas-microsoft-com:office:office", "bordertopcolor");
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "bullet");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "button");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "bwmode");
        if (item != null) {
            ColorMode2.fromValue(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "bwnormal");
        if (item != null) {
            ColorMode2.fromValue(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "bwpure");
        if (item != null) {
            ColorMode2.fromValue(item);
        }
        attributes.getValue("chromakey");
        attributes.getValue("class");
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "clip");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "cliptowrap");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        // The converted value, not the raw text, is what ends up in connectorType.
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "connectortype");
        if (item != null) {
            connectorType = ConnectorType.fromValue(item);
        }
        attributes.getValue("coordorigin");
        attributes.getValue("coordsize");
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "dgmlayout");
        if (item != null) {
            parseBigInteger(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "dgmlayoutmru");
        if (item != null) {
            parseBigInteger(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "dgmnodekind");
        if (item != null) {
            parseBigInteger(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "doubleclicknotify");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        attributes.getValue("fillcolor");
        item = attributes.getValue("filled");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "forcedash");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        // from, to, strokecolor, strokeweight and style use the one-argument lookup, which matches
        // the qualified name exactly, so only the unprefixed spelling is found.
        item = attributes.getValue("from");
        if (item != null) {
            from = item;
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "hr");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "hralign");
        if (item != null) {
            HorizontalAlign.fromValue(item);
        }
        attributes.getValue("href");
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "hrnoshade");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "hrpct");
        if (item != null) {
            parseFloatObject(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "hrstd");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        attributes.getValue("id");
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "insetmode");
        if (item != null) {
            AutoCustomMode.fromValue(item);
        }
        item = attributes.getValue("insetpen");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        attributes.getValue("urn:schemas-microsoft-com:office:office", "ole");
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "oleicon");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "oned");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        attributes.getValue("opacity");
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "preferrelative");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        item = attributes.getValue("print");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "regroupid");
        if (item != null) {
            parseBigInteger(item);
        }
        attributes.getValue("urn:schemas-microsoft-com:office:office", "spid");
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "spt");
        if (item != null) {
            parseFloatObject(item);
        }
        // Color and weight are stored as written, with no conversion.
        item = attributes.getValue("strokecolor");
        if (item != null) {
            strokeColor = item;
        }
        item = attributes.getValue("stroked");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        item = attributes.getValue("strokeweight");
        if (item != null) {
            strokeWeight = item;
        }
        item = attributes.getValue("style");
        if (item != null) {
            style = item;
        }
        attributes.getValue("target");
        attributes.getValue("title");
        item = attributes.getValue("to");
        if (item != null) {
            to = item;
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "userdrawn");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        item = attributes.getValue("urn:schemas-microsoft-com:office:office", "userhidden");
        if (item != null) {
            BooleanValue.fromString(item);
        }
        attributes.getValue("wrapcoords");
        // The base call runs last, after the fields above have been filled.
        super.onStartElement(localname, namespace, name, attributes);
    }

    // Collects child elements of the known kinds; anything else goes to the base class.
    @Override
    public final void reportAttachError(int i, ElementId eid, ElementHandler elem) {
        // The group number i selects a switch over the element's token. A listed pair appends the
        // handler and returns, so the base class never sees it. The cast requires every accepted
        // handler to be an ElementBase; any other type throws ClassCastException.
        if (i == 29) {
            // An unlisted token breaks out of the switch and continues to the remaining group
            // checks.
            switch (eid.getToken()) {
                case 1285: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 1216: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 1147: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 1066: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 1964: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 1671: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 2123: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 2240: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 2243: {
                    addChild((ElementBase) elem);
                    return;
                }
                default:
                    break;
            }
        }
        // Example: i == 30 with token 671 is appended. i == 30 with token 2242 falls through,
        // because 2242 is accepted only under group 31, so it ends at the base call.
        if (i == 30) {
            switch (eid.getToken()) {
                case 671: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 2010: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 1413: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 609: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 1046: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 2017: {
                    addChild((ElementBase) elem);
                    return;
                }
                default:
                    break;
            }
        }
        if (i == 31) {
            switch (eid.getToken()) {
                case 2242: {
                    addChild((ElementBase) elem);
                    return;
                }
                default:
                    break;
            }
        }
        if (i == 32) {
            switch (eid.getToken()) {
                case 26: {
                    addChild((ElementBase) elem);
                    return;
                }
                default:
                    break;
            }
        }
        // Group 33 is the last group checked; a miss here goes straight to the base call.
        if (i == 33) {
            switch (eid.getToken()) {
                case 542: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 403: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 2407: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 543: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 544: {
                    addChild((ElementBase) elem);
                    return;
                }
                case 548: {
                    addChild((ElementBase) elem);
                    return;
                }
                default:
                    break;
            }
        }
        // This is reached for every pair of group and token not listed above, including any i
        // outside 29 to 33.
        super.reportAttachError(i, eid, elem);
    }
}
