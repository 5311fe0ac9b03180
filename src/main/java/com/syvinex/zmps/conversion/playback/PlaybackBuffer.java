/*
 * Records layout events (sections, story ranges, paragraphs, text runs, tables, boxes, drawings)
 * as a linked list of items and plays each one against a LayoutContext. Each public add/start/end
 * method builds one item and passes it to append, which numbers it from nextId, plays it unless
 * playback is switched off, and links it either onto the main list or into a PlaybackGroup while a
 * story range is open. A layout call made during play can call seekTo or seekNested; the next
 * append then replays the main list from that id, and a nested seek jumps back to where the outer
 * replay stopped. The list head, tail, groups, seek slots and counters are static, so the
 * constructor resets them and only one buffer's recording is live at a time. discardBefore moves
 * the head forward, and findItem refuses ids before it.
 */
package com.syvinex.zmps.conversion.playback;

import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.compatibility.CompatibilityReport;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.layout.LayoutBox;
import com.syvinex.zmps.conversion.layout.CellBox;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.layout.PageLayout;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.layout.TableLayout;
import com.syvinex.zmps.conversion.layout.TextStyle;
import com.syvinex.zmps.conversion.layout.WrapBox;

import java.util.Vector;

/**
 * Content buffer. Conversion events are recorded here as items and played against the layout;
 * a seek replays the recorded items from an earlier item id.
 */
public final class PlaybackBuffer
{
    /**
     * Up to six pending nested-seek start ids, filled from the lowest free slot; -1 marks a free
     * slot.
     */
    private static int[] nestedStarts;
    /**
     * Ids where an outer replay stopped when a nested seek began, filled from the lowest free
     * slot; -1 marks a free slot.
     */
    private static int[] nestedEnds;
    /**
     * True only while seekNested calls seekTo, so seekTo keeps the nested slots that seekNested
     * has just set.
     */
    private static boolean seeking;
    /**
     * First reachable item of the main list; it starts at the HeadItem sentinel and discardBefore
     * moves it forward.
     */
    private static PlaybackItem head;
    private static PlaybackItem tail;
    private int baseId = 0;
    private boolean immediate = false;
    private boolean recording = true;
    private boolean pendingFlag = false;
    private boolean inSection = false;
    /**
     * Group key: startSection copies its mode argument here, and append gives it to each new
     * PlaybackGroup as startId.
     */
    private static int sectionStamp;
    /**
     * PlaybackGroup objects in creation order; playFrom searches them in this order.
     */
    private static Vector items;
    /**
     * While a story range is open, items are played as they are appended only when this is true;
     * StoryRangeStart.play sets it from beginStoryRange.
     */
    private boolean inlineFlag = true;
    /**
     * Starts at 1, so the sentinel's default id 0 stays below every recorded id and findItem can
     * always start from it.
     */
    private int nextId = 1;
    /**
     * The previous seek target and how many times in a row it was requested; seekTo throws once
     * the same id has been requested more than 100 times in a row.
     */
    private static int lastSeekId = -1;
    private static int retryCount = 0;
    /**
     * Open-table count, raised after a StartTable is appended and lowered before an EndTable is
     * appended; addTableRow needs it above zero.
     */
    private static int tableDepth = 0;
    private static boolean rewound = false;
    public LayoutContext layout;
    /**
     * True only while playFrom plays the items of a group.
     */
    public static boolean playingBack = false;
    /**
     * True during a seek replay in append; start and end items then skip their log indent shifts,
     * so replayed items do not change the indentation.
     */
    private boolean playingItem;
    /**
     * Group that in-section items are linked into; endSection clears it, so consecutive story
     * ranges before the next endSection share one group.
     */
    private static PlaybackGroup currentGroup = null;
    /**
     * Id that the next append should replay from, or -1 when there is none; seekTo sets it, and
     * the replay loop consumes it.
     */
    private static int pendingSeekId = -1;

    /**
     * Resets every static field, so a new buffer discards the list, groups, seek state and table
     * depth of any earlier buffer. head and tail both start at a sentinel, so append can always
     * link onto tail.next.
     */
    public PlaybackBuffer(LayoutContext layout)
    {
        this.layout = layout;
        head = tail = new HeadItem(this);
        items = new Vector();
        lastSeekId = -1;
        retryCount = 0;
        tableDepth = 0;
        rewound = false;
        pendingSeekId = -1;
        nestedStarts = new int[6];
        nestedEnds = new int[6];
        for(int i=0;i<6;i++)
        {
            nestedStarts[i] = -1;
            nestedEnds[i] = -1;
        }
    }

    /**
     * Only records the target; the replay happens in the next append that links an item onto the
     * main list. Seeking to the same id more than 100 times in a row throws, for example when a
     * layout call keeps asking for a replay of the same range.
     */
    public static void seekTo(int id)
    {
        PlaybackBuffer.pendingSeekId = id;
        Log.logPrintf(6, "CB seek to id %d\n", (Object) id);
        // A new id resets the count to 0, so only unbroken repeats of one id count toward the
        // limit.
        if (id == lastSeekId)
        {
            retryCount++;
            if (retryCount > 100)
                throw new MetricsException("Too many retries to same point");
        }
        else
        {
            lastSeekId = id;
            retryCount = 0;
        }
        // A plain seek cancels any nested ranges still recorded; a seek made through seekNested
        // keeps them.
        if (!seeking)
        {
            if (nestedEnds != null)
            {
                // clear prior nested item setting
                for (int i = 0; i < nestedEnds.length; i++)
                    nestedEnds[i] = -1;
            }
            if (nestedStarts != null)
            {
                // clear prior nested item setting
                for (int i = 0; i < nestedStarts.length; i++)
                    nestedStarts[i] = -1;
            }
        }
    }

    /**
     * Records from in the first free start slot and then seeks to before; the replay loop in
     * append plays from before until it passes from, then returns to where the outer replay
     * stopped. When all six slots are full, from is not recorded but the seek still happens.
     */
    public static void seekNested(int before, int from)
    {
        int idx;
        // record the nested start in the first free slot
        for (idx = 0; idx < nestedStarts.length; idx++)
            if (nestedStarts[idx] == -1)
            {
                nestedStarts[idx] = from;
                break;
            }
        // idx above 1 means the start went into the third slot or later, which is the depth this
        // warning is logged for.
        if (idx > 1)
            Log.logPrintf(6, "WARNING: Seek for nested content range ..not tested\n");
        seeking = true;
        seekTo(before);
        seeking = false;
    }

    /**
     * Returns the start in the highest-index occupied slot, which is the most recent one because
     * slots are filled from index 0 upward; returns -1 when every slot is free.
     */
    private static int currentStart()
    {
        int s = -1;
        for (int i = 5; i >= 0; i--)
            if (nestedStarts[i] != -1)
            {
                s = nestedStarts[i];
                break;
            }
        return s;
    }

    /**
     * Clears every start slot, not only the one that currentStart returned.
     */
    private static void clearStarts()
    {
        for (int i = 5; i >= 0; i--)
            if (nestedStarts[i] != -1)
            {
                nestedStarts[i] = -1;
            }
    }

    /**
     * Like currentStart but for resume ids: returns the highest-index occupied end slot, or -1.
     */
    private static int currentEnd()
    {
        int s = -1;
        for (int i = 5; i >= 0; i--)
            if (nestedEnds[i] != -1)
            {
                s = nestedEnds[i];
                break;
            }
        return s;
    }

    private static void clearEnds()
    {
        for (int i = 5; i >= 0; i--)
            if (nestedEnds[i] != -1)
            {
                nestedEnds[i] = -1;
            }
    }

    /**
     * Plays each item of the first group whose startId equals start, in link order, with
     * playingBack set during the run. When no group matches, nothing is played and playingBack is
     * simply left false.
     */
    public static void playFrom(int start)
    {
        // find the group
        PlaybackGroup group = null;
        for (int i = 0; i < PlaybackBuffer.items.size(); i++)
        {
            group = (PlaybackGroup) (PlaybackBuffer.items.get(i));
            if (group.startId == start)
            {
                break;
            }
            group = null;
        }
        if (group != null)
        {
            playingBack = true;
            for (PlaybackItem item = group.head; item != null; item = item.next)
            {
                Log.logPrintf(6, "Playback item " + item.getClass().getName() + " id=%d\n", item.id);
                item.play();
            }
        }
        playingBack = false;
    }

    /**
     * Moves head to the last item whose id is at or below id, so earlier items can no longer be
     * found; a later seek to an id below the new head throws in findItem.
     */
    public static void discardBefore(int id)
    {
        PlaybackItem item = findItem(id);
        Log.logPrintf(6, "CB discarding before id %d\n", (Object) id);
        if (item != null)
        {
            PlaybackBuffer.head = item;
        }
    }

    /**
     * Walks forward from head and returns the last item whose id is at or below id. For ids
     * 0,1,2,5, a request for 4 returns item 2. It never returns null while head is set.
     */
    private static PlaybackItem findItem(int id)
    {
        PlaybackItem item = head;
        // Ids before the head have been discarded and cannot be replayed.
        if (item.id > id)
            throw(new MetricsException("Attempt to search prior to CB release point"));
        while (item.next != null && item.next.id <= id)
        {
            item = item.next;
        }
        return (item);
    }

    /**
     * Numbers the item, plays it when allowed, then records it into the current group or onto the
     * main list. A main-list append also runs any replay requested by seekTo, from that id through
     * to the new tail.
     */
    private void append(PlaybackItem item)
    {
        PlaybackItem seekItem = null;
        // The id is taken from nextId here, which is why callers read nextId before calling append
        // to learn the id their item will get.
        item.id = nextId++;
        // While a section story is in immediate mode nothing plays here; inside a story range,
        // play also needs inlineFlag. The recorded item can still be played later by a seek or by
        // playFrom.
        if (!immediate && (!inSection || (inSection && inlineFlag)))
            item.play();
        if (recording)
        {
            if (inSection)
            {
                // The first in-range item opens a new group keyed by the current sectionStamp and
                // registers it in items.
                if ((PlaybackBuffer.currentGroup == null))
                {
                    PlaybackBuffer.currentGroup = new PlaybackGroup();
                    PlaybackBuffer.currentGroup.startId = PlaybackBuffer.sectionStamp;
                    PlaybackBuffer.currentGroup.head = item;
                    PlaybackBuffer.currentGroup.tail = item;
                    PlaybackBuffer.items.add(PlaybackBuffer.currentGroup);
                }
                else
                {
                    PlaybackBuffer.currentGroup.tail.next = item;
                    PlaybackBuffer.currentGroup.tail = item;
                }
                // Ends the group chain at this item, so playFrom stops here.
                PlaybackBuffer.currentGroup.tail.next = null;
            }
            else
            {
                // Items recorded into a group are not on the main list, so a seek replay never
                // walks through them.
                tail.next = item;
                tail = item;
                // The new item is already linked, so the replay walks from the seek point through
                // to this item.
                if (pendingSeekId != -1)
                {
                    // replay recorded items from the pending seek point
                    playingItem = true;
                    // Plays from seekItem until the list ends; a play call can set pendingSeekId
                    // again, and the next pass then restarts from that id.
                    while (true)
                    {
                        if (pendingSeekId != -1)
                        {
                            // A nested seek arrived while a replay was running: record the next
                            // unplayed item as the resume point. For example, after item 12
                            // triggers seekNested(3, 8), seekItem is 13, so 13 is recorded.
                            if ((seekItem != null) && (currentStart() != -1))
                            {
                                int id = seekItem.id;
                                for (int i = 0; i < nestedEnds.length; i++)
                                    if (nestedEnds[i] == -1)
                                    {
                                        nestedEnds[i] = id;
                                        break;
                                    }
                            }

                            // findItem can return an item before the exact id when that id is not
                            // on the list.
                            seekItem = findItem(pendingSeekId);
                            pendingSeekId = -1;
                        }
                        if (seekItem == null)
                            break;
                        Log.logPrintf(levelFor(1), "Playback item " + seekItem.getClass().getName() + " id=%d\n", seekItem.id);
                        seekItem.play();
                        seekItem = seekItem.next;
                        // Once the replay passes the nested start, return to the recorded resume
                        // id. In the example above, after item 8 plays seekItem is 9, 9 > 8, so
                        // the loop jumps back to 13 and clears both slot sets.
                        if (pendingSeekId == -1)
                        {
                            int start = currentStart();
                            int end = currentEnd();
                            if ((start != -1) && (seekItem != null)
                                    && (seekItem.id > start))
                            {
                                clearStarts();
                                if (end != -1)
                                {
                                    seekItem = findItem(end);
                                    clearEnds();
                                }
                                else
                                {
                                    // A nested range with no recorded resume point ends the replay
                                    // once it passes the start.
                                    break;
                                }
                            }
                        }
                    }
                    playingItem = false;
                }
            }
        }
    }

    /**
     * Writes the feature report only when Settings.rethrowErrors is set, then ends the document in
     * the layout.
     */
    public final void flush()
    {
        if (Settings.rethrowErrors)
            CompatibilityReport.writeFeatureReport(this);
        layout.endDocument();
    }

    /**
     * Also sets the group key that later story ranges use to sectionStamp, and turns inline play
     * back on for the new section.
     */
    public final void startSection(PageLayout pl, int flags, int mode)
    {
        StartSection item = new StartSection(this);
        item.section = pl;
        item.position = flags;
        item.mode = mode;
        // nextId is the id append is about to give this StartSection, so the page layout learns
        // its item's id.
        pl.startId = nextId;
        PlaybackBuffer.sectionStamp = mode;
        inlineFlag = true;
        append(item);
    }

    /**
     * The two arguments are passed through to layout.endSection unchanged. Clearing currentGroup
     * after the append means the next story range starts a new group.
     */
    public final void endSection(int w, int h)
    {
        EndSection item = new EndSection(this);
        item.startId = w;
        item.endId = h;
        append(item);
        PlaybackBuffer.currentGroup = null;
    }

    public final void startDrawingGroup(DrawingGroup group)
    {
        StartDrawingGroup item = new StartDrawingGroup(this);
        item.group = group;
        append(item);
    }

    public final void endDrawingGroup()
    {
        EndDrawingGroup item = new EndDrawingGroup(this);
        append(item);
    }

    public final void startDrawingItem(InlineLayout il)
    {
        StartDrawingItemA item = new StartDrawingItemA(this);
        item.inlineLayout = il;
        append(item);
    }

    public final void endDrawingItem()
    {
        EndDrawingItem item = new EndDrawingItem(this);
        append(item);
    }

    /**
     * Opens an in-section range: this item and everything up to endStoryRange are recorded into a
     * PlaybackGroup rather than onto the main list.
     */
    public final void startStoryRange(int bv)
    {
        StoryRangeStart item = new StoryRangeStart(this);
        item.from = bv;
        item.to = nextId;
        // Set before append, so the StoryRangeStart item itself goes into the group.
        inSection = true;
        append(item);
    }

    public final void endStoryRange()
    {
        EndStoryItem item = new EndStoryItem(this);
        append(item);
        // Cleared after append, so the EndStoryItem is also recorded into the group.
        inSection = false;
    }

    public final void beginStory()
    {
        StartSectionStory item = new StartSectionStory(this);
        item.storyId = nextId;
        append(item);
    }

    /**
     * Clearing immediate before append makes this closing item play; its play then sets immediate
     * from endBoxSequence.
     */
    public final void endStory()
    {
        EndSectionStory item = new EndSectionStory(this);
        item.storyId = nextId;
        immediate = false;
        append(item);
    }

    public final void addParagraph(ParagraphLayout pl)
    {
        StartParagraph item = new StartParagraph(this);
        item.paragraph = pl;
        // Like the other nextId stamps, this gives the layout object the id of its own item, so a
        // later seekTo with that id can replay from the item.
        pl.paragraphIndex = nextId;
        append(item);
    }

    public final void endParagraph()
    {
        EndParagraph item = new EndParagraph(this);
        append(item);
    }

    /**
     * Splits the run at each newline and appends the pieces as separate text items, with a
     * vertical-tab run between them. For "ab\ncd\n" the split gives "ab","cd","" and the items are
     * "ab", VT, "cd", VT, "". A run with no newline, including an empty one, gives one item.
     */
    public final void addText(String run, FontInfo fontInfo)
    {
        fontInfo.layout = layout;
        // The limit of -1 keeps trailing empty pieces, so a trailing newline still produces its VT
        // item and a final empty run.
        String[] subruns = run.split("\n", -1);
        int len = subruns.length - 1;
        int idx = 0;
        if (len > 0)
            for (idx = 0; idx < len; idx++)
            {
                TextRunItem item = new TextRunItem(this);
                item.text = subruns[idx];
                // The id is set before commit, so the committed font info carries the id its text
                // item will receive.
                fontInfo.startId = nextId;
                item.fontInfo = fontInfo.commit();
                append(item);
                item = new TextRunItem(this);
                // The newline itself is turned into a single 0x0b character run.
                item.text = Character.toString((char) 0x0b);
                fontInfo.startId = nextId;
                item.fontInfo = fontInfo.commit();
                append(item);
            }
        TextRunItem item = new TextRunItem(this);
        item.text = subruns[idx];
        fontInfo.startId = nextId;
        item.fontInfo = fontInfo.commit();
        append(item);
    }

    /**
     * The depth is raised after the append, so the StartTable item itself is appended at the outer
     * depth.
     */
    public final void startTable(TableLayout table)
    {
        StartTable item = new StartTable(this);
        item.table = table;
        table.tableId = nextId;
        append(item);
        tableDepth++;
    }

    public final void endTable()
    {
        // The depth is lowered before the append, so the EndTable item is appended at the outer
        // depth.
        tableDepth--;
        EndTable item = new EndTable(this);
        append(item);
    }

    /**
     * Throws unless a startTable is still open; tableDepth is static, so the count covers whatever
     * tables the current buffer has open.
     */
    public final void addTableRow(LayoutBox tr)
    {
        if (tableDepth == 0)
            throw new MetricsException("Attempt to process row outside of table");
        StartTableRow item = new StartTableRow(this);
        item.row = tr;
        tr.alignment = nextId;
        append(item);
    }

    public final void endTableRow()
    {
        EndTableRow item = new EndTableRow(this);
        item.rowId = nextId;
        append(item);
    }

    public final void addTableCell(CellBox lb)
    {
        StartTableCell item = new StartTableCell(this);
        lb.direction = nextId;
        item.cell = lb;
        append(item);
    }

    public final void endTableCell()
    {
        EndTableCell item = new EndTableCell(this);
        item.cellId = nextId;
        append(item);
    }

    public final void addBox(WrapBox lb)
    {
        StartBox item = new StartBox(this);
        item.box = lb;
        lb.contentId = nextId;
        append(item);
    }

    public final void endBox()
    {
        EndBox item = new EndBox(this);
        append(item);
    }

    /**
     * Returns 0 for every argument, so the closing-item messages that use it are logged at level
     * 0.
     */
    private int levelFor(int level)
    {
        return 0;
    }

    /**
     * Measures with the layout's current font state; the false argument is passed through
     * unchanged.
     */
    public final double measureText(String str)
    {
        return (layout.fontState.textWidth(str, false));
    }

    /**
     * Compares info with a FontInfo built from the layout's current state: when they match, info
     * is committed and the result discarded; otherwise the differences are applied through the
     * fresh FontInfo.
     */
    public final void applyFontInfo(FontInfo info)
    {
        FontInfo temp = new FontInfo(layout);
        boolean equal = temp.matches(info);
        if (equal)
            info.commit();
        else
            temp.applyChanges(info);
    }

    /**
     * Drops the list and the nested slots; a new PlaybackBuffer must be built before appending or
     * seeking nested again, because append, findItem and seekNested use these fields.
     */
    public static void reset()
    {
        head = null;
        tail = null;
        nestedEnds = null;
        nestedStarts = null;
    }

    /**
     * Stamps the style with the id of its StartDrawingItemH item before appending it.
     */
    public final void addDrawing(TextStyle style)
    {
        StartDrawingItemH item = new StartDrawingItemH(this);
        item.style = style;
        style.style = nextId;
        append(item);
    }

    public final void endDrawingItemFlush()
    {
        EndDrawingItemFlush item = new EndDrawingItemFlush(this);
        append(item);
    }

    /**
     * Closes a drawing item opened by addDrawing: undoes the indent (except during a seek replay)
     * and ends the equation in the layout.
     */
    final class EndDrawingItemFlush extends PlaybackBuffer.PlaybackItem
    {
        private PlaybackBuffer owner;

        EndDrawingItemFlush(PlaybackBuffer buffer)
        {
            super(buffer);
            owner = buffer;
        }

        @Override
        final void play()
        {
            if (!playingItem)
                Log.shiftIndent(6, -4);
            Log.logPrintf(owner.levelFor(2), ">>/DrawingItem id=%d\n", (Object) id);
            PlaybackBuffer.this.layout.equationEnd();
        }
    }

    /**
     * Opens a drawing item with a text style: logs, indents unless a seek replay is running, and
     * starts the drawing item in the layout.
     */
    final class StartDrawingItemH extends PlaybackBuffer.PlaybackItem
    {
        TextStyle style;

        StartDrawingItemH(PlaybackBuffer buffer)
        {
            super(buffer);
        }

        @Override
        final void play()
        {
            Log.logPrintf(6, ">>DrawingItem id=%d\n", (Object) id);
            if (!playingItem)
                Log.shiftIndent(6, 4);
            PlaybackBuffer.this.layout.beginDrawingItem(style);
        }
    }

    /**
     * Closes an item opened by startDrawingItem and pops the layout's pending element.
     */
    final class EndDrawingItem extends PlaybackBuffer.PlaybackItem
    {
        private PlaybackBuffer owner;

        EndDrawingItem(PlaybackBuffer buffer)
        {
            super(buffer);
            owner = buffer;
        }

        @Override
        final void play()
        {
            if (!playingItem)
                Log.shiftIndent(6, -4);
            Log.logPrintf(owner.levelFor(2), ">>/DrawingItem id=%d\n", (Object) id);
            PlaybackBuffer.this.layout.popPendingElement();
        }
    }

    /**
     * Opens an inline drawing item and starts it in the layout.
     */
    final class StartDrawingItemA extends PlaybackBuffer.PlaybackItem
    {
        InlineLayout inlineLayout;

        StartDrawingItemA(PlaybackBuffer buffer)
        {
            super(buffer);
        }

        @Override
        final void play()
        {
            Log.logPrintf(6, ">>DrawingItem id=%d\n", (Object) id);
            if (!playingItem)
                Log.shiftIndent(6, 4);
            PlaybackBuffer.this.layout.beginInlineItem(inlineLayout);
        }
    }

    /**
     * Plays one newline-free piece of a text run, or a single VT character, with the font info
     * committed for it.
     */
    final class TextRunItem extends PlaybackBuffer.PlaybackItem
    {
        String text;
        FontInfo fontInfo;

        TextRunItem(PlaybackBuffer buffer)
        {
            super(buffer);
        }

        @Override
        final void play()
        {
            // Only the first 64 characters are logged for long runs; the layout still receives the
            // full text.
            if (text.length() > 64)
                Log.logPrintf(6, "[[%s TRUNCATED]] ", text.substring(0, 64));
            else
                Log.logPrintf(6, "[[%s]] ", text);
            Log.logPrintf(6, "id=%d\n", id);
            PlaybackBuffer.this.layout.addTextRun(text, fontInfo);
        }
    }

    /**
     * Closes a section story; its play decides whether later appends play immediately.
     */
    final class EndSectionStory extends PlaybackBuffer.PlaybackItem
    {
        int storyId;
        private PlaybackBuffer owner;

        EndSectionStory(PlaybackBuffer buffer)
        {
            super(buffer);
            owner = buffer;
        }

        @Override
        final void play()
        {
            if (!playingItem)
                Log.shiftIndent(6, -4);
            Log.logPrintf(owner.levelFor(2), ">>/SectionStory id=%d\n", (Object) id);
            // The layout's answer switches immediate play for every following append until another
            // story item changes it.
            immediate = PlaybackBuffer.this.layout.endBoxSequence();
        }
    }

    /**
     * Opens a section story; storyId holds the item's own id, which is passed to the layout.
     */
    final class StartSectionStory extends PlaybackBuffer.PlaybackItem
    {
        int storyId;

        StartSectionStory(PlaybackBuffer buffer)
        {
            super(buffer);
        }

        @Override
        final void play()
        {
            Log.logPrintf(6, ">>SectionStory id=%d\n", (Object) id);
            if (!playingItem)
                Log.shiftIndent(6, 4);
            // The returned value sets immediate, which append checks before playing each new item.
            immediate = PlaybackBuffer.this.layout.beginSectionStory(storyId);
        }
    }

    /**
     * Closes a story range; it is recorded into the current group, so playFrom plays it last.
     */
    final class EndStoryItem extends PlaybackBuffer.PlaybackItem
    {
        private PlaybackBuffer owner;

        EndStoryItem(PlaybackBuffer buffer)
        {
            super(buffer);
            owner = buffer;
        }

        @Override
        final void play()
        {
            if (!playingItem)
                Log.shiftIndent(6, -4);
            Log.logPrintf(owner.levelFor(2), ">>/SectionStory id=%d\n", (Object) id);
            PlaybackBuffer.this.layout.endStory();
        }
    }

    /**
     * Opens a story range; from is the caller's value and to is this item's own id.
     */
    final class StoryRangeStart extends PlaybackBuffer.PlaybackItem
    {
        int from;
        int to;

        StoryRangeStart(PlaybackBuffer buffer)
        {
            super(buffer);
        }

        @Override
        final void play()
        {
            Log.logPrintf(6, ">>SectionStory id=%d\n", (Object) id);
            if (!playingItem)
                Log.shiftIndent(6, 4);
            // The result decides whether the items in this range play as they are appended or are
            // only recorded into the group.
            inlineFlag = PlaybackBuffer.this.layout.beginStoryRange(from, to);
        }
    }

    /**
     * Closes a paragraph in the layout.
     */
    final class EndParagraph extends PlaybackBuffer.PlaybackItem
    {
        private PlaybackBuffer owner;

        EndParagraph(PlaybackBuffer buffer)
        {
            super(buffer);
            owner = buffer;
        }

        @Override
        final void play()
        {
            if (!playingItem)
                Log.shiftIndent(6, -4);
            Log.logPrintf(owner.levelFor(2), ">>/Paragraph id=%d\n", id);
            PlaybackBuffer.this.layout.layoutParagraphEnd();
        }
    }

    /**
     * Opens a paragraph whose index was stamped with this item's id.
     */
    final class StartParagraph extends PlaybackBuffer.PlaybackItem
    {
        ParagraphLayout paragraph;

        StartParagraph(PlaybackBuffer buffer)
        {
            super(buffer);
        }

        @Override
        final void play()
        {
            Log.logPrintf(6, ">>Paragraph id=%d\n", id);
            if (!playingItem)
                Log.shiftIndent(6, 4);
            PlaybackBuffer.this.layout.beginParagraph(paragraph);
        }
    }

    /**
     * Closes a drawing group by flushing the layout's pending box.
     */
    final class EndDrawingGroup extends PlaybackBuffer.PlaybackItem
    {
        private PlaybackBuffer owner;

        EndDrawingGroup(PlaybackBuffer buffer)
        {
            super(buffer);
            owner = buffer;
        }

        @Override
        final void play()
        {
            if (!playingItem)
                Log.shiftIndent(6, -4);
            Log.logPrintf(owner.levelFor(2), ">>/DrawingGroup id=%d\n", (Object) id);
            PlaybackBuffer.this.layout.flushPendingBox();
        }
    }

    /**
     * Opens a drawing group in the layout.
     */
    final class StartDrawingGroup extends PlaybackBuffer.PlaybackItem
    {
        DrawingGroup group;

        StartDrawingGroup(PlaybackBuffer buffer)
        {
            super(buffer);
        }

        @Override
        final void play()
        {
            Log.logPrintf(6, ">>DrawingGroup id=%d\n", (Object) id);
            if (!playingItem)
                Log.shiftIndent(6, 4);
            PlaybackBuffer.this.layout.beginDrawingGroup(group);
        }
    }

    /**
     * Closes a wrap box in the layout.
     */
    final class EndBox extends PlaybackBuffer.PlaybackItem
    {
        private PlaybackBuffer owner;

        EndBox(PlaybackBuffer buffer)
        {
            super(buffer);
            owner = buffer;
        }

        @Override
        final void play()
        {
            if (!playingItem)
                Log.shiftIndent(6, -4);
            Log.logPrintf(owner.levelFor(2), ">>/Box id=%d\n", (Object) id);
            PlaybackBuffer.this.layout.endBox();
        }
    }

    /**
     * Opens a wrap box whose contentId was stamped with this item's id.
     */
    final class StartBox extends PlaybackBuffer.PlaybackItem
    {
        WrapBox box;

        StartBox(PlaybackBuffer buffer)
        {
            super(buffer);
        }

        @Override
        final void play()
        {
            Log.logPrintf(6, ">>Box id=%d\n", (Object) id);
            if (!playingItem)
                Log.shiftIndent(6, 4);
            PlaybackBuffer.this.layout.beginBox(box);
        }
    }

    /**
     * Closes a table cell; cellId holds this item's own id and is passed to the layout.
     */
    final class EndTableCell extends PlaybackBuffer.PlaybackItem
    {
        int cellId;
        private PlaybackBuffer owner;

        EndTableCell(PlaybackBuffer buffer)
        {
            super(buffer);
            owner = buffer;
        }

        @Override
        final void play()
        {
            if (!playingItem)
                Log.shiftIndent(6, -4);
            Log.logPrintf(owner.levelFor(2), ">>/TableCell id=%d\n", (Object) id);
            PlaybackBuffer.this.layout.endTableCell(cellId);
        }
    }

    /**
     * Opens a table cell whose direction field was stamped with this item's id.
     */
    final class StartTableCell extends PlaybackBuffer.PlaybackItem
    {
        CellBox cell;

        StartTableCell(PlaybackBuffer buffer)
        {
            super(buffer);
        }

        @Override
        final void play()
        {
            Log.logPrintf(6, ">>TableCell id=%d\n", (Object) id);
            if (!playingItem)
                Log.shiftIndent(6, 4);
            PlaybackBuffer.this.layout.beginTableCell(cell);
        }
    }

    /**
     * Closes a table row; rowId holds this item's own id.
     */
    final class EndTableRow extends PlaybackBuffer.PlaybackItem
    {
        public int rowId;
        private PlaybackBuffer owner;

        EndTableRow(PlaybackBuffer buffer)
        {
            super(buffer);
            this.owner = buffer;
        }

        @Override
        final void play()
        {
            if (!playingItem)
                Log.shiftIndent(6, -4);
            Log.logPrintf(owner.levelFor(2), ">>/TableRow id=%d\n", (Object) id);
            PlaybackBuffer.this.layout.endTableRow();
        }
    }

    /**
     * Opens a table row whose alignment field was stamped with this item's id.
     */
    final class StartTableRow extends PlaybackBuffer.PlaybackItem
    {
        LayoutBox row;

        StartTableRow(PlaybackBuffer buffer)
        {
            super(buffer);
        }

        @Override
        final void play()
        {
            Log.logPrintf(6, ">>TableRow id=%d\n", (Object) id);
            if (!playingItem)
                Log.shiftIndent(6, 4);
            PlaybackBuffer.this.layout.beginTableRow(row);
        }
    }

    /**
     * Closes a table in the layout.
     */
    final class EndTable extends PlaybackBuffer.PlaybackItem
    {
        private PlaybackBuffer owner;

        EndTable(PlaybackBuffer buffer)
        {
            super(buffer);
            owner = buffer;
        }

        @Override
        final void play()
        {
            if (!playingItem)
                Log.shiftIndent(6, -4);
            Log.logPrintf(owner.levelFor(2), ">>/Table id=%d\n", (Object) id);
            PlaybackBuffer.this.layout.endTable();
        }
    }

    /**
     * Opens a table whose tableId was stamped with this item's id.
     */
    final class StartTable extends PlaybackBuffer.PlaybackItem
    {
        TableLayout table;

        StartTable(PlaybackBuffer buffer)
        {
            super(buffer);
        }

        @Override
        final void play()
        {
            Log.logPrintf(6, ">>Table id=%d\n", (Object) id);
            if (!playingItem)
                Log.shiftIndent(6, 4);
            PlaybackBuffer.this.layout.beginTable(table);
        }
    }

    /**
     * Closes a section, passing the two values given to endSection to the layout.
     */
    final class EndSection extends PlaybackBuffer.PlaybackItem
    {
        int startId;
        int endId;
        private PlaybackBuffer owner;

        EndSection(PlaybackBuffer buffer)
        {
            super(buffer);
            owner = buffer;
        }

        @Override
        final void play()
        {
            if (!playingItem)
                Log.shiftIndent(6, -4);
            Log.logPrintf(owner.levelFor(2), ">>/Section id=%d\n", (Object) id);
            PlaybackBuffer.this.layout.endSection(startId, endId);
        }
    }

    /**
     * Opens a section, passing the page layout and mode to the layout.
     */
    final class StartSection extends PlaybackBuffer.PlaybackItem
    {
        PageLayout section;
        int position;
        int mode;

        StartSection(PlaybackBuffer buffer)
        {
            super(buffer);
        }

        @Override
        final void play()
        {
            Log.logPrintf(6, ">>Section id=%d\n", (Object) id);
            if (!playingItem)
                Log.shiftIndent(6, 4);
            PlaybackBuffer.this.layout.beginSection(section, mode);
        }
    }

    /**
     * Sentinel at the start of the main list: its id stays at the default 0 and its play does
     * nothing, so tail is never null and findItem has a starting point.
     */
    final class HeadItem extends PlaybackBuffer.PlaybackItem
    {
        HeadItem(PlaybackBuffer buffer)
        {
            super(buffer);
        }
    }

    /**
     * Base of every recorded event: append assigns id, next links the main list or a group chain,
     * and subclasses override play to call into the enclosing buffer's layout.
     */
    abstract class PlaybackItem
    {
        PlaybackBuffer buffer;
        PlaybackBuffer.PlaybackItem next;
        int id;

        PlaybackItem(PlaybackBuffer buffer)
        {
            this.buffer = buffer;
        }

        /**
         * Does nothing by default, so a subclass that does not override play, such as HeadItem, is
         * safe to walk over during a replay.
         */
        void play()
        {
        }
    }

    /**
     * Chain of items recorded inside story ranges, reached through items and played by playFrom
     * when startId matches.
     */
    final class PlaybackGroup
    {
        PlaybackBuffer.PlaybackItem head = null;
        PlaybackBuffer.PlaybackItem tail = null;
        int startId;
    }
}
