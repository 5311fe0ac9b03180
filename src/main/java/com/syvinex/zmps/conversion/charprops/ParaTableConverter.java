package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.layout.LayoutBox;
import com.syvinex.zmps.conversion.layout.CellBox;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.layout.PropertySet;
import com.syvinex.zmps.conversion.layout.TableLayout;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;

final class ParaTableConverter {

    int entryCount;
    private PieceTableIterator rowCursor;
    PieceEntry[] entries;
    private int pieceIndex;
    private boolean cellBoundsSeen;
    private boolean widthOverridden;
    private WordShapeConverter doc;
    private SectorStream tableStream;
    private SectorStream wordStream;
    private static int[] nestedTableCounts;
    private static final String[] nestedTableLabels = new String[]{
            "Nested Table"
    };

    ParaTableConverter(WordShapeConverter doc) {
        this.pieceIndex = 0;
        this.entryCount = 0;
        this.cellBoundsSeen = false;
        this.widthOverridden = false;
        this.doc = doc;
        this.tableStream = doc.documentStream;
        this.wordStream = doc.dataStream;
        if (nestedTableCounts == null)
            nestedTableCounts = FeatureTracker.register(nestedTableLabels);
        int plcIndex = 0x102;
        int plcPosition = tableStream.readInt(plcIndex);
        int plcX9 = plcIndex + 4;
        int plcXQ = tableStream.readInt(plcX9);
        int papxCount = (plcXQ - 4) / 8;
        int fcXI = plcPosition;
        int plcK = papxCount + 1;
        int fcXJ = plcK * 4;
        int totalEntries = 0;
        for (int papxIndex = 0; papxIndex < papxCount; papxIndex++) {
            int i = fcXI + fcXJ;
            int papxPn = doc.tableStream.readInt(i);
            int pndOffset = papxPn * 512;
            int plcD = pndOffset + 511;
            int papxRuns = tableStream.readByte(plcD);
            totalEntries += papxRuns;
            fcXI += 4;
        }

        totalEntries++;
        entries = new PieceEntry[totalEntries];
        fcXI = plcPosition;
        int lastFc = 0;
        for (int outerIndex = 0; outerIndex < papxCount; outerIndex++) {
            int k = fcXI + fcXJ;
            int flags = doc.tableStream.readInt(k);
            k = flags * 512;
            flags = tableStream.readByte(k + 511);
            for (int j = 0; j < flags; j++) {
                int fc = tableStream.readInt((j << 2) + k);
                lastFc = tableStream.readInt((j + 1 << 2) + k);
                int papx = tableStream.readByte((flags + 1) * 4 + k + j * 13);
                if (papx > 0)
                    papx = k + 2 * papx;
                else
                    papx = 0;
                PieceEntry pieceEntry = new PieceEntry();
                pieceEntry.charPos = fc;
                pieceEntry.papxOffset = papx;
                entries[entryCount++] = pieceEntry;
            }

            fcXI += 4;
        }

        PieceEntry dummyEntry = new PieceEntry();
        dummyEntry.charPos = lastFc;
        entries[entryCount] = dummyEntry;
    }

    final void convertParagraph(PieceTableIterator iterator, ParaState convertState) {
        convertParagraphContent(iterator, convertState, -1, null);
    }

    private void convertParagraphContent(PieceTableIterator iterator, ParaState paraState, int tableFlags, String altText) {
        int prefixEnd = -1;
        if (iterator.hasMore()) {
            if (paraState.paraProps != null)
                paraState.paraProps.relativeTabs = true;
            ListTable.ListPrefix listPrefix = null;
            if (paraState.paraProps != null && paraState.marginLeft > 0) {
                paraState.paraProps.isOutline = true;
                paraState.paraProps.isOutline = true;
                listPrefix = doc.groupHandler.nextNumbering(paraState);
                if (listPrefix != null && listPrefix.charProps != null && listPrefix.charProps.charLayout != null) {
                    CharPropertyReader.CharState headerCharState = doc.drawingHandler.newCharState();
                    PieceTableIterator cursor = new PieceTableIterator(iterator);
                    int endPosition = -1;
                    do {
                        if (!cursor.hasMore())
                            break;
                        endPosition = cursor.charBinIndex;
                        doc.drawingHandler.skipRun(cursor);
                        if (cursor.isAtParaBoundary())
                            break;
                    } while (true);
                    doc.drawingHandler.addExplicitCharProps(headerCharState, endPosition);
                    if (!listPrefix.charProps.colorOverride && headerCharState.colorSet)
                        listPrefix.charProps.charLayout.color = headerCharState.charLayout.color;
                    if (headerCharState.fontSizeSet)
                        listPrefix.charProps.charLayout.fontSize = headerCharState.charLayout.fontSize;
                    if (headerCharState.fontCodeSet && !doc.hostHandler.getFontName(listPrefix.charProps.fontCodeAscii).equals("Wingdings"))
                        listPrefix.charProps.fontCodeAscii = headerCharState.fontCodeAscii;
                    if (headerCharState.fontCodeHighSet)
                        listPrefix.charProps.fontCodeHigh = headerCharState.fontCodeHigh;
                    if (doc.groupHandler.getNumberFormat(paraState) == 23) {
                        listPrefix.charProps.charLayout.bold = false;
                        listPrefix.charProps.charLayout.italic = false;
                    } else if (headerCharState.boldSet || headerCharState.italicSet) {
                        cursor = new PieceTableIterator(iterator);
                        do {
                            if (!cursor.hasMore())
                                break;
                            prefixEnd = cursor.charBinIndex;
                            doc.drawingHandler.skipRun(cursor);
                            if (cursor.isAtParaBoundary())
                                break;
                        } while (true);
                        CharPropertyReader.CharState prefixCharState = doc.drawingHandler.getCharState(paraState, prefixEnd, 0, false);
                        if (headerCharState.boldSet)
                            listPrefix.charProps.charLayout.bold = prefixCharState.charLayout.bold;
                        if (headerCharState.italicSet)
                            listPrefix.charProps.charLayout.italic = prefixCharState.charLayout.italic;
                    }
                }
            }
            int baseIndent = Log.indents[2];
            Log.logPrintf(2, ">Para\n");
            if (paraState.paraProps != null)
                doc.layoutSink.addParagraph(paraState.paraProps);
            if (altText == null) {
                paraState.marginTop = true;
                do {
                    if (!iterator.hasMore())
                        break;
                    Log.indent(2, baseIndent + 4);
                    if (paraState.paraProps != null)
                        doc.drawingHandler.convertRun(iterator, paraState, listPrefix, tableFlags);
                    if (iterator.isAtParaBoundary())
                        break;
                } while (true);
            } else {
                CharPropertyReader.CharState textCharState = doc.drawingHandler.newCharState();
                textCharState.charLayout.setFontName(doc.hostHandler.getFontName(textCharState.fontCodeAscii));
                doc.layoutSink.addText(altText, textCharState.charLayout);
                iterator.skipSameRun();
            }
            doc.layoutSink.endParagraph();
            Log.indent(2, baseIndent);
        }
    }

    private ParaState copyParaState(PieceTableIterator iterator, ParaState source, int tableFlags) {
        ParaState targetState = new ParaState(source);
        targetState.styleId = source.styleId;
        readParaProperties(targetState, iterator, tableFlags);
        return targetState;
    }

    final ParaState readParaState(PieceTableIterator iterator) {
        ParaState paraState = new ParaState();
        readParaProperties(paraState, iterator, -1);
        return paraState;
    }

    private void readParaProperties(ParaState paraState, PieceTableIterator iterator, int tableFlags) {
        int paraIndex = iterator.pieceBinIndex;
        paraState.paraProps.widowOrphan = true;
        paraState.paraProps.fixedWidth = true;
        paraState.paraProps.lineSpacing = 0;
        paraState.paraProps.defaultTab = doc.pictureCount;
        int baseIndent = Log.indents[2];
        int tableStyle = paraState.styleId;
        if (tableStyle > 0) {
            Log.logPrintf(0, "**Getting para properties from given table style %d\n", tableStyle);
            Log.indent(2, baseIndent + 4);
            doc.textBoxHandler.applyParaStyle(paraState, tableStyle, tableFlags);
            Log.indent(2, baseIndent);
        }
        int fcPap = entries[paraIndex].papxOffset;
        int limPrc = 0;
        if (fcPap != 0) {
            int cb = tableStream.readByte(fcPap);
            if (cb != 0) {
                limPrc = cb * 2 + fcPap;
                fcPap++;
            } else {
                fcPap++;
                cb = tableStream.readByte(fcPap);
                fcPap++;
                limPrc = cb * 2 + fcPap;
            }
            paraState.tableWidth = tableStream.readUnsignedShort(fcPap);
        }
        Log.logPrintf(0, "**Getting para properties from given para style %d\n", paraState.tableWidth);
        doc.textBoxHandler.applyParaStyle(paraState, paraState.tableWidth, -1);
        paraState.paraProps.keepLines = false;
        boolean listFromLocal;
        if (fcPap != 0) {
            fcPap += 2;
            paraState.hasLocalProps = false;
            Log.logPrintf(0, "**Getting para properties for pi=%d\n", paraIndex);
            applyPapxRange(tableStream, fcPap, limPrc, paraState);
            listFromLocal = paraState.hasLocalProps;
        } else {
            listFromLocal = false;
        }
        if (paraState.marginLeft == 0 && paraState.marginRight == 12 && !paraState.paraProps.keepLines) {
            Log.logPrintf(1, "Correcting legacy hanging indent...\n");
            paraState.paraProps.bottomMargin = 0;
        }
        if (paraState.marginLeft > 0) {
            doc.groupHandler.applyListParagraph(this, paraState);
            paraState.paraProps.lineHeight = paraState.paraProps.topMargin;
            if (!listFromLocal) {
                Log.logPrintf(0, "**Re-applying para properties from given para style %d\n", paraState.tableWidth);
                doc.textBoxHandler.applyParaStyle(paraState, paraState.tableWidth, -1);
            }
            Log.logPrintf(0, "**Re-applying local para properties\n");
            applyPapxRange(tableStream, fcPap, limPrc, paraState);
        }
        // piece properties from the CLX in the table stream
        int piece = iterator.getPieceIndex();
        int pieceCount = PieceTableIterator.getPieceCount();
        int fcClx = tableStream.readInt(0x1a2);
        while (piece < pieceCount) {
            int prm = PieceTableIterator.getPieceProperty(piece);
            if (prm != -1) {
                SectorStream clx = doc.tableStream;
                int i = fcClx + 1;
                int clxt = clx.readByte(fcClx);
                int prcIndex = 0;
                for (; clxt == 1; clxt = clx.readByte(i++)) {
                    int cbGrpprl = clx.readUnsignedShort(i);
                    i += 2;
                    int limGrpprl = cbGrpprl + i;
                    if (prm == prcIndex) {
                        while (i < limGrpprl) {
                            if ((clx.readUnsignedShort(i) >> 10 & 7) == 1) {
                                i += applyParaSprm(clx, i, paraState, false);
                            } else {
                                int sprm = clx.readUnsignedShort(i);
                                switch (sprm >> 13 & 7) {
                                    case 0:
                                    case 1:
                                        i += 1;
                                        break;

                                    case 2:
                                    case 4:
                                    case 5:
                                        i += 2;
                                        break;

                                    case 3:
                                        i += 4;
                                        break;

                                    case 6: {
                                        int operandSize = clx.readByte(i);
                                        if (sprm == 0xd608)
                                            operandSize += clx.readByte(i + 1) << 8;
                                        i = i + 1 + operandSize;
                                        break;
                                    }

                                    case 7:
                                        i += 3;
                                        break;

                                    default:
                                        i = -1;
                                        break;
                                }
                            }
                            if (i == -1) {
                                Log.logPrintf(2, "Failed to get next Prl!!\n");
                                break;
                            }
                        }
                        if (i != limGrpprl)
                            Log.logPrintf(2, "!!! mismatch fcClx=%x limPrc=%x\n", i, limGrpprl);
                        break;
                    }
                    i = limGrpprl;
                    prcIndex++;
                }
            }
            piece++;
            if (PieceTableIterator.startsPara(piece))
                break;
        }
        paraState.tableIndent = false;
        // absolutely positioned paragraph outside a table: converted as a frame
        if (!paraState.paraProps.keepWithNext
                && (paraState.paraProps.leftIndent != 0
                || paraState.paraProps.rightIndent != 0
                || paraState.paraProps.firstLineIndent != 0)
        ) {
            paraState.tableIndent = true;
            paraState.layout.absolutePositioned = true;
        }
    }

    final void applyPapxRange(SectorStream stream, int start, int end, ParaState paraState) {
        int papx_p = start;
        int papx_lim = end;
        for (; papx_p < papx_lim; papx_p += applyParaSprm(stream, papx_p, paraState, false)) ;
        if (papx_p != papx_lim)
            Log.logPrintf(2, "!!! mismatch papx_p=%x papx_lim=%x\n", papx_p, papx_lim);
    }

    private int applyParaSprm(SectorStream stream, int offset, ParaState paraState, boolean debugLevel2) {
        int sprm = stream.readUnsignedShort(offset);
        int pos = offset + 2;
        int size;
        switch (sprm >> 13 & 7) {
            case 0:
            case 1:
                size = 1;
                break;

            case 2:
            case 4:
            case 5:
                size = 2;
                break;

            case 3:
                size = 4;
                break;

            case 6:
                size = stream.readByte(pos);
                if (sprm == 0xd608)
                    size += stream.readByte(pos + 1) << 8;
                pos++;
                break;

            case 7:
                size = 3;
                break;

            default:
                size = 0;
                break;
        }
        int value;
        switch (size) {
            case 1:
                value = stream.readByte(pos);
                break;

            case 2:
                value = stream.readUnsignedShort(pos);
                break;

            case 3:
                value = (stream.readByte(pos) << 16) + stream.readUnsignedShort(pos + 1);
                break;

            case 4:
                value = stream.readInt(pos);
                break;

            default:
                value = -1;
                break;
        }
        if (debugLevel2)
            Log.logPrintf(2, "  Para Property " + describeSprm(sprm) + "(0x%x) val=%d 0x%x\n", sprm, value, value);
        switch (sprm) {
            case 9219:
            case 9313:
                paraState.paraProps.alignment = value;
                break;

            case 9221:
                paraState.paraProps.keepTogetherFlag = value != 0;
                break;

            case 9222:
                paraState.paraProps.keepNext = value != 0;
                break;

            case 9223:
                paraState.paraProps.pageBreakBefore = value != 0;
                break;

            case 9224:
                paraState.paraProps.hasBorderRight = value;
                break;

            case 9225:
                paraState.paraProps.spacingMode = value;
                break;

            case 9238:
                paraState.tableState.inTable = true;
                paraState.paraProps.keepWithNext = true;
                break;

            case 9239:
                paraState.tableState.headerRow = true;
                break;

            case 9251:
                paraState.layout.placement = value;
                break;

            case 9258:
            case 9792:
            case 13413:
            case 13448:
            case 13449:
            case 21504:
            case 25703:
            case 26185:
            case 29706:
            case 29817:
            case 30241:
            case 37918:
            case 38401:
            case 54789:
            case 54810:
            case 54811:
            case 54812:
            case 54813:
            case 54837:
            case 54880:
            case 54882:
            case 54896:
            case 54917:
            case 54918:
            case 54919:
                break;

            case 9265:
                paraState.paraProps.widowOrphan = (value != 0);
                break;

            case 9268:
                if (paraState.paraProps.lineBreaker != null && value == 0)
                    paraState.paraProps.lineBreaker.flags &= ~2;
                break;

            case 9269:
                paraState.paraProps.keepNext = (value != 0);
                break;

            case 9270:
                paraState.paraProps.topLinePunct = (value != 0);
                break;

            case 9287:
                paraState.paraProps.wrapText = value != 0;
                break;

            case 9291:
                paraState.marginBottom = value != 0;
                break;

            case 9307:
                paraState.paraProps.isTabulated = (value != 0);
                break;

            case 9308:
                paraState.paraProps.isList = (value != 0);
                break;

            case 9314:
                paraState.layout.active = (value != 0);
                break;

            case 9325:
                paraState.paraProps.contextualSpacing = (value != 0);
                break;

            case 9738:
                paraState.marginRight = value;
                break;

            case 9755:
                paraState.layout.cellAlign = value >> 6 & 3;
                paraState.layout.anchorMode = value >> 4 & 3;
                paraState.paraProps.columnSpan = value >> 6 & 3;
                paraState.paraProps.columnIndex = value >> 4 & 3;
                break;

            case 13316:
                paraState.tableState.allowOverlap = value != 0;
                break;

            case 13414:
                paraState.tableState.fitContent = (value == 1);
                break;

            case 13837:
                paraState.layout.cellAlign = value >> 6 & 3;
                paraState.layout.anchorMode = value >> 4 & 3;
                break;

            case 13845:
                paraState.tableState.autofit = (value & 1) == 1;
                break;

            case 17451:
                if (value > 32768)
                    paraState.paraProps.pageIndex = value - 32768;
                else {
                    paraState.paraProps.pageIndex = -value;
                    if (value == 0)
                        paraState.paraProps.pageIndex = 0;
                }
                break;

            case 17452:
                paraState.paraProps.dropCap = value;
                break;

            case 17453:
                paraState.paraProps.startLine = Units.colorAt(value & 0x1f, 1);
                paraState.paraProps.endLine = Units.colorAt((value & 0x3e0) >> 5, 0);
                paraState.paraProps.tabLevel = (value & 0xfc00) >> 10;
                break;

            case 17493:
                paraState.paraProps.indentEnd = value;
                break;

            case 17494:
                paraState.paraProps.indentHanging = value;
                break;

            case 17495:
                paraState.paraProps.indentFirst = value;
                break;

            case 17496:
                paraState.paraProps.indentLeftExtra = value;
                break;

            case 17497:
                paraState.paraProps.indentRightExtra = value;
                break;

            case 17931:
                paraState.marginLeft = value;
                paraState.hasLocalProps = true;
                break;

            case 21642:
                paraState.tableState.justification = value;
                break;

            case 22074:
                paraState.styleId = value;
                break;

            case 25618: {
                short lineSpacing = (short) stream.readUnsignedShort(pos);
                int lineRule = stream.readUnsignedShort(pos + 2);
                paraState.paraProps.minWidth = 0;
                paraState.paraProps.lineSpacing = 0;
                if (lineSpacing >= 0 && lineSpacing <= 31680)
                    paraState.paraProps.fixedWidth = true;
                else
                    paraState.paraProps.fixedWidth = false;
                if (paraState.paraProps.fixedWidth)
                    paraState.paraProps.lineSpacing = lineSpacing;
                else
                    paraState.paraProps.minWidth = lineSpacing;
                if (lineRule == 0)
                    paraState.paraProps.lineSpacing = lineSpacing;
                paraState.paraProps.lineRule = (short) lineRule;
                break;
            }

            case 25636:
                paraState.paraProps.spaceAbove = ((0x1f000000 & value) >> 24) * 20;
                setBrc80Border(paraState.paraProps.borders, 0, (value >> 8) & 0xFF, value & 0xFF, Units.colorAt((value >> 16) & 0xFF, 1), (value & 0x20000000) != 0);
                break;

            case 25637:
                paraState.paraProps.spaceBefore = ((0x1f000000 & value) >> 24) * 20;
                setBrc80Border(paraState.paraProps.borders, 1, (value >> 8) & 0xFF, value & 0xFF, Units.colorAt((value >> 16) & 0xFF, 1), (value & 0x20000000) != 0);
                break;

            case 25638:
                paraState.paraProps.spaceAfter = ((0x1f000000 & value) >> 24) * 20;
                setBrc80Border(paraState.paraProps.borders, 2, (value >> 8) & 0xFF, value & 0xFF, Units.colorAt((value >> 16) & 0xFF, 1), (value & 0x20000000) != 0);
                break;

            case 25639:
                paraState.paraProps.spaceBelow = ((0x1f000000 & value) >> 24) * 20;
                setBrc80Border(paraState.paraProps.borders, 3, (value >> 8) & 0xFF, value & 0xFF, Units.colorAt((value >> 16) & 0xFF, 1), (value & 0x20000000) != 0);
                break;

            case 25707:
                Log.logPrintf(0, "    pap.tap 2002 prl_p=%d sz=%d\n", value + 2, wordStream.readUnsignedShort(value));
                Log.indents[2] += 4;
                applyNestedTap(value, paraState);
                Log.indents[2] -= 4;
                break;

            case 26182:
                Log.logPrintf(2, "6646? treating like pap.tap 2002\n");
                Log.indents[2] += 4;
                applyNestedTap(value, paraState);
                Log.indents[2] -= 4;
                break;

            case 30243:
                setCellWidths(paraState, stream.readByte(pos), stream.readByte(pos + 1), stream.readUnsignedShort(pos + 2));
                break;

            case 30249:
                setCellTextFlow(paraState, stream.readByte(pos), stream.readByte(pos + 1), value >> 16 & 0xffff);
                break;

            case 33806:
            case 33885:
                paraState.paraProps.listLevel = (short) value;
                break;

            case 33807:
            case 33886:
                paraState.paraProps.topMargin = (short) value;
                break;

            case 33809:
            case 33888:
                paraState.paraProps.bottomMargin = (short) value;
                paraState.paraProps.keepLines = true;
                break;

            case 33816:
                paraState.layout.vAnchor = (short) value;
                paraState.paraProps.leftIndent = (short) value;
                break;

            case 33817:
                paraState.layout.hAnchor = (short) value;
                paraState.paraProps.rightIndent = (short) value;
                break;

            case 33818:
                paraState.paraProps.firstLineIndent = value;
                break;

            case 33838:
                paraState.layout.gap = value;
                paraState.paraProps.shadingPattern = value;
                break;

            case 33839:
                paraState.layout.spacing = value;
                paraState.paraProps.shadingType = value;
                break;

            case 37895:
                paraState.tableState.rowHeight = (short) value;
                break;

            case 37902:
                paraState.layout.vAnchor = (short) value;
                break;

            case 37903:
                paraState.layout.hAnchor = (short) value;
                break;

            case 37904:
                paraState.layout.spacing = value;
                break;

            case 37905:
                paraState.layout.gap = value;
                break;

            case 38402:
                if (cellBoundsSeen && !widthOverridden) {
                    paraState.tableState.marginLeft = value;
                    paraState.tableState.marginRight = value;
                }
                break;

            case 42003:
                paraState.paraProps.leftMargin = value;
                break;

            case 42004:
                paraState.paraProps.rightMargin = value;
                break;

            case 50701: {
                int i2 = pos + 1;
                int deleteCount = stream.readByte(pos);
                for (int l1 = 0; l1 < deleteCount; l1++) {
                    int tabPos = stream.readUnsignedShort(i2);
                    Log.logPrintf(0, "Deleting tab at position %d\n", tabPos);
                    deleteTab(paraState, tabPos);
                    i2 += 2;
                }

                int addStart = i2 + 1;
                int addCount = stream.readByte(i2);
                for (int tab = 0; tab < addCount; tab++)
                    insertTab(paraState, (short) stream.readUnsignedShort(tab * 2 + addStart), stream.readByte(addCount * 2 + addStart + tab));

                break;
            }

            case 50709: {
                int i2 = pos + 1;
                int deleteCount = stream.readByte(pos);
                for (int i1 = 0; i1 < deleteCount; i1++) {
                    deleteTab(paraState, stream.readUnsignedShort(pos + 1 + i1 * 2));
                    i2 += 4;
                }

                int addStart = i2 + 1;
                int addCount = stream.readByte(i2);
                for (int tab = 0; tab < addCount; tab++)
                    insertTab(paraState, (short) stream.readUnsignedShort(tab * 2 + addStart), stream.readByte(addCount * 2 + addStart + tab));

                break;
            }

            case 50765:
                paraState.paraProps.startLine = stream.readInt(pos);
                if ((paraState.paraProps.startLine >>> 24) == 255)
                    paraState.paraProps.startLine = 0;
                else
                    paraState.paraProps.startLine &= 0xffffff;
                paraState.paraProps.endLine = stream.readInt(pos + 4);
                if ((paraState.paraProps.endLine >>> 24) == 255)
                    paraState.paraProps.endLine = 0xffffff;
                else
                    paraState.paraProps.endLine &= 0xffffff;
                paraState.paraProps.tabLevel = stream.readUnsignedShort(pos + 8);
                break;

            case 50766: {
                int brc = stream.readInt(pos + 4);
                paraState.paraProps.spaceAbove = ((0x1f0000 & brc) >> 16) * 20;
                Log.logPrintf(2, " shadowed\n");
                setBrc80Border(paraState.paraProps.borders, 0, (brc >> 8) & 0xFF, brc & 0xFF, stream.readInt(pos) & 0xffffff, (brc & 0x200000) != 0);
                break;
            }

            case 50767: {
                int brc = stream.readInt(pos + 4);
                paraState.paraProps.spaceBefore = ((0x1f0000 & brc) >> 16) * 20;
                Log.logPrintf(2, " shadowed\n");
                setBrc80Border(paraState.paraProps.borders, 1, (brc >> 8) & 0xFF, brc & 0xFF, stream.readInt(pos) & 0xffffff, (brc & 0x200000) != 0);
                break;
            }

            case 50768: {
                int brc = stream.readInt(pos + 4);
                paraState.paraProps.spaceAfter = ((0x1f0000 & brc) >> 16) * 20;
                Log.logPrintf(2, " shadowed\n");
                setBrc80Border(paraState.paraProps.borders, 2, (brc >> 8) & 0xFF, brc & 0xFF, stream.readInt(pos) & 0xffffff, (brc & 0x200000) != 0);
                break;
            }

            case 50769: {
                int brc = stream.readInt(pos + 4);
                paraState.paraProps.spaceBelow = ((0x1f0000 & brc) >> 16) * 20;
                Log.logPrintf(2, " shadowed\n");
                setBrc80Border(paraState.paraProps.borders, 3, (brc >> 8) & 0xFF, brc & 0xFF, stream.readInt(pos) & 0xffffff, (brc & 0x200000) != 0);
                break;
            }

            case 50796:
                Log.logPrintf(0, "    Autofit results: ");
                break;

            case 54399:
                readTableBorder(paraState, stream, pos, 0);
                break;

            case 54792: {
                int countPos = pos + 1;
                int end = pos + size;
                int boundaryPos = countPos + 1;
                int cellCount = stream.readByte(countPos);
                if (!widthOverridden)
                    cellBoundsSeen = true;
                for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
                    TableCell tcd = getCell(paraState, cellIndex);
                    short left = (short) stream.readUnsignedShort(boundaryPos);
                    int width = (short) stream.readUnsignedShort(boundaryPos + 2) - left;
                    tcd.format.width = width;
                    Log.logPrintf(0, "    Setting cell %d width to %d\n", cellIndex, width);
                    boundaryPos += 2;
                }

                int borderCell = 0;
                for (int tc = boundaryPos + 2; tc < end; tc += 20) {
                    stream.readUnsignedShort(tc);
                    stream.readUnsignedShort(tc + 2);
                    setCellBrc80s(paraState, borderCell, borderCell + 1, stream.readInt(tc + 4), stream.readInt(tc + 8), stream.readInt(tc + 12), stream.readInt(tc + 16));
                    borderCell++;
                }

                break;
            }

            case 54793: {
                int cellCount = size / 2;
                int i2 = pos;
                for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
                    TableCell tcd = getCell(paraState, cellIndex);
                    int shd = stream.readUnsignedShort(i2);
                    tcd.format.startRow = Units.colorAt(shd & 0x1f, 1);
                    tcd.format.endRow = Units.colorAt((shd & 0x3e0) >> 5, 0);
                    tcd.format.rowIndex = (shd & 0xfc00) >> 10;
                    i2 += 2;
                }

                break;
            }

            case 54802: {
                int cellCount = size / 10;
                int i2 = pos;
                for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
                    TableCell tcd = getCell(paraState, cellIndex);
                    tcd.format.startRow = stream.readInt(i2);
                    if ((tcd.format.startRow >>> 24) == 255)
                        tcd.format.startRow = 0;
                    else
                        tcd.format.startRow &= 0xffffff;
                    tcd.format.endRow = stream.readInt(i2 + 4);
                    if ((tcd.format.endRow >>> 24) == 255)
                        tcd.format.endRow = 0xffffff;
                    else
                        tcd.format.endRow &= 0xffffff;
                    tcd.format.rowIndex = stream.readUnsignedShort(i2 + 8);
                    i2 += 10;
                }

                break;
            }

            case 54803:
                for (int ci = 0; ci < 6; ci++) {
                    int rgb = stream.readInt((ci << 3) + pos);
                    int brc = stream.readInt((ci << 3) + pos + 4);
                    int width = brc & 0xFF;
                    byte type = (byte) (brc >> 8);
                    paraState.tableState.borders.setInt(ci, rgb);
                    paraState.tableState.borders.setReal(ci, (double) width);
                    paraState.tableState.borders.setCount(ci, type);
                    Log.logPrintf(0, "    TableBorder  i=%d rgb=0x%x sz=%d type=%d\n", ci, rgb, width, type);
                }

                break;

            case 54804:
                Log.logPrintf(2, "table Sprm %x ", sprm);
                Log.println(2);
                break;

            case 54827: {
                int cellIndex = stream.readByte(pos);
                int mergeFlags = stream.readByte(pos + 1);
                TableCell tableCell = getCell(paraState, cellIndex);
                tableCell.mergeFirst = ((mergeFlags & 2) == 2);
                tableCell.mergeContinue = ((mergeFlags & 1) == 1);
                break;
            }

            case 54828:
                setCellAlign(paraState, stream.readByte(pos), stream.readByte(pos + 1), stream.readByte(pos + 2));
                break;

            case 54831:
                setCellBorders(paraState, stream.readByte(pos), stream.readByte(pos + 1), stream.readByte(pos + 2), stream.readInt(pos + 3), stream.readByte(pos + 7), stream.readByte(pos + 8));
                break;

            case 54834:
                setCellMargins(paraState, stream.readByte(pos), stream.readByte(pos + 1), stream.readByte(pos + 2), stream.readByte(pos + 3), stream.readUnsignedShort(pos + 4));
                break;

            case 54836:
                stream.readByte(pos);
                stream.readByte(pos + 1);
                setTableMargin(paraState, stream.readByte(pos + 2), stream.readByte(pos + 3), stream.readUnsignedShort(pos + 4));
                break;

            case 54890: {
                int code = stream.readUnsignedShort(pos);
                if (code < 0)
                    code = 0;
                int bit = 0;
                int mask = code;
                while (mask != 0) {
                    mask >>= 1;
                    bit++;
                }
                paraState.conditionalOffsets[bit] = pos + 2;
                paraState.conditionalLengths[bit] = size - 2;
                if (debugLevel2)
                    Log.logPrintf(2, "    Adding conditional table fmt code=0x%x\n", code);
                break;
            }

            case 54912:
                readTableBorder(paraState, stream, pos, 2);
                break;

            case 54913:
                readTableBorder(paraState, stream, pos, 1);
                break;

            case 54914:
                readTableBorder(paraState, stream, pos, 3);
                break;

            case 62996:
                switch (value >> 16) {
                    case 0:
                        paraState.tableState.preferredWidth = 0;
                        break;

                    case 2:
                        paraState.tableState.preferredWidth = (0x10000 - value & 0xffff) * -2;
                        break;

                    case 3:
                        paraState.tableState.preferredWidth = 0xffff & value;
                        break;

                    default:
                        break;
                }
                break;

            case 62999:
                switch (value >> 16) {
                    case 0:
                        paraState.tableState.widthAfter = 0;
                        break;

                    case 2:
                        paraState.tableState.widthAfter = (0x10000 - value & 0xffff) * -2;
                        break;

                    case 3:
                        paraState.tableState.widthAfter = 0xffff & value;
                        break;

                    default:
                        break;
                }
                break;

            case 63000:
                switch (value >> 16) {
                    default:
                        break;
                }
                break;

            case 63073:
                switch (value >> 16) {
                    case 0:
                        paraState.tableState.leftIndent = 0;
                        break;

                    case 2:
                        paraState.tableState.leftIndent = (0x10000 - value & 0xffff) * -2;
                        break;

                    case 3:
                        paraState.tableState.leftIndent = (short) (0xffff & value);
                        break;

                    default:
                        break;
                }
                break;

            default:
                Log.logPrintf(2, "  !!! Unimplemented PAPX property %x(" + describeSprm(sprm) + ")/%x/%x\n", sprm, value, size);
                break;
        }
        return pos + size - offset;
    }

    private static void setBrc80Border(PropertySet style, int side, int type, int width, int rgb, boolean shadow) {
        style.setReal(side, (double) width);
        style.setCount(side, type);
        style.setInt(side, rgb);
        style.setBool(side, shadow);
    }

    private static String describeSprm(int spra) {
        String sprm = "UNKNOWN";
        switch (spra) {
            case 9219:
                sprm = "Justification 80";
                break;

            case 9222:
                sprm = "fKeepFollow";
                break;

            case 9238:
                sprm = "fInTable";
                break;

            case 9239:
                sprm = "fTtp row end";
                break;

            case 9251:
                sprm = "wrap code";
                break;

            case 9258:
                sprm = "fNoAutoHyph";
                break;

            case 9265:
                sprm = "fWidowControl";
                break;

            case 9269:
                sprm = "fOverflowPunct";
                break;

            case 9271:
                sprm = "fAutoSpaceDE";
                break;

            case 9272:
                sprm = "fAutoSpaceDN";
                break;

            case 9273:
                sprm = "wAlignFont";
                break;

            case 9287:
                sprm = "fUsePgsuSettings";
                break;

            case 9288:
                sprm = "fAdjustRight";
                break;

            case 9291:
                sprm = "fInnerTableCell";
                break;

            case 9292:
                sprm = "innerTableMarker";
                break;

            case 9313:
                sprm = "Justification";
                break;

            case 9314:
                sprm = "fNoAllowOverlap";
                break;

            case 9325:
                sprm = "fContextualSpacing";
                break;

            case 9738:
                sprm = "Para Index Level";
                break;

            case 9755:
                sprm = "Para pcHoriz/Vert";
                break;

            case 9792:
                sprm = "Outline List Level";
                break;

            case 13315:
                sprm = "CantSplit Row";
                break;

            case 13316:
                sprm = "fTableHeader";
                break;

            case 13413:
                sprm = "Cell fNoAllowOverlap";
                break;

            case 13414:
                sprm = "CantSplit row";
                break;

            case 13448:
                sprm = "cHorzBands";
                break;

            case 13449:
                sprm = "cVertBands";
                break;

            case 13837:
                sprm = "Cell pcHoriz/Vert";
                break;

            case 13845:
                sprm = "fAutofit Table";
                break;

            case 17451:
                sprm = "wHeightAbs";
                break;

            case 17452:
                sprm = "Drop Cap";
                break;

            case 17453:
                sprm = "Para Shd80";
                break;

            case 17465:
                sprm = "wAlignFont";
                break;

            case 17931:
                sprm = "Para List Index";
                break;

            case 21504:
                sprm = "Table Justification 2?";
                break;

            case 21642:
                sprm = "Table Justification";
                break;

            case 22074:
                sprm = "Table Style";
                break;

            case 25618:
                sprm = "Line Spacing";
                break;

            case 25636:
                sprm = "Para Brc80.top";
                break;

            case 25637:
                sprm = "Para Brc80.left";
                break;

            case 25638:
                sprm = "Para Brc80.bottom";
                break;

            case 25639:
                sprm = "Para Brc80.right";
                break;

            case 25703:
                sprm = "RSID";
                break;

            case 25707:
                sprm = "pap.tap 2002";
                break;

            case 26185:
                sprm = "fInTableW97";
                break;

            case 29706:
                sprm = "Table Look";
                break;

            case 29817:
                sprm = "Table RSID";
                break;

            case 30241:
                sprm = "Cell Definition";
                break;

            case 30243:
                sprm = "Cell rgdxaCenter";
                break;

            case 33806:
                sprm = "DxaRight80";
                break;

            case 33807:
                sprm = "Para dxaLeft";
                break;

            case 33809:
                sprm = "Para dxaLeft1 W97";
                break;

            case 33816:
                sprm = "Para dxaAbs";
                break;

            case 33817:
                sprm = "Para dyaAbs";
                break;

            case 33818:
                sprm = "Para dxaWidth";
                break;

            case 33838:
                sprm = "Para dyaFromText";
                break;

            case 33839:
                sprm = "Para dxaFromText";
                break;

            case 33885:
                sprm = "DxaRight";
                break;

            case 33886:
                sprm = "Para dxaLeft";
                break;

            case 33888:
                sprm = "Para dxaLeft1";
                break;

            case 37895:
                sprm = "Row Height";
                break;

            case 37902:
                sprm = "Cell dxaAbs";
                break;

            case 37903:
                sprm = "Cell dyaAbs";
                break;

            case 37904:
                sprm = "Cell dxaFromText";
                break;

            case 37905:
                sprm = "Cell dyaFromText";
                break;

            case 37918:
                sprm = "Cell dxaFromTextRight";
                break;

            case 38401:
                sprm = "Row rgdxaCenter";
                break;

            case 38402:
                sprm = "Gap";
                break;

            case 42003:
                sprm = "Space Before";
                break;

            case 42004:
                sprm = "Space After";
                break;

            case 50701:
                sprm = "Para Tabs";
                break;

            case 50709:
                sprm = "Para Tabs";
                break;

            case 50757:
                sprm = "Number Revision";
                break;

            case 50765:
                sprm = "Para Shd";
                break;

            case 50766:
                sprm = "Para Brc.top";
                break;

            case 50767:
                sprm = "Para Brc.left";
                break;

            case 50768:
                sprm = "Para Brc.bottom";
                break;

            case 50769:
                sprm = "Para Brc.right";
                break;

            case 50796:
                sprm = "Table YFTI";
                break;

            case 54399:
                sprm = "Table Top Border";
                break;

            case 54789:
                sprm = "Table Borders 80";
                break;

            case 54792:
                sprm = "Cell Boundaries";
                break;

            case 54793:
                sprm = "Cell Shading 80";
                break;

            case 54802:
                sprm = "Cell Shading";
                break;

            case 54803:
                sprm = "Table Borders";
                break;

            case 54810:
                sprm = "Top Border Color";
                break;

            case 54811:
                sprm = "Left Border Color";
                break;

            case 54812:
                sprm = "Bottom Border Color";
                break;

            case 54813:
                sprm = "Right Border Color";
                break;

            case 54816:
                sprm = "Set BRC80";
                break;

            case 54827:
                sprm = "Cell Merge Vertical";
                break;

            case 54828:
                sprm = "Table Vertical Align";
                break;

            case 54831:
                sprm = "Border Definitions";
                break;

            case 54834:
                sprm = "Cell Margin";
                break;

            case 54835:
                sprm = "Cell Spacing";
                break;

            case 54836:
                sprm = "Cell Margin Default";
                break;

            case 54837:
                sprm = "Cell Width";
                break;

            case 54890:
                sprm = "Conditional table fmt";
                break;

            case 54896:
                sprm = "Table Shadow";
                break;

            case 54912:
                sprm = "Table Bottom Border";
                break;

            case 54913:
                sprm = "Table Left Border";
                break;

            case 54914:
                sprm = "Table Right Border";
                break;

            case 54915:
                sprm = "Table Horiz. Border";
                break;

            case 54916:
                sprm = "Table Vert. Border";
                break;

            case 54917:
                sprm = "Table Diag. TL2BR Border";
                break;

            case 54918:
                sprm = "Table Diag. TR2BL Border";
                break;

            case 54919:
                sprm = "Table shading";
                break;

            case 62996:
                sprm = "Table Width";
                break;

            case 62999:
                sprm = "Table Width Before";
                break;

            case 63000:
                sprm = "Table Width After";
                break;

            case 63073:
                sprm = "Table Width Indent";
                break;

            default:
                break;
        }
        return sprm;
    }

    final void convertFrameTable(PieceTableIterator ptr, ParaState paraState) {
        int baseIndent = Log.indents[2];
        int leftIndent = paraState.paraProps.leftIndent;
        int rightIndent = paraState.paraProps.rightIndent;
        paraState.paraProps.keepWithNext = true;
        paraState.layout.vAnchor = leftIndent;
        paraState.layout.hAnchor = rightIndent;
        if (paraState.paraProps.alignment == 3)
            paraState.layout.placement = 2;
        Log.logPrintf(2, ">Table [frame]\n");
        doc.layoutSink.startTable(paraState.layout);
        Log.indent(2, baseIndent + 4);
        LayoutBox row = new LayoutBox();
        row.x = paraState.paraProps.pageIndex;
        Log.logPrintf(2, ">Table Row [frame]\n");
        doc.layoutSink.addTableRow(row);
        Log.indent(2, baseIndent + 8);
        CellBox cell = new CellBox();
        Log.logPrintf(2, ">Table Cell [frame]\n");
        int width = paraState.paraProps.firstLineIndent;
        if (width <= 0) {
            Log.logPrintf(2, "convertFrame(): inventing width\n");
            width = 0xb40;
            cell.wrapped = true;
        }
        cell.width = width;
        cell.startRow = paraState.paraProps.startLine;
        paraState.paraProps.startLine = -1;
        cell.endRow = paraState.paraProps.endLine;
        paraState.paraProps.endLine = -1;
        cell.rowIndex = paraState.paraProps.tabLevel;
        paraState.paraProps.tabLevel = 0;
        doc.layoutSink.addTableCell(cell);
        Log.indent(2, baseIndent + 0xc);
        do {
            if (!paraState.tableIndent || paraState.paraProps.leftIndent != leftIndent || paraState.paraProps.rightIndent != rightIndent)
                break;
            paraState.paraProps.keepWithNext = true;
            paraState.layout.vAnchor = leftIndent;
            paraState.layout.hAnchor = rightIndent;
            convertParagraph(ptr, paraState);
            if (!ptr.hasMore())
                break;
            paraState = readParaState(ptr);
        } while (true);
        doc.layoutSink.endTableCell();
        doc.layoutSink.endTableRow();
        doc.layoutSink.endTable();
        Log.indent(2, baseIndent);
    }

    final void convertTable(PieceTableIterator ptr, ParaState paraState) {
        int baseIndent = Log.indents[2];
        Log.logPrintf(2, ">Table\n");
        doc.layoutSink.startTable(paraState.layout);
        Log.indent(2, baseIndent + 4);
        rowCursor = new PieceTableIterator(ptr);
        RowState firstRow = readTableRow();
        if (firstRow == null)
            throw new MetricsException("Empty row");
        int row = 0;

        while (true) {
            RowState secondRow = readTableRow();
            if (firstRow == null)
                break;
            row++;
            int x1 = 0;
            // vertical merges: 102 = open, 101 = continued in the next row, 103 = closed here
            for (int cellIndex = 0; cellIndex < firstRow.cellCount; cellIndex++) {
                TableCell firstCell = firstRow.cells[cellIndex];
                if (firstCell != null) {
                    double cellWidth = firstCell.format.width;
                    if (firstCell.mergeFirst) {
                        TableLayout.ColumnInfo mergeCell = paraState.layout.newCell();
                        mergeCell.column = x1;
                        mergeCell.row = row;
                        mergeCell.mergeMode = 102;
                        Log.logPrintf(2, "Adding merge %d\n", paraState.layout.cellCount);
                        firstCell.format.index = paraState.layout.cellCount;
                        firstCell.format.placement = 1;
                        paraState.layout.addCell(mergeCell);
                    } else if (firstCell.mergeContinue) {
                        int mergeIndex;
                        for (mergeIndex = 0; mergeIndex < paraState.layout.cellCount; mergeIndex++) {
                            TableLayout.ColumnInfo mergeCell = paraState.layout.cells[mergeIndex];
                            if (mergeCell.mergeMode == 102) {
                                if (Math.abs(mergeCell.column - x1) <= 3) {
                                    mergeCell.mergeMode = 103;
                                    if (secondRow != null) {
                                        int x2 = 0;
                                        for (int cellIndex2 = 0; cellIndex2 < secondRow.cellCount; cellIndex2++) {
                                            TableCell secondCell = secondRow.cells[cellIndex2];
                                            if (secondCell != null) {
                                                double cellWidth2 = secondCell.format.width;
                                                if (Math.abs(mergeCell.column - x2) <= 3 && secondCell.mergeContinue && !secondCell.mergeFirst) {
                                                    mergeCell.mergeMode = 101;
                                                    break;
                                                }
                                                x2 = (int) (cellWidth2 + x2);
                                            }
                                        }
                                    }
                                }
                                if (mergeCell.mergeMode == 101) {
                                    Log.logPrintf(2, "Extending merge %d\n", mergeIndex);
                                    firstCell.format.index = mergeIndex;
                                    firstCell.format.placement = 2;
                                    break;
                                }
                                if (mergeCell.mergeMode == 103) {
                                    Log.logPrintf(2, "Closing merge %d\n", mergeIndex);
                                    firstCell.format.index = mergeIndex;
                                    mergeCell.endRow = row;
                                    if (doc.layoutSink.layout.currentTable() != null)
                                        doc.layoutSink.layout.currentTable().cells[mergeIndex].endRow = row;
                                    firstCell.format.placement = 3;
                                    break;
                                }
                            }
                        }
                        if (mergeIndex == paraState.layout.cellCount) {
                            Log.logPrintf(2, "!!! Continuation cell doesn't line up; creating...\n");
                            TableLayout.ColumnInfo mergeCell = paraState.layout.newCell();
                            mergeCell.column = x1;
                            mergeCell.row = row;
                            mergeCell.mergeMode = 101;
                            firstCell.format.index = paraState.layout.cellCount;
                            firstCell.format.placement = 1;
                            paraState.layout.addCell(mergeCell);
                        }
                    }
                    x1 = (int) (x1 + cellWidth);
                }
            }

            for (int mergeIndex = 0; mergeIndex < paraState.layout.cellCount; mergeIndex++) {
                TableLayout.ColumnInfo mergeCell = paraState.layout.cells[mergeIndex];
                if (mergeCell.mergeMode == 101)
                    mergeCell.mergeMode = 102;
            }

            int rowFlags = 0;
            if (row == 1)
                rowFlags = 0x1;
            if (secondRow == null)
                rowFlags |= 0x2;
            if ((row % 2) == 1)
                rowFlags |= 0x80;
            else
                rowFlags |= 0x40;
            TableLayout table = paraState.layout;
            int rowIndent = Log.indents[2];
            LayoutBox rowFormat = new LayoutBox();
            rowFormat.anchor = row;
            rowFormat.x = firstRow.rowHeight;
            rowFormat.index = firstRow.justification;
            rowFormat.centered = firstRow.allowOverlap;
            rowFormat.margins = firstRow.borders;
            rowFormat.originX = firstRow.marginLeft;
            rowFormat.originY = firstRow.marginRight;
            rowFormat.spacing = firstRow.marginTop;
            rowFormat.padding = firstRow.marginBottom;
            rowFormat.wrapped = firstRow.autofit;
            rowFormat.locked = firstRow.fitContent;
            rowFormat.minSize = firstRow.preferredWidth;
            rowFormat.order = firstRow.leftIndent;
            Log.logPrintf(2, ">Table Row height=%f ", rowFormat.x);
            Log.logPrintf(2, "marginDefaultTLBR [%f %f %f %f] ", rowFormat.spacing, rowFormat.originX, rowFormat.padding, rowFormat.originY);
            Log.logPrintf(2, "border types LTRB=%d/%d/%d/%d\n", rowFormat.margins.getCount(0), rowFormat.margins.getCount(1), rowFormat.margins.getCount(2), rowFormat.margins.getCount(3));
            doc.layoutSink.addTableRow(rowFormat);
            int cellIndex = 0;
            while (true) {
                int cellFlags = 0;
                if (cellIndex == 0)
                    cellFlags = 0x4;
                if (cellIndex == firstRow.cellCount - 1)
                    cellFlags |= 0x8;
                if ((cellIndex % 2) == 0)
                    cellFlags |= 0x20;
                else
                    cellFlags |= 0x10;
                ParaState cellState = copyParaState(ptr, firstRow.lastPara, rowFlags | cellFlags);
                Log.indent(2, rowIndent + 6);
                if (cellState.tableState.headerRow) {
                    ptr.skipSameRun();
                    doc.layoutSink.endTableRow();
                    Log.indent(2, rowIndent);
                    // the table goes on only while the next row sits at the same frame position
                    if (firstRow != null && secondRow != null && firstRow.leftEdge == secondRow.leftEdge && firstRow.topEdge == secondRow.topEdge)
                        firstRow = secondRow;
                    else
                        firstRow = null;
                    break;
                }
                Log.indent(2, rowIndent + 4);
                TableCell cell = firstRow.cells[cellIndex];
                if (cell == null)
                    cell = new TableCell();
                CellBox cellFormat = cell.format;
                CellBox cellBorders = cellState.rowBorders;
                if (cellBorders != null) {
                    for (int edge = 0; edge < 6; edge++)
                        if (cellBorders.style.getReal(edge) >= 0.0D) {
                            cellFormat.style.setReal(edge, cellBorders.style.getReal(edge));
                            cellFormat.style.setInt(edge, cellBorders.style.getInt(edge));
                            cellFormat.style.setCount(edge, cellBorders.style.getCount(edge));
                        }

                }
                Log.logPrintf(2, ">Table Cell MarginTLBR [%f %f %f %f] ", cell.format.topMargin, cell.format.leftMargin, cell.format.bottomMargin, cell.format.rightMargin);
                if (cell.format.placement > 0) {
                    if (table.cells[cell.format.index].mergeMode == 103)
                        cell.format.placement = 3;
                    Log.logPrintf(2, "width=%f", cell.format.width);
                    Log.logPrintf(2, "vertAlign=%d merge=%d/%d\n", cell.format.alignment, cell.format.index, cell.format.placement);
                } else {
                    Log.logPrintf(2, "width=%f ", cell.format.width);
                    Log.logPrintf(2, " vertAlign=%d ", cell.format.alignment);
                }
                Log.logPrintf(2, "Border types LTRB=%d/%d/%d/%d\n", cell.format.style.getCount(0), cell.format.style.getCount(1), cell.format.style.getCount(2), cell.format.style.getCount(3));
                Log.indent(2, rowIndent + 8);
                doc.layoutSink.addTableCell(cell.format);
                boolean nestedTable = false;
                while (true) {
                    if (!ptr.hasMore())
                        throw new MetricsException("Ran out of text looking for end of cell");
                    if (cellState.marginBottom) {
                        // nested tables are replaced by a placeholder
                        if (!nestedTable) {
                            convertParagraphContent(ptr, cellState, rowFlags | cellFlags, "[NESTED TABLE]");
                            nestedTableCounts[0]++;
                        } else {
                            ptr.skipSameRun();
                        }
                        nestedTable = true;
                    } else {
                        if (cell.format.placement < 2)
                            convertParagraphContent(ptr, cellState, rowFlags | cellFlags, null);
                        else
                            ptr.skipSameRun();
                        nestedTable = false;
                    }
                    if (ptr.previousChar == '\u0007') {
                        doc.layoutSink.endTableCell();
                        cellIndex++;
                        break;
                    }
                    cellState = copyParaState(ptr, firstRow.lastPara, rowFlags | cellFlags);
                }
            }
        }

        doc.layoutSink.endTable();
        Log.indent(2, baseIndent);
    }

    private RowState readTableRow() {
        int baseIndent = Log.indents[2];
        RowState row = new RowState();
        if (rowCursor.hasMore()) {
            int rowCount = 0;
            do {
                if (rowCount++ > 1000)
                    throw new MetricsException("Too many rows");
                ParaState paraState = readParaState(rowCursor);
                if (!paraState.tableState.inTable) {
                    row = null;
                    break;
                }
                rowCursor.skipSameRun();
                if (!paraState.marginBottom) {
                    if (paraState.layout.vAnchor != 0)
                        row.leftEdge = paraState.layout.vAnchor;
                    if (paraState.layout.hAnchor != 0)
                        row.topEdge = paraState.layout.hAnchor;
                }
                if (paraState.tableState.headerRow) {
                    row.rowHeight = paraState.tableState.rowHeight;
                    row.justification = paraState.tableState.justification;
                    row.allowOverlap = paraState.tableState.allowOverlap;
                    row.preferredWidth = paraState.tableState.preferredWidth;
                    if (paraState.tableState.widthAfter != 0)
                        row.leftIndent = paraState.tableState.widthAfter + paraState.tableState.marginLeft;
                    else
                        row.leftIndent = paraState.tableState.leftIndent;
                    row.cells = paraState.tableState.cells;
                    row.marginLeft = paraState.tableState.marginLeft;
                    row.marginRight = paraState.tableState.marginRight;
                    row.marginTop = paraState.tableState.marginTop;
                    row.marginBottom = paraState.tableState.marginBottom;
                    row.autofit = paraState.tableState.autofit;
                    row.fitContent = paraState.tableState.fitContent;
                    row.cellCount = paraState.tableState.cellCount;
                    row.borders = paraState.tableState.borders;
                    row.lastPara = paraState;
                    break;
                }
            } while (true);
            Log.indent(2, baseIndent);
            return row;
        }
        return null;
    }

    private void applyNestedTap(int offset, ParaState paraState) {
        widthOverridden = true;
        int limPrc = wordStream.readUnsignedShort(offset);
        int fcClx = offset + 2;
        applyPapxRange(wordStream, fcClx, limPrc + fcClx, paraState);
    }

    private void setCellWidths(ParaState paraState, int fcStart, int i, int k) {
        widthOverridden = true;
        for (int firstCell = fcStart; firstCell < i; firstCell++) {
            getCell(paraState, firstCell).format.width = k;
            Log.logPrintf(0, "    Setting cell %d width to %d\n", firstCell, k);
        }
    }

    private void setCellTextFlow(ParaState paraState, int fcStart, int i, int flt) {
        if (flt > 0) {
            for (int firstCell = fcStart; firstCell < i; firstCell++) {
                TableCell tableCell = getCell(paraState, firstCell);
                if (flt == 3) {
                    tableCell.format.rotation = 90.0;
                } else if (flt == 2) {
                    tableCell.format.rotation = -90.0;
                }
                Log.logPrintf(0, "    Setting cell %d textFlow to %d\n", firstCell, flt);
            }
        }
    }

    private void setCellBorders(ParaState paraState, int fcStart, int i, int sides, int rgb, int width, int type) {
        for (int firstCell = fcStart; firstCell < i; firstCell++) {
            TableCell tableCell = getCell(paraState, firstCell);
            Log.logPrintf(0, "    Setting border for cell #%d sides 0x%x to ", firstCell, sides);
            Log.logPrintf(0, "rgb=0x%X width=%d type=%d\n", rgb, width, type);
            for (int side = 0; side < 6; side++) {
                if ((1 << side & sides) != 0) {
                    tableCell.format.style.setReal(side, type != 255 ? width : 0.0);
                    tableCell.format.style.setInt(side, rgb);
                    tableCell.format.style.setCount(side, type != 255 ? type : 0);
                }
            }
        }
    }

    private void setCellBrc80s(ParaState paraState, int fcStart, int i, int brcTop, int brcLeft, int brcBottom, int brcRight) {
        for (int firstCell = fcStart; firstCell < i; firstCell++) {
            TableCell tableCell = getCell(paraState, firstCell);
            Log.logPrintf(0, "    Setting BRC80s on cell %d: ", firstCell);
            Log.logPrintf(0, "LTRB=%d/%d/%d/%d\n", brcLeft, brcTop, brcRight, brcBottom);
            setBorderBrc80(tableCell.format.style, 0, brcTop);
            setBorderBrc80(tableCell.format.style, 1, brcLeft);
            setBorderBrc80(tableCell.format.style, 2, brcBottom);
            setBorderBrc80(tableCell.format.style, 3, brcRight);
        }
    }

    private static void setBorderBrc80(PropertySet style, int i, int p0) {
        if (p0 >= 0) {
            if (p0 != 0)
                if ((0xff & style.getCount(i)) == 0xff) {
                    style.setReal(i, (double) (p0 & 0xff));
                    style.setCount(i, 0xff & p0 >> 8);
                    style.setInt(i, Units.colorAt(0xff & p0 >> 16, 1));
                    style.setBool(i, (0x20000000 & p0) != 0);
                }
        }
    }

    private void setCellMargins(ParaState paraState, int first, int lim, int sides, int unitType, int margin) {
        for (int n5 = first; n5 < lim; n5++) {
            TableCell cell = this.getCell(paraState, n5);
            Log.logPrintf(0, "    Setting cell %d margin[%d] to %d\n", n5, sides, (unitType == 3) ? margin : 0);
            int n6 = 0;
            for (int n7 = sides; n7 > 0; n7 >>= 1) {
                n6++;
                if ((n7 & 0x1) == 0x1) {
                    switch (n6) {
                        case 1: {
                            cell.format.topMargin = (unitType == 3) ? margin : 0.0;
                            break;
                        }
                        case 2: {
                            cell.format.leftMargin = (unitType == 3) ? margin : 0.0;
                            break;
                        }
                        case 3: {
                            cell.format.bottomMargin = (unitType == 3) ? margin : 0.0;
                            break;
                        }
                        case 4: {
                            cell.format.rightMargin = (unitType == 3) ? margin : 0.0;
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }

    private void setTableMargin(ParaState paraState, int p0, int p1, int p2) {
        widthOverridden = true;
        Log.logPrintf(0, "    Setting table margin[%d] to %d\n", p0, p1 == 3 ? p2 : 0);
        int bit = 0;
        for (int mask = p0; mask > 0; mask >>= 1) {
            bit++;
            if ((mask & 1) == 1) {
                switch (bit) {
                    case 1:
                        paraState.tableState.marginTop = p1 == 3 ? p2 : 0;
                        break;
                    case 2:
                        paraState.tableState.marginLeft = p1 == 3 ? p2 : 0;
                        break;
                    case 3:
                        paraState.tableState.marginBottom = p1 == 3 ? p2 : 0;
                        break;
                    case 4:
                        paraState.tableState.marginRight = p1 == 3 ? p2 : 0;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void readTableBorder(ParaState paraState, SectorStream stream, int offset, int side) {
        int colortype = stream.readInt(offset);
        int sz = stream.readInt(offset + 4);
        int tmp_size = sz & 0xff;
        byte count = (byte) (sz >> 8);
        if (paraState.rowBorders == null)
            paraState.rowBorders = new CellBox();
        paraState.rowBorders.style.setInt(side, colortype);
        paraState.rowBorders.style.setReal(side, (double) tmp_size);
        paraState.rowBorders.style.setCount(side, count);
        Log.logPrintf(0, "    TableBorder  i=%d rgb=0x%x sz=%d type=%d\n", side, colortype, tmp_size, count);
    }

    private void setCellAlign(ParaState paraState, int fcStart, int i, int align) {
        Log.logPrintf(0, "cell align %d/%d to %d\n", fcStart, i, align);
        for (int firstCell = fcStart; firstCell < i; firstCell++) {
            getCell(paraState, firstCell).format.alignment = align;
        }
    }

    private TableCell getCell(ParaState paraState, int index) {
        if (index < 0 || index >= paraState.tableState.cells.length) {
            Log.logPrintf(2, "!!! Cell index %d out of range; ignoring\n", index);
            return new TableCell();
        }
        TableCell cell = paraState.tableState.cells[index];
        if (cell == null) {
            cell = new TableCell();
            paraState.tableState.cells[index] = cell;
        }
        if (paraState.tableState.cellCount <= index)
            paraState.tableState.cellCount = index + 1;
        return cell;
    }

    private static void deleteTab(ParaState paraState, int tabPos) {
        int tabIndex = 0;
        for (tabIndex = 0; tabIndex < paraState.paraProps.tabStopCount; tabIndex++)
            if (paraState.paraProps.tabPositions[tabIndex] == tabPos)
                break;

        if (tabIndex >= paraState.paraProps.tabStopCount) {
            Log.logPrintf(2, "Trying to delete non-existent tab position\n");
        } else {
            for (paraState.paraProps.tabStopCount--; tabIndex < paraState.paraProps.tabStopCount; tabIndex++) {
                paraState.paraProps.tabPositions[tabIndex] = paraState.paraProps.tabPositions[tabIndex + 1];
                paraState.paraProps.tabTypes[tabIndex] = paraState.paraProps.tabTypes[tabIndex + 1];
                paraState.paraProps.tabLeaders[tabIndex] = paraState.paraProps.tabLeaders[tabIndex + 1];
            }

        }
    }

    private static void insertTab(ParaState paraState, int tabPos, int tabFlags) {
        int tabIndex = 0;
        if (paraState.paraProps.tabStopCount < 0
                || paraState.paraProps.tabStopCount >= paraState.paraProps.tabPositions.length
                || paraState.paraProps.tabStopCount >= paraState.paraProps.tabTypes.length
                || paraState.paraProps.tabStopCount >= paraState.paraProps.tabLeaders.length) {
            Log.logPrintf(2, "Too many tab positions; ignoring tab at %d\n", tabPos);
            return;
        }
        paraState.paraProps.tabStopCount++;
        for (tabIndex = paraState.paraProps.tabStopCount - 1; tabIndex > 0; tabIndex--) {
            if (paraState.paraProps.tabPositions[tabIndex - 1] < tabPos)
                break;
            paraState.paraProps.tabPositions[tabIndex] = paraState.paraProps.tabPositions[tabIndex - 1];
            paraState.paraProps.tabTypes[tabIndex] = paraState.paraProps.tabTypes[tabIndex - 1];
            paraState.paraProps.tabLeaders[tabIndex] = paraState.paraProps.tabLeaders[tabIndex - 1];
        }

        paraState.paraProps.tabPositions[tabIndex] = tabPos;
        paraState.paraProps.tabTypes[tabIndex] = tabFlags & 7;
        paraState.paraProps.tabLeaders[tabIndex] = tabFlags >> 3 & 7;
    }

    static {
        nestedTableCounts = null;
    }

    final class PieceEntry {

        int charPos;
        int papxOffset;

    }

    final class ParaState {
        ParagraphLayout paraProps;
        TableLayout layout;
        RowState tableState;
        CellBox rowBorders;
        int tableWidth;
        int styleId;
        boolean tableIndent;
        int marginLeft;
        int marginRight;
        boolean marginTop;
        boolean marginBottom;
        boolean hasLocalProps = false;
        int[] conditionalOffsets = new int[32];
        int[] conditionalLengths = new int[32];

        ParaState() {
            this.paraProps = new ParagraphLayout();
            this.layout = new TableLayout();
            this.tableState = new ParaTableConverter.RowState();
        }

        ParaState(ParaTableConverter.ParaState source) {
            this.paraProps = new ParagraphLayout(source.paraProps);
            this.paraProps = new ParagraphLayout(source.paraProps);
            this.layout = new TableLayout();
            this.tableState = new ParaTableConverter.RowState();
        }

    }

    final class RowState {

        boolean inTable;
        boolean headerRow;
        boolean allowOverlap;
        int justification;
        int preferredWidth;
        int widthAfter;
        int leftIndent;
        int marginLeft;
        int marginRight;
        int marginTop;
        int marginBottom;
        boolean autofit;
        int rowHeight;
        boolean fitContent;
        TableCell[] cells;
        PropertySet borders;
        ParaTableConverter.ParaState lastPara;
        int leftEdge;
        int topEdge;
        int cellCount;

        RowState() {
            this.justification = 0;
            this.marginLeft = 115;
            this.marginRight = 115;
            this.marginTop = 0;
            this.marginBottom = 0;
            this.autofit = false;
            this.rowHeight = 0;
            this.cells = new ParaTableConverter.TableCell[100];
            this.borders = new PropertySet();
        }

    }

    final class TableCell {

        boolean mergeFirst;
        boolean mergeContinue;
        CellBox format;

        TableCell() {
            this.format = new CellBox();
        }
    }
}
