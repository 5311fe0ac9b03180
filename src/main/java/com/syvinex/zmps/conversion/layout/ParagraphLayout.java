/*
 * Holds the layout state of one paragraph and the calculations that use it: tab stops, space
 * before and after, line widths and alignment offsets, border extents, and the moving of floating
 * shapes anchored to the paragraph. A LayoutContext supplies the current section, element, line
 * list and float vectors. The paragraph reads them and writes back positions, line counters and
 * anchor state. Tab stops live in three parallel 128-slot arrays: applyTabStops fills them,
 * computeTabOffsetWith scans them and restoreTabStops puts the saved copy back. computeTabPosition
 * can store a width and a LineMetrics, which getTabWidth and the next paragraph's call read later.
 * layoutParagraph starts the paragraph by moving the section position and creating currentLine,
 * which updateFromLine, shiftObjects and wrapFloats then use.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.Spaces;
import com.syvinex.zmps.conversion.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

// Layout state of a paragraph: tab stops, spacing, indents, borders and
// the handling of floating objects anchored to the paragraph.
public class ParagraphLayout
{
    public boolean lineFlag;
    public boolean widowControl;
    /**
     * Leader of the tab stop last chosen by computeTabOffsetWith; that method sets it to 0 at the
     * start of each call, so a stop reached through the indent or the default grid reports no
     * leader.
     */
    public int tabCount;
    double baseOffset;
    boolean hasFrame;
    FrameInfo frameInfo;
    boolean pendingUpdate;
    boolean useBeforeSpacing;
    public boolean hasFloat;
    /**
     * Used by computeTabOffsetWith as the indent edge of an outline paragraph whose topMargin is
     * 0, when it is positive.
     */
    public double lineHeight;
    /**
     * Set by layoutParagraph to the section's current position, when it is already non-null.
     * shiftObjects and updateFloatingObjects measure anchor movement and anchor range against it.
     */
    PointD lastPosition;
    /**
     * Metrics stored by computeTabPosition when its flag is set, or by setTabInfo. While this is
     * null, getTabWidth returns 0.
     */
    private LineMetrics tabInfo;
    /**
     * Matched against style.paragraphIndex of line items and leftIndex of anchors to pick out what
     * belongs to this paragraph.
     */
    public int paragraphIndex;
    public int pageIndex;
    public boolean pageBreakBefore = false;
    /**
     * When set, getSpaceBefore and getSpaceAfterLine return 0 and getTextIndent drops
     * bottomMargin.
     */
    public boolean suppressed = false;
    public boolean inTable = false;
    public int leftIndent = 0;
    public int rightIndent = 0;
    public int shadingType = 0;
    /**
     * Type of the tab stop last chosen by computeTabOffsetWith, and -1 after restoreTabStops. A
     * value of 1 or 2 makes the next call on the same line first move the position up to
     * lastTabPos; computeDecimalTab reads it the same way.
     */
    public int tabAlignment = -1;
    /**
     * Parallel arrays: slot n holds one stop's position, type and leader. The first tabStopCount
     * slots are explicit stops, and applyTabStops fills the rest with default stops.
     */
    public double[] tabPositions = new double[128];
    public int[] tabTypes = new int[128];
    public int[] tabLeaders = new int[128];

    // last tab position computed by computeTabOffsetWith
    public double lastTabPos = -1;

    /**
     * Positions added by addTabStop, boxed as Double; the copy constructor copies its elements
     * into a new list.
     */
    ArrayList tabStopList = null;
    /**
     * Must be set for shouldBreakBefore or isKeepWithNext to return true outside the
     * keep-with-next case.
     */
    public boolean widowOrphan = true;
    public boolean isOutline = false;
    /**
     * Together with isOutline, stops computeTabOffsetWith from treating the indent edge as an
     * implicit tab stop.
     */
    public boolean hangingIndent = false;
    public boolean relativeTabs = false;
    public boolean autoSpacing = true;
    public int startLine = -1;
    public int endLine = -1;
    /**
     * Border slots 0 to 3. computeLineStart reads slot 0 as the top border, 1 as the left and 3 as
     * the right, and getReal returning -1 means no border there. sameLayoutAs compares all four
     * slots.
     */
    public PropertySet borders = new PropertySet();
    /**
     * computeLineStart adds spaceBefore to the height it returns, moves the left extent out by
     * spaceAfter and moves the right extent out by spaceBelow.
     */
    public int spaceBefore = 0;
    public int spaceAfter = 0;
    public int spaceAbove = 0;
    public int spaceBelow = 0;
    /**
     * Chooses what layoutParagraph subtracts from leftPosition.y: spaceBefore when set, leftMargin
     * when clear.
     */
    public boolean adjustSpacing = true;
    /**
     * Number of saved explicit stops, or -1 when none are saved; restoreTabStops copies this many
     * entries back, so it must not be negative when that method runs.
     */
    int savedTabCount = -1;
    PointD savedPosition = null;
    /**
     * Created by layoutParagraph at the paragraph's start point. updateFromLine, shiftObjects and
     * wrapFloats read it, so they need layoutParagraph to have run first.
     */
    TextItem currentLine = null;
    public boolean keepTogetherFlag = false;
    /**
     * Set by layoutParagraph; shouldBreakBefore reads it together with keepWithNext.
     */
    public boolean layoutDone = false;
    /**
     * When set, computeAlignOffset adds the margin to the span instead of subtracting it.
     */
    public boolean reversed = false;
    boolean hasDropCap = false;
    boolean overflow = false;
    boolean autoHyphen = true;
    double offsetValue = 0;
    boolean allowSplit = true;
    boolean allowBreak = true;
    boolean allowMerge = true;
    /**
     * When clear, layoutParagraph always runs in passing mode and skips all position and border
     * changes.
     */
    public boolean honorLayout = true;
    public int extraIndent = 0;
    public int outlineLevel = -1;
    public boolean includeInToc = true;
    public boolean wrapText = true;
    boolean tabOverflow = false;
    /**
     * Count of explicit stops at the front of the tab arrays. findTabIndex and
     * computeTabOffsetWith scan only these.
     */
    public int tabStopCount;
    /**
     * Copy of the explicit stop positions that restoreTabStops copies back into tabPositions.
     */
    double[] savedTabPositions;
    public KinsokuRules lineBreaker;
    public boolean fixedWidth;
    public boolean isTabulated;
    public boolean isList;
    public int minWidth;
    /**
     * Encodes the spacing rule together with lineRule and fixedWidth, as getAlignmentType decodes
     * it. With lineRule positive, the value over 240 is a scale factor (360 gives 1.5). A negative
     * value is an exact size taken by its magnitude. A positive value with fixedWidth is a
     * minimum.
     */
    public int lineSpacing;
    /**
     * The methods below use the margins in roles other than their names suggest. leftMargin and
     * rightMargin give the default space before and after, and the percentages in
     * computeIndentOffset. topMargin and bottomMargin are horizontal indents in getTextIndent,
     * computeAlignOffset and computeTabOffsetWith.
     */
    public int leftMargin;
    public int rightMargin;
    public int topMargin;
    public int bottomMargin;
    public int firstLineIndent;
    public int shadingPattern;
    public int columnSpan;
    public int columnIndex;
    public int columnCount;
    public int maxLines;
    /**
     * Spacing of the default tab grid that follows the explicit stops; 0 or less turns the grid
     * off.
     */
    public int defaultTab;
    public boolean keepWithNext;
    public boolean keepLines;
    /**
     * Makes isBlocked report true, which stops shouldBreakBefore and isKeepWithNext from returning
     * true.
     */
    public boolean breakBlocked;
    public int spacingMode;
    public int textDirection;
    public boolean keepNext;
    public boolean keepLinesFlag;
    public int indentStart;
    public int indentEnd;
    public int indentHanging;
    public int indentFirst;
    public int indentLeftExtra;
    public int indentRightExtra;
    public boolean hasTabs;
    public int tabLevel;
    /** The paragraph's right indent (sprm DxaRight), in twips. */
    public int listLevel;
    /**
     * Set by computeLineStart: x is the outer left edge including half the left border.
     * layoutParagraph sets y from the page top.
     */
    public PointD leftPosition;
    PointD rightPosition;
    /**
     * A positive value selects proportional spacing, with lineSpacing / 240 as the factor.
     */
    public short lineRule;
    /**
     * restoreTabStops copies this value into defaultTab.
     */
    int spaceFlagA;
    short spaceFlagB;
    private int spaceFlagC;
    int spaceFlagD;
    private boolean flagB;
    private boolean flagC;
    private boolean flagD;
    /**
     * Tested by many branches below: 0 or less means off, 1 and 2 select the break rules in
     * shouldBreakBefore, and 3 or more allows isKeepWithNext. applyTo resets it to 0.
     */
    public int frameMode;
    public int frameWidth;
    /**
     * The result value saved by computeTabPosition when its flag is set. getTabWidth and the next
     * paragraph's computeTabPosition read it back through lastParagraph.
     */
    float frameHeight;
    /**
     * The context used by methods that take no context argument. The copy constructor shares the
     * same reference.
     */
    LayoutContext document;
    /** Horizontal alignment: 0 left, 1 centred, 2 right. */
    public int alignment;
    /** Lines are stretched to both margins. */
    public boolean justified;
    /** Lines laid out so far in this paragraph. */
    public int lineCount;
    /** Text past the right margin is cut instead of wrapped. */
    public boolean clipText;
    /** The last text laid out ended with a line feed. */
    public boolean endsWithLineFeed;
    /** A tab stop past the right margin is not used. */
    public boolean stopAtMargin;
    /** Paragraph shading: pattern colour and fill colour, as RGB. */
    public int shadingColor;
    public int shadingFill = 0xFFFFFF;
    /** Space before and after is chosen automatically. */
    public boolean autoSpaceBefore;
    public boolean autoSpaceAfter;
    /** Distance between the text and each border, in twips. */
    public int borderSpaceTop;
    public int borderSpaceLeft;
    public int borderSpaceBottom;
    public int borderSpaceRight;
    /** The paragraph continues the numbering of the numbered paragraph before it. */
    public boolean numberingContinued = true;
    /** Told of each line start and each item laid out in the paragraph, when set. */
    public LayoutObserver layoutObserver;

    /** Follows the text layout of a paragraph. */
    public interface LayoutObserver
    {
        /** Returns the x where the run's text starts on a line. */
        double adjustStartX(double x, String text, FontInfo run);

        void itemAdded(TextItem item);
    }

    /**
     * Allocates savedTabPositions, which has no initializer, and a new set of tab arrays and
     * line-break rules.
     */
    public ParagraphLayout()
    {
        tabStopCount = 0;
        tabPositions = new double[128];
        tabTypes = new int[128];
        tabLeaders = new int[128];
        savedTabCount = -1;
        savedTabPositions = new double[128];
        savedPosition = null;
        lineBreaker = new KinsokuRules();
    }

    /**
     * Copies a chosen set of fields. Arrays, points, borders, the tab list and the line-break
     * rules get their own copies, while document is shared. Fields not listed here, such as
     * paragraphIndex, lineHeight, lastPosition, currentLine, tabAlignment and lastTabPos, keep
     * their initial values.
     */
    public ParagraphLayout(ParagraphLayout source)
    {
        fixedWidth = source.fixedWidth;
        isTabulated = source.isTabulated;
        isList = source.isList;
        minWidth = source.minWidth;
        lineSpacing = source.lineSpacing;
        leftMargin = source.leftMargin;
        rightMargin = source.rightMargin;
        topMargin = source.topMargin;
        bottomMargin = source.bottomMargin;
        firstLineIndent = source.firstLineIndent;
        leftIndent = source.leftIndent;
        rightIndent = source.rightIndent;
        shadingType = source.shadingType;
        shadingPattern = source.shadingPattern;
        columnSpan = source.columnSpan;
        columnIndex = source.columnIndex;
        columnCount = source.columnCount;
        maxLines = source.maxLines;
        tabStopCount = source.tabStopCount;
        wrapText = source.wrapText;
        alignment = source.alignment;
        shadingColor = source.shadingColor;
        shadingFill = source.shadingFill;
        autoSpaceBefore = source.autoSpaceBefore;
        autoSpaceAfter = source.autoSpaceAfter;
        borderSpaceTop = source.borderSpaceTop;
        borderSpaceLeft = source.borderSpaceLeft;
        borderSpaceBottom = source.borderSpaceBottom;
        borderSpaceRight = source.borderSpaceRight;
        justified = source.justified;
        clipText = source.clipText;
        stopAtMargin = source.stopAtMargin;

        // A null source array makes tabPositions null, but tabTypes and tabLeaders then keep the
        // fresh arrays from their initializers. applyTabStops throws when tabPositions is null.
        if (source.tabPositions == null)
            tabPositions = null;

        else
        {
            tabPositions = new double[128];

            System.arraycopy(source.tabPositions, 0, tabPositions, 0, 128);

            tabTypes = new int[128];

            System.arraycopy(source.tabTypes, 0, tabTypes, 0, 128);

            tabLeaders = new int[128];

            System.arraycopy(source.tabLeaders, 0, tabLeaders, 0, 128);
        }

        defaultTab = source.defaultTab;
        keepWithNext = source.keepWithNext;
        keepLines = source.keepLines;
        breakBlocked = source.breakBlocked;
        spacingMode = source.spacingMode;
        textDirection = source.textDirection;
        widowOrphan = source.widowOrphan;
        keepNext = source.keepNext;
        keepLinesFlag = source.keepLinesFlag;

        indentStart = source.indentStart;
        indentEnd = source.indentEnd;
        indentHanging = source.indentHanging;
        indentFirst = source.indentFirst;
        indentLeftExtra = source.indentLeftExtra;
        indentRightExtra = source.indentRightExtra;
        hasTabs = source.hasTabs;
        startLine = source.startLine;
        endLine = source.endLine;
        tabLevel = source.tabLevel;
        listLevel = source.listLevel;

        if (source.leftPosition == null)
            leftPosition = null;

        else
            leftPosition = (PointD) source.leftPosition.copy();

        if (source.rightPosition == null)
            rightPosition = null;

        else
            rightPosition = (PointD) source.rightPosition.copy();

        // The source must have a non-null borders set.
        borders = source.borders.copy();

        spaceBefore = source.spaceBefore;
        spaceAfter = source.spaceAfter;
        spaceAbove = source.spaceAbove;
        spaceBelow = source.spaceBelow;

        lineRule = source.lineRule;

        savedTabCount = source.savedTabCount;

        // With no explicit stops in the source there is nothing to restore, so the saved count is
        // dropped to -1.
        if (tabStopCount <= 0)
            savedTabCount = -1;

        if (source.savedTabPositions == null)
            savedTabPositions = null;

        else
        {
            savedTabPositions = new double[128];

            System.arraycopy(
                    source.savedTabPositions, 0, savedTabPositions, 0, 128);
        }

        if (source.tabStopList == null)
            tabStopList = null;

        else
        {
            tabStopList = new ArrayList();

            PageLayout.copyElements(source.tabStopList, tabStopList);
        }

        spaceFlagA = source.spaceFlagA;
        spaceFlagB = source.spaceFlagB;
        spaceFlagC = source.spaceFlagC;
        spaceFlagD = source.spaceFlagD;
        flagB = source.flagB;
        flagC = source.flagC;
        flagD = source.flagD;

        frameMode = source.frameMode;
        frameWidth = source.frameWidth;
        frameHeight = source.frameHeight;
        pageBreakBefore = source.pageBreakBefore;
        inTable = source.inTable;

        if (source.savedPosition == null)
            savedPosition = null;

        else
            savedPosition = (PointD) source.savedPosition.copy();

        document = source.document;
        reversed = source.reversed;
        autoHyphen = source.autoHyphen;
        lineBreaker = new KinsokuRules(source.lineBreaker);
        includeInToc = source.includeInToc;
        allowMerge = source.allowMerge;
        allowBreak = source.allowBreak;
        overflow = source.overflow;
        relativeTabs = source.relativeTabs;
    }

    public final ParagraphLayout copy()
    {
        return new ParagraphLayout(this);
    }

    /**
     * Makes the explicit stops absolute and fills slots tabStopCount to 127 with default stops.
     * Example with a top limit of 1440, stops at 720 and 2160, and defaultTab 720: the stops
     * become 2160 and 3600. pos then steps 1440, 2160, 2880, 3600, 4320, so slot 2 gets 4320 and
     * slot 3 gets 5040. Each call adds the limit to the explicit stops again, so restoreTabStops
     * copies the saved values back before calling it.
     */
    final void applyTabStops(LayoutContext context, boolean isSameAsSaved)
    {
        context.currentSection.getRightLimit(context);
        context.currentSection.getTopLimit(context);

        double pos = context.currentSection.getTopLimit(context);

        // The fill loops below write up to slot 127, so any other array length is refused with a
        // MetricsException.
        if (tabPositions == null || tabPositions.length != 128)
            throw new MetricsException("Bad tabList");

        if (tabStopCount > 0)
            Log.logPrintf(3, "  Paragraph has %d manual tab stops\n", tabStopCount);

        int index;

        // Explicit tab stops are relative to the text start unless marked relative
        if (!relativeTabs)
            for (index = 0; index < tabStopCount; index++)
                tabPositions[index] = tabPositions[index] + pos;

        double lastTab;

        if (tabStopCount > 0)
            lastTab = tabPositions[tabStopCount - 1];

        else
            lastTab = pos;

        // Without a default spacing, every remaining slot repeats the last explicit stop, or the
        // top limit when there is none. A scan then never finds a stop past that point.
        if (defaultTab > 0)
        {
            // Advance to the first default stop beyond the last explicit one
            while (pos <= lastTab)
                pos += (double) defaultTab;

            for (index = tabStopCount; index < 128; index++)
            {
                tabPositions[index] = pos;
                pos += (double) defaultTab;
            }
        }

        else
        {
            // Set remaining tab stop positions to the last pos.
            for (index = tabStopCount; index < 128; index++)
                tabPositions[index] = lastTab;
        }
    }

    /**
     * Brings back the saved explicit stops and default spacing, and clears the type and position
     * of the last chosen tab so that the next computeTabOffsetWith call starts fresh. With
     * recomputeList set, the default grid is rebuilt from the restored stops.
     */
    public final void restoreTabStops(LayoutContext context, boolean recomputeList)
    {
        tabStopCount = savedTabCount;
        System.arraycopy(savedTabPositions, 0, tabPositions, 0, tabStopCount);
        defaultTab = spaceFlagA;

        if (recomputeList)
            applyTabStops(context, false);

        lastTabPos = -1;
        tabAlignment = -1;
    }

    // Horizontal indent of the text start
    public final int getTextIndent()
    {
        // Example: topMargin 360 and bottomMargin -180 give 180, or 360 when suppressed.
        return (suppressed ? topMargin : topMargin + bottomMargin);
    }

    /**
     * Returns 0 unless the long condition holds. That condition needs the paragraph not to be
     * suppressed and leftMargin not to be negative. A tabulated paragraph also needs columns. A
     * TextLayoutAdapter or LineAdapter element whose alignment is not positive needs a
     * non-tabulated paragraph, and a TextLayoutAdapter also needs pageBreakBefore clear.
     * keepTogetherFlag needs columns as well.
     */
    public final int getSpaceBefore(LayoutContext context)
    {
        int result = 0;
        int space = leftMargin;
        LayoutNode obj = context.currentElement();
        int alignment;

        if (obj != null)
            alignment = obj.getAlignment();

        else
            alignment = 0;

        if (!suppressed && space >= 0 &&
                (context.currentSection.columns != 0 || !isTabulated) &&
                (!(obj instanceof TextLayoutAdapter) || alignment > 0 || !isTabulated) &&
                (!(obj instanceof TextLayoutAdapter) || alignment > 0 || !pageBreakBefore) &&
                (!(obj instanceof LineAdapter) || alignment > 0 || !isTabulated) &&
                (!keepTogetherFlag || context.currentSection.columns != 0))
        {
            // A tabulated paragraph at a point where no line has started gets a fixed 100.
            if (isTabulated && !context.lineStarted)
            {
                result = 100;
            }

            else
            {
                // A non-tabulated paragraph uses leftMargin, or 280 in a column layout when a line
                // has started after a list paragraph, unless both paragraphs are outlines.
                // Tabulated paragraphs always use 280 here.
                if (!isTabulated)
                {
                    if (context.lastParagraph != null &&
                        context.currentSection.columns > 0)
                    {
                        space = leftMargin;

                        if (context.lineStarted && context.lastParagraph.isList &&
                            (!isOutline || (isOutline && !context.lastParagraph.isOutline)))
                        {
                            space = 280;
                        }
                    }
                }

                else
                    space = 280;

                // Subtract the previous paragraph's space after its last line
                if (context.lastParagraph != null &&
                    context.currentSection.columns > 0 &&
                    context.lineStarted)
                {
                    // Collapses adjacent spacing. Example: 280 before and 140 after the previous
                    // paragraph give 140. If the previous space after is larger, the result is 0.
                    // After a forced section break the full value stays.
                    int lastSpaceAfter = context.lastParagraph.getSpaceAfterLine();

                    if (!context.currentSection.forcedBreak)
                    {
                        if (space >= lastSpaceAfter)
                        {
                            context.lastParagraph.getAlignmentType();
                            space -= lastSpaceAfter;
                        }

                        else
                            space = 0;
                    }
                }

                // A tabulated outline paragraph with automatic spacing gets no space when the
                // section has positive pageFlags.
                result = (isTabulated && isOutline && autoSpacing &&
                          context.currentSection.pageFlags > 0) ? 0 : space;
            }
        }

        return result;
    }

    /**
     * Returns rightMargin, or 0 when suppressed. A list paragraph gets 100 when the document has
     * not started a line, and 140 otherwise, except that an outline list with automatic spacing
     * gets 0. A list paragraph with no document also takes the 140 path.
     */
    public final int getSpaceAfterLine()
    {
        int result = 0;
        int space = rightMargin;

        if (!suppressed)
        {
            if (isList && document != null && !document.lineStarted)
            {
                result = 100;
            }

            else
            {
                if (isList)
                {
                    space = 140;

                    if (isOutline && autoSpacing)
                        return result;
                }

                result = space;
            }
        }

        return result;
    }

    /**
     * Applies the spacing rule that getAlignmentType decodes. Proportional spacing scales the
     * width: lineSpacing 360 turns 200 into 300, and a factor of 0 leaves it unchanged. Exact
     * spacing returns its magnitude. Fixed spacing without pageBreakBefore takes the larger of
     * lineSpacing and the sum of the other three arguments, and with pageBreakBefore the larger of
     * lineSpacing and the width. Otherwise the larger of minWidth and lineSpacing is returned.
     */
    public final float computeWidth(float width, float paraMinimum, float paraMaximum, float horizMargins)
    {
        getAlignmentType();

        if (lineRule > 0)
        {
            float factor = (float) (lineSpacing / 240.0);

            if (factor != 0.0F)
                width *= factor;
        }

        else if (lineSpacing < 0)
            width = -lineSpacing;

        else if (fixedWidth && lineSpacing > 0 && !pageBreakBefore)
            width = Math.max(paraMinimum + paraMaximum + horizMargins, lineSpacing);

        else if (fixedWidth)
            width = Math.max(width, lineSpacing);

        else
            width = Math.max(minWidth, lineSpacing);

        return width;
    }

    /**
     * Returns newWidth. The separate value result is kept in frameHeight, together with a new
     * LineMetrics, only when flag is set; getTabWidth and the next paragraph's call offset against
     * them.
     */
    public final float computeTabPosition(LayoutContext context,
                                          float width, float x, float minW, float maxW, boolean flag)
    {
        float result = computeWidth(width, x, minW, maxW);
        // The context's line span, which hides the lineCount field; a negative value is added to
        // the width further down.
        int lineCount = context.lineEnd - context.lineStart;
        int alignType = context.currentParagraph.getAlignmentType();
        ParagraphLayout prevPara = context.lastParagraph;
        LayoutNode curObj = context.currentElement();
        TableLayout table = context.currentTable();
        float newWidth;

        // Proportional spacing with a factor other than 1 (type 1), without pageBreakBefore. The
        // returned value starts at x and is moved by stored metrics, and spacedWidth is the full
        // scaled size. Example: x 200, minW 20, maxW 30 and lineSpacing 360 give (200 + 20 + 30) ×
        // 1.5 = 375.
        if (!pageBreakBefore && alignType == 1)
        {
            float spacedWidth = computeWidth(x + minW + maxW, x, minW, maxW);

            context.currentParagraph.getAlignmentType();
            ParagraphLayout prev = context.lastParagraph;
            LayoutNode obj = context.currentElement();
            document.currentTable();

            int placedAlign = obj != null && obj.isPlaced() ? obj.getAlignment() : -1;
            int alignment = obj != null && obj instanceof LineAdapter ? obj.getAlignment() : placedAlign;
            boolean noContent = context.currentSection.getPageCount() <= 0 && context.currentElement() == null;

            if (context.currentSection.columns > 0 && alignment != 0 && !noContent)
                newWidth = x;

            else
                newWidth = x;

            // In a framed paragraph in a column layout, x is offset by this paragraph's stored
            // frameHeight less its stored maxHeight, when metrics exist.
            if (frameMode > 0 && context.currentSection.columns > 0)
            {
                if (tabInfo != null)
                    newWidth = frameHeight - tabInfo.maxHeight + x;

                spacedWidth = computeWidth(x + minW + maxW, x, minW, maxW);
            }

            else if (prev != null && context.currentSection.columns > 0)
            {
                // After a type-1 framed previous paragraph, its getTabWidth is added when its
                // factor is not 1 and the list holds a line to find. Otherwise the previous last
                // line's leading is added.
                if (prev.getAlignmentType() == 1 && prev.frameMode > 0)
                {
                    float factor = (float) (prev.lineSpacing / 240.0);
                    TextItem item = prev.findLastLine(document.currentLineList());

                    if (factor != 1.0F && item != null)
                        newWidth = prev.getTabWidth() + x;

                    else
                        newWidth = x;
                }

                else
                {
                    TextItem item = prev.findLastLine(document.currentLineList());

                    if (item != null)
                        newWidth = item.leading + x;
                }
            }

            // Stores the full scaled size, not the returned value, for getTabWidth and the next
            // paragraph.
            if (flag)
            {
                frameHeight = spacedWidth;
                tabInfo = new LineMetrics(x, minW, maxW);
            }
        }

        else
        {
            // A paragraph of type 0 takes the unscaled path even when lineRule is set.
            short rule = this.lineRule;

            if (alignType == 0)
                rule = 0;

            int alignment;

            if (curObj != null && curObj.isPlaced())
                alignment = curObj.getAlignment();

            else
                alignment = -1;

            boolean noContent = context.currentSection.getPageCount() <= 0 &&
                                context.currentElement() == null;

            boolean pledged = false;

            // True for a LineAdapter on the first row (rowIndex 0 or less), which takes the table
            // branch below.
            if (curObj instanceof LineAdapter)
                pledged = ((LineAdapter) curObj).line.rowIndex <= 0;

            // Exact spacing: the width less minW, or the full width in a column layout with a
            // non-left placed element. A negative difference falls back to the full width.
            if (lineSpacing < 0)
            {
                if (context.currentSection.columns > 0 && alignment != 0 && !noContent)
                    newWidth = result;

                else
                    newWidth = result - minW;

                if (newWidth < 0.0F)
                    newWidth = result;

                else if (curObj instanceof LineAdapter && pledged)
                {
                    // For a first-row line, minW is taken off again, and on row 1 or earlier the
                    // saved table state's getTabWidth is added.
                    if (document.lastTableParagraph != null || indentStart <= 0)
                    {
                        newWidth = result - minW;

                        if (table != null && table.savedLayoutState != null &&
                            table.rowNumber <= 1)
                            newWidth += table.savedLayoutState.getTabWidth();
                    }
                }

                else if (prevPara != null && frameMode == 0 &&
                         prevPara.getAlignmentType() != 3 &&
                         prevPara.frameHeight > newWidth)
                {
                    // Make up for indented text of the previous paragraph
                    double diff = prevPara.frameHeight - newWidth;

                    if (prevPara.getAlignmentType() == 1)
                    {
                        if (prevPara.tabInfo != null)
                            diff = prevPara.frameHeight - prevPara.tabInfo.maxHeight;

                        newWidth = Math.abs(lineSpacing) - minW;
                    }

                    boolean hasFloats = LayoutContext.hasFloatsOnLine(context.currentLineList());
                    short mode = context.layoutMode;

                    newWidth = (float) ((mode == 64 && !hasFloats ? 0.0 : diff) + newWidth);
                }
            }

            else
            {
                // temp becomes the value returned, while result holds the one stored on flag. In a
                // column layout with a non-left placed element, the result width is used and temp
                // is the raw width.
                float temp;

                if (context.currentSection.columns > 0 && alignment != 0 && !noContent)
                {
                    newWidth = result;
                    temp = width;
                }

                else
                {
                    // temp is chosen as follows. With a scaling rule it stays computeWidth(x +
                    // maxW) only when that is below x, and becomes x otherwise. Without a rule it
                    // is x, or x + maxW when usesSpecialFont holds. For fixed spacing (type 2)
                    // without pageBreakBefore it is newWidth - minW + extraGap.
                    newWidth = computeWidth(rule > 0 ? x + minW + maxW : x, x, minW, maxW);
                    temp = computeWidth(x + maxW, x, minW, maxW);

                    if (rule <= 0 || !(temp < x))
                    {
                        if (rule <= 0)
                        {
                            boolean special = usesSpecialFont();

                            if (special)
                                temp = x + maxW;

                            else
                                temp = x;

                            if (!special && alignType == 2)
                            {
                                if (pageBreakBefore)
                                {
                                    if (special)
                                        temp = newWidth + minW;
                                }

                                else
                                    temp = newWidth - minW + context.extraGap;
                            }
                        }

                        else
                            temp = x;
                    }
                }

                // Because && binds before ||, this branch runs when frame mode and alignment are
                // both off, or whenever the section has no columns.
                if (frameMode <= 0 && alignment <= 0 || context.currentSection.columns <= 0)
                {
                    if (prevPara != null && context.currentSection.columns > 0)
                    {
                        // After a type-1 framed previous paragraph, a paragraph of non-zero type
                        // is lifted by the part of the previous frameHeight that the width falls
                        // short of. This applies only when the previous paragraph scales by a
                        // factor other than 1.
                        if (prevPara.getAlignmentType() == 1 && prevPara.frameMode > 0)
                        {
                            if (getAlignmentType() != 0)
                            {
                                if (width < prevPara.frameHeight)
                                {
                                    double base = temp;
                                    double start = width;
                                    double extra = 0.0;

                                    if (prevPara != null && prevPara.lineRule > 0 && prevPara.frameMode > 0)
                                    {
                                        float factor = (float) (prevPara.lineSpacing / 240.0);

                                        if (start < prevPara.frameHeight && factor != 1.0F)
                                            extra = prevPara.frameHeight - start;
                                    }

                                    temp = (float) (extra + base);
                                }

                                // A negative line span widens the result by its magnitude.
                                // Example: temp 400 and a span of -2 give 402, unless a scaling
                                // rule already put newWidth below temp.
                                if (lineCount < 0)
                                {
                                    if (rule > 0 && newWidth < temp)
                                        result = newWidth;

                                    else
                                    {
                                        result = newWidth;
                                        newWidth = temp + -lineCount;
                                    }
                                }

                                else
                                {
                                    result = newWidth;
                                    newWidth = temp;
                                }
                            }

                            else
                            {
                                // left-indented paragraph: offset from the left start
                                float shifted = x + prevPara.getTabWidth();
                                result = newWidth;
                                newWidth = shifted;
                            }
                        }

                        else if (rule <= 0)
                        {
                            result = newWidth;
                            newWidth = temp;
                        }

                        else if (newWidth < temp)
                            result = newWidth;

                        else
                        {
                            result = newWidth;
                            newWidth = temp;
                        }
                    }

                    else
                    {
                        result = newWidth;
                        newWidth = temp;
                    }
                }

                else if (lineCount > 0 && rule > 0 ||
                         !(newWidth < context.lineEnd) || !(width < lineSpacing))
                {
                    result = newWidth;
                }

                else
                {
                    float shifted = newWidth + (context.extraGap - minW);
                    result = newWidth;
                    newWidth = shifted;
                }
            }

            if (flag)
            {
                frameHeight = result;
                tabInfo = new LineMetrics(x, minW, maxW);
            }
        }

        return newWidth;
    }

    /*
    * Compute the x offset for the aligned text within a paragraph
    * @param width the available width
    * @param leftEndPos the starting x value
    * @param margin the end margin
    */
    public final double computeAlignOffset(double width, double leftEndPos, double margin)
    {
        // Example: width 9000 and a span of 3000 give 3000 when centred and 6000 when right
        // aligned. A topMargin of 200 then takes 100 or 200 off. bottomMargin is subtracted only
        // while frameMode is 0 or less. Any other alignment gives 0.
        int alignment = getTabAlignment();
        double offset = 0.0;
        double span;

        if (reversed)
            span = leftEndPos + margin;

        else
            span = leftEndPos - margin;

        switch (alignment)
        {
            // centered
            case 1:
                offset = width / 2.0 - span / 2.0;

                if (topMargin != 0)
                    offset -= topMargin / 2.0;

                if (bottomMargin != 0 && frameMode <= 0)
                    offset -= bottomMargin / 2.0;

                break;

            // right aligned
            case 2:
                offset = width - span;

                if (topMargin != 0)
                    offset -= (double) topMargin;

                if (bottomMargin != 0 && frameMode <= 0)
                    offset -= (double) bottomMargin;

                break;

            default:
                break;
        }

        return offset;
    }

    /**
     * Gives the distance that places a word against the last tab stop: centred on it for type 1,
     * ending at it for type 2, and 0 for other types. A positive wordWidth only selects the y
     * coordinates instead of x. Trailing spaces add the width of one space each.
     */
    public final double computeDecimalTab(PointD documentPos, PointD position, String word, int wordWidth)
    {
        double tabPos = 0;
        new Spaces();

        double w = Spaces.countTrailingSpaces(word) *
                   document.fontState.textWidth(" ", false);

        switch (tabAlignment)
        {
            case 1:
            {
                // Example: lastTabPos 4000, position.x 3000 and documentPos.x 3400 give a span of
                // 400, a centre of 3800 and a result of 800.
                double dx = documentPos.x - position.x;
                double span = (wordWidth > 0 ? documentPos.y - position.y : dx) + w;
                double mx = lastTabPos - span / 2.0;

                tabPos = mx - position.x;

                if (wordWidth > 0)
                    tabPos = mx - position.y;

                break;
            }

            case 2:

                // Only a position still short of the stop moves. Example: lastTabPos 4000 and
                // documentPos.x 3500 give 500 plus the trailing-space width.
                if (wordWidth == 0 && documentPos.x < lastTabPos)
                    tabPos = lastTabPos - documentPos.x + w;

                if (wordWidth > 0 && documentPos.y < lastTabPos)
                    tabPos = lastTabPos - documentPos.y + w;

                break;

            default:
                break;
        }

        return tabPos;
    }

    /**
     * Passes the int on as the dimension, so 0 measures along x. A limit of 0 turns off the
     * overflow check.
     */
    final double computeTabOffset(LayoutContext context, PointD documentPos, int tabIndex)
    {
        return computeTabOffsetWith(context, documentPos, tabIndex, 0.0);
    }

    /*
    * Compute the position of the next tab stop in document coordinates.
    *
    * @param documentPos current position at end of last string item
    * @param dimension 0 = use x, otherwise y
    * @param width limit beyond which the tab stop counts as overflowing
    */
    final double computeTabOffsetWith(LayoutContext context, PointD documentPos, int dimension,
                                      double width)
    {
        // Finds the first unlocked item on the current line, whose y equals the section's current
        // y. Its left tab, or the pending element when no item is found, moves the tab base to
        // where that object's text starts. getTabOffset is subtracted from that shift unless the
        // object is an ItemAdapter.
        double leftEdge = context.currentSection.getTopLimit(context);
        PointD lastPoint = document.lastPoint;
        TextItem item = null;
        Vector lines = document.currentLineList();
        double y = document.currentSection.currentY;

        int itemIndex = -1;
        int maxItemIndex = lines != null ? lines.size() : 0;

        for (int i = 0; i < maxItemIndex; i++)
        {
            TextItem candidate = (TextItem) lines.elementAt(i);

            if (candidate.position.y == y && !candidate.isLocked)
                itemIndex = i;

            if (itemIndex >= 0)
                break;
        }

        if (itemIndex != -1)
            item = (TextItem) lines.elementAt(itemIndex);

        double callout;
        LayoutNode calloutObj;

        if (item != null && item.getLeftTab() != null)
        {
            calloutObj = item.getLeftTab();

            double tabPosition = item.position.x;

            // A printable item with a source list starts at the first entry of that list rather
            // than at its own x.
            if (item.printable && item.sourceList != null)
                tabPosition = (Double) item.sourceList.get(0);

            if (item.position.x >= item.getLeftTab().getMarginTop())
                callout = tabPosition - document.currentSection.getTopLimit(document);

            else
                callout = 0.0;
        }

        else
        {
            callout = 0.0;
            calloutObj = null;
        }

        if (itemIndex == -1 && callout == 0.0 && lastPoint != null)
        {
            calloutObj = document.pendingElement();

            if (calloutObj != null && lastPoint.x >= calloutObj.getMarginTop())
                callout = lastPoint.x - document.currentSection.getTopLimit(document);
        }

        double tabBase = leftEdge + ((callout > 0.0 &&
            !(calloutObj instanceof ItemAdapter)) ?
            (callout - getTabOffset()) :
            (callout));

        double tx = documentPos.x;

        if (dimension > 0)
            tx = documentPos.y;

        // After an earlier tab on the line that was centred or right aligned, the position first
        // moves up to that stop. It then moves past the last unlocked item if the item reaches
        // further. Both documentPos and context.lastPoint are changed, so callers see the moved
        // position.
        if (context.lineCounter > 0 &&
            (tabAlignment == 2 || tabAlignment == 1))
        {
            if (tx < lastTabPos)
            {
                if (dimension == 0)
                {
                    documentPos.x = lastTabPos;
                    context.lastPoint.x = documentPos.x;
                    tx = documentPos.x;
                }

                else
                {
                    documentPos.y = lastTabPos;
                    context.lastPoint.y = documentPos.y;
                    tx = documentPos.y;
                }
            }

            int n = document.currentLineList().size();

            if (n != 0)
            {
                Vector curList = document.currentLineList();
                n--;
                TextItem last = (TextItem) curList.elementAt(n);

                // Move past the last unlocked item on the line if it extends further
                if (dimension == 0 && !last.isLocked &&
                    last.position.x + last.textWidth > documentPos.x)
                {
                    double start = last.position.x;
                    documentPos.x = last.textWidth + start;
                    context.lastPoint.x = documentPos.x;
                    tx = documentPos.x;
                }
            }
        }

        // The indent edge counts as an implicit stop. It is topMargin, or lineHeight for an
        // outline paragraph with no topMargin, plus a positive bottomMargin outside frame mode,
        // measured from the tab base.
        double indentEdge = this.topMargin;

        if (isOutline && indentEdge == 0.0 && lineHeight > 0.0)
            indentEdge = lineHeight;

        double topEdge = (frameMode <= 0 && bottomMargin > 0 ? indentEdge + bottomMargin : indentEdge) + tabBase;

        tabCount = 0;
        tabAlignment = 0;

        boolean checkOffset = true;

        if (isOutline && hangingIndent)
            checkOffset = false;

        int tabStop = 0;
        double previousTab = tx;
        double currentTab;
        boolean found;

        // Takes the first explicit stop past the position, or the indent edge when that lies
        // between the position and the stop. Relative stops are shifted by the tab base. Stops at
        // or before the position are skipped and remembered as previousTab.
        while (true)
        {
            if (tabStop >= tabStopCount)
            {
                currentTab = tx;
                found = false;
                break;
            }

            currentTab = tabPositions[tabStop];

            if (relativeTabs)
                currentTab += tabBase;

            // The indent lies between the position and the next tab stop
            if (checkOffset && tx < topEdge && topEdge < currentTab)
            {
                found = true;
                currentTab = topEdge;
                break;
            }

            if (!(tx < currentTab))
            {
                tabStop++;
                previousTab = currentTab;
                continue;
            }

            tabCount = tabLeaders[tabStop];
            tabAlignment = tabTypes[tabStop];

            // Only a positive limit is checked; the flag is set and is not cleared by this method.
            if (width > 0.0 && currentTab > width)
                tabOverflow = true;

            found = true;
            break;
        }

        if (!found && checkOffset && tx < topEdge)
        {
            currentTab = topEdge;
            found = true;
        }

        // Moves the grid origin in whole defaultTab steps so the grid lines up with the last stop
        // passed, then steps forward to the first grid point past the position. Example: base
        // 1440, defaultTab 720, position 3000 and no explicit stops. The base climbs 2160, 2880,
        // 3600, and 3600 is returned.
        if (!found && defaultTab > 0)
        {
            // Align the default tab grid to the last tab stop passed
            if (previousTab < tabBase)
            {
                while (tabBase - defaultTab > previousTab)
                    tabBase -= (double) defaultTab;
            }

            else
            {
                while (tabBase < previousTab)
                    tabBase += (double) defaultTab;
            }

            while (!found)
            {
                if (tx < topEdge && topEdge < tabBase)
                {
                    tabBase = topEdge;
                    context.lineCounter++;
                    lastTabPos = tabBase;
                    return tabBase;
                }

                if (tx < tabBase)
                {
                    context.lineCounter++;
                    lastTabPos = tabBase;
                    return tabBase;
                }

                tabBase += (double) defaultTab;
            }
        }

        // Reached with an explicit stop or the indent edge, or with the position itself when no
        // stop exists and there is no default grid. Each return counts one more tab on the line
        // and records the stop in lastTabPos.
        tabBase = currentTab;
        context.lineCounter++;
        lastTabPos = tabBase;

        return tabBase;
    }

    // Sets the left and right border positions and returns the vertical
    // space taken by the top border and the space before the paragraph.
    public final double computeLineStart(double leftX, double topY, LayoutContext context)
    {
        double leftBorder = 0;
        double topBorder = 0;
        LayoutNode curObj = context.currentElement();
        // A negative bottomMargin reduces the indent, which is added only when there is no current
        // element or its index is 0.
        int indent = (bottomMargin < 0) ? topMargin + bottomMargin
                                        : topMargin;

        switch (curObj != null ? curObj.getIndex() : 0)
        {
            case 0:
                leftX += (double) indent;
                break;

            default:
                break;
        }

        if (borders.getReal(0) != -1.0)
            topBorder = borders.getDouble(0);

        if (borders.getReal(1) != -1.0)
            leftBorder = borders.getDouble(1);

        // Example: leftX 1440 with no indent, a left border of 20 and spaceAfter 0 give 1430.
        // Without a right border in slot 3, the left border width is used on the right.
        leftPosition = new PointD(leftX - leftBorder / 2.0 - spaceAfter, 0);

        double rightBorder = borders.getReal(3) != -1.0 ? borders.getDouble(3) : leftBorder;

        rightPosition = new PointD(rightBorder / 2.0 +
                                   context.currentSection.getRightLimit(context) +
                                   spaceBelow, 0);

        return topBorder + spaceBefore;
    }

    // return true if both paragraphs have the same borders and horizontal extent
    public final boolean sameLayoutAs(ParagraphLayout nextPara)
    {
        // Both paragraphs need leftPosition and rightPosition, which computeLineStart creates.
        return (nextPara.borders.sameAt(0, borders, 0) &&
                nextPara.borders.sameAt(1, borders, 1) &&
                nextPara.borders.sameAt(2, borders, 2) &&
                nextPara.borders.sameAt(3, borders, 3) &&
                nextPara.leftPosition.x == leftPosition.x &&
                nextPara.rightPosition.x == rightPosition.x);
    }

    /**
     * Copies the position, column and tabs of the first line item into currentLine once after
     * pendingUpdate is set. A printable item with a source list gives the first entry of that list
     * as x.
     */
    public final void updateFromLine(TextItem newItem)
    {
        if (pendingUpdate)
        {
            currentLine.position = (PointD) newItem.position.copy();

            if (newItem.printable && newItem.sourceList != null)
                currentLine.position.x = (Double) newItem.sourceList.get(0);

            currentLine.column = newItem.column;

            currentLine.setLeftTab(newItem.getLeftTab());
            currentLine.setRightTab(newItem.getRightTab());

            pendingUpdate = false;
        }
    }

    // Move floating objects anchored in this paragraph by the distance
    // the paragraph start has moved.
    public final void shiftObjects(LayoutContext context, Vector floats, boolean wrapLimited)
    {
        if (floats == null)
            return;

        // The horizontal shift is how far the line start, less the text indent, lies from where
        // the paragraph began.
        double changeX = ((PointD) currentLine.position.copy()).x - getTextIndent() - lastPosition.x;

        double changeY;
        LayoutNode lastTabStop = currentLine.getRightTab();

        // The vertical shift comes from the right tab object of the line. It is the gap up to its
        // left margin when the paragraph began above that margin. For an object that cannot break
        // here and is absolute or leaves less than 720 between the section limits after its
        // baseline, it is reset to 0 above the margin. Below the margin it is a negative value
        // measured from the object's top.
        if (lastTabStop != null)
        {
            if (lastPosition.y < lastTabStop.getMarginLeft())
                changeY = lastTabStop.getMarginLeft() - lastPosition.y;

            else
                changeY = 0.0;

            if (!lastTabStop.canBreakAt(document))
            {
                double baseline = lastTabStop.getBaseline();

                if (document.currentSection.getRightLimit(document) -
                    document.currentSection.getTopLimit(document) - baseline < 720.0 ||
                    lastTabStop.isAbsolute())
                {
                    if (lastPosition.y < lastTabStop.getMarginLeft())
                    {
                        changeY = 0.0;
                    }

                    else
                    {
                        changeY = -lastTabStop.getAscent();

                        if (!isTabulated)
                            changeY -= (double) extraIndent;

                        double adjustMax = lastTabStop.getPosition().y + Math.abs(changeY);

                        if (document.lastParagraph == null)
                            changeY = -(adjustMax - document.currentSection.getLeftLimit(document));

                        else if (document.lastParagraph != null)
                            changeY = -(adjustMax - document.lastParagraph.rightPosition.y);
                    }
                }
            }
        }

        else
            changeY = 0.0;

        // A horizontal shift cancels the vertical one.
        if (changeX != 0.0)
            changeY = 0.0;

        // Reset the first through-wrapped anchor of this paragraph, looking
        // in the endnotes first and in the footnotes otherwise
        boolean reset = false;
        Vector noWraps = document.currentEndnoteList();

        for (int n = 0; n < noWraps.size(); n++)
        {
            ShapeLayoutAdapter obj = (ShapeLayoutAdapter) noWraps.elementAt(n);

            if (obj.delegate.leftIndex == paragraphIndex && obj.delegate.isThroughWrap())
            {
                obj.delegate.getRow();
                reset = true;
                break;
            }
        }

        if (!reset)
        {
            Vector footnotes = document.currentFootnoteList();

            for (int n = 0; n < footnotes.size(); n++)
            {
                ShapeLayoutAdapter obj = (ShapeLayoutAdapter) footnotes.elementAt(n);

                if (obj.delegate.leftIndex == paragraphIndex && obj.delegate.isThroughWrap())
                {
                    obj.delegate.getRow();
                    break;
                }
            }
        }

        for (int n = 0; n < floats.size(); n++)
        {
            WrapBox anchor = ((ShapeLayoutAdapter) floats.elementAt(n)).delegate;

            if (paragraphIndex != anchor.leftIndex || anchor.ignoreWrap)
                continue;

            // changeX or changeY is set to zero when the anchor lacks that wrap direction.
            if (!anchor.hasHorizontalWrap())
                changeX = 0.0;

            if (!anchor.hasVerticalWrap())
                changeY = 0.0;

            // Anchors are moved only when a shift remains and the anchor is not dirty. When
            // wrapLimited is set, the anchor's topIndex must also be below context.maxIndex.
            if ((changeX != 0.0 || changeY != 0.0) &&
                (!wrapLimited || anchor.topIndex < context.maxIndex) &&
                !anchor.dirty)
            {
                PointD position = new PointD(anchor.position.x + changeX,
                    anchor.position.y + changeY);

                // Anchors in front of or behind the text always move. Other wrap modes move only
                // for anchor types 4 and 2.
                if ((anchor.getWrapMode() != LayoutMode.INFRONTOFTEXT)
                    && (anchor.getWrapMode() != LayoutMode.BEHINDTEXT))
                {
                    if (anchor.anchorType == 4 || anchor.anchorType == 2)
                        anchor.layoutAt(position, context);
                }

                else
                    anchor.layoutAt(position, context);
            }
        }
    }

    // Move wrapped anchors of this paragraph to the end of the endnote
    // list and sort that list.
    public final void collectAnchors(LayoutContext context, Vector floats, boolean wrapLimited)
    {
        if (floats == null)
            return;

        for (int n = 0; n < floats.size(); n++)
        {
            LayoutNode ref = (LayoutNode) floats.elementAt(n);
            WrapBox anchor = ((ShapeLayoutAdapter) ref).delegate;

            // Uses the same tests as shiftObjects. Each matching anchor is removed from the
            // endnotes wherever it was and appended at the end, so it appears once. The whole list
            // is then sorted with OffsetComparator.
            if ((!wrapLimited || anchor.topIndex < context.maxIndex) &&
                paragraphIndex == anchor.leftIndex &&
                anchor.getWrapMode() != LayoutMode.INFRONTOFTEXT &&
                anchor.getWrapMode() != LayoutMode.BEHINDTEXT &&
                (anchor.anchorType == 4 || anchor.anchorType == 2))
            {
                anchor.removeFromVector(context.endnotes);

                context.endnotes.addElement(ref);
            }
        }

        Collections.sort(context.endnotes, new OffsetComparator());
    }

    /*
    * Given an absolute extent for a tab position, return its type.
    */
    public final int findTabIndex(double atExtent, LayoutContext context)
    {
        int type = -1;
        int n;

        // Relative stops are compared after taking off the section header height.
        if (relativeTabs)
            atExtent -= (double) context.currentSection.getHeaderHeight();

        // Positions are compared for exact equality, so a stop only matches an extent computed the
        // same way.
        for (n = 0; n < tabStopCount; n++)
        {
            if (tabPositions[n] == atExtent)
            {
                type = tabTypes[n];

                break;
            }
        }

        // A single tab stop applies to any extent
        if (tabStopCount == 1 && type == -1)
            type = tabTypes[0];

        return type;
    }

    /**
     * Decodes the spacing rule. 1 means proportional with a factor other than 0 or 1 (lineRule set
     * and lineSpacing 480 gives 2.0). 3 means exact (negative lineSpacing). 2 means fixed
     * (fixedWidth with positive spacing). 0 covers the rest, including a factor of exactly 1.
     */
    public final int getAlignmentType()
    {
        int type = 0;

        if (lineRule > 0)
        {
            float factor = (float) (lineSpacing / 240.0);

            if (factor != 0.0F && factor != 1.0F)
                type = 1;
        }

        else if (lineSpacing < 0)
            type = 3;

        else if (fixedWidth && lineSpacing > 0)
            type = 2;

        return type;
    }

    /**
    * Compute the indent for a line as a percentage of the available width.
    *
    * @param indentLevel 0, 1 => left, right margin
    * @param width available width before indenting
    */
    public final double computeIndentOffset(LayoutContext context, short indentLevel, double width)
    {
        // Margins are percentages here. Example: rightMargin 10 and width 9000 give -900 for level
        // 1. Level 0 returns 0 unless the current element's alignment is positive, and any level
        // other than 1 uses leftMargin.
        double margin = leftMargin;
        LayoutNode curObj = context.currentElement();
        int alignment = curObj != null ? curObj.getAlignment() : 0;

        if (indentLevel == 0 && alignment <= 0)
            return 0.0;

        return -(indentLevel == 1 ? rightMargin : margin) / 100.0 * width;
    }

    /**
     * Needs a non-null tabInfo. Type 1 replaces the stored height with the new width, type 0 adds
     * both gaps, and types 2 and 3 add minW only in a column layout.
     */
    public final double computeFrameOffset(double leftEndPos, float width,
                                           LineMetrics tabInfo, float minW, float maxW)
    {
        int alignment = getAlignmentType();
        float originalWidth = tabInfo.maxHeight;

        if (alignment == 1)
            leftEndPos = width + leftEndPos - originalWidth;

        else if (alignment == 0)
            leftEndPos = minW + leftEndPos + maxW;

        else if ((alignment == 2 || alignment == 3) && document.currentSection.columns > 0)
            leftEndPos += (double) minW;

        return leftEndPos;
    }

    /**
     * Needs a non-null tabInfo. Type 1 adds the scaled size of the stored metrics to leftX plus
     * width and takes off the stored height. Type 0 adds both gaps and types 2 and 3 the left gap.
     */
    public final double computeFrameAlign(double leftX, double width, LineMetrics tabInfo)
    {
        int alignment = getAlignmentType();
        float originalWidth = tabInfo.maxHeight;
        float minW = tabInfo.leftGap;
        float maxW = tabInfo.rightGap;

        if (alignment == 1)
            leftX = computeWidth(minW + originalWidth + maxW, originalWidth, minW, maxW) +
                    (leftX + width) - originalWidth;

        else if (alignment == 0)
            leftX = leftX + width + minW + maxW;

        else if (alignment == 2 || alignment == 3)
            leftX = leftX + width + minW;

        return leftX;
    }

    // Remove lines of this paragraph from the line list and, when floats
    // exist, detach the anchors that are no longer valid. Returns the first
    // removed line at or below y, if any.
    public final TextItem findPreviousLine(LayoutContext context, double y, boolean atAnchor, boolean isListItem)
    {
        Vector lines = context.currentLineList();
        Vector pendingLines = new Vector();
        TextItem saved = null;
        int maxItem = lines != null ? lines.size() : 0;
        int i;

        for (i = 0; i < maxItem; i++)
        {
            TextItem cp = (TextItem) lines.elementAt(i);

            // Lines of earlier paragraphs are always kept. Without atAnchor, every line of this
            // and later paragraphs is dropped and saved stays null. With atAnchor, only lines at
            // or below y are dropped, and locked ones are kept unless isListItem.
            if (cp.style.paragraphIndex >= paragraphIndex && !atAnchor)
                continue;

            if (cp.style.paragraphIndex >= paragraphIndex && atAnchor && cp.position.y >= y)
            {
                if (isListItem || !cp.isLocked)
                {
                    if (saved == null)
                        saved = cp;

                    continue;
                }
            }

            pendingLines.addElement(cp);
        }

        // Update line list in place
        if (lines != null)
        {
            // The list is rebuilt in place so that other holders of the same Vector see the
            // change.
            lines.removeAllElements();
            PageLayout.copyElements(pendingLines, lines);
        }

        if (context.hasFloats)
        {
            if (context.boxes != null)
                context.boxes.size();

            if (pendingLines.size() > 0)
                pendingLines.removeAllElements();

            PageLayout.copyElements(context.boxes, pendingLines);
            PageLayout.appendElements(context.footnotes, pendingLines);

            int floatCount = pendingLines.size();

            // Anchors of this or later paragraphs are detached. They are taken out of boxes, or
            // out of footnotes when boxes does not hold them, reset to type 4 and removed from the
            // endnotes. With a saved line, only anchors placed after its column are detached. With
            // atAnchor and no saved line, none are.
            for (i = 0; i < floatCount; i++)
            {
                ShapeLayoutAdapter group = (ShapeLayoutAdapter) pendingLines.elementAt(i);

                if (group.delegate.leftIndex < paragraphIndex)
                    continue;

                if (saved != null)
                {
                    // Detach anchors placed after the saved line
                    if (atAnchor && group.delegate.topIndex > saved.column)
                    {
                        if (context.boxes != null && !group.delegate.removeFromVector(context.boxes))
                            group.delegate.removeFromVector(context.footnotes);

                        group.delegate.anchorType = 4;
                        group.delegate.removeFromVector(context.endnotes);
                    }
                }

                else if (!atAnchor)
                {
                    if (context.boxes != null && !group.delegate.removeFromVector(context.boxes))
                        group.delegate.removeFromVector(context.footnotes);

                    group.delegate.anchorType = 4;
                    group.delegate.removeFromVector(context.endnotes);
                }
            }
        }

        return saved;
    }

    /**
     * Returns false whenever isBlocked holds. With keepWithNext after layout, it returns true
     * unless floats are suppressed.
     */
    public final boolean shouldBreakBefore(boolean equal, double newExtent)
    {
        boolean breakAllowed = true;
        boolean breakBefore = false;

        document.currentElement();

        if (!isBlocked())
        {
            if (keepWithNext && layoutDone)
            {
                if (document.suppressFloats)
                    return breakBefore;
            }

            else if (widowOrphan)
            {
                if (document.pageBreakPending)
                    return breakBefore;

                // In frame mode 1, widow control still allows the break except at a story start in
                // column mode 1 or on a section with a single page. It is also refused when equal
                // is set and the last locked line's extraWidth plus newExtent exceeds the column
                // width.
                if (frameMode == 1)
                {
                    if (document.storyStart && document.currentSection.columnMode == 1 ||
                        document.currentSection.getPageCount() == 1 ||
                        (findLastLineWithTab(document.currentLineList()) != null &&
                         findLastLineWithTab(document.currentLineList()).extraWidth + newExtent >
                         document.currentSection.getColumnWidth() && equal))
                        return breakBefore;
                }

                else
                {
                    short layoutMode = document.layoutMode;

                    // In other frame modes the break is allowed only in layout mode 64 with frame
                    // mode 1 or 2, which here means 2.
                    if (layoutMode != 64 || frameMode <= 0 || frameMode > 2)
                        breakAllowed = false;
                }
            }

            else
                breakAllowed = false;

            breakBefore = breakAllowed;
        }

        return breakBefore;
    }

    /**
     * Scans backward for the last locked item of this paragraph. When none matches, the loop ends
     * on the first element, so null comes back only for an empty list.
     */
    private TextItem findLastLineWithTab(Vector items)
    {
        TextItem last = null;
        int n;

        for (n = items.size() - 1; n >= 0; n--)
        {
            last = (TextItem) items.elementAt(n);

            if (last.style.paragraphIndex == paragraphIndex &&
                last.isLocked)
                break;
        }

        return last;
    }

    /**
     * True only when pageBreakBefore is set and the requested target font is none of the six names
     * below. computeTabPosition then measures with the full maxW.
     */
    public final boolean usesSpecialFont()
    {
        boolean usesTabSpacing = false;

        if (pageBreakBefore)
        {
            usesTabSpacing = true;

            if (document.fontState.getRequestedTargetFontName()
                .equals("Calibri"))
                usesTabSpacing = false;

            if (document.fontState.getRequestedTargetFontName()
                .equals("Constantia"))
                usesTabSpacing = false;

            if (document.fontState.getRequestedTargetFontName()
                .equals("Cambria"))
                usesTabSpacing = false;

            if (document.fontState.getRequestedTargetFontName()
                .equals("Candara"))
                usesTabSpacing = false;

            if (document.fontState.getRequestedTargetFontName()
                .equals("Palatino-Linotype"))
                usesTabSpacing = false;

            if (document.fontState.getRequestedTargetFontName()
                .equals("Times-New-Roman"))
                usesTabSpacing = false;
        }

        return usesTabSpacing;
    }

    /**
     * First shifts the footnote and box anchors, then looks at this paragraph's type-4 anchors
     * that wrap with the text. If any one lies on an unknown page (negative y) or between the
     * paragraph start and the page bottom, every such anchor is set to ignore wrapping.
     * shiftObjects skips those later.
     */
    public final void updateFloatingObjects(LayoutContext c)
    {
        boolean framesHaveAnchor = false;
        Vector slist = new Vector();
        Vector anchors = new Vector();
        ShapeLayoutAdapter group;

        shiftObjects(c, c.footnotes, false);

        shiftObjects(c, c.boxes, false);

        if (c.boxes != null)
            c.boxes.size();

        PageLayout.copyElements(c.boxes, slist);

        if (c.footnotes != null)
            PageLayout.appendElements(c.footnotes, slist);

        int n = slist.size();

        for (int i = 0; i < n; i++)
        {
            group = (ShapeLayoutAdapter) slist.elementAt(i);

            if (group.delegate.leftIndex != paragraphIndex ||
                group.delegate.anchorType != 4)
                continue;

            if (group.delegate.wrapMode == LayoutMode.INFRONTOFTEXT ||
                group.delegate.wrapMode == LayoutMode.BEHINDTEXT)
            {
                continue;
            }

            anchors.add(slist.elementAt(i));

            if ((group.delegate.getPositionY(c.currentSection.pageNumber) < 0) ||
                (group.delegate.position.y >= lastPosition.y &&
                 group.delegate.position.y <= c.currentSection.pageBottom))
            {
                framesHaveAnchor = true;
                group.delegate.ignoreWrap = true;
            }
        }

        // If any anchor is ignored, ignore all wrapped anchors of the paragraph
        if (framesHaveAnchor)
            for (int i = 0; i < anchors.size(); i++)
            {
                group = (ShapeLayoutAdapter) anchors.elementAt(i);

                if (group.delegate.wrapMode != LayoutMode.INFRONTOFTEXT &&
                    group.delegate.wrapMode != LayoutMode.BEHINDTEXT)
                {
                    group.delegate.ignoreWrap = true;
                }
            }
    }

    /**
     * True only when not blocked or forced, widow control is on, no page break is pending, layout
     * mode is 64, frame mode is 3 or more and the section's low margin does not exceed its high
     * margin.
     */
    public final boolean isKeepWithNext(boolean forced)
    {
        boolean keep = false;

        if (!isBlocked() && !forced && widowOrphan && !document.pageBreakPending)
        {
            short layoutMode = document.layoutMode;

            if (layoutMode == 64 && frameMode >= 3 &&
                document.currentSection.marginLow <= document.currentSection.marginHigh)
                keep = true;
        }

        return keep;
    }

    /**
     * A current element that can be moved always blocks. Without a current element, or with one
     * that cannot be moved, the break-blocked, pending-break and suppressed-float flags decide.
     */
    private boolean isBlocked()
    {
        LayoutNode prev = document.currentElement();

        LayoutContext.hasFloatsOnLine(document.currentLineList());

        boolean blocked = breakBlocked || document.pageBreakPending || document.suppressFloats;

        if (prev == null || !document.currentElement().isMovable())
            return blocked;

        return true;
    }

    /**
     * In passing mode only a new currentLine is created and layoutDone set. Otherwise the space
     * before moves the position down, unless the current element is an ItemAdapter. The border
     * extents and text indent are applied next, and leftPosition.y is then set from the page top.
     */
    public final void layoutParagraph(boolean passing, LayoutContext m)
    {
        LayoutNode prev = m.currentElement();

        if (!honorLayout)
            passing = true;

        if (lastPosition != null && !passing)
        {
            lastPosition.x = m.currentSection.currentX;
            lastPosition.y = m.currentSection.currentY;
        }

        if (!(prev instanceof ItemAdapter) && !passing)
        {
            PointD newVertPos = new PointD(m.currentSection.currentX,
                                           m.currentSection.currentY + getSpaceBefore(m));

            m.currentSection.setPosition(newVertPos);
        }

        if (!passing)
        {
            // Must come before leftPosition.y is written, because this call creates a new
            // leftPosition.
            computeLineStart(m.currentSection.currentX,
                             m.currentSection.currentY, m);

            if (!(prev instanceof ItemAdapter))
            {
                // With useBeforeSpacing only topMargin indents the text; otherwise the full
                // getTextIndent value is used.
                if (!useBeforeSpacing)
                    m.currentSection.currentX += (double) getTextIndent();

                else
                    m.currentSection.currentX += (double) topMargin;
            }

            if (!(prev instanceof ItemAdapter))
                leftPosition.y = m.currentSection.getPageTop(m.currentSection.pageNumber) -
                                 m.lineBase - m.currentParagraph.borders.getDouble(0);

            else
                leftPosition.y = m.currentSection.getPageTop(m.currentSection.pageNumber);

            if (adjustSpacing)
                leftPosition.y -= (double) spaceBefore;

            else
                leftPosition.y -= (double) leftMargin;
        }

        currentLine = new TextItem(m.currentSection.currentX,
                                   m.currentSection.currentY,
                                   this);

        layoutDone = true;

        PointD newVertPos = new PointD(m.currentSection.currentX,
                                       m.currentSection.currentY);

        m.currentSection.setPosition(newVertPos);
    }

    public final PointD getPosition()
    {
        return lastPosition;
    }

    public final PointD getExtent()
    {
        return rightPosition;
    }

    /**
     * Returns the paragraph's alignment unless the current element is a LineAdapter with a nonzero
     * index. Its order then decides: 0 gives 0, or 2 for index 2; 1 gives 1; 2 gives 2, or 0 for
     * index 2; other orders fall back to the paragraph's alignment.
     */
    public final int getTabAlignment()
    {
        // 2 is what comes back for order 0 with index 2, and for order 2 with any other index.
        int alignment = 2;
        LayoutNode docObj = document.currentElement();
        int defaultAlignment = this.alignment;
        int objIndex;

        if (docObj != null)
            objIndex = docObj.getIndex();

        else
            objIndex = 0;

        if (objIndex != 0 && docObj instanceof LineAdapter)
        {
            switch (docObj.getShape().ordered ? docObj.getOrder() : this.alignment)
            {
                case 0:
                    if (objIndex != 2)
                        alignment = 0;

                    return alignment;

                case 1:
                    return 1;

                case 2:
                    if (objIndex == 2)
                        alignment = 0;

                    return alignment;

                default:
                    break;
            }
        }

        return defaultAlignment;
    }

    /**
     * Scans backward for the last item of this paragraph. When none matches, the loop ends on the
     * first element, so null comes back only for an empty list.
     */
    private TextItem findLastLine(Vector currentLines)
    {
        int n;

        TextItem item = null;

        for (n = currentLines.size() - 1; n >= 0; n--)
        {
            item = (TextItem) currentLines.elementAt(n);

            if (item.style.paragraphIndex == paragraphIndex)
                break;
        }

        return item;
    }

    /**
     * Reads what the last computeTabPosition call with flag set stored, and gives 0 when no
     * LineMetrics exists. Types 2 and 3 use leftGap only, and type 0 uses both gaps. Type 1 uses
     * frameHeight less the stored height, and less both gaps as well when the last line has no
     * descent.
     */
    final float getTabWidth()
    {
        float framePos = 0.0F;
        TextItem item = findLastLine(document.currentLineList());

        if (tabInfo != null)
        {
            if (getAlignmentType() == 1)
            {
                if ((float) (lineSpacing / 240.0) != 1.0F && item != null)
                    framePos = item.descent != 0.0F ?
                               frameHeight - tabInfo.maxHeight :
                               frameHeight - (tabInfo.maxHeight + tabInfo.leftGap + tabInfo.rightGap);
            }

            else if (getAlignmentType() != 3 &&
                     getAlignmentType() != 2)
                framePos = tabInfo.leftGap + tabInfo.rightGap;

            else
                framePos = tabInfo.leftGap;
        }

        return framePos;
    }

    /**
     * The metrics set here are what getTabWidth, computeTabPosition and the next paragraph's calls
     * read.
     */
    public final void setTabInfo(LineMetrics newInfo)
    {
        tabInfo = newInfo;
    }

    // Assign the current line to anchors of this paragraph that wrap both ways
    public final void wrapFloats(Vector floatList)
    {
        for (int n = 0; n < floatList.size(); n++)
        {
            LayoutNode obj = (LayoutNode) floatList.elementAt(n);

            if (obj instanceof ShapeLayoutAdapter)
            {
                WrapBox anchor = ((ShapeLayoutAdapter) obj).delegate;

                if (anchor.leftIndex == paragraphIndex && anchor.topIndex == -1 &&
                    anchor.hasHorizontalWrap() && anchor.hasVerticalWrap())
                    anchor.topIndex = currentLine.column;
            }
        }
    }

    final boolean canExpandTo(PageLayout columns)
    {
        return isOutline && frameMode <= 0 && columns.indent <= 0;
    }

    /** The position that the next tab is measured from: where the text before the tab ends. */
    public final void setTabOrigin(double origin)
    {
        offsetValue = origin;
    }

    /**
     * The list is created on first use, and duplicate positions are kept.
     */
    public final void addTabStop(double toPosition)
    {
        if (tabStopList == null)
            tabStopList = new ArrayList();

        tabStopList.add(new Double(toPosition));
    }

    /**
     * What computeTabOffsetWith takes off an object's shift. An outline paragraph gives
     * getTextIndent outside frame mode, and topMargin in frame mode only while the document has a
     * pending break. Other paragraphs give bottomMargin outside frame mode, and 0 otherwise.
     */
    public final double getTabOffset()
    {
        int tabOffset = 0;

        if (isOutline)
        {
            if (frameMode <= 0)
                tabOffset = getTextIndent() + 0;

            else if (document.pendingBreakFlag)
                tabOffset = topMargin + 0;
        }

        else if (frameMode <= 0)
            tabOffset = bottomMargin + 0;

        return tabOffset;
    }

    /**
     * Always resets frameMode. Layout runs only when the index differs from this paragraph's own;
     * the context then switches to layout mode 128 with this paragraph current. An exception
     * during layout is caught and ignored, so the context keeps its earlier mode and paragraph.
     */
    public final void applyTo(LayoutContext doc, int paraIndex)
    {
        frameMode = 0;

        try
        {
            if (this.paragraphIndex != paraIndex)
            {
                layoutParagraph(false, doc);

                doc.layoutMode = 128;
                doc.currentParagraph = this;
            }
        }

        catch (Exception e)
        {}
    }

    /** The exact or automatic line spacing's height in twips, as the DOCX converter reads it. */
    public int fixedLineHeight;
    /** The binary Word reader's paragraph flag of sprm 0x2408, as it reads it. */
    public int hasBorderRight;
    public boolean topLinePunct;
    public boolean contextualSpacing;
    /** The drop cap descriptor (sprmPDcs) of a binary Word paragraph. */
    public int dropCap;
    /** Every run of the paragraph so far is hidden. */
    public boolean paraHidden;
    /** The paragraph's list has more than one level. */
    public boolean hasListStyle;
    public boolean paragraphReset;

    /** Set on a worksheet cell's paragraph that holds a number (the XLSX converter). */
    public boolean numeric;
}
