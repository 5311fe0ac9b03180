/*
 * Converts a slide-show document stored in a compound file into laid-out page output. It walks the
 * document's binary record tree and passes text, drawings and formatting to a shared
 * SlideTextWriter and drawing parser. The constructor runs initialize once or twice depending on
 * Settings. initialize finds the document record through the "Current User" stream and the persist
 * directories of the edit chain, then dumpRecords recurses through the containers and dispatches
 * on record type. Records in a slide list of instance 1 only store offsets and persist slots, and
 * each later slide replays its master, title master, main master and header/footer records before
 * its own text atoms fill currentShape and the writer's run stacks. Output lags one slide behind:
 * runPrintPhase re-walks the previous slide with printing set, flushText writes each text with
 * header, footer, date and slide-number substitution, and the section is then closed.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.format.LocaleDateFormatter;
import com.syvinex.metrics.DataException;
import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.PhaseState;
import com.syvinex.zmps.conversion.Convert;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.KinsokuRules;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.layout.PageLayout;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;

import java.util.HashMap;
import java.util.Vector;

public final class PptDocumentConverter {

    /**
     * Parser for drawing containers, built in initialize over the same stream together with the
     * shape handler. After setImageHandler it also has the picture store. dumpRecords hands it the
     * document and slide drawing containers, either to scan or to convert.
     */
    private DrawingParser drawingDumper;
    /**
     * Set by a placeholder atom (3011) whose id is negative. An outline text reference atom with a
     * negative instance then attaches the current shape to this placeholder.
     */
    private Placeholder ownerPlaceholder;
    /**
     * Slide id read from the latest SlidePersistAtom (1011). It keys new persist slots in the
     * master list, the title-master link made by SlideAtom, and the match against outlineSlideId
     * in StyleTextProp9Atom.
     */
    private int slideId;
    /**
     * True from a MainMaster container (2000) until its children have been walked. While it is
     * set, StyleTextProp9Atom (4012) keeps numbering data only when the preceding outline header
     * named the current slide.
     */
    private boolean inMainMaster;
    private LayoutContext layoutContext;
    /**
     * True while the children of a kinsoku container (4040) are walked, so that CString and
     * KinsokuAtom records fill kinsokuRules instead of doing nothing.
     */
    private boolean inKinsoku;
    private KinsokuRules kinsokuRules;
    /**
     * Set by an interactive-info atom (4083) whose action byte is 4. While it is set, text range
     * atoms (4063) record link ranges in the writer.
     */
    private boolean inInteractiveLink;
    /**
     * True while the children of a TxInteractiveInfo container (4082) are walked.
     * collectPlaceholders does nothing then, so link records do not trigger a placeholder
     * snapshot.
     */
    private boolean inInteractiveInfo;
    /**
     * Shape handler bound to this converter and given to the drawing parser. flushText also
     * installs it as the index mapper of each shape it writes.
     */
    private ShapeHandler callback;
    BlipStore pictureStore;
    /**
     * Placeholder named by the latest placeholder atom or round-trip shape id. The checksum record
     * clears it, and so does the start of each print phase.
     */
    public Placeholder lastPlaceholder;
    /**
     * Text run being built. Drawing records, text header atoms and outline references replace it,
     * and text, style and field atoms write into it.
     */
    public TextRun currentShape;
    SlideTextWriter textWriter;
    /**
     * docStream and mainStream both alias the stream passed to initialize, so persist lookups, run
     * parsing and master replays all read the same data.
     */
    private SectorStream docStream;
    private SectorStream mainStream;
    /**
     * The "Current User" stream. initialize reads the header check and the newest edit offset from
     * it, and findPersistOffset starts its edit chain at this stream's offset 16.
     */
    private SectorStream userStream;
    private SectorStream pictureStream;
    private int sequence;
    /**
     * Instance of the latest SlideListWithText container (4080), and -1 before one is seen. Value
     * 1 makes records store master offsets and persist slots instead of converting them. Value 2
     * stops SlidePersistAtom from descending. Value 0 lets a ColorSchemeAtom copy its colours into
     * levelOffsets.
     */
    private int listType;
    /**
     * Language ids read from TextSpecInfoAtom (4010). formatDateTime uses the first of them that
     * is above 1024 and falls back to 1033 when neither is.
     */
    private int lcid;
    private int altLcid;
    /**
     * When true, a text header atom keeps the current shape instead of copying the stored shape
     * for its instance. This class only initialises it to false.
     */
    boolean suppressPlaceholders;
    /**
     * Twenty snapshot slots indexed by placeholder type or outline index. Placeholder atoms,
     * outline references and collectPlaceholders fill them, flushText reads them, and
     * runPrintPhase swaps in an empty array after each slide. Only indices 0 to 19 exist, so an
     * endIndex of 100 addresses no slot.
     */
    Placeholder placeholders[];
    /**
     * The eight placeholder type bytes of the latest SlideAtom, read from its data offsets 4 to
     * 11.
     */
    private int placeholderTypes[];
    /**
     * Taken from byte 37 of the DocumentAtom; a value above zero means true.
     */
    boolean savedWithFonts;
    /**
     * Header, footer and date texts captured from CString atoms inside a HeadersFooters container.
     * HeaderMCAtom, FooterMCAtom and GenericDateMCAtom put them in place of a leading "*" in later
     * texts.
     */
    private String footerText;
    private String headerText;
    private String dateTimeText;
    /**
     * Up to 200 master entries added from SlidePersistAtoms in the master list. addPersistSlot
     * drops any further ones, so findPersistSlot returns -1 for them and a slide naming such a
     * master throws in its SlideAtom.
     */
    private PersistSlot persistSlots[];
    private int persistCount;
    /**
     * Number of the current slide. DocumentAtom sets it to firstSlideNumber - 1, each slide
     * SlideAtom adds one whether the slide is printed or skipped, and flushText prints it in
     * slide-number fields.
     */
    public int slideCounter;
    public int firstSlideNumber;
    /**
     * Id-to-layout pairs kept by setSlideLayout. slideEntryCount always equals the vector's size
     * because both grow together.
     */
    private Vector slideEntries;
    private int slideEntryCount;
    /**
     * Set by the round-trip checksum record (1062). From then on, round-trip shape id records
     * (1055) are ignored, and nothing in this class clears the flag again.
     */
    public boolean roundTripChecksumSeen;
    /**
     * Cursor and remaining byte count in StyleTextProp9 numbering data, consumed by
     * convertParagraphFormat as numbered paragraphs are parsed. A pointer of 0 means no data, and
     * starting a new slide page resets the pointer to 0.
     */
    private int numberingPtr;
    private int numberingLen;
    /**
     * -1 for slide-local numbering data, which applies to any text type. Otherwise it holds the
     * outline type from the header, and only text whose styleIndex equals it uses the data.
     */
    private int numberingType;
    /**
     * Slide id and type from an OutlineTextPropsHeaderExAtom of instance 1. Other instances of
     * that atom set the id to -1.
     */
    private int outlineSlideId;
    private int outlineType;
    /**
     * Visibility flags from the latest HeadersFootersAtom read inside a HeadersFooters container,
     * and cleared at the end of initialize. flushText hides header and footer shapes whose flag is
     * off. It also hides date and slide-number shapes whose flag is off, unless the shape's
     * endIndex is 100.
     */
    private boolean headerEnabled;
    private boolean footerEnabled;
    public boolean dateTimeEnabled;
    public boolean slideNumberEnabled;
    /**
     * Date text produced by formatDateTime when dates are enabled and the format is not 13.
     * flushText uses it for a date shape whose text is missing or starts with "*".
     */
    String formattedDateTime;
    /**
     * Format index from HeadersFootersAtom. It is forced to 13 when flag value 4 is set, and with
     * 13 the date text comes from a CString rather than from formatDateTime.
     */
    private int dateTimeFormat;
    /**
     * True while the children of a HeadersFooters container whose instance is not 4 are walked.
     * During that time CString atoms fill the header, footer and date texts, and
     * HeadersFootersAtom is read rather than skipped.
     */
    private boolean inHeadersFooters;
    /**
     * isMasterSlide is true when a SlideAtom's master id is 0, and isTitleSlide when its geometry
     * is 2. During master replay they decide which drawing range is stored.
     */
    private boolean isMasterSlide;
    private boolean isTitleSlide;
    /**
     * True while a SlideAtom replays master records through nested dumpRecords calls. In that
     * state Slide containers and SlideAtoms do not start pages, slide drawing containers are
     * stored and scanned rather than converted, and placeholder atoms register placeholders.
     */
    public boolean replayingMaster;
    /**
     * True while replayMasterObjects converts the stored master drawings, which lets placeholder
     * atoms register placeholders outside the master list.
     */
    public boolean replayingMasterObjects;
    /**
     * Taken from SlideAtom flag values 4 and 1. followMasterBody gates both master drawing replays
     * in replayMasterObjects.
     */
    public boolean followMasterTitle;
    public boolean followMasterBody;
    /**
     * Which kind of master is being replayed: replayingSlide for a plain slide master and
     * replayingTitle for a title master. Together with isMasterSlide and isTitleSlide they decide
     * which slide drawing container range is stored.
     */
    private boolean replayingSlide;
    private boolean replayingTitle;
    /**
     * Set when a slide's drawing container is met outside printing and cleared by runPrintPhase.
     * While it is true, collectPlaceholders snapshots text and flushText writes nothing.
     */
    private boolean collectingPlaceholders;
    /**
     * Data start and length of the stored master slide drawing container and of the master title
     * one. Storing one range zeroes the other, so replayMasterObjects converts at most one of
     * them.
     */
    private int masterSlideStart;
    private int masterSlideLen;
    private int masterTitleStart;
    private int masterTitleLen;
    /**
     * Data range of the MainMaster container, stored from the master list and replayed for each
     * slide.
     */
    private int mainMasterStart;
    private int mainMasterLen;
    /**
     * Data range of the HeadersFooters container, stored from the master list and replayed for
     * each slide after the main master.
     */
    private int headerFooterStart;
    private int headerFooterLen;
    /**
     * Current and previous slide container ranges. A new Slide container or EndDocument shifts the
     * current range into prev, and runPrintPhase re-walks the prev range. A slide is therefore
     * printed once the next slide's SlideAtom starts a page, or when the document ends.
     */
    private int slideStart;
    private int prevSlideStart;
    private int slideLen;
    private int prevSlideLen;
    /**
     * List level in force when the current slide container started. runPrintPhase restores it as
     * the writer's defaultLevel before re-walking that slide.
     */
    private int slideListType;
    /**
     * True during runPrintPhase's re-walk. It skips SlideAtom processing, skips the master replay
     * before drawing conversion, and skips round-trip shape id handling.
     */
    boolean printing;
    /**
     * True from the start of a slide page until runPrintPhase prints it; a SlideAtom that finds it
     * set prints the pending page first.
     */
    private boolean pageActive;
    /**
     * Count of print phases so far, passed to closeSection and incremented after each one.
     */
    private int printPhase;
    /**
     * Playback buffer wrapping the layout context. The constructor nulls it before the second
     * initialize, which then builds a new one.
     */
    private PlaybackBuffer textContext;

    /**
     * Pair of a slide id and its layout shape, stored by setSlideLayout and read by
     * getSlideLayout.
     */
    final class SlideEntry {

        int slideId;
        DrawShape layout;

        private SlideEntry() {
        }

        SlideEntry(byte ignored) {
          this();
        }
    }

    /**
     * Snapshot of one text shape: a copy of the shape, its paragraph runs, character runs, link
     * ranges and text type. collectPlaceholders stores it and flushText restores it into the
     * writer.
     */
    public final class Placeholder {

        /**
         * Set to the placeholder type when a placeholder atom of type 7 to 19 stores the
         * placeholder.
         */
        int placeholderId;
        Vector paragraphRuns;
        Vector charRuns;
        Vector hyperlinks;
        int textType;
        int placeholderType;
        TextRun shape;

        /**
         * The shape starts as null and the vectors start empty, so a placeholder created by a
         * placeholder atom or outline reference has runs to copy before collectPlaceholders fills
         * it.
         */
        public Placeholder() {
            shape = null;
            paragraphRuns = new Vector();
            charRuns = new Vector();
            hyperlinks = new Vector();
        }
    }

    /**
     * Master entry. persistId is the slide id from SlidePersistAtom and offset is the resolved
     * stream offset. masterSlot is set, together with assigned, by a title master's SlideAtom and
     * holds the index of the slot of its slide master.
     */
    final class PersistSlot {

        int persistId;
        boolean assigned;
        int offset;
        int masterSlot;

        private PersistSlot() {
        }

        PersistSlot(byte ignored) {
          this();
        }
    }

    /**
     * Static counter array registered with FeatureTracker under the two commentNames labels on the
     * first construction. Index 0 counts Comment10 containers. Index 1 counts slide drawing
     * containers met outside master replay while the writer's level is 2.
     */
    private static int counters[] = null;
    private static String commentNames[];

    /**
     * Initialises every field, then runs the conversion in up to two passes. The first pass runs
     * initialize with the second-pass setting on, for office variant 2 with output version 2 or
     * for variant 3, and ends the job afterwards. The second pass runs initialize with the setting
     * off when Settings.convertShapes is set. Either pass, both or neither may run, depending on
     * Settings.
     */
    public PptDocumentConverter(CompoundFileReader cfr, SectorStream ps, PostScriptOutput us) throws DataException {
        sequence = 0;
        listType = -1;
        lcid = 1033;
        altLcid = 0;
        suppressPlaceholders = false;
        placeholders = new Placeholder[20];
        placeholderTypes = new int[8];
        savedWithFonts = false;
        footerText = null;
        headerText = null;
        dateTimeText = null;
        persistSlots = new PersistSlot[200];
        persistCount = 0;
        slideCounter = 0;
        firstSlideNumber = 0;
        slideEntries = new Vector();
        slideEntryCount = 0;
        roundTripChecksumSeen = false;
        numberingPtr = 0;
        numberingLen = 0;
        numberingType = -1;
        outlineSlideId = 0;
        outlineType = 0;
        headerEnabled = false;
        footerEnabled = false;
        dateTimeEnabled = false;
        slideNumberEnabled = false;
        formattedDateTime = null;
        dateTimeFormat = 0;
        inHeadersFooters = false;
        isMasterSlide = false;
        isTitleSlide = false;
        replayingMaster = false;
        replayingMasterObjects = false;
        followMasterTitle = false;
        followMasterBody = false;
        replayingSlide = false;
        replayingTitle = false;
        collectingPlaceholders = false;
        masterSlideStart = 0;
        masterSlideLen = 0;
        masterTitleStart = 0;
        masterTitleLen = 0;
        mainMasterStart = 0;
        mainMasterLen = 0;
        headerFooterStart = 0;
        headerFooterLen = 0;
        slideStart = 0;
        prevSlideStart = 0;
        slideLen = 0;
        prevSlideLen = 0;
        slideListType = 0;
        printing = false;
        pageActive = false;
        printPhase = 0;
        // counters is static, so registration happens once per class load and later converters
        // keep counting into the same array.
        if (counters == null) {
            counters = FeatureTracker.register(commentNames);
        }
        // && binds tighter than ||, so the test reads as variant 2 with output version 2, or else
        // variant 3.
        if (Settings.officeVariant == 2 && Settings.outputVersion == 2 || Settings.officeVariant == 3) {
            Settings.setSecondPass(true);
            initialize(cfr, ps, us);
            Convert.jobEnd();
        }
        PhaseState.setPhase(false, 1);
        if (Settings.convertShapes) {
            Settings.setSecondPass(false);
            // Clearing the buffer here lets the second pass build its own in initialize.
            textContext = null;
            initialize(cfr, ps, us);
        }
    }

    /**
     * Builds the output chain over the given streams: layout context, playback buffer, text
     * writer, shape handler, drawing parser and picture store. The buffer is created before the
     * writer and the picture store that wrap it. If a "Current User" stream exists, the document
     * record is found by resolving a persist id through the edit chain and dumped with limit -1.
     * The last pending slide is then printed before the buffers are flushed and the header/footer
     * flags cleared.
     */
    private void initialize(CompoundFileReader cfr, SectorStream ps, PostScriptOutput us) throws DataException {
        docStream = ps;
        mainStream = ps;
        layoutContext = new LayoutContext("file", us);
        textContext = new PlaybackBuffer(layoutContext);
        textWriter = new SlideTextWriter(textContext, layoutContext);
        callback = new HostShapeHandler(this);
        drawingDumper = new DrawingParser(ps, mainStream, callback, false);
        pictureStream = cfr.getStream("Pictures");
        pictureStore = new BlipStore(textContext, pictureStream);
        drawingDumper.setImageHandler(pictureStore);
        // slideIndex starts at 0 so that the first ColorSchemeAtom of the pass makes it 1 and
        // copies its colours into altColors.
        textWriter.slideIndex = 0;
        userStream = cfr.getStream("Current User");
        // Without this stream no records are dumped, but the print phase and the flush below still
        // run.
        if (userStream != null) {
            userStream.readInt(8);
            // Header check on the 32-bit value at offset 12 of the user stream; a mismatch stops
            // the pass with a DataException.
            if (userStream.readInt(12) != -476987297) {
                throw new DataException("Can't find PPT magic number");
            }
            // Offset of the newest edit record in the document stream; the record's body starts 8
            // bytes after it.
            int currentEditOffset = userStream.readInt(16);
            int userNameLength = userStream.readUnsignedShort(20);
            Log.logPrintf(0, "docFile v%d, sw v%d.%d, rel v%d\n", new Object[]{new Integer(userStream.readUnsignedShort(22)), new Integer(userStream.readByte(24)), new Integer(userStream.readByte(25)), new Integer(ps.readInt(userNameLength + 26))});
            // The persist id at body offset 16 of the newest edit record names the document
            // container, and findPersistOffset turns it into a stream offset.
            int documentOffset = findPersistOffset(ps.readInt(currentEditOffset + 8 + 16));
            ps.readInt(documentOffset + 4);
            // Limit -1 dumps just the document record and, since it is a container, its children.
            dumpRecords(ps, documentOffset, -1);
        }
        // Prints the slide still pending when the walk ends and closes its section as the last
        // page.
        runPrintPhase(true);
        textContext.flush();
        // Resets the page and header/footer state so that a second pass starts without the first
        // pass's flags.
        pageActive = false;
        inHeadersFooters = false;
        headerEnabled = false;
        footerEnabled = false;
        dateTimeEnabled = false;
        slideNumberEnabled = false;
    }

    /**
     * Walks the edit chain from the newest edit, whose offset is at "Current User" offset 16. It
     * follows each record's previous-edit offset at body offset 8 until that is 0 or negative.
     * Each edit's persist directory, found at body offset 12, holds entries made of a 4-byte info
     * word followed by offsets for consecutive ids: the low 20 bits give the first id and the high
     * 12 bits the count. The first match wins, so newer edits shadow older ones, and no match
     * throws. Example: info 0x00300005 covers ids 5, 6 and 7, so id 6 returns the second offset
     * after it.
     */
    private int findPersistOffset(int persistId) {
        for (int edit = userStream.readInt(16); edit > 0; edit = docStream.readInt(edit + 8 + 8)) {
            int directory = docStream.readInt(edit + 8 + 12);
            // The directory ends at its data start plus the size from its record header.
            int directoryEnd = directory + 8 + docStream.readInt(directory + 4);
            int cursor = directory + 8;
            while (cursor < directoryEnd) {
                int info = docStream.readInt(cursor);
                int id = 0xfffff & info;
                int length = info >> 20;
                cursor += 4;
                while (length > 0) {
                    int offset = docStream.readInt(cursor);
                    if (id == persistId) {
                        return offset;
                    }
                    cursor += 4;
                    length--;
                    id++;
                }
            }
        }

        throw new MetricsException("Can't find persistent reference");
    }

    /**
     * Appends a master slot with no title link yet: masterSlot is -1 and assigned is false. Once
     * all 200 slots are used, further entries are dropped silently.
     */
    private void addPersistSlot(int id, int offset, int info) {
        if (persistCount >= persistSlots.length) {
            return;
        }
        persistSlots[persistCount] = new PersistSlot((byte) 0);
        persistSlots[persistCount].persistId = id;
        persistSlots[persistCount].offset = offset;
        persistSlots[persistCount].assigned = false;
        persistSlots[persistCount].masterSlot = -1;
        persistCount++;
    }

    /**
     * Linear search returning the index of the first slot with the given persist id, or -1. With
     * duplicate ids, the slot added earliest wins.
     */
    private int findPersistSlot(int ref) {
        int i;
        for (i = 0; i < persistCount; i++) {
            if (persistSlots[i].persistId == ref) {
                break;
            }
        }

        if (i < persistCount) {
            return i;
        } else {
            return -1;
        }
    }

    /**
     * Stores a layout under a slide id. The first entry with that id is updated in place;
     * otherwise a new entry is appended and the count increased, keeping slideEntryCount equal to
     * the vector size.
     */
    public final void setSlideLayout(int id, DrawShape layout) {
        SlideEntry newEntry = null;
        if (!slideEntries.isEmpty()) {
            for (int i = 0; i < slideEntryCount; i++) {
                SlideEntry entry = (SlideEntry) slideEntries.elementAt(i);
                if (entry.slideId == id) {
                    entry.layout = layout;
                    newEntry = entry;
                    break;
                }
            }

        }
        if (newEntry == null) {
            newEntry = new SlideEntry((byte) 0);
            newEntry.slideId = id;
            newEntry.layout = layout;
            slideEntries.add(newEntry);
            slideEntryCount++;
        }
    }

    /**
     * Returns the layout of the first entry with the given id, or null when the list is empty or
     * no entry matches. se starts at element 0 only so that it is definitely assigned before the
     * loop.
     */
    public final DrawShape getSlideLayout(int id) {
        if (!slideEntries.isEmpty()) {
            SlideEntry se = (SlideEntry) slideEntries.elementAt(0);
            int i;
            for (i = 0; i < slideEntryCount; i++) {
                se = (SlideEntry) slideEntries.elementAt(i);
                if (se.slideId == id) {
                    break;
                }
            }

            if (i == slideEntryCount) {
                return null;
            } else {
                return se.layout;
            }
        } else {
            return null;
        }
    }

    /**
     * Walks records starting at pos, each with an 8-byte header. The header holds a 16-bit word
     * with the version in its low 4 bits and the instance in the next 12, then a 16-bit type and a
     * 32-bit data size. A version-15 record is a container, and its children are walked by a
     * recursive call unless its case sets skipChildren. The walk also ends after EndDocument,
     * after a SlideAtom in the master list, or after a SlideAtom outside the requested page range.
     * Example: header word 0x000F with type 1000 gives version 15 and instance 0, a container.
     */
    public final void dumpRecords(SectorStream ps, int pos, int limit) {
        // Layout names indexed by a SlideAtom's geometry value and used only in log lines; values
        // outside 0 to 18 log "ILLEGAL layout".
        String slideTypeNames[] = {
            "Title slide", "Title and body slide", "Title master slide", "(Not used)", "Master notes layout", "Notes title/body layout", "Handout layout, therefore it doesn't have placeholders except header, footer, and date", "Only title placeholder", "Body of the slide has 2 columns and a title", "Slide's body has 2 rows and a title", 
            "Body contains 2 columns, right column has 2 rows", "Body contains 2 columns, left column has 2 rows", "Body contains 2 rows, bottom row has 2 columns", "Body contains 2 rows, top row has 2 columns", "4 objects", "Big object", "Blank slide", "Vertical title on the right, body on the left", "Vertical title on the right, body on the left split into 2 rows"
        };
        // Total growth of the current text caused by earlier DateTimeMCAtoms in this sibling
        // sequence. It is added to later field positions, and each text atom resets it to 0.
        int dateShift = 0;
        // Set by a SlideAtom outside the requested page range; it ends this sibling walk after
        // that record.
        boolean stop = false;
        // Set by GenericDateMCAtom when no stored date text exists, so that the next
        // TextSpecInfoAtom among the same siblings reads the language ids.
        boolean textSpecPending = false;
        Log.logPrintf(2, "DumpRecords from %d lim %d\n", new Object[]{new Integer(pos), new Integer(limit)});
        int size;
        int dataStart;
        // a negative limit dumps only the record at pos, together with its children
        for (; limit < 0 || pos < limit; pos = dataStart + size) {
            int indent = Log.indents[2];
            int header = ps.readUnsignedShort(pos);
            int version = header & 0xf;
            int instance = header >> 4 & 0xfff;
            int type = ps.readUnsignedShort(pos + 2) & 0xffff;
            size = ps.readInt(pos + 4);
            // Turning a negative limit into 0 makes the loop test pos < limit fail after this
            // record, because pos is not negative.
            if (limit < 0) {
                limit = 0;
            }
            dataStart = pos + 8;
            boolean skipChildren = false;
            // Types up to 14101 are logged in decimal and larger ones in hex.
            if (type <= 14101) {
                Log.logPrintf(logLevel(1), "%d ", new Object[]{new Integer(type)});
            } else {
                Log.logPrintf(logLevel(1), "0x%x ", new Object[]{new Integer(type)});
            }
            Log.logPrintf(logLevel(1), "(ver=0x%02x inst=0x%03x size=%d) ", new Object[]{new Integer(version), new Integer(instance), new Integer(size)});
            // drawing (Escher) records
            if ((0xf000 & type) == 61440) {
                Log.logPrintf(logLevel(1), "\n");
                Log.indent(logLevel(1), indent + 4);
                // Each drawing record gets a fresh text run bounded by the whole slide, using the
                // slide size the DocumentAtom stored in the current section.
                currentShape = new TextRun();
                currentShape.paraProps.setBoundLeft(0);
                currentShape.paraProps.setBoundRight(layoutContext.currentSection.slideWidth);
                currentShape.paraProps.setBoundTop(0);
                currentShape.paraProps.setBoundBottom(layoutContext.currentSection.slideHeight);
                // 0xF000 is the document-level drawing container, which is only scanned.
                if (type == 61440) {
                    drawingDumper.scanDocumentContainer(ps, dataStart - 8, dataStart + size, currentShape);
                } else if (type == 61442) {
                    // The stored range is the master slide's when a plain master is replayed and
                    // the master title's when a title master is replayed. Storing one clears the
                    // other, so replayMasterObjects later draws only the one that matches this
                    // slide.
                    if (replayingMaster) {
                        if (replayingSlide && isMasterSlide) {
                            masterSlideStart = dataStart;
                            masterSlideLen = size;
                            masterTitleLen = 0;
                            masterTitleStart = 0;
                            Log.logPrintf(logLevel(1), "Storing master slide objects from 0x%X\n", new Object[]{new Integer(dataStart)});
                        }
                        if (replayingTitle && isTitleSlide) {
                            masterTitleStart = dataStart;
                            masterTitleLen = size;
                            masterSlideLen = 0;
                            masterSlideStart = 0;
                            Log.logPrintf(logLevel(1), "Storing master title objects from 0x%X\n", new Object[]{new Integer(dataStart)});
                        }
                        // Only the container of the master being replayed is scanned; drawings of
                        // other masters met during replay are logged and left alone.
                        if (replayingSlide && isMasterSlide || replayingTitle && isTitleSlide) {
                            drawingDumper.scanSlideContainer(ps, dataStart - 8, dataStart + size, currentShape, textWriter.writer);
                        } else {
                            Log.logPrintf(logLevel(1), "Skip drawing objects from master if not directly referenced.\n");
                        }
                    } else if (textWriter.defaultLevel == 0) {
                        // In the collection pass, the master drawings are converted first so that
                        // their placeholders are registered. currentShape is copied because
                        // replayMasterObjects replaces it.
                        if (!printing) {
                            collectingPlaceholders = true;
                            TextRun savedShape = currentShape.copy();
                            replayMasterObjects();
                            currentShape = savedShape;
                        }
                        // This conversion runs in both the collection pass and the print re-walk.
                        drawingDumper.convertSlideContainer(ps, dataStart - 8, dataStart + size, currentShape, textWriter.writer);
                    } else if (textWriter.defaultLevel == 2) {
                        counters[1]++;
                    } else {
                        throw new MetricsException("Unexpected slide list type");
                    }
                } else if (type == 61764) {
                    Log.logPrintf(logLevel(1), "PPT skipping drawing containter type 0x%x\n", new Object[]{new Integer(type)});
                } else {
                    // Any other drawing record type throws.
                    throw new MetricsException("ppt dumpRecords(): Unexpected record type");
                }
                Log.indent(logLevel(1), indent);
                // The drawing parser has consumed the whole container, so it is not recursed into.
                skipChildren = true;
            } else {
                switch (type) {
                    case 1000: // '\u03E8'
                        Log.logPrintf(logLevel(1), "[Document]\n");
                        break;

                    case 1001: // '\u03E9'
                    {
                        Log.logPrintf(logLevel(1), "DocumentAtom\n");
                        Log.indent(logLevel(1), indent + 2);
                        // Slide width and height sit at data offsets 0 and 4. They are converted
                        // with toMasterUnits and copied into the section size. Example: a width of
                        // 5760 becomes 14400.
                        SlideTextWriter.layoutContext.currentSection.slideWidth = ps.readInt(dataStart);
                        Log.logPrintf(logLevel(1), "slideSize.x=%d, ", new Object[]{new Integer(SlideTextWriter.layoutContext.currentSection.slideWidth)});
                        SlideTextWriter.layoutContext.currentSection.slideWidth = toMasterUnits(SlideTextWriter.layoutContext.currentSection.slideWidth);
                        SlideTextWriter.layoutContext.currentSection.slideHeight = ps.readInt(dataStart + 4);
                        Log.logPrintf(logLevel(1), "slideSize.y=%d ", new Object[]{new Integer(SlideTextWriter.layoutContext.currentSection.slideHeight)});
                        SlideTextWriter.layoutContext.currentSection.slideHeight = toMasterUnits(SlideTextWriter.layoutContext.currentSection.slideHeight);
                        SlideTextWriter.layoutContext.currentSection.setHeight(SlideTextWriter.layoutContext.currentSection.slideHeight);
                        SlideTextWriter.layoutContext.currentSection.setWidth(SlideTextWriter.layoutContext.currentSection.slideWidth);
                        // The paper size index at offset 34 is only logged.
                        int paperSize = ps.readUnsignedShort(dataStart + 34);
                        if (paperSize < SlideTextWriter.paperSizeNames.length) {
                            Log.logPrintf(logLevel(1), "- %s\n", new Object[]{SlideTextWriter.paperSizeNames[paperSize]});
                        } else {
                            Log.logPrintf(logLevel(1), "- ILLEGAL SIZE!!!\n");
                        }
                        Log.logPrintf(logLevel(1), "in twips: Page.Width=%d, Page.Height=%d\n", new Object[]{new Integer(SlideTextWriter.layoutContext.currentSection.slideWidth), new Integer(SlideTextWriter.layoutContext.currentSection.slideHeight)});
                        // The first slide number is at offset 32. slideCounter starts one lower so
                        // that the first slide's SlideAtom brings it to this number. Example: 1
                        // gives a counter of 0, and the first slide prints as 1.
                        firstSlideNumber = ps.readUnsignedShort(dataStart + 32);
                        Log.logPrintf(logLevel(1), "first slide is #%d\n", new Object[]{new Integer(firstSlideNumber)});
                        slideCounter = firstSlideNumber - 1;
                        if (ps.readByte(dataStart + 36) > 0) {
                            Log.logPrintf(logLevel(1), "saved with fonts\n");
                        }
                        // Byte 36 is only logged; byte 37 decides savedWithFonts.
                        savedWithFonts = ps.readByte(dataStart + 37) > 0;
                        Log.indent(logLevel(1), indent);
                        break;
                    }

                    case 1002: // '\u03EA'
                        Log.logPrintf(logLevel(1), "EndDocument\n");
                        // Ending the document makes the current slide the one that runPrintPhase
                        // re-walks at the end of initialize.
                        prevSlideStart = slideStart;
                        prevSlideLen = slideLen;
                        break;

                    case 1006: // '\u03EE'
                        Log.logPrintf(logLevel(1), "[Slide]\n");
                        Log.indent(logLevel(1), 0);
                        // Outside the master list and master replay, a Slide container shifts the
                        // current slide range into prev and records its own data range and list
                        // level. The previous slide is printed when this slide's SlideAtom starts
                        // a page.
                        if (listType != 1 && !replayingMaster) {
                            Log.logPrintf(logLevel(1), "***New slide\n");
                            prevSlideStart = slideStart;
                            prevSlideLen = slideLen;
                            slideListType = textWriter.defaultLevel;
                            slideStart = dataStart;
                            slideLen = size;
                        }
                        Log.indent(logLevel(1), indent);
                        break;

                    case 1007: // '\u03EF'
                    {
                        // The print re-walk skips SlideAtoms, so pages are not reopened and
                        // masters are not replayed a second time.
                        if (!printing) {
                            // Geometry is at offset 0, placeholder bytes at 4 to 11, the master id
                            // at 12, the notes id at 16 and the flags at 20.
                            int geom = ps.readInt(dataStart);
                            String geomName = geom >= 0 && geom < slideTypeNames.length ? slideTypeNames[geom] : "ILLEGAL layout";
                            Log.logPrintf(logLevel(1), "SlideAtom for slideID=0x geom=%d plchldr=", new Object[]{new Integer(slideId), new Integer(geom)});
                            for (int k = 0; k < 8; k++) {
                                placeholderTypes[k] = ps.readByte(dataStart + 4 + k);
                                Log.logPrintf(logLevel(1), "%d", new Object[]{new Integer(placeholderTypes[k])});
                                if (k < 7) {
                                    Log.logPrintf(logLevel(1), "/");
                                }
                            }

                            int masterId = ps.readInt(dataStart + 12);
                            int slideFlags = ps.readUnsignedShort(dataStart + 20);
                            Log.logPrintf(logLevel(1), " mstr=0x%x flags=0x%x\n", new Object[]{new Integer(masterId), new Integer(slideFlags)});
                            // Settings page bounds of -1 mean unbounded and become 0 and 60000.
                            int firstSlide = Settings.startPage;
                            if (firstSlide == -1) {
                                firstSlide = 0;
                            }
                            int lastSlide = Settings.endPage;
                            if (lastSlide == -1) {
                                lastSlide = 60000;
                            }
                            // Page handling applies outside master replay and only while
                            // SlideTextWriter.isSlideOrNotes accepts the writer's level.
                            if (!replayingMaster && SlideTextWriter.isSlideOrNotes(textWriter.defaultLevel)) {
                                // The check uses the number this slide would get. Example:
                                // startPage 3 and slideCounter 1 give 2, so the slide is skipped,
                                // the counter becomes 2, and stop ends the walk of this slide's
                                // remaining records. The break leaves only the switch.
                                if (slideCounter + 1 < firstSlide || slideCounter + 1 > lastSlide) {
                                    stop = true;
                                    slideCounter++;
                                    Log.logPrintf(logLevel(1), "Skipping slide %d, printing only %d-%d.\n", new Object[]{new Integer(slideCounter), new Integer(firstSlide), new Integer(lastSlide)});
                                    break;
                                }
                                // A page that is already open belongs to the previous slide, so it
                                // is printed before the new page starts.
                                if (pageActive) {
                                    Log.logPrintf(8, "$$ finishing active page on type 1007(SlideAtom)\n");
                                    Log.shiftIndent(8, 4);
                                    runPrintPhase(false);
                                    Log.shiftIndent(8, -4);
                                }
                                PageLayout pagelayout = new PageLayout();
                                pageActive = true;
                                pagelayout.setLeftMargin(pagelayout.setRightMargin(SlideTextWriter.layoutContext.currentSection.getLeftMargin(0)));
                                pagelayout.setTopMargin(pagelayout.setBottomMargin(SlideTextWriter.layoutContext.currentSection.getTopMargin(0)));
                                Log.logPrintf(8, "$$ starting page on type 1007(SlideAtom): %s\n", new Object[]{geomName});
                                // Opens the section for this slide, numbers the slide and drops
                                // any numbering data left from the previous slide.
                                textWriter.writeSection();
                                slideCounter++;
                                numberingPtr = 0;
                            } else {
                                Log.logPrintf(8, "$$ type 1007(SlideAtom): %s\n", new Object[]{geomName});
                            }
                            // Master id 0 marks the atom of a master itself, and geometry 2 marks
                            // a title master.
                            isMasterSlide = masterId == 0;
                            isTitleSlide = geom == 2;
                            // In the master list, a title master's slot is linked to the slot of
                            // the slide master it names. Example: title id 7 in slot 1, naming
                            // master id 5 in slot 0, gets masterSlot 0 and assigned true.
                            if (listType == 1 && isTitleSlide && !isMasterSlide) {
                                int masterSlot = findPersistSlot(masterId);
                                if (masterSlot >= 0 && masterSlot < persistSlots.length) {
                                    findPersistSlot(slideId);
                                }
                                int ownSlot = findPersistSlot(slideId);
                                if (ownSlot >= 0 && ownSlot < persistSlots.length) {
                                    persistSlots[ownSlot].masterSlot = findPersistSlot(masterId);
                                    persistSlots[ownSlot].assigned = true;
                                }
                            }
                            // A master-list SlideAtom does nothing more. The check after the
                            // switch also ends the walk of that master's remaining records, which
                            // are replayed later for each slide.
                            if (listType == 1) {
                                Log.logPrintf(logLevel(1), "Skipping rest of the master container now.\n");
                                break;
                            }
                            // Slide flag results are cleared before the replay so that master
                            // records see them switched off.
                            textWriter.useAltColors = false;
                            followMasterTitle = false;
                            followMasterBody = false;
                            // Finds this slide's master slot, and a missing slot throws. For a
                            // linked title master, its slide master is replayed first and then the
                            // title master itself; otherwise only the slide master is replayed.
                            // Example: a slide naming title id 7 replays slot 0 and then slot 1.
                            if (listType != 1 && !replayingMaster) {
                                int titleMasterId = -1;
                                replayingTitle = false;
                                replayingSlide = false;
                                int titleSlot = findPersistSlot(masterId);
                                if (titleSlot < 0) {
                                    throw new MetricsException("Can't find master slide");
                                }
                                int slideSlot;
                                int slideMasterId;
                                if (persistSlots[titleSlot].assigned) {
                                    slideSlot = persistSlots[titleSlot].masterSlot;
                                    slideMasterId = slideSlot >= 0 ? persistSlots[slideSlot].persistId : -1;
                                    titleMasterId = persistSlots[titleSlot].persistId;
                                    replayingTitle = true;
                                } else {
                                    slideMasterId = persistSlots[titleSlot].persistId;
                                    replayingSlide = true;
                                    slideSlot = titleSlot;
                                    titleSlot = -1;
                                }
                                // Stays set across the nested walks below, so they store master
                                // ranges and placeholders without starting pages.
                                replayingMaster = true;
                                Log.logPrintf(8, "$$ dumping records on type %d(" + recordName(type) + ")\n", new Object[]{new Integer(type)});
                                Log.shiftIndent(8, 4);
                                if (slideSlot != -1) {
                                    Log.logPrintf(logLevel(1), "Replaying master slide=%x from slot=%d\n", new Object[]{new Integer(slideMasterId), new Integer(slideSlot)});
                                    // Limit -1 walks only the master's record and its children.
                                    dumpRecords(ps, persistSlots[slideSlot].offset, -1);
                                }
                                if (titleSlot != -1) {
                                    Log.logPrintf(logLevel(1), "Replaying master title=%x from slot=%d\n", new Object[]{new Integer(titleMasterId), new Integer(titleSlot)});
                                    dumpRecords(ps, persistSlots[titleSlot].offset, -1);
                                }
                                // Starting 8 bytes before the stored data start makes the walk
                                // begin at the container header. The container is then handled as
                                // a record and its children are walked, because the list level is
                                // no longer 1.
                                if (mainMasterStart != 0 && mainMasterLen != 0) {
                                    Log.logPrintf(logLevel(1), "Replaying main master records from 0x%X\n", new Object[]{new Integer(mainMasterStart)});
                                    // The main master records start with a fresh text run.
                                    currentShape = new TextRun();
                                    dumpRecords(ps, mainMasterStart - 8, mainMasterStart + mainMasterLen);
                                }
                                if (headerFooterStart != 0 && headerFooterLen != 0) {
                                    Log.logPrintf(logLevel(1), "Replaying header & footer records from 0x%X\n", new Object[]{new Integer(headerFooterStart)});
                                    // Header and footer records are replayed after the main
                                    // master, so their CStrings fill the texts for this slide.
                                    dumpRecords(ps, headerFooterStart - 8, headerFooterStart + headerFooterLen);
                                }
                                Log.shiftIndent(8, -4);
                                Log.logPrintf(logLevel(1), "Finished replaying master slides and records.\n");
                                Log.logPrintf(logLevel(1), "Returning to SlideAtom slideID=%x geom=%d plchldr=", new Object[]{new Integer(slideId), new Integer(geom)});
                                // The replayed master SlideAtoms overwrote placeholderTypes, so
                                // this slide's bytes are read again.
                                for (int k = 0; k < 8; k++) {
                                    placeholderTypes[k] = ps.readByte(dataStart + 4 + k);
                                    Log.logPrintf(logLevel(1), "%d", new Object[]{new Integer(placeholderTypes[k])});
                                    if (k < 7) {
                                        Log.logPrintf(logLevel(1), "/");
                                    }
                                }

                                Log.logPrintf(logLevel(1), " mstr=0x%x flags=0x%x\n", new Object[]{new Integer(masterId), new Integer(slideFlags)});
                                replayingMaster = false;
                            }
                            // Flag value 2 selects alternative colours, 4 follow-master-title and
                            // 1 follow-master-body. Example: flags 5 set both follow flags and
                            // leave alternative colours off.
                            textWriter.useAltColors = (slideFlags & 2) == 2;
                            followMasterTitle = (slideFlags & 4) == 4;
                            followMasterBody = (slideFlags & 1) == 1;
                            // Recomputed because the replayed master SlideAtoms changed both
                            // values.
                            isMasterSlide = masterId == 0;
                            isTitleSlide = geom == 2;
                            int notesId = ps.readInt(dataStart + 16);
                            // A nonzero notes id only changes the log line.
                            if (notesId != 0) {
                                Log.logPrintf(logLevel(1), "  Notes Slide ID: %x" + geomName + "\n", new Object[]{new Integer(notesId)});
                                break;
                            }
                            Log.logPrintf(logLevel(1), "  No notes slide\n");
                        }
                        break;
                    }

                    case 1010: // '\u03F2'
                        Log.logPrintf(logLevel(1), "[Environment...]\n");
                        break;

                    case 1011: // '\u03F3'
                    {
                        // The reference at offset 0 is resolved to a stream offset; the flags at 4
                        // and the slide id at 12 are also read.
                        int ref = ps.readInt(dataStart);
                        int offset = findPersistOffset(ref);
                        int persistFlags = ps.readInt(dataStart + 4);
                        Log.logPrintf(logLevel(1), "SlidePersistAtom");
                        slideId = ps.readInt(dataStart + 12);
                        Log.indent(logLevel(1), indent + 4);
                        Log.logPrintf(logLevel(1), "  ref=%x offset=%x", new Object[]{new Integer(ref), new Integer(offset)});
                        // In the master list, the master is recorded as a persist slot under its
                        // slide id so that slides can find it by master id.
                        if (listType == 1) {
                            addPersistSlot(slideId, offset, persistFlags);
                            Log.logPrintf(logLevel(1), "  masterID=%x flags=%x\n", new Object[]{new Integer(slideId), new Integer(persistFlags)});
                        } else {
                            Log.logPrintf(logLevel(1), " slideID=%x\n", new Object[]{new Integer(slideId)});
                        }
                        // Except at list level 2, pending text is snapshotted and the referenced
                        // slide or master record is walked with limit -1.
                        if (listType != 2) {
                            collectPlaceholders();
                            Log.logPrintf(8, "$$ dumping records on type %d(" + recordName(type) + ")\n", new Object[]{new Integer(type)});
                            Log.shiftIndent(8, 4);
                            dumpRecords(ps, offset, -1);
                            Log.shiftIndent(8, -4);
                        }
                        Log.indent(logLevel(1), indent);
                        break;
                    }

                    case 1016: // '\u03F8'
                        Log.logPrintf(logLevel(1), "[List...]\n");
                        break;

                    case 1017: // '\u03F9'
                        ps.readUnsignedShort(dataStart + 10);
                        break;

                    case 1018: // '\u03FA'
                        Log.logPrintf(logLevel(1), "[SlideViewInfo...]\n");
                        // Its children are not walked. The same holds for the VBAInfo,
                        // NotesTextViewInfo, NormalViewSetInfo and Handout containers below.
                        skipChildren = true;
                        break;

                    case 1019: // '\u03FB'
                        Log.logPrintf(logLevel(1), "GuideAtom\n");
                        break;

                    case 1020: // '\u03FC'
                        Log.logPrintf(logLevel(1), "[ViewInfo]\n");
                        break;

                    case 1021: // '\u03FD'
                        Log.logPrintf(logLevel(1), "ViewInfoAtom\n");
                        break;

                    case 1022: // '\u03FE'
                        Log.logPrintf(logLevel(1), "SlideViewInfoAtom\n");
                        break;

                    case 1023: // '\u03FF'
                        Log.logPrintf(logLevel(1), "[VBAInfo...]\n");
                        skipChildren = true;
                        break;

                    case 1033: // '\u0409'
                        Log.logPrintf(logLevel(1), "[ExObjList]\n");
                        break;

                    case 1034: // '\u040A'
                        Log.logPrintf(logLevel(1), "ExObjListAtom\n");
                        break;

                    case 1035: // '\u040B'
                        Log.logPrintf(logLevel(1), "[PPDrawingGroup]\n");
                        // A drawing group container starts a fresh text run.
                        currentShape = new TextRun();
                        break;

                    case 1036: // '\u040C'
                        Log.logPrintf(logLevel(1), "[PPDrawing]\n");
                        break;

                    case 1039: // '\u040F'
                        Log.logPrintf(logLevel(1), "ColorMapping (xml)\n");
                        break;

                    case 1043: // '\u0413'
                        Log.logPrintf(logLevel(1), "[NotesTextViewInfo...]\n");
                        skipChildren = true;
                        break;

                    case 1044: // '\u0414'
                        Log.logPrintf(logLevel(1), "[NormalViewSetInfo...]\n");
                        skipChildren = true;
                        break;

                    case 1045: // '\u0415'
                        Log.logPrintf(logLevel(1), "[NormalViewSetInfoAtom]\n");
                        break;

                    case 1055: // '\u041F'
                        // Before any checksum record and outside printing, the first round-trip
                        // shape id fills lastPlaceholder from the slot it names, when the id is in
                        // range; later ones only log.
                        if (!roundTripChecksumSeen && !printing) {
                            int shapeId = ps.readInt(dataStart);
                            if (lastPlaceholder == null && shapeId >= 0 && shapeId < placeholders.length) {
                                lastPlaceholder = placeholders[shapeId];
                            }
                            if (lastPlaceholder != null) {
                                Log.logPrintf(logLevel(1), "[RoundTripShapeID12] id=%d type=%d\n", new Object[]{new Integer(shapeId), new Integer(lastPlaceholder.placeholderType)});
                            }
                        }
                        break;

                    case 1060: // '\u0424'
                        Log.logPrintf(logLevel(1), "HeaderFooterDefaults12\n");
                        break;

                    case 1062: // '\u0426'
                        Log.logPrintf(logLevel(1), "RoundTripShapeCheckSum\n");
                        // From here on round-trip shape ids are ignored, and the remembered
                        // placeholder is dropped.
                        roundTripChecksumSeen = true;
                        lastPlaceholder = null;
                        break;

                    case 2000: // '\u07D0'
                        Log.logPrintf(logLevel(1), "[MainMaster...]\n");
                        // The flag is cleared in the recursion step after the children have been
                        // walked.
                        inMainMaster = true;
                        // In the master list, the main master's range is kept for replay with each
                        // slide and its children are skipped now; otherwise they are walked in
                        // place.
                        if (listType == 1) {
                            Log.logPrintf(logLevel(1), "Storing main master records from 0x%X\n", new Object[]{new Integer(dataStart)});
                            mainMasterStart = dataStart;
                            mainMasterLen = size;
                            skipChildren = true;
                            Log.logPrintf(logLevel(1), "Skipping rest of the main master records now.\n");
                        } else {
                            skipChildren = false;
                        }
                        // Either way, the alternative colours are reset to the normal scheme.
                        for (int k = 0; k < 8; k++) {
                            textWriter.altColors[k] = textWriter.normalColors[k];
                        }

                        break;

                    case 2005: // '\u07D5'
                        Log.logPrintf(logLevel(1), "[FontCollection]\n");
                        // Font entity atoms that follow append to the emptied list, so typeface
                        // indices in character runs count from 0 in that order.
                        textWriter.fontNames.clear();
                        break;

                    case 2006: // '\u07D6'
                        Log.logPrintf(logLevel(1), "[FontCollection10]\n");
                        break;

                    case 2032: // '\u07F0'
                    {
                        Log.logPrintf(logLevel(1), "ColorSchemeAtom[%d]\n", new Object[]{new Integer(textWriter.slideIndex)});
                        Log.indent(logLevel(1), indent + 2);
                        textWriter.normalColors = new int[8];
                        for (int k = 0; k < 8; k++) {
                            // Each of the eight entries is 4 bytes, and its low three bytes
                            // combine into a BBGGRR value. Example: bytes 0x10, 0x20 and 0x30 give
                            // 0x302010.
                            int color = (ps.readByte((k << 2) + dataStart) & 0xff) + ((ps.readByte((k << 2) + dataStart + 1) & 0xff) << 8) + ((ps.readByte((k << 2) + dataStart + 2) & 0xff) << 16);
                            textWriter.normalColors[k] = color;
                            Log.logPrintf(logLevel(1), "%s:", new Object[]{SlideTextWriter.colorSchemeNames[k]});
                            Log.logPrintf(logLevel(1), " %06x (BBGGRR)\n", new Object[]{new Integer(color)});
                        }

                        SlideTextWriter.Placeholder[] slots = textWriter.slots;
                        // slideIndex counts scheme atoms in this pass, and only the first one also
                        // seeds altColors.
                        textWriter.slideIndex++;
                        int colors[] = textWriter.normalColors;
                        if (textWriter.slideIndex == 1) {
                            for (int k = 0; k < 8; k++) {
                                textWriter.altColors[k] = textWriter.normalColors[k];
                            }

                        }
                        // At list level 0 the scheme is also copied into levelOffsets, whose
                        // length bounds the colour indices that convertCharacterFormat accepts.
                        if (listType == 0) {
                            for (int k = 0; k < 8; k++) {
                                textWriter.levelOffsets[k] = textWriter.normalColors[k];
                            }

                        }
                        Log.indent(logLevel(1), indent);
                        break;
                    }

                    case 3011: // '\u0BC3'
                    {
                        // The placeholder id is at offset 0 and the type byte at offset 4.
                        int placeholderId = ps.readInt(dataStart);
                        int placeholderType = ps.readByte(dataStart + 4);
                        Log.logPrintf(logLevel(1), "OEPlaceHolderAtom ID=%d type=%d\n", new Object[]{new Integer(placeholderId), new Integer(placeholderType)});
                        // Placeholders are registered only in the master list, during master
                        // replay, or while the master drawings are converted.
                        if (listType != 1 && !replayingMaster && !replayingMasterObjects) {
                            break;
                        }
                        Placeholder placeholder;
                        // An existing placeholder for this type is reused; otherwise a new one is
                        // made, and it is stored only if the type check below passes.
                        if (hasPlaceholder(placeholderType)) {
                            placeholder = placeholders[placeholderType];
                        } else {
                            placeholder = new Placeholder();
                        }
                        placeholder.placeholderType = placeholderType;
                        lastPlaceholder = placeholder;
                        // A negative id marks the owner placeholder, which a later outline
                        // reference with a negative instance fills.
                        if (placeholderId < 0) {
                            ownerPlaceholder = placeholder;
                            break;
                        }
                        // Types 7 to 19 are stored under their type number. Example: type 13 goes
                        // to slot 13 with id 13, while type 3 is not stored but stays
                        // lastPlaceholder.
                        if (placeholderType >= 7 && placeholderType < placeholders.length) {
                            placeholder.placeholderId = placeholderType;
                            placeholders[placeholderType] = placeholder;
                        }
                        break;
                    }

                    case 3031: // '\u0BD7'
                        Log.logPrintf(logLevel(1), "GRatioAtom\n");
                        break;

                    case 3034: // '\u0BDA'
                        Log.logPrintf(logLevel(1), "GPointAtom\n");
                        break;

                    case 3035: // '\u0BDB'
                        Log.logPrintf(logLevel(1), "OEShapeAtom\n");
                        break;

                    case 3037: // '\u0BDD'
                        Log.logPrintf(logLevel(1), "OEPlaceholderNewPlaceholderId12\n");
                        break;

                    case 3998: // '\u0F9E'
                    {
                        // The index at offset 0 names a placeholder slot, and values outside 0 to
                        // 19 are only logged.
                        int index = ps.readInt(dataStart);
                        if (instance < 0) {
                            ownerPlaceholder.shape = currentShape;
                        } else if (index < 0 || index >= placeholders.length) {
                            Log.logPrintf(logLevel(1), "OutlineTextRefAtom index %d out of range\n", new Object[]{new Integer(index)});
                        } else if (collectingPlaceholders) {
                            if (placeholders[index] == null) {
                                placeholders[index] = new Placeholder();
                            }
                            currentShape.endIndex = index;
                            placeholders[index].shape = currentShape.copy();
                        } else if (placeholders[index] != null && placeholders[index].shape != null && placeholders[index].shape.text != null) {
                            currentShape = placeholders[index].shape.copy();
                            currentShape.endIndex = index;
                        }
                        Log.logPrintf(logLevel(1), "OutlineTextRefAtom placeholders[%d]\n", new Object[]{new Integer(index)});
                        break;
                    }

                    case 3999: // '\u0F9F'
                    {
                        // The previous text is snapshotted before this header starts a new one.
                        collectPlaceholders();
                        // An out-of-range text type falls back to 0 for both logging and
                        // styleIndex.
                        int textType = ps.readInt(dataStart);
                        Log.logPrintf(logLevel(1), "**TextHeaderAtom inst=%d txType=%d", new Object[]{new Integer(instance), new Integer(textType)});
                        if (textType >= 0 && textType < SlideTextWriter.placeholderTypeNames.length) {
                            Log.logPrintf(logLevel(1), "(");
                        } else {
                            Log.logPrintf(logLevel(1), "(INVALID TYPE - using: ");
                            textType = 0;
                        }
                        Log.logPrintf(logLevel(1), "%s)\n", new Object[]{SlideTextWriter.placeholderTypeNames[textType]});
                        Log.indent(logLevel(1), indent + 2);
                        // The run stacks and link ranges are cleared for the new text.
                        textWriter.paraStack.clear();
                        textWriter.charStack.clear();
                        if (textWriter.linkRanges != null) {
                            textWriter.linkRanges.clear();
                        }
                        textWriter.styleIndex = textType;
                        Log.logPrintf(logLevel(1), "**Starting text sequence of ");
                        if (textType < SlideTextWriter.placeholderTypeNames.length) {
                            Log.logPrintf(logLevel(1), "%s", new Object[]{SlideTextWriter.placeholderTypeNames[textType]});
                        } else {
                            Log.logPrintf(logLevel(1), "ILLEGAL TYPE!!!");
                        }
                        Log.logPrintf(logLevel(1), " type\n");
                        Log.indent(logLevel(1), indent);
                        // Unless placeholders are suppressed, a stored shape for this instance is
                        // copied in, carrying its bounds and endIndex.
                        if (currentShape == null) {
                            currentShape = new TextRun();
                        } else if (!suppressPlaceholders && instance >= 0 && instance < placeholders.length && placeholders[instance] != null && placeholders[instance].shape != null) {
                            currentShape = placeholders[instance].shape.copy();
                        }
                        // 100 marks a shape outside the 0 to 19 slots. collectPlaceholders and
                        // flushText read no slot for it, and flushText shows its date and
                        // slide-number fields even when they are disabled and drops a leading "*".
                        if (currentShape.endIndex == -1) {
                            currentShape.endIndex = 100;
                        }
                        break;
                    }

                    case 4000: // '\u0FA0'
                        // The data holds size / 2 UTF-16 units; for example, 10 bytes give 5
                        // characters. Date field growth restarts at 0 for the new text.
                        currentShape.text = ps.readUtf16BoundedString(dataStart, size / 2);
                        inInteractiveInfo = false;
                        Log.logPrintf(logLevel(1), "**TextCharsAtom %s\n", new Object[]{currentShape.text});
                        Log.logPrintf(8, "$$ TextAtom: %s\n", new Object[]{currentShape.text});
                        dateShift = 0;
                        break;

                    case 4001: // '\u0FA1'
                        Log.logPrintf(logLevel(1), "StyleTextPropAtom\n");
                        Log.indent(logLevel(1), indent + 2);
                        // Parses the paragraph and character runs that cover the text just read.
                        convertStyleRuns(dataStart, size);
                        Log.indent(logLevel(1), indent);
                        break;

                    case 4002: // '\u0FA2'
                        Log.logPrintf(logLevel(1), "MasterTextPropAtom\n");
                        Log.indent(logLevel(1), indent + 2);
                        // Master text runs are read only for logging.
                        convertParagraphRuns(dataStart, size);
                        Log.indent(logLevel(1), indent);
                        break;

                    case 4003: // '\u0FA3'
                        Log.logPrintf(logLevel(1), "TxMasterStyleAtom\n");
                        Log.indent(logLevel(1), indent + 2);
                        // Out-of-range text types fall back to type 1.
                        if (instance < SlideTextWriter.placeholderTypeNames.length) {
                            Log.logPrintf(logLevel(1), "Text type: %d " + SlideTextWriter.placeholderTypeNames[instance] + "\n", new Object[]{new Integer(instance)});
                        } else {
                            Log.logPrintf(logLevel(1), "ILLEGAL Text type!!!");
                            instance = 1;
                        }
                        convertIndentLevels(dataStart, size, instance);
                        Log.indent(logLevel(1), indent);
                        break;

                    case 4004: // '\u0FA4'
                        Log.logPrintf(logLevel(1), "TxCFExceptionAtom\n");
                        Log.indent(logLevel(1), indent + 2);
                        // Character exceptions start from the style for the current text type and
                        // paragraph level.
                        textWriter.charState.charProps = textWriter.charPropsByLevel[textWriter.styleIndex].styles[textWriter.paraState.level].copy();
                        convertCharacterFormat(dataStart, size, null);
                        Log.indent(logLevel(1), indent);
                        break;

                    case 4005: // '\u0FA5'
                        Log.logPrintf(logLevel(1), "TxPFExceptionAtom\n");
                        Log.indent(logLevel(1), indent + 2);
                        // Paragraph exceptions start from a fresh state, with the current text
                        // type as base.
                        textWriter.paraState = new SlideTextWriter.ParaState();
                        convertParagraphFormat(dataStart, size, false, textWriter.styleIndex, 0);
                        Log.indent(logLevel(1), indent);
                        break;

                    case 4006: // '\u0FA6'
                        Log.logPrintf(logLevel(1), "TextRulerAtom\n");
                        // The enclosing walk's limit bounds how many tab stops are read.
                        currentShape.bulletSpec = readRuler(ps, dataStart, limit);
                        break;

                    case 4008: // '\u0FA8'
                        currentShape.text = ps.readBoundedString(dataStart, size);
                        Log.logPrintf(logLevel(1), "**TextBytesAtom %s\n", new Object[]{currentShape.text});
                        Log.logPrintf(8, "$$ TextBytesAtom: %s\n", new Object[]{currentShape.text});
                        dateShift = 0;
                        break;

                    case 4009: // '\u0FA9'
                        Log.logPrintf(logLevel(1), "TxSIStyleAtom\n");
                        break;

                    case 4010: // '\u0FAA'
                        // Only read after a GenericDateMCAtom asked for it. Each run is a 4-byte
                        // count and a 4-byte mask, followed by optional 2-byte fields: mask bit 0
                        // brings one skipped field, bit 1 the language id and bit 2 the
                        // alternative id. Reading stops after the first run that supplies either
                        // id.
                        if (textSpecPending) {
                            String lcidNote = "default";
                            String altNote = "default";
                            boolean languageOnly = false;
                            boolean found = false;
                            int cursor = dataStart;
                            while (cursor - dataStart < size && !found) {
                                ps.readInt(cursor);
                                int mask = ps.readInt(cursor + 4);
                                cursor += 8;
                                if ((mask & 1) != 0) {
                                    cursor += 2;
                                    // A run whose mask is exactly 1 sets languageOnly, and nonzero
                                    // ids found in later runs then get 1024 added. Example: 9
                                    // becomes 1033.
                                    if (mask == 1) {
                                        languageOnly = true;
                                    }
                                }
                                if ((mask & 2) != 0) {
                                    lcid = ps.readUnsignedShort(cursor);
                                    if (lcid != 0 && languageOnly) {
                                        lcid += 1024;
                                    }
                                    lcidNote = "";
                                    cursor += 2;
                                    found = true;
                                }
                                if ((mask & 4) != 0) {
                                    altLcid = ps.readUnsignedShort(cursor);
                                    if (altLcid != 0 && languageOnly) {
                                        altLcid += 1024;
                                    }
                                    altNote = "";
                                    cursor += 2;
                                    found = true;
                                }
                            }

                            Log.logPrintf(logLevel(1), "TextSpecInfoAtom " + lcidNote + " lcid=0x%x " + altNote + " alt=0x%x\n", new Object[]{new Integer(lcid), new Integer(altLcid)});
                            textSpecPending = false;
                            break;
                        }
                        Log.logPrintf(logLevel(1), "unparsed TextSpecInfoAtom\n");
                        break;

                    case 4011: // '\u0FAB'
                        Log.logPrintf(logLevel(1), "DefaultRulerAtom\n");
                        break;

                    case 4012: // '\u0FAC'
                        Log.logPrintf(logLevel(1), "StyleTextProp9Atom\n");
                        // Inside the main master, the numbering data is kept only when the
                        // preceding outline header named the current slide, and it then applies
                        // only to that header's outline type.
                        if (inMainMaster) {
                            if (outlineSlideId == slideId) {
                                numberingPtr = dataStart;
                                numberingLen = size;
                                numberingType = outlineType;
                                Log.logPrintf(logLevel(1), "Adding master numberingDataPtr=%d for type=%d\n", new Object[]{new Integer(numberingPtr), new Integer(numberingType)});
                            }
                            break;
                        }
                        // Outside the main master, the data is local and applies to any text type.
                        numberingPtr = dataStart;
                        numberingLen = size;
                        numberingType = -1;
                        Log.logPrintf(logLevel(1), "Adding local numberingDataPtr=%d\n", new Object[]{new Integer(numberingPtr)});
                        break;

                    case 4013: // '\u0FAD'
                        Log.logPrintf(logLevel(1), "TxMasterStyle9Atom\n");
                        break;

                    case 4015: // '\u0FAF'
                        // Instance 1 carries the slide id at offset 0 and the outline type at 4;
                        // other instances reset the id to -1.
                        if (instance == 1) {
                            outlineSlideId = ps.readInt(dataStart);
                            outlineType = ps.readUnsignedShort(dataStart + 4);
                            Log.logPrintf(logLevel(1), "OutlineTextPropsHeaderExAtom slideID=%x type=%d\n", new Object[]{new Integer(outlineSlideId), new Integer(outlineType)});
                            break;
                        }
                        outlineSlideId = -1;
                        break;

                    case 4016: // '\u0FB0'
                        Log.logPrintf(logLevel(1), "TextDefaults9Atom\n");
                        break;

                    case 4017: // '\u0FB1'
                        Log.logPrintf(logLevel(1), "StyleTextProp10Atom\n");
                        break;

                    case 4018: // '\u0FB2'
                        Log.logPrintf(logLevel(1), "TxMasterStyle10Atom\n");
                        break;

                    case 4020: // '\u0FB4'
                        Log.logPrintf(logLevel(1), "TextDefaults10Atom\n");
                        break;

                    case 4023: // '\u0FB7'
                        // Names are appended in order, so a font's position in fontNames is the
                        // typeface index used by formatting runs.
                        textWriter.fontNames.addElement(ps.readUtf16CString(dataStart));
                        Log.logPrintf(logLevel(1), "FontEntityAtom %s\n", new Object[]{(String) textWriter.fontNames.lastElement()});
                        break;

                    case 4024: // '\u0FB8'
                        Log.logPrintf(logLevel(1), "FontEmbedData\n");
                        break;

                    case 4026: // '\u0FBA'
                    {
                        // The data holds size / 2 UTF-16 units.
                        String value = ps.readUtf16BoundedString(dataStart, size / 2);
                        Log.logPrintf(logLevel(1), "CString \"%s\"\n", new Object[]{value});
                        // Inside headers and footers, the instance selects the field: 0 date, 1
                        // header, 2 footer.
                        if (inHeadersFooters) {
                            // A user-supplied date replaces a leading "*" of the current text and
                            // keeps the rest. Example: "*x" with the value "Q1" gives "Q1x".
                            if (instance == 0 && dateTimeEnabled && dateTimeFormat == 13) {
                                String text = currentShape.text;
                                currentShape.dateFlag = true;
                                if (text == null || text.startsWith("*")) {
                                    if (text != null) {
                                        text.length();
                                    }
                                    String dateText;
                                    if (text != null) {
                                        dateText = value + text.substring(1);
                                    } else {
                                        dateText = value;
                                    }
                                    currentShape.text = dateText;
                                    dateTimeText = dateText;
                                    Log.logPrintf(logLevel(1), "[%s] from CString is placed into dateTime\n", new Object[]{dateText});
                                }
                            }
                            // Header and footer strings are kept for later field atoms, and they
                            // replace the text only when it is missing or starts with "*".
                            if (instance == 1 && headerEnabled) {
                                headerText = value;
                                String text = currentShape.text;
                                if (text == null || text.startsWith("*")) {
                                    currentShape.text = value;
                                    currentShape.headerFlag = true;
                                    Log.logPrintf(logLevel(1), "[%s] from CString is placed into header\n", new Object[]{value});
                                }
                            }
                            if (instance == 2 && footerEnabled) {
                                footerText = value;
                                String text = currentShape.text;
                                if (text == null || text.startsWith("*")) {
                                    currentShape.text = value;
                                    currentShape.footerFlag = true;
                                    Log.logPrintf(logLevel(1), "[%s] from CString is placed into footer\n", new Object[]{value});
                                }
                            }
                            break;
                        }
                        // Inside a kinsoku container, instance 1 gives the following characters
                        // and instance 0 the leading ones.
                        if (inKinsoku && kinsokuRules != null) {
                            if (instance == 1) {
                                kinsokuRules.followingChars = new String(value);
                            }
                            if (instance == 0) {
                                kinsokuRules.leadingChars = new String(value);
                            }
                        }
                        break;
                    }

                    case 4040: // '\u0FE8'
                        Log.logPrintf(logLevel(1), "[SrKinsoku]\n");
                        // A new rule set is filled by the records inside, until inKinsoku is
                        // cleared after the children.
                        kinsokuRules = new KinsokuRules();
                        inKinsoku = true;
                        break;

                    case 4041: // '\u0FE9'
                        Log.logPrintf(logLevel(1), "[Handout]\n");
                        skipChildren = true;
                        break;

                    case 4050: // '\u0FF2'
                        Log.logPrintf(logLevel(1), "KinsokuAtom\n");
                        if (inKinsoku && kinsokuRules != null) {
                            kinsokuRules.kinsokuLevel = ps.readUnsignedShort(dataStart);
                        }
                        break;

                    case 4051: // '\u0FF3'
                        Log.logPrintf(logLevel(1), "ExHyperlinkAtom\n");
                        break;

                    case 4055: // '\u0FF7'
                        Log.logPrintf(logLevel(1), "[ExHyperlink]\n");
                        break;

                    case 4056: // '\u0FF8'
                        Log.logPrintf(logLevel(1), "SlideNumberMCAtom\n");
                        // Marks the shape for slide-number substitution in flushText.
                        currentShape.slideNumberFlag = true;
                        break;

                    case 4057: // '\u0FF9'
                        Log.logPrintf(logLevel(1), "[HeadersFooters]\n");
                        // Instance 4 does not enable header/footer parsing, so its
                        // HeadersFootersAtom is skipped as repeated.
                        if (instance != 4) {
                            inHeadersFooters = true;
                        }
                        // In the master list, the range is kept for instances other than 4 and
                        // replayed with each slide; the children are not walked now.
                        if (listType == 1) {
                            if (instance != 4) {
                                Log.logPrintf(logLevel(1), "Storing header & footer records from 0x%X\n", new Object[]{new Integer(dataStart)});
                                headerFooterStart = dataStart;
                                headerFooterLen = size;
                            }
                            skipChildren = true;
                            Log.logPrintf(logLevel(1), "Skipping rest of the header & footer records now.\n");
                        }
                        break;

                    case 4058: // '\u0FFA'
                    {
                        Log.logPrintf(logLevel(1), "HeadersFootersAtom\n");
                        // The format is at offset 0 and the flag word at 2. Flag value 1 enables
                        // the date, 4 marks a user date, 8 the slide number, 0x10 the header and
                        // 0x20 the footer. Example: 0x39 enables all four fields and keeps the
                        // format.
                        int format = ps.readUnsignedShort(dataStart);
                        int hfFlags = ps.readUnsignedShort(dataStart + 2);
                        Log.logPrintf(logLevel(1), "format=%d flags=0x%x\n", new Object[]{new Integer(format), new Integer(hfFlags)});
                        if (!inHeadersFooters) {
                            Log.logPrintf(logLevel(1), "Skipping repeated HeadersFootersAtom\n");
                            break;
                        }
                        dateTimeFormat = format;
                        headerEnabled = (hfFlags & 0x10) != 0;
                        footerEnabled = (hfFlags & 0x20) != 0;
                        slideNumberEnabled = (hfFlags & 8) != 0;
                        dateTimeEnabled = (hfFlags & 1) != 0;
                        // A user date forces format 13, so no formatted date is made from the
                        // format index.
                        if ((hfFlags & 4) != 0) {
                            if (dateTimeFormat != 13) {
                                Log.logPrintf(logLevel(1), "Force formatDateTime=13 for user timeDate!\n");
                            }
                            dateTimeFormat = 13;
                        }
                        if (dateTimeEnabled && dateTimeFormat != 13) {
                            formattedDateTime = formatDateTime(format);
                        }
                        break;
                    }

                    case 4063: // '\u0FFF'
                    {
                        int start = ps.readInt(dataStart);
                        int end = ps.readInt(dataStart + 4);
                        Log.logPrintf(logLevel(1), "TxInteractiveInfoAtom  start=%d end=%d l=%d", new Object[]{new Integer(start), new Integer(end), new Integer(end - start)});
                        // Only ranges inside a link action are recorded.
                        if (inInteractiveLink && textWriter.linkRanges != null) {
                            SlideTextWriter.LinkRange last = null;
                            if (textWriter.linkRanges.size() > 0) {
                                last = (SlideTextWriter.LinkRange) textWriter.linkRanges.lastElement();
                            }
                            // a range continuing the previous one extends it
                            if (last != null && last.end == start) {
                                // Example: a last range of 0 to 5 and a new one of 5 to 9 leave a
                                // single range of 0 to 9.
                                last.end = end;
                            } else {
                                textWriter.linkRanges.addElement(new SlideTextWriter.LinkRange(start, end));
                            }
                            Log.logPrintf(logLevel(1), " recorded");
                        }
                        Log.logPrintf(logLevel(1), "\n");
                        break;
                    }

                    case 4071: // '\u1007'
                    {
                        Log.logPrintf(logLevel(1), "RecolorInfoAtom\n");
                        // Bit 0 of the flag word enables recolouring. The colour and fill entry
                        // counts are at offsets 2 and 4, and 44-byte entries start at data offset
                        // 12. Each call gives the shape a new, empty map.
                        boolean recolor = (ps.readUnsignedShort(dataStart) & 1) == 1;
                        int colorCount = ps.readUnsignedShort(dataStart + 2);
                        int fillCount = ps.readUnsignedShort(dataStart + 4);
                        currentShape.paraProps.colorMap = new HashMap<>();
                        int entries = dataStart + 12;
                        if (recolor) {
                            for (int k = 0; k < colorCount + fillCount; k++) {
                                // Entry layout: flag word at 0 (bit 0 enabled), target colour
                                // words at 2, 4 and 6, scheme index byte at 8, type byte at 10,
                                // and source colour words at 12, 14 and 16. Only enabled entries
                                // of type 0 are used.
                                int entryType = ps.readByte(entries + 10 + k * 44);
                                boolean enabled = (ps.readUnsignedShort(k * 44 + entries) & 1) == 1;
                                if (!enabled || entryType != 0) {
                                    continue;
                                }
                                // Each component is the high byte of its 16-bit word. Example:
                                // 0xFF00 gives 0xFF, and the three bytes combine as BBGGRR.
                                int red = ps.readUnsignedShort(entries + 12 + k * 44) >> 8 & 0xff;
                                int green = ps.readUnsignedShort(entries + 14 + k * 44) >> 8 & 0xff;
                                int blue = ps.readUnsignedShort(entries + 16 + k * 44) >> 8 & 0xff;
                                int fromColor = red + (green << 8) + (blue << 16);
                                int toColor = ps.readUnsignedShort(entries + 2 + k * 44) >> 8 & 0xff;
                                int toGreen = ps.readUnsignedShort(entries + 4 + k * 44) >> 8 & 0xff;
                                int toBlue = ps.readUnsignedShort(entries + 6 + k * 44) >> 8 & 0xff;
                                toColor += (toGreen << 8) + (toBlue << 16);
                                int schemeIndex;
                                // A scheme index below 8 replaces the target with a tagged scheme
                                // reference, 0x8000000 plus the index.
                                if ((schemeIndex = ps.readByte(entries + 8 + k * 44)) < 8) {
                                    toColor = 0x8000000 + schemeIndex;
                                }
                                currentShape.paraProps.colorMap.put(new Integer(fromColor), new Integer(toColor));
                            }

                        }
                        break;
                    }

                    case 4078: // '\u100E'
                        Log.logPrintf(logLevel(1), "[ExControl]\n");
                        break;

                    case 4080: // '\u1010'
                        Log.logPrintf(logLevel(1), "[SlideListWithText]\n");
                        Log.logPrintf(8, "$$ SlideListWithText inst=%d\n", new Object[]{new Integer(instance)});
                        // The instance becomes the list type, and instances of 3 or more map to
                        // writer level 3.
                        listType = instance;
                        Log.indent(logLevel(1), indent + 2);
                        if (instance < 3) {
                            textWriter.defaultLevel = instance;
                            Log.logPrintf(logLevel(1), "%s\n", new Object[]{SlideTextWriter.sectionNames[textWriter.defaultLevel]});
                        } else {
                            textWriter.defaultLevel = 3;
                            Log.logPrintf(logLevel(1), "ILLEGAL Collection instance!\n");
                        }
                        Log.indent(logLevel(1), indent);
                        break;

                    case 4082: // '\u1012'
                        Log.logPrintf(logLevel(1), "[TxInteractiveInfo]\n");
                        break;

                    case 4083: // '\u1013'
                    {
                        // The action byte is at offset 8 and the link type byte at 12; action 4
                        // turns on link range recording.
                        int action = ps.readByte(dataStart + 8);
                        int linkType = ps.readByte(dataStart + 12);
                        Log.logPrintf(logLevel(1), "TxInteractiveInfoAtom action=%d\n", new Object[]{new Integer(action)});
                        inInteractiveLink = action == 4;
                        if (inInteractiveLink) {
                            Log.logPrintf(logLevel(1), " linkType=%d", new Object[]{new Integer(linkType)});
                        }
                        Log.logPrintf(logLevel(1), "\n");
                        break;
                    }

                    case 4085: // '\u1015'
                        Log.logPrintf(logLevel(1), "UserEditAtom\n");
                        break;

                    case 4086: // '\u1016'
                        Log.logPrintf(logLevel(1), "CurrentUserAtom\n");
                        break;

                    case 4087: // '\u1017'
                    {
                        Log.logPrintf(logLevel(1), "DateTimeMCAtom\n");
                        // Position of the field character, moved by the growth from earlier date
                        // fields in this text.
                        int position = ps.readInt(dataStart) + dateShift;
                        int format = ps.readByte(dataStart + 4);
                        String dateText = formatDateTime(format);
                        int length = dateText.length();
                        // The single field character is replaced with the formatted date, and the
                        // paragraph and character runs containing it grow by length - 1. Example:
                        // "a*b" with an 8-character date becomes 10 characters long, both runs
                        // grow by 7, and dateShift becomes 7.
                        currentShape.text = currentShape.text.substring(0, position) + dateText + currentShape.text.substring(position + 1);
                        dateShift += length - 1;
                        Log.logPrintf(logLevel(1), "Replaced %d. char with dateTime in format=%d =", new Object[]{new Integer(position), new Integer(format)});
                        Log.logPrintf(logLevel(1), "[%s] -> ", new Object[]{dateText});
                        Log.logPrintf(logLevel(1), "[%s]\n", new Object[]{currentShape.text});
                        int paraOffset = 0;
                        for (int k = 0; k < textWriter.paraStack.size(); k++) {
                            int runLength = ((SlideTextWriter.ParaState) textWriter.paraStack.elementAt(k)).charCount;
                            if (position < paraOffset + runLength) {
                                ((SlideTextWriter.ParaState) textWriter.paraStack.elementAt(k)).charCount += length - 1;
                                break;
                            }
                            paraOffset += runLength;
                        }
                        int charOffset = 0;
                        for (int k = 0; k < textWriter.charStack.size(); k++) {
                            int runLength = ((SlideTextWriter.CharState) textWriter.charStack.elementAt(k)).length;
                            if (position < charOffset + runLength) {
                                ((SlideTextWriter.CharState) textWriter.charStack.elementAt(k)).length += length - 1;
                                break;
                            }
                            charOffset += runLength;
                        }

                        break;
                    }

                    case 4088: // '\u1018'
                        Log.logPrintf(logLevel(1), "GenericDateMCAtom\n");
                        currentShape.dateFlag = true;
                        if (currentShape.text.startsWith("*") && dateTimeText != null) {
                            // With stored date text, a leading "*" is replaced and the first
                            // paragraph and character runs are set to the new length. Example:
                            // "*\r" with an 8-character text gives 9.
                            int rest = currentShape.text.length() - 1;
                            currentShape.text = dateTimeText + currentShape.text.substring(1);
                            ((SlideTextWriter.ParaState) textWriter.paraStack.elementAt(0)).charCount = ((SlideTextWriter.CharState) textWriter.charStack.elementAt(0)).length = rest + dateTimeText.length();
                            break;
                        }
                        // Without stored text, the next TextSpecInfoAtom among these siblings sets
                        // the language ids used to format the date.
                        textSpecPending = true;
                        break;

                    case 4089: // '\u1019'
                        Log.logPrintf(logLevel(1), "HeaderMCAtom\n");
                        // With stored header text, a leading "*" is replaced and the first
                        // paragraph and character runs are set to the new length.
                        currentShape.headerFlag = true;
                        if (currentShape.text.startsWith("*") && headerText != null) {
                            int rest = currentShape.text.length() - 1;
                            currentShape.text = headerText + currentShape.text.substring(1);
                            ((SlideTextWriter.ParaState) textWriter.paraStack.elementAt(0)).charCount = ((SlideTextWriter.CharState) textWriter.charStack.elementAt(0)).length = rest + headerText.length();
                        }
                        break;

                    case 4090: // '\u101A'
                        Log.logPrintf(logLevel(1), "FooterMCAtom\n");
                        // With stored footer text, a leading "*" is replaced and the first
                        // paragraph and character runs are set to the new length.
                        currentShape.footerFlag = true;
                        if (currentShape.text.startsWith("*") && footerText != null) {
                            int rest = currentShape.text.length() - 1;
                            currentShape.text = footerText + currentShape.text.substring(1);
                            ((SlideTextWriter.ParaState) textWriter.paraStack.elementAt(0)).charCount = ((SlideTextWriter.CharState) textWriter.charStack.elementAt(0)).length = rest + footerText.length();
                        }
                        break;

                    case 4091: // '\u101B'
                        Log.logPrintf(logLevel(1), "ExControlAtom\n");
                        break;

                    case 4117: // '\u1035'
                    {
                        Log.logPrintf(logLevel(1), "RTFDateTimeMCAtom\n");
                        // The position is at offset 0. The format is read as up to 64 UTF-16 units
                        // from offset 4, ending at a zero and dropping apostrophes. Example: d'x'
                        // becomes dx.
                        int position = ps.readInt(dataStart);
                        String format = "";
                        int cursor = dataStart + 4;
                        for (int k = 0; k < 64; k++) {
                            char c = (char) ps.readUnsignedShort(cursor);
                            cursor += 2;
                            if (c == 0) {
                                break;
                            }
                            if (c != '\'') {
                                format = format + c;
                            }
                        }

                        // The field character is replaced only when the position lies inside the
                        // text, and the runs are not adjusted.
                        if (currentShape.text != null && currentShape.text.length() > position) {
                            currentShape.text = currentShape.text.substring(0, position) + format + currentShape.text.substring(position + 1);
                        }
                        break;
                    }

                    case 4121: // '\u1039'
                        break;

                    case 5000: // '\u1388'
                        Log.logPrintf(logLevel(1), "ProgTags\n");
                        break;

                    case 5002: // '\u138A'
                        Log.logPrintf(logLevel(1), "ProgBinaryTag\n");
                        break;

                    case 5003: // '\u138B'
                        Log.logPrintf(logLevel(1), "BinaryTag\n");
                        // Forcing version 15 makes the tag's data be walked as a container.
                        version = 15;
                        break;

                    case 6000: // '\u1770'
                        Log.logPrintf(logLevel(1), "PrintOptions\n");
                        break;

                    case 6001: // '\u1771'
                        Log.logPrintf(logLevel(1), "[PersistPtrFullBlock]\n");
                        break;

                    case 6002: // '\u1772'
                    {
                        Log.logPrintf(logLevel(1), "[PersistPtrIncrementalBlock]\n");
                        int ptrInfo = ps.readInt(dataStart);
                        // The high 12 bits are logged as the base and the low 20 bits as the
                        // sequence.
                        Log.logPrintf(logLevel(1), "base=%d seq=%d\n", new Object[]{new Integer(ptrInfo >> 20), new Integer(ptrInfo & 0xfffff)
                        });
                        break;
                    }

                    case 10001: // '\u2711'
                        Log.logPrintf(logLevel(1), "GScalingAtom\n");
                        break;

                    case 10002: // '\u2712'
                        Log.logPrintf(logLevel(1), "GrColorAtom\n");
                        break;

                    case 12000: // '\u2EE0'
                        Log.logPrintf(logLevel(1), "Comment10Container\n");
                        // Counted under the first FeatureTracker label.
                        counters[0]++;
                        break;

                    default:
                        Log.logPrintf(logLevel(1), "%04x: Ver=%d Inst=%d ", new Object[]{new Integer(dataStart - 8), new Integer(version), new Integer(instance)});
                        Log.logPrintf(logLevel(1), "Type=%d %x Sz=%x\n", new Object[]{new Integer(type), new Integer(type), new Integer(size)});
                        break;
                }
            }
            // EndDocument, a master-list SlideAtom or a skipped slide ends this sibling walk
            // before any recursion.
            if (type == 1002 || type == 1007 && listType == 1 || stop) {
                break;
            }
            // containers (version 15) are walked recursively
            if (version == 15 && !skipChildren) {
                // Text inside interactive info containers is kept out of placeholder snapshots.
                if (type == 4082) {
                    inInteractiveInfo = true;
                }
                // Pending text is snapshotted before the children can change currentShape and the
                // run stacks.
                collectPlaceholders();
                Log.logPrintf(8, "$$ dumping records on type %d(" + recordName(type) + ")\n", new Object[]{new Integer(type)});
                Log.shiftIndent(8, 4);
                dumpRecords(ps, dataStart, dataStart + size);
                // Context flags set by a container are cleared once its children have been walked.
                if (type == 2000) {
                    inMainMaster = false;
                }
                if (type == 4057) {
                    inHeadersFooters = false;
                }
                if (type == 4082) {
                    inInteractiveInfo = false;
                }
                if (type == 4040) {
                    inKinsoku = false;
                }
                Log.shiftIndent(8, -4);
            }
        }
        // Snapshots the last text of this walk.
        collectPlaceholders();
    }

    /**
     * Reads a text ruler: a 4-byte mask, then 2-byte fields in a fixed order. The fields are the
     * number of levels (value 2), the auto tab (value 1), the tab stops (value 4), and for levels
     * 0 to 4 the left margin (8, 0x10, 0x20, 0x40, 0x80), each followed by its first indent
     * (0x100, 0x200, 0x400, 0x800, 0x1000). Absent fields become -1. Example: mask 0x109 reads the
     * auto tab, then left margin 0, then first indent 0.
     */
    private SlideTextWriter.BulletSpec readRuler(SectorStream ps, int start, int limit) {
        SlideTextWriter.BulletSpec ruler = new SlideTextWriter.BulletSpec();
        int rulerFlags = ps.readInt(start);
        int k = start + 4;
        if ((rulerFlags & 2) != 0) {
            ruler.startLevel = ps.readUnsignedShort(k);
            Log.logPrintf(0, " ruler numLevels = %d\n", new Object[]{new Integer(ruler.startLevel)});
            k += 2;
        } else {
            ruler.startLevel = -1;
            Log.logPrintf(0, " default ruler numLevels = %d\n", new Object[]{new Integer(ruler.startLevel)});
        }
        if ((rulerFlags & 1) != 0) {
            ruler.bulletType = toMasterUnits(ps.readUnsignedShort(k));
            Log.logPrintf(0, " ruler autoTab = %d\n", new Object[]{new Integer(ruler.bulletType)});
            k += 2;
        } else {
            ruler.bulletType = -1;
            Log.logPrintf(0, " default ruler autoTab = %d\n", new Object[]{new Integer(ruler.bulletType)});
        }
        if ((rulerFlags & 4) != 0) {
            // Tab stops are a count followed by position/type pairs. Reading stops early at limit,
            // and count holds the number of stops actually stored.
            int tabCount = docStream.readUnsignedShort(k);
            ruler.tabPositions = new int[tabCount];
            ruler.tabAlignments = new int[tabCount];
            ruler.count = 0;
            k += 2;
            Log.logPrintf(0, " %d ruler tab stops: ", new Object[]{new Integer(tabCount)});
            for (; tabCount > 0 && k < limit; tabCount--) {
                int tabPosition = toMasterUnits(docStream.readUnsignedShort(k));
                Log.logPrintf(0, "at %d: ", new Object[]{new Integer(tabPosition)});
                k += 2;
                int tabType = docStream.readUnsignedShort(k);
                k += 2;
                switch (tabType) {
                    case 0: // '\0'
                        Log.logPrintf(0, "Left, ");
                        break;

                    case 1: // '\001'
                        Log.logPrintf(0, "Center, ");
                        break;

                    case 2: // '\002'
                        Log.logPrintf(0, "Right, ");
                        break;

                    case 3: // '\003'
                        Log.logPrintf(0, "Decimal, ");
                        break;

                    default:
                        Log.logPrintf(0, "ILLEGAL:0x%x, ", new Object[]{new Integer(tabType)});
                        break;
                }
                ruler.tabPositions[ruler.count] = tabPosition;
                ruler.tabAlignments[ruler.count] = tabType;
                ruler.count++;
            }

            Log.logPrintf(0, "\n");
        } else {
            ruler.count = -1;
        }
        if ((rulerFlags & 8) != 0) {
            ruler.leftIndents[0] = toMasterUnits(ps.readUnsignedShort(k));
            Log.logPrintf(0, " ruler LM0 = %d\n", new Object[]{new Integer(ruler.leftIndents[0])});
            k += 2;
        } else {
            ruler.leftIndents[0] = -1;
            Log.logPrintf(0, " default ruler LM0 = %d\n", new Object[]{new Integer(ruler.leftIndents[0])});
        }
        if ((rulerFlags & 0x100) != 0) {
            ruler.firstIndents[0] = toMasterUnits(ps.readUnsignedShort(k));
            Log.logPrintf(0, " ruler indent0 = %d\n", new Object[]{new Integer(ruler.firstIndents[0])});
            k += 2;
        } else {
            ruler.firstIndents[0] = -1;
            Log.logPrintf(0, " default ruler indent0 = %d\n", new Object[]{new Integer(ruler.firstIndents[0])});
        }
        if ((rulerFlags & 0x10) != 0) {
            ruler.leftIndents[1] = toMasterUnits(ps.readUnsignedShort(k));
            Log.logPrintf(0, " ruler LM1 = %d\n", new Object[]{new Integer(ruler.leftIndents[1])});
            k += 2;
        } else {
            ruler.leftIndents[1] = -1;
            Log.logPrintf(0, " default ruler LM1 = %d\n", new Object[]{new Integer(ruler.leftIndents[1])});
        }
        if ((rulerFlags & 0x200) != 0) {
            ruler.firstIndents[1] = toMasterUnits(ps.readUnsignedShort(k));
            Log.logPrintf(0, " ruler indent1 = %d\n", new Object[]{new Integer(ruler.firstIndents[1])});
            k += 2;
        } else {
            ruler.firstIndents[1] = -1;
            Log.logPrintf(0, " default ruler indent1 = %d\n", new Object[]{new Integer(ruler.firstIndents[1])});
        }
        if ((rulerFlags & 0x20) != 0) {
            ruler.leftIndents[2] = toMasterUnits(ps.readUnsignedShort(k));
            Log.logPrintf(0, " ruler LM2 = %d\n", new Object[]{new Integer(ruler.leftIndents[2])});
            k += 2;
        } else {
            ruler.leftIndents[2] = -1;
            Log.logPrintf(0, " default ruler LM2 = %d\n", new Object[]{new Integer(ruler.leftIndents[2])});
        }
        if ((rulerFlags & 0x400) != 0) {
            ruler.firstIndents[2] = toMasterUnits(ps.readUnsignedShort(k));
            Log.logPrintf(0, " ruler indent2 = %d\n", new Object[]{new Integer(ruler.firstIndents[2])});
            k += 2;
        } else {
            ruler.firstIndents[2] = -1;
            Log.logPrintf(0, " default ruler indent2 = %d\n", new Object[]{new Integer(ruler.firstIndents[2])});
        }
        if ((rulerFlags & 0x40) != 0) {
            ruler.leftIndents[3] = toMasterUnits(ps.readUnsignedShort(k));
            Log.logPrintf(0, " ruler LM3 = %d\n", new Object[]{new Integer(ruler.leftIndents[3])});
            k += 2;
        } else {
            ruler.leftIndents[3] = -1;
            Log.logPrintf(0, " default ruler LM3 = %d\n", new Object[]{new Integer(ruler.leftIndents[3])});
        }
        if ((rulerFlags & 0x800) != 0) {
            ruler.firstIndents[3] = toMasterUnits(ps.readUnsignedShort(k));
            Log.logPrintf(0, " ruler indent3 = %d\n", new Object[]{new Integer(ruler.firstIndents[3])});
            k += 2;
        } else {
            ruler.firstIndents[3] = -1;
            Log.logPrintf(0, " default ruler indent3 = %d\n", new Object[]{new Integer(ruler.firstIndents[3])});
        }
        if ((rulerFlags & 0x80) != 0) {
            ruler.leftIndents[4] = toMasterUnits(ps.readUnsignedShort(k));
            Log.logPrintf(0, " ruler LM4 = %d\n", new Object[]{new Integer(ruler.leftIndents[4])});
            k += 2;
        } else {
            ruler.leftIndents[4] = -1;
            Log.logPrintf(0, " default ruler LM4 = %d\n", new Object[]{new Integer(ruler.leftIndents[4])});
        }
        if ((rulerFlags & 0x1000) != 0) {
            ruler.firstIndents[4] = toMasterUnits(ps.readUnsignedShort(k));
            Log.logPrintf(0, " ruler indent4 = %d\n", new Object[]{new Integer(ruler.firstIndents[4])});
        } else {
            ruler.firstIndents[4] = -1;
            Log.logPrintf(0, " default ruler indent4 = %d\n", new Object[]{new Integer(ruler.firstIndents[4])});
        }
        return ruler;
    }

    /**
     * Converts the stored master slide or master title drawing when the slide follows the master
     * body, with replayingMasterObjects set so that placeholder atoms register. It draws into a
     * fresh text run and afterwards restores a copy of the previous currentShape.
     */
    private void replayMasterObjects() {
        TextRun shapeowner = currentShape == null ? null : currentShape.copy();
        currentShape = new TextRun();
        if (followMasterBody && masterSlideStart != 0 && masterSlideLen != 0) {
            replayingMasterObjects = true;
            Log.logPrintf(0, "Replaying master slide objects from 0x%X\n", new Object[]{new Integer(masterSlideStart)});
            drawingDumper.convertSlideContainer(mainStream, masterSlideStart - 8, masterSlideStart + masterSlideLen, currentShape, textWriter.writer);
            replayingMasterObjects = false;
            Log.logPrintf(0, "Finished replaying master slide objects from 0x%X\n", new Object[]{new Integer(masterSlideStart)});
        }
        if (followMasterBody && masterTitleStart != 0 && masterTitleLen != 0) {
            replayingMasterObjects = true;
            Log.logPrintf(0, "Replaying master title objects from 0x%X\n", new Object[]{new Integer(masterTitleStart)});
            drawingDumper.convertSlideContainer(mainStream, masterTitleStart - 8, masterTitleStart + masterTitleLen, currentShape, textWriter.writer);
            replayingMasterObjects = false;
            Log.logPrintf(0, "Finished replaying master title objects from 0x%X\n", new Object[]{new Integer(masterTitleStart)});
        }
        currentShape = shapeowner;
    }

    /**
     * Names a container type for the trace line printed before recursion; unlisted types give
     * "UNKNOWN".
     */
    private static String recordName(int type) {
        String s;
        switch (type) {
            case 1000: // '\u03E8'
                s = "Document";
                break;

            case 1006: // '\u03EE'
                s = "Slide";
                break;

            case 1010: // '\u03F2'
                s = "Environment";
                break;

            case 1011: // '\u03F3'
                s = "SlidePersistAtom";
                break;

            case 1016: // '\u03F8'
                s = "List";
                break;

            case 1035: // '\u040B'
                s = "PPDrawingGroup";
                break;

            case 1036: // '\u040C'
                s = "PPDrawing";
                break;

            case 2000: // '\u07D0'
                s = "MainMaster";
                break;

            case 2005: // '\u07D5'
                s = "FontCollection";
                break;

            case 4057: // '\u0FF9'
                s = "HeadersAndFooters";
                break;

            case 4080: // '\u1010'
                s = "SlideListWithText";
                break;

            case 5000: // '\u1388'
                s = "ProgTags";
                break;

            case 5001: // '\u1389'
                s = "5001???";
                break;

            case 5002: // '\u138A'
                s = "ProgBinaryTag";
                break;

            case 5003: // '\u138B'
                s = "BinaryTag";
                break;

            default:
                s = "UNKNOWN";
                break;
        }
        return s;
    }

    private boolean hasPlaceholder(int type) {
        return type >= 0 && type < placeholders.length && placeholders[type] != null;
    }

    /**
     * Formats a date by format index, using the first language id above 1024, lcid before altLcid,
     * or 1033 when neither qualifies.
     */
    private String formatDateTime(int format) {
        String s = new String();
        LocaleDateFormatter dateFormatter;
        if (lcid > 1024) {
            dateFormatter = new LocaleDateFormatter(lcid);
        } else if (altLcid > 1024) {
            dateFormatter = new LocaleDateFormatter(altLcid);
        } else {
            dateFormatter = new LocaleDateFormatter(1033);
        }
        s = dateFormatter.formatByIndex(format);
        return s;
    }

    /**
     * Stores the current text as a snapshot in placeholders[endIndex] when collecting, outside
     * interactive info, and when both the text and the index are valid. The writer's stacks are
     * copied into new vectors, so later clears leave the snapshot intact, although the run objects
     * themselves are shared. The text is then nulled so that the same text is not stored twice.
     */
    private void collectPlaceholders() {
        if (currentShape != null && currentShape.text != null && currentShape.endIndex >= 0 && currentShape.endIndex < 20 && collectingPlaceholders && !inInteractiveInfo) {
            int i = currentShape.endIndex;
            Log.logPrintf(0, "Collecting placeholders[%d] ", new Object[]{new Integer(i)});
            Log.logPrintf(0, "LTBR=%d,%d,%d,%d\n", new Object[]{new Integer(currentShape.paraProps.getBoundLeft(0)), new Integer(currentShape.paraProps.getBoundTop(0)), new Integer(currentShape.paraProps.getBoundRight(0)), new Integer(currentShape.paraProps.getBoundBottom(0))
            });
            if (placeholders[i] == null) {
                placeholders[i] = new Placeholder();
            }
            placeholders[i].shape = currentShape.copy();
            placeholders[i].paragraphRuns = new Vector();
            placeholders[i].paragraphRuns.addAll(textWriter.paraStack);
            placeholders[i].charRuns = new Vector();
            placeholders[i].charRuns.addAll(textWriter.charStack);
            placeholders[i].hyperlinks = new Vector();
            placeholders[i].hyperlinks.addAll(textWriter.linkRanges);
            placeholders[i].textType = textWriter.styleIndex;
            currentShape.text = null;
        }
    }

    /**
     * Parses a StyleTextPropAtom: paragraph runs, then character runs, each a 4-byte character
     * count followed by formatting, covering the text plus one terminating position. Runs that
     * stop short are completed from the master style. Runs that overshoot, counts of zero or
     * below, or leftover data throw. Character runs are split at paragraph boundaries, so each
     * piece takes the base style of its paragraph's level.
     */
    private void convertStyleRuns(int pos, int length) {
        int end = pos + length;
        Vector runs = new Vector(0);
        int textLength;
        if (currentShape.text != null) {
            textLength = currentShape.text.length();
        } else {
            textLength = 0;
        }
        textWriter.paraStack.clear();
        textWriter.charStack.clear();
        // Example: "Hi\rYo" has 5 characters, so the runs must cover 6.
        int total = textLength + 1;
        int paraCovered = 0;
        while (paraCovered <= total) {
            if (paraCovered != total) {
                if (pos > end) {
                    throw new MetricsException("convertStyleTextProp: PF run data overflow");
                }
                if (pos != end) {
                    int runLength = docStream.readInt(pos);
                    pos += 4;
                    Log.logPrintf(0, "PF run length=%d\n", new Object[]{new Integer(runLength)});
                    if (runLength <= 0) {
                        throw new MetricsException("convertStyleTextProp: PF run data negative size");
                    }
                    // Each paragraph run keeps the previous level unless its data names one, and
                    // starts from the layout for that level.
                    int level = textWriter.paraState.level;
                    textWriter.paraState = new SlideTextWriter.ParaState();
                    textWriter.paraState.level = level;
                    textWriter.paraState.layout = textWriter.paraPropsByLevel[textWriter.styleIndex].paraStates[textWriter.paraState.level].layout.copy();
                    pos = convertParagraphFormat(pos, end - pos, false, textWriter.styleIndex, 0);
                    textWriter.paraState.charCount = runLength;
                    textWriter.paraStack.addElement(textWriter.paraState);
                    paraCovered += runLength;
                    continue;
                }
            }
            // A filler paragraph run from the master style, sized textLength - paraCovered.
            if (paraCovered < total) {
                Log.logPrintf(0, "PF runs don't cover whole text - adding a master\n");
                int level = textWriter.paraState.level;
                textWriter.paraState = new SlideTextWriter.ParaState();
                textWriter.paraState.charCount = textLength - paraCovered;
                textWriter.paraState.level = level;
                textWriter.paraState.layout = textWriter.paraPropsByLevel[textWriter.styleIndex].paraStates[textWriter.paraState.level].layout.copy();
                textWriter.paraStack.addElement(textWriter.paraState);
            }
            // Character runs are matched against paragraphs starting from the first one.
            textWriter.paraState = (SlideTextWriter.ParaState) textWriter.paraStack.firstElement();
            textWriter.paraCount = 0;
            int usedInPara = 0;
            int charCovered = 0;
            while (charCovered <= total) {
                if (charCovered != total) {
                    if (pos > end) {
                        throw new MetricsException("convertStyleTextProp: CF run data overflow");
                    }
                    if (pos != end) {
                        int runLength = docStream.readInt(pos);
                        pos += 4;
                        Log.logPrintf(0, "CF length=%d\n", new Object[]{new Integer(runLength)});
                        if (runLength <= 0) {
                            throw new MetricsException("convertStyleTextProp: CF run data negative size");
                        }
                        runs.clear();
                        // split the character run along paragraph run boundaries
                        do {
                            // Example: with paragraph runs of 3 and 3, a character run of 6
                            // becomes pieces of 3 and 3, and the second piece is based on the
                            // second paragraph's level.
                            textWriter.charState = new SlideTextWriter.CharState();
                            textWriter.charState.charProps = textWriter.charPropsByLevel[textWriter.styleIndex].styles[textWriter.paraState.level].copy();
                            if (runLength <= textWriter.paraState.charCount - usedInPara) {
                                textWriter.charState.length = runLength;
                                runs.addElement(textWriter.charState);
                                usedInPara += runLength;
                                charCovered += runLength;
                                if (usedInPara >= textWriter.paraState.charCount) {
                                    textWriter.paraCount++;
                                    if (textWriter.paraCount < textWriter.paraStack.size()) {
                                        textWriter.paraState = ((SlideTextWriter.ParaState) textWriter.paraStack.elementAt(textWriter.paraCount)).copy();
                                        usedInPara = 0;
                                        runLength = 0;
                                        continue;
                                    }
                                }
                                runLength = 0;
                            } else {
                                textWriter.charState.length = textWriter.paraState.charCount - usedInPara;
                                runs.addElement(textWriter.charState);
                                charCovered += textWriter.charState.length;
                                runLength -= textWriter.charState.length;
                                textWriter.paraCount++;
                                if (textWriter.paraCount < textWriter.paraStack.size()) {
                                    textWriter.paraState = ((SlideTextWriter.ParaState) textWriter.paraStack.elementAt(textWriter.paraCount)).copy();
                                    usedInPara = 0;
                                }
                            }
                        } while (runLength > 0);
                        // Formatting read once applies to all pieces of the run.
                        pos = convertCharacterFormat(pos, end - pos, runs);
                        textWriter.charStack.addAll(runs);
                        continue;
                    }
                }
                // A filler character run from the master style covers the rest of the text.
                if (charCovered < total) {
                    textWriter.charState.length = total - charCovered;
                    Log.logPrintf(0, "CF runs don't cover whole text - adding %d chars from master\n", new Object[]{new Integer(textWriter.charState.length)});
                    textWriter.charState.charProps = textWriter.charPropsByLevel[textWriter.styleIndex].styles[textWriter.paraState.level].copy();
                    textWriter.charStack.addElement(new SlideTextWriter.CharState(textWriter.charState));
                }
                // All of the atom's data must be consumed.
                if (pos != end) {
                    throw new MetricsException("convertStyleTextProp: data mismatch");
                }
                return;
            }
            throw new MetricsException("convertStyleTextProp: CF run length overflow");
        }
        throw new MetricsException("convertStyleTextProp: PF run length overflow");
    }

    /**
     * Reads MasterTextPropAtom runs, each a 4-byte count and a 2-byte indent level, until they
     * cover the text or the data ends. The values are only logged, and fewer than 6 bytes log a
     * warning instead.
     */
    private void convertParagraphRuns(int pos, int length) {
        int end = pos + length;
        int textLength;
        if (currentShape.text != null) {
            textLength = currentShape.text.length();
        } else {
            textLength = 0;
        }
        if (length >= 6) {
            int covered = 0;
            do {
                int runLength = docStream.readInt(pos);
                int cursor = pos + 4;
                Log.logPrintf(0, "(PF length=%d)\n", new Object[]{new Integer(runLength)});
                int indentLevel = docStream.readUnsignedShort(cursor);
                pos = cursor + 2;
                Log.logPrintf(0, "Paragraph Formatting run: indentlevel=%d (and no flags for this atom).\n", new Object[]{new Integer(indentLevel)});
                covered += runLength;
            } while (covered < textLength && pos < end);
            return;
        }
        Log.logPrintf(0, "NOT ENOUGH DATA FOR PF FORMATTING!!!\n");
    }

    /**
     * Parses a TxMasterStyleAtom: a level count, then paragraph and character formatting for each
     * level, stored under the text type formatBaseType. Types 5, 7 and 8 start from type 1 and
     * type 6 from type 0, reading an indent level per run; other types are their own base and
     * start each level from the previous level. While masters are replayed, type 4 levels are
     * copied without parsing, and the pointer does not move.
     */
    private void convertIndentLevels(int paramapsPtr, int paramapsCount, int formatBaseType) {
        boolean useBase;
        int baseType = 1;
        int end = paramapsPtr + paramapsCount;
        int levels = docStream.readUnsignedShort(paramapsPtr);
        paramapsPtr += 2;
        Log.logPrintf(0, "%d indent levels...", new Object[]{new Integer(levels)});
        switch (formatBaseType) {
            case 5: // '\005'
            case 7: // '\007'
            case 8: // '\b'
                useBase = false;
                break;

            case 6: // '\006'
                baseType = 0;
                useBase = false;
                break;

            default:
                useBase = true;
                baseType = formatBaseType;
                break;
        }
        if (useBase) {
            Log.logPrintf(0, " for a base type.\n");
        } else {
            Log.logPrintf(0, " for a derived type.\n");
        }
        for (int i = 0; i < levels && paramapsPtr < end; i++) {
            textWriter.styleIndex = formatBaseType;
            textWriter.paraState = new SlideTextWriter.ParaState();
            textWriter.paraState.level = i;
            textWriter.paraState = textWriter.paraPropsByLevel[baseType].paraStates[i].copy();
            // Base types other than 4 reset the bullet colour and font before parsing.
            if (baseType != 4) {
                textWriter.paraState.colorValue = -1;
                textWriter.paraState.fontIndex = 0;
            }
            if (baseType != 4 || !replayingMaster) {
                paramapsPtr = convertParagraphFormat(paramapsPtr, end - paramapsPtr, useBase, baseType, i);
            }
            textWriter.paraPropsByLevel[textWriter.styleIndex].paraStates[textWriter.paraState.level] = textWriter.paraState;
            // Character formatting is read only when data remains after the paragraph part.
            if (paramapsPtr < end) {
                textWriter.charState.charProps = textWriter.charPropsByLevel[baseType].styles[textWriter.paraState.level].copy();
                if (useBase && i > 0) {
                    textWriter.charState.charProps = textWriter.charPropsByLevel[baseType].styles[i - 1].copy();
                }
                if (baseType != 4 || !replayingMaster) {
                    paramapsPtr = convertCharacterFormat(paramapsPtr, end - paramapsPtr, null);
                }
                textWriter.charPropsByLevel[textWriter.styleIndex].styles[textWriter.paraState.level] = textWriter.charState.charProps;
            }
        }

    }

    /**
     * Tests bit j of i. Example: (6, 1) is true and (6, 0) is false.
     */
    private static boolean isBitSet(int i, int j) {
        return (1 << j & i) != 0;
    }

    /**
     * Scales by 1440/576 with integer division. Example: 576 gives 1440, and 1 gives 2.
     */
    public static int toMasterUnits(int i) {
        return i * 1440 / 576;
    }

    /**
     * Parses one paragraph formatting block and returns the position after it. Fields appear in
     * the order given by order, not by bit number, so bit 7 (bullet character) is read before bit
     * 4 (bullet font). Non-base blocks start with a 2-byte indent level and restart from the base
     * type's props at that level; levels 0 to 4 are accepted, otherwise the current level is kept.
     * Base blocks above level 0 start from the previous level.
     */
    private int convertParagraphFormat(int pos, int length, boolean baseMaster, int baseType, int level) {
        int end = pos + length;
        int order[] = {
            0, 1, 2, 3, 7, 4, 6, 5, 11, 12, 
            13, 14, 8, 10, 15, 20, 16, 17, 18, 19, 
            21
        };
        int savedIndent = Log.indents[2];
        int mask;
        if (!baseMaster) {
            int indentLevel = docStream.readUnsignedShort(pos);
            pos += 2;
            mask = docStream.readInt(pos);
            pos += 4;
            Log.logPrintf(0, "Paragraph Formatting run: indentlevel=%d, flags=0x%x (usable: 0x%x)\n", new Object[]{new Integer(indentLevel), new Integer(mask), new Integer(mask & 0x3fffff)});
            if (indentLevel >= 0 && indentLevel < 5) {
                textWriter.paraState.level = indentLevel;
            } else {
                Log.logPrintf(0, "Indentlevel out of bounds!!! (using current %d instead)\n", new Object[]{new Integer(textWriter.paraState.level)});
            }
            textWriter.paraState = textWriter.paraPropsByLevel[baseType].paraStates[textWriter.paraState.level].copy();
            textWriter.paraState.bulletEnabled = true;
        } else {
            mask = docStream.readInt(pos);
            pos += 4;
            Log.logPrintf(0, "Paragraph Formatting run: (no indentlevel for base master), flags=0x%x (usable: 0x%x)\n", new Object[]{new Integer(mask), new Integer(mask & 0x3fffff)
            });
            if (level > 0) {
                textWriter.paraState = textWriter.paraPropsByLevel[baseType].paraStates[level - 1].copy();
                textWriter.paraState.level = level;
                textWriter.paraState.bulletEnabled = true;
            }
        }
        Log.indent(0, savedIndent + 2);
        int bulletFlags = textWriter.paraState.flags;
        // Bits 17 to 19 share one word and bits 0 to 3 share one word; these flags make sure each
        // word is read once.
        boolean eastAsianRead = false;
        boolean useNumbering = false;
        // Numbering data applies when it is present and either local or matching this text type.
        if (numberingPtr != 0 && (numberingType == -1 || numberingType == textWriter.styleIndex)) {
            useNumbering = true;
        }
        boolean bulletFlagsRead = false;
        for (int k = 0; k < order.length && pos < end; k++) {
            if (!isBitSet(mask, order[k])) {
                continue;
            }
            switch (order[k]) {
                default:
                    Log.logPrintf(0, "PROBLEM WITH PFRunOrder[]!!!\n");
                    break;

                case 0: // '\0'
                case 1: // '\001'
                case 2: // '\002'
                case 3: // '\003'
                    if (!bulletFlagsRead) {
                        bulletFlags = docStream.readUnsignedShort(pos);
                        Log.logPrintf(0, "bullet flags: 0x%x\n", new Object[]{new Integer(bulletFlags)});
                        textWriter.paraState.flags = bulletFlags;
                        // Bit 0 of the bullet flags marks a bullet. With numbering data, the next
                        // Prop9 entry is read unless the previous paragraph is at the same level,
                        // has a scheme, and the data is used up. In that case its scheme continues
                        // with start + 1; for example, a previous start of 1 gives 2.
                        if ((bulletFlags & 1) != 0) {
                            if (useNumbering) {
                                SlideTextWriter.ParaState para = null;
                                if (textWriter.paraStack != null && textWriter.paraStack.size() > 0) {
                                    para = (SlideTextWriter.ParaState) textWriter.paraStack.lastElement();
                                }
                                if (numberingLen > 0 || para == null || para.level != textWriter.paraState.level || para.numberingScheme == -1) {
                                    // Entry layout: a 4-byte mask, where 0x800000 adds a 2-byte
                                    // value, 0x2000000 a 2-byte scheme flag (1 means used), and
                                    // 0x1000000 a 2-byte scheme and a 2-byte start. Two 4-byte
                                    // apply masks follow.
                                    int numberingValue = docStream.readInt(numberingPtr);
                                    Log.logPrintf(0, " numberingDataPointer=%d ->value=0x%x\n", new Object[]{new Integer(numberingPtr), new Integer(numberingValue)});
                                    numberingPtr += 4;
                                    numberingLen -= 4;
                                    if ((numberingValue & 0x3800000) != 0) {
                                        boolean hasScheme = false;
                                        if ((numberingValue & 0x800000) != 0) {
                                            textWriter.paraState.highlight = (short) docStream.readUnsignedShort(numberingPtr);
                                            numberingPtr += 2;
                                            numberingLen -= 2;
                                        }
                                        if ((numberingValue & 0x2000000) != 0) {
                                            hasScheme = docStream.readUnsignedShort(numberingPtr) == 1;
                                            numberingPtr += 2;
                                            numberingLen -= 2;
                                        }
                                        int scheme;
                                        int startNumber;
                                        if ((numberingValue & 0x1000000) != 0) {
                                            scheme = docStream.readUnsignedShort(numberingPtr);
                                            startNumber = docStream.readUnsignedShort(numberingPtr + 2);
                                            numberingPtr += 4;
                                            numberingLen -= 4;
                                        } else {
                                            scheme = 0;
                                            startNumber = 0;
                                        }
                                        if (hasScheme) {
                                            // A used scheme with start 0 becomes scheme 3 starting
                                            // at 1.
                                            if (startNumber == 0) {
                                                textWriter.paraState.numberingScheme = 3;
                                                textWriter.paraState.startNumber = 1;
                                            } else {
                                                textWriter.paraState.numberingScheme = scheme;
                                                textWriter.paraState.startNumber = startNumber;
                                            }
                                        }
                                        Log.logPrintf(0, " numberingSchema=%d start=%d\n", new Object[]{new Integer(textWriter.paraState.numberingScheme), new Integer(textWriter.paraState.startNumber)
                                        });
                                    }
                                    int charPropsApply = docStream.readInt(numberingPtr);
                                    int specialInfoApply = docStream.readInt(numberingPtr + 4);
                                    numberingPtr += 8;
                                    numberingLen -= 8;
                                    if (charPropsApply != 0 || specialInfoApply != 0) {
                                        Log.logPrintf(0, "Unimplemented CF / SI extensions in Prop9 atom!\n");
                                    }
                                } else {
                                    textWriter.paraState.numberingScheme = para.numberingScheme;
                                    textWriter.paraState.startNumber = para.startNumber + 1;
                                    Log.logPrintf(0, " using last numbering schema %d on level %d\n", new Object[]{new Integer(para.numberingScheme), new Integer(para.level)});
                                }
                            }
                            // With bullet flag value 2 and mask bit 1, the font index is set to
                            // the first font whose name equals the literal.
                            if ((bulletFlags & 2) != 0 && (mask & 2) != 0) {
                                for (int i4 = 0; i4 < textWriter.fontNames.size(); i4++) {
                                    if (((String) textWriter.fontNames.elementAt(i4)).equals("Wingdings")) {
                                        textWriter.paraState.fontIndex = i4;
                                        break;
                                    }
                                }

                            }
                        }
                        pos += 2;
                        bulletFlagsRead = true;
                    }
                    break;

                case 4: // '\004'
                    int bulletFont = docStream.readUnsignedShort(pos);
                    pos += 2;
                    // Each bullet field is consumed regardless, but applied only when its bullet
                    // flag is set: value 2 for font, 4 for colour, 8 for size.
                    if ((bulletFlags & 2) != 0) {
                        textWriter.paraState.fontIndex = bulletFont;
                        Log.logPrintf(0, "bullet typeface: 0x%x\n", new Object[]{new Integer(textWriter.paraState.fontIndex)});
                        textWriter.paraState.bulletEnabled = false;
                    }
                    break;

                case 5: // '\005'
                    int bulletColor = docStream.readInt(pos);
                    pos += 4;
                    if ((bulletFlags & 4) != 0) {
                        textWriter.paraState.colorValue = bulletColor;
                        Log.logPrintf(0, "bullet color: 0x%x\n", new Object[]{new Integer(textWriter.paraState.colorValue)});
                    }
                    break;

                case 6: // '\006'
                    int bulletSize = docStream.readUnsignedShort(pos);
                    pos += 2;
                    if ((bulletFlags & 8) != 0) {
                        textWriter.paraState.sizePercent = bulletSize;
                        if (bulletSize >= 0) {
                            Log.logPrintf(0, "bullet size: %d%% of first char\n", new Object[]{new Integer(bulletSize)});
                        } else {
                            Log.logPrintf(0, "bullet size: %d pts\n", new Object[]{new Integer(-bulletSize)});
                        }
                    }
                    break;

                case 7: // '\007'
                    textWriter.paraState.bulletChar = docStream.readUnsignedShort(pos);
                    Log.logPrintf(0, "bullet char: 0x%x\n", new Object[]{new Integer(textWriter.paraState.bulletChar)});
                    pos += 2;
                    break;

                case 8: // '\b'
                    // Margins, indents and the default tab are converted with toMasterUnits.
                    textWriter.paraState.layout.leftMargin = toMasterUnits(docStream.readUnsignedShort(pos));
                    Log.logPrintf(0, "left margin: %d\n", new Object[]{new Integer(textWriter.paraState.layout.leftMargin)});
                    pos += 2;
                    break;

                case 10: // '\n'
                    textWriter.paraState.layout.firstLineIndent = toMasterUnits(docStream.readUnsignedShort(pos));
                    Log.logPrintf(0, "first line indent: %d\n", new Object[]{new Integer(textWriter.paraState.layout.firstLineIndent)});
                    pos += 2;
                    break;

                case 11: // '\013'
                    Log.logPrintf(0, "para aligment: ");
                    int alignType = docStream.readUnsignedShort(pos);
                    pos += 2;
                    // Values 0 to 6 are accepted; others leave the alignment unchanged.
                    if (alignType < 7) {
                        textWriter.paraState.layout.alignment = alignType;
                        switch (alignType) {
                            case 0: // '\0'
                                Log.logPrintf(0, "left \n");
                                break;

                            case 1: // '\001'
                                Log.logPrintf(0, "center \n");
                                break;

                            case 2: // '\002'
                                Log.logPrintf(0, "right \n");
                                break;

                            case 3: // '\003'
                                Log.logPrintf(0, "justify \n");
                                break;

                            case 4: // '\004'
                                Log.logPrintf(0, "distributed \n");
                                break;

                            case 5: // '\005'
                                Log.logPrintf(0, "Thai distributed \n");
                                break;

                            case 6: // '\006'
                                Log.logPrintf(0, "justify low\n");
                                break;
                        }
                    } else {
                        Log.logPrintf(0, "ILLEGAL!!! \n");
                    }
                    break;

                case 12: // '\f'
                    short lineSpacing = (short) docStream.readUnsignedShort(pos);
                    pos += 2;
                    textWriter.paraState.layout.fixedWidth = true;
                    // 100 means single spacing. Negative values are absolute and converted with
                    // toMasterUnits, so -20 gives -50. Other values are percentages scaled by 2.4
                    // under rule 1, so 120 gives 288.
                    if (lineSpacing == 100) {
                        textWriter.paraState.layout.lineRule = 0;
                        textWriter.paraState.layout.lineSpacing = 0;
                        Log.logPrintf(0, "single line spacing\n");
                    } else if (lineSpacing < 0 || lineSpacing == 100) {
                        textWriter.paraState.layout.lineRule = 0;
                        textWriter.paraState.layout.lineSpacing = toMasterUnits(lineSpacing);
                        Log.logPrintf(0, "line spacing: %d MCs\n", new Object[]{new Integer(-lineSpacing)});
                    } else {
                        textWriter.paraState.layout.lineRule = 1;
                        textWriter.paraState.layout.lineSpacing = (int) (2.4 * lineSpacing);
                        Log.logPrintf(0, "line spacing: %d%% of height\n", new Object[]{new Integer(lineSpacing)});
                    }
                    break;

                case 13: // '\r'
                    short spaceBefore = (short) docStream.readUnsignedShort(pos);
                    pos += 2;
                    // Positive values are percentages stored negated; other values are absolute
                    // and stored positive. Example: 50 gives -50 and -20 gives 50; space after
                    // follows the same rule.
                    if (spaceBefore > 0) {
                        textWriter.paraState.layout.spaceBefore = -spaceBefore;
                        Log.logPrintf(0, "line space before: %d%% of height\n", new Object[]{new Integer(spaceBefore)});
                    } else {
                        textWriter.paraState.layout.spaceBefore = toMasterUnits(-spaceBefore);
                        Log.logPrintf(0, "line space before: %d MCs\n", new Object[]{new Integer(-spaceBefore)});
                    }
                    break;

                case 14: // '\016'
                    short spaceAfter = (short) docStream.readUnsignedShort(pos);
                    pos += 2;
                    if (spaceAfter > 0) {
                        textWriter.paraState.layout.spaceAfter = -spaceAfter;
                        Log.logPrintf(0, "line space after: %d%% of height\n", new Object[]{new Integer(spaceAfter)});
                    } else {
                        textWriter.paraState.layout.spaceAfter = toMasterUnits(-spaceAfter);
                        Log.logPrintf(0, "line space after: %d MCs\n", new Object[]{new Integer(-spaceAfter)});
                    }
                    break;

                case 15: // '\017'
                    textWriter.paraState.layout.defaultTab = toMasterUnits(docStream.readUnsignedShort(pos));
                    Log.logPrintf(0, "default tab size: %d\n", new Object[]{new Integer(textWriter.paraState.layout.defaultTab)});
                    pos += 2;
                    break;

                case 16: // '\020'
                    Log.logPrintf(0, "pfBaseline: 0x%x\n", new Object[]{new Integer(docStream.readUnsignedShort(pos))});
                    pos += 2;
                    break;

                case 17: // '\021'
                case 18: // '\022'
                case 19: // '\023'
                    // East Asian flags are copied into a new rule set only when kinsoku rules
                    // exist.
                    if (!eastAsianRead) {
                        int eastAsianFlags = docStream.readUnsignedShort(pos);
                        if (kinsokuRules != null) {
                            kinsokuRules.lineBreakFlags = eastAsianFlags;
                            textWriter.paraState.layout.lineBreaker = new KinsokuRules(kinsokuRules);
                            Log.logPrintf(0, "East Asian line break flags: 0x%x\n", new Object[]{new Integer(eastAsianFlags)});
                        }
                        eastAsianRead = true;
                        pos += 2;
                    }
                    break;

                case 20: // '\024'
                    int tabCount = docStream.readUnsignedShort(pos);
                    textWriter.paraState.layout.tabStopCount = 0;
                    pos += 2;
                    Log.logPrintf(0, "%d tab stops: ", new Object[]{new Integer(tabCount)});
                    for (; tabCount > 0 && pos < end; tabCount--) {
                        int tabLoc = toMasterUnits(docStream.readUnsignedShort(pos));
                        Log.logPrintf(0, "at %d: ", new Object[]{new Integer(tabLoc)});
                        pos += 2;
                        int tabType = docStream.readUnsignedShort(pos);
                        pos += 2;
                        switch (tabType) {
                            case 0: // '\0'
                                Log.logPrintf(0, "Left, ");
                                break;

                            case 1: // '\001'
                                Log.logPrintf(0, "Center, ");
                                break;

                            case 2: // '\002'
                                Log.logPrintf(0, "Right, ");
                                break;

                            case 3: // '\003'
                                Log.logPrintf(0, "Decimal, ");
                                break;

                            default:
                                Log.logPrintf(0, "ILLEGAL:0x%x, ", new Object[]{new Integer(tabType)});
                                break;
                        }
                        // Stops beyond the capacity of the layout arrays are read but dropped.
                        if (textWriter.paraState.layout.tabStopCount < textWriter.paraState.layout.tabPositions.length && textWriter.paraState.layout.tabStopCount < textWriter.paraState.layout.tabTypes.length) {
                            textWriter.paraState.layout.tabPositions[textWriter.paraState.layout.tabStopCount] = tabLoc;
                            textWriter.paraState.layout.tabTypes[textWriter.paraState.layout.tabStopCount] = tabType;
                            textWriter.paraState.layout.tabStopCount++;
                        }
                    }

                    Log.logPrintf(0, "\n");
                    break;

                case 21: // '\025'
                    Log.logPrintf(0, "text direction: ");
                    int texOrientation = docStream.readUnsignedShort(pos);
                    switch (texOrientation) {
                        default:
                            Log.logPrintf(0, "ILLEGAL!\n");
                            break;

                        case 0: // '\0'
                            Log.logPrintf(0, "Left to Right\n");
                            break;

                        case 1: // '\001'
                            Log.logPrintf(0, "Right to Left\n");
                            break;
                    }
                    pos += 2;
                    break;
            }
        }

        // paragraphs without a numbered bullet still own an empty Prop9 entry
        if ((!bulletFlagsRead || (bulletFlags & 1) == 0) && useNumbering && docStream.readInt(numberingPtr) == 0) {
            // An empty entry is 12 bytes: the zero mask and the two apply masks.
            if (docStream.readInt(numberingPtr + 4) + docStream.readInt(numberingPtr + 8) != 0) {
                Log.logPrintf(0, "Unwanted CF / SI extensions in Prop9 atom!\n");
            }
            Log.logPrintf(0, "Advancing numberingDataPtr=%d with 12.\n", new Object[]{new Integer(numberingPtr)});
            numberingPtr += 12;
            numberingLen -= 12;
        }
        Log.indent(0, savedIndent);
        return pos;
    }

    /**
     * Parses a character formatting block and returns the position after it. Values go to each
     * CharState in runs, or to the writer's current charState when runs is null or empty. A 4-byte
     * mask comes first, and with no usable bits or no data after it nothing else is read.
     */
    private int convertCharacterFormat(int pos, int length, Vector vector) {
        int end = pos + length;
        int order[] = {
            16, 21, 22, 23, 17, 18, 19
        };
        int savedIndent = Log.indents[0];
        int mask = docStream.readInt(pos);
        pos += 4;
        Log.logPrintf(0, "Character Formatting run: flags=0x%x (usable: 0x%x)\n", new Object[]{new Integer(mask), new Integer(mask & 0xffffff)
        });
        Log.indent(0, savedIndent + 2);
        if (pos >= end || (mask & 0xffffff) == 0) {
            Log.logPrintf(0, "no more data in CF run\n");
            Log.indent(0, savedIndent);
            return pos;
        }
        // Any of the low 16 bits brings one style word: bit 0 bold, 1 italic, 2 underline, 4
        // shadow, 9 emboss, while bits 10 to 13 are only logged.
        if ((mask & 0xffff) != 0) {
            int styleFlags = docStream.readUnsignedShort(pos);
            pos += 2;
            int extension = styleFlags & 0x3c00;
            if (extension != 0) {
                Log.logPrintf(0, "style flags extension nibble: 0x%x\n", new Object[]{new Integer(extension >> 10)});
            }
            Log.logPrintf(0, "style flags: 0x%x (", new Object[]{new Integer(styleFlags)});
            boolean flag = isBitSet(styleFlags, 0);
            if (vector != null && !vector.isEmpty()) {
                for (int k = 0; k < vector.size(); k++) {
                    ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.bold = flag;
                }

            } else {
                textWriter.charState.charProps.bold = flag;
            }
            Log.logPrintf(0, "bold=%d,", new Object[]{Integer.valueOf(flag ? 1 : 0)});
            flag = isBitSet(styleFlags, 1);
            if (vector != null && !vector.isEmpty()) {
                for (int k = 0; k < vector.size(); k++) {
                    ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.italic = flag;
                }

            } else {
                textWriter.charState.charProps.italic = flag;
            }
            Log.logPrintf(0, "italic=%d,", new Object[]{Integer.valueOf(flag ? 1 : 0)});
            int underline;
            if (isBitSet(styleFlags, 2)) {
                underline = 1;
            } else {
                underline = 0;
            }
            if (vector != null && !vector.isEmpty()) {
                for (int k = 0; k < vector.size(); k++) {
                    ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.underline = underline;
                }

            } else {
                textWriter.charState.charProps.underline = underline;
            }
            Log.logPrintf(0, "underlined=%d,", new Object[]{Integer.valueOf(underline == 1 ? 1 : 0)});
            flag = isBitSet(styleFlags, 4);
            if (vector != null && !vector.isEmpty()) {
                for (int k = 0; k < vector.size(); k++) {
                    ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.shadowed = flag;
                }

            } else {
                textWriter.charState.charProps.shadowed = flag;
            }
            Log.logPrintf(0, "shadowed=%d,", new Object[]{Integer.valueOf(flag ? 1 : 0)});
            flag = isBitSet(styleFlags, 9);
            if (vector != null && !vector.isEmpty()) {
                for (int k = 0; k < vector.size(); k++) {
                    ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.embossed = flag;
                }

            } else {
                textWriter.charState.charProps.embossed = flag;
            }
            Log.logPrintf(0, "embossed=%d,", new Object[]{Integer.valueOf(flag ? 1 : 0)});
            Log.logPrintf(0, ")\n");
        }
        // The remaining fields follow the sequence of the order array.
        for (int index = 0; index < order.length && pos < end; index++) {
            if (!isBitSet(mask, order[index])) {
                continue;
            }
            switch (order[index]) {
                default:
                    Log.logPrintf(0, "PROBLEM WITH CFRunOrder[]!!!\n");
                    break;

                case 16: // '\020'
                    int typeface = docStream.readUnsignedShort(pos);
                    pos += 2;
                    Log.logPrintf(0, "typeface: 0x%x ", new Object[]{new Integer(typeface)});
                    // Indices outside fontNames are logged and skipped.
                    if (typeface >= 0 && typeface < textWriter.fontNames.size()) {
                        String typefaceName = (String) textWriter.fontNames.elementAt(typeface);
                        if (vector != null && !vector.isEmpty()) {
                            for (int k = 0; k < vector.size(); k++) {
                                ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.setTypeface(typefaceName);
                            }

                        } else {
                            textWriter.charState.charProps.setTypeface(typefaceName);
                        }
                        Log.logPrintf(0, "= %s\n", new Object[]{typefaceName});
                    } else {
                        Log.logPrintf(0, "- WRONG INDEX VALUE!\n");
                    }
                    break;

                case 21: // '\025'
                    int oldFont = docStream.readUnsignedShort(pos);
                    Log.logPrintf(0, "OldTypeface: 0x%x ", new Object[]{new Integer(oldFont)});
                    if (oldFont >= 0 && oldFont < textWriter.fontNames.size()) {
                        String name = ((String) textWriter.fontNames.elementAt(oldFont)).replace(' ', '-');
                        Log.logPrintf(0, "= %s\n", new Object[]{name});
                        if (vector != null && !vector.isEmpty()) {
                            for (int k = 0; k < vector.size(); k++) {
                                ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.oldTypeface = name;
                            }

                        } else {
                            textWriter.charState.charProps.oldTypeface = name;
                        }
                    } else {
                        Log.logPrintf(0, "- WRONG INDEX VALUE!\n");
                    }
                    pos += 2;
                    break;

                case 17: // '\021'
                    int fontSize = docStream.readUnsignedShort(pos);
                    pos += 2;
                    Log.logPrintf(0, "size: %d pts\n", new Object[]{new Integer(fontSize)});
                    if (vector != null && !vector.isEmpty()) {
                        for (int k = 0; k < vector.size(); k++) {
                            ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.fontSize = fontSize << 1;
                        }

                    } else {
                        // Point sizes are stored doubled. Example: 18 becomes 36.
                        textWriter.charState.charProps.fontSize = fontSize << 1;
                    }
                    break;

                case 18: // '\022'
                    Log.logPrintf(0, "color: ");
                    // Byte 3 of the 4-byte value selects the kind. 254 means the first three bytes
                    // are BBGGRR, and 255 means undefined. Other values are a scheme index, tagged
                    // with 0x8000000 when it is below levelOffsets' length.
                    int colorSelector = docStream.readByte(pos + 3) & 0xff;
                    switch (colorSelector) {
                        default:
                            if (colorSelector < textWriter.levelOffsets.length) {
                                int colorIndex = colorSelector + 0x8000000;
                                Log.logPrintf(0, "0x%X\n", new Object[]{new Integer(colorIndex)});
                                if (vector != null && !vector.isEmpty()) {
                                    for (int k = 0; k < vector.size(); k++) {
                                        ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.color = ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.colorRef = colorIndex;
                                    }

                                } else {
                                    textWriter.charState.charProps.color = textWriter.charState.charProps.colorRef = colorIndex;
                                }
                            } else {
                                Log.logPrintf(0, "0x%x - ILLEGAL INDEX!!!\n", new Object[]{new Integer(colorSelector)});
                            }
                            pos += 4;
                            continue;

                        case 254: // '\376'
                            int rgb = docStream.readByte(pos++) & 0xff;
                            rgb += (docStream.readByte(pos++) & 0xff) << 8;
                            rgb += (docStream.readByte(pos++) & 0xff) << 16;
                            Log.logPrintf(0, "%06x (BBGGRR)\n", new Object[]{new Integer(rgb)});
                            if (vector != null && !vector.isEmpty()) {
                                for (int k = 0; k < vector.size(); k++) {
                                    ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.color = ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.colorRef = rgb;
                                }

                            } else {
                                textWriter.charState.charProps.color = textWriter.charState.charProps.colorRef = rgb;
                            }
                            // Three bytes were consumed above, so one more completes the 4-byte
                            // field.
                            pos++;
                            continue;

                        case 255: // '\377'
                            Log.logPrintf(0, "undefined\n");
                            break;
                    }
                    pos += 4;
                    break;

                case 19: // '\023'
                    Log.logPrintf(0, "position: ");
                    short position = (short) docStream.readUnsignedShort(pos);
                    pos += 2;
                    // 0 means the baseline; positive values are superscript and negative ones
                    // subscript by that percent, with a 0.7 scale. Example: 30 gives a ratio of
                    // 0.3, and -25 a subscript ratio of 0.25.
                    if (position == 0) {
                        Log.logPrintf(0, "on baseline\n");
                        if (vector != null && !vector.isEmpty()) {
                            for (int k = 0; k < vector.size(); k++) {
                                ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.position = 0;
                                ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.scaleFactor = 1.0D;
                            }

                            break;
                        }
                        textWriter.charState.charProps.position = 0;
                        textWriter.charState.charProps.scaleFactor = 1.0D;
                        break;
                    }
                    if (position > 0) {
                        Log.logPrintf(0, "superscripted by %d%%\n", new Object[]{new Integer(position)});
                        if (vector != null && !vector.isEmpty()) {
                            for (int k = 0; k < vector.size(); k++) {
                                ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.position = 1;
                                ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.scaleFactor = ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.superScale = 0.7;
                                ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.superRatio = (float) position / 100F;
                            }

                            break;
                        }
                        textWriter.charState.charProps.position = 1;
                        textWriter.charState.charProps.scaleFactor = textWriter.charState.charProps.superScale = 0.7;
                        textWriter.charState.charProps.superRatio = (float) position / 100F;
                        break;
                    }
                    Log.logPrintf(0, "subscripted by %d%%\n", new Object[]{new Integer(position)});
                    if (vector != null && !vector.isEmpty()) {
                        for (int k = 0; k < vector.size(); k++) {
                            ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.position = 2;
                            ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.scaleFactor = ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.superScale = 0.7;
                            ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.subRatio = (float) (-position) / 100F;
                        }

                    } else {
                        textWriter.charState.charProps.position = 2;
                        textWriter.charState.charProps.scaleFactor = textWriter.charState.charProps.superScale = 0.7;
                        textWriter.charState.charProps.subRatio = (float) (-position) / 100F;
                    }
                    break;

                case 22: // '\026'
                    Log.logPrintf(0, "ANSITypeface: 0x%x\n", new Object[]{new Integer(docStream.readUnsignedShort(pos))});
                    pos += 2;
                    break;

                case 23: // '\027'
                    int symbolTypeface = docStream.readUnsignedShort(pos);
                    Log.logPrintf(0, "SymbolTypeface: 0x%x ", new Object[]{new Integer(symbolTypeface)});
                    if (symbolTypeface >= 0 && symbolTypeface < textWriter.fontNames.size()) {
                        String name = ((String) textWriter.fontNames.elementAt(symbolTypeface)).replace(' ', '-');
                        Log.logPrintf(0, "= %s\n", new Object[]{name});
                        if (vector != null && !vector.isEmpty()) {
                            for (int k = 0; k < vector.size(); k++) {
                                ((SlideTextWriter.CharState) vector.elementAt(k)).charProps.symbolTypeface = name;
                            }

                        } else {
                            textWriter.charState.charProps.symbolTypeface = name;
                        }
                    } else {
                        Log.logPrintf(0, "- WRONG INDEX VALUE!\n");
                    }
                    pos += 2;
                    break;
            }
        }

        Log.indent(0, savedIndent);
        return pos;
    }

    /**
     * Writes a shape's text through the writer during a print re-walk. A shape whose endIndex is a
     * slot restores that slot's runs into new vectors. Date, slide-number, header and footer
     * shapes are hidden when disabled, except date and slide number at endIndex 100. A "*" in the
     * text marks where the field value goes, and the text is restored or nulled after writing.
     */
    public final void flushText(TextRun shapeowner) {
        if (shapeowner == null || shapeowner.text == null || collectingPlaceholders || replayingMaster || !SlideTextWriter.isSlideOrNotes(textWriter.defaultLevel)) {
            return;
        }
        Log.logPrintf(0, "Flushing a text...\n");
        textWriter.bulletSpec = shapeowner.bulletSpec == null ? null : shapeowner.bulletSpec.copy();
        if (shapeowner.endIndex >= 0 && shapeowner.endIndex < 20) {
            int i = shapeowner.endIndex;
            textWriter.paraStack = new Vector();
            textWriter.paraStack.addAll(placeholders[i].paragraphRuns);
            textWriter.charStack = new Vector();
            textWriter.charStack.addAll(placeholders[i].charRuns);
            textWriter.linkRanges = new Vector();
            textWriter.linkRanges.addAll(placeholders[i].hyperlinks);
            textWriter.styleIndex = placeholders[i].textType;
        }
        boolean visible;
        if (shapeowner.dateFlag) {
            if (!dateTimeEnabled && shapeowner.endIndex != 100) {
                visible = false;
            } else {
                // A missing or "*"-prefixed text is replaced by the formatted date, and the first
                // runs take its length.
                if ((shapeowner.text == null || shapeowner.text != null && shapeowner.text.startsWith("*")) && formattedDateTime != null) {
                    shapeowner.text = new String(formattedDateTime);
                    ((SlideTextWriter.ParaState) textWriter.paraStack.elementAt(0)).charCount = ((SlideTextWriter.CharState) textWriter.charStack.elementAt(0)).length = shapeowner.text.length();
                    Log.logPrintf(2, "Formatted [%s] is placed into dateTime\n", new Object[]{shapeowner.text});
                    Log.logPrintf(2, "Printing dateTime=[%s]\n", new Object[]{shapeowner.text});
                }
                visible = true;
            }
        } else {
            visible = true;
        }
        String savedText;
        if (shapeowner.slideNumberFlag) {
            if (!slideNumberEnabled && shapeowner.endIndex != 100) {
                savedText = null;
                visible = false;
            } else {
                // The first "*" becomes the slide number, and the runs containing it grow by the
                // digit count - 1. Example: "Page *" on slide 12 becomes "Page 12", and its run
                // grows by 1.
                String number = (new Integer(slideCounter)).toString();
                int numberLength = number.length();
                if (shapeowner.text != null) {
                    // The original text is saved so that it can be restored after writing, ready
                    // for the next slide.
                    savedText = new String(shapeowner.text);
                    int star = shapeowner.text.indexOf('*');
                    if (star != -1) {
                        shapeowner.text = shapeowner.text.substring(0, star) + number + shapeowner.text.substring(star + 1);
                        int paraOffset = 0;
                        for (int k = 0; k < textWriter.paraStack.size(); k++) {
                            int runLength = ((SlideTextWriter.ParaState) textWriter.paraStack.elementAt(k)).charCount;
                            if (star < paraOffset + runLength) {
                                ((SlideTextWriter.ParaState) textWriter.paraStack.elementAt(k)).charCount += numberLength - 1;
                                break;
                            }
                            paraOffset += runLength;
                        }

                        int charOffset = 0;
                        for (int k = 0; k < textWriter.charStack.size(); k++) {
                            int runLength = ((SlideTextWriter.CharState) textWriter.charStack.elementAt(k)).length;
                            if (star < charOffset + runLength) {
                                ((SlideTextWriter.CharState) textWriter.charStack.elementAt(k)).length += numberLength - 1;
                                break;
                            }
                            charOffset += runLength;
                        }

                    }
                } else {
                    // A missing text becomes the number itself, with the first runs set to its
                    // length.
                    shapeowner.text = number;
                    ((SlideTextWriter.ParaState) textWriter.paraStack.elementAt(0)).charCount = numberLength;
                    ((SlideTextWriter.CharState) textWriter.charStack.elementAt(0)).length = numberLength;
                    savedText = null;
                }
                Log.logPrintf(2, "Printing slideNumber=[%s]\n", new Object[]{shapeowner.text});
                visible = true;
            }
        } else {
            savedText = null;
        }
        visible = footerEnabled || !shapeowner.footerFlag ? visible : false;
        visible = headerEnabled || !shapeowner.headerFlag ? visible : false;
        // At endIndex 100, the leading "*" of a field shape is removed and the first runs shrink
        // by one.
        if ((shapeowner.dateFlag || shapeowner.slideNumberFlag || shapeowner.headerFlag || shapeowner.footerFlag) && shapeowner.endIndex == 100 && shapeowner.text != null && shapeowner.text.startsWith("*")) {
            shapeowner.text = shapeowner.text.substring(1);
            if (textWriter.paraStack != null) {
                ((SlideTextWriter.CharState) textWriter.charStack.elementAt(0)).length--;
            }
            if (textWriter.charStack != null) {
                ((SlideTextWriter.ParaState) textWriter.paraStack.elementAt(0)).charCount--;
            }
        }
        if (visible) {
            // The shape handler maps indices during the write.
            shapeowner.paraProps.indexMapper = callback;
            String text = shapeowner.text;
            textWriter.writeText(text);
            if (savedText != null) {
                shapeowner.text = savedText;
            } else {
                shapeowner.text = null;
            }
        }
    }

    /**
     * Ends collection, replays the master drawings, restores the slide's list level and re-walks
     * the previous slide's data range with printing set so that text is written. It then closes
     * the section, clears the placeholder slots and counts the phase. It runs when a new slide
     * page starts while one is active, and at the end of initialize with lastPage true.
     */
    private void runPrintPhase(boolean lastPage) {
        Log.logPrintf(0, "Printing phase...\n");
        collectingPlaceholders = false;
        printing = true;
        replayMasterObjects();
        lastPlaceholder = null;
        textWriter.defaultLevel = slideListType;
        // prevSlideStart is the Slide container's data start, so the walk covers that slide's
        // children.
        dumpRecords(mainStream, prevSlideStart, prevSlideStart + prevSlideLen);
        printing = false;
        textWriter.closeSection(printPhase, lastPage);
        placeholders = new Placeholder[20];
        printPhase++;
    }

    /**
     * Returns 0 for every argument.
     */
    private int logLevel(int i) {
        return 0;
    }

    static {
        // Labels for the two FeatureTracker counters, in counter-index order.
        String names[] = new String[2];
        names[0] = "UF-XX1 Powerpoint Comment";
        names[1] = "UF-XX2 Powerpoint Note";
        commentNames = names;
    }
}
