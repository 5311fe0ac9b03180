package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;

/**
 * The text box tables of the main document and of the header document.
 */
public final class TextBoxTable {

  /**
   * Document reference. Needed to get stored table data and to
   * access the main text converter.
   */
  private WordShapeConverter document;

  /**
   * Special text iterator. Here, we use our own private instance.
   */
  private PieceTableIterator textReader;

  /**
   * Base character position of the main document text boxes.
   */
  private int mainTextEnd;

  /**
   * Main document body entries.
   */
  private TextBoxEntry[] mainEntries;

  /**
   * Base character position of the header text boxes.
   */
  private int headerTextEnd;

  /**
   * Header text box entries.
   */
  private TextBoxEntry[] headerEntries;

  /**
   * Number of entries read by the last readEntries call.
   */
  private int entryCount = 0;


  /**
   * Create a TextBoxTable.
   * @param doc main document reference (needed to get stored data
   *        and to access main text converter)
   * @param iterator PieceTableIterator, copied to read the text box text.
   * @param totalCharsMain total character count in main document, and main
   *                       document body.
   * @param totalCharsHeader total character count in main document+
   *                         footnotes+headers
   * @param totalCharsEnd character count up to start of
   *                      comments/annotation descriptions.
   */
  TextBoxTable(WordShapeConverter doc, PieceTableIterator iterator,
               int totalCharsMain, int totalCharsHeader,
               int totalCharsEnd) {
    document = doc;
    textReader = new PieceTableIterator(iterator);

    if (totalCharsHeader > totalCharsMain) {
      this.mainTextEnd = totalCharsMain;
      this.mainEntries = this.readEntries(602, 606);
    }
    if (totalCharsEnd > totalCharsHeader) {
      this.headerTextEnd = totalCharsHeader;
      this.headerEntries = this.readEntries(618, 622);
    }
  }

  /**
   * Read text box entries at the location(s) specified.
   * @param textLocation offset in the document stream of the table position
   *        in the table stream.
   * @param bookmarkLocation offset in the document stream of the table size.
   * @return list of TextBoxEntry.
   */
  private TextBoxEntry[] readEntries(int textLocation, int bookmarkLocation) {
    int startPos = this.document.documentStream.readInt(textLocation);
    int endPos = document.documentStream.readInt(bookmarkLocation);
    int cbRiceDfs = Math.max((endPos - 4) / 26, 0);
    TextBoxEntry[] entries = new TextBoxEntry[cbRiceDfs + 1];
    int i;
    for (i = 0; i < cbRiceDfs; ++i) {
      TextBoxEntry entry = new TextBoxEntry();
      entry.startCp = document.tableStream.readInt(startPos + i * 4);
      entries[i] = entry;
    }
    TextBoxEntry entry = new TextBoxEntry();
    entry.startCp = document.tableStream.readInt(startPos + cbRiceDfs * 4);
    this.entryCount = i;
    entries[this.entryCount++] = entry;
    return entries;
  }


  /**
   * Convert the text box with the given index.
   * @param index index to get Text box entry.
   */
  final void parseTextBoxes(int index) {
    int tbBase;
    TextBoxEntry[] entries;
    if (document.sectionMap.isActive()) {
      entries = this.headerEntries;
      tbBase = this.headerTextEnd;
    } else {
      entries = this.mainEntries;
      tbBase = this.mainTextEnd;
    }
    if (entries == null) {
      return;
    }
    if (index < 0 || index + 1 >= entries.length) {
      throw new MetricsException("Bogus tbi in ParseTextBoxes");
    }
    int tbStart = entries[index].startCp;
    int tbLimit = entries[index + 1].startCp - 1;
    int savedIndent = Log.indents[2];
    Log.indent(2, savedIndent + 4);
    // Set the reader to the text box location
    this.textReader.seek(tbStart + tbBase);
    this.textReader.setLimit(tbBase + tbLimit);
    // Do paragraphs and tables.
    while (textReader.hasMore()) {
      ParaTableConverter.ParaState pps = document.textProcessor.readParaState(this.textReader);
      if (pps.tableState.inTable) {
        document.textProcessor.convertTable(this.textReader, pps);
      } else {
        document.textProcessor.convertParagraph(this.textReader, pps);
      }
    }
    Log.indent(2, savedIndent);
  }


  /**
   * Text box table entry.
   */
  final class TextBoxEntry {
    int startCp;


  }
}
