/*
 * Handles a shape element during SAX parsing. On start it looks up a long list of attributes, the
 * unprefixed ones by qualified name and the office ones by namespace URI and local name. Each
 * attribute that is present goes through its matching converter, and the element is then passed to
 * the base handler. Child handlers arrive through reportAttachError: for each listed pair of id
 * and type code the handler is appended to a private children list, and any other pair goes to the
 * base class. The children list is the only state this class adds.
 */
package com.sysafen.vml;

import com.a.a.a.vml.AutoCustomMode;
import com.a.a.a.vml.ColorMode2;
import com.a.a.a.vml.ConnectorType;
import com.a.a.a.vml.HorizontalAlign;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import ooxml.types.BooleanValue;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Shape
        extends ElementBase {

    /**
     * Created lazily by addChild, so it is null until the first accepted child; entries keep the
     * order of the reports, whatever their kind.
     */
    private List<ElementBase> children;

    /**
     * Allocates the list on first use and then appends; duplicates are kept, so the same handler
     * reported twice appears twice.
     */
    private void addChild(final ElementBase child) {
        if (this.children == null) {
            this.children = new ArrayList<ElementBase>();
        }
        this.children.add(child);
    }

    public Shape(int level, ElementId id) {
        super(level, id);
    }


    /**
     * Each value is fetched and, when non-null, handed to a converter chosen by attribute kind:
     * BooleanValue for flags, ColorMode2, ConnectorType, HorizontalAlign and AutoCustomMode for
     * enumerations, and the inherited parseBigInteger and parseFloatObject for numbers.
     */
    @Override
    public void onStartElement(String namespace, String name, String qName, Attributes attrs) throws SAXException {
        // SAX returns null for an absent attribute, so the null checks keep every converter from
        // seeing null; only attributes actually written on the element are converted.
        String allowincell = attrs.getValue("urn:schemas-microsoft-com:office:office", "allowincell");
        if (allowincell != null) {
            BooleanValue.fromString(allowincell);
        }
        String allowoverlap = attrs.getValue("urn:schemas-microsoft-com:office:office", "allowoverlap");
        if (allowoverlap != null) {
            BooleanValue.fromString(allowoverlap);
        }
        // One-argument getValue matches the qualified name, so this finds alt only when it is
        // written without a prefix.
        attrs.getValue("alt");
        attrs.getValue("urn:schemas-microsoft-com:office:office", "borderbottomcolor");
        attrs.getValue("urn:schemas-microsoft-com:office:office", "borderleftcolor");
        attrs.getValue("urn:schemas-microsoft-com:office:office", "borderrightcolor");
        attrs.getValue("urn:schemas-microsoft-com:office:office", "bordertopcolor");
        String bullet = attrs.getValue("urn:schemas-microsoft-com:office:office", "bullet");
        if (bullet != null) {
            BooleanValue.fromString(bullet);
        }
        String button = attrs.getValue("urn:schemas-microsoft-com:office:office", "button");
        if (button != null) {
            BooleanValue.fromString(button);
        }
        // bwmode, bwnormal and bwpure all go through ColorMode2, as they do in Background.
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
        attrs.getValue("chromakey");
        attrs.getValue("class");
        String clip = attrs.getValue("urn:schemas-microsoft-com:office:office", "clip");
        if (clip != null) {
            BooleanValue.fromString(clip);
        }
        String cliptowrap = attrs.getValue("urn:schemas-microsoft-com:office:office", "cliptowrap");
        if (cliptowrap != null) {
            BooleanValue.fromString(cliptowrap);
        }
        String connectortype = attrs.getValue("urn:schemas-microsoft-com:office:office", "connectortype");
        if (connectortype != null) {
            ConnectorType.fromValue(connectortype);
        }
        attrs.getValue("control1");
        attrs.getValue("control2");
        attrs.getValue("coordorigin");
        attrs.getValue("coordsize");
        // dgmlayout, dgmlayoutmru and dgmnodekind go through the inherited parseBigInteger rather
        // than the float parser used for hrpct and spt.
        String dgmlayout = attrs.getValue("urn:schemas-microsoft-com:office:office", "dgmlayout");
        if (dgmlayout != null) {
            parseBigInteger(dgmlayout);
        }
        String dgmlayoutmru = attrs.getValue("urn:schemas-microsoft-com:office:office", "dgmlayoutmru");
        if (dgmlayoutmru != null) {
            parseBigInteger(dgmlayoutmru);
        }
        String dgmnodekind = attrs.getValue("urn:schemas-microsoft-com:office:office", "dgmnodekind");
        if (dgmnodekind != null) {
            parseBigInteger(dgmnodekind);
        }
        String doubleclicknotify = attrs.getValue("urn:schemas-microsoft-com:office:office", "doubleclicknotify");
        if (doubleclicknotify != null) {
            BooleanValue.fromString(doubleclicknotify);
        }
        attrs.getValue("fillcolor");
        String filled = attrs.getValue("filled");
        if (filled != null) {
            BooleanValue.fromString(filled);
        }
        String forcedash = attrs.getValue("urn:schemas-microsoft-com:office:office", "forcedash");
        if (forcedash != null) {
            BooleanValue.fromString(forcedash);
        }
        attrs.getValue("from");
        String hr = attrs.getValue("urn:schemas-microsoft-com:office:office", "hr");
        if (hr != null) {
            BooleanValue.fromString(hr);
        }
        String hralign = attrs.getValue("urn:schemas-microsoft-com:office:office", "hralign");
        if (hralign != null) {
            HorizontalAlign.fromValue(hralign);
        }
        // href is read unprefixed here, while Fill reads its href from the office namespace, so
        // the two lookups do not match the same attribute.
        attrs.getValue("href");
        String hrnoshade = attrs.getValue("urn:schemas-microsoft-com:office:office", "hrnoshade");
        if (hrnoshade != null) {
            BooleanValue.fromString(hrnoshade);
        }
        // hrpct is parsed as a float, while the other hr attributes around it are flags.
        String hrpct = attrs.getValue("urn:schemas-microsoft-com:office:office", "hrpct");
        if (hrpct != null) {
            parseFloatObject(hrpct);
        }
        String hrstd = attrs.getValue("urn:schemas-microsoft-com:office:office", "hrstd");
        if (hrstd != null) {
            BooleanValue.fromString(hrstd);
        }
        attrs.getValue("id");
        String insetmode = attrs.getValue("urn:schemas-microsoft-com:office:office", "insetmode");
        if (insetmode != null) {
            AutoCustomMode.fromValue(insetmode);
        }
        String insetpen = attrs.getValue("insetpen");
        if (insetpen != null) {
            BooleanValue.fromString(insetpen);
        }
        attrs.getValue("urn:schemas-microsoft-com:office:office", "ole");
        String oleicon = attrs.getValue("urn:schemas-microsoft-com:office:office", "oleicon");
        if (oleicon != null) {
            BooleanValue.fromString(oleicon);
        }
        String oned = attrs.getValue("urn:schemas-microsoft-com:office:office", "oned");
        if (oned != null) {
            BooleanValue.fromString(oned);
        }
        attrs.getValue("opacity");
        String preferrelative = attrs.getValue("urn:schemas-microsoft-com:office:office", "preferrelative");
        if (preferrelative != null) {
            BooleanValue.fromString(preferrelative);
        }
        String print = attrs.getValue("print");
        if (print != null) {
            BooleanValue.fromString(print);
        }
        String regroupid = attrs.getValue("urn:schemas-microsoft-com:office:office", "regroupid");
        if (regroupid != null) {
            parseBigInteger(regroupid);
        }
        // spid is read from the office namespace, separately from the unprefixed id read above.
        attrs.getValue("urn:schemas-microsoft-com:office:office", "spid");
        // spt goes through parseFloatObject like hrpct, not parseBigInteger like regroupid.
        String spt = attrs.getValue("urn:schemas-microsoft-com:office:office", "spt");
        if (spt != null) {
            parseFloatObject(spt);
        }
        attrs.getValue("strokecolor");
        String stroked = attrs.getValue("stroked");
        if (stroked != null) {
            BooleanValue.fromString(stroked);
        }
        attrs.getValue("strokeweight");
        attrs.getValue("style");
        attrs.getValue("target");
        attrs.getValue("title");
        attrs.getValue("to");
        String userdrawn = attrs.getValue("urn:schemas-microsoft-com:office:office", "userdrawn");
        if (userdrawn != null) {
            BooleanValue.fromString(userdrawn);
        }
        String userhidden = attrs.getValue("urn:schemas-microsoft-com:office:office", "userhidden");
        if (userhidden != null) {
            BooleanValue.fromString(userhidden);
        }
        attrs.getValue("wrapcoords");
        // The base handler is called only after every lookup above; if a converter throws, the
        // exception leaves this method before the base class sees the element.
        super.onStartElement(namespace, name, qName, attrs);
    }

    /**
     * Every accepted pair takes the same action, so the grouping by id only decides acceptance: id
     * 29 takes nine type codes, id 30 six, ids 31 and 32 one each, and id 33 six.
     */
    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    @Override
    public void reportAttachError(int id, ElementId type, ElementHandler error) {
        switch (id) {
            case 29:
                switch (type.getCode()) {
                    case 1066:
                        // The cast requires the reported handler to extend ElementBase; a handler
                        // of any other class throws ClassCastException here instead of being
                        // stored.
                        addChild((ElementBase)error);
                        // Returning skips the base call, so accepted children are never also
                        // reported to the base class.
                        return;
                    case 1147:
                        addChild((ElementBase)error);
                        return;
                    case 1216:
                        addChild((ElementBase)error);
                        return;
                    case 1285:
                        addChild((ElementBase)error);
                        return;
                    case 1671:
                        addChild((ElementBase)error);
                        return;
                    case 1964:
                        addChild((ElementBase)error);
                        return;
                    case 2123:
                        addChild((ElementBase)error);
                        return;
                    case 2240:
                        addChild((ElementBase)error);
                        return;
                    case 2243:
                        addChild((ElementBase)error);
                        return;
                }
                // A break from an inner switch leaves only the outer switch and falls through to
                // the base call below.
                break;
            case 30:
                switch (type.getCode()) {
                    // A code counts only with its own id: id 30 with code 609 is stored, but id 29
                    // with code 609 matches no case and goes to the base class.
                    case 609:
                        addChild((ElementBase)error);
                        return;
                    case 671:
                        addChild((ElementBase)error);
                        return;
                    case 1046:
                        addChild((ElementBase)error);
                        return;
                    case 1413:
                        addChild((ElementBase)error);
                        return;
                    case 2010:
                        addChild((ElementBase)error);
                        return;
                    case 2017:
                        addChild((ElementBase)error);
                        return;
                }
                break;
            case 31:
                switch (type.getCode()) {
                    // Code 2242 is accepted only under id 31, even though its neighbours 2240 and
                    // 2243 are accepted under id 29.
                    case 2242:
                        addChild((ElementBase)error);
                        return;
                }
                break;
            case 32:
                switch (type.getCode()) {
                    case 26:
                        addChild((ElementBase)error);
                        return;
                }
                break;
            case 33:
                switch (type.getCode()) {
                    // With id 33, codes 542, 543, 544 and 548 are accepted but 545 to 547 are not,
                    // so those reach the base class.
                    case 403:
                        addChild((ElementBase)error);
                        return;
                    case 542:
                        addChild((ElementBase)error);
                        return;
                    case 543:
                        addChild((ElementBase)error);
                        return;
                    case 544:
                        addChild((ElementBase)error);
                        return;
                    case 548:
                        addChild((ElementBase)error);
                        return;
                    case 2407:
                        addChild((ElementBase)error);
                        return;
                }
                break;
        }
        // Reached for every unlisted pair, including any id outside 29 to 33, such as id 28 with
        // code 1066.
        super.reportAttachError(id, type, error);
    }
}
