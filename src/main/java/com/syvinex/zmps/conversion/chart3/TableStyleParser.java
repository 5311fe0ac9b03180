/*
 * Loads the bundled preset table style definitions and picks out, for one preset, the style
 * entries used by its first column, last column, header row and whole table. The constructor
 * stores the preset name and parses the resource at once, so the four public fields are filled, or
 * left null, by the time it returns. The work happens in onEnd when the element with code 1746
 * closes. There the preset name selects one preset element, and the style list and table style
 * list are found among its children. Each pivot style ref's id is then resolved against that style
 * list.
 */
package com.syvinex.zmps.conversion.chart3;

import app.sheet.xml.ElementList;
import app.sheet.xml.PivotTableStyleRef;
import app.sheet.xml.SheetPartsHandler;
import app.sheet.xml.SizedItemList;
import app.sheet.xml.StyleElementGroup;
import app.sheet.xml.TableStyleList;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.Settings;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

//============================================================================
/** Reads the preset table styles and keeps the styles referenced by the
 * named preset.
 */
public final class TableStyleParser implements ParseListener
{
    /**
     * Null until a FIRST_COLUMN ref in the chosen preset resolves to a style list entry; the other
     * three public fields follow the same rule for LAST_COLUMN, HEADER_ROW and WHOLE_TABLE.
     */
    public SheetPartsHandler firstColumnStyle;
    public SheetPartsHandler lastColumnStyle;
    public SheetPartsHandler firstRowStyle;
    public SheetPartsHandler wholeTableStyle;

    /**
     * The last SizedItemList child of the chosen preset; the one-based style ids are indexes into
     * its entries.
     */
    private SizedItemList styleList;
    /**
     * The last TableStyleList child of the chosen preset, whose styles carry the pivot style refs
     * walked in onEnd.
     */
    private TableStyleList tableStyle;
    /**
     * Holds the id of the ref being handled; every ref overwrites it in turn, and it is only read
     * within the same loop iteration.
     */
    private Long styleId;
    private int counter = 0;
    /**
     * Kept from the constructor and turned into an element code in onEnd to choose which preset to
     * read.
     */
    private String presetName;
    
//----------------------------------------------------------------------------
public TableStyleParser(String presetName) throws FileNotFoundException, IOException
{
    this.presetName = presetName;

    MarkupParser parser = new MarkupParser();
    parser.enableLenientParsing();
    // Registers this object for the element with code 1746; onEnd handles exactly that code and
    // logs any other element at level 0.
    parser.addStartListener(this, 28, ElementId.ofCode(1746));
    // The resource is looked up through Settings; a null stream means it could not be found, and
    // the constructor then only logs the path at level 2, leaving all four style fields null.
    InputStream strm = Settings.getResourceStream("xml/presetTableStyles.xml");
    if (strm != null)
    {
    // Parsing runs synchronously here, so onEnd has already set the style fields when the
    // constructor returns; the stream is closed only after parsing finishes.
    parser.parseStream(strm);
    strm.close();
    }
    else
        Log.logPrintf(2, "ParseSheet: Could not open %s\n", "xml/presetTableStyles.xml");
}

//----------------------------------------------------------------------------
@Override
public final void onStart(MarkupParser parser)
{
    MarkupParser.ElementFrame ancestor;

    // Keeps no state and reads nothing from the element; each call only logs an unknown-element
    // message at level 2.
    ancestor = parser.getAncestor(0);
    ancestor.elementId.getValue();

    Log.logPrintf(2, "ParseSheet: Unknown Element\n");
}

//----------------------------------------------------------------------------
@Override
public final void onEnd(MarkupParser parser) 
{
    ElementList element = null;
    MarkupParser.ElementFrame ancestor;

    ancestor = parser.getAncestor(0);
    // Only the element with code 1746 is handled; for any other code element is reset to null, a
    // level 0 message is logged and nothing below runs.
    switch (ancestor.elementId.getValue())
        {
        case 1746:
            // The handler attached to the 1746 frame is assumed to be a StyleElementGroup, which
            // holds one field for each preset.
            StyleElementGroup styles = (StyleElementGroup) ancestor.handler; 
            // The preset name is turned into an element code; when no code matches, id is null,
            // element stays null and the style fields keep their earlier values.
            ElementId id = ElementId.ofName(presetName);
            if (id != null)
            {
                // Codes 244 to 303 each pick the field of the same number, for example a name with
                // code 250 selects presetStyle250; a code outside that range leaves element null.
                switch(id.getValue())
                {
                case 244:
                	element =styles.presetStyle244;
                    break;
                case 245:
                     element =styles.presetStyle245;
                     break;
                case 246:
                     element = styles.presetStyle246;
                     break;
                case 247:
                     element = styles.presetStyle247;
                     break;
                case 248:
                     element = styles.presetStyle248;
                     break;
                case 249:
                     element = styles.presetStyle249;
                     break;
                case 250:
                     element = styles.presetStyle250;
                     break;
                case 251:
                     element = styles.presetStyle251;
                     break;
                case 252:
                     element = styles.presetStyle252;
                     break;
                case 253:
                     element = styles.presetStyle253;
                     break;
                case 254:
                     element = styles.presetStyle254;
                     break;
                case 255:
                     element = styles.presetStyle255;
                     break;
                case 256:
                     element = styles.presetStyle256;
                     break;
                case 257:
                     element = styles.presetStyle257;
                     break;
                case 258:
                	element = styles.presetStyle258;
                 	 break;
                case 259:
                     element = styles.presetStyle259;
	                 break;
                case 260:
                     element = styles.presetStyle260;
	                 break;
                case 261:
                     element = styles.presetStyle261;
	                 break;
                case 262:
                     element = styles.presetStyle262;
	                 break;
                case 263:
                     element = styles.presetStyle263;
	                 break;
                case 264:
                     element = styles.presetStyle264;
	                 break;
                case 265:
                     element = styles.presetStyle265;
	                 break;
                case 266:
                     element = styles.presetStyle266;
	                 break;
                case 267:
                     element = styles.presetStyle267;
	                 break;
                case 268:
                     element = styles.presetStyle268;
	                 break;
                case 269:
                     element = styles.presetStyle269;
	                 break;
                case 270:
                     element = styles.presetStyle270;
	                 break;
                case 271:
                     element = styles.presetStyle271;
	                 break;
                case 272:
                     element = styles.presetStyle272;
	                 break;
                case 273:
	                 element = styles.presetStyle273;
	                 break;
                case 274:
                     element = styles.presetStyle274;
	                 break;
                case 275:
                     element = styles.presetStyle275;
	                 break;
                case 276:
                     element = styles.presetStyle276;
	                 break;
                case 277:
                     element = styles.presetStyle277;
	                 break;
                case 278:
                     element = styles.presetStyle278;
	                 break;
                case 279:
                     element = styles.presetStyle279;
                     break;
                case 280:
                     element = styles.presetStyle280;
                     break;
                case 281:
                     element = styles.presetStyle281;
                     break;
                case 282:
                     element = styles.presetStyle282;
                     break;
                case 283:
                     element = styles.presetStyle283;
                     break;
                case 284:
                     element = styles.presetStyle284;
                     break;
                case 285:
                     element = styles.presetStyle285;
                     break;
                case 286:
                     element = styles.presetStyle286;
                     break;
                case 287:
                     element = styles.presetStyle287;
                     break;
                case 288:
                     element = styles.presetStyle288;
                     break;
                case 289:
                     element = styles.presetStyle289;
                     break;
                case 290:
                     element = styles.presetStyle290;
                     break;
                case 291:
                     element = styles.presetStyle291;
                     break;
                case 292:
                     element = styles.presetStyle292;
                     break;
                case 293:
                     element = styles.presetStyle293;
                     break;
                case 294:
                     element = styles.presetStyle294;
                     break;
                case 295:
                     element = styles.presetStyle295;
                     break;
                case 296:
                     element = styles.presetStyle296;
                     break;
                case 297:
                     element = styles.presetStyle297;
                     break;
                case 298:
                     element = styles.presetStyle298;
                     break;
                case 299:
                     element = styles.presetStyle299;
                     break;
                case 300:
                     element = styles.presetStyle300;
                     break;
                case 301:
                     element = styles.presetStyle301;
                     break;
                case 302:
                     element = styles.presetStyle302;
                     break;
                case 303:
                     element = styles.presetStyle303;
                     break;
                }
            }
            break;
        default:
            element = null;
            Log.logPrintf(0, "ParseSheet: Unknown Element\n");
            break;
        }
    // With no preset chosen the method ends here without touching styleList, tableStyle or any
    // public field.
    if (element != null)
        {
        // The children are scanned in order and each assignment overwrites the last, so if several
        // style lists or table style lists appear, the final one of each kind is used.
        List<Object> children = element.children;
        for (int i = 0; i < children.size(); ++i)
            {
            // Children of any other kind fail both instanceof tests and are skipped.
            if (children.get(i) instanceof SizedItemList)
                styleList = (SizedItemList) children.get(i);
            if (children.get(i) instanceof TableStyleList)
                tableStyle = (TableStyleList) children.get(i);
            }
        // Without a table style list there are no refs to resolve, and the style fields keep
        // whatever values they had.
        if (tableStyle != null && tableStyle.styles !=null)
        {
            // Styles are visited in list order, so when two styles carry a ref of the same type,
            // the one in the later style wins.
            for (int hh = 0; hh < tableStyle.styles.size(); hh++)
            {
                
                // Each style's pivotTables list holds the refs; every ref is handled on its own,
                // so refs from all styles feed the same four fields.
                List<PivotTableStyleRef> pivotStyles = tableStyle.styles.get(hh).pivotTables;
                for (int ii = 0; ii < pivotStyles.size(); ii++)
                {
                    PivotTableStyleRef elem = pivotStyles.get(ii);
                    // Every listed style type copies the ref's dxfId into styleId; the switch does
                    // not filter, and only the four types tested below make use of the value.
                    switch(elem.styleType)
                    {
                        case WHOLE_TABLE:
                            styleId = elem.dxfId;
                            break;
                        case FIRST_COLUMN_STRIPE:
                            styleId = elem.dxfId;
                            break;
                        case FIRST_COLUMN_SUBHEADING:
                            styleId = elem.dxfId;
                            break;
                        case FIRST_ROW_STRIPE:
                            styleId = elem.dxfId;
                            break;
                        case FIRST_ROW_SUBHEADING:
                            styleId = elem.dxfId;
                            break;
                        case HEADER_ROW:
                            styleId = elem.dxfId;
                            break;
                        case FIRST_COLUMN:
                            styleId = elem.dxfId;
                            break;
                        case LAST_COLUMN:
                            styleId = elem.dxfId;
                            break;
                        case TOTAL_ROW:
                            styleId = elem.dxfId;
                            break;
                        case SECOND_COLUMN_STRIPE:
                            styleId = elem.dxfId;
                            break;
                        case THIRD_COLUMN_SUBHEADING:
                            styleId = elem.dxfId;
                            break;
                        case SECOND_ROW_STRIPE:
                            styleId = elem.dxfId;
                            break;
                        case THIRD_ROW_SUBHEADING:
                            styleId = elem.dxfId;
                            break;
                        case SECOND_COLUMN_SUBHEADING:
                            styleId = elem.dxfId;
                            break;
                        case SECOND_ROW_SUBHEADING:
                            styleId = elem.dxfId;
                            break;
                        case FIRST_HEADER_CELL:
                            styleId = elem.dxfId;
                            break;
                        case LAST_HEADER_CELL:
                            styleId = elem.dxfId;
                            break;
                        case FIRST_TOTAL_CELL:
                            styleId = elem.dxfId;
                            break;
                        case LAST_TOTAL_CELL:
                            styleId = elem.dxfId;
                            break;
                        case FIRST_SUBTOTAL_COLUMN:
                           styleId = elem.dxfId;
                            break;
                        case SECOND_SUBTOTAL_COLUMN:
                           styleId = elem.dxfId;
                            break;
                        case THIRD_SUBTOTAL_COLUMN:
                           styleId = elem.dxfId;
                            break;
                        case FIRST_SUBTOTAL_ROW:
                           styleId = elem.dxfId;
                            break;
                        case SECOND_SUBTOTAL_ROW:
                           styleId = elem.dxfId;
                            break;
                        case THIRD_SUBTOTAL_ROW:
                           styleId = elem.dxfId;
                            break;
                        case BLANK_ROW:
                           styleId = elem.dxfId;
                            break;
                        case PAGE_FIELD_LABELS:
                           styleId = elem.dxfId;
                            break;
                        case PAGE_FIELD_VALUES:
                           styleId = elem.dxfId;
                            break;
                    }
                    // The style id is a one-based index into the style list
                    List<SheetPartsHandler> styles = styleList.entries;
                    // The target field is chosen by the ref's style type. For example, a
                    // FIRST_COLUMN ref with id 7 reads entries index 6 into firstColumnStyle.
                    // A later ref with the same style type overwrites an earlier one.
                    if (elem.styleType.name().equals("FIRST_COLUMN"))
                        this.firstColumnStyle = styles.get((int)(styleId-1));
                    if (elem.styleType.name().equals("LAST_COLUMN"))
                        this.lastColumnStyle = styles.get((int)(styleId-1));
                    // The enum constant name decides the target, and HEADER_ROW refs fill
                    // firstRowStyle; for example, a HEADER_ROW ref with id 1 reads entries index
                    // 0.
                    if (elem.styleType.name().equals("HEADER_ROW"))
                        this.firstRowStyle = styles.get((int)(styleId -1));
                    // WHOLE_TABLE refs fill wholeTableStyle; refs of every other type are read
                    // into styleId but leave all four fields unchanged.
                    if (elem.styleType.name().equals("WHOLE_TABLE"))
                        this.wholeTableStyle = styles.get((int)(styleId -1));
                }
            }
        }
        }
}

}
