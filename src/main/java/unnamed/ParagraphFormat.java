/*
 * Resolves the effective formatting of one paragraph by layering property deltas in a fixed order:
 * the sheet-wide paragraph deltas, the paragraph properties of the enclosing table style, the
 * named paragraph style chain from StyleResolver, then the paragraph's own deltas. Each layer goes
 * through applyDeltas, which overwrites scalar fields, edits the tab-stop list and then clears
 * conflicting ruler markers through resetUnsetFlags. The getters read the resolved state, treat
 * 32768 as unset for the eight ruler markers, and let an Alt value override its plain counterpart.
 */
package unnamed;

import java.util.Iterator;

import unnamed.StyleDefinitions.StyleProperties;

public final class ParagraphFormat extends StyleResolver {

    private int startIndent;
    private int endIndent;
    private int startIndentBase;
    private int endIndentBase;
    /**
     * Bit mask of which ruler markers the current applyDeltas call set; it is cleared at the start
     * of every call, so resetUnsetFlags reacts to one layer's markers only.
     */
    private byte setFlags; // 1,2,4,8,16,32,64,128

    /**
     * Taken from the update's index; getNumId reports 0 as -1, and 0 also turns off applyDirect
     * for the inherited layers.
     */
    private int numId = -1;
    private byte numLevel = -1;
    private int alignment = 0;
    private int keepLines = 0;
    private int keepNext  = 0;
    /**
     * Values before any layer applies: line spacing 240, the other scalars 0, the numbering fields
     * -1.
     */
    private int lineSpacing = 240;
    private int spaceAfter = 0;
    private int pageBreakBefore = 0;
    public  int keepTogether = 0;

    // Ruler markers
    private final PositionList tabStops = new PositionList();
    /**
     * 32768 means unset; the getters fall back to 0 for it and prefer the Alt field whenever that
     * one is set.
     */
    private int tabLeft     = 32768;
    private int tabLeftAlt  = 32768;
    private int tabRight    = 32768;
    private int tabRightAlt = 32768;
    private int rightTab    = 32768;
    private int rightTabAlt = 32768;
    private int bottomTab   = 32768;
    private int bottomTabAlt= 32768;
    /**
     * When false, delta types 12 to 19 are ignored, so ruler markers from inherited layers are
     * dropped; the constructor sets it false when numId is 0 and sets it back to true before the
     * paragraph's own deltas.
     */
    private boolean applyDirect = true;

    /**
     * Combined with each marker position through Geometry.makePixels to form tab-stop keys.
     */
    private final int paragraphIndex;
    private final String styleName;


    public ParagraphFormat(int idx, ParseState update, StyleProperties firstSection, StyleSheet style)
                    throws IllegalArgumentException {
        super(style);
        // update supplies the numbering index, level and style name, so it cannot be null.
        if (update == null) throw new IllegalArgumentException("Paragraph deltas is null");

        numId = update.getIndex();
        numLevel = update.getType();
        paragraphIndex = idx;

        styleName = update.styleName;

        applyDirect = numId != 0;

        // Order matters: later layers overwrite earlier ones, so the paragraph's own deltas,
        // applied last, take precedence.
        applyDeltas(style.getParagraphDeltas());

        // Paragraph properties of the enclosing table style
        if (firstSection != null) {
            // findStyle searches only table-type (3) entries, so only a table style can match
            // here.
            StyleEntry sect = findStyle(firstSection.styleName);
            if (sect != null) {
                applyDeltas(sect.paragraphProps);
            }
        }

        // Falls back to the default paragraph style when the name is null or unknown, and applies
        // the whole parent chain root first.
        applyStyleByName(update.styleName, (byte) 1);

        // Ruler markers in the paragraph's own deltas always apply, whatever numId is.
        applyDirect = true;
        applyDeltas(update);
    }

    /**
     * Called by StyleResolver for each entry of the resolved chain; only paragraph entries (type
     * 1) are accepted.
     */
    @Override
    protected final void applyStyle(StyleEntry style) {
        if (style.type != 1) {
            throw new IllegalArgumentException("Expecting paragraph style type");
        } else {
            applyDeltas(style.paragraphProps);
        }
    }

    /**
     * Walks one layer's deltas in order: TypedValue2 entries set the field chosen by their type (1
     * to 19, other types ignored), PositionedMarker entries add or remove tab stops, and anything
     * else is skipped. A null layer leaves all state unchanged.
     */
    public final void applyDeltas(ParseState deltas) {
        if (deltas == null) return;
        // Reset per layer, so the conflict clearing below reacts only to markers this layer set;
        // values from earlier layers stay unless cleared.
        setFlags = 0;
        Iterator<?> iterator = deltas.iterator();
        while (iterator.hasNext()) {
            Object delta = iterator.next();
            Class<?> dType = delta.getClass();
            // Exact class comparison, so subclasses of TypedValue2 are skipped rather than
            // applied.
            if (dType == TypedValue2.class) {
                TypedValue2 val = (TypedValue2) delta;

                switch (val.type) {
                    case 1:
                        alignment = val.value;
                        break;
                    case 2:
                        lineSpacing = val.value;
                        break;
                    case 3:
                        spaceAfter = val.value;
                        break;
                    case 4:
                        startIndentBase = val.value;
                        break;
                    case 5:
                        endIndentBase = val.value;
                        break;
                    case 6:
                        keepNext = val.value;
                        break;
                    case 7:
                        startIndent = val.value;
                        break;
                    case 8:
                        endIndent = val.value;
                        break;
                    case 9:
                        keepLines = val.value;
                        break;
                    case 10:
                        pageBreakBefore = val.value;
                        break;
                    case 11:
                        keepTogether = val.value;
                        break;
                    case 12:
                        // Types 12 to 19 apply only when applyDirect is true, and each records its
                        // own bit in setFlags.
                        if (applyDirect) {
                            tabLeft = val.value;
                            setFlags |= 1;
                        }
                        break;
                    case 13:
                        if (applyDirect) {
                            tabLeftAlt = val.value;
                            setFlags |= 2;
                        }
                        break;
                    case 14:
                        if (applyDirect) {
                            tabRight = val.value;
                            setFlags |= 4;
                        }
                        break;
                    case 15:
                        if (applyDirect) {
                            tabRightAlt = val.value;
                            setFlags |= 8;
                        }
                        break;
                    case 16:
                        if (applyDirect) {
                            rightTab = val.value;
                            setFlags |= 16;
                        }
                        break;
                    case 17:
                        if (applyDirect) {
                            rightTabAlt = val.value;
                            setFlags |= 32;
                        }
                        break;
                    case 18:
                        if (applyDirect) {
                            bottomTab = val.value;
                            setFlags |= 64;
                        }
                        break;
                    case 19:
                        if (applyDirect) {
                            bottomTabAlt = val.value;
                            setFlags |= 128;
                        }
                        break;
                }
                continue;
            } else if (dType == PositionedMarker.class) {

                PositionedMarker marker = (PositionedMarker) delta;
                int pos = marker.getPos();
                // Type 4 removes the stop at this position, if one exists, instead of adding one;
                // a type-4 marker at a position with no stop does nothing.
                if (marker.getType() == 4) {
                    int existingPos = tabStops.indexOfPosition(Geometry.makePixels(paragraphIndex, pos));
                    if (existingPos != -1) {
                        tabStops.remove(existingPos);
                    }
                    continue;
                }

                // Other types insert a new stop keyed by paragraph index and position, with kind
                // and sub-kind mapped through MarkerCodes.
                Marker rm = new Marker(Geometry.makePixels(paragraphIndex, pos), MarkerCodes.toKind(
                                marker.getType()), MarkerCodes.toSubKind(marker.getFlags()), true);
                tabStops.insert(rm);

            } // end marker
        }
        // Runs after the whole layer, so it sees every marker bit this layer set.
        resetUnsetFlags();
    }

    /**
     * Clears ruler markers that conflict with those set in the current layer. Example: a layer
     * setting tabLeft (bit 1) but not tabLeftAlt clears tabLeftAlt, so getTabLeft returns the new
     * tabLeft instead of an older Alt override; if both are set, tabLeft is cleared and the Alt
     * value wins.
     */
    private void resetUnsetFlags() {

        boolean hasLeft = (setFlags & 1) == 1;
        boolean hasLeftAlt = (setFlags & 2) == 2;

        boolean hasRightAlt = (setFlags & 8) == 8;
        boolean hasRight = (setFlags & 4) == 4;

        boolean rightTabDefined = (setFlags & 16) == 16;
        boolean rightTabAltDefined = (setFlags & 32) == 32;

        boolean bottomTabDefined = (setFlags & 64) == 64;
        boolean bottomTabAltDefined = (setFlags & 128) == 128;

        if (hasLeft) {
            // Reset inversely related fields
            if (hasLeftAlt) tabLeft = 32768;
            else            tabLeftAlt = 32768;
        }

        if (hasRight) {
            if (hasRightAlt) tabRight = 32768;
            else             tabRightAlt = 32768;
        }

        // rightTab set alone keeps rightTab and clears the other three; with any of the others
        // also set, rightTab itself is cleared.
        if (rightTabDefined) {
            if (bottomTabDefined || bottomTabAltDefined || rightTabAltDefined) rightTab = 32768;
            if (!bottomTabDefined) bottomTab = 32768;
            if (!bottomTabAltDefined) bottomTabAlt = 32768;
            if (!rightTabAltDefined) rightTabAlt = 32768;
        }

        // Implicitly overwrites other values
        if (rightTabAltDefined) {
            rightTab = 32768;
            bottomTab = 32768;
            if (bottomTabAltDefined) rightTabAlt = 32768;
            else                            bottomTabAlt = 32768;
        }

        // Implicitly overwrites other values
        if (bottomTabDefined) {
            rightTab = 32768;
            if (bottomTabAltDefined || rightTabAltDefined) bottomTab = 32768;
            if (!bottomTabAltDefined) bottomTabAlt = 32768;
            if (!rightTabAltDefined)  rightTabAlt = 32768;

        }
        // bottomTabAlt takes precedence over the other three; for example, a layer setting all
        // four keeps only bottomTabAlt.
        if (bottomTabAltDefined) {
            rightTabAlt = 32768;
            bottomTab = 32768;
            rightTab = 32768;
        }
    }

    /**
     * An index of 0 is reported as -1, so 0 and -1 read the same to callers.
     */
    public final int getNumId() {
        return numId == 0 ? -1 : numId;
    }

    public final byte getNumLevel() {
        return numLevel;
    }

    /**
     * Narrowed to byte, so values outside the byte range wrap.
     */
    public final byte getAlignment() {
        return (byte) alignment;
    }

    public final int getLineSpacing() {
        return lineSpacing;
    }

    public final int getSpaceAfter() {
        return spaceAfter;
    }

    public final boolean hasBottomTab() {
        return bottomTabAlt != 32768;
    }

    /**
     * True when either the Alt or the plain bottom marker holds a value.
     */
    public final boolean hasBottomTabOrRight() {
        return hasBottomTab() || bottomTab != 32768;
    }

    /**
     * Alt value first, then the plain value, else 0; for example, bottomTabAlt unset and bottomTab
     * 120 give 120.
     */
    public final int getBottomTab() {
        int right = 0;
        if (hasBottomTab()) {
            right = bottomTabAlt;
        } else {
            right = (bottomTab != 32768) ? bottomTab : right;
        }
        return right;
    }

    public final boolean hasRightTab() {
        return rightTabAlt != 32768;
    }

    /**
     * Same precedence as getBottomTab: rightTabAlt, then rightTab, else 0.
     */
    public final int getRightTab() {
        int right = 0;
        if (hasRightTab()) {
            right = rightTabAlt;
        } else {
            right = (rightTab != 32768) ? rightTab : right;
        }
        return right;
    }

    public final boolean hasTabLeftAlt() {
        return tabLeftAlt != 32768;
    }

    /**
     * tabLeftAlt overrides tabLeft; with neither set the result is 0.
     */
    public final int getTabLeft() {
        int left = 0;
        if (hasTabLeftAlt()) {
            left = tabLeftAlt; // override
        } else {
            left = (tabLeft != 32768) ? tabLeft : left;
        }
        return left;
    }

    public final boolean hasTabRightAlt() {
        return tabRightAlt != 32768;
    }

    /**
     * tabRightAlt overrides tabRight; with neither set the result is 0.
     */
    public final int getTabRight() {
        int right = 0;
        if (hasTabRightAlt()) {
            right = tabRightAlt;
        } else {
            right = (tabRight != 32768) ? tabRight : right;
        }
        return right;
    }

    /**
     * true tests keepLines and false tests keepNext; only a value of exactly 1 counts.
     */
    public final boolean isKeepFlag(boolean start) {
        return start ? keepLines == 1 : keepNext == 1;
    }

    /**
     * true reads endIndent and false reads endIndentBase; only positive values count.
     * hasStartIndent pairs its fields the same way.
     */
    public final boolean hasEndIndent(boolean base) {
        return base ? endIndent > 0 : endIndentBase > 0;
    }

    public final boolean hasStartIndent(boolean base) {
        return base ? startIndent > 0 : startIndentBase > 0;
    }

    /**
     * Returns 0 when the matching keep flag is set (keepLines for true, keepNext for false).
     * Otherwise it returns the positive end indent of the chosen set, else its positive start
     * indent, else 0. For example, true with keepLines 0, endIndent 0 and startIndent 360 gives
     * 360.
     */
    public final int getIndent(boolean isBase) {
        int start = 0;
        if (!isKeepFlag(isBase)) {
            if (hasEndIndent(isBase)) {
                start = isBase ? endIndent : endIndentBase;
            } else if (hasStartIndent(isBase)) {
                start = isBase ? startIndent : startIndentBase;
            }
        }
        return start;
    }

    /**
     * Only the value 1 counts as a page break.
     */
    public final boolean isPageBreakBefore() {
        return pageBreakBefore == 1;
    }

    /**
     * Only the value 1 counts as keep-together.
     */
    public final boolean isKeepTogether() {
        return keepTogether == 1;
    }

    /**
     * Returns the live list, so a caller's edits change this format's tab stops.
     */
    public final PositionList getTabStops() {
        return tabStops;
    }

    public final String getStyleName() {
        return styleName;
    }
}
