/*
 * Records handler callbacks as one flat, ordered list. Begin, end and flush events become fixed
 * Integer markers, while text and object callbacks store the passed object itself. Consumers
 * replay the sequence through instructionIterator, so items are read back in the order the
 * callbacks were made.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class InstructionList implements FontTableHandler {
	
	/**
	 * Holds both Integer markers and payload objects of many types, so a reader must check each
	 * element's type before casting it.
	 */
	private final List<Object> instructions;

	public InstructionList(int capacity) {
		instructions = new ArrayList<Object>(capacity);
	}
	public InstructionList() {
		instructions = new ArrayList<Object>();
	}
	@Override
	public final void onNameBegin() {
		// Marker codes: 1 name begin, 2 name end, 3 font begin, 4 header end, 5 font end, 6 table
		// begin, 7 table end, 8 header begin, 10 flush.
		instructions.add(new Integer(1));
	}
	@Override
	public final void onNameEnd() {
		instructions.add(new Integer(2));		
	}
	@Override
	public final void onHeaderBegin() {
		instructions.add(new Integer(8));		
	}
	@Override
	public final void onFontBegin() {
		instructions.add(new Integer(3));		
	}
	@Override
	public final void onText(String text) {
		instructions.add(text);		
	}
	@Override
	public final void onHeaderEnd() {
		instructions.add(new Integer(4));		
	}
	@Override
	public final void onRecordB(IndexedName indexedName) {
		instructions.add(indexedName);		
	}
	@Override
	public final void onParseState(ParseState parseState) {
		instructions.add(parseState);		
	}
	@Override
	public final void onMetrics(FlaggedPropertyList attributes) {
		instructions.add(attributes);		
	}
	@Override
	public final void onSink(BorderHolder borderHolder) {
		instructions.add(borderHolder);		
	}
	@Override
	public final void onGlyphC(StyleDefinitions.StyleProperties styleProperties) {
		instructions.add(styleProperties);		
	}
	@Override
	public final void onGlyphD(StyleDefinitions.ColumnStyle columnStyle) {
		instructions.add(columnStyle);		
	}
	@Override
	public final void onGlyphE(StyleDefinitions.RowStyle rowStyle) {
		instructions.add(rowStyle);		
	}
	@Override
	public final void onGlyphB(StyleDefinitions.CellStyle cellStyle) {
		instructions.add(cellStyle);		
	}
	@Override
	public final void onRecordA(NamedSection section) {
		instructions.add(section);		
	}
	@Override
	public final void onTableRecord(FieldCode FieldCode) {
		instructions.add(FieldCode);
	}
	@Override
	public final void onFontEnd() {
		instructions.add(new Integer(5));		
	}
	@Override
	public final void onTableBegin() {
		instructions.add(new Integer(6));		
	}
	@Override
	public final void onTableEnd() {
		instructions.add(new Integer(7));		
	}
	@Override
	public final void onFlush() {
		instructions.add(new Integer(10));		
	}
	@Override
	public final void onGlyph( StyleDefinitions SlicedProperties) {
		instructions.add(SlicedProperties);
	}
	
	/**
	 * Returns an iterator over the live list rather than a copy, so adding instructions while
	 * iterating makes the iterator fail on its next use.
	 */
	public final Iterator<?> instructionIterator() {
		return instructions.iterator();
	}

}
