/*
 * Parses a part with a lenient MarkupParser and, when the element with code 2136 ends, reads its
 * StyleSheetParts handler into the shared WorkbookReader. Number format codes are copied into the
 * reader's formats table by id, and each font entry becomes a FontInfo appended to runFormats. The
 * constructor registers the listener and parses at once, so the reader is already updated when
 * construction returns. onStart only logs; all extraction happens in onEnd.
 */
package com.syvinex.zmps.conversion.chart2;

import app.sheet.xml.ColorElement;
import app.sheet.xml.DoubleValueNode;
import app.sheet.xml.ItemCollectionNode;
import app.sheet.xml.NumberFormatHandler;
import app.sheet.xml.StyleSheetParts;
import app.sheet.xml.TextValueNode;
import app.sheet.xml.ValueUtil;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;

import java.io.IOException;
import java.util.ListIterator;
import java.util.Vector;

import org.xml.sax.SAXException;

public final class FormatsListener implements ParseListener
{

	/**
	 * Shared reader state that receives parsedPart, the format codes and the font list.
	 */
	private WorkbookReader context;
	
	FormatsListener(WorkbookReader aditl, ColorTable ext) throws IOException, SAXException
	{
		this.context = aditl;
		
		MarkupParser parser = new MarkupParser();
		parser.enableLenientParsing();
		
		// Registration must come before parseDocument, or no callback reaches this listener.
		parser.addStartListener(this, 28, ElementId.fromCode(2136));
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

			case 2136 : {
				// Stored even when null; both blocks below test it before use.
				context.parsedPart = (StyleSheetParts) frame.handler;
				int k = 0;

				if (context.parsedPart!=null && context.parsedPart.numberFormats != null) {					
					// Iteration is bounded by the declared count, not by the list's own size.
					k = context.parsedPart.numberFormats.count.intValue();
					for (int i = 0; i < k; i++) {
						NumberFormatHandler fmt = context.parsedPart.numberFormats.items.get(i);
						// Ids that are negative or past the end of the formats array are dropped:
						// with an array of length 200, id 164 lands at index 164 and id 200 is
						// ignored.
						if (fmt!=null && fmt.numFmtId >= 0 && fmt.numFmtId < context.context.formats.length) {
							context.context.formats[(int)fmt.numFmtId] = fmt.formatCode;
						}
					}					
				}
								
                if (context.parsedPart!=null && context.parsedPart.fonts != null) {
                	k = context.parsedPart.fonts.count.intValue();
                	
                	// Created lazily and only appended to, so fonts from repeated parses
                	// accumulate in order.
                	if (context.runFormats==null) {
                		context.runFormats = new Vector<FontInfo>();
                	}
                	                	
                	for (int i = 0; i < k; i++) {
						ItemCollectionNode fnt = context.parsedPart.fonts.items.get(i);
						
						if (fnt!=null) {
						
							// Each non-null entry yields exactly one FontInfo, so a position in
							// runFormats follows the font's position among the non-null entries.
							FontInfo ft = new FontInfo(context.lc);
						
							ListIterator<ElementBase> cp = fnt.children.listIterator();
							
							ElementBase cf;
							String frg;
							
							while(cp.hasNext()) {
								cf  = cp.next();
														
								switch (cf.elementId.getCode()) {
								
									// The child's presence sets the flag; only an explicit false
									// value clears it, so an empty element still means on.
									case 455:
										ft.bold = true;
										if (cf.asBooleanObject() != null && cf.asBoolean() == false)
											ft.bold=false;
										break;
									
									case 1267:
										ft.italic = true;
										if (cf.asBooleanObject() != null && cf.asBoolean() == false)
										  ft.italic = false;
										break;
								
									case 1529:
										ft.setFontName(((TextValueNode) cf).value);
										break;
										
									case 2116:
										ft.strike = true;
										if (cf.asBooleanObject() != null && cf.asBoolean() == false)
										  ft.strike = false;										
										break;
										
									case 2168:
										// Sizes are stored doubled and truncated: 10.5 becomes 21,
										// and 11.25 becomes 22.
										ft.fontSize = (int) (2.0 * ((DoubleValueNode) cf).amount);
										
										break;
									
									case 701:
										ft.color = context.resolveColor((ColorElement) cf, -1.0);
										break;
										
									case 2306:
										frg = cf.getText();	
										
										// A missing value gives style 1, the same as single;
										// values other than the single or double kinds give 0.
										if (frg!=null)
										{
											ValueUtil adst = ValueUtil.fromValue(frg);
											switch(adst) 
											{
												case SINGLE:
												case SINGLE_ACCOUNTING: {
													ft.underlineStyle = 1;
													break;
												}
												
												case DOUBLE:
												case DOUBLE_ACCOUNTING: {
													ft.underlineStyle = 3;
													break;
												}
												
												default:
													ft.underlineStyle = 0;
													break;
											}
											
										}
										else {
										 ft.underlineStyle = 1;
										}
										break;
										
								}
							}
						
						
							context.runFormats.add(ft);
						}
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
