/*
 * Reads a VML shape's drawing attributes and gathers its child elements during SAX parsing.
 * onStartElement takes the layout style, stroke, fill, the four border colors and the connector
 * type from the start tag into public fields, then forwards the event to ElementBase. Each child
 * handler arrives through reportAttachError. A child whose namespace number and element number
 * appear in that method's tables is appended to children in the order reported, and every other
 * child goes to the base class. Fields the tag leaves unset stay null, so consumers must treat
 * null as absent.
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
 * vml 图形属性.
 */
public final class Shape2 extends ElementBase {
    public String style; // 形状在文档中的布局和位置
    public String strokeColor; // 笔触颜色
    /**
     * Kept as a BooleanValue object so that null can mark a missing stroked attribute apart from
     * an explicit false.
     */
    public BooleanValue stroked; // 绘制形状轮廓
    public String strokeWeight;// 线条宽度
    /**
     * Null when the filled attribute is missing, in the same way as stroked.
     */
    public BooleanValue filled;// 形状填充
    public String fillColor;// 填充颜色
    /**
     * The border colors come only from office-namespace attributes and are stored as the raw
     * attribute text.
     */
    public String borderLeftColor;
    public String borderTopColor;
    public String borderBottomColor;
    public String borderRightColor;
    public ConnectorType connectorType; // Determines the connector style drawn from one shape to another/ Defines the connector routing style.
    /**
     * Created lazily by addChild, so it is null for a shape with no collected children; callers
     * must check for null before iterating.
     */
    public List<ElementBase> children;


    public Shape2(int omlAtomicId, ElementId id) {
        super(omlAtomicId, id);
    }

    @Override
    public final void onStartElement(String uri, String localName, String name,
            Attributes atts) throws SAXException {
        // The two-argument getValue matches by namespace URI and local name, so office attributes
        // are found whatever prefix the document binds to that namespace, while the one-argument
        // lookups match only the unprefixed qualified name.
        String adj = atts.getValue("urn:schemas-microsoft-com:office:office", "allowincell");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "allowoverlap");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("alt");

        adj = atts.getValue("arcsize");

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
        // Among the office-namespace attributes, only connectortype is converted to a typed value
        // and kept; the border colors are kept as text.
        if (adj != null)
            connectorType = ConnectorType.fromValue(adj);

        adj = atts.getValue("coordorigin");

        adj = atts.getValue("coordsize");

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

        // fillColor and the other color fields hold the attribute text as given, with no parsing
        // or validation.
        adj = atts.getValue("fillcolor");
        if (adj != null)
            fillColor = adj;

        adj = atts.getValue("filled");
        if (adj != null)
            filled = BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "forcedash");
        if (adj != null)
            BooleanValue.fromString(adj);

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

        adj = atts.getValue("id");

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

        adj = atts.getValue("opacity");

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

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "spt");
        if (adj != null)
            parseFloatObject(adj);

        adj = atts.getValue("strokecolor");
        if (adj != null)
            strokeColor = adj;

        adj = atts.getValue("stroked");
        if (adj != null)
            stroked = BooleanValue.fromString(adj);

        // strokeweight stays a string, so any unit suffix in the value is kept as written.
        adj = atts.getValue("strokeweight");
        if (adj != null)
            strokeWeight = adj;

        // style is kept whole as one string; the layout and position values inside it are not
        // split out here.
        adj = atts.getValue("style");
        if (adj != null)
            style = adj;

        adj = atts.getValue("target");
        adj = atts.getValue("title");

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "userdrawn");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("urn:schemas-microsoft-com:office:office", "userhidden");
        if (adj != null)
            BooleanValue.fromString(adj);

        adj = atts.getValue("wrapcoords");

        // The base class receives the event only after every attribute has been read, so the
        // fields are already filled when it runs.
        super.onStartElement(uri, localName, name, atts);
    }

    /**
     * Appends a child, creating the list on first use so shapes without children allocate nothing.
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
        // Each namespace number has its own switch over the element number; a match adds the child
        // and returns, while an unlisted element number falls out of the switch to the later
        // checks, which cannot match the same uri, and so reaches super.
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
                    // The cast requires every handler with a listed number to be an ElementBase;
                    // any other ElementHandler raises ClassCastException here.
                    addChild((ElementBase) child);
                    // Returning here keeps a collected child from also being reported to the base
                    // class.
                    return;
            }
        }

        // Example: uri 30 with element 609 is collected, but uri 30 with element 1023 is not
        // listed here and goes to the base class.
        if (uri == 30) {
            eid = id.getId();
            switch (eid) {
                case 609:
                case 671:
                case 1046:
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
                case 2242:
                    addChild((ElementBase) child);
                    return;
            }
        }

        if (uri == 32) {
            eid = id.getId();
            switch (eid) {
                case 26:
                    addChild((ElementBase) child);
                    return;
            }
        }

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

        // Reached when the uri is not 29 to 33 or the element number is not in that uri's list.
        super.reportAttachError(uri, id, child);
    }
}
