/*
 * Parses a tree of length-prefixed drawing records and turns their shapes and groups into drawing
 * items on a PlaybackBuffer. Each record starts with a 4-byte header holding version, instance and
 * type, followed by a 4-byte data length. The constructor can pre-scan a span of records to index
 * shape records by shape id and to note blip record offsets, and later calls use that index to
 * find a shape or group by id. The scan methods walk containers and fill one TextRun per shape,
 * mostly through parseProperties and the ShapeHandler callbacks. The convert methods scan and then
 * draw, wrapping items in startDrawingItem/endDrawingItem and groups in
 * startDrawingGroup/endDrawingGroup, while two static fields, a per-format counter array and a
 * running shape order counter, are shared by all instances.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.PhaseState;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.layout.BlipShape;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.GuideLayout;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.layout.PointD;
import com.syvinex.zmps.conversion.layout.ShadingFill;
import com.syvinex.zmps.conversion.layout.StrokeStyle;
import com.syvinex.zmps.conversion.layout.TextBlock;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;

import java.util.Arrays;
import java.util.Vector;

/**
 * Instances keep the shape index built by the constructor in shapeList and blipOffsets and hand
 * most decisions to the ShapeHandler. Parse results land in TextRun objects, and drawing output
 * goes to the PlaybackBuffer passed to each call.
 */
public final class DrawingParser {

    private int shapeFlags = 0;
    /**
     * ShapeEntry objects in the order the constructor's scan meets shape records. shapeCount is
     * kept equal to the list's size and bounds every linear spid search in this class.
     */
    private Vector shapeList;
    private int shapeCount;
    /**
     * Blip record header offsets found during the scan, indexed by blip number. Slot 0 stays
     * unused because blipCount starts at 1, and the array doubles when full: the blip that would
     * go into index 500 grows it from 500 to 1000 slots.
     */
    int[] blipOffsets;
    private int blipCount;
    /**
     * Receives text, host data and anchors from scanShape, and answers the mode, placeholder and
     * layout questions that decide what is drawn, stored or restored.
     */
    private ShapeHandler handler;
    /**
     * Null until setImageHandler is called; while it is null, scanDocumentContainer skips blip
     * collections.
     */
    private BlipStore imageHandler;
    /**
     * Instance field of the record most recently passed to loadBlip; it starts at 1.
     */
    private int blipType;
    /**
     * One array shared by every DrawingParser. The code indexes it with the same positions as
     * blipTypeNames, from 0 for "Image Control" to 6 for "Preset fill", and loadBlip,
     * parseProperties and applyFillProperty increment those slots.
     */
    private static int[] unsupportedFormatCounts = null;
    private static final String[] blipTypeNames = { "Image Control",
            "Macintosh PICT", "Windows DIB", "TIFF",
            "JPEG data in YCCK or CMYK color space", "Other Image Format",
            "Preset fill" };
    /**
     * Static counter, never reset in this class, that ranks each shape id record scanRecord meets.
     * The rank carries on across parser instances, and scanShape copies it to layerIndex.
     */
    private static int shapeCounter = 0;

    /**
     * Stores the handler. When scanDrawings is set, it reads a start position and a length from
     * offsets 554 and 558 of fis and indexes the records of spr in that span. A zero or negative
     * position or length leaves the index empty.
     */
    public DrawingParser(SectorStream fis, SectorStream spr, ShapeHandler shr,
            boolean scanDrawings) {
        shapeList = new Vector();
        shapeCount = 0;
        blipCount = 1;
        imageHandler = null;
        blipType = 1;
        handler = shr;
        // Only the first instance registers the counters; later instances reuse the same array, so
        // counts add up over all instances.
        if (unsupportedFormatCounts == null)
            unsupportedFormatCounts = FeatureTracker
                    .register(blipTypeNames);
        blipOffsets = new int[500];
        if (scanDrawings) {
            // The position and length come from fixed offsets of fis, while the records themselves
            // are read from spr.
            int p = fis.readInt(554);
            int l = fis.readInt(558);
            int lim = p + l;
            if (p <= 0 || l <= 0)
                return;
            // scanRecord returns the end offset of the record it read, and the loop's own p++ then
            // steps one byte past it before the next record.
            for (; p < lim; p++)
                p = scanRecord(spr, p, lim);

            // With one top-level record ending exactly at lim, p finishes at lim + 1. For example,
            // with p 100 and l 40 and a record whose data is 32 bytes, scanRecord returns 140 and
            // p++ makes it 141. Any other final value is only logged.
            if (p != lim + 1)
                Log.logPrintf(logLevel(1), "!!! Pointer mismatch scanning drawings p=%d lim=%d\n", p, lim);
        }
    }

    /**
     * Supplies the blip store that scanDocumentContainer uses for its blip collection and that
     * loadBlip uses for records whose data length is 36, which read from its mainStream. It must
     * be set before loadBlip meets such a record.
     */
    public final void setImageHandler(BlipStore ihr) {
        imageHandler = ihr;
    }

    /**
     * Looks at the last shape entry from the constructor's scan and returns its DrawShape when it
     * is a background (shadowPass set) with a closed fill; otherwise it returns null. With no
     * scanned shapes it returns null at once. It throws if the entry's offset holds neither a
     * shape nor a group record.
     */
    final DrawShape getPageBox(SectorStream mainStream, PlaybackBuffer cr) {
        DrawShape pageRect = null;
        if (shapeCount > 0) {
            TextRun sp = new TextRun();
            // Only without a frame is the candidate sized to the page, with insets and bounds
            // running from 0 to the page width and height. With a frame, sp keeps what a new
            // TextRun starts with until scanShape fills it.
            if (cr.layout.getFrame() == null) {
                boolean fLandscape = cr.layout.landscape;
                sp.paraProps.insetLeft = 0;
                sp.paraProps.setBoundLeft(0);
                sp.paraProps.setBoundRight(sp.paraProps.insetRight = cr.layout.pageSize
                        .getWidth());
                sp.paraProps.insetTop = 0;
                sp.paraProps.setBoundTop(0);
                sp.paraProps.setBoundBottom(sp.paraProps.insetBottom = cr.layout.pageSize
                        .getHeight());
                PointD center = DrawShape.centerRotate(
                        sp.paraProps.getBoundLeft(0), sp.paraProps.getBoundTop(0),
                        sp.paraProps.getBoundRight(0),
                        sp.paraProps.getBoundBottom(0),
                        sp.paraProps.position);
                // centerRotate gets the page rectangle and the shape's position value, and placeAt
                // uses the result together with the landscape flag.
                sp.paraProps.placeAt(fLandscape, center);
            }
            ShapeEntry se = getShapeEntry(shapeCount - 1);
            int p = se.offset;
            int type = readRecordType(mainStream, p);
            // The entry's offset can hold a group container, as it does for the first shape
            // scanned inside a group container. convertGroup then draws the group into cr with a
            // zero origin, which it replaces with handler bounds. Because convertGroup builds its
            // own TextRuns, only the shape branch fills sp from the record.
            if (type == 61443)
                convertGroup(mainStream, p, -1, 0, 0, 0, 0, cr);
            else if (type == 61444)
                scanShape(mainStream, p, -1, sp);
            else
                throw new MetricsException("getPageBox(): bad record type");
            // Both tests must hold: shadowPass comes from property 831 and isClosed from the fill
            // state, so a filled shape without the shadowPass flag still yields null.
            if (sp.paraProps.shadowPass) {
                if (sp.paraProps.fillState.isClosed())
                    pageRect = sp.paraProps;
            }
        }
        return pageRect;
    }

    /**
     * Finds the shape whose id equals ps.start, seeds a TextRun with the position and offset
     * values of ps.layout as its bounds, and draws the record at the entry's offset. A shape is
     * scanned and then converted; a group is converted with those four values as its origin. An id
     * missing from the index is logged and nothing is drawn.
     */
    final void convertDrawingBox(SectorStream mainStream,
            FsaLocator.FsaResult ps, PlaybackBuffer cr) {
        int shid = ps.start;
        int sindex = 0;
        // The search is linear, so with duplicate ids the first scanned entry wins. Entries whose
        // id record was never seen keep spid -1.
        for (; sindex < shapeCount; sindex++)
            if (getShapeEntry(sindex).spid == shid)
                break;

        if (sindex >= shapeCount) {
            Log.logPrintf(logLevel(1), "!!!can't find spid %d\n", shid);
            return;
        }
        ShapeEntry si = getShapeEntry(sindex);
        int p = si.offset;
        TextRun sp = new TextRun();
        sp.paraProps.setBoundLeft(ps.layout.getPositionX(0));
        sp.paraProps.setBoundTop(ps.layout.getPositionY(0));
        sp.paraProps.setBoundRight(ps.layout.getOffsetX(0));
        sp.paraProps.setBoundBottom(ps.layout.getOffsetY(0));
        // Fill starts enabled here, but scanShape's shape id record resets it from the shape type,
        // so this setting only lasts if that record is absent.
        sp.paraProps.fillState.setEnabled(true);
        Log.logPrintf(logLevel(1), "noFill set to false by convertDrawingBox\n");
        int type = readRecordType(mainStream, p);
        if (type == 61444) {
            scanShape(mainStream, p, -1, sp);
            convertShape(mainStream, sp, cr);
        } else if (type == 61443)
            convertGroup(mainStream, p, -1, ps.layout.getPositionX(0),
                    ps.layout.getPositionY(0), ps.layout.getOffsetX(0),
                    ps.layout.getOffsetY(0), cr);
        else
            throw new MetricsException("convertDrawingBox() unexpected record type");
    }

    /**
     * Reads one record header at p, records what the index needs, descends into containers, and
     * returns the offset just past the record's data, or -1 if the data would cross lim. Shape
     * records (61444) add a ShapeEntry, blip records (61447) append their header offset to
     * blipOffsets, and shape id records (61450) fill in the id and order of the most recently
     * added entry.
     */
    private int scanRecord(SectorStream spr, int p, int lim) {
        int lim2 = -1;
        ShapeEntry se;
        // Slot 5 of the log indent is raised by 4 for this record and its children, and put back
        // after a record that fits.
        int oldInd = Log.indents[5];
        Log.indent(5, oldInd + 4);
        int hdr = spr.readInt(p);
        p += 4;
        int len = spr.readInt(p);
        p += 4;
        // A limit of 0 or less turns the range check off; otherwise a record running past lim is
        // logged and -1 is returned without touching the index.
        if (lim > 0 && p + len > lim) {
            Log.logPrintf(logLevel(1), "!!! whoops %x/%x/%x\n", p, p + len, lim);
        } else {
            // For hdr 0xF004000F, ver is 15 (low 4 bits), instance is 0 (next 12 bits) and recType
            // is 0xF004, which is 61444, a shape record. The masks remove the sign bits that >>
            // copies from a negative header.
            int ver = hdr & 0xf;
            int instance = hdr >> 4 & 0xfff;
            int recType = (hdr >> 16) & 0xffff;
            Log.logPrintf(logLevel(1), "Scan record 0x%x\n", recType);
            lim2 = p + len;
            int i;
            switch (recType) {
            case 61444:
                se = new ShapeEntry();
                // Offsets store the header start, 8 bytes before the data, so readRecordType and
                // the scanners can re-read the whole record later.
                se.offset = p - 8;
                se.spid = -1;
                shapeList.add(se);
                shapeCount++;
                break;

            case 61447:
                // The array grows by doubling before the write, so blipCount never indexes past
                // its end.
                if (blipCount >= blipOffsets.length)
                    blipOffsets = Arrays.copyOf(blipOffsets, blipOffsets.length * 2);
                blipOffsets[blipCount++] = p - 8;
                Log.logPrintf(logLevel(1), "Blip i=%d\n", blipCount - 1);
                break;

            case 61450:
                i = spr.readInt(p);
                Log.logPrintf(logLevel(1), "Shape i=%d spid=%d type=%d\n", shapeCount - 1, i, instance);
                // The id record updates the last entry added, so at least one shape record must
                // have been met first; otherwise getShapeEntry(-1) makes Vector.elementAt throw.
                getShapeEntry(shapeCount - 1).spid = i;
                getShapeEntry(shapeCount - 1).shapeOrder = shapeCounter++;
                break;

            case 61453:
                Log.logPrintf(logLevel(1), "Host-defined text\n");
                break;

            default:
                break;
            }
            // A version nibble of 15 marks a container. scanGroupContainer handles shape records
            // inside it directly and hands the bodies of non-group containers back to scanRecord,
            // which is where shape id records are picked up.
            if (ver == 15)
                scanGroupContainer(spr, p, lim2);
            Log.indent(5, oldInd);
        }
        return lim2;
    }

    /**
     * Walks the child records in [p, lim), adding a ShapeEntry for each shape record and recursing
     * into nested containers. A child that would cross lim is logged and ends the walk of this
     * container.
     */
    private void scanGroupContainer(SectorStream spr, int p, int lim) {
        ShapeEntry se;
        int indSave = Log.indents[5];
        Log.indent(5, indSave + 4);
        // type of the container whose data starts at p
        int groupType = spr.readInt(p - 8) >> 16 & 0xffff;
        boolean firstShape_g = true;
        int len;
        int pData;
        for (int pRec = p; pRec < lim; pRec = pData + len) {
            int hdr = spr.readInt(pRec);
            pRec += 4;
            len = spr.readInt(pRec);
            pData = pRec + 4;
            if (pData + len > lim) {
                Log.logPrintf(logLevel(1), "!!! whoops %x/%x/%x\n", pData, pData + len, lim);
                return;
            }
            int ver = hdr & 0xf;
            int recType = (hdr >> 16) & 0xffff;
            Log.logPrintf(logLevel(1), "Scan Group record 0x%x\n", recType);
            switch (recType) {
            case 61444:
                se = new ShapeEntry();
                // The first shape inside a group container gets the group container's header
                // offset instead of its own, so looking that entry up later finds record type
                // 61443 and the whole group is handled. For example, with a group header at 1000
                // and its first shape at 1008, the entry offset is 1000; a second shape at 1200
                // keeps 1200.
                if (groupType == 61443 && firstShape_g) {
                    se.offset = p - 8;
                } else {
                    se.offset = pData - 8;
                }
                se.spid = -1;
                shapeList.add(se);
                shapeCount++;
                firstShape_g = false;
                break;

            default:
                break;
            }
            // Nested group containers recurse here, so their first shape also maps to its group.
            // The body of any other container, such as a shape container, is read record by record
            // by scanRecord, so its id record reaches the entry just added.
            if (ver == 15) {
                if (recType == 61443) {
                    scanGroupContainer(spr, pData, pData + len);
                } else {
                    int end = pData + len;
                    for (int ptmp = pData; ptmp < end;)
                        ptmp = scanRecord(spr, ptmp, end);
                }
            }
        }

        Log.indent(5, indSave);
    }

    /**
     * Parses one shape container at p into sp and returns the offset just past it. The record must
     * be type 61444 and, when lim is positive, end exactly at lim. Every child record must lie
     * inside the container and have a handled type, otherwise MetricsException is thrown. After
     * the children, title mode, or notes mode without master data, stores sp's layout with the
     * handler under the shape id.
     */
    final int scanShape(SectorStream mainStream, int p, int lim,
            TextRun sp) {
        int indSave = Log.indents[5];
        Log.logPrintf(logLevel(4), "DRAW scanShape\n");
        Log.indent(5, indSave + 4);
        // Shape id from the id record, used after the loop to store layouts; it stays 0 when the
        // container has no id record.
        int shapeId_s = 0;
        int type = readRecordType(mainStream, p);
        // p += 4 inside the call reads the length from the second header word; p is then moved
        // past it to the first child.
        int len = mainStream.readInt(p += 4);
        p += 4;
        int lsave = p + len;
        if (lim > 0 && lsave != lim)
            throw new MetricsException("scanShape(): bad limit");
        if (type != 61444)
            throw new MetricsException("scanShape() called on non-shape record");
        int pData;
        // Each pass reads an 8-byte child header and then jumps to pData + len. len is reused as
        // the loop step, so it must still hold the child's length when the body ends.
        for (; p < lsave; p = pData + len) {
            int hdr_s = mainStream.readInt(p);
            p += 4;
            len = mainStream.readInt(p);
            pData = p + 4;
            if (pData + len > lsave)
                throw new MetricsException("scanShape(): parse limit exceeded");
            int instance = hdr_s >> 4 & 0xfff;
            int recType = hdr_s >> 16 & 0xffff;
            Log.logPrintf(logLevel(1), "DRAWRecord %x (size=%d): ", recType, len);
            switch (recType) {
            // The rectangle is copied into sp's bounds fields; origin and anchor only carry the
            // same four values for the log line.
            case 61449: {
                Bounds origin = new Bounds();
                Bounds anchor = new Bounds();
                origin.left = anchor.left = mainStream.readInt(pData);
                origin.top = anchor.top = mainStream.readInt(pData + 4);
                origin.right = anchor.right = mainStream.readInt(pData + 8);
                origin.bottom = anchor.bottom = mainStream.readInt(pData + 12);
                sp.boundsLeft = origin.left;
                sp.boundsTop = origin.top;
                sp.boundsRight = origin.right;
                sp.boundsBottom = origin.bottom;
                Log.logPrintf(logLevel(1), "Group shape LTRB=%d/%d/%d/%d\n",
                        origin.left, origin.top, origin.right, origin.bottom);
                break;
            }
            // Bits 0x40 and 0x80 of the flags word only switch the horizontal and vertical flips
            // on here; parseProperties can set them again through properties 62, 63 and 831.
            case 61450: {
                shapeId_s = mainStream.readInt(pData);
                sp.paraProps.shapeType = instance;
                sp.paraProps.styleFlags = mainStream.readInt(pData + 4);
                if ((sp.paraProps.styleFlags & 0x40) != 0)
                    sp.paraProps.flipH = true;
                if ((sp.paraProps.styleFlags & 0x80) != 0)
                    sp.paraProps.flipV = true;
                // When bits 0 and 2 of the byte at pData + 4 are both set, the bounds fields come
                // from handler.newBounds instead of any earlier bounds record.
                int bFlags = mainStream.readByte(pData + 4);
                Log.logPrintf(logLevel(1), "Shape type=%d spid=%x flags=%x\n", instance, shapeId_s, sp.paraProps.styleFlags);
                if ((bFlags & 5) == 5) {
                    new Bounds();
                    Bounds anchor = handler.newBounds();
                    sp.boundsLeft = anchor.left;
                    sp.boundsTop = anchor.top;
                    sp.boundsRight = anchor.right;
                    sp.boundsBottom = anchor.bottom;
                }
                boolean noFill;
                // These shape types start with fill disabled and every other type starts with fill
                // enabled. The fill boolean property 447 can change this later through
                // applyFillProperty.
                switch (sp.paraProps.shapeType) {
                case 19:
                case 75:
                case 85:
                case 86:
                case 87:
                case 88:
                case 185:
                case 186:
                case 201:
                    noFill = true;
                    break;

                default:
                    noFill = false;
                    break;
                }
                sp.paraProps.fillState.setEnabled(!noFill);
                // The layer comes from the rank this id got during the constructor's scan; an id
                // missing from the index leaves layerIndex unchanged.
                if (shapeCount > 0) {
                    int sindex = 0;
                    for (; sindex < shapeCount; sindex++)
                        if (getShapeEntry(sindex).spid == shapeId_s)
                            break;

                    if (sindex < shapeCount)
                        sp.paraProps.layerIndex = getShapeEntry(sindex).shapeOrder;
                }
                break;
            }
            // Both property record types share one parser; the flag only matters for the
            // chart-handler exception on property 447 in parseProperties.
            case 61451:
                Log.logPrintf(logLevel(1), "Properties ct=%d\n", instance);
                parseProperties(mainStream, pData, instance, pData + len, sp, true);
                break;

            case 61453:
                Log.logPrintf(logLevel(1), "Host-defined text sz=%d\n", len);
                // logLevel returns 0, so these indent calls set indent slot 0, not the slot 5 used
                // by the rest of the class.
                Log.indent(logLevel(1), indSave + 4);
                handler.parseText(mainStream, pData, pData + len, sp);
                Log.indent(logLevel(1), indSave);
                break;

            // Child anchor coordinates go into the DrawShape bounds, and the handler is then
            // called twice, first with bindHostShape and then with bindShape. The log prints the
            // bounds in top, left, bottom, right order.
            case 61455:
                Log.logPrintf(logLevel(1), "Child Anchor\n");
                sp.paraProps.setBoundLeft(mainStream.readInt(pData));
                sp.paraProps.setBoundTop(mainStream.readInt(pData + 4));
                sp.paraProps.setBoundRight(mainStream.readInt(pData + 8));
                sp.paraProps.setBoundBottom(mainStream.readInt(pData + 12));
                handler.bindHostShape(sp);
                Log.logPrintf(logLevel(1), "  Rect TLBR %d/%d/%d/%d\n",
                        sp.paraProps.getBoundTop(0),
                        sp.paraProps.getBoundLeft(0),
                        sp.paraProps.getBoundBottom(0),
                        sp.paraProps.getBoundRight(0));
                handler.bindShape(sp);
                break;

            case 61456:
                Log.logPrintf(logLevel(1), "Host-defined location sz=%d\n", len);
                Log.indent(logLevel(1), indSave + 8);
                handler.parseData(mainStream, pData, pData + len, sp);
                Log.indent(logLevel(1), indSave + 4);
                break;

            case 61457:
                Log.logPrintf(logLevel(1), "Host-specific sz=%d\n", len);
                Log.indent(logLevel(1), indSave + 8);
                handler.parseHostData(mainStream, pData, pData + len, sp);
                Log.indent(logLevel(1), indSave + 4);
                break;

            case 61730:
                parseProperties(mainStream, pData, instance, pData + len, sp, false);
                break;

            default:
                throw new MetricsException("Unexpected shape record type");
            }
        }

        // The two checks are independent. In title mode the layout is stored enabled, and in notes
        // mode without master data it is stored disabled; if both apply, the second store runs
        // last with enabled false.
        if (handler.isTitleMode()) {
            sp.paraProps.enabled = true;
            handler.setLayoutFor(shapeId_s, sp.paraProps);
        }
        if (!handler.hasMasterData() && handler.isNotesMode()) {
            sp.paraProps.enabled = false;
            handler.setLayoutFor(shapeId_s, sp.paraProps);
        }
        Log.logPrintf(logLevel(1), "After scanning shape sp.startIndex=%d\n", sp.startIndex);
        Log.indent(5, indSave);
        return lsave;
    }

    /**
     * Reads a document-level container, which must be type 61440 and, for a positive lim, end
     * exactly there. Its blip collection goes to imageHandler when one is set, and its property
     * tables are parsed into sp, so sp collects document-level values. A few known types are only
     * logged, and any other child type throws.
     */
    final void scanDocumentContainer(SectorStream mainStream,
            int p, int lim, TextRun sp) {
        Log.indent(5, Log.indents[5] + 4);
        int type = readRecordType(mainStream, p);
        int len = mainStream.readInt(p += 4);
        p += 4;
        int lsave = p + len;
        // The exact-end check keeps the record's declared length consistent with the caller's view
        // of where the record ends.
        if (lim > 0 && lsave != lim)
            throw new MetricsException("scanDocumentContainer(): bad limit");
        if (type != 61440)
            throw new MetricsException("scanDocumentContainer() called on non-document record");
        int pData;
        for (; p < lsave; p = pData + len) {
            int hdr_d = mainStream.readInt(p);
            p += 4;
            len = mainStream.readInt(p);
            pData = p + 4;
            if (pData + len > lsave)
                throw new MetricsException("scanDocumentContainer(): parse limit exceeded");
            int instance = hdr_d >> 4 & 0xfff;
            int recType = hdr_d >> 16 & 0xffff;
            Log.logPrintf(logLevel(1), "DRAWRecord %x: ", recType);
            switch (recType) {
            case 61441:
                Log.logPrintf(logLevel(1), "All images ct=%d\n", instance);
                if (imageHandler != null)
                    imageHandler.scanBlips(mainStream, pData, pData + len);
                break;

            case 61446:
                Log.logPrintf(logLevel(1), "Drawing Group Record\n");
                break;

            case 61451:
                Log.logPrintf(logLevel(1), "Properties\n");
                parseProperties(mainStream, pData, instance, pData + len, sp, true);
                break;

            case 61722:
                Log.logPrintf(logLevel(1), "Colors\n");
                break;

            case 61726:
                Log.logPrintf(logLevel(1), "Colors\n");
                break;

            case 61730:
                Log.logPrintf(logLevel(1), "Properties 3\n");
                parseProperties(mainStream, pData, instance, pData + len, sp, false);
                break;

            default:
                throw new MetricsException("Unexpected document record type");
            }
        }

    }

    /**
     * Walks a slide container (type 61442) without drawing: groups go to scanGroup, shapes go to
     * scanShape, and bookkeeping records are logged or skipped, while other types throw. All shape
     * records are scanned into the same sp, so a value set by one shape stays in sp for the next
     * unless that shape overwrites it. The visible results are the effects scanShape and
     * parseProperties have on sp and on the handler.
     */
    final void scanSlideContainer(SectorStream mainStream,
            int p, int lim, TextRun sp, PlaybackBuffer cr) {
        // The base indent comes from slot 8 when it is set and from slot 2 otherwise, and slot 5
        // is reset to it at the end.
        int oldInd = Log.indents[8];
        if (oldInd == 0)
            oldInd = Log.indents[2];
        Log.indent(5, oldInd);
        Log.logPrintf(logLevel(4), "DRAW scanSlideContainer p=%d\n", p);
        Log.indent(5, oldInd + 4);
        int type = readRecordType(mainStream, p);
        int len = mainStream.readInt(p += 4);
        p += 4;
        int lsave = p + len;
        if (lim > 0 && lsave != lim)
            throw new MetricsException("scanSlideContainer(): bad limit");
        if (type != 61442)
            throw new MetricsException("scanSlideContainer() called on non-slide record");
        int pData;
        for (; p < lsave; p = pData + len) {
            int hdr_s = mainStream.readInt(p);
            p += 4;
            len = mainStream.readInt(p);
            pData = p + 4;
            if (pData + len > lsave)
                throw new MetricsException("scanSlideContainer(): parse limit exceeded");
            int instance = hdr_s >> 4 & 0xfff;
            int recType = hdr_s >> 16 & 0xffff;
            Log.logPrintf(logLevel(1), "DRAWRecord %x (size=%d): ", recType, len);
            switch (recType) {
            case 61443:
                Log.logPrintf(logLevel(1), "Shape Group (size=%d)\n", len);
                // Children get their header offset (pData - 8) and their end as lim, so scanShape
                // and scanGroup can check the declared length against the parent's view.
                scanGroup(mainStream, pData - 8, pData + len, 0, 0, 0, 0, cr);
                break;

            case 61444:
                Log.logPrintf(logLevel(1), "Shape (size=%d)\n", len);
                scanShape(mainStream, pData - 8, pData + len, sp);
                break;

            case 61445:
                Log.logPrintf(logLevel(1), "Solver (rule) container sz=%d\n", len);
                break;

            // Only logged: the instance field and the two ints at the start of the data.
            case 61448:
                Log.logPrintf(logLevel(1), "FDG ID=%d ct=%d lastID=%x\n",
                        instance,
                        mainStream.readInt(pData),
                        mainStream.readInt(pData + 4));
                break;

            case 61720:
                break;

            default:
                throw new MetricsException("Unexpected slide list record type");
            }
        }

        Log.indent(5, oldInd);
    }

    /**
     * Does the same walk as scanSlideContainer, but each shape is scanned and drawn at once
     * through convertShape. A group is not drawn when met: its range is remembered, and after all
     * children the last group seen is converted, with sp's bounds at that point as its origin.
     * Since sp is shared by all shapes of the slide, that origin is whatever the shapes' records
     * left there.
     */
    final void convertSlideContainer(SectorStream mainStream,
            int p, int lim, TextRun sp, PlaybackBuffer cr) {
        Log.logPrintf(logLevel(4), "DRAW convertSlideContainer p=%d\n", p);
        Log.shiftIndent(5, 4);
        int type = readRecordType(mainStream, p);
        int len = mainStream.readInt(p += 4);
        p += 4;
        int lsave = p + len;
        if (lim > 0 && lsave != lim)
            throw new MetricsException("convertSlideContainer(): bad limit");
        if (type != 61442)
            throw new MetricsException("convertSlideContainer() called on non-slide record");
        int gstart = -1;
        int gend = -1;
        int len2;
        int pData;
        for (; p < lsave; p = pData + len2) {
            int hdr_c = mainStream.readInt(p);
            p += 4;
            len2 = mainStream.readInt(p);
            pData = p + 4;
            if (pData + len2 > lsave)
                throw new MetricsException("convertSlideContainer(): parse limit exceeded");
            int instance = hdr_c >> 4 & 0xfff;
            int type2 = hdr_c >> 16 & 0xffff;
            Log.logPrintf(logLevel(1), "DRAWRecord %x: ", type2);
            switch (type2) {
            case 61443:
                Log.logPrintf(logLevel(1), "Group\n");
                // Recording the group instead of converting it means every direct shape is drawn
                // before the group, and a later group replaces an earlier one.
                gstart = pData - 8;
                gend = pData + len2;
                break;

            case 61444:
                Log.logPrintf(logLevel(1), "Shape\n");
                scanShape(mainStream, pData - 8, pData + len2, sp);
                convertShape(mainStream, sp, cr);
                break;

            case 61445:
                Log.logPrintf(logLevel(1), "Solver sz=%d\n", len2);
                break;

            case 61448:
                Log.logPrintf(logLevel(1), "FDG ID=%d ct=%d lastID=%x\n",
                        instance,
                        mainStream.readInt(pData),
                        mainStream.readInt(pData + 4));
                break;

            case 61720:
                break;

            default:
                throw new MetricsException("Unexpected slide list record type");
            }
        }

        // gstart stays -1 when the slide has no group, and then nothing more is drawn. If the
        // origin taken from sp is empty or inverted, convertGroup swaps in handler bounds.
        if (gstart >= 0)
            convertGroup(mainStream, gstart, gend, sp.paraProps
                    .getBoundLeft(0), sp.paraProps
                    .getBoundTop(0), sp.paraProps
                    .getBoundRight(0), sp.paraProps
                    .getBoundBottom(0), cr);
        Log.shiftIndent(5, -4);
    }

    /**
     * Scans a group container without drawing. The first child must be the group's own shape
     * record with shape type 0; it is scanned and then skipped by its length. Every later child is
     * scanned into a fresh TextRun seeded with the given rectangle, and nested groups recurse. The
     * TextRuns are dropped afterwards, so only the handler-side effects of scanShape remain. A
     * child that is neither shape nor group throws, as does a walk that does not end exactly at
     * the container's end.
     */
    private void scanGroup(SectorStream mainStream, int p, int lim,
            int left, int top, int right, int bottom, PlaybackBuffer cr) {
        Log.logPrintf(logLevel(4), "DRAW scanGroup\n");
        int oldInd = Log.indents[5];
        int type = readRecordType(mainStream, p);
        int len = mainStream.readInt(p += 4);
        p += 4;
        // A limit of 0 or less turns the range check off; a group crossing a positive lim is only
        // logged.
        if (lim <= 0 || p + len <= lim) {
            if (type != 61443)
                throw new MetricsException("convertGroup() called on non-group record");
            int lsave = p + len;
            TextRun sp = new TextRun();
            sp.paraProps.setBoundLeft(left);
            sp.paraProps.setBoundTop(top);
            sp.paraProps.setBoundRight(right);
            sp.paraProps.setBoundBottom(bottom);
            Log.indent(5, oldInd + 2);
            // scanShape gets the data start, where the group's own shape record begins, and lim -1
            // turns off its exact-end check.
            scanShape(mainStream, p, -1, sp);
            if (sp.paraProps.shapeType != 0)
                throw new MetricsException("Expected type 0 in group");
            // skip the group's own shape record
            int offset = mainStream.readInt(p + 4);
            p += 8;
            p += offset;
            Log.indent(5, oldInd + 4);
            // Each child gets its own TextRun seeded with the caller's rectangle, so properties
            // never carry over between siblings here.
            while (p < lsave) {
                int type2 = readRecordType(mainStream, p);
                int len2 = mainStream.readInt(p + 4);
                TextRun sp2 = new TextRun();
                sp2.paraProps.setBoundLeft(left);
                sp2.paraProps.setBoundTop(top);
                sp2.paraProps.setBoundRight(right);
                sp2.paraProps.setBoundBottom(bottom);
                if (type2 == 61444)
                    scanShape(mainStream, p, -1, sp2);
                else if (type2 == 61443)
                    scanGroup(mainStream, p, p + len, left, top, right,
                            bottom, cr);
                else
                    throw new MetricsException("scanGroup() unexpected record type");
                // Each child is passed over by its 8-byte header plus its length, and the walk
                // must land exactly on lsave.
                p += 8 + len2;
            }
            Log.indent(5, oldInd);
            if (p != lsave)
                throw new MetricsException("scanGroup(): limit mismatch");
        } else {
            Log.logPrintf(logLevel(1), "!!! whoops %x/%x/%x\n", p, p + len, lim);
        }
    }

    /**
     * Draws one scanned shape onto cr when the handler accepts it. A positive blip number first
     * lets handler.hasRecord handle the shape, and a true answer ends the call; blip number 0 is
     * logged and drawing goes on. Type 201 is resolved through handler.getShapeType. Drawing then
     * proceeds only for a type other than 201, with the handler still accepting the shape, and
     * with either no placeholder index, a background shape, or a shape the handler calls
     * printable.
     */
    private void convertShape(SectorStream mainStream,
            TextRun sp, PlaybackBuffer cr) {
        if (!handler.acceptsShape(sp))
            return;
        Log.logPrintf(logLevel(4), "DRAW convertShape\n");
        // A negative startIndex skips the blip step. It is set by properties 260 and 390 and by
        // the background restore in parseProperties.
        if (sp.startIndex >= 0) {
            boolean fBlipDone;
            if (sp.startIndex == 0) {
                Log.logPrintf(logLevel(1), "Hmm, skipping blipNum==0\n");
                fBlipDone = false;
            } else {
                sp.paraProps.indexMapper = handler;
                fBlipDone = handler.hasRecord(mainStream, sp);
            }
            if (fBlipDone)
                return;
        }
        // In phase zero, vertical text is switched on before the layout object is built.
        if (PhaseState.isPhaseZero())
            sp.paraProps.verticalText = true;
        InlineLayout inlineLayout = new InlineLayout(sp.paraProps);
        Log.logPrintf(logLevel(1), ">Shape type=%d blipNum=%d ", sp.paraProps.shapeType, sp.startIndex);
        Log.logPrintf(logLevel(1), "TLBR=%d/%d/%d/%d\n",
                sp.paraProps.getBoundTop(0),
                sp.paraProps.getBoundLeft(0),
                sp.paraProps.getBoundBottom(0),
                sp.paraProps.getBoundRight(0));
        int oldind = Log.indents[5];
        if (sp.paraProps.shapeType == 201) {
            Log.indent(5, oldind + 4);
            sp.paraProps.shapeType = handler.getShapeType(sp);
            Log.indent(5, oldind);
        }
        if (sp.paraProps.shapeType != 201
                && handler.acceptsShape(sp)
                && (handler.getPlaceholderIndex() == -1
                        || sp.paraProps.shadowPass
                        || handler.isPrintable(sp))) {
            // When needsRedraw is true, a background is skipped, and the log says it was already
            // drawn; otherwise markDirty is called and drawing goes on.
            if (sp.paraProps.shadowPass) {
                if (handler.needsRedraw()) {
                    Log.logPrintf(logLevel(2), "Do not draw BG, it was already drawn.\n");
                    return;
                }
                handler.markDirty();
            }
            if (sp.paraProps.hasTextFrame()) {
                cr.startDrawingItem(inlineLayout);
                sp.paraProps.drawWordArtText(cr);
            } else {
                // A shape without a text frame may be drawn as a copy of a handler shape. Its end
                // index is mapped by resolveIndex and used only when the result is in 0..19 and
                // findShape returns a shape there. The copy takes this shape's image state when it
                // has a positive blip number, and always takes its parentIndex. For example,
                // resolveIndex giving 3 with a shape at 3 draws a copy of that shape with endIndex
                // 3.
                int iDx = handler.resolveIndex(sp.endIndex);
                BlipShape imgAttr = sp.paraProps.imageState;
                TextRun sp2 = sp;
                if (iDx >= 0 && iDx < 20 && handler.findShape(iDx) != null) {
                    sp2 = handler.findShape(iDx).copy();
                    sp2.endIndex = iDx;
                }
                if (sp2.startIndex > 0)
                    sp2.paraProps.imageState = imgAttr;
                sp2.parentIndex = sp.parentIndex;
                cr.startDrawingItem(new InlineLayout(sp2.paraProps));
                // For a negative end index renderShape is skipped, yet the item is still opened
                // and closed, so cr gets an empty item.
                if (sp2.endIndex >= 0) {
                    Log.indent(5, oldind + 4);
                    handler.renderShape(sp2);
                    Log.indent(5, oldind);
                }
            }
            cr.endDrawingItem();
        }
    }

    /**
     * Works like scanGroup but draws. The given origin is replaced by handler.newBounds when empty
     * or inverted, and the group shape is scanned into a TextRun with that origin. The group
     * shape's bounds record sets the group's coordinate box, which is also replaced by handler
     * bounds when empty or inverted. All children are scanned and converted between
     * startDrawingGroup and endDrawingGroup, nested groups recurse, and a group crossing lim is
     * only logged.
     */
    private void convertGroup(SectorStream mainStream, int p, int lim,
            int left, int top, int right, int bottom, PlaybackBuffer cr) {
        Log.logPrintf(logLevel(4), "DRAW convertGroup\n");
        int oldInd = Log.indents[5];
        int type = readRecordType(mainStream, p);
        int len = mainStream.readInt(p += 4);
        p += 4;
        if (lim <= 0 || p + len <= lim) {
            if (type != 61443)
                throw new MetricsException("convertGroup() called on non-group record");
            int lsave = p + len;
            TextRun sp = new TextRun();
            // For example, getPageBox passes 0, 0, 0, 0; left >= right holds, so the origin
            // becomes the rectangle returned by handler.newBounds.
            if (left >= right || top >= bottom) {
                Bounds size = handler.newBounds();
                left = size.left;
                top = size.top;
                right = size.right;
                bottom = size.bottom;
                Log.logPrintf(logLevel(1), "Replacing invalid origin with TLBR=%d/%d/%d/%d\n", top, left, bottom, right);
            }
            sp.paraProps.setBoundLeft(left);
            sp.paraProps.setBoundTop(top);
            sp.paraProps.setBoundRight(right);
            sp.paraProps.setBoundBottom(bottom);
            Log.indent(5, oldInd + 2);
            scanShape(mainStream, p, -1, sp);
            if (sp.paraProps.shapeType != 0)
                throw new MetricsException("Expected type 0 in group");
            // skip the group's own shape record
            int offset = mainStream.readInt(p + 4);
            p += 8;
            p += offset;
            // The group's box comes from the bounds fields filled by the group shape's bounds
            // record, not from its anchor; without such a record those fields keep their prior
            // values.
            DrawingGroup groupLayout = new DrawingGroup(sp.paraProps);
            groupLayout.left = sp.boundsLeft;
            groupLayout.top = sp.boundsTop;
            groupLayout.right = sp.boundsRight;
            groupLayout.bottom = sp.boundsBottom;
            Log.logPrintf(logLevel(1), ">Group [convertGroup()]");
            Log.logPrintf(logLevel(1), "TLBR=%d/%d/%d/%d\n",
                    sp.paraProps.getBoundTop(0),
                    sp.paraProps.getBoundLeft(0),
                    sp.paraProps.getBoundBottom(0),
                    sp.paraProps.getBoundRight(0));
            Log.logPrintf(logLevel(1), "  Origin TLBR=%d/%d/%d/%d\n",
                    groupLayout.top, groupLayout.left,
                    groupLayout.bottom, groupLayout.right);
            // The coordinate box is checked apart from the origin, and both fall back to
            // handler.newBounds.
            if (groupLayout.left >= groupLayout.right
                    || groupLayout.top >= groupLayout.bottom) {
                Bounds size = handler.newBounds();
                groupLayout.left = size.left;
                groupLayout.top = size.top;
                groupLayout.right = size.right;
                groupLayout.bottom = size.bottom;
                Log.logPrintf(logLevel(1), "Replacing invalid group origin with TLBR=%d/%d/%d/%d\n",
                        groupLayout.top,
                        groupLayout.left,
                        groupLayout.bottom,
                        groupLayout.right);
            }
            // The group opened here is closed after the loop, before the limit check, so a
            // mismatch throws only after the group has been ended.
            cr.startDrawingGroup(groupLayout);
            Log.indent(5, oldInd + 4);
            int len2;
            for (; p < lsave; p += 8 + len2) {
                int type2 = readRecordType(mainStream, p);
                len2 = mainStream.readInt(p + 4);
                TextRun sp2 = new TextRun();
                // prepareLayout runs before the bounds are seeded, so the seeded rectangle
                // replaces any bounds it sets.
                handler.prepareLayout(sp2.paraProps);
                sp2.paraProps.setBoundLeft(left);
                sp2.paraProps.setBoundTop(top);
                sp2.paraProps.setBoundRight(right);
                sp2.paraProps.setBoundBottom(bottom);
                if (type2 == 61444) {
                    scanShape(mainStream, p, -1, sp2);
                    convertShape(mainStream, sp2, cr);
                } else if (type2 == 61443) {
                    convertGroup(mainStream, p, p + len, left, top,
                            right, bottom, cr);
                } else {
                    throw new MetricsException("convertGroupInBox() unexpected record type");
                }
            }

            cr.endDrawingGroup();
            Log.indent(5, oldInd);
            if (p != lsave)
                throw new MetricsException("convertGroupInBox(): limit mismatch");
        } else {
            Log.logPrintf(logLevel(1), "!!! whoops %x/%x/%x\n", p, p + len, lim);
        }
    }

    /**
     * Reads a blip record (type 61447) at p, names its instance for the log, and counts formats
     * other than 2, 3, 5 and 6 in the shared counters unless in notes mode. For a data length of
     * exactly 36, the image is read from imageHandler's stream at the offset stored 28 bytes into
     * the data. Otherwise the image starts 36 bytes into this record's own data. It returns what
     * convertTo reports, or false when the blip's kind is 0.
     */
    final boolean loadBlip(SectorStream mainStream, int p,
            TextRun sp, PlaybackBuffer cr, boolean fHostMedia,
            boolean fStrip) {
        int type = readRecordType(mainStream, p);
        if (type != 61447)
            throw new MetricsException("Expected f007");
        int instance = (mainStream.readInt(p) >> 4) & 0xFFF;
        int len = mainStream.readInt(p + 4);
        String blipName;
        // The instance field is the blip type, and it stays in blipType after the call.
        blipType = instance;
        switch (blipType) {
        case 0:
            blipName = "loading error";
            break;
        case 1:
            blipName = "unknown";
            break;
        case 2:
            blipName = "EMF";
            break;
        case 3:
            blipName = "WMF";
            break;
        case 4:
            blipName = blipTypeNames[1];
            break;
        case 5:
            blipName = "JFIF/JPEG";
            break;
        case 6:
            blipName = "PNG/GIF";
            break;
        case 7:
            blipName = blipTypeNames[2];
            break;
        case 17:
            blipName = blipTypeNames[3];
            break;
        case 18:
            blipName = blipTypeNames[4];
            break;
        default:
            if (blipType < 32 && blipType < 255) {
                blipName = "illegal";
                break;
            }
            blipName = "client-defined";
            break;
        }
        Log.logPrintf(logLevel(1), "FSBE BLIP type=%s\n", blipName);
        if (!handler.isNotesMode() && blipType != 5 && blipType != 6
                && blipType != 3 && blipType != 2) {
            // Counter slots follow blipTypeNames: type 4 goes to slot 1, 7 to slot 2, 17 to slot 3
            // and 18 to slot 4. Every other counted type, 0 and 1 included, goes to slot 5.
            switch (blipType) {
            case 4:
                unsupportedFormatCounts[1]++;
                break;

            case 7:
                unsupportedFormatCounts[2]++;
                break;

            case 17:
                unsupportedFormatCounts[3]++;
                break;

            case 18:
                unsupportedFormatCounts[4]++;
                break;

            default:
                unsupportedFormatCounts[5]++;
                break;
            }
            Log.logPrintf(logLevel(1), "!!! Unsupported file format: %s\n",
                    blipName);
        }
        // pImg is the record's data start, and the stored reference sits 28 bytes into it.
        int pImg = p + 8;
        int blipRef_b = mainStream.readInt(pImg + 28);
        MetafileBlip image;
        if (len == 36) {
            SectorStream streamToUse = imageHandler.mainStream;
            image = new MetafileBlip(streamToUse, cr, blipRef_b);
        } else {
            SectorStream streamToUse = mainStream;
            image = new MetafileBlip(streamToUse, cr, pImg + 36);
        }
        return image.kind != 0 ? image.convertTo(sp, fHostMedia, fStrip) : false;
    }

    /**
     * Decodes a property table of ct entries in [p, lim) into sp. It first decides whether entries
     * are 8 or 6 bytes wide, then reads each entry's 14-bit id, two flag bits and 32-bit value.
     * Fill ids (384..447), line ids (448..511) and five 64-id blocks from 1344 go to helpers, and
     * the rest go to the switch below. Complex entries with a nonzero value have variable-length
     * data after the table, read by a second loop, and in phase one background shapes are then
     * saved to or restored from the handler.
     */
    final void parseProperties(SectorStream mainStream, int p,
            int ct, int lim, TextRun sp, boolean fShape1) {
        int oldInd = Log.indents[5];
        Log.indent(5, oldInd + 2);
        // First guess: 8-byte property entries (2-byte id padded to 4 bytes, 4-byte value)
        int i_fp1 = 0;
        int ctrComplex = 0;
        int totalComplexLen = 0;
        int p1_ppp = p;
        // The first loop runs at least once and stops after ct entries or once it has passed lim.
        // It sums the sizes of complex entries so the table length can be compared with 8 bytes
        // per entry.
        do {
            int id_p1 = mainStream.readUnsignedShort(p1_ppp);
            p1_ppp += 4;
            int size = mainStream.readInt(p1_ppp);
            if (((id_p1 >> 15) & 1) != 0 && size != 0) {
                ctrComplex++;
                totalComplexLen += size;
            }
            p1_ppp += 4;
        } while (++i_fp1 != ct && p1_ppp <= lim);
        // Example with ct 3 and no complex data: a 24-byte table gives 24 == 3 << 3, so 8-byte
        // entries. An 18-byte table leaves the first loop past lim after three 8-byte steps, so
        // fWideEntries is false.
        boolean fWideEntries = p1_ppp <= lim
                && lim - p - totalComplexLen == ct << 3;

        // Second guess: packed 6-byte property entries
        int totalComplexLen6 = 0;
        int ctrComplex6 = 0;
        int p_p2 = p;
        for (int i_fp2 = 0; i_fp2 < ct; i_fp2++) {
            int id_p2 = mainStream.readUnsignedShort(p_p2);
            p_p2 += 2;
            int size = mainStream.readInt(p_p2);
            if (((id_p2 >> 15) & 1) != 0 && size != 0) {
                ctrComplex6++;
                totalComplexLen6 += size;
            }
            p_p2 += 4;
        }

        // When both widths match the length exactly, 6-byte entries win. The complex count used to
        // size the arrays then comes from the pass for the chosen width.
        if (fWideEntries && lim - p - totalComplexLen6 == ct * 6)
            fWideEntries = false;
        if (!fWideEntries)
            ctrComplex = ctrComplex6;
        // The arrays are sized by the complex count of the chosen width and filled in entry order
        // by the main loop.
        int[] complexProps = new int[ctrComplex];
        int[] complexSize = new int[ctrComplex];
        int nComplex = 0;
        int propIndex = -1;
        boolean fMasterApplied = false;
        int pCur = p;
        // propIndex is incremented at the top, so setting it to -1 (property 769) restarts at
        // entry 0. With 8-byte entries, two padding bytes sit between the id and the value.
        while (true) {
            propIndex++;
            if (propIndex >= ct)
                break;
            int idRaw = mainStream.readUnsignedShort(pCur);
            int pVal = pCur + 2;
            if (fWideEntries)
                pVal += 2;
            // For idRaw 0xC104, id is 0x104 (260), fBid is 1 and fComplex is 1.
            int id = idRaw & 0x3fff;
            int fBid = (idRaw >> 14) & 1;
            int fComplex = (idRaw >> 15) & 1;
            int pProp = mainStream.readInt(pVal);
            pCur = pVal + 4;
            Log.logPrintf(logLevel(1), "Drawing property %d/0x%x(" + propertyName(id)
                    + ")/%x/%x", id, id, fBid, fComplex);
            Log.logPrintf(logLevel(1), " val=%x\n", pProp);
            // Property 447 is skipped only when all of these hold: fShape1, a ChartShapeHandler,
            // and a value of exactly 65536. Every other id in the fill range goes to
            // applyFillProperty.
            if (id >= 384 && id < 448) {
                if (id != 447
                        || !fShape1
                        || handler == null
                        || !(handler instanceof ChartShapeHandler)
                        || pProp != 65536)
                    applyFillProperty(sp, id - 384, 384, pProp);
            } else if (id >= 448 && id < 512) {
                applyLineProperty(sp, sp.paraProps.strokeStyle, id - 448,
                        448, pProp);
            } else if (id >= 1344 && id < 1664) {
                // Five blocks of 64 ids map to effect states A to E. For id 1355, idEff is 0,
                // idBlk is 1344 and applyLineProperty gets offset 11, which it handles as line
                // width 459. Because idBlk is never 448 here, these blocks leave the shape's line
                // colour reference alone.
                int idEff = (id - 1344) / 64;
                int idBlk = (idEff << 6) + 1344;
                switch (idEff) {
                case 0:
                    applyLineProperty(sp, sp.paraProps
                            .getEffectStateA(true), id
                            - idBlk, idBlk, pProp);
                    break;

                case 1:
                    applyLineProperty(sp, sp.paraProps
                            .getEffectStateB(true), id
                            - idBlk, idBlk, pProp);
                    break;

                case 2:
                    applyLineProperty(sp, sp.paraProps
                            .getEffectStateC(true), id
                            - idBlk, idBlk, pProp);
                    break;

                case 3:
                    applyLineProperty(sp, sp.paraProps
                            .getEffectStateD(true), id
                            - idBlk, idBlk, pProp);
                    break;

                case 4:
                    applyLineProperty(sp, sp.paraProps
                            .getEffectStateE(true), id
                            - idBlk, idBlk, pProp);
                    break;

                default:
                    break;
                }
            } else {
                switch (id) {
                case 4:
                    sp.paraProps.setRotation(pProp);
                    break;

                case 62:
                    sp.paraProps.flipV = pProp != 0;
                    break;

                case 63:
                    sp.paraProps.flipH = pProp != 0;
                    break;

                // These ids are accepted without effect here. Some of them, such as 197, 325, 326,
                // 337, 338, 341, 342, 343, 407, 896 and 899, still have their complex data read by
                // the second loop.
                case 115:
                case 127:
                case 138:
                case 191:
                case 197:
                case 261:
                case 262:
                case 325:
                case 326:
                case 337:
                case 338:
                case 341:
                case 342:
                case 343:
                case 344:
                case 383:
                case 407:
                case 772:
                case 895:
                case 896:
                case 899:
                case 904:
                case 1280:
                    break;

                case 128:
                    sp.textId = pProp;
                    break;

                case 129:
                    sp.paraProps.insetLeft = pProp;
                    break;

                case 130:
                    sp.paraProps.insetTop = pProp;
                    break;

                case 131:
                    sp.paraProps.insetRight = pProp;
                    break;

                case 132:
                    sp.paraProps.insetBottom = pProp;
                    break;

                case 133:
                    // Only the value 2 turns word wrap off.
                    sp.paraProps.wordWrap = pProp != 2;
                    break;

                case 135:
                    // Values 0 to 9 are copied unchanged, and any other value leaves textAlign as
                    // it was.
                    switch (pProp) {
                    case 0:
                        sp.paraProps.textAlign = 0;
                        break;
                    case 1:
                        sp.paraProps.textAlign = 1;
                        break;
                    case 2:
                        sp.paraProps.textAlign = 2;
                        break;
                    case 3:
                        sp.paraProps.textAlign = 3;
                        break;
                    case 4:
                        sp.paraProps.textAlign = 4;
                        break;
                    case 5:
                        sp.paraProps.textAlign = 5;
                        break;
                    case 6:
                        sp.paraProps.textAlign = 6;
                        break;
                    case 7:
                        sp.paraProps.textAlign = 7;
                        break;
                    case 8:
                        sp.paraProps.textAlign = 8;
                        break;
                    case 9:
                        sp.paraProps.textAlign = 9;
                        break;
                    default:
                        break;
                    }
                    break;

                // Values 3 and 5 are folded into 1 before being stored.
                case 136:
                    if (pProp == 3 || pProp == 5)
                        pProp = 1;
                    sp.paraProps.textAnchorMode = pProp;
                    break;

                case 137:
                    sp.paraProps.quarterTurns = pProp;
                    break;

                // Creates an empty text block. Cases 194, 195 and 255 and the complex reads for
                // 197 write into it, so they rely on textFrame existing, either from this entry or
                // from earlier.
                case 192:
                    sp.paraProps.textFrame = new TextBlock("");
                    break;

                case 194:
                    sp.paraProps.textFrame.alignment = pProp;
                    break;

                case 195:
                    // Integer division, so 2359296 becomes 72 and any value below 32768 becomes 0.
                    sp.paraProps.textFrame.fontSize = pProp / 32768;
                    break;

                // Each of the 16 flags applies only when both its value bit i and its mask bit i +
                // 16 are set; for 0x00200020 only i = 5 qualifies, and bold is set. Only some
                // flags change the text frame and the rest are only logged, numbered i + 240.
                case 255: {
                    int bit = 1;
                    int ppp = 65536;
                    for (int i_fp4 = 0; i_fp4 < 16; i_fp4++) {
                        if ((pProp & bit) != 0 && (pProp & ppp) != 0) {
                            String booleanName = "";
                            switch (i_fp4) {
                            case 0:
                                booleanName = "gtextFStrikethrough";
                                break;
                            case 1:
                                booleanName = "gtextFSmallcaps";
                                break;
                            case 2:
                                booleanName = "gtextFShadow";
                                break;
                            case 3:
                                booleanName = "gtextFUnderline";
                                break;
                            case 4:
                                booleanName = "gtextFItalic";
                                sp.paraProps.textFrame.italic = true;
                                break;
                            case 5:
                                booleanName = "gtextFBold";
                                sp.paraProps.textFrame.bold = true;
                                break;
                            case 6:
                                booleanName = "gtextFDxMeasure";
                                break;
                            case 7:
                                booleanName = "gtextFNormalize";
                                sp.paraProps.textFrame.hollow = true;
                                break;
                            case 8:
                                booleanName = "gtextFBestFit";
                                break;
                            case 9:
                                booleanName = "gtextFShrinkFit";
                                sp.paraProps.textFrame.underlined = true;
                                break;
                            case 10:
                                booleanName = "gtextFStretch";
                                sp.paraProps.textFrame.outlined = true;
                                break;
                            case 11:
                                booleanName = "gtextFTight";
                                break;
                            case 12:
                                booleanName = "gtextFKern";
                                break;
                            case 13:
                                booleanName = "gtextFVertical";
                                sp.paraProps.textFrame.vertical = true;
                                break;
                            case 14:
                                booleanName = "fGtext";
                                break;
                            case 15:
                                booleanName = "gtextFReverseRows";
                                break;
                            default:
                                break;
                            }
                            Log.logPrintf(logLevel(1), "Drawing boolean property %d " + booleanName + "\n", i_fp4 + 240);
                        }
                        bit <<= 1;
                        ppp <<= 1;
                    }
                    break;
                }

                case 256:
                    // Each corner value packs two 16-bit halves, with the low half going to Y and
                    // the high half to X, so 0x00030002 gives X 3 and Y 2.
                    sp.paraProps.cornerY1.setY(pProp & 0xFFFF);
                    sp.paraProps.cornerY1.setX((pProp >> 16) & 0xFFFF);
                    break;

                case 257:
                    sp.paraProps.cornerY2.setY(pProp & 0xFFFF);
                    sp.paraProps.cornerY2.setX((pProp >> 16) & 0xFFFF);
                    break;

                case 258:
                    sp.paraProps.cornerX1.setY(pProp & 0xFFFF);
                    sp.paraProps.cornerX1.setX((pProp >> 16) & 0xFFFF);
                    break;

                case 259:
                    sp.paraProps.cornerX2.setY(pProp & 0xFFFF);
                    sp.paraProps.cornerX2.setX((pProp >> 16) & 0xFFFF);
                    break;

                case 260:
                    // Blip number used by convertShape, where 0 is skipped and negative values
                    // bypass the blip step.
                    sp.startIndex = pProp;
                    Log.logPrintf(logLevel(1), "Setting blipnum to %d\n", pProp);
                    break;

                case 263:
                    // Colour, contrast, brightness and the picture boolean bits all go to the
                    // border object.
                    sp.paraProps.border.setColor(pProp);
                    break;

                case 264:
                    sp.paraProps.border.setContrastRaw(pProp);
                    break;

                case 265:
                    sp.paraProps.border.setBrightnessRaw(pProp);
                    break;

                case 266:
                    // Counted in slot 0 of the shared counters unless in notes mode.
                    if (!handler.isNotesMode())
                        unsupportedFormatCounts[0]++;
                    break;

                // 0x20002 needs both bit 1 and bit 17, so a value bit without its mask bit has no
                // effect; 0x40004 likewise needs bits 2 and 18.
                case 319:
                    if ((pProp & 0x20002) == 0x20002)
                        sp.paraProps.border.setThreshold(true);
                    if ((pProp & 0x40004) == 0x40004)
                        sp.paraProps.border.setGrayscale(true);
                    break;

                case 320:
                    // For 320 to 323, the margin or edge is always stored in geometry, and it also
                    // becomes the bound on that side while that bound is still 0.
                    sp.paraProps.geometry.leftMargin = pProp;
                    if (sp.paraProps.getBoundLeft(0) == 0)
                        sp.paraProps.setBoundLeft(pProp);
                    break;

                case 321:
                    sp.paraProps.geometry.topMargin = pProp;
                    if (sp.paraProps.getBoundTop(0) == 0)
                        sp.paraProps.setBoundTop(pProp);
                    break;

                case 322:
                    sp.paraProps.geometry.rightEdge = pProp;
                    if (sp.paraProps.getBoundRight(0) == 0)
                        sp.paraProps.setBoundRight(pProp);
                    break;

                case 323:
                    sp.paraProps.geometry.bottomEdge = pProp;
                    if (sp.paraProps.getBoundBottom(0) == 0)
                        sp.paraProps.setBoundBottom(pProp);
                    break;

                case 324:
                    sp.paraProps.geometry.kind = (byte) pProp;
                    break;

                case 327:
                    sp.paraProps.geometry.guideSlot1 = pProp;
                    break;

                case 328:
                    sp.paraProps.geometry.guideSlot2 = pProp;
                    break;

                case 329:
                    sp.paraProps.geometry.guideSlot3 = pProp;
                    break;

                case 330:
                    sp.paraProps.geometry.guideSlot4 = pProp;
                    break;

                case 331:
                    sp.paraProps.geometry.guideSlot5 = pProp;
                    break;

                case 332:
                    sp.paraProps.geometry.guideSlot6 = pProp;
                    break;

                case 333:
                    sp.paraProps.geometry.guideSlot7 = pProp;
                    break;

                case 334:
                    sp.paraProps.geometry.guideSlot8 = pProp;
                    break;

                case 335:
                    sp.paraProps.geometry.guideSlot9 = pProp;
                    break;

                case 336:
                    sp.paraProps.geometry.guideSlot10 = pProp;
                    break;

                case 339:
                    sp.paraProps.geometry.formatVersionX = pProp;
                    break;

                case 340:
                    sp.paraProps.geometry.formatVersionY = pProp;
                    break;

                case 512:
                    sp.paraProps.ensureAnimationState(true).shadowType = pProp;
                    break;

                case 513:
                    // Colour-valued entries here, as in the fill and line helpers, also make the
                    // handler the shape's indexMapper.
                    sp.paraProps.ensureAnimationState(true).shadowColor = pProp;
                    sp.paraProps.indexMapper = handler;
                    break;

                case 514:
                    sp.paraProps.ensureAnimationState(true).highlightColor = pProp;
                    sp.paraProps.indexMapper = handler;
                    break;

                case 516:
                    sp.paraProps.ensureAnimationState(true).opacity = pProp;
                    break;

                case 517:
                    sp.paraProps.ensureAnimationState(true).offsetX = pProp;
                    sp.paraProps.ensureAnimationState(true).offsetWithShape = true;
                    break;

                case 518:
                    sp.paraProps.ensureAnimationState(true).offsetY = pProp;
                    sp.paraProps.ensureAnimationState(true).offsetWithShape = true;
                    break;

                case 519:
                    sp.paraProps.ensureAnimationState(true).skewOffsetX = pProp;
                    break;

                case 520:
                    sp.paraProps.ensureAnimationState(true).skewOffsetY = pProp;
                    break;

                case 521:
                    // This and the other /65536.0 cases turn the value into a double, so 32768
                    // gives 0.5 and 65536 gives 1.0.
                    sp.paraProps.ensureAnimationState(true).scaleX = pProp / 65536.0;
                    break;

                case 522:
                    sp.paraProps.ensureAnimationState(true).skewX = pProp / 65536.0;
                    break;

                case 523:
                    sp.paraProps.ensureAnimationState(true).skewY = pProp / 65536.0;
                    break;

                case 524:
                    sp.paraProps.ensureAnimationState(true).scaleY = pProp / 65536.0;
                    break;

                case 525:
                    sp.paraProps.ensureAnimationState(true).hasXTilt = pProp / 65536.0;
                    break;

                case 526:
                    sp.paraProps.ensureAnimationState(true).hasYTilt = pProp / 65536.0;
                    break;

                case 528:
                    sp.paraProps.ensureAnimationState(true).originX = pProp / 65536.0;
                    break;

                case 529:
                    sp.paraProps.ensureAnimationState(true).originY = pProp / 65536.0;
                    break;

                case 575:
                    // enabled is true only when both bit 1 and bit 17 are set; any other value
                    // turns it off.
                    sp.paraProps.ensureAnimationState(true).enabled = (pProp & 0x20002) == 0x20002;
                    break;

                case 644:
                    sp.paraProps.ensureAnimationState(true).extrudeForward = pProp;
                    break;

                case 645:
                    sp.paraProps.ensureAnimationState(true).depth = pProp;
                    break;

                case 647:
                    sp.paraProps.ensureAnimationState(true).sideColor = pProp;
                    sp.paraProps.ensureAnimationState(true).useSourceColor = true;
                    break;

                case 703:
                    // visible needs bits 3 and 19 plus a closed fill or a shown stroke, so fill
                    // and line booleans earlier in the table or from a master affect it. The other
                    // two flags follow the same value-plus-mask rule.
                    if ((sp.paraProps.fillState.isClosed() || !sp.paraProps.strokeStyle.hidden)
                            && (pProp & 0x80008) == 0x80008)
                        sp.paraProps.ensureAnimationState(true).visible = true;
                    if ((pProp & 0x40004) == 0x40004)
                        sp.paraProps.ensureAnimationState(true).useSourceColor = false;
                    if ((pProp & 0x20002) == 0x20002)
                        sp.paraProps.ensureAnimationState(true).threeDFlagB = true;
                    break;

                case 704:
                    sp.paraProps.ensureAnimationState(true).rotationY = pProp;
                    break;

                case 705:
                    sp.paraProps.ensureAnimationState(true).rotationX = pProp;
                    break;

                case 713:
                    sp.paraProps.ensureAnimationState(true).mode = pProp;
                    break;

                case 715:
                    sp.paraProps.ensureAnimationState(true).shiftX = pProp;
                    break;

                case 716:
                    sp.paraProps.ensureAnimationState(true).shiftY = pProp;
                    break;

                case 718:
                    sp.paraProps.ensureAnimationState(true).scaleFactorX = pProp / 65536.0;
                    break;

                case 719:
                    sp.paraProps.ensureAnimationState(true).scaleFactorY = pProp / 65536.0;
                    break;

                case 720:
                    sp.paraProps.ensureAnimationState(true).skewAngle = pProp;
                    break;

                case 721:
                    sp.paraProps.ensureAnimationState(true).skewAmount = pProp;
                    break;

                case 722:
                    sp.paraProps.ensureAnimationState(true).blurRadius = pProp;
                    break;

                case 723:
                    sp.paraProps.ensureAnimationState(true).lightDirX = pProp;
                    break;

                case 724:
                    sp.paraProps.ensureAnimationState(true).lightDirY = pProp;
                    break;

                case 726:
                    sp.paraProps.ensureAnimationState(true).shadowAngleX = pProp;
                    break;

                case 727:
                    sp.paraProps.ensureAnimationState(true).shadowAngleY = pProp;
                    break;

                case 728:
                    sp.paraProps.ensureAnimationState(true).shadowDepth = pProp;
                    break;

                case 730:
                    sp.paraProps.ensureAnimationState(true).shadowSize = pProp;
                    break;

                case 767:
                    // threeDStyle is turned off only when mask bit 18 is set and value bit 2 is
                    // clear; 0x40004 or 0 change nothing.
                    if ((pProp & 0x40004) == 0x40000)
                        sp.paraProps.ensureAnimationState(true).threeDStyle = false;
                    break;

                case 769:
                    // master shape: copy its properties, then parse this shape's properties again
                    if (!fMasterApplied) {
                        sp.layoutCopy = handler.getLayoutFor(pProp);
                        if (sp.layoutCopy != null) {
                            int st_P = sp.paraProps.shapeType;
                            int sfP = sp.paraProps.styleFlags;
                            if (sp.layoutCopy.enabled) {
                                sp.paraProps = sp.layoutCopy.copy();
                                Log.logPrintf(2, "Restart parsing actual properties into master props id=%x.\n", pProp);
                            } else {
                                sp.paraProps.textAlign = sp.layoutCopy.textAlign;
                                sp.paraProps.fillState.enabled = sp.layoutCopy.fillState.enabled;
                                Log.logPrintf(2,
                                        "Restart parsing actual properties after taking some master props id=%x.\n",
                                        pProp);
                            }
                            sp.paraProps.shapeType = st_P;
                            sp.paraProps.styleFlags = sfP;
                            propIndex = -1;
                            nComplex = 0;
                            fMasterApplied = true;
                            pCur = p;
                            // continue skips the complex capture for this entry; the restarted
                            // pass captures every entry again.
                            continue;
                        }
                        Log.logPrintf(2, "No master shape id=0x%X\n", pProp);
                    }
                    break;

                case 771:
                    sp.paraProps.layoutFlags = pProp;
                    break;

                case 831:
                    // shadowPass needs bits 0 and 16. The flips change only when their mask bit
                    // (22 or 23) is set, and then take value bits 6 and 7.
                    sp.paraProps.shadowPass = (pProp & 0x10001) == 0x10001;
                    if ((pProp & 0x400040) == 0x400040)
                        sp.paraProps.flipV = (pProp >> 6 & 1) == 1;
                    if ((pProp & 0x800080) == 0x800080)
                        sp.paraProps.flipH = (pProp >> 7 & 1) == 1;
                    break;

                case 900:
                    // Integer division by 635, so 12700 becomes 20 and values under 635 become 0.
                    sp.paraProps.defaultWidth = pProp / 635;
                    break;

                case 901:
                    sp.paraProps.extraOffset = pProp / 635;
                    break;

                case 902:
                    sp.paraProps.defaultHeight = pProp / 635;
                    break;

                case 903:
                    sp.paraProps.flags = pProp / 635;
                    break;

                case 911:
                    sp.paraProps.spacing = pProp;
                    break;

                case 912:
                    sp.paraProps.anchorX = pProp;
                    break;

                case 913:
                    sp.paraProps.marginX = pProp;
                    break;

                case 914:
                    sp.paraProps.anchorY = pProp;
                    break;

                case 938:
                    sp.paraProps.marginY = pProp;
                    break;

                case 959:
                    // Ids 959 and 1343 OR their value into what is stored, so repeated entries or
                    // a master copy add bits and never clear them.
                    sp.paraProps.lineIndex = sp.paraProps.lineIndex | pProp;
                    break;

                case 1343:
                    sp.paraProps.pathIndex = sp.paraProps.pathIndex | pProp;
                    break;

                default:
                    Log.logPrintf(logLevel(1), "!!! Unimplemented drawing property %d(" + propertyName(id) + ") %x/%x val=%x\n", id,
                            fBid, fComplex, pProp);
                    break;
                }
            }
            // Only complex entries with a nonzero size are queued; ids and sizes go in entry
            // order, and the second loop reads the data in that same order.
            if (fComplex != 0 && pProp != 0) {
                complexProps[nComplex] = id;
                complexSize[nComplex] = pProp;
                nComplex++;
            }
        }

        // complex property data follows the fixed-size entries
        for (int ctrlii = 0; ctrlii < nComplex; ctrlii++) {
            // The second loop reads complex data from where the table ended. Reaching lim before
            // every queued entry is read logs and returns, which also skips the background
            // handling below.
            if (pCur >= lim) {
                Log.logPrintf(logLevel(1), "Woops, over the record limit!\n");
                Log.indent(5, oldInd);
                return;
            }
            switch (complexProps[ctrlii]) {
            case 192:
                // Text, font name and shape name are UTF-16 strings bounded by the entry's size,
                // and after the switch pCur moves on by that size.
                sp.paraProps.textFrame.text = mainStream
                        .readUtf16BoundedString(pCur, complexSize[ctrlii]);
                Log.logPrintf(logLevel(1), "Reading wordart text '%s'\n", sp.paraProps.textFrame.text);
                break;

            case 197:
                sp.paraProps.textFrame.fontName = mainStream
                        .readUtf16BoundedString(pCur, complexSize[ctrlii]);
                break;

            case 325: {
                // The arrays read by 325, 326, 337, 338, 341, 342, 343, 407 and 899 share one
                // layout: an element count at pCur, an element size 4 bytes later, and elements
                // from 6 bytes after pCur. An unexpected element size zeroes the matching count
                // and skips count × size + 2 bytes after the size field. These cases continue
                // instead of breaking because pCur is already past the data.
                int n_p5 = mainStream.readUnsignedShort(pCur);
                pCur += 4;
                int cbItem_p5 = mainStream.readUnsignedShort(pCur);
                // Sizes 4 and 65520 are read as pairs of 16-bit values and size 8 as pairs of
                // 32-bit values, with n points giving 2n values. For example, n 3 with size 4
                // reads 6 unsigned shorts, 12 bytes after the 6-byte header.
                if (cbItem_p5 != 65520 && cbItem_p5 != 4) {
                    if (cbItem_p5 == 8) {
                        pCur += 2;
                        int nValues = n_p5 << 1;
                        Log.logPrintf(logLevel(1), "Reading %d path X,Y data int with guides\n", nValues);
                        sp.paraProps.geometry.valueCount = nValues;
                        sp.paraProps.geometry.values = new int[nValues];
                        for (int i_fi = 0; i_fi < nValues; i_fi++) {
                            int cInt_p5 = mainStream.readInt(pCur);
                            // Values from Integer.MIN_VALUE up to MIN_VALUE + 127 keep their low 7
                            // bits plus 0x8000000, so 0x80000005 becomes 0x8000005; the log marks
                            // them with '@' instead of a space.
                            boolean bigPoint = cInt_p5 >= 0x80000000
                                    && cInt_p5 < 0x80000080;
                            if (bigPoint)
                                sp.paraProps.geometry.values[i_fi] = cInt_p5 & 0x7f;
                            else
                                sp.paraProps.geometry.values[i_fi] = cInt_p5;
                            Log.logPrintf(logLevel(1), " %c%d", bigPoint ? 64 : 32, sp.paraProps.geometry.values[i_fi]);
                            if (bigPoint)
                                sp.paraProps.geometry.values[i_fi] += 0x8000000;
                            pCur += 4;
                        }
                        Log.logPrintf(logLevel(1), "\n");
                        continue;
                    }
                    Log.logPrintf(logLevel(1), "Unrecognized PathParams size=%d\n", cbItem_p5);
                    sp.paraProps.geometry.valueCount = 0;
                    pCur += n_p5 * cbItem_p5 + 2;
                    continue;
                }
                pCur += 2;
                int nValues = n_p5 << 1;
                Log.logPrintf(logLevel(1), "Reading %d path X,Y data short\n", nValues);
                sp.paraProps.geometry.valueCount = nValues;
                sp.paraProps.geometry.values = new int[nValues];
                for (int i_fi = 0; i_fi < nValues; i_fi++) {
                    sp.paraProps.geometry.values[i_fi] = mainStream
                            .readUnsignedShort(pCur);
                    Log.logPrintf(logLevel(1), " %d", sp.paraProps.geometry.values[i_fi]);
                    pCur += 2;
                }
                Log.logPrintf(logLevel(1), "\n");
                continue;
            }

            case 326: {
                GuideLayout geo = sp.paraProps.geometry;
                int geo_n = mainStream.readUnsignedShort(pCur);
                geo.stopCount = geo_n;
                int pItem = pCur + 4;
                // Only 2-byte path command elements are accepted.
                int pr_cbItem = mainStream.readUnsignedShort(pItem);
                if (pr_cbItem != 2) {
                    Log.logPrintf(logLevel(1), "Unrecognized PathCommands size=%d\n", pr_cbItem);
                    sp.paraProps.geometry.stopCount = 0;
                    pCur = pr_cbItem * geo_n + 2 + pItem;
                    continue;
                }
                Log.logPrintf(logLevel(1), "Reading %d path commands/steps\n", geo_n);
                pCur = pItem + 2;
                sp.paraProps.geometry.lowShorts = new short[geo_n];
                sp.paraProps.geometry.highShorts = new short[geo_n];
                for (int i_fi = 0; i_fi < geo_n; i_fi++) {
                    int w_fi = mainStream.readUnsignedShort(pCur);
                    // Each word holds a 3-bit kind and a 13-bit argument. Kind 5 becomes command
                    // 20 plus bits 8..12 of the argument, with a count from the argument's low 6
                    // bits, divided by 4 for commands 23 to 26; word 0xA308 gives command 23 with
                    // count 8 / 4 = 2. Any other kind is stored with its 13-bit argument
                    // unchanged.
                    short grad = (short) (w_fi >> 13 & 7);
                    short cmd = (short) (w_fi & 0x1fff);
                    pCur += 2;
                    if (grad == 5) {
                        short[] lows = sp.paraProps.geometry.lowShorts;
                        short op = (short) ((cmd >> 8 & 0x1f) + 20);
                        lows[i_fi] = op;
                        sp.paraProps.geometry.highShorts[i_fi] = (short) (cmd & 0x3f);
                        if (op == 23 || op == 24 || op == 25 || op == 26)
                            sp.paraProps.geometry.highShorts[i_fi] /= 4;
                    } else {
                        sp.paraProps.geometry.lowShorts[i_fi] = grad;
                        sp.paraProps.geometry.highShorts[i_fi] = cmd;
                    }
                    Log.logPrintf(logLevel(1), "%s", pathCommandName(sp.paraProps.geometry.lowShorts[i_fi]));
                    Log.logPrintf(logLevel(1), "%d ", sp.paraProps.geometry.highShorts[i_fi]);
                }
                Log.logPrintf(logLevel(1), "\n");
                continue;
            }

            case 337:
            case 338:
            case 341: {
                int n = mainStream.readUnsignedShort(pCur);
                pCur += 4;
                // These arrays are skipped: 6 header bytes plus count times element size.
                pCur += n * mainStream.readUnsignedShort(pCur) + 2;
                continue;
            }

            case 342: {
                GuideLayout geo = sp.paraProps.geometry;
                int n_p3 = mainStream.readUnsignedShort(pCur);
                geo.guideCount = n_p3;
                int pItem = pCur + 4;
                // Only 8-byte guides are accepted; any other size clears guideCount.
                int cbItem_p3 = mainStream.readUnsignedShort(pItem);
                if (cbItem_p3 != 8) {
                    Log.logPrintf(logLevel(1), "Unrecognized Guides size=%d\n", cbItem_p3);
                    sp.paraProps.geometry.guideCount = 0;
                    pCur = cbItem_p3 * n_p3 + 2 + pItem;
                    continue;
                }
                Log.logPrintf(logLevel(1), "Reading %d guides\n", n_p3);
                pCur = pItem + 2;
                sp.paraProps.geometry.guideOps = new int[n_p3];
                sp.paraProps.geometry.guideArg1 = new int[n_p3];
                sp.paraProps.geometry.guideArg2 = new int[n_p3];
                sp.paraProps.geometry.guideArg3 = new int[n_p3];
                sp.paraProps.geometry.guideResults = new double[n_p3];
                for (int i_fi = 0; i_fi < n_p3; i_fi++) {
                    int oper_f = mainStream.readUnsignedShort(pCur);
                    boolean a1_f = false;
                    boolean a2_f = false;
                    boolean a3_f = false;
                    int a1_f_b = 32;
                    int a2_f_b = 32;
                    int a3_f_b = 32;
                    // Each guide is an operator word and three argument words. Bits 13, 14 and 15
                    // of the operator flag arguments 1 to 3 and add 0x10000000, 0x20000000 and
                    // 0x40000000 to the stored operator, whose base value is its low 10 bits. A
                    // flagged argument with bit 10 set keeps only its low 10 bits, so operator
                    // 0x2001 with argument 1 of 0x0402 stores 0x10000001 and 2.
                    sp.paraProps.geometry.guideOps[i_fi] = oper_f & 0x3ff;
                    if ((oper_f & 0x2000) != 0) {
                        a1_f_b = 35;
                        a1_f = true;
                        sp.paraProps.geometry.guideOps[i_fi] += 0x10000000;
                    }
                    if ((oper_f & 0x4000) != 0) {
                        a2_f_b = 35;
                        a2_f = true;
                        sp.paraProps.geometry.guideOps[i_fi] += 0x20000000;
                    }
                    if ((oper_f & 0x8000) != 0) {
                        a3_f_b = 35;
                        a3_f = true;
                        sp.paraProps.geometry.guideOps[i_fi] += 0x40000000;
                    }
                    int pArg = pCur + 2;
                    int gd_f = mainStream.readUnsignedShort(pArg);
                    sp.paraProps.geometry.guideArg1[i_fi] = gd_f;
                    if (a1_f && (gd_f & 0x400) != 0) {
                        a1_f_b = 64;
                        sp.paraProps.geometry.guideArg1[i_fi] = gd_f & 0x3ff;
                    }
                    pArg += 2;
                    gd_f = mainStream.readUnsignedShort(pArg);
                    sp.paraProps.geometry.guideArg2[i_fi] = gd_f;
                    if (a2_f && (gd_f & 0x400) != 0) {
                        a2_f_b = 64;
                        sp.paraProps.geometry.guideArg2[i_fi] = gd_f & 0x3ff;
                    }
                    pArg += 2;
                    gd_f = mainStream.readUnsignedShort(pArg);
                    sp.paraProps.geometry.guideArg3[i_fi] = gd_f;
                    if (a3_f && (gd_f & 0x400) != 0) {
                        a3_f_b = 64;
                        sp.paraProps.geometry.guideArg3[i_fi] = gd_f & 0x3ff;
                    }
                    pCur = pArg + 2;
                    Log.logPrintf(logLevel(1), "guide%d: ", i_fi);
                    // formulaName uses only the low 9 bits of the operator, while the stored
                    // operator keeps 10.
                    Log.logPrintf(logLevel(1), "%s ", formulaName(oper_f & 0x1ff));
                    Log.logPrintf(logLevel(1), "%c%d ", a1_f_b, sp.paraProps.geometry.guideArg1[i_fi]);
                    Log.logPrintf(logLevel(1), "%c%d %c%d\n", a2_f_b, sp.paraProps.geometry.guideArg2[i_fi], a3_f_b, sp.paraProps.geometry.guideArg3[i_fi]);
                }
                continue;
            }

            case 343: {
                int n_p5 = mainStream.readUnsignedShort(pCur);
                pCur += 4;
                int cbItem_p5 = mainStream.readUnsignedShort(pCur);
                if (cbItem_p5 != 16) {
                    Log.logPrintf(logLevel(1), "Unrecognized Inscribe size=%d\n", cbItem_p5);
                    sp.paraProps.geometry.pointCount = 0;
                    pCur += n_p5 * cbItem_p5 + 2;
                    continue;
                }
                pCur += 2;
                Log.logPrintf(logLevel(1), "Reading %d text boxes\n", n_p5);
                // Each 16-byte item holds two points, so n items give 2n points of 8 bytes. X and
                // Y each get the same range rule as 325.
                n_p5 <<= 1;
                sp.paraProps.geometry.pointCount = n_p5;
                sp.paraProps.geometry.pointX = new int[n_p5];
                sp.paraProps.geometry.pointY = new int[n_p5];
                for (int i_fi = 0; i_fi < n_p5; i_fi++) {
                    int cInt_p5 = mainStream.readInt(pCur);
                    boolean bigPoint = cInt_p5 >= 0x80000000
                            && cInt_p5 < 0x80000080;
                    if (bigPoint)
                        sp.paraProps.geometry.pointX[i_fi] = cInt_p5 & 0x7f;
                    else
                        sp.paraProps.geometry.pointX[i_fi] = cInt_p5;
                    Log.logPrintf(logLevel(1), " (%c%d,", bigPoint ? 64 : 32, sp.paraProps.geometry.pointX[i_fi]);
                    if (bigPoint)
                        sp.paraProps.geometry.pointX[i_fi] += 0x8000000;
                    int pY = pCur + 4;
                    int cInt_p5_2 = mainStream.readInt(pY);
                    boolean bigPointY = cInt_p5_2 >= 0x80000000
                            && cInt_p5_2 < 0x80000080;
                    if (bigPointY)
                        sp.paraProps.geometry.pointY[i_fi] = cInt_p5_2 & 0x7f;
                    else
                        sp.paraProps.geometry.pointY[i_fi] = cInt_p5_2;
                    Log.logPrintf(logLevel(1), " %c%d)\n", bigPointY ? 64 : 32, sp.paraProps.geometry.pointY[i_fi]);
                    if (bigPointY)
                        sp.paraProps.geometry.pointY[i_fi] += 0x8000000;
                    pCur = pY + 4;
                }
                continue;
            }

            case 390:
                Log.logPrintf(logLevel(1), "fill data size=%d \n", complexSize[ctrlii]);
                // Fill data is copied byte by byte into sp.data; a negative size, or one larger
                // than what is left before lim, stops parsing here.
                if (complexSize[ctrlii] < 0 || complexSize[ctrlii] > lim - pCur) {
                    Log.logPrintf(logLevel(1), "Woops, over the record limit!\n");
                    Log.indent(5, oldInd);
                    return;
                }
                sp.data = new byte[complexSize[ctrlii]];
                for (int i_fi = 0; i_fi < complexSize[ctrlii]; i_fi++) {
                    sp.data[i_fi] = (byte) mainStream.readByte(pCur);
                    pCur++;
                }
                continue;

            case 391:
                Log.logPrintf(logLevel(1), "fillBlipName_complex=\"%s\"\n",
                        mainStream.readUtf16BoundedString(pCur,
                                complexSize[ctrlii]));
                break;

            case 407: {
                ShadingFill fill = sp.paraProps.fillState;
                int n_i_fi = mainStream.readUnsignedShort(pCur);
                // Each stop is a colour int followed by a position int.
                fill.stopCount = n_i_fi;
                int pItem = pCur + 4;
                int cbItem_i_fi = mainStream.readUnsignedShort(pItem);
                // Only 8-byte stops are read; any other size clears stopCount and skips the array.
                if (cbItem_i_fi != 8) {
                    Log.logPrintf(logLevel(1), "Unrecognized fillColor size=%d\n", cbItem_i_fi);
                    sp.paraProps.fillState.stopCount = 0;
                    pCur = cbItem_i_fi * n_i_fi + 2 + pItem;
                    continue;
                }
                Log.logPrintf(logLevel(1), "Reading %d fill colors and positions\n", n_i_fi);
                pCur = pItem + 2;
                sp.paraProps.fillState.stopColors = new int[n_i_fi];
                sp.paraProps.fillState.stopOffsets = new int[n_i_fi];
                for (int i_i_fi = 0; i_i_fi < n_i_fi; i_i_fi++) {
                    sp.paraProps.fillState.stopColors[i_i_fi] = mainStream.readInt(pCur);
                    sp.paraProps.fillState.stopOffsets[i_i_fi] = mainStream
                            .readInt(pCur + 4);
                    pCur += 8;
                }
                continue;
            }

            case 896:
                sp.paraProps.geometry.name = mainStream
                        .readUtf16BoundedString(pCur, complexSize[ctrlii]);
                Log.logPrintf(logLevel(1), "Reading shape name '%s'\n",
                        sp.paraProps.geometry.name);
                break;

            case 899: {
                DrawShape shape = sp.paraProps;
                int n_fi = mainStream.readUnsignedShort(pCur);
                shape.styleIndex = n_fi;
                int pItem = pCur + 4;
                int cbItem_fi = mainStream.readUnsignedShort(pItem);
                // Wrap vertices are 8-byte X and Y int pairs, with styleIndex holding the count; a
                // wrong size clears it and skips the array.
                if (cbItem_fi != 8) {
                    Log.logPrintf(logLevel(1), "Unrecognized wrap size=%d\n", cbItem_fi);
                    sp.paraProps.styleIndex = 0;
                    pCur = cbItem_fi * n_fi + 2 + pItem;
                    continue;
                }
                Log.logPrintf(logLevel(1), "Reading %d wrap point X/Y\n", n_fi);
                pCur = pItem + 2;
                sp.paraProps.auxIntsA = new int[n_fi];
                sp.paraProps.auxIntsB = new int[n_fi];
                for (int i_fi = 0; i_fi < n_fi; i_fi++) {
                    int x = sp.paraProps.auxIntsA[i_fi] = mainStream.readInt(pCur);
                    int y = sp.paraProps.auxIntsB[i_fi] = mainStream.readInt(pCur + 4);
                    Log.logPrintf(logLevel(1), "(%d,%d) ", x, y);
                    pCur += 8;
                }
                Log.logPrintf(logLevel(1), "\n");
                continue;
            }

            default:
                break;
            }
            // Entries that break, such as the strings, 391 and unhandled ids, move on by their
            // stored size.
            pCur += complexSize[ctrlii];
        }

        // background shapes are saved for, or restored from, the handler
        if (PhaseState.isPhaseOne() && sp.paraProps.shadowPass) {
            // Only in phase one. In placeholder context the background is stored only in notes
            // mode; otherwise it is stored when the handler does not accept the shape and title
            // mode is off. The stored layout gets the blip number as its shapeId.
            if (handler.isPlaceholder()) {
                if (handler.isNotesMode()) {
                    Log.logPrintf(2, "Saving master BG.\n");
                    sp.paraProps.shapeId = sp.startIndex;
                    handler.storeLayout(sp.paraProps);
                }
            } else if (!handler.acceptsShape(sp)
                    && !handler.isTitleMode()) {
                Log.logPrintf(2, "Saving slide BG.\n");
                sp.paraProps.shapeId = sp.startIndex;
                handler.storeLayout(sp.paraProps);
            }
            // An accepted background in title mode, or without master data, takes the handler's
            // stored layout instead and gets its blip number back from shapeId. This shape's own
            // fill boolean bits are merged over the stored fill index through applyFlags, with an
            // unset (-1) stored index treated as 0.
            if (handler.acceptsShape(sp)
                    && (handler.isTitleMode() || !handler.hasMasterData())) {
                int fillIndex = sp.paraProps.fillState.index;
                sp.paraProps = handler.getLayout();
                sp.startIndex = sp.paraProps.shapeId;
                if (sp.paraProps.fillState.index == -1)
                    sp.paraProps.fillState.index = 0;
                if (fillIndex != -1)
                    sp.paraProps.fillState.index = applyFlags(sp
                            .paraProps.fillState.index, fillIndex);
                if (handler.isPlaceholder())
                    Log.logPrintf(2, "Restoring master BG.\n");
                else
                    Log.logPrintf(2, "Restoring slide BG.\n");
            }
        }
        Log.indent(5, oldInd);
        // A mismatch between where parsing ended and lim is only logged.
        if (pCur != lim)
            Log.logPrintf(logLevel(1), "Hmmm p=%d but lim=%d\n", pCur, lim);
    }

    /**
     * Applies one fill property, where id_l is the id minus 384 and is added back for the switch.
     * Cases 390, 407 and 447 depend on values set earlier in the same table or taken from a
     * master: the fill type in startColor, pictureFlags and layoutCopy.
     */
    private void applyFillProperty(TextRun sp2, int id_l,
            int wid, int pProp_l) {
        DrawShape shape = sp2.paraProps;
        ShadingFill fill = shape.fillState;
        switch (id_l + 384) {
        case 384:
            fill.startColor = pProp_l;
            break;

        case 385:
            shape.fillColorRef = pProp_l;
            fill.endColor = pProp_l;
            shape.indexMapper = handler;
            break;

        case 386:
            fill.startOpacity = pProp_l;
            break;

        case 387:
            shape.fillAltRef = pProp_l;
            fill.endColor2 = pProp_l;
            shape.indexMapper = handler;
            break;

        case 388:
            fill.endOpacity = pProp_l;
            break;

        case 390:
            // The blip number is taken only for fill types 1, 2 and 3, so the fill type entry must
            // come first. A value whose high half is 0xFFFF keeps only its low half, so 0xFFFF0005
            // becomes 5.
            if (fill.startColor != 3 && fill.startColor != 2
                    && fill.startColor != 1)
                break;
            if ((pProp_l & ~0xffff) == -65536)
                pProp_l &= 0xffff;
            sp2.startIndex = pProp_l;
            Log.logPrintf(logLevel(1), "Setting fill blipnum to %d\n", pProp_l);
            break;

        case 391:
        case 392:
        case 393:
        case 394:
        case 401:
        case 402:
        case 403:
        case 404:
        case 408:
        case 409:
        case 410:
        case 411:
            break;

        case 395:
            fill.angle = pProp_l;
            break;

        case 396:
            fill.focus = pProp_l;
            break;

        case 397:
            fill.matrixA = pProp_l;
            break;

        case 398:
            fill.matrixB = pProp_l;
            break;

        case 399:
            fill.matrixC = pProp_l;
            break;

        case 400:
            fill.matrixD = pProp_l;
            break;

        case 405:
            fill.opacity = pProp_l;
            break;

        case 406:
            fill.pictureFlags = pProp_l;
            // Slot 6 counts preset fills; a following 407 entry takes the count back while
            // pictureFlags is nonzero.
            unsupportedFormatCounts[6]++;
            break;

        case 407:
            if (fill.pictureFlags != 0)
                unsupportedFormatCounts[6]--;
            break;

        case 412:
            fill.flags = pProp_l;
            break;

        case 447:
            // An unset index starts from the master's fill index, or 0 without a master, and the
            // value's mask/value bit pairs are then merged in by applyFlags.
            if (fill.index == -1) {
                if (sp2.layoutCopy != null)
                    fill.index = sp2.layoutCopy.fillState.index;
                else
                    fill.index = 0;
            }
            fill.index = applyFlags(fill.index, pProp_l);
            fill.mirror = false;
            // Fill is decided only while mask bit 22 is clear. Three tests in turn can switch it
            // on: index bits 4 and 20, which also set mirror; index bits 5 and 21 with picture
            // flags, or with shade flags when the merged index equals the raw value; and a blip
            // number with value bit 20 clear and not both bits 0 and 16. Separately, a shape with
            // a blip number, a type other than 75 and fill type 0 gets fill type 3 and fill on.
            if ((pProp_l & 0x400000) != 0x400000) {
                boolean applyFill;
                if ((fill.index & 0x100010) == 0x100010) {
                    Log.logPrintf(logLevel(8), "Fill Style Boolean Properties fill case 13\n");
                    fill.mirror = true;
                    applyFill = true;
                } else if ((fill.index & 0x200020) == 0x200020
                        && (fill.pictureFlags != 0 || (fill.flags != 0 && fill.index == pProp_l))) {
                    Log.logPrintf(logLevel(8), "Fill with preset gradient\n");
                    applyFill = true;
                } else if ((pProp_l & 0x100000) == 0
                        && sp2.startIndex != -1
                        && (pProp_l & 0x10001) != 65537) {
                    Log.logPrintf(logLevel(8), "Fill Style Boolean Properties fill case 15\n");
                    applyFill = true;
                } else {
                    applyFill = false;
                }
                if (sp2.startIndex != -1
                        && shape.shapeType != 75
                        && fill.startColor == 0) {
                    Log.logPrintf(logLevel(8), "Fill Style Boolean Properties fill case 7\n");
                    fill.startColor = 3;
                    applyFill = true;
                }
                fill.setEnabled(applyFill);
                // usePattern is true only when the fill is closed, the shape is not a background
                // and value bit 16 is set.
                fill.usePattern = !fill.isClosed()
                        || shape.shadowPass
                        || (pProp_l & 0x10000) != 65536 ?
                    false : true;
            }
            break;

        default:
            Log.logPrintf(logLevel(1), "!!! Unimplemented fill property %d(" + propertyName(id_l + 384) + ") val=%x\n",
                    id_l + 384, pProp_l);
            break;
        }
    }

    /**
     * Merges eight mask/value bit pairs of prop into fp. For each i from 0 to 7 whose mask bit i +
     * 16 is set in prop, that mask bit is set in fp and bit i is copied from prop; pairs with a
     * clear mask bit leave fp unchanged. For example, fp 0x1 and prop 0x10000 give 0x10000, and fp
     * 0x1 and prop 0x20002 give 0x20003.
     */
    private int applyFlags(int fp, int prop) {
        int flag = 65536;
        int bit = 1;
        for (int i = 0; i < 8; i++) {
            if ((prop & flag) != 0) {
                fp |= flag;
                if ((prop & bit) != 0)
                    fp |= bit;
                else
                    fp &= ~bit;
            }
            flag <<= 1;
            bit <<= 1;
        }

        Log.logPrintf(logLevel(8), "applyFlags returning 0x%x\n", fp);
        return fp;
    }

    /**
     * Applies one line property to pen, which is either the shape's main stroke or one of its
     * effect states. id_a is the offset inside the block and is added to 448 for the switch. wid
     * is the block's first id: it sets lineColorRef only for the main block and names the property
     * in the log, and unknown offsets are logged.
     */
    private void applyLineProperty(TextRun sp2,
            StrokeStyle pen, int id_a, int wid, int pProp_a) {
        DrawShape shape = sp2.paraProps;
        switch (id_a + 448) {
        case 448:
            pen.color = pProp_a;
            if (wid == 448)
                shape.lineColorRef = pProp_a;
            shape.indexMapper = handler;
            break;

        case 452:
            pen.noDash = (byte) pProp_a;
            break;

        case 459:
            pen.lineWidth = pProp_a;
            break;

        case 460:
            pen.sizeLimit = pProp_a;
            break;

        case 461:
            pen.lineType = (byte) pProp_a;
            break;

        case 462:
            pen.dashStyle = (byte) pProp_a;
            break;

        case 464:
            pen.startArrowType = (byte) pProp_a;
            break;

        case 465:
            pen.endArrowType = (byte) pProp_a;
            break;

        case 466:
            pen.startArrowWidth = (byte) pProp_a;
            break;

        case 467:
            pen.startArrowLength = (byte) pProp_a;
            break;

        case 468:
            pen.endArrowWidth = (byte) pProp_a;
            break;

        case 469:
            pen.endArrowLength = (byte) pProp_a;
            break;

        case 470:
            pen.lineJoin = (byte) pProp_a;
            break;

        case 471:
            pen.lineCap = (byte) pProp_a;
            break;

        case 511:
            // The master's stored line bits are added first. A value with mask bit 22 set but
            // value bit 6 clear is ignored; otherwise its bits are ORed into reservedB, so bits
            // are only ever added, and hidden is recomputed from the total. For example, 0x80008
            // gives a shown line, while 0x90008 is hidden because bit 16 is set without bit 0.
            if (sp2.layoutCopy != null)
                pProp_a |= sp2.layoutCopy.strokeStyle.reservedB;
            if ((pProp_a & 0x400000) == 0x400000
                    && (pProp_a & 0x400040) != 0x400040)
                break;
            pen.reservedB |= pProp_a;
            pen.hidden = !((pen.reservedB & 0x80008) == 0x80008 || (pen.reservedB & 0x100010) == 0x100010)
                    || (pen.reservedB & 0x80008) == 0x80000
                    || (pen.reservedB & 0x10001) == 65536;
            Log.logPrintf(logLevel(1), "Stroke=%d\n", pen.hidden ? 0 : 1);
            break;

        default:
            Log.logPrintf(logLevel(1), "!!! Unimplemented line property %d(" + propertyName(wid + id_a) + ") val=%x\n",
                    wid + id_a, pProp_a);
            break;
        }
    }

    /**
     * Maps property ids to names for log lines only; unlisted ids give "UNKNOWN".
     */
    private static String propertyName(int id) {
        String n = "UNKNOWN";
        switch (id) {
        case 4:
            n = "rotation";
            break;
        case 62:
            n = "flipV";
            break;
        case 63:
            n = "flipH";
            break;
        case 127:
            n = "UI-lockAgainstGrouping";
            break;
        case 128:
            n = "UI-iTxid";
            break;
        case 129:
            n = "textLeft";
            break;
        case 130:
            n = "textTop";
            break;
        case 131:
            n = "textRight";
            break;
        case 132:
            n = "textBottom";
            break;
        case 133:
            n = "WrapText";
            break;
        case 135:
            n = "anchorText";
            break;
        case 136:
            n = "txflTextFlow";
            break;
        case 137:
            n = "textDir (*90)";
            break;
        case 138:
            n = "UI-hspNext";
            break;
        case 140:
            n = "unused140";
            break;
        case 141:
            n = "unused141";
            break;
        case 191:
            n = "Text Booleans";
            break;
        case 192:
            n = "gTextUnicode";
            break;
        case 194:
            n = "gTextAlign";
            break;
        case 195:
            n = "gTextSize";
            break;
        case 197:
            n = "gTextFont";
            break;
        case 255:
            n = "boolean group 255";
            break;
        case 260:
            n = "blipNum";
            break;
        case 261:
            n = "pibName";
            break;
        case 262:
            n = "pibFlags";
            break;
        case 264:
            n = "pictureContrast";
            break;
        case 265:
            n = "pictureBrightness";
            break;
        case 268:
            n = "pictureDblCrMod";
            break;
        case 269:
            n = "pictureDblCrMod";
            break;
        case 270:
            n = "pictureLineCrMod";
            break;
        case 319:
            n = "Blip Booleans";
            break;
        case 320:
            n = "geoLeft";
            break;
        case 321:
            n = "geoTop";
            break;
        case 322:
            n = "geoRight";
            break;
        case 323:
            n = "geoBottom";
            break;
        case 324:
            n = "shapePath";
            break;
        case 325:
            n = "pVertices";
            break;
        case 326:
            n = "pSegmentInfo";
            break;
        case 327:
            n = "shapeAdjust1";
            break;
        case 328:
            n = "shapeAdjust2";
            break;
        case 329:
            n = "shapeAdjust3";
            break;
        case 330:
            n = "shapeAdjust4";
            break;
        case 331:
            n = "shapeAdjust5";
            break;
        case 332:
            n = "shapeAdjust6";
            break;
        case 333:
            n = "shapeAdjust7";
            break;
        case 334:
            n = "shapeAdjust8";
            break;
        case 335:
            n = "shapeAdjust9";
            break;
        case 336:
            n = "shapeAdjust10";
            break;
        case 337:
            n = "pConnectionSites";
            break;
        case 338:
            n = "pConnectionSitesDir";
            break;
        case 339:
            n = "xLimo";
            break;
        case 340:
            n = "yLimo";
            break;
        case 341:
            n = "pAdjustHandles";
            break;
        case 342:
            n = "pGuides";
            break;
        case 343:
            n = "pInscribe";
            break;
        case 344:
            n = "connectionSitesType";
            break;
        case 383:
            n = "Geometry Booleans";
            break;
        case 384:
            n = "fillType";
            break;
        case 385:
            n = "fillFGcolor";
            break;
        case 386:
            n = "fillFGopacity";
            break;
        case 387:
            n = "fillBGcolor";
            break;
        case 388:
            n = "fillBGopacity";
            break;
        case 390:
            n = "fillBlip";
            break;
        case 391:
            n = "fillBlipName";
            break;
        case 392:
            n = "fillBlipFlags";
            break;
        case 395:
            n = "fillAngle";
            break;
        case 396:
            n = "fillFocus";
            break;
        case 397:
            n = "fillToLeft";
            break;
        case 398:
            n = "fillToTop";
            break;
        case 399:
            n = "fillToRight";
            break;
        case 400:
            n = "fillToBottom";
            break;
        case 401:
            n = "fillRectLeft";
            break;
        case 402:
            n = "fillRectTop";
            break;
        case 403:
            n = "fillRectRight";
            break;
        case 404:
            n = "fillRectBottom";
            break;
        case 405:
            n = "fillDzType";
            break;
        case 406:
            n = "UI-fillShadePreset";
            break;
        case 407:
            n = "fillShadeColors";
            break;
        case 412:
            n = "fillShadeType";
            break;
        case 414:
            n = "UI-colorExt";
            break;
        case 415:
            n = "UI-colorExtCMY";
            break;
        case 416:
            n = "UI-colorExtMod";
            break;
        case 417:
            n = "UI-colorExtWzName";
            break;
        case 418:
            n = "UI-colorExt";
            break;
        case 419:
            n = "UI-colorExtCMY";
            break;
        case 420:
            n = "UI-colorExtMod";
            break;
        case 421:
            n = "UI-colorExtWzName";
            break;
        case 422:
            n = "UI-colorExtK";
            break;
        case 423:
            n = "UI-colorExtK";
            break;
        case 447:
            n = "Fill Booleans";
            break;
        case 448:
            n = "lineColor";
            break;
        case 449:
            n = "lineOpacity";
            break;
        case 450:
            n = "lineBackColor";
            break;
        case 451:
            n = "lineCrMod";
            break;
        case 452:
            n = "lineType";
            break;
        case 453:
            n = "lineFillBlip";
            break;
        case 454:
            n = "lineFillBlipName";
            break;
        case 455:
            n = "lineFillBlipFlags";
            break;
        case 456:
            n = "lineFillWidth";
            break;
        case 457:
            n = "lineFillHeight";
            break;
        case 458:
            n = "ineFillDztype";
            break;
        case 459:
            n = "lineWidth";
            break;
        case 460:
            n = "miterLimit";
            break;
        case 461:
            n = "lineStyle";
            break;
        case 462:
            n = "lineDashing";
            break;
        case 463:
            n = "lineDashStyle";
            break;
        case 464:
            n = "lineStartArrowHead";
            break;
        case 465:
            n = "lineEndArrowHead";
            break;
        case 466:
            n = "lineStartArrowWidth";
            break;
        case 467:
            n = "lineStartArrowLength";
            break;
        case 468:
            n = "lineEndArrowWidth";
            break;
        case 469:
            n = "lineEndArrowLength";
            break;
        case 470:
            n = "lineJoinStyle";
            break;
        case 471:
            n = "lineEndCapStyle";
            break;
        case 473:
            n = "lineColorExt";
            break;
        case 474:
            n = "reserved474";
            break;
        case 480:
            n = "reserved480";
            break;
        case 481:
            n = "reserved481";
            break;
        case 482:
            n = "reserved482";
            break;
        case 511:
            n = "Line Booleans";
            break;
        case 512:
            n = "shadowType";
            break;
        case 513:
            n = "shadowColor";
            break;
        case 514:
            n = "shadowHighlight";
            break;
        case 515:
            n = "shadowCrMod";
            break;
        case 516:
            n = "shadowOpacity";
            break;
        case 517:
            n = "shadowOffsetX";
            break;
        case 518:
            n = "shadowOffsetY";
            break;
        case 519:
            n = "shadowSecondOffsetX";
            break;
        case 520:
            n = "shadowSecondOffsetY";
            break;
        case 521:
            n = "shadowScaleXtoX";
            break;
        case 522:
            n = "shadowScaleYtoX";
            break;
        case 523:
            n = "shadowScaleXtoY";
            break;
        case 524:
            n = "shadowScaleYtoY";
            break;
        case 525:
            n = "shadowPerspectiveX";
            break;
        case 526:
            n = "shadowPerspectiveY";
            break;
        case 527:
            n = "doc???";
            break;
        case 528:
            n = "shadowOriginX";
            break;
        case 529:
            n = "shadowOriginY";
            break;
        case 530:
            n = "shadowColorExt";
            break;
        case 531:
            n = "reserved531";
            break;
        case 532:
            n = "shadowColorExtMod";
            break;
        case 533:
            n = "reserved533";
            break;
        case 534:
            n = "shadowHighlightExt";
            break;
        case 535:
            n = "reserved535";
            break;
        case 536:
            n = "shadowHighlightExtMod";
            break;
        case 537:
            n = "reserved537";
            break;
        case 538:
            n = "reserved538";
            break;
        case 539:
            n = "reserved539";
            break;
        case 575:
            n = "Shadow Booleans";
            break;
        case 639:
            n = "UI-fPerspective";
            break;
        case 640:
            n = "3DSpecularAmt";
            break;
        case 641:
            n = "3DDiffuseAmt";
            break;
        case 642:
            n = "3DShininess";
            break;
        case 643:
            n = "3DEdgeThickness";
            break;
        case 644:
            n = "3DextrudeForward";
            break;
        case 645:
            n = "3DextrudeBackward";
            break;
        case 646:
            n = "reserved646";
            break;
        case 647:
            n = "3DextrusionColor";
            break;
        case 648:
            n = "3DCrMod";
            break;
        case 703:
            n = "3DObject Booleans";
            break;
        case 704:
            n = "3DrotationAngleY";
            break;
        case 705:
            n = "3DrotationAngleX";
            break;
        case 706:
            n = "3DRotationAxisX";
            break;
        case 707:
            n = "3DRotationAxisY";
            break;
        case 708:
            n = "3DRotationAxisZ";
            break;
        case 709:
            n = "3DRotationAngle";
            break;
        case 710:
            n = "3DRotationCenterX";
            break;
        case 711:
            n = "3DRotationCenterY";
            break;
        case 712:
            n = "3DRotationCenterZ";
            break;
        case 713:
            n = "3DrenderMode";
            break;
        case 714:
            n = "3DTolerance";
            break;
        case 715:
            n = "3DviewpointX";
            break;
        case 716:
            n = "3DviewpointY";
            break;
        case 717:
            n = "3DViewpointZ";
            break;
        case 718:
            n = "3DoriginX";
            break;
        case 719:
            n = "3DoriginY";
            break;
        case 720:
            n = "3DskewAngle";
            break;
        case 721:
            n = "3DskewAmount";
            break;
        case 722:
            n = "UI-3DlightAmbIntensity";
            break;
        case 723:
            n = "3DlightPrimX";
            break;
        case 724:
            n = "3DlightPrimY";
            break;
        case 726:
            n = "3DlightPrimIntensity";
            break;
        case 727:
            n = "UI-3DlightSecX";
            break;
        case 728:
            n = "UI-3DlightSecY";
            break;
        case 730:
            n = "UI-3DlightSecIntensity";
            break;
        case 767:
            n = "3DStyle Booleans";
            break;
        case 769:
            n = "hspMaster";
            break;
        case 771:
            n = "connectorStyle";
            break;
        case 772:
            n = "bwMode";
            break;
        case 831:
            n = "Shape Booleans";
            break;
        case 896:
            n = "wzName";
            break;
        case 899:
            n = "pWrapPolygonVertices";
            break;
        case 900:
            n = "wrapDistLeft";
            break;
        case 901:
            n = "wrapDistTop";
            break;
        case 902:
            n = "wrapDistRight";
            break;
        case 903:
            n = "wrapDistBottom";
            break;
        case 904:
            n = "UI-lidRegroup";
            break;
        case 911:
            n = "posH";
            break;
        case 912:
            n = "posrelH";
            break;
        case 913:
            n = "posV";
            break;
        case 914:
            n = "posrelV";
            break;
        case 938:
            n = "UI-dhgtZorder";
            break;
        case 959:
            n = "GroupShape Booleans";
            break;
        case 1280:
            n = "Diagram Type";
            break;
        default:
            break;
        }
        return n;
    }

    /**
     * Maps a guide operator number to a name for the log; unknown numbers give an empty string.
     */
    private static String formulaName(int id) {
        String n = "";
        switch (id) {
        case 0:
            n = "sum";
            break;
        case 1:
            n = "prod";
            break;
        case 2:
            n = "mid";
            break;
        case 3:
            n = "abs";
            break;
        case 4:
            n = "min";
            break;
        case 5:
            n = "max";
            break;
        case 6:
            n = "if";
            break;
        case 7:
            n = "mod";
            break;
        case 8:
            n = "atan2";
            break;
        case 9:
            n = "sin";
            break;
        case 10:
            n = "cos";
            break;
        case 11:
            n = "sinatan2";
            break;
        case 12:
            n = "cosatan2";
            break;
        case 13:
            n = "sqrt";
            break;
        case 14:
            n = "sumangle";
            break;
        case 15:
            n = "ellipse";
            break;
        case 16:
            n = "tan";
            break;
        case 17:
            n = "val";
            break;
        default:
            break;
        }
        return n;
    }

    /**
     * Maps a stored path command to a short name for the log; unknown commands appear as "?(n)".
     */
    private static String pathCommandName(int com) {
        String s;
        switch (com) {
        case 0:
            s = "L";
            break;
        case 1:
            s = "C";
            break;
        case 2:
            s = "M";
            break;
        case 3:
            s = "X";
            break;
        case 4:
            s = "E";
            break;
        case 10:
            s = "R";
            break;
        case 11:
            s = "V";
            break;
        case 12:
            s = "T";
            break;
        case 21:
            s = "AE";
            break;
        case 22:
            s = "AL";
            break;
        case 23:
            s = "AT";
            break;
        case 24:
            s = "AR";
            break;
        case 25:
            s = "WA";
            break;
        case 26:
            s = "WR";
            break;
        case 27:
            s = "QX";
            break;
        case 28:
            s = "QY";
            break;
        case 29:
            s = "QB";
            break;
        case 30:
            s = "NF";
            break;
        case 31:
            s = "NS";
            break;
        default:
            s = "?(" + (new Integer(com)).toString() + ")";
            break;
        }
        return s;
    }

    /**
     * Returns 0 for every input, so every call site in this class logs at level 0, whatever level
     * it asks for.
     */
    private int logLevel(int l) {
        return 0;
    }

    /**
     * Casts the Vector element; an index outside 0..shapeCount-1 makes Vector.elementAt throw
     * ArrayIndexOutOfBoundsException.
     */
    private ShapeEntry getShapeEntry(int index) {
        return (ShapeEntry) shapeList.elementAt(index);
    }

    /**
     * The record type is the high 16 bits of the first header word; the mask removes the sign bits
     * that >> copies from a negative header.
     */
    static int readRecordType(SectorStream stream, int atOffset) {
        return stream.readInt(atOffset) >> 16 & 0xffff;
    }

    /**
     * One indexed shape. offset is the record header to re-read, which is the group container's
     * header for the first shape in a group. spid comes from the shape's id record and stays -1
     * until one is seen, and shapeOrder comes from the static counter.
     */
    final class ShapeEntry {

        int spid;
        int offset;
        int shapeOrder;
    }

}
