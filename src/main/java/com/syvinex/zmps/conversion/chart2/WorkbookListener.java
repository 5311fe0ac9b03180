/*
 * Parses the workbook part and listens for two elements: code 656, whose handler is kept as the
 * shared-strings Worksheet, and code 2399, whose handler is a WorkbookElement. When the workbook
 * element ends, its defined names go to the reader. For each sheet with a relationship id, the
 * related part is resolved, the theme and theme override parts are parsed into the reader by
 * ThemeParser, and a SheetConverter handles the sheet. sharedStrings is read at that moment, so
 * the 656 element must end before the 2399 element for its value to reach the converters.
 */
package com.syvinex.zmps.conversion.chart2;

import app.sheet.xml.SheetEntry;
import app.sheet.xml.WorkbookElement;
import app.sheet.xml.Worksheet;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.RelationshipKey;
import com.syvinex.zmps.conversion.slide.ThemeParser;

import java.util.ArrayList;

public final class WorkbookListener implements ParseListener
{

	private WorkbookReader context;
	private ColorTable relations;
	private Worksheet sharedStrings;
	
	/**
	 * Leaves every field null and parses nothing.
	 */
	public WorkbookListener() { }
	
	public WorkbookListener(WorkbookReader aditl, ColorTable relations)
	{
		this.context = aditl;
		this.relations = relations;
		
		MarkupParser parser = new MarkupParser();
		parser.enableLenientParsing();

		parser.addStartListener(this, 28, ElementId.fromCode(2399));
		parser.addStartListener(this, 28, ElementId.fromCode(656));

		parser.parseDocument(relations);
	}

	/**
	 * @see ParseListener#onStart(MarkupParser)
	 */
	@Override
	public final void onStart(MarkupParser parser)
	{
		MarkupParser.ElementFrame frame = parser.getAncestor(0);
		int nElem = frame.elementId.getCode();
		
		switch(nElem) {
			
			default:
				Log.logPrintf(2,"MainListener: Unknown Start Element\n");
				break;
		}
	}

	/**
	 * @see ParseListener#onEnd(MarkupParser)
	 */
	@Override
	public final void onEnd(MarkupParser parser)
	{
		MarkupParser.ElementFrame frame = parser.getAncestor(0);
		int nElem = frame.elementId.getCode();
		
		switch(nElem)
		{
			case 656: {
				sharedStrings = (Worksheet)frame.handler;
				break;
			}

			case 2399: {
				WorkbookElement xssfWb = (WorkbookElement)frame.handler;
				
				if (xssfWb.definedNames != null && xssfWb.definedNames.definedNames != null) {
					context.definedNames = (ArrayList) xssfWb.definedNames.definedNames;
				}
				
				if (xssfWb.sheets != null && xssfWb.sheets.sheets != null) {
				
					ArrayList<SheetEntry> sheets = (ArrayList) xssfWb.sheets.sheets;
					RelationshipKey rel = null;
					ColorTable ext = null;

					for (int i=0; i < sheets.size(); i++) {
						SheetEntry sht = sheets.get(i);
	
						Log.logPrintf(2,"$$Sheet\n");
						int id2 = (int)sht.sheetId;
	
						Log.logPrintf(2,"$$Sheet ID=%d relId=" + sht.relationId + "\n", id2);
	
						// Sheets with an empty relationship id are skipped entirely, including the
						// theme parse.
						if (!sht.relationId.equals(""))
						{							
							Log.shiftIndent(2,  4);
							rel = new RelationshipKey(sht.relationId);
							ext = relations.getRelatedPart(rel);
							context.partName = sht.name;
							
							// The theme parts are looked up and parsed again for every sheet, just
							// before that sheet's converter runs.
							ColorTable thTbl = relations.getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
							ColorTable toTbl = relations.getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride"); 
						
							new ThemeParser(context, thTbl, toTbl);
							
							// The sheet's position i in the list, not its sheetId, is passed to
							// the converter.
							new SheetConverter(context, ext, sharedStrings, i);
								
							Log.shiftIndent(2,  -4);
						}

					}
				}
				Log.shiftIndent(2,  -4);
				break;
			}
			
			default:
			{
				Log.logPrintf(2,"MainListener: Unknown End Element\n");
				break;
			}
		}
	}
	

}
