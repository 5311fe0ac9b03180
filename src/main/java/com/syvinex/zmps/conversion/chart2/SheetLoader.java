package com.syvinex.zmps.conversion.chart2;

import com.syvinex.metrics.PhaseState;
import com.syvinex.zmps.conversion.charprops.BinaryReader;
import com.syvinex.zmps.conversion.charprops.CompoundFileReader;
import com.syvinex.zmps.conversion.postscript.PostScriptOutput;

/**
 * Loads and processes sheets through a SheetLayout per sheet.
 */
public final class SheetLoader
{
	private SheetLayout layout = null;
	
	public SheetLoader(CompoundFileReader cxReader, BinaryReader reader, PostScriptOutput cxPsOut, double pageMrgn)
	{
		PhaseState.setPhase(false, 2);
		
		int si, cntShh = 0;

		CompoundFileReader parser = cxReader;
		layout = new SheetLayout(parser, reader, cxPsOut);
		layout.loadSheet(0);

		cntShh = layout.entries.size();
		si = layout.remaining;
		// When remaining is 1, only the selected sheet is processed. Otherwise entries are tried
		// in order until remaining entries succeed. A starting value of 0 or less never reaches 0,
		// so every entry is tried.
		if (si != 1) {
			String nameShh = "";
			for (int i = 0; i < cntShh; i++) {
				// A new layout for each sheet means no state carries over from the previous one.
				layout = new SheetLayout(parser, reader, cxPsOut);
				layout.selectSheet(i);
				layout.loadSheet(0);
				nameShh = layout.entries.get(i).name;
				boolean vr = layout.processEntry(nameShh);
                if (vr) si--;
				if (vr && si == 0)  break;
			}
		}
		else 
		{
			SheetLayout.LayoutEntry lent = layout.entries.get(layout.selectedIndex);
			layout.selectSheet(layout.selectedIndex);
			layout.loadSheet(0);
			layout.processEntry(lent.name);
		}
		
	}


}
