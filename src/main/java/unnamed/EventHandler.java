package unnamed;

import java.io.IOException;

/**
 * This interface defines the methods for the TokenWalker class
 * to feed the information to one who wants it.
 */
public interface EventHandler
{
    /**
     * This is called when the last of the input has been read.
     */
    void end() throws IOException, ProtocolException2,
    	LookupException, SessionException;

    /**
     * This indicates that the given character has been read from
     * the input.
     */
    void character(int ch) throws IOException;

    /**
     * This indicates that we encountered a line break
     * within a text block.
     */
    void lineBreak() throws IOException;

    /**
     * This indicates the end of a paragraph.
     */
    void endParagraph() throws IOException, LookupException,
    	ProtocolException2, SessionException;

    /**
     * This indicates that we scanned a page break.
     */
    void pageBreak() throws IOException, LookupException,
    	ProtocolException2, SessionException;

    /**
     * This indicates that we encountered a column break within a block.
     */
    void columnBreak() throws IOException, LookupException,
    	ProtocolException2, SessionException;

    /**
     * This indicates that we encountered a tab character.
     */
    void tab() throws IOException;

    /**
     * This indicates that a space character was placed into the input.
     */
    void space() throws IOException;

    /**
     * Text Box, inline object or drawing frame entry point.
     */
    void frame(NamedSection extendedState) throws IOException;

    /**
     * Start of a new table block.
     */
    void beginBlock() throws Exception;

    /**
     * Table contents finished.
     */
    void endBlock() throws Exception;

    /**
     * Distribute a section change.
     */
    void section(ParseState state) throws IOException,
    	LookupException, ProtocolException2;

    /**
     * Distribute a table begin element.
     */
    void tableBegin(StyleDefinitions.StyleProperties s) throws Exception;

    /**
     * End a table row.
     */
    void tableRowEnd(StyleDefinitions.RowStyle s) throws Exception;

    /**
     * Table cell completed.
     */
    void tableCell(StyleDefinitions.ColumnStyle s) throws Exception;

    /**
     * Begin a table row in the sequence.
     */
    void tableRow(StyleDefinitions.CellStyle s) throws Exception;

    /**
     * End of a table section.
     */
    void endSection() throws Exception;

    /**
     * We found drawing/shape sequences, handle them.
     */
    void drawing(FieldCode fieldInfo);

    /**
     * We found an image/picture sequence, handle it.
     */
    void picture(IndexedName picture);

    /**
     * Handle paragraph properties and layout.
     */
    void paragraph(FlaggedPropertyList props)
    	throws IOException, LookupException, ProtocolException2;

    /**
     * Handle margins and paper layout.
     */
    void sectionProperties(BorderHolder props) throws IOException,
    	LookupException, ProtocolException2, SessionException;

    /**
     * Handle table props within table.
     */
    void table(StyleDefinitions table);

    /**
     * TokenWalker.walk calls this with itself before the first event, so a handler can call
     * suppressOutput or abort from any callback. It is set again on every walk, including nested
     * walks through ForwardingHandler. After the last token, or after an abort, walk calls end()
     * once. end() is not called when a handler throws out of walk.
     */
    void setListener(ParseControl controller);
}
