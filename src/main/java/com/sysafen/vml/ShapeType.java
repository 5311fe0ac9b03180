/*
 * Reads a VML shape-type element's geometry and drawing attributes and gathers its child elements
 * during SAX parsing. onStartElement copies the adjustment values, coordinate origin and size,
 * path, opacity, wrap coordinates, id, style, stroke, fill, border colors, type and the office
 * spid, spt and connector type into public fields, then forwards the event to ElementBase. Child
 * handlers reported through reportAttachError are appended to children when their namespace and
 * element numbers appear in its tables, and any other child is passed to the base class. Fields
 * whose attribute is missing stay null.
 */
package com.sysafen.vml;

import com.a.a.a.vml.AutoCustomMode;
import com.a.a.a.vml.ColorMode2;
import com.a.a.a.vml.ConnectorType;
import com.a.a.a.vml.HorizontalAlign;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.util.ArrayList;
import java.util.List;

import ooxml.types.BooleanValue;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * vml 形状属性.
 */
public final class ShapeType extends ElementBase {
    /**
     * Null until addChild stores the first collected child, so it is null for a shape type with no
     * listed children.
     */
    public List<ElementBase> children;
    public String coordOrigin;
    public String coordSize;
    public String path;
    public String strokeColor; // 笔触颜色
    public BooleanValue stroked; // 是否轮廓必要
    public String strokeWeight;// 线条宽度
    public BooleanValue filled;// 形状填充
    public String fillColor;// 填充颜色
    public String borderLeftColor;
    public String borderTopColor;
    public String borderBottomColor;
    public String borderRightColor;
    public ConnectorType connectorType; // Determines the connector style drawn from one shape to another/ Defines the connector routing style.
    public String style;
    /**
     * Shares its name with the local variable in onStartElement, which is why that method assigns
     * it through this.
     */
    public String adj;
    public String opacity;
    public String wrapCoords;
    /**
     * Holds the id attribute's text and is separate from the ElementId handed to the constructor
     * under the same name.
     */
    public String id;
    public String shapeId;
    /**
     * Set from the office spt attribute through parseFloatObject; null when that attribute is
     * absent.
     */
    public Float shapeTypeId;
    public String type;

    public ShapeType(int omlAtomicId, ElementId id) {
        super(omlAtomicId, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name,
            Attributes atts) throws SAXException {
        String adj = atts.getValue("adj");
        // The local adj hides the field, so the first value must be written through this;
        // assigning adj to itself would leave the field unset.
        if (adj != null)
            this.adj = adj;

        // Office attributes are looked up by namespace URI and local name, so they match under any
        // prefix; the unqualified lookups match only unprefixed qualified names.
        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "allowincell");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "allowoverlap");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("alt");

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "borderbottomcolor");
        if (adj != null)
            borderBottomColor = adj;

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "borderleftcolor");
        if (adj != null)
            borderLeftColor = adj;

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "borderrightcolor");
        if (adj != null)
            borderRightColor = adj;

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "bordertopcolor");
        if (adj != null)
            borderTopColor = adj;

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "bullet");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "button");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "bwmode");
        if (adj != null)
            ColorMode2.fromValue(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "bwnormal");
        if (adj != null)
            ColorMode2.fromValue(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "bwpure");
        if (adj != null)
            ColorMode2.fromValue(adj);

        adj = atts.getValue("chromakey");

        adj = atts.getValue("class");

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "clip");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "cliptowrap");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "connectortype");
        if (adj != null)
            connectorType = ConnectorType.fromValue(adj);

        // coordorigin and coordsize are kept as raw text; any coordinate pairs inside them are not
        // split here.
        adj = atts.getValue("coordorigin");
        if (adj != null)
            this.coordOrigin = adj;

        adj = atts.getValue("coordsize");
        if (adj != null)
            this.coordSize = adj;

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "dgmlayout");
        if (adj != null)
            parseBigInteger(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "dgmlayoutmru");
        if (adj != null)
            parseBigInteger(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "dgmnodekind");
        if (adj != null)
            parseBigInteger(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "doubleclicknotify");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("equationxml");

        adj = atts.getValue("fillcolor");
        if (adj != null)
            fillColor = adj;

        adj = atts.getValue("filled");
        if (adj != null)
            filled = BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "forcedash");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "gfxdata");
        if (adj != null)
            parseHexBinary(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "hr");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "hralign");
        if (adj != null)
            HorizontalAlign.fromValue(adj);

        adj = atts.getValue("href");

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "hrnoshade");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "hrpct");
        if (adj != null)
            parseFloatObject(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "hrstd");
        if (adj != null)
            BooleanValue.fromString(adj);

        // The plain id attribute fills id, while the office spid attribute fills shapeId at a
        // later step; the two are stored independently.
        adj = atts.getValue("id");
        if (adj != null)
            this.id = adj;

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "insetmode");
        if (adj != null)
            AutoCustomMode.fromValue(adj);

        adj = atts.getValue("insetpen");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "ole");

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "oleicon");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "oned");
        if (adj != null)
            BooleanValue.fromString(adj);

        // opacity is stored as the raw text, so a fraction or any suffix is kept as written.
        adj = atts.getValue("opacity");
        if (adj != null)
            this.opacity = adj;

        // path is kept as the raw attribute string; its drawing commands are not parsed here.
        adj = atts.getValue("path");
        if (adj != null)
            path = adj;

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "preferrelative");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("print");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "regroupid");
        if (adj != null)
            parseBigInteger(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "spid");
        if (adj != null)
            this.shapeId = adj;

        // Unlike the text fields, spt is stored as the Float that parseFloatObject returns.
        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "spt");
        if (adj != null)
            shapeTypeId = parseFloatObject(adj);

        adj = atts.getValue("strokecolor");
        if (adj != null)
            strokeColor = adj;

        adj = atts.getValue("stroked");
        if (adj != null)
            stroked = BooleanValue.fromString(adj);

        adj = atts.getValue("strokeweight");
        if (adj != null)
            strokeWeight = adj;

        // style keeps the whole attribute string as written.
        adj = atts.getValue("style");
        if (adj != null)
            style = adj;

        adj = atts.getValue("target");
        adj = atts.getValue("title");

        // type is stored as the raw attribute text without conversion.
        adj = atts.getValue("type");
        if (adj != null)
            this.type = adj;

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "userdrawn");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "userhidden");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("wrapcoords");
        if (adj != null)
            wrapCoords = adj;

        // The base class gets the event only after all attributes are stored.
        super.onStartElement(uri, localName, name, atts);
    }

    /**
     * Appends a collected child, creating the list on first use.
     */
    private void addChild(ElementBase child) {
        if (children == null)
            children = new ArrayList<ElementBase>();
        children.add(child);
    }

    // 按命名空间编号和元素编号收集子元素
    @Override
    public final void reportAttachError(
            int uri, ElementId id, ElementHandler child) {
        // Each namespace number has its own switch over the element number; a listed element
        // number adds the child and returns, while any other falls through to the remaining checks
        // and finally to super.
        int eid;
        if (uri == 29) {
            eid = id.getId();
            switch (eid) {
                case 1066:
                case 1147:
                case 1216:
                case 1285:
                case 1671:
                case 1964:
                case 2123:
                case 2240:
                case 2243:
                    // The cast requires each handler with a listed number to be an ElementBase,
                    // otherwise ClassCastException is thrown.
                    addChild((ElementBase) child);
                    return;
            }
        }

        if (uri == 30) {
            eid = id.getId();
            switch (eid) {
                case 609:
                case 671:
                // This table, like uri 31's, accepts more element numbers than Shape2's: 1023 and
                // 1289 here and 1318 under uri 31. So uri 30 with element 1023 is collected by a
                // ShapeType but passed to the base class by a Shape2.
                case 1023:
                case 1046:
                case 1289:
                case 1413:
                case 2010:
                case 2017:
                    addChild((ElementBase) child);
                    return;
            }
        }

        if (uri == 31) {
            eid = id.getId();
            switch (eid) {
                case 1318:
                case 2242:
                    addChild((ElementBase) child);
                    return;
            }
        }

        // uri 32 accepts only element 26; any other element number under that namespace reaches
        // super.
        if (uri == 32) {
            eid = id.getId();
            switch (eid) {
                case 26:
                    addChild((ElementBase) child);
                    return;
            }
        }

        // Example: uri 33 with element 548 is added to children, while uri 33 with element 545
        // falls out of the switch and goes to super.
        if (uri == 33) {
            eid = id.getId();
            switch (eid) {
                case 403:
                case 542:
                case 543:
                case 544:
                case 548:
                case 2407:
                    addChild((ElementBase) child);
                    return;
            }
        }

        // Reached when the uri lies outside 29 to 33 or its element number is not listed for that
        // uri.
        super.reportAttachError(uri, id, child);
    }
}
