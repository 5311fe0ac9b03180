/*
 * Listens to a MarkupParser for element id 2175. When that element ends, it copies the header-row
 * cell style, the differential format ids and row striping from the element's TableDefinition
 * handler, then loads the named table style. The constructor builds the lenient parser itself,
 * registers this object for that element and runs it over the color table. getTableStyle exposes
 * the loaded style.
 */
package com.syvinex.zmps.conversion.chart2;

import app.sheet.xml.SheetPartsHandler;
import app.sheet.xml.TableDefinition;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.chart3.TableStyleParser;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

class SheetHandler implements ParseListener
{
	@Override
	public final void onStart( MarkupParser instance )
	{
		// Every start event is logged at level 2 as unknown; the id read here is not used.
		MarkupParser.ElementFrame f = instance.getAncestor( 0 );
		ElementId ei = f.elementId;
		ei.getId();
		Log.logPrintf( 2, "ParseSheet: Unknown Element\n" );
	}

	@Override
	public final void onEnd( MarkupParser instance )
	{
		MarkupParser.ElementFrame f = instance.getAncestor(0);
		ElementId element = f.elementId;
		switch(element.getId()){
			case 2175:
				// The frame's handler for this element must be a TableDefinition, or the cast
				// throws ClassCastException.
				TableDefinition table = (TableDefinition)f.handler;
				// Each value is copied only when it is non-null; otherwise the earlier value
				// stays. tableStyle is set only when tableStyleInfo exists, so getTableStyle returns null until
				// then.
				try{
					if(table.headerRowCellStyle != null){
						headerRowCellStyle = table.headerRowCellStyle;
					}
					if(table.headerRowDxfId != null){
						headerRowDxfId = table.headerRowDxfId.intValue();
					}
					if(table.dataDxfId != null){
						dataDxfId = table.dataDxfId.intValue();
					}
					if(table.tableStyleInfo != null){
						String styleName = table.tableStyleInfo.name;
						boolean showFirstColumn = table.tableStyleInfo.showFirstColumn.booleanValue();
						showRowStripes = table.tableStyleInfo.showRowStripes;
						boolean showLastColumn = table.tableStyleInfo.showLastColumn.booleanValue();
						boolean showColumnStripes = table.tableStyleInfo.showColumnStripes.booleanValue();
						// Building the parser can throw an I/O exception; either catch logs at
						// SEVERE and leaves tableStyle as it was, while fields assigned earlier in
						// the block keep their new values.
						TableStyleParser tsp = new TableStyleParser(styleName);
						tableStyle = tsp.wholeTableStyle;
					}
				}catch(FileNotFoundException ex){
					Logger.getLogger( SheetHandler.class.getName() ).log( Level.SEVERE, null, ex );
					Log.logPrintf( 2, "ParseSheet: File not found\n" );
				}catch(IOException ioe){
					Logger.getLogger( SheetHandler.class.getName() ).log( Level.SEVERE, null, ioe );
					Log.logPrintf( 2, "ParseSheet: File not found\n" );
				}
				break;
			default:
				// The end of any other element is logged at level 0.
				Log.logPrintf( 0, "ParseSheet: Unknown Element\n" );
				break;
		}
	}
	
	private int count = 0;
	private SheetPartsHandler tableStyle;
	int headerRowDxfId, dataDxfId;
	String headerRowCellStyle;
	boolean showRowStripes;
	
	public SheetHandler(WorkbookReader reader, ColorTable colors)
	{
		MarkupParser parser = new MarkupParser();
		parser.enableLenientParsing();
		// Registers this listener with 28 and the 2175 id; the reader argument is not used.
		parser.addStartListener( this, 28, ElementId.forId( 2175 ));
		parser.parseDocument( colors );
	}
	
	public final SheetPartsHandler getTableStyle()
	{
		return tableStyle;
	}
}
