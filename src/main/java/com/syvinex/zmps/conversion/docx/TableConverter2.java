/*
 * Converts a parsed table into the document's table markup in one of two ways: in one pass over a
 * complete table element (convertTable, convertTableBody), or step by step as a ParseListener
 * whose onStart and onEnd callbacks see the table's elements as they close. Both ways first apply
 * table styles with their basedOn chains, then grid column widths and table properties, to the
 * inherited layout fields. They then record vertical-merge flags for each row in rowCellFlags and
 * pass each row to a new TableBuilder. The step-by-step way keeps rows in pendingRows until the
 * next row shows where each merge ends. The converter pushes itself on conversionState while it
 * works, and convertTable writes a "[NESTED TABLE]" placeholder when another frame is already
 * present.
 */
package com.syvinex.zmps.conversion.docx;

import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.layout.TableLayout;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.Measurement;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.markup.StyleCodes;
import wordml.props.ContentList;
import wordml.props.ContainerElement4;
import wordml.props.FloatingTableProperties;
import wordml.props.GroupListHandler;
import wordml.props.IgnoringSubelement;
import wordml.props.NumberRestartMode;
import wordml.props.OverlapMode;
import wordml.props.ParagraphMarkProperties;
import wordml.props.ParagraphProperties;
import wordml.props.StyleElement;
import wordml.props.TableElementBase;
import wordml.props.TableLookElement;
import wordml.props.TypedElement2;
import wordml.props.WidthElement;
import wordml.props.WidthTypeElement;

import java.util.ArrayList;
import java.util.List;

public final class TableConverter2 extends TableLayout implements ParseListener 
{
   ////////////////////////////////////////////////////////////////////////// 
   // PUBLIC API
   ////////////////////////////////////////////////////////////////////////// 

   public final int allCellsPrinted () { return this.visitCount; }

   /**
    * Each call adds one to the count that allCellsPrinted reports.
    */
   public final void isCentered()
   {
      ++ this.visitCount;
   }

   /**
    * Both band sizes default to 1 and change only when convertTableProps finds a non-null value in
    * the table's properties or in a style it applies.
    */
   protected int rowBandSize = 1;
   protected int colBandSize = 1;

   protected StyleElement captionBlock; 
   /**
    * Returns the properties element stored by onEnd or convertTableBody, or null before either has
    * stored one.
    */
   public final IgnoringSubelement getFirstRow() { return tableProps; }
   /**
    * Returns the array itself, as filled by convertColumns, or null before any grid has been
    * converted.
    */
   public final Measurement[] linkCells() { return columnDefs; }
   
   /**
    * Returns the flag for one cell, as set by computeRowFlags and the merge passes, or 0 when the
    * row or cell lies past the recorded data. For example, with two rows recorded, row 5 gives 0.
    * The row parameter is reused to hold the result.
    */
   public final int getCellFlag (int row, int cell) {
	   row = (row >= this.rowCellFlags.size()) ? 0
			   : (cell >= rowCellFlags.get(row).length) ? 0 : rowCellFlags.get(row)[cell];
	   return row;
   }

   /**
    * Keeps one element per region, chosen by its typeValue. When two elements share a type the
    * later one wins, and unknown types are ignored. A null list leaves every region null, and the
    * look element can then only clear regions, never add them.
    */
   public static TableBandSet  resolveBands
   (
      // IN:
      TableLookElement              tableLook
      ,List<TypedElement2>        vContent
   )
   {
      TableBandSet                  result;
      int                           look;

      result = new TableBandSet();

      if (vContent != null)
      {
         for (int cnt = 0; cnt < vContent.size(); cnt++)
         {
            TypedElement2 band = vContent.get(cnt);
            switch (band.typeValue)
            {
               case BAND_1_HORZ:
                  result.band1Horz = band;
               break;

               case BAND_1_VERT:
                  result.band1Vert = band;
               break;

               case BAND_2_HORZ:
                  result.band2Horz = band;
               break;

               case BAND_2_VERT:
                  result.band2Vert = band;
               break;

               case FIRST_COL:
                  result.firstCol = band;
               break;

               case FIRST_ROW:
                  result.firstRow = band;
               break;

               case LAST_COL:
                  result.lastCol = band;
               break;

               case LAST_ROW:
                  result.lastRow = band;
               break;

               case WHOLE_TABLE:
                  result.wholeTable = band;
               break;

               default:
               break;
            }
         }
      }

      if (tableLook != null)
      {
         // Combine the look bits with the explicit on/off switches and drop
         // the bands that are switched off.
         look = StyleCodes.bytesToInt(tableLook.value);
         // The explicit switches can only add bits: a switch set to false leaves a bit that the
         // value already carries in place.
         if (tableLook.firstColumn != null && tableLook.firstColumn.value)
            look |= 0x80;
         if (tableLook.firstRow != null && tableLook.firstRow.value)
            look |= 0x20;
         if (tableLook.lastColumn != null && tableLook.lastColumn.value)
            look |= 0x100;
         if (tableLook.lastRow != null && tableLook.lastRow.value)
            look |= 0x40;
         if (tableLook.noHBand != null && tableLook.noHBand.value)
            look |= 0x200;
         if (tableLook.noVBand != null && tableLook.noVBand.value)
            look |= 0x400;

         // The first and last row and column regions survive only when their bit is set, and each
         // band pair is dropped when its "no band" bit is set. For example, a look of 0x20 alone
         // keeps firstRow, drops firstCol, lastRow and lastCol, and keeps all four bands.
         if ((look & 0x80) == 0)
            result.firstCol = null;
         if ((look & 0x20) == 0)
            result.firstRow = null;
         if ((look & 0x100) == 0)
            result.lastCol = null;
         if ((look & 0x40) == 0)
            result.lastRow = null;
         if ((look & 0x400) != 0)
         {
            result.band1Vert = null;
            result.band2Vert = null;
         }
         if ((look & 0x200) != 0)
         {
            result.band1Horz = null;
            result.band2Horz = null;
         }
      }

      return result;
   }

   /**
    * Strips one trailing '%' and parses the rest as a decimal integer, so a non-numeric width
    * throws NumberFormatException. NIL gives 0, PCT scales against pixelWidth, and any other type
    * returns the number as written.
    */
   public static int  parseWidth
   (
      // IN:
      WidthTypeElement              value
      ,double                        pixelWidth // container width if width.type is 'Percent'
   )
   {
      int                     intValue3;
      String                  width;

      width = value.widthValue;
      intValue3 = Integer.parseInt(width.endsWith("%") ? width.substring(0, width.length() - 1) : width);

      switch (value.typeValue)
      {
         case NIL:
            intValue3 = 0;
         break;

         case PCT:
            // The product is cast to int before the integer division. For example, pixelWidth 600
            // with "50%" gives (int)30000.0 / 100 = 300, and a pixelWidth of 0 gives 0.
            intValue3 = (int)(pixelWidth * intValue3) / 100;
         break;

         default:
         break;
      }

      return   intValue3;
   }

   /**
    * Returns true only when a fresh converter handled the table. Any handler other than
    * ParagraphProperties, and the nested case, return false.
    */
   static public boolean convertTable
   (
       /*In-Out:*/ DocxConverter        converter
      ,/*In-Out:*/ MarkupParser        writer
      ,            ElementHandler   firstRow
   )
   {
      TableConverter2 table;
      boolean result ;
      
      result = false;
      
      if (firstRow instanceof ParagraphProperties) {
    	// Only convert the table when no other table is being converted.
    	if (converter.conversionState.peekFrame() == null) {
    		table = new TableConverter2(converter, writer);
            result = table.convertTableBody( (ParagraphProperties) firstRow);
        }
    	else {
	      // Encode this place as nested table.
	      TextConverter     nestedTable;
	
	      // The placeholder goes through document.addText with its own font settings, and the
	      // skipped feature is counted.
	      nestedTable = new TextConverter(converter, writer);
	      nestedTable.setFontName("Times New Roman");
	      nestedTable.fontSize = 20;
	      converter.document.addText("[NESTED TABLE]", nestedTable);
	      DocxConverter.countMissingFeature(3);
    	}
      }
      return result;
   }

   private int visitCount;
   private DocxConverter       context;
   private MarkupParser        writer;
   /**
    * Number of rows whose flag arrays are in rowCellFlags, so the last row's index is rowCount -
    * 1.
    */
   private int                   rowCount;
   private IgnoringSubelement  tableProps;
   private  Measurement[] columnDefs;
   /**
    * One flag array per row, in document order. The merge passes later turn a 2 into a 3 once the
    * row below is known.
    */
   private ArrayList<int[]> rowCellFlags;
   /**
    * Rows that onEnd has received but not yet passed to a TableBuilder, held while their vertical
    * merges may still go on.
    */
   private ArrayList<ContentList> pendingRows;

   /**
    * Both constructors start with empty row lists. This one leaves context and writer null, and
    * the conversion methods dereference context, so they need the two-argument form.
    */
   public  TableConverter2 ()
   {
      tableProps = null;
      columnDefs = null;
      rowCellFlags = new ArrayList<int[]>();
      pendingRows = new ArrayList<ContentList>();
   }
   public  TableConverter2
   (
      // In-Out:
      DocxConverter      context
      // In-Out:
      ,MarkupParser        writer
   )
   {
      this();
      this.context = context;
      this.writer = writer;
      this.rowCount = 0;
   }

   // Flags per column: 0 = no vertical merge, 1 = starts a vertical merge,
   // 2 = continues one (later set to 3 on the last merged row).
   private int[] computeRowFlags (ContentList row) {
	   // The array is as wide as the grid when column definitions exist, otherwise as wide as the
	   // inherited cells array.
	   int n = (this.columnDefs != null) ? this.columnDefs.length : this.cells.length;
	   int flags[] = new int[n];
	   while(--n >= 0) flags[n] = 0;

	   int cell = 0;
	   for (int cnt = 0; cnt < row.children.size(); cnt++)
	   {
	      ElementHandler element = row.children.get(cnt);
	      // Only ContainerElement4 children count as cells, and all other children are skipped.
	      if (element instanceof ContainerElement4)
	      {
	    	  ContainerElement4 cellElement = (ContainerElement4)element;
	    	  int flag = 0;
	    	  int colspan = 1;
	    	  
	    	  if (cellElement.cellProps != null) {
		    	  colspan = (cellElement.cellProps.gridSpan != null) ? cellElement.cellProps.gridSpan.value.intValue() : 1;
				  if (cellElement.cellProps.verticalMerge != null) {
					  // Any vertical-merge value other than RESTART counts as a continuation.
					  flag = (cellElement.cellProps.verticalMerge._value == NumberRestartMode.RESTART) ? 1 : 2;
				  }
	    	  }

		      flags[cell] = flag;
	    	  // cell advances by each cell's gridSpan, so a flag sits at the cell's first grid
	    	  // column and the columns it spans stay 0. For example, a cell spanning 2 followed by
	    	  // a restarting cell in a three-column grid gives {0, 0, 1}.
	    	  cell += colspan;
	      }

	   }
	   return flags;
   }
   /**
    * Makes sure startTable runs only once per converter, on whichever path reaches a row first.
    */
   private boolean           tableStarted = false;

   @Override
   public final void onEnd
   (
      // In-Out:
      MarkupParser        writer
   )
   {
      // Acts on the code of the element that has just closed, and ignores codes not listed.
      MarkupParser.ElementFrame frame = writer.getAncestor(0);
      int[] mainFlag = null;
      
      switch ( frame.elementId.getCode() )
      {
         case 2202:
            // Apply table style and column definitions to table.
            convertTableStyle(this.context.getStyleByName("table"));
            convertColumns((ParagraphMarkProperties)frame.handler);
         break;
         
         case 2209:
            // The nesting is counted, but this converter is still pushed and converts its own
            // table. The end handler pops it only when tableProps has been set.
            if (this.context.conversionState.peekFrame() != null)
            {
               DocxConverter.countMissingFeature(3);
            }
            this.context.conversionState.pushFrame(this);

            // Once tableProps is set, the 2195 end handler pops the frame pushed just above.
            tableProps = (IgnoringSubelement)frame.handler;

            convertTableProps(tableProps);
         break;
         
         case 2276:
         {
            ContentList row = (ContentList)frame.handler;

            if (!this.tableStarted) {
               // The converter has found the first row of table. Emit markup
               // accordingly.
               if (!FieldConverter.hasPendingBlock(this.context))
                  FieldConverter.flushTocStyle(this.context);
               this.context.document.startTable(this);
               this.tableStarted = true;
            }

            // A row held in lastRow2 has no open merge, so it is emitted before the new row is
            // queued. This keeps document order, because lastRow2 is set only when pendingRows has
            // just become empty.
            if (this.lastRow2 != null) {
               TableBuilder tb = new TableBuilder(this.context, writer, this);
               tb.processElement(this.lastRow2);
               this.lastRow2 = null;
            }

            // The flags are stored before the row is queued so that the pass below can compare the
            // oldest pending row with the row after it.
            int[] flags = this.computeRowFlags(row);
            this.rowCellFlags.add(flags);
            this.rowCount++;

            this.pendingRows.add(row);

            {
                while (!this.pendingRows.isEmpty()) {
                	// With two rows pending, the oldest can be finished. Its array sits at index
                	// rowCount - pendingRowCnt - 1, and the loop compares only that row with the
                	// next. For example, take rows A (restart), B (continue) and C (no merge): A
                	// waits; at B, A is emitted and B waits; at C, B's 2 becomes 3, B is emitted
                	// and C moves to lastRow2.
                	if (this.pendingRows.size() > 1) {
                		ContentList thisRow2 = this.pendingRows.remove(0); 
						int pendingRowCnt = this.pendingRows.size();
						for (int rows = Math.max(0, this.rowCount - pendingRowCnt - 1); rows < (rowCount - pendingRowCnt); rows++) {
							int thisRowFlags[] = rowCellFlags.get(rows);
							int nextRowFlags[] = rowCellFlags.get(rows + 1);
							for (int cell = 0; cell < thisRowFlags.length; cell++) {
								if (thisRowFlags[cell] == 2 && nextRowFlags[cell] != 2) {
									thisRowFlags[cell] = 3;
								}
							}
							
						}

                		TableBuilder tb = new TableBuilder(this.context, writer, this);
						tb.processElement(thisRow2);
						continue;
						
                	} else if (this.pendingRows.size() == 1) {
                		// Keep the row pending while any of its cells takes part in a vertical merge.
                		boolean isFull = false;
                		// A row with a 1 or 2 may carry its merge into the next row, so it stays
                		// pending. A row without one moves to lastRow2, which empties pendingRows
                		// and ends the loop.
                		int flags2[] = this.computeRowFlags(this.pendingRows.get(0));
                		for (int cell = 0; cell < flags2.length; cell++) {
                			if (flags2[cell] == 1 || flags2[cell] == 2) {
                				isFull = true;
                				break;
                			}
                		}
                		if (isFull)
                			break;
                	}
                    this.lastRow2 = this.pendingRows.remove(0);
                }
            }
         }
         break;
         
         case 2195:
        	 // Only the outermost end element, at depth 1 after onStart's increment, finishes the
        	 // table. The depth decrement and frame pop below run for every end element with this
        	 // code.
        	 if (this.tableStarted && this.context.depth == 1) {
				 writer.removeListener(this);

        		 // Only the table's last row is built with repeatHeader set, on both branches.
        		 if (this.lastRow2 != null) {
                     TableBuilder tb = new TableBuilder(this.context, writer, this);
                     tb.repeatHeader = true;
                     tb.processElement(this.lastRow2);
        			 this.lastRow2 = null;
        		 }
        		 else if (this.pendingRows.size() > 0) {
        			 // At most one row can be pending here, because each earlier row was emitted
        			 // as the next row arrived.
        			 if (this.pendingRows.size() > 1) {
        				 throw new MetricsException("Table's row cache has more than one entry");
        			 }
					// Repeats the pairwise pass for the last two rows and keeps the last row's
					// array in mainFlag. With a single row the loop does not run and mainFlag
					// stays null, so that row's 2s are left as they are.
					for (int rows = Math.max(0, this.rowCount - 2); rows < (rowCount - 1); rows++) {
						int thisRowFlags[] = rowCellFlags.get(rows);
						int nextRowFlags[] = rowCellFlags.get(rows + 1);
						mainFlag = nextRowFlags;
						for (int cell = 0; cell < thisRowFlags.length; cell++) {
							if (thisRowFlags[cell] == 2 && nextRowFlags[cell] != 2) {
								thisRowFlags[cell] = 3;
							}
						}
						
					}
					// The last row closes every vertical merge still open.
					if (mainFlag != null) {
						for (int cell = 0; cell < mainFlag.length; cell++) {
							if (mainFlag[cell] == 2) {
								mainFlag[cell] = 3;
							}
						}
					}
						
        			 ContentList lastRow3 = this.pendingRows.remove(0);
                     TableBuilder tb = new TableBuilder(this.context, writer, this);
                     tb.repeatHeader = true;
                     tb.processElement(lastRow3);
        		 }
        		 
            this.context.document.endTable();
        	 }
        	 // Balances the increment in onStart for every end element with this code, nested or
        	 // not.
        	 this.context.depth--;
            if (this.tableProps != null)
               this.context.conversionState.popFrame();
            break;
      }
   }

   /**
    * Applies the style named by style.basedOn first, then this style's own properties, so the
    * nearer style overrides. Returns false only for a null style.
    */
   private final boolean
   convertTableStyle
   (
      /*In*/       StyleElement                      style
   )
   {
      StyleElement                baseStyle;
      TableLookElement                 look;
      boolean                       result;

      if (style == null)
      {
         result = false;
      }
      else
      {
         if (style.basedOn != null)
         {
            // The recursion follows basedOn up to the root, so the root's properties are applied
            // before those of each derived style.
            baseStyle = this.context.getStyleByNameAndType("table", style.basedOn.value);
            convertTableStyle(baseStyle);
         }
         look = (style.tableProps != null)
            ? style.tableProps.look
            : null
         ;

         resolveBands(look, style.children);
         convertTableProps(style.tableProps);

         result = true;
      }

      return result;
   }

   /**
    * Replaces columnDefs with one width per grid item, in grid order. A null argument returns
    * false and keeps the previous array.
    */
   private final boolean
   convertColumns
   (
      // In-Out:
      ParagraphMarkProperties                columnProps
   )
   {
      int                      columns;
      int                  count;
      Measurement                column;
      boolean                 result;

      result = false;

      if (columnProps != null)
      {
         columns = columnProps.items.size(); 
         columnDefs = new Measurement[columns];

         for (count = 0; count < columns; ++ count)
         {
        	 WidthElement props = columnProps.items.get(count);

            column = props.width;

            columnDefs[count] = column;
         }

         result = true;
      }

      return result;
   }

   final void setCellMargin
   (
      /*In*/      int                       which
      ,/*In*/     int                       option
   )
   {
      // When which is 1, options 0 to 2 set hAnchor to -4, -8 or -12. Any other which value sets
      // vAnchor from 0 down to -16 in steps of 4 for options 0 to 4. Options outside these ranges
      // leave the field unchanged.
      if         (which == 1)
      {
         switch (option)
         {
         case 0: hAnchor = -4; break;
         case 1: hAnchor = -8; break;
         case 2: hAnchor = -12; break;
         }
      }
      else
      {
         switch (option)
         {
         case 0: vAnchor =  0; break;
         case 1: vAnchor = -4; break;
         case 2: vAnchor = -8; break;
         case 3: vAnchor = -12; break;
         case 4: vAnchor = -16; break;
         }
      }
   }

   /**
    * The style referenced by style is applied first, so the table's own values override it.
    * Absent elements keep the values already set.
    */
   private boolean
   convertTableProps
   (
      // In-Out:
      TableElementBase    tableProps
   )
   {
      boolean                       result;

      result = false;

      if (tableProps != null)
      {
         if (tableProps.style != null)
         {
            convertTableStyle(this.context.getStyleByNameAndType("table", tableProps.style.value));
         }

     if (tableProps.indentation!=null){
           // The container width passed is 0, so a percentage indentation yields 0.
           rowIndex = parseWidth(tableProps.indentation,0.0);
        }

         if (tableProps.justification != null) 
            hAlign =  StyleCodes.paragraphAlignCode(tableProps.justification.mode ); 

         // active is true only for the NEVER overlap mode, and a present element with any other
         // mode sets it to false.
         if (tableProps.overlap != null)
            active = (tableProps.overlap.typeValue == OverlapMode.NEVER);

         if (tableProps.colBandSize != null && tableProps.colBandSize.value != null)
            colBandSize = tableProps.colBandSize.value.intValue();

         if (tableProps.rowBandSize != null && tableProps.rowBandSize.value != null) {
            rowBandSize = tableProps.rowBandSize.value.intValue();
         }
             
         FloatingTableProperties floatingElem = tableProps.floatingElem;
         if (floatingElem != null)
         {
            placement = 2;//floating
            
            // The code from tablePosXSpec goes into hAlign and is also passed as the option to
            // setCellMargin(0, ...), which sets vAnchor. Without that code, an explicit tablePosX
            // sets vAnchor in twips.
            if (floatingElem.tablePosXSpec != null) {
                
              hAlign = StyleCodes.hPositionCode(floatingElem.tablePosXSpec) ; 
               setCellMargin(0, hAlign);
            } else {
               
               if (floatingElem.tablePosX != null)
                  vAnchor = (int)floatingElem.tablePosX.getTwips();
            }

            // In the same way, tablePosYSpec sets vAlign and, through setCellMargin(1, ...),
            // hAnchor. Otherwise tablePosY sets hAnchor in twips.
            if (floatingElem.tablePosYSpec != null) {
               vAlign = StyleCodes.vPositionCode(floatingElem.tablePosYSpec) ; 
               setCellMargin(1, vAlign);
            } else {
               
               if (floatingElem.tablePosY != null)
                  hAnchor = (int)floatingElem.tablePosY.getTwips();
            }

            if (floatingElem.horizontalAnchor != null)
               cellAlign = StyleCodes.wrapTypeCode(floatingElem.horizontalAnchor);
            if (floatingElem.verticalAnchor != null)
               anchorMode = StyleCodes.textWrapCode(floatingElem.verticalAnchor);

            // Distances from the surrounding text are cut to whole twips.
            if (floatingElem.leftFromText != null)  spacing   = (int)floatingElem.leftFromText.getTwips();
            if (floatingElem.topFromText  != null)  gap =    (int)floatingElem.topFromText.getTwips();
         }
 
         result = true;
      }

      return result;
   }   

  /**
   * Always returns true. When a frame is already present it only counts the missing feature and
   * converts nothing.
   */
  private boolean convertTableBody
  (
     // In-Out:
     ParagraphProperties                   tagFrame
  )
  {
     ElementBase       child;
     int                 cnt;
     int             rowCnt;
     boolean                      result;

     if (this.context.conversionState.peekFrame() != null) {
        DocxConverter.countMissingFeature(3);
     }
     else
     {
        this.context.conversionState.pushFrame(this);

        convertTableStyle(this.context.getStyleByName("table"));
        convertColumns(tagFrame.grid);
        convertTableProps(tagFrame.tableProps);

        tableProps = tagFrame.tableProps;

         // The children that a customXml element of the table gathers take its place, so its
         // rows count and print as rows of this table.
         for (cnt = 0; cnt < tagFrame.children.size(); ++cnt) {
        	 if (tagFrame.children.get(cnt) instanceof GroupListHandler) {
        		 // After a group at cnt is removed, cnt is decremented and the group's children
        		 // are inserted at the same index. The loop then re-examines the first inserted
        		 // child, so nested groups are flattened too. For example, [R1, G(R2, R3), R4]
        		 // becomes [R1, R2, R3, R4].
        		 GroupListHandler group = (GroupListHandler) tagFrame.children.remove(cnt--);
        		 if (group.childNodes != null)
        			 tagFrame.children.addAll(cnt + 1, group.childNodes);
        	 }
         }

         // Compute the cell merge flags of every row.
         rowCnt = tagFrame.children.size();
         int actualRows = 0;
         for (cnt = 0; cnt < rowCnt; ++cnt) {
        	 child = tagFrame.children.get(cnt);
        	 // Only ContentList children get flags, so flag indexes count rows, not children.
        	 if (child instanceof ContentList) {
                 this.rowCellFlags.add(actualRows++, this.computeRowFlags((ContentList)child));
        	 }
         }
        this.rowCount = actualRows;

        int thisRowFlags[] = null;
        int nextRowFlags[] = null;
        if (!this.tableStarted) {
           this.context.document.startTable(this);
           this.tableStarted = true;
        }

        // Mark the end of a vertical span (flag 3) where no row below
        // continues that span.
        for (cnt = 0; cnt < this.rowCount - 1; cnt++) {
        	thisRowFlags = rowCellFlags.get(cnt);
        	nextRowFlags = rowCellFlags.get(cnt + 1);
        	for (int cell = 0; cell < thisRowFlags.length; cell++) {
        		if (thisRowFlags[cell] == 2 && nextRowFlags[cell] != 2) {
        			thisRowFlags[cell] = 3;
        		}
        	}
        }
        // After the loop, nextRowFlags is the last row's array. With fewer than two rows it stays
        // null, and a single row's 2s are left unchanged.
        if (nextRowFlags != null) {
        	for (cnt = 0; cnt < nextRowFlags.length; cnt++) {
        		if (nextRowFlags[cnt] == 2) {
        			nextRowFlags[cnt] = 3;
        		}
        	}
        }

        List<ElementBase> children = tagFrame.children; 
        if (children != null)
        {
           for (cnt = 0; cnt < children.size(); ++cnt)
           {
              Object obj = children.get(cnt);
    		  if (obj instanceof ElementHandler) {
	              ElementHandler cacheState = (ElementHandler)obj;
	              if (cacheState instanceof ContentList) {
	                  ContentList row = (ContentList) cacheState;

	                  // Each row gets its own TableBuilder.
	                  new TableBuilder(this.context, this.writer, this).processElement(row);
	              }
	              else if (cacheState instanceof ParagraphProperties)
	              {
	                 // This call finds this converter's frame still pushed, so a nested table here
	                 // is only counted as a missing feature.
	                 convertTableBody((ParagraphProperties) cacheState);
	              }
	              else {
	                 // Children that are not rows go back to the shared conversion state for
	                 // ordinary processing.
	                 this.context.conversionState.processElement(writer, cacheState);
	              }
    		  }
          }
        }

        if (this.tableStarted)
            this.context.document.endTable();

		// This pop matches the pushFrame at the start of this branch, so the early-return branch
		// pushes and pops nothing.
		this.context.conversionState.popFrame();
     }

     result = true;

     return result;
  }

  /**
   * Holds a row with no open merge until the next row ends, when it is emitted first, or until the
   * table's end element, where it is built with repeatHeader set.
   */
  private ContentList lastRow2 = null;

  @Override
  public final void onStart(MarkupParser writer) {

    MarkupParser.ElementFrame frame = writer.getAncestor(0);

    // Codes not listed here do nothing.
    switch (frame.elementId.getCode()) {

    // The children of a customXml element of the table reach this listener as the table's own,
    // so its rows are converted in their place.
    case 794:
        writer.addListener(this);
        break;

    case 2195:
    	// Increase nesting level, then fall through.
        this.context.depth++;

    // Only the 2195 case changes depth, which onEnd checks before finishing the table.
    case 2202 :
    case 2219 :
    case 2276 :
      frame.handler.markEnded();
    }
  }
}
