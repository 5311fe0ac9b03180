/*
 * Converts a document held in a compound file into page layout output. The constructor picks the
 * table stream, then runs buildSections with the second-pass setting on unless officeVariant is 1.
 * When convertShapes is set, it clears shared static caches and runs buildSections again with that
 * setting off. buildSections creates readers that use this object's package fields and computes
 * where each text part starts. It then sets document-wide layout flags, and for every section
 * parses headers and footers and converts paragraphs and tables into the playback buffer before
 * flushing it.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.codec.ImageDecoder;
import com.syvinex.metrics.BaseNameHolder;
import com.syvinex.metrics.DataException;
import com.syvinex.metrics.PhaseState;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.LayoutContext;
import com.syvinex.zmps.conversion.layout.PageLayout;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

public final class WordShapeConverter
{

    CompoundFileReader storage;
    SectorStream documentStream;
    SectorStream tableStream;
    SectorStream dataStream;
    PlaybackBuffer layoutSink;
    ParaTableConverter textProcessor;
    CharPropertyReader  drawingHandler;
    FontTable           hostHandler;
    FsaLocator          placeholderHandler;
    DrawingParser       blipStore;
    StyleSheet          textBoxHandler;
    ListTable           groupHandler;
    TextBoxTable        tableHandler;
    HeaderFooter        sectionMap;
    OffsetReader        documentProperties;
    NoteNumbering       paragraphHandler;
    BookmarkReader      fieldHandler = null;
    LayoutContext       layoutWriter;
    int lastSection;
    int mainTextLength;
    private int mainStart;
    private int headerStart;
    private int commentStart;
    private int endnoteStart;
    int textboxStart;
    int pictureCount;
    
    /**
     * Static and shared by all instances. It is registered lazily with FeatureTracker and reset to
     * null before the final pass, so it is registered again. Its first entry is incremented when
     * document property bit 0x8000 is set.
     */
    private static int[] fontIndexTable = null;
    private static String[] embeddedFontNames = {"Embedded TTF"};
    private SectionPropertiesReader spanHandler;
    private BlipStore styleSheet;
    private String currentFieldName = null;

    public WordShapeConverter(CompoundFileReader compoundFile, SectorStream documentStream, PostScriptOutput output)
        throws DataException
    {
        storage = compoundFile;
        this.documentStream = documentStream;
        SectorStream tableStream0 = compoundFile.getStream("0Table");
        SectorStream tableStream1 = compoundFile.getStream("1Table");
        if(fontIndexTable == null)
            fontIndexTable = FeatureTracker.register(embeddedFontNames);
        // When only one of 0Table and 1Table exists, that one is used; when both exist, the header
        // bit below chooses.
        if(tableStream0 == null || tableStream1 == null)
            if(tableStream1 != null)
                tableStream = tableStream1;
            else
                tableStream = tableStream0;
        else
        {
            // bit 0x200 of the header word at offset 10 selects which table stream is used
            boolean twoStreams = (documentStream.readUnsignedShort(10) & 0x200) != 0;
            if(twoStreams)
                tableStream = tableStream1;
            else
                tableStream = tableStream0;
        }
        dataStream = compoundFile.getStream("Data");
        // Without a table stream conversion stops, and a string read from the CompObj stream
        // decides which DataException message is thrown.
        if(tableStream == null)
        {
            System.err.println("!!!  Unrecognized version of Word; Table stream missing.");
            SectorStream compObjStream = compoundFile.getStream("\001CompObj");
            if(compObjStream != null && compObjStream.readBoundedString(32, 18).equals("Microsoft Word 6.0"))
                throw new DataException("Unsupported Word file format (Word 6.0)");
            compoundFile.getStream("\005SummaryInformation");
            compoundFile.getStream("\005DocumentSummaryInformation");
            throw new DataException("Unsupported Word file format (Unknown)");
        }
        if (Settings.officeVariant != 1)
        {
            Settings.setSecondPass(true);
            buildSections(compoundFile, documentStream, output);
        }
        if(Settings.convertShapes)
        {
            // Shared caches and counters from the earlier pass are cleared and layoutSink is
            // dropped, so the final pass rebuilds them.
            fontIndexTable = null;
            PieceTableIterator.reset();
            PlaybackBuffer.reset();
            FontInfo.resetCache();
            ImageDecoder.reportTime();
            MetafileBlip.clearCache();
            FeatureTracker.clearCounts();
            NoteNumbering.clearCounter();
            layoutSink = null;
            Settings.setSecondPass(false);
            buildSections(compoundFile, documentStream, output);
        }
    }

    private void buildSections(CompoundFileReader compoundFile, SectorStream mainStream, PostScriptOutput output)
    {
        if(fontIndexTable == null)
            fontIndexTable = FeatureTracker.register(embeddedFontNames);
        // The readers are built with this object and read its fields. blipStore gets its image
        // handler only later, once the playback buffer exists.
        hostHandler = new FontTable(this);
        PictureShapeHandler pictureHandler = new PictureShapeHandler(this);
        blipStore = new DrawingParser(mainStream, tableStream, pictureHandler, true);
        textProcessor = new ParaTableConverter(this);
        drawingHandler = new CharPropertyReader(this);
        groupHandler = new ListTable(this);
        spanHandler = new SectionPropertiesReader(this);
        textBoxHandler = new StyleSheet(this);
        placeholderHandler = new FsaLocator(this);
        documentProperties = new OffsetReader(this);
        fieldHandler = new BookmarkReader(this);
        lastSection = 0;

        // running character positions of the consecutive text parts
        mainTextLength = mainStream.readInt(76) + 0 + mainStream.readInt(80);
        // For example, counts of 1000 at offset 76 and 0 at offset 80 give mainTextLength 1000; a
        // count of 200 at offset 84 then gives mainStart 1200.
        mainStart = mainTextLength + mainStream.readInt(84);
        headerStart = mainStart + mainStream.readInt(88) + mainStream.readInt(92);
        textboxStart = headerStart + mainStream.readInt(96);
        commentStart = textboxStart + mainStream.readInt(100);
        endnoteStart = commentStart + mainStream.readInt(104);
        mainStream.readUnsignedShort(2);
        int generalProps = documentProperties.readInt(6);
        if((generalProps & 0x8000) != 0)
            fontIndexTable[0]++;
        sectionMap = new HeaderFooter(this, mainTextLength);
        paragraphHandler = new NoteNumbering(this, headerStart);
        PieceTableIterator pieceIterator = new PieceTableIterator(this);
        // The text box table is only built when a later start lies beyond an earlier one;
        // otherwise tableHandler stays null, and PictureShapeHandler checks for that.
        if(commentStart > textboxStart || endnoteStart > commentStart)
            tableHandler = new TextBoxTable(this, pieceIterator, textboxStart, commentStart, endnoteStart);
        PhaseState.setPhase(false, 0);
        if(Settings.documentBaseName != null)
            BaseNameHolder.setBaseName(Settings.documentBaseName);
        else
            BaseNameHolder.setBaseName(compoundFile.rootName);
        layoutWriter = new LayoutContext("file", output);
        layoutSink = new PlaybackBuffer(layoutWriter);
        styleSheet = new BlipStore(layoutSink, mainStream);
        blipStore.setImageHandler(styleSheet);
        layoutWriter.trackingEnabled = true;
        pictureCount = documentProperties.readShort(10);
        // The version word at offset 2 is replaced by the word at someIndex*8+156 when the word
        // just before it is nonzero; for someIndex 2, the words at 170 and 172 are read.
        int wordVersion = documentStream.readUnsignedShort(2);
        int someIndex = documentStream.readUnsignedShort(152);
        if(documentStream.readUnsignedShort((someIndex << 3) + 154) != 0)
            wordVersion = documentStream.readUnsignedShort((someIndex << 3) + 156);
        PieceTableIterator charIterator = new PieceTableIterator(this);
        int sectionTableOffset = documentStream.readInt(202);
        int sectionTableEnd = documentStream.readInt(206);
        int textEnd = documentStream.readInt(76);
        // The section table holds sectionCount+1 positions of 4 bytes, followed by one 12-byte
        // entry per section, so its length is 16 per section plus 4; 52 bytes give 3 sections.
        int sectionCount = (sectionTableEnd - 4) / 16;
        int flags1 = documentProperties.readInt(0);
        int flags2 = documentProperties.readInt(4);
        documentProperties.readInt(48);
        boolean titlePageFlag = (flags1 & 1) != 0;
        if((flags2 & 0x200000) != 0)
            layoutWriter.setDifferentFirstPage(true);
        boolean mirrorFlag = (flags2 & 0x400000) != 0;
        int flags3 = documentProperties.readInt(512);
        boolean bit2Flag = (flags3 >> 2 & 1) != 0;
        boolean bit10Flag = (flags3 >> 10 & 1) != 0;
        if(wordVersion == 193)
            bit10Flag = bit2Flag = true;
        // Breaks stay allowed when either mirrorFlag or bit 10 is set, and wrapping needs bit 2;
        // version 193 forces both bits on.
        boolean combinedFlag = mirrorFlag ? true : bit10Flag;
        layoutWriter.setNoBreaks(!combinedFlag);
        layoutWriter.setNoWrap(!bit2Flag);
        int boundaryIndexes[] = new int[6];
        // Header and footer slots start at -1 and keep the last index found across sections, so a
        // section without its own entry reuses an earlier one.
        for(int slot = 0; slot < 6; slot++)
            boundaryIndexes[slot] = -1;

        for(int sec = 0; sec < sectionCount; sec++)
        {
            int sectionStart = tableStream.readInt(sectionTableOffset + sec * 4);
            int sectionEnd = tableStream.readInt(sectionTableOffset + (sec + 1) * 4);
            if(textEnd < sectionEnd)
                sectionEnd = textEnd;
            // Reads a 32-bit value two bytes into this section's 12-byte entry, which follows the
            // position array.
            int sectionBreakCode = tableStream.readInt(sectionTableOffset + sectionCount * 4 + 4 + sec * 12 + 2);
            PageLayout section = new PageLayout();
            spanHandler.reset();
            spanHandler.applyProperties(sectionBreakCode, section);
            paragraphHandler.setAutoNumber(spanHandler.enabled);
            if(spanHandler.enabled)
            {
                paragraphHandler.setFormat(spanHandler.lineNumberMode);
                paragraphHandler.restart(spanHandler.titlePage, spanHandler.lineNumberRestart);
            }
            Log.logPrintf(2, ">Section brkCode=%d\n", section.breakCode);
            layoutSink.startSection(section, sectionCount, sec);
            Log.indent(2, 4);
            layoutWriter.pageFrame = blipStore.getPageBox(tableStream, layoutSink);
            int n1 = 6;
            // Each section owns six consecutive indexes starting at 6; for example, section 1 uses
            // 12 to 17.
            int base = n1 * sec + 6;
            for(int offset = 0; offset < n1; offset++)
                if(sectionMap.isHeaderPresent(base + offset))
                    boundaryIndexes[offset] = base + offset;

            // Without the title-page flag, slot 1 fills positions 0 and 1 and slot 3 fills
            // positions 2 and 3.
            if(titlePageFlag)
            {
                sectionMap.parseHeaderFooter(boundaryIndexes[0], 0);
                sectionMap.parseHeaderFooter(boundaryIndexes[1], 1);
                sectionMap.parseHeaderFooter(boundaryIndexes[2], 2);
                sectionMap.parseHeaderFooter(boundaryIndexes[3], 3);
            } else
            {
                sectionMap.parseHeaderFooter(boundaryIndexes[1], 0);
                sectionMap.parseHeaderFooter(boundaryIndexes[1], 1);
                sectionMap.parseHeaderFooter(boundaryIndexes[3], 2);
                sectionMap.parseHeaderFooter(boundaryIndexes[3], 3);
            }
            sectionMap.parseHeaderFooter(boundaryIndexes[4], 4);
            sectionMap.parseHeaderFooter(boundaryIndexes[5], 5);
            if(sectionStart < sectionEnd)
            {
                // The iterator is moved to the section's last character so it can be tested before
                // the section is walked from its start.
                charIterator.seek(sectionStart);
                charIterator.setLimit(sectionEnd);
                charIterator.seek(sectionEnd - 1);
                // a trailing page break is not part of the section text
                if(charIterator.currentChar == '\f')
                    sectionEnd--;
            }
            charIterator.seek(sectionStart);
            charIterator.setLimit(sectionEnd);
            // Each paragraph state goes to one converter: table rows, frame tables or plain
            // paragraphs. The loop ends once cp reaches sectionEnd.
            while(charIterator.cp < sectionEnd)
            {
                ParaTableConverter.ParaState paraState = textProcessor.readParaState(charIterator);
                if(paraState.tableState.inTable)
                    textProcessor.convertTable(charIterator, paraState);
                else
                if(paraState.tableIndent)
                    textProcessor.convertFrameTable(charIterator, paraState);
                else
                    textProcessor.convertParagraph(charIterator, paraState);
            }
            // Notes are emitted after the last section, and after every section while auto
            // numbering is on.
            if(sec == sectionCount - 1 || paragraphHandler.getAutoNumber())
                paragraphHandler.emitNotes();
            layoutSink.endSection(sectionCount, sec);
            Log.indent(2, 0);
        }
        layoutSink.flush();
    }
}//end of class WordShapeConverter
