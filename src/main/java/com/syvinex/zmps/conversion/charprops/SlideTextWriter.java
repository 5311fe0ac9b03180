/*
 * Turns slide text into a stream of section, box, drawing-group, paragraph and text calls on a
 * PlaybackBuffer. writeSection opens a page-sized section, box and drawing group, and closeSection
 * closes those three in reverse order, so the two calls must come in pairs. Between them, each
 * writeText call walks a string and splits it at carriage returns (paragraph ends) and vertical
 * tabs (line breaks). It takes paragraph and character formatting from the heads of paraStack and
 * charStack, underlines and recolours the ranges queued in linkRanges, and puts bullets or list
 * numbers in front through writeBullet. Per-level master defaults in paraPropsByLevel and
 * charPropsByLevel fill in when the stacks are empty, and the static layoutContext is shared by
 * every instance.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.layout.PageLayout;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.layout.WrapBox;
import com.syvinex.zmps.conversion.postscript.FontStyle;

import java.util.Vector;

import unnamed.BoolParser;

public final class SlideTextWriter
{

    /**
     * Per-paragraph override of tab settings and of first-line and left indents for five outline
     * levels. A -1 in any scalar or indent slot means the paragraph keeps its own value, as
     * applyParaSpec checks each one before writing.
     */
    public static final class BulletSpec
    {

        public final BulletSpec copy()
        {
            return new BulletSpec(this);
        }

        int startLevel;
        int bulletType;
        /**
         * Number of entries in tabPositions and tabAlignments; -1 means no tab override, and in
         * that case both arrays stay null.
         */
        int count;
        /**
         * Indexed by ParaState.level, so only levels 0 to 4 are valid. A value above 20160 in
         * either indent array makes applyParaSpec ignore both indents of that level.
         */
        int leftIndents[];
        int firstIndents[];
        int tabPositions[];
        int tabAlignments[];

        /**
         * Marks both indent arrays unset for all five levels; the do-while returns from inside
         * once i reaches 5.
         */
        public BulletSpec()
        {
            startLevel = -1;
            bulletType = -1;
            count = -1;
            leftIndents = new int[5];
            firstIndents = new int[5];
            int i = 0;
            do
            {
                if(i >= 5)
                    return;
                leftIndents[i] = -1;
                firstIndents[i] = -1;
                i++;
            } while(true);
        }

        /**
         * Deep copy. The tab arrays are duplicated only when count is positive, so a spec with
         * count 0 or -1 copies to one with null tab arrays. The indent arrays are always fresh
         * five-element copies.
         */
        private BulletSpec(BulletSpec spec1)
        {
            startLevel = spec1.startLevel;
            bulletType = spec1.bulletType;
            count = spec1.count;
            if(count > 0)
            {
                tabPositions = new int[count];
                tabAlignments = new int[count];
                for(int j = 0; j < count; j++)
                {
                    tabPositions[j] = spec1.tabPositions[j];
                    tabAlignments[j] = spec1.tabAlignments[j];
                }

            }
            leftIndents = new int[5];
            firstIndents = new int[5];
            for(int i = 0; i < 5; i++)
            {
                leftIndents[i] = spec1.leftIndents[i];
                firstIndents[i] = spec1.firstIndents[i];
            }

        }
    }

    /**
     * A hyperlink span in character offsets, counted from the start of the text given to
     * writeText, with start inclusive and end exclusive. For start 6 and end 10, characters 6 to 9
     * are drawn as a link.
     */
    public static final class LinkRange
    {

        int start;
        int end;

        public LinkRange(int i, int j)
        {
            start = i;
            end = j;
        }
    }

    final class Placeholder
    {
    }

    /**
     * Five master ParaState values, one per paragraph level 0 to 4. writeText falls back on slot 0
     * of the styleIndex set when paraStack is empty.
     */
    final class LevelParaStates
    {

        ParaState paraStates[];

        LevelParaStates()
        {
            paraStates = new ParaState[5];
        }
    }

    /**
     * Five master FontInfo values per set, one per paragraph level. The constructor gives each the
     * first name in fontNames and replaces a zero size with 32.
     */
    final class LevelCharStyles
    {

        FontInfo styles[];

        LevelCharStyles()
        {
            styles = new FontInfo[5];
        }
    }

    /**
     * A character-formatting run: charProps applies to the next length characters of the text.
     * writeText moves to the next charStack entry once that many characters have been written.
     */
    public static final class CharState
    {

        int length;
        FontInfo charProps;

        /**
         * Reads the static layoutContext, so that field must be set before the first CharState is
         * made; the SlideTextWriter constructor assigns it before building charState.
         */
        public CharState()
        {
            length = 0;
            charProps = new FontInfo(layoutContext);
        }

        /**
         * Keeps the length and a FontInfo.copy() of the source's properties instead of sharing the
         * source's object.
         */
        public CharState(CharState charstate)
        {
            length = charstate.length;
            charProps = charstate.charProps.copy();
        }
    }

    /**
     * A paragraph-formatting run: the layout and list settings that apply to the next charCount
     * characters.
     */
    public static final class ParaState
    {

        public final ParaState copy()
        {
            return new ParaState(this);
        }

        ParagraphLayout layout;
        int charCount;
        int level;
        /**
         * Bit 0 turns bullets on; isBulleted also needs bulletChar or numberingScheme to be set.
         */
        int flags;
        /**
         * Character drawn as the bullet, -1 for none. An enabled value of 256 or more keeps the
         * text's own font and styles when the text is not underlined.
         */
        int bulletChar;
        /**
         * Index into fontNames that selects the bullet font.
         */
        int fontIndex;
        boolean bulletEnabled;
        /**
         * Bullet size. A positive value scales the text size by that percentage, a negative value
         * gives the size directly as its absolute value, and 0 keeps the text size. With a text
         * size of 32, 75 gives 24, while -20 gives 20.
         */
        int sizePercent;
        /**
         * Bullet colour; -1 keeps the text colour.
         */
        int colorValue;
        int highlight;
        /**
         * Selects the list-number format in writeBullet; -1 means a plain bullet character is used
         * instead.
         */
        int numberingScheme;
        /**
         * First number of a numbered list. writeText seeds the level counter with startNumber - 1
         * because writeBullet increments before formatting.
         */
        int startNumber;

        public ParaState()
        {
            charCount = 0;
            level = 0;
            flags = 0;
            bulletChar = -1;
            fontIndex = 0;
            bulletEnabled = true;
            sizePercent = 0;
            colorValue = -1;
            highlight = -1;
            numberingScheme = -1;
            startNumber = -1;
            charCount = 0;
            level = 0;
            layout = new ParagraphLayout();
            layout.fixedWidth = true;
            layout.pageBreakBefore = true;
            layout.inTable = true;
        }

        /**
         * Sets every field to its default, then overwrites each from the source; the copy gets its
         * own ParagraphLayout through layout.copy().
         */
        private ParaState(ParaState parastate)
        {
            charCount = 0;
            level = 0;
            flags = 0;
            bulletChar = -1;
            fontIndex = 0;
            bulletEnabled = true;
            sizePercent = 0;
            colorValue = -1;
            highlight = -1;
            numberingScheme = -1;
            startNumber = -1;
            charCount = parastate.charCount;
            level = parastate.level;
            layout = parastate.layout.copy();
            flags = parastate.flags;
            fontIndex = parastate.fontIndex;
            sizePercent = parastate.sizePercent;
            highlight = parastate.highlight;
            colorValue = parastate.colorValue;
            numberingScheme = parastate.numberingScheme;
            startNumber = parastate.startNumber;
            bulletEnabled = parastate.bulletEnabled;
            bulletChar = parastate.bulletChar;
        }
    }


    /**
     * Builds nine master sets of paragraph and character defaults, each with five level slots,
     * then seeds the current paraState and charState from set styleIndex. The static layoutContext
     * is assigned here, before new CharState() needs it. fontNames starts with a single name, so
     * every master FontInfo and every fontIndex of 0 resolve to that name.
     */
    SlideTextWriter(PlaybackBuffer playbackbuffer, LayoutContext layoutcontext)
    {
        indentLevel = 0;
        sectionPending = false;
        inSection = false;
        levelOffsets = new int[8];
        normalColors = new int[8];
        altColors = new int[8];
        slots = new Placeholder[2000];
        useAltColors = false;
        paraPropsByLevel = new LevelParaStates[9];
        charPropsByLevel = new LevelCharStyles[9];
        writer = playbackbuffer;
        layoutContext = layoutcontext;
        layoutContext.pendingBreak = true;
        fontNames = new Vector(0);
        fontNames.addElement("Arial");
        defaultLevel = 3;
        // Picks which of the nine master sets supplies defaults; 1 selects the second set.
        styleIndex = 1;
        int i;
        for(i = 0; i < paraPropsByLevel.length; i++)
            paraPropsByLevel[i] = new LevelParaStates();

        for(i = 0; i < charPropsByLevel.length; i++)
            charPropsByLevel[i] = new LevelCharStyles();

        for(i = 0; i < paraPropsByLevel.length; i++)
        {
            for(int j = 0; j < paraPropsByLevel[i].paraStates.length; j++)
            {
                paraPropsByLevel[i].paraStates[j] = new ParaState();
                // Level defaults differ from a fresh ParaState only in alignment and in level
                // matching the slot index.
                paraPropsByLevel[i].paraStates[j].layout.alignment = 1;
                paraPropsByLevel[i].paraStates[j].level = j;
            }

        }

        for(i = 0; i < slots.length; i++)
            slots[i] = new Placeholder();

        paraState = new ParaState();
        paraState.charCount = 0;
        // This replaces the layout built by ParaState(), so the current state no longer carries
        // the three flags that constructor sets.
        paraState.layout = new ParagraphLayout();
        paraStack = new Vector(0);
        paraCount = 0;
        for(i = 0; i < charPropsByLevel.length; i++)
        {
            for(int k = 0; k < charPropsByLevel[i].styles.length; k++)
            {
                charPropsByLevel[i].styles[k] = layoutcontext.fontState.newFontInfo();
                charPropsByLevel[i].styles[k].setFontName((String)fontNames.firstElement());
                // A zero size from newFontInfo becomes 32, so no master style keeps a zero size.
                if(charPropsByLevel[i].styles[k].fontSize == 0)
                    charPropsByLevel[i].styles[k].fontSize = 32;
            }

        }

        charState = new CharState();
        charState.length = 0;
        // Starts from the styleIndex set at the current paragraph level, which is 0 at this point.
        charState.charProps = charPropsByLevel[styleIndex].styles[paraState.level].copy();
        charStack = new Vector(0);
        // Link colour index 6 therefore starts at 0 until a caller fills the table.
        for(i = 0; i < normalColors.length; i++)
            normalColors[i] = 0;

    }

    /**
     * Drops the shared context for every instance. Any CharState created afterwards passes null to
     * FontInfo.
     */
    public static void clearLayout()
    {
        layoutContext = null;
    }

    /**
     * True for 0 and 2, which are the positions of the slide and notes entries in sectionNames.
     */
    static boolean isSlideOrNotes(int i)
    {
        return i == 0 || i == 2;
    }

    /**
     * Opens three nested containers on the writer (section, box and drawing group), each followed
     * by indent(4); closeSection undoes them in reverse order. The page size is read from
     * layoutContext.currentSection, which must be non-null here.
     */
    final void writeSection()
    {
        inSection = true;
        sectionPending = false;
        PageLayout pagelayout = new PageLayout();
        pagelayout.pageWidth = layoutContext.currentSection.pageWidth;
        pagelayout.pageHeight = layoutContext.currentSection.pageHeight;
        pagelayout.setWidth(pagelayout.pageWidth);
        pagelayout.setHeight(pagelayout.pageHeight);
        // The value returned by setRightMargin is what reaches setLeftMargin, and the same holds
        // for bottom and top. Both pairs are fed from the section's margins for index 0.
        pagelayout.setLeftMargin(pagelayout.setRightMargin(layoutContext.currentSection.getLeftMargin(0)));
        pagelayout.setTopMargin(pagelayout.setBottomMargin(layoutContext.currentSection.getTopMargin(0)));
        Log.logPrintf(0, ">Section\n");
        writer.startSection(pagelayout, 0, 0);
        indent(4);
        // A box spanning the whole page. The page margins are copied into gapBefore, height, width
        // and marginRight, which the log line below uses to report the content area.
        WrapBox wrapbox = new WrapBox();
        wrapbox.setPositionX(0);
        wrapbox.setOffsetX(pagelayout.pageWidth);
        wrapbox.setPositionY(0);
        wrapbox.setOffsetY(pagelayout.pageHeight);
        wrapbox.horizontalAlignment = 1;
        wrapbox.verticalAlignment = 1;
        wrapbox.position.x = 720D;
        wrapbox.position.y = 720D;
        wrapbox.gapBefore = pagelayout.getTopMargin(0);
        wrapbox.height = pagelayout.getBottomMargin(0);
        wrapbox.width = pagelayout.getLeftMargin(0);
        wrapbox.marginRight = pagelayout.getRightMargin(0);
        // x runs from the left edge plus width to the right offset minus marginRight, and y runs
        // likewise using gapBefore and height. These four values are only logged.
        int i = wrapbox.getPositionX(0) + wrapbox.width;
        int j = wrapbox.getOffsetX(0) - wrapbox.marginRight;
        int k = wrapbox.getPositionY(0) + wrapbox.gapBefore;
        int l = wrapbox.getOffsetY(0) - wrapbox.height;
        Log.logPrintf(0, ">Box [pageStart()] x=%d/%d y=%d/%d\n", i, j, k, l);
        writer.addBox(wrapbox);
        indent(4);
        // The group shape and the group itself both span from 0,0 to the page size, with unit
        // scale factors.
        DrawShape drawshape = new DrawShape();
        drawshape.scaleFactorY = 1.0D;
        drawshape.scaleFactorX = 1.0D;
        drawshape.setBoundLeft(0);
        drawshape.setBoundTop(0);
        drawshape.setBoundRight(pagelayout.pageWidth);
        drawshape.setBoundBottom(pagelayout.pageHeight);
        DrawingGroup drawinggroup = new DrawingGroup(drawshape);
        drawinggroup.left = 0;
        drawinggroup.top = 0;
        drawinggroup.right = pagelayout.pageWidth;
        drawinggroup.bottom = pagelayout.pageHeight;
        Log.logPrintf(0, ">Group [pageStart()]\n");
        writer.startDrawingGroup(drawinggroup);
        indent(4);
    }

    /**
     * Closes the drawing group, box and section opened by writeSection, in nested order, and only
     * if writeSection has run. i is passed through to endSection together with i + 1 when flag is
     * set, or -1 otherwise.
     */
    final void closeSection(int i, boolean flag)
    {
        int j = -1;
        if(flag)
            j = i + 1;
        if(inSection)
        {
            indent(-4);
            writer.endDrawingGroup();
            indent(-4);
            writer.endBox();
            indent(-4);
            writer.endSection(j, i);
        }
    }

    /**
     * Writes one string as paragraphs and text runs. The outer loop handles one slice per
     * character run; the inner loop scans that slice, taking either a control character at the
     * scan position or the text up to the next carriage return or vertical tab. Runs advance by
     * counting written characters, and both stacks are cleared before returning, so each call uses
     * up the runs set up for it.
     */
    final void writeText(String stringRun)
    {

        Log.logPrintf(0, "[" + stringRun + "]\n");
        // Number counters for list levels 0 to 4, where -1 means not started; paraState.level must
        // stay below 5 to index this array.
        int levels[] = {
                -1, -1, -1, -1, -1
        };
        // With no paragraph runs, slot 0 of the master set covers the whole string.
        if(paraStack == null || paraStack.isEmpty())
        {
            Log.logPrintf(0, "No PFProps - going with a master...\n");
            paraState = paraPropsByLevel[styleIndex].paraStates[0].copy();
            paraState.charCount = stringRun.length();
        } else
        {
            paraState = (ParaState)paraStack.firstElement();
        }
        if(charStack == null || charStack.isEmpty())
        {
            Log.logPrintf(0, "No CFProps - going with a master...\n");
            charState = new CharState();
            charState.length = stringRun.length();
            charState.charProps = charPropsByLevel[styleIndex].styles[0].copy();
        } else
        {
            charState = (CharState)charStack.firstElement();
        }
        // bulletSpec overrides tabs and indents of each paragraph run as that run becomes current.
        if(bulletSpec != null)
            applyParaSpec(paraState);
        int totalElapsed = 0;
        int paraCharCount = 0;
        int charCount = 0;
        // true when the last character handled was a carriage return
        boolean pendingParagraph = false;
        // true when the last character handled was a vertical tab
        boolean sawLineBreak = false;
        // Whether an addParagraph is still waiting for its endParagraph. Every open is paired with
        // indent(4) and every close with indent(-4).
        boolean paraOpen = false;
        // The current link range, copied from the head of linkRanges; inLink turns false once the
        // queue is empty.
        int linkStart = 0;
        int linkEnd = 0;
        boolean inLink = false;
        if(linkRanges != null && !linkRanges.isEmpty())
        {
            LinkRange linkrange = (LinkRange)linkRanges.firstElement();
            linkStart = linkrange.start;
            linkEnd = linkrange.end;
            inLink = true;
        }
        do
        {
            // When only one character run is left, it is stretched to the remaining text, so the
            // last run never ends before the string does.
            if(charStack != null && charStack.size() == 1 && stringRun.length() > charState.length)
                charState.length = stringRun.length();
            // For a numbered paragraph, this level's counter is seeded on first use so the first
            // number printed is startNumber. Deeper levels are reset, so a nested list restarts
            // after the text returns to a shallower level. With startNumber 1, levels[0] becomes 0
            // and the first bullet prints 1.
            if(paraState.numberingScheme != -1)
            {
                Log.logPrintf(0, "current schema=%d level=%d, start=%d\n", paraState.numberingScheme, paraState.level, paraState.startNumber);
                if(levels[paraState.level] == -1)
                    levels[paraState.level] = paraState.startNumber - 1;
                for(int i = paraState.level + 1; i < levels.length; i++)
                    levels[i] = -1;

            }
            // Limits this pass to what the current character run still covers. If the run covers 5
            // more characters of a 12-character remainder, only the first 5 are scanned now.
            int runRemaining = charState.length - charCount;
            String stringSegment = stringRun;
            if(runRemaining < stringRun.length())
                stringSegment = stringSegment.substring(0, runRemaining);
            else
                runRemaining = stringRun.length();
            int segmentStart = 0;
            boolean sawCarriageReturn;
            do
            {
                if(segmentStart < runRemaining)
                {
                    char ch = stringSegment.charAt(segmentStart);
                    sawCarriageReturn = ch == '\r';
                    sawLineBreak = ch == '\013';
                    // A vertical tab or carriage return at the scan position is handled on its
                    // own. With no paragraph open, it opens one (marked suppressed for a vertical
                    // tab), and a carriage return then closes it at once as an empty paragraph.
                    // With a paragraph open, a vertical tab is sent as text and a carriage return
                    // ends the paragraph.
                    if(ch == '\013' || ch == '\r')
                    {
                        if(!paraOpen)
                        {
                            paraState.layout.suppressed = ch == '\013';
                            ParagraphLayout paragraphlayout = applyIndent(paraState.layout);
                            indent(4);
                            writer.addParagraph(paragraphlayout);
                            if(ch == '\013')
                            {
                                // A vertical tab right after a carriage return starts a new
                                // paragraph that still needs its bullet.
                                if(pendingParagraph)
                                    writeBullet(paragraphlayout, levels);
                                Log.logPrintf(0, ">Sending leading VT\n");
                                writer.addText("\013", charState.charProps);
                                paraOpen = true;
                            }
                            if(ch == '\r')
                            {
                                Log.logPrintf(0, ">EmptyPara with leading CR\n");
                                writer.addText("", charState.charProps);
                                writer.endParagraph();
                                indent(-4);
                            }
                        } else
                        {
                            if(ch == '\013')
                            {
                                Log.logPrintf(0, ">Sending VT\n");
                                writer.addText("\013", charState.charProps);
                            }
                            if(ch == '\r')
                            {
                                Log.logPrintf(0, ">EndPara with leading CR\n");
                                writer.endParagraph();
                                indent(-4);
                                paraOpen = false;
                            }
                        }
                        segmentStart++;
                        pendingParagraph = sawCarriageReturn;
                        continue;
                    }
                } else
                {
                    // At the end of the slice, this records whether the slice ended on a carriage
                    // return, so the outer loop can emit a trailing empty paragraph.
                    sawCarriageReturn = pendingParagraph;
                }
                if(segmentStart >= runRemaining)
                    break;
                // The character at segmentStart is not a control character here, so any match lies
                // past it. A result of -1 or 0 means there is no match, and the text then runs to
                // the end of the slice.
                int index = stringSegment.indexOf(11, segmentStart);
                if(index <= 0)
                    index = runRemaining;
                // Stops at a carriage return only if it comes before the next vertical tab.
                // Otherwise the slice stops at the vertical tab, which the next inner pass handles
                // as a control character.
                int segmentEnd = stringSegment.indexOf(13, segmentStart);
                boolean sawCarriageReturn2;
                if(segmentEnd > 0 && segmentEnd < index)
                {
                    sawCarriageReturn2 = true;
                } else
                {
                    segmentEnd = index;
                    sawCarriageReturn2 = false;
                }
                // Text with no open paragraph starts one, with the bullet written first.
                if(!paraOpen)
                {
                    ParagraphLayout paragraphlayout = applyIndent(paraState.layout);
                    Log.logPrintf(0, ">StartPara\n");
                    indent(4);
                    writer.addParagraph(paragraphlayout);
                    writeBullet(paragraphlayout, levels);
                    paraOpen = true;
                }
                String stringOut = stringSegment.substring(segmentStart, segmentEnd);
                Log.logPrintf(0, "[%s]\n", stringOut);
                // The link code below saves this highlight colour before each link piece and
                // restores it afterwards.
                charState.charProps.highlightColor = charState.charProps.color;
                // Drops a link range that ends at or before the scan position.
                if(inLink && totalElapsed + segmentStart >= linkEnd)
                {
                    linkRanges.removeElementAt(0);
                    if(!linkRanges.isEmpty())
                    {
                        LinkRange linkrange1 = (LinkRange)linkRanges.firstElement();
                        linkStart = linkrange1.start;
                        linkEnd = linkrange1.end;
                    } else
                    {
                        inLink = false;
                    }
                }
                // segmentWritten counts how much of stringOut has been written; runEnd is the same
                // point as an absolute offset.
                int segmentWritten = 0;
                int runEnd = totalElapsed + segmentStart;
                // Each pass writes the text before the link plainly and the part inside it
                // underlined in link colour index 6, taken from altColors when useAltColors is
                // set. For stringOut "click here now" at offset 0 and a link from 6 to 10,
                // "before" is 6 and "in" is 10 - 6 = 4. So "click " and "here" go out, the range
                // is popped, and " now" is left for the write after the loop.
                while(inLink && linkEnd > runEnd && linkStart < totalElapsed + segmentEnd) {
                    // The link end minus the piece end. It is negative when the link ends inside
                    // this piece, which trims the linked part to linkEnd; zero or negative also
                    // means this range is finished.
                    int insertedMargin = linkEnd - (totalElapsed + segmentEnd);
                    int indentWritten = Math.max(0, linkStart - runEnd);
                    int segmentOut = totalElapsed + segmentEnd - (runEnd + indentWritten);
                    if(insertedMargin < 0)
                        segmentOut = linkEnd - (runEnd + indentWritten);
                    // With nothing left to write for this range, the loop stops here instead of
                    // repeating.
                    if(indentWritten == 0 && segmentOut == 0)
                        break;
                    Log.logPrintf(0, "Link start=%d end=%d", linkStart, linkEnd);
                    Log.logPrintf(0, " before=%d in=%d\n", indentWritten, segmentOut);
                    int oldUlStyle = charState.charProps.underline;
                    int oldUlColor = charState.charProps.color;
                    int oldHighlight = charState.charProps.highlightColor;
                    if(indentWritten > 0)
                    {
                        String index1 = stringOut.substring(segmentWritten, segmentWritten + indentWritten);
                        writer.addText(index1, charState.charProps);
                    }
                    if(segmentOut > 0)
                    {
                        charState.charProps.underline = 1;
                        charState.charProps.underlineColor = charState.charProps.color = charState.charProps.highlightColor = normalColors[6];
                        if(useAltColors)
                            charState.charProps.underlineColor = charState.charProps.color = charState.charProps.highlightColor = altColors[6];
                        String index1 = stringOut.substring(segmentWritten + indentWritten, segmentWritten + indentWritten + segmentOut);
                        writer.addText(index1, charState.charProps);
                        // Restores the saved underline, colour and highlight, so the link styling
                        // does not carry over into later text.
                        charState.charProps.underline = oldUlStyle;
                        charState.charProps.underlineColor = charState.charProps.color = oldUlColor;
                        charState.charProps.highlightColor = oldHighlight;
                    }
                    if(insertedMargin <= 0)
                    {
                        linkRanges.removeElementAt(0);
                        if(!linkRanges.isEmpty())
                        {
                            LinkRange linkrange1 = (LinkRange)linkRanges.firstElement();
                            linkStart = linkrange1.start;
                            linkEnd = linkrange1.end;
                        } else
                        {
                            inLink = false;
                        }
                    }
                    runEnd += indentWritten + segmentOut;
                    segmentWritten += indentWritten + segmentOut;
                }
                // Writes whatever follows the last link piece, or the whole piece when no link
                // touched it.
                if(segmentWritten < segmentEnd - segmentStart)
                {
                    String segment2 = stringOut.substring(segmentWritten);
                    writer.addText(segment2, charState.charProps);
                }
                // A carriage return ends the paragraph and is skipped; a vertical tab stays at
                // segmentEnd for the next pass.
                if(sawCarriageReturn2)
                {
                    Log.logPrintf(0, ">EndPara with CR\n");
                    writer.endParagraph();
                    indent(-4);
                    paraOpen = false;
                    segmentStart = segmentEnd + 1;
                } else
                {
                    segmentStart = segmentEnd;
                }
                pendingParagraph = sawCarriageReturn2;
            } while(true);
            // All three counters grow by the whole slice length.
            charCount += runRemaining;
            paraCharCount += runRemaining;
            totalElapsed += runRemaining;
            // Moves to the next paragraph run once this run's characters are written. The last
            // entry is never removed here, so it covers any remaining text. Paragraph runs switch
            // only at character-run boundaries, because the count grows by whole slices.
            if(paraCharCount >= paraState.charCount && paraStack != null && paraStack.size() > 1)
            {
                paraStack.removeElementAt(0);
                paraState = (ParaState)paraStack.firstElement();
                paraCharCount = 0;
                if(bulletSpec != null)
                    applyParaSpec(paraState);
            }
            // Same advance for character runs, again keeping the last entry.
            if(charCount >= charState.length && charStack != null && charStack.size() > 1)
            {
                charStack.removeElementAt(0);
                charState = (CharState)charStack.firstElement();
                charCount = 0;
            }
            // The slice reached the end of the string. A trailing carriage return adds an empty
            // paragraph, any open paragraph is closed, and both stacks are cleared.
            if(stringRun.length() <= runRemaining)
            {
                if(sawCarriageReturn)
                {
                    Log.logPrintf(0, ">EmptyPara after lastCR\n");
                    indent(4);
                    writer.addParagraph(paraState.layout);
                    writer.addText("", charState.charProps);
                    writer.endParagraph();
                    indent(-4);
                }
                if(paraOpen)
                {
                    // A paragraph that ended on a vertical tab just as the character run switched
                    // gets an empty text call before it closes.
                    if(sawLineBreak && charCount == 0)
                    {
                        Log.logPrintf(0, ">Sending empty line\n");
                        writer.addText("", charState.charProps);
                    }
                    Log.logPrintf(0, ">EndPara at the end\n");
                    writer.endParagraph();
                    indent(-4);
                }
                if(paraStack != null)
                    paraStack.clear();
                if(charStack != null)
                    charStack.clear();
                return;
            }
            // Drops the written prefix and carries the carriage-return state into the next slice.
            stringRun = stringRun.substring(runRemaining);
            pendingParagraph = sawCarriageReturn;

        } while(true);
    }

    /**
     * Returns a copy of the layout with bottomMargin (the first-line indent from applyParaSpec)
     * made relative to topMargin (the left indent). For a bulleted paragraph with a positive
     * relative value, the original first-line indent becomes a tab stop and the relative value is
     * set to zero. With 720 and 360, the copy gets bottomMargin 0 and a stop at 720.
     */
    private ParagraphLayout applyIndent(ParagraphLayout paragraphlayout)
    {
        ParagraphLayout adjusted = paragraphlayout.copy();
        adjusted.bottomMargin -= adjusted.topMargin;
        int j;
        if(isBulleted() && adjusted.bottomMargin > 0)
        {
            j = adjusted.topMargin + adjusted.bottomMargin;
            adjusted.bottomMargin = 0;
        } else
        {
            j = 0;
        }
        // insert a tab stop at the hanging indent position if there is none yet
        if(j > 0 && adjusted.tabStopCount < adjusted.tabPositions.length)
        {
            // Finds the first stop at or past j; the count check leaves room to shift later stops
            // one place. For stops 360 and 1440 with j 720, i becomes 1 and the stops become 360,
            // 720, 1440, three in all.
            int i = 0;
            for(i = 0; i < adjusted.tabStopCount && adjusted.tabPositions[i] < (double)j; i++);
            if(adjusted.tabPositions[i] != (double)j)
            {
                double positions[] = new double[adjusted.tabPositions.length];
                int alignments[] = new int[adjusted.tabPositions.length];
                for(int k = 0; k < i; k++)
                {
                    positions[k] = adjusted.tabPositions[k];
                    alignments[k] = adjusted.tabTypes[k];
                }

                positions[i] = j;
                alignments[i] = 0;
                for(; i < adjusted.tabStopCount; i++)
                {
                    positions[i + 1] = (int)adjusted.tabPositions[i];
                    alignments[i + 1] = adjusted.tabTypes[i];
                }

                adjusted.tabStopCount++;
                adjusted.tabPositions = positions;
                adjusted.tabTypes = alignments;
            }
        }
        return adjusted;
    }

    /**
     * Checks the current paraState, not any layout passed alongside it: bit 0 of flags plus either
     * a bullet character or a numbering scheme.
     */
    private boolean isBulleted()
    {
        return (paraState.flags & 1) != 0 && (paraState.bulletChar != -1 || paraState.numberingScheme != -1);
    }

    /**
     * Overlays bulletSpec onto the given paragraph's own layout in place. defaultTab takes
     * bulletType, and when count is set, the first count tab stops come from the spec and the rest
     * of the first 128 are zeroed. Indents come from the spec slot for the paragraph's level: -1
     * leaves a value alone, and either value above 20160 skips both.
     */
    private void applyParaSpec(ParaState parastate)
    {
        ParagraphLayout paragraphlayout = parastate.layout;
        if(bulletSpec.bulletType != -1)
            paragraphlayout.defaultTab = bulletSpec.bulletType;
        if(bulletSpec.count != -1)
        {
            paragraphlayout.tabStopCount = bulletSpec.count;
            for(int i = 0; i < 128; i++)
            {
                paragraphlayout.tabPositions[i] = (double)(i < bulletSpec.count ? bulletSpec.tabPositions[i] : 0);
                paragraphlayout.tabTypes[i] = i < bulletSpec.count ? bulletSpec.tabAlignments[i] : 0;
            }

        }
        int j = bulletSpec.firstIndents[parastate.level];
        int k = bulletSpec.leftIndents[parastate.level];
        if(j <= 20160 && k <= 20160)
        {
            if(j != -1)
                paragraphlayout.bottomMargin = j;
            if(k != -1)
                paragraphlayout.topMargin = k;
        }
    }

    /**
     * Writes the bullet or list number for the current paragraph, then a tab if the bullet
     * advanced less than the gap between first-line and left indent. The text properties are saved
     * first and restored right after the bullet, so only the bullet sees the changes to font,
     * size, colour and style.
     */
    private void writeBullet(ParagraphLayout paragraphlayout, int levels[])
    {
        if(isBulleted())
        {
            FontInfo fontinfo = charState.charProps.copy();
            charState.charProps.setFontName((String)fontNames.elementAt(paraState.fontIndex));
            FontInfo.applyFamily(charState.charProps.getTargetFontFamily(), charState.charProps);
            // Enabled bullet characters of 256 or more, and list numbers, keep the text's own font
            // and styles when the text is not underlined. Other bullets drop all style flags and
            // apply sizePercent.
            if(charState.charProps.getUnderline() == 0 && paraState.bulletEnabled && paraState.bulletChar >= 256 || charState.charProps.getUnderline() == 0 && paraState.numberingScheme != -1)
            {
                charState.charProps = fontinfo.copy();
            } else
            {
                charState.charProps.superscript = charState.charProps.doubleStrike = charState.charProps.emboss = charState.charProps.strike = charState.charProps.subscript = charState.charProps.allCaps = charState.charProps.smallCaps = charState.charProps.shadow = charState.charProps.italic = charState.charProps.bold = false;
                if(paraState.sizePercent != 0)
                    if(paraState.sizePercent > 0)
                        charState.charProps.fontSize = (int)((double)charState.charProps.fontSize * (double)paraState.sizePercent / 100D);
                    else
                        charState.charProps.fontSize = -paraState.sizePercent;
            }
            if(paraState.colorValue != -1)
                charState.charProps.color = paraState.colorValue;
            charState.charProps.underline = 0;
            String s = null;
            if(paraState.numberingScheme != -1)
            {
                // Counters advance before formatting, so a level seeded with startNumber - 1
                // prints startNumber first.
                levels[paraState.level]++;
                int i = levels[paraState.level];
                StringBuffer stringbuffer = new StringBuffer();
                switch(paraState.numberingScheme)
                {
                    case 7:
                        s = BoolParser.appendNumeral(i, stringbuffer).append('.').toString();
                        break;

                    case 6:
                        s = BoolParser.appendNumeral(i, stringbuffer).append('.').toString().toLowerCase();
                        break;

                    case 2:
                        s = stringbuffer.append(Integer.toString(i)).append(')').toString();
                        break;

                    case 1:
                        // Upper-case letter schemes map 1 to A: with counter 3, 3 + 65 - 1 gives
                        // 'C', so scheme 1 prints C. and scheme 10 prints C).
                        i += 65;
                        s = stringbuffer.append((char)(i - 1)).append('.').toString();
                        break;

                    case 0:
                        // Lower-case letters count from 97: counter 1 gives a. for scheme 0 and a)
                        // for scheme 9.
                        i += 97;
                        s = stringbuffer.append((char)(i - 1)).append('.').toString().toLowerCase();
                        break;

                    case 10:
                        i += 65;
                        s = stringbuffer.append((char)(i - 1)).append(')').toString();
                        break;

                    case 9:
                        i += 97;
                        s = stringbuffer.append((char)(i - 1)).append(')').toString().toLowerCase();
                        break;

                    // Any other scheme prints the decimal counter with a full stop; scheme 2 uses
                    // a closing parenthesis instead.
                    default:
                        s = stringbuffer.append(Integer.toString(i)).append('.').toString();
                        break;
                }
                Log.logPrintf(0, "[%s] numbering in ", s);
                Log.logPrintf(0, "%s ", charState.charProps.getRequestedTargetFontName());
                Log.logPrintf(0, "%dpt. color=0x%X\n", charState.charProps.fontSize, charState.charProps.color);
                Log.logPrintf(0, "leftIndent1=%d leftIndent=%d\n", paragraphlayout.bottomMargin, paragraphlayout.topMargin);
            } else
            {
                s = Character.toString((char)paraState.bulletChar);
                Log.logPrintf(0, "[0x%x] bullet in ", paraState.bulletChar);
                Log.logPrintf(0, "%s ", charState.charProps.getRequestedTargetFontName());
                Log.logPrintf(0, "%dpt. color=0x%X\n", charState.charProps.fontSize, charState.charProps.color);
                Log.logPrintf(0, "leftIndent1=%d leftIndent=%d\n", paragraphlayout.bottomMargin, paragraphlayout.topMargin);
                FontStyle targetFontStyle = charState.charProps.getTargetFontStyle();
                int j = paraState.bulletChar;
                // Bullet codes from 128 to 159 that the target font style does not report as wide
                // are sent as a space.
                if(!targetFontStyle.isWideChar((char)j) && j >= 128 && j < 160)
                    s = " ";
            }
            charState.charProps.highlightColor = charState.charProps.color;
            // The rounded change in currentY across the bullet write is compared below with the
            // indent gap.
            int k = Units.roundDouble(layoutContext.currentSection.currentY);
            charState.charProps.bulletMode = true;
            writer.addText(s, charState.charProps);
            // Text properties are restored before the tab, so the tab is written in the text's
            // font; bulletMode is then cleared on those restored properties.
            charState.charProps = fontinfo;
            k = Units.roundDouble(layoutContext.currentSection.currentY - (double)k);
            // pad with a tab when the bullet did not reach the text indent
            if(k < Math.abs(paraState.layout.bottomMargin - paraState.layout.topMargin))
            {
                int l = charState.charProps.underline;
                charState.charProps.underline = 0;
                writer.addText("\t", charState.charProps);
                charState.charProps.underline = l;
            }
            charState.charProps.bulletMode = false;
        }
    }

    /**
     * Shifts slot 2 of Log.indents by i; opens use +4 and closes use -4, so the log nests in step
     * with the output structure.
     */
    private static void indent(int i)
    {
        Log.indent(2, Log.indents[2] + i);
    }

    public static final String sectionNames[] = {
        "Collection of Slides", "Collection of Master Slides", "Collection of Notes Slides"
    };
    public static final String paperSizeNames[] = {
        "On screen", "Letter sized paper", "A4 paper", "35mm", "Overhead", "Banner", "Custom"
    };
    /**
     * Slot 6 is the hyperlink entry, matching the colour index that writeText uses for links.
     */
    public static final String colorSchemeNames[] = {
        "Background", "Text and Lines", "Shadows", "Title Text", "Fills", "Accent", "Accent and Hyperlink", "Accent and Followed Hyperlink"
    };
    public static final String placeholderTypeNames[] = {
        "Title", "Body", "Notes", "Outline", "Other (text in a shape)", "Center body (subtitle in title slide)", "Center title (title in title slide)", "Half body (body in two-column slide)", "Quarter body (body in four-body slide)"
    };
    /**
     * Static, so it is shared by all instances and cleared for all of them by clearLayout.
     */
    public static LayoutContext layoutContext;
    /**
     * When non-null, it is applied to each paragraph run as writeText makes that run current.
     */
    public BulletSpec bulletSpec;
    public PlaybackBuffer writer;
    public int slideIndex;
    private int indentLevel;
    private boolean inSection;
    public int levelOffsets[];
    /**
     * Eight-entry colour table; writeText reads index 6 for link text, or reads altColors instead
     * when useAltColors is set.
     */
    public int normalColors[];
    public int altColors[];
    /**
     * Font names indexed by ParaState.fontIndex for bullets; entry 0 also names every master
     * character style.
     */
    public Vector fontNames;
    Placeholder slots[];
    public int styleIndex;
    public boolean useAltColors;
    boolean sectionPending;
    public int defaultLevel;
    /**
     * Nine master sets, each indexed by paragraph level 0 to 4; styleIndex picks the set used.
     */
    public LevelParaStates paraPropsByLevel[];
    public LevelCharStyles charPropsByLevel[];
    public ParaState paraState;
    /**
     * Paragraph runs in text order; the head is the current run, and writeText empties the vector
     * when it finishes.
     */
    public Vector paraStack;
    public int paraCount;
    public CharState charState;
    /**
     * Character runs in text order, handled the same way as paraStack.
     */
    public Vector charStack;
    /**
     * Processed from the head only, so ranges must be sorted by start. The vector is not cleared
     * when writeText returns, so ranges it never reached stay queued.
     */
    public Vector linkRanges;



}
