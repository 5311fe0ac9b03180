/*
 * Parses a part and, when the element with code 2245 ends, stores its handler as a StyleReference
 * in the reader's sheetContext; other elements are only logged. All the work happens inside the
 * constructor, which registers the listener with 0 as its second argument, where the other
 * listeners pass 28.
 */
package com.syvinex.zmps.conversion.chart2;

import app.docx.drawingml.StyleReference;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;

import java.io.IOException;

import org.xml.sax.SAXException;

public final class ThemeListener implements ParseListener
{

	private WorkbookReader context;
	
	ThemeListener(WorkbookReader aditl, ColorTable ext) throws IOException, SAXException
	{
		this.context = aditl;
		
		MarkupParser parser = new MarkupParser();
		
		parser.addStartListener(this, 0, ElementId.fromCode(2245));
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
				Log.logPrintf(2,"ParseTheme: Unknown Element\n");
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

			case 2245 : {
				// A null handler is stored as null; a handler of any other type throws
				// ClassCastException here.
				context.sheetContext = (StyleReference) frame.handler;
				break;
			}
			
			default:
				Log.logPrintf(2,"ParseTheme: Unknown Element\n");
				break;
		}
	}


}
