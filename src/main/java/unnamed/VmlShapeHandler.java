/*
 * Builds shape records from drawing markup in a SAX stream whose element names arrive as integer
 * ids, and passes each record to a FontEventHandler collector. Elements 1100 and 1102 to 1104 only
 * store style and stroke attributes. The next element 1150 or 1152 creates a NamedSection,
 * registers it, and applies those stored values along with its own attributes. Element 1101 opens
 * a group context whose coordinate space rescales the offsets and sizes of the shapes inside it,
 * and element 1200 sets the wrap type. Element 3 hands the shape's content to a PropertiesHandler,
 * and every event goes to that handler until the marked element ends. The handler relies on order:
 * attribute and group elements must come before the shape element that uses them.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class VmlShapeHandler implements ElementHandler
{
    /**
     * Receives each new NamedSection through addShape as soon as its element starts, before its
     * attributes are applied, so a parse failure partway still leaves the partly filled shape
     * registered.
     */
    private final FontEventHandler shapeCollector;
    /**
     * Counts nesting per element id and records marks for ids 3, 1150 and 1101, so endElement can
     * tell when a marked element closes.
     */
    private final XmlUtils.ElementTracker elementTracker;
    /**
     * While this is set, startElement, characters and endElement pass everything to it and do no
     * dispatch of their own; it is closed and cleared when the marked element that created it
     * ends.
     */
    private ElementHandler childHandler;
    /**
     * Shape that receives wrap, size, position and content; it is replaced at each element 1150 or
     * 1152.
     */
    private NamedSection currentShape;
    /**
     * PropertiesHandler kept after an element 3 ended with properties; the next element 3 reuses
     * it, while a new shape or end() instead finishes the previous shape's content and drops it.
     */
    private ElementHandler pendingHandler;
    /**
     * Stored by elements 1100 and 1102 to 1104 and read when the next element 1150 or 1152 starts;
     * each such element overwrites all four, absent ones becoming null, but nothing clears them
     * after use, so a later shape with no fresh attribute element reuses the last values.
     */
    private String styleAttr;
    private String strokedAttr;
    private String strokeColorAttr;
    private String strokeWeightAttr;
    /**
     * Context of the enclosing element 1101, null outside one; while it is set, child sizes and
     * offsets are mapped through it and the child's own anchors and percentages are ignored.
     */
    private GroupBoxContext groupBox;
    
    /**
     * The three registered ids are the ones startElement marks, which lets the tracker match their
     * end tags.
     */
    public VmlShapeHandler(final FontEventHandler collector) {
        this.shapeCollector = collector;
        this.elementTracker = new XmlUtils.ElementTracker();
        this.elementTracker.register(3);
        this.elementTracker.register(1150);
        this.elementTracker.register(1101);
    }
    
    @Override
    public final boolean startElement(final int uri, final int localname, final Attributes atts) throws SAXException {
        // The result is true only when the child handler returns true or when an element 3 arrives
        // with no current shape.
        boolean ret = false;
        // Counted for every element before any forwarding, and balanced by the decrement at the
        // end of endElement, so counts stay right even for elements the child handles.
        this.elementTracker.increment(localname);
        try {
            if (this.childHandler != null) {
                ret = this.childHandler.startElement(uri, localname, atts);
            }
            else {
                switch (localname) {
                    default: {
                        break;
                    }
                    // Wrap type applies only to a current shape; outside a shape the element is
                    // ignored.
                    case 1200: {
                        if (this.currentShape != null) {
                            this.readWrapType(atts);
                            break;
                        }
                        break;
                    }
                    case 3: {
                        // Element 3 outside a shape gets no handler and returns true at once; no
                        // mark is set, so its end tag triggers no reset here.
                        if (this.currentShape == null) {
                            return true;
                        }
                        this.elementTracker.mark(localname);
                        // Reusing the pending handler lets properties from an earlier element 3 of
                        // the same shape carry into this one instead of starting a fresh handler
                        // over the same content.
                        if (this.pendingHandler == null) {
                            this.childHandler = new PropertiesHandler(this.currentShape.content);
                            break;
                        }
                        this.childHandler = this.pendingHandler;
                        this.pendingHandler = null;
                        break;
                    }
                    // Only 1150 is marked; 1152 creates a shape the same way but takes the other
                    // branch in applyShapeProperties.
                    case 1150:
                        this.elementTracker.mark(localname);
                        // fall through
                    case 1152: {
                        // The previous shape's content must be finished before currentShape is
                        // replaced, because finish() is reached through currentShape.
                        if (this.pendingHandler != null) {
                            this.currentShape.content.finish();
                            this.pendingHandler = null;
                        }
                        this.currentShape = new NamedSection();
                        // Registered before applyShapeProperties, so the collector holds the shape
                        // even if a NumberFormatException stops property parsing partway.
                        this.shapeCollector.addShape(this.currentShape);
                        this.applyShapeProperties(localname, atts);
                        break;
                    }
                    case 1100:
                    case 1102:
                    case 1103:
                    case 1104: {
                        // These elements only store attributes; nothing is applied until the shape
                        // element that follows.
                        this.readShapeAttributes(atts);
                        break;
                    }
                    case 1101: {
                        this.elementTracker.mark(localname);
                        this.readGroupBoxStyle(atts);
                        break;
                    }
                }
            }
        }
        catch (NumberFormatException e) {
            LogFacade.logException(e);
        }
        return ret;
    }
    
    @Override
    public final void characters(final char[] buffer, final int offset, final int length) throws SAXException {
        if (this.childHandler != null) {
            this.childHandler.characters(buffer, offset, length);
        }
    }
    
    @Override
    public final void endElement(final int localname) throws SAXException {
        // Resets run only when the tracker confirms a marked element is closing; other end tags
        // skip this block and are only forwarded to the child.
        if (this.elementTracker.consumeMark(localname)) {
            switch (localname) {
                case 1100:
                case 1102:
                case 1103: {
                    this.currentShape = null;
                    break;
                }
                case 1101: {
                    this.groupBox = null;
                    break;
                }
            }
            // Because childHandler is null after this block, the end tag of the marked element
            // itself is never forwarded to the handler it created.
            if (this.childHandler != null) {
                if (localname == 3) {
                    // keep the properties handler so a following element 3 of the same shape reuses it
                    if (((PropertiesHandler)this.childHandler).hasProperties()) {
                        this.pendingHandler = this.childHandler;
                    }
                    else {
                        this.pendingHandler = null;
                    }
                }
                this.childHandler.end();
                this.childHandler = null;
            }
        }
        if (this.childHandler != null) {
            this.childHandler.endElement(localname);
        }
        // Decremented last, mirroring the increment at the top of startElement.
        this.elementTracker.decrement(localname);
    }
    
    @Override
    public final void end() throws SAXException {
        // Without this, content kept for reuse by the last shape's element 3 would never be
        // finished.
        if (this.pendingHandler != null) {
            this.currentShape.content.finish();
            this.pendingHandler = null;
        }
    }
    
    /**
     * Creates a fresh context each time, so values from an earlier group never carry over. Style
     * pairs are split on ';' and then at the last ':' (char 58). For example,
     * "width:200pt;mso-position-vertical-relative:page" sets widthMeasure from "200" with the
     * suffix's unit code and passes "page" to parseRelativeAnchor.
     */
    private void readGroupBoxStyle(final Attributes atts) {
        this.groupBox = new GroupBoxContext();
        for (int i = 0; i < atts.getLength(); ++i) {
            final String attName = atts.getLocalName(i);
            final String attVal = atts.getValue(i);
            if (attName.compareTo("style") == 0) {
                final String[] stylePairs = attVal.split(";");
                for (int j = 0; j < stylePairs.length; ++j) {
                    final int sepIdx = stylePairs[j].lastIndexOf(58);
                    if (sepIdx == -1) {
                        LogFacade.trace("No separator found in group box style!");
                    }
                    else {
                        final String name = stylePairs[j].substring(0, sepIdx);
                        final String val = stylePairs[j].substring(sepIdx + 1);
                        if (name.compareTo("mso-position-horizontal-relative") == 0) {
                            this.groupBox.horizontalRelative = parseRelativeAnchor(val, this.groupBox.horizontalRelative);
                        }
                        else if (name.compareTo("mso-position-vertical-relative") == 0) {
                            this.groupBox.verticalRelative = parseRelativeAnchor(val, this.groupBox.verticalRelative);
                        }
                        else {
                            // Unit code 10 is the default when indexOfUnit finds no unit suffix;
                            // Float.valueOf on a malformed number throws up to startElement.
                            byte unitCode = 10;
                            final int unitIdx = XmlUtils.indexOfUnit(val);
                            String p;
                            if (unitIdx != -1) {
                                p = val.substring(0, unitIdx);
                                unitCode = XmlUtils.getUnitCode(val, unitIdx, (byte)10);
                            }
                            else {
                                p = val;
                            }
                            if (name.compareTo("width") == 0) {
                                this.groupBox.widthMeasure.set(Float.valueOf(p), unitCode);
                            }
                            else if (name.compareTo("height") == 0) {
                                this.groupBox.heightMeasure.set(Float.valueOf(p), unitCode);
                            }
                            else if (name.compareTo("margin-left") == 0) {
                                this.groupBox.marginLeftMeasure.set(Float.valueOf(p), unitCode);
                            }
                            else if (name.compareTo("margin-top") == 0) {
                                this.groupBox.marginTopMeasure.set(Float.valueOf(p), unitCode);
                            }
                        }
                    }
                }
            }
            else if (attName.compareTo("coordorigin") == 0 || attName.compareTo("coordsize") == 0) {
                // Both attributes take "x,y"; for example, coordsize "1000,500" gives coordSizeX
                // 1000 and coordSizeY 500. Any other count of parts leaves the fields at 0, and a
                // non-integer part throws NumberFormatException to startElement.
                final String[] parts = attVal.split(",");
                if (parts == null || parts.length != 2) {
                    continue;
                }
                if (attName.compareTo("coordorigin") == 0) {
                    this.groupBox.coordOriginX = Integer.valueOf(parts[0]);
                    this.groupBox.coordOriginY = Integer.valueOf(parts[1]);
                }
                else {
                    this.groupBox.coordSizeX = Integer.valueOf(parts[0]);
                    this.groupBox.coordSizeY = Integer.valueOf(parts[1]);
                }
            }
        }
    }
    
    /**
     * Lookups use the empty namespace; an absent attribute becomes null and clears the value left
     * by an earlier element.
     */
    private void readShapeAttributes(final Attributes atts) {
        this.styleAttr = atts.getValue("", "style");
        this.strokedAttr = atts.getValue("", "stroked");
        this.strokeColorAttr = atts.getValue("", "strokecolor");
        this.strokeWeightAttr = atts.getValue("", "strokeweight");
    }
    
    /**
     * Any id other than 1150 or 1152 throws, but startElement only calls this for those two.
     */
    private void applyShapeProperties(final int localname, final Attributes atts) {
        boolean shape;
        if (localname == 1150) {
            shape = true;
        }
        else {
            if (localname != 1152) {
                throw new IllegalStateException("Unexpected element ID");
            }
            shape = false;
        }
        if (shape) {
            // For 1150, fitMode comes from the element's own style attribute, not from the stored
            // styleAttr: it is 1 if the style contains any keyword from fitShapeToTextFlags, and 0
            // otherwise.
            final String style = atts.getValue("", "style");
            boolean fitShapeToText = false;
            if (style != null) {
                for (int i = 0; i < OoxmlValues.BoolParser.ShapeFlagKeywords.fitShapeToTextFlags.length; ++i) {
                    if (style.contains(OoxmlValues.BoolParser.ShapeFlagKeywords.fitShapeToTextFlags[i])) {
                        fitShapeToText = true;
                        break;
                    }
                }
            }
            this.currentShape.setFitMode(fitShapeToText ? (byte)1 : 0);
            final String inset = atts.getValue("", "inset");
            if (inset != null) {
                final String[] insets = inset.split(",");
                this.applyInsets(insets);
            }
        }
        else {
            // For 1152, the name is the id attribute in the relationships namespace, and kind is
            // set to 1 whether or not that id is present.
            final String imgRefId = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            if (imgRefId != null) {
                this.currentShape.setName(imgRefId);
            }
            this.currentShape.setKind((byte)1);
        }
        // Size and position come from the stored style of the preceding attribute element; both
        // methods read groupBox as it stands when the shape starts.
        if (this.styleAttr != null) {
            final String[] styleProperties = this.styleAttr.split(";");
            this.applyShapeStyles(styleProperties);
            this.applyPositionStyles(shape, styleProperties);
        }
        boolean stroked = true;
        // When "stroked" parses as false, the outline is disabled, and stroke color
        // and weight are then ignored.
        if (this.strokedAttr != null && !BoolParser.parseBoolean(this.strokedAttr)) {
            stroked = false;
        }
        this.currentShape.setEnabled(stroked);
        if (stroked) {
            // The stroke color is stored through setOrder as the packed RGB int from parseColor.
            if (this.strokeColorAttr != null) {
                this.currentShape.setOrder(parseColor(this.strokeColorAttr));
            }
            if (this.strokeWeightAttr != null) {
                // Stroke weight defaults to unit code 9 when there is no suffix, unlike the 10
                // used for sizes; "2pt" gives 2 with the suffix's code, and a non-number throws
                // NumberFormatException to startElement.
                String p = this.strokeWeightAttr;
                byte unitCode = 9;
                final int unitIdx = XmlUtils.indexOfUnit(this.strokeWeightAttr);
                if (unitIdx != -1) {
                    p = this.strokeWeightAttr.substring(0, unitIdx);
                    unitCode = XmlUtils.getUnitCode(this.strokeWeightAttr, unitIdx, (byte)9);
                }
                this.currentShape.setStrokeWeight(new Measures.HorizontalMeasure(Float.parseFloat(p), unitCode));
            }
        }
        // Crop values are read for both element kinds and stored as top to biasX, bottom to biasY,
        // left to ratioY and right to ratioX; missing ones become 0.
        final float cTop = parseCrop(atts.getValue("", "croptop"));
        final float cBottom = parseCrop(atts.getValue("", "cropbottom"));
        final float cLeft = parseCrop(atts.getValue("", "cropleft"));
        final float cRight = parseCrop(atts.getValue("", "cropright"));
        this.currentShape.biasX = cTop;
        this.currentShape.biasY = cBottom;
        this.currentShape.ratioY = cLeft;
        this.currentShape.ratioX = cRight;
    }
    
    // Crop fraction: 'f' suffix is in 1/65536, '%' in percent, plain digits in 1/100000; capped at 1.
    static float parseCrop(final String value) {
        // Examples: "6554f" gives 6554/65536, about 0.1; "10%" gives 0.1; "10000" gives 0.1;
        // "150%" gives 1.5, capped to 1.0.
        float res = 0.0f;
        if (value != null) {
            final int size = value.length();
            if (size > 0) {
                try {
                    final char lastChar = value.charAt(size - 1);
                    if (lastChar == 'f') {
                        res = Float.valueOf(value.substring(0, size - 1)) / 65536.0f;
                    }
                    else if (lastChar == '%') {
                        res = Float.valueOf(value.substring(0, size - 1)) / 100.0f;
                    }
                    else if (lastChar >= '0' && lastChar <= '9') {
                        res = Float.valueOf(value.substring(0, size)) / 100000.0f;
                    }
                    res = Math.min(1.0f, res);
                }
                catch (NumberFormatException ex) {
                    LogFacade.debug("Could not parse crop value");
                }
            }
        }
        return res;
    }
    
    /**
     * Returns a packed RGB int: "#ff0000" parses as hex to 16711680. Text after the first space
     * (char 32) is dropped, so "red [10]" matches "Red" ignoring case. Unknown names and
     * unparsable hex give 0, the same as Black.
     */
    private static int parseColor(final String colorRepr) {
        int res = 0;
        if (colorRepr.charAt(0) == '#') {
            try {
                res = Integer.parseInt(colorRepr.substring(1), 16);
            }
            catch (NumberFormatException e) {
                LogFacade.logException(e);
            }
        }
        else {
            String colorName = colorRepr;
            final int spaceIdx = colorRepr.indexOf(32);
            if (spaceIdx != -1) {
                colorName = colorRepr.substring(0, spaceIdx);
            }
            if (colorName.compareToIgnoreCase("Black") == 0) {
                res = 0;
            }
            else if (colorName.compareToIgnoreCase("Green") == 0) {
                res = 32768;
            }
            else if (colorName.compareToIgnoreCase("Red") == 0) {
                res = 16711680;
            }
            else if (colorName.compareToIgnoreCase("Yellow") == 0) {
                res = 16776960;
            }
            else if (colorName.compareToIgnoreCase("Blue") == 0) {
                res = 255;
            }
            else if (colorName.compareToIgnoreCase("White") == 0) {
                res = 16777215;
            }
            else if (colorName.compareToIgnoreCase("Silver") == 0) {
                res = 12632256;
            }
            else if (colorName.compareToIgnoreCase("Gray") == 0) {
                res = 8421504;
            }
            else if (colorName.compareToIgnoreCase("Maroon") == 0) {
                res = 8388608;
            }
            else if (colorName.compareToIgnoreCase("Purple") == 0) {
                res = 8388736;
            }
            else if (colorName.compareToIgnoreCase("Fuchsia") == 0) {
                res = 16711935;
            }
            else if (colorName.compareToIgnoreCase("Lime") == 0) {
                res = 65280;
            }
            else if (colorName.compareToIgnoreCase("Olive") == 0) {
                res = 8421376;
            }
            else if (colorName.compareToIgnoreCase("Navy") == 0) {
                res = 128;
            }
            else if (colorName.compareToIgnoreCase("Teal") == 0) {
                res = 32896;
            }
            else if (colorName.compareToIgnoreCase("Aqua") == 0) {
                res = 65535;
            }
        }
        return res;
    }
    
    /**
     * Only the type attribute counts: none, square, through, tight and topAndBottom map to
     * layoutKind 0 to 4, and any other value leaves layoutKind unchanged.
     */
    private void readWrapType(final Attributes atts) {
        for (int i = 0; i < atts.getLength(); ++i) {
            final String attName = atts.getLocalName(i);
            final String attVal = atts.getValue(i);
            if (attName.compareTo("type") == 0) {
                if (attVal.compareTo("none") == 0) {
                    this.currentShape.layoutKind = 0;
                }
                else if (attVal.compareTo("square") == 0) {
                    this.currentShape.layoutKind = 1;
                }
                else if (attVal.compareTo("through") == 0) {
                    this.currentShape.layoutKind = 2;
                }
                else if (attVal.compareTo("tight") == 0) {
                    this.currentShape.layoutKind = 3;
                }
                else {
                    if (attVal.compareTo("topAndBottom") != 0) {
                        continue;
                    }
                    this.currentShape.layoutKind = 4;
                }
            }
        }
    }
    
    /**
     * Collects width, height, percentages and relative anchors from all pairs before applying any,
     * so a later duplicate pair overrides an earlier one; Integer.MIN_VALUE marks that no
     * percentage was seen.
     */
    private void applyShapeStyles(final String[] stylePairs) {
        Measures.HorizontalMeasure widthMeasure = null;
        Measures.VerticalMeasure heightMeasure = null;
        int widthPercent = Integer.MIN_VALUE;
        int heightPercent = Integer.MIN_VALUE;
        byte wRel = this.currentShape.widthRelative;
        byte hRel = this.currentShape.heightRelative;
        for (int i = 0; i < stylePairs.length; ++i) {
            final int sepIdx = stylePairs[i].lastIndexOf(58);
            if (sepIdx == -1) {
                LogFacade.trace("No separator found in shape child element's style!");
            }
            else {
                final String name = stylePairs[i].substring(0, sepIdx);
                final String val = stylePairs[i].substring(sepIdx + 1);
                if (name.compareTo("width") == 0 || name.compareTo("height") == 0) {
                    byte unitCode = 10;
                    final int unitIdx = XmlUtils.indexOfUnit(val);
                    String p;
                    if (unitIdx != -1) {
                        p = val.substring(0, unitIdx);
                        unitCode = XmlUtils.getUnitCode(val, unitIdx, (byte)10);
                    }
                    else {
                        p = val;
                    }
                    final float mVal = Float.valueOf(p);
                    if (name.compareTo("width") == 0) {
                        widthMeasure = Measures.HorizontalMeasure.of(mVal, unitCode);
                    }
                    else if (name.compareTo("height") == 0) {
                        heightMeasure = Measures.VerticalMeasure.of(mVal, unitCode);
                    }
                }
                else if (name.compareTo("mso-width-percent") == 0) {
                    // The style value is divided by 10 with integer truncation: "1000" gives 100
                    // and "15" gives 1.
                    widthPercent = Integer.valueOf(val) / 10;
                }
                else if (name.compareTo("mso-height-percent") == 0) {
                    heightPercent = Integer.valueOf(val) / 10;
                }
                else if (name.compareTo("mso-width-relative") == 0 || name.compareTo("mso-height-relative") == 0) {
                    // Unrecognized values fall back to 6, the same as "page", instead of keeping
                    // the current anchor as parseRelativeAnchor does, and "char" and "line" are
                    // not accepted here.
                    byte rel = 6;
                    if (val.compareTo("page") == 0) {
                        rel = 6;
                    }
                    else if (val.compareTo("margin") == 0) {
                        rel = 1;
                    }
                    else if (val.compareTo("outer-margin-area") == 0) {
                        rel = 5;
                    }
                    else if (val.compareTo("inner-margin-area") == 0) {
                        rel = 4;
                    }
                    else if (val.compareTo("top-margin-area") == 0) {
                        rel = 10;
                    }
                    else if (val.compareTo("bottom-margin-area") == 0) {
                        rel = 11;
                    }
                    else if (val.compareTo("left-margin-area") == 0) {
                        rel = 2;
                    }
                    else if (val.compareTo("right-margin-area") == 0) {
                        rel = 3;
                    }
                    if (name.compareTo("mso-width-relative") == 0) {
                        wRel = rel;
                    }
                    else {
                        hRel = rel;
                    }
                }
            }
        }
        // Outside a group, a percentage wins over an absolute size and is stored with unit code 2;
        // for example, width:100pt with mso-width-percent:500 sets width 50 with code 2.
        if (this.groupBox == null) {
            this.currentShape.widthRelative = wRel;
            this.currentShape.heightRelative = hRel;
            if (widthPercent != Integer.MIN_VALUE) {
                this.currentShape.setWidth(new Measures.HorizontalMeasure(widthPercent, (byte)2));
            }
            else if (widthMeasure != null) {
                this.currentShape.setWidth(widthMeasure);
            }
            if (heightPercent != Integer.MIN_VALUE) {
                this.currentShape.setHeight(new Measures.VerticalMeasure(heightPercent, (byte)2));
            }
            else if (heightMeasure != null) {
                this.currentShape.setHeight(heightMeasure);
            }
        }
        else {
            // Inside a group, percentages and relative anchors are dropped, and absolute sizes are
            // scaled through the group's coordinate size before being set.
            if (widthMeasure != null) {
                this.groupBox.scaleHorizontalMeasure(widthMeasure);
                this.currentShape.setWidth(widthMeasure);
            }
            if (heightMeasure != null) {
                this.groupBox.scaleVerticalMeasure(heightMeasure);
                this.currentShape.setHeight(heightMeasure);
            }
        }
    }
    
    private void applyPositionStyles(final boolean isShape, final String[] stylePairs) {
        // hPos and vPos start from the shape's stored values, so a nonzero stored alignment takes
        // priority over absolute offsets below.
        byte hPos = this.currentShape.horizontalPosition;
        byte vPos = this.currentShape.verticalPosition;
        // The anchors are reset to 0 and 7 before parsing, so only this style's relative keys
        // decide them.
        this.currentShape.horizontalRelative = 0;
        this.currentShape.verticalRelative = 7;
        // State is 2 for a 1150 shape and 0 otherwise, and any position value other than "static"
        // raises it to 3 or 1.
        this.currentShape.setState(isShape ? (byte)2 : (byte)0);
        byte hRel = this.currentShape.horizontalRelative;
        byte vRel = this.currentShape.verticalRelative;
        int percentLeft = Integer.MIN_VALUE;
        int percentTop = Integer.MIN_VALUE;
        Measures.VerticalMeasure yMeasure = null;
        Measures.HorizontalMeasure xMeasure = null;
        for (int i = 0; i < stylePairs.length; ++i) {
            final int sepIdx = stylePairs[i].lastIndexOf(58);
            if (sepIdx == -1) {
                LogFacade.trace("No separator found in the style!");
            }
            else {
                final String name = stylePairs[i].substring(0, sepIdx);
                final String val = stylePairs[i].substring(sepIdx + 1);
                if (name.compareTo("position") == 0 && val.compareTo("static") != 0) {
                    this.currentShape.setState(isShape ? (byte)3 : (byte)1);
                }
                else if (name.compareTo("margin-left") == 0 || name.compareTo("margin-top") == 0 || name.compareTo("left") == 0 || name.compareTo("top") == 0) {
                    byte unitCode = 10;
                    final int unitIdx = XmlUtils.indexOfUnit(val);
                    String p;
                    if (unitIdx != -1) {
                        p = val.substring(0, unitIdx);
                        unitCode = XmlUtils.getUnitCode(val, unitIdx, (byte)10);
                    }
                    else {
                        p = val;
                    }
                    final float mVal = Float.valueOf(p);
                    // "left" and "margin-left" feed the same offset, so whichever comes later in
                    // the style wins; the same holds for top.
                    if (name.compareTo("margin-left") == 0 || name.compareTo("left") == 0) {
                        xMeasure = Measures.HorizontalMeasure.of(mVal, unitCode);
                    }
                    else if (name.compareTo("margin-top") == 0 || name.compareTo("top") == 0) {
                        yMeasure = Measures.VerticalMeasure.of(mVal, unitCode);
                    }
                }
                else {
                    if (name.compareTo("mso-position-horizontal") == 0) {
                        if (val.compareTo("left") == 0) {
                            hPos = 6;
                        }
                        else if (val.compareTo("center") == 0) {
                            hPos = 3;
                        }
                        else if (val.compareTo("right") == 0) {
                            hPos = 7;
                        }
                        else if (val.compareTo("inside") == 0) {
                            hPos = 4;
                        }
                        else if (val.compareTo("outside") == 0) {
                            hPos = 5;
                        }
                    }
                    else if (name.compareTo("mso-position-vertical") == 0) {
                        if (val.compareTo("top") == 0) {
                            vPos = 1;
                        }
                        else if (val.compareTo("center") == 0) {
                            vPos = 3;
                        }
                        else if (val.compareTo("bottom") == 0) {
                            vPos = 2;
                        }
                        else if (val.compareTo("inside") == 0) {
                            vPos = 4;
                        }
                        else if (val.compareTo("outside") == 0) {
                            vPos = 5;
                        }
                    }
                    else if (name.compareTo("mso-left-percent") == 0) {
                        // Same integer division by 10 as the size percentages.
                        percentLeft = Integer.valueOf(val) / 10;
                    }
                    else if (name.compareTo("mso-top-percent") == 0) {
                        percentTop = Integer.valueOf(val) / 10;
                    }
                    else if (name.compareTo("mso-position-horizontal-relative") == 0) {
                        hRel = parseRelativeAnchor(val, hRel);
                    }
                    else if (name.compareTo("mso-position-vertical-relative") == 0) {
                        vRel = parseRelativeAnchor(val, vRel);
                    }
                    else {
                        if (name.compareTo("rotation") != 0) {
                            continue;
                        }
                        // Rotation must be an integer; a fractional value such as "45.5" is logged
                        // and skipped without abandoning the other pairs.
                        try {
                            this.currentShape.setRotation(Integer.valueOf(val));
                        }
                        catch (NumberFormatException e) {
                            LogFacade.logException(e);
                        }
                    }
                }
            }
        }
        // Outside a group, each axis applies only the first present of: percentage offset, named
        // alignment (a nonzero hPos or vPos), absolute offset. For example, left:10pt with
        // mso-position-horizontal:center sets horizontalPosition 3 and ignores the 10pt.
        if (this.groupBox == null) {
            this.currentShape.horizontalRelative = hRel;
            this.currentShape.verticalRelative = vRel;
            if (percentLeft != Integer.MIN_VALUE) {
                this.currentShape.setLeft(new Measures.HorizontalMeasure(percentLeft, (byte)2));
            }
            else if (hPos != 0) {
                this.currentShape.horizontalPosition = hPos;
            }
            else if (xMeasure != null) {
                this.currentShape.setLeft(xMeasure);
            }
            if (percentTop != Integer.MIN_VALUE) {
                this.currentShape.setTop(new Measures.VerticalMeasure(percentTop, (byte)2));
            }
            else if (vPos != 0) {
                this.currentShape.verticalPosition = vPos;
            }
            else if (yMeasure != null) {
                this.currentShape.setTop(yMeasure);
            }
        }
        else {
            // Inside a group box, the anchors come from the group, and named alignments and
            // percent offsets are ignored. The given offsets are mapped through the group.
            this.currentShape.horizontalRelative = this.groupBox.horizontalRelative;
            this.currentShape.verticalRelative = this.groupBox.verticalRelative;
            if (xMeasure != null) {
                this.groupBox.adjustHorizontalMeasure(xMeasure);
                this.currentShape.setLeft(xMeasure);
            }
            if (yMeasure != null) {
                this.groupBox.adjustVerticalMeasure(yMeasure);
                this.currentShape.setTop(yMeasure);
            }
        }
    }
    
    /**
     * The index selects the side: 0 left, 1 top, 2 right, 3 bottom. Entries past the fourth are
     * parsed but not stored, and empty entries skip their side, so ",0.05in" sets only top. Every
     * side is built as a HorizontalMeasure.
     */
    private void applyInsets(final String[] insets) {
        for (int i = 0, n = insets.length; i < n; ++i) {
            String p = insets[i];
            if (p != null) {
                if (p.length() > 0) {
                    final int mUnitIdx = XmlUtils.indexOfUnit(p);
                    byte mUnitCode = 10;
                    if (mUnitIdx != -1) {
                        p = p.substring(0, mUnitIdx);
                        // The unit is read from the untouched insets[i], because p has already
                        // been cut down to the number.
                        mUnitCode = XmlUtils.getUnitCode(insets[i], mUnitIdx, (byte)10);
                    }
                    try {
                        final Measures.HorizontalMeasure mObj = Measures.HorizontalMeasure.of(Float.valueOf(p), mUnitCode);
                        if (i == 0) {
                            this.currentShape.setInsetLeft(mObj);
                        }
                        else if (i == 1) {
                            this.currentShape.setInsetTop(mObj);
                        }
                        else if (i == 2) {
                            this.currentShape.setInsetRight(mObj);
                        }
                        else if (i == 3) {
                            this.currentShape.setInsetBottom(mObj);
                        }
                    }
                    catch (NumberFormatException e) {
                        // A bad number drops only that side; the other insets still apply.
                        LogFacade.logException(e);
                    }
                }
            }
        }
    }
    
    /**
     * Unknown values return curVal unchanged; besides the values applyShapeStyles accepts, this
     * also maps "char" to 8 and "line" to 9.
     */
    private static byte parseRelativeAnchor(final String relStyle, final byte curVal) {
        byte ret = curVal;
        if (relStyle.compareTo("page") == 0) {
            ret = 6;
        }
        else if (relStyle.compareTo("margin") == 0) {
            ret = 1;
        }
        else if (relStyle.compareTo("char") == 0) {
            ret = 8;
        }
        else if (relStyle.compareTo("line") == 0) {
            ret = 9;
        }
        else if (relStyle.compareTo("outer-margin-area") == 0) {
            ret = 5;
        }
        else if (relStyle.compareTo("inner-margin-area") == 0) {
            ret = 4;
        }
        else if (relStyle.compareTo("top-margin-area") == 0) {
            ret = 10;
        }
        else if (relStyle.compareTo("bottom-margin-area") == 0) {
            ret = 11;
        }
        else if (relStyle.compareTo("left-margin-area") == 0) {
            ret = 2;
        }
        else if (relStyle.compareTo("right-margin-area") == 0) {
            ret = 3;
        }
        return ret;
    }
    
    /**
     * Maps child coordinates given in the group's coordorigin/coordsize space onto the group's
     * width, height and margins. readGroupBoxStyle writes the fields, and the shape style methods
     * read them.
     */
    final class GroupBoxContext
    {
        public final Measures.HorizontalMeasure widthMeasure;
        public final Measures.VerticalMeasure heightMeasure;
        public final Measures.HorizontalMeasure marginLeftMeasure;
        public final Measures.VerticalMeasure marginTopMeasure;
        public byte horizontalRelative;
        public byte verticalRelative;
        public int coordOriginX;
        public int coordOriginY;
        public int coordSizeX;
        public int coordSizeY;
        
        private GroupBoxContext() {
            // Measures are built with unit code 10, and the anchors default to 0 and 7, the same
            // defaults applyPositionStyles sets on a shape.
            this.widthMeasure = Measures.HorizontalMeasure.ofUnit(0, (byte)10);
            this.heightMeasure = Measures.VerticalMeasure.ofUnit((byte)10);
            this.marginLeftMeasure = Measures.HorizontalMeasure.ofUnit(0, (byte)10);
            this.marginTopMeasure = Measures.VerticalMeasure.ofUnit((byte)10);
            this.horizontalRelative = 0;
            this.verticalRelative = 7;
        }
        
        // Maps a child position from group coordinates to the group's own units.
        public final void adjustHorizontalMeasure(final Measures.HorizontalMeasure m) {
            // Computes (length − coordOriginX) ÷ coordSizeX × group width + left margin, truncates
            // the result to a long, and stores it in the group width's unit.
            final long relativePos = (long)((m.length - this.coordOriginX) / this.coordSizeX * this.widthMeasure.length + this.marginLeftMeasure.length);
            m.setValue(relativePos, this.widthMeasure.unit);
        }
        
        public final void adjustVerticalMeasure(final Measures.VerticalMeasure m) {
            // Same mapping as the horizontal case, using the origin, size, height and top margin
            // of the vertical axis.
            final long relativePos = (long)((m.length - this.coordOriginY) / this.coordSizeY * this.heightMeasure.length + this.marginTopMeasure.length);
            m.setValue(relativePos, this.heightMeasure.unit);
        }
        
        // Maps a child size from group coordinates to the group's own units.
        public final void scaleHorizontalMeasure(final Measures.HorizontalMeasure m) {
            // Sizes ignore origin and margin: length ÷ coordSizeX × group width, truncated to a
            // long and stored in the width's unit.
            final long relativePos = (long)(m.length / this.coordSizeX * this.widthMeasure.length);
            m.setValue(relativePos, this.widthMeasure.unit);
        }
        
        public final void scaleVerticalMeasure(final Measures.VerticalMeasure m) {
            final long relativePos = (long)(m.length / this.coordSizeY * this.heightMeasure.length);
            m.setValue(relativePos, this.heightMeasure.unit);
        }
    }
}
