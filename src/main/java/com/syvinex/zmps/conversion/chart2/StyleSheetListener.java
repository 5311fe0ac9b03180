/*
 * Parses a part and, when the element with code 2085 ends, turns its counted list of
 * PivotAreaParser items into an array of StyleEntry objects on the shared WorkbookReader. Each
 * entry keeps the item's name or, failing that, its ExtendedSource list. The constructor registers
 * the listener and parses at once, so the reader is filled in when it returns. This parser is not
 * switched to lenient mode.
 */
package com.syvinex.zmps.conversion.chart2;

import app.sheet.xml.CountedList;
import app.sheet.xml.ExtendedSource;
import app.sheet.xml.PivotAreaParser;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;

import java.io.IOException;
import java.util.List;
import java.util.ListIterator;

import org.xml.sax.SAXException;

public final class StyleSheetListener implements ParseListener
{

	private WorkbookReader context;
	
	/**
	 * One per list item; at most one of name and elements is set, and name wins when the item has
	 * both.
	 */
	final class StyleEntry {
		List<ExtendedSource> elements;
		String name;
	}
	
	StyleSheetListener(WorkbookReader aditl, ColorTable ext) throws IOException, SAXException
	{
		this.context = aditl;
		
		MarkupParser parser = new MarkupParser();
		
		parser.addStartListener(this, 28, ElementId.fromCode(2085));
		parser.parseDocument(ext);
	}

	/**
	 * @see ParseListener#onStart(MarkupParser)
	 */
	@Override
	public final void onStart(MarkupParser parser)
	{
		MarkupParser.ElementFrame frame =
			parser.getAncestor(0);

		int nElem = frame.elementId.getCode();

		switch (nElem) {
			default:
				Log.logPrintf(2,"ParseStyles: Unknown Element\n");
				break;

		}
	}

	/**
	 * @see ParseListener#onEnd(MarkupParser)
	 */
	@Override
	public final void onEnd(MarkupParser parser) {
		MarkupParser.ElementFrame frame = parser.getAncestor(0);

		int nElem = frame.elementId.getCode();

		switch (nElem) {

			case 2085 : {
				CountedList stl = (CountedList)frame.handler;

				// sectionStart takes the item count and sizes the array; when countedItems is
				// null, both keep their previous values.
				if (stl.countedItems != null) {
					context.sectionStart = stl.countedItems.size();					
					context.entries = new StyleEntry[(int)context.sectionStart]; 
					
					int ix = 0;
					ListIterator<PivotAreaParser> cv = stl.countedItems.listIterator();
					PivotAreaParser NamedStyle = null;
					
					while (cv.hasNext()) {
						NamedStyle = cv.next();
						// Every slot gets an entry, even when the item has neither a name nor
						// areas, so no array element stays null.
						context.entries[ix] = new StyleEntry();
											
						if (NamedStyle.text12 != null) {
							context.entries[ix].name = NamedStyle.text12;
						}
						else if (NamedStyle.areas != null) {
							List<ExtendedSource> tf = NamedStyle.areas;
							if (tf != null) context.entries[ix].elements = tf;
						}
						ix++;
					}
				}
				break;
			}
			
			default:
				Log.logPrintf(2,"ParseStyles: Unknown Element\n");
				break;
		}
	}


}
