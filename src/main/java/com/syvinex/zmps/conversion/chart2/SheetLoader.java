/*
 * Loads the sheet list through a SheetLayout, then processes the sheets, building a new
 * SheetLayout for each index. If the first load reports a remaining count other than 1, sheets are
 * walked in order and the count drops on each successful processEntry, stopping at zero. A
 * starting count of zero or less never reaches zero, so every sheet is visited. With a count of 1,
 * only the entry at selectedIndex is processed.
 */
package com.syvinex.zmps.conversion.chart2;

import com.syvinex.metrics.PhaseState;
import com.syvinex.zmps.conversion.charprops.BinaryReader;
import com.syvinex.zmps.conversion.charprops.CompoundFileReader;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

public final class SheetLoader
{
	private SheetLayout layout = null;
	
	public SheetLoader(CompoundFileReader cxReader, BinaryReader reader, PostScriptOutput cxPsOut, double pageMrgn)
	{
		PhaseState.setPhase(false, 2);
		
		int remaining, sheetCount = 0;

		CompoundFileReader parser = cxReader;
		layout = new SheetLayout(parser, reader, cxPsOut);
		layout.loadSheet(0);

		sheetCount = layout.entries.size();
		remaining = layout.remaining;
		if (remaining != 1) {
			String sheetName = "";
			for (int i = 0; i < sheetCount; i++) {
				layout = new SheetLayout(parser, reader, cxPsOut);
				layout.selectSheet(i);
				layout.loadSheet(0);
				sheetName = layout.entries.get(i).name;
				boolean processed = layout.processEntry(sheetName);
                if (processed) remaining--;
				if (processed && remaining == 0)  break;
			}
		}
		else 
		{
			SheetLayout.LayoutEntry entry = layout.entries.get(layout.selectedIndex);
			layout.selectSheet(layout.selectedIndex);
			layout.loadSheet(0);
			layout.processEntry(entry.name);
		}
		
	}


}
