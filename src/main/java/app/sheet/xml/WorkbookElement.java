package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Root of the workbook part: keeps its defined names and its sheet list, which the workbook
 * listener hands on to the sheet conversion. The workbook's other settings are accepted and
 * dropped.
 */
public final class WorkbookElement extends ElementBase
{
	/** The definedNames child; null when the workbook has none. */
	public DefinedNameListHandler definedNames;
	/** The sheets child; null when the workbook has none. */
	public Sheets sheets;

	public WorkbookElement(int ns, ElementId id)
	{
		super(ns, id);
	}

	@Override
	public final void reportAttachError(int ns, ElementId id, ElementHandler child)
	{
		if (ns == 28) {
			switch (id.getCode()) {
				case 858:this.definedNames = (DefinedNameListHandler)child;return;
				case 1986:this.sheets = (Sheets)child;return;
				case 531:
				case 602:
				case 1036:
				case 1043:
				case 1062:
				case 1063:
				case 1064:
				case 2400:
				case 2401:return;//ignore
			}
		}
		super.reportAttachError(ns, id, child);
	}
}
