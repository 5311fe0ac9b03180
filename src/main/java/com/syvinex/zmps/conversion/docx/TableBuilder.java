package com.syvinex.zmps.conversion.docx;

import wordml.props.BookmarkElement;
import wordml.props.CellBorders;
import wordml.props.ContainerElement4;
import wordml.props.ContentList;
import wordml.props.EnumValueSecondElement;
import wordml.props.GroupHolderHandler;
import wordml.props.HRule;
import wordml.props.RowHeightElement;
import wordml.props.SequenceListHandler;
import wordml.props.StyleElement;
import wordml.props.TableBorders;
import wordml.props.TableElementBase;
import wordml.props.TableLookElement;
import wordml.props.TypedElement2;
import wordml.props.ValueElement3;

import com.syvinex.zmps.conversion.layout.BorderLine;
import com.syvinex.zmps.conversion.layout.LayoutBox;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.LiteralValue;
import com.syvinex.zmps.conversion.markup.Measurement;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.StyleCodes;

import java.util.List;

/* Applies table, row and cell properties to this layout box and processes
   the content of table rows. */

public final class TableBuilder extends LayoutBox {

   // The converter that owns this table.
   private DocxConverter parser;

   // The parser the table content is read from.
   private MarkupParser eventStream;

   // The table this builder belongs to.
   protected TableConverter2 layout;

   // Index of the grid column the next cell starts in. It is advanced by the
   // column span of each cell.
   private int cursor = 0;

   // Number of cells processed so far.
   protected int itemCount = 0;

   // Number of cells in the current row.
   protected int storyCount;

   // When set, the last row band of the table styles is applied.
   protected boolean repeatHeader = false;

   // Value reported by the table for the current row; it selects the row
   // bands of the table styles.
   private int pageCount;

   // Number of entries pushed on the style stack.
   private int depth = 0;

   // Widths of the grid columns.
   private Measurement[] columnWidths;

//----------------------------------------------------------------------------
   public TableBuilder()
   {
   }

//----------------------------------------------------------------------------
   
   public TableBuilder(DocxConverter writer, MarkupParser markupParser, TableConverter2 parent)
   {
      parser = writer;

      eventStream = markupParser;

      layout = parent;

      // Widths of the grid columns of the table.
      columnWidths = layout.linkCells();
   }

//----------------------------------------------------------------------------
//  Merges a list of column widths to generate a single width for the span
//  starting at the cursor. The sum is divided by 635 (EMU to twips).
   public final int measureWidth(int spanCount)
   {
      long width;

      width = 0L;

      // Without grid widths, every span measures 0.
      if (columnWidths != null)
      {
         int columnIndex,
             columnLimit;

         // Determine the upper limit of the summation.
         columnIndex = cursor;

         // The span is clipped to the grid, so a span past the last column sums only the columns
         // that exist. A cursor at or beyond the end of the grid gives 0.
         columnLimit = Math.min(columnWidths.length, cursor + spanCount);

         // Now just accumulate the width values together.
         for (; columnIndex < columnLimit; columnIndex += 1) {
             // The sum is kept in a long, and only the twips result is narrowed to int.
             width += columnWidths[columnIndex].getEmu();
         }

         // This division truncates. For example, columns of 914400 and 457200 EMU give 1371600 /
         // 635 = 2160 twips.
         width /= 635L;
      }

      return (int)width;
   }

//----------------------------------------------------------------------------
//  Returns the value reported by the table for the current row.
   public final int getPageCount()
   {
      return pageCount;
   }

//----------------------------------------------------------------------------
//  Returns the current cursor offset.	Used for measuring the span.
   public final int getCursor()
   {
      return cursor;
   }

//----------------------------------------------------------------------------
   public final boolean processElement(ElementHandler content)
   {
      boolean result;

      result = true;

///////////////////////////////////////////////////////////////////////////////////////////         
//  Process a cell. The return value is the result of the cell conversion.
      if (content instanceof ContainerElement4)
      {
          // Convert the cell with a new converter.
          result = new TableConverter(parser, eventStream, this).processElement((ContainerElement4)content);

          // Update the cursor by the column span of the cell.
          if (((ContainerElement4)content).cellProps == null || ((ContainerElement4)content).cellProps.gridSpan == null) {
              // The cursor moves only after the cell is converted, so during conversion
              // getCursor() and measureWidth() refer to this cell's first column. A cell with no
              // run properties or no grid span takes one column.
              cursor += 1;
          }
          else {
              // The span value is added as given, so the next cell measures from the column after
              // this span.
              cursor += ((ContainerElement4)content).cellProps.gridSpan.value.intValue();
          }

          itemCount += 1;
      }
      else if (content instanceof GroupHolderHandler)
      {
          GroupHolderHandler group = (GroupHolderHandler)content;
          if (group != null)
          {
              // Group children go through the same dispatch, so cells inside a group advance the
              // cursor like direct cells.
              processList(group.group.children);
          }
      }
      else if (content instanceof SequenceListHandler)
      {
          // Cells inside a customXml element go through the same dispatch as a group's.
          processList(((SequenceListHandler)content).childNodes);
      }
      else
      {
          if (content instanceof ContentList)
          {
              ContentList row;

              int rowCount;

              row = (ContentList)content;

              this.wrapped = true;

              // The row's number selects the row bands of the styles applied below.
              pageCount = layout.allCellsPrinted();

              // Apply the default table style first.
              processCell(parser.getStyleByName("table"), null);

              // Each entry of the conversion state is fetched, and an empty style
              // is applied for it.
              if (parser.conversionState.frameStack != null)
              {
                  for (rowCount = 0; rowCount < parser.conversionState.frameStack.size(); rowCount += 1)
                  {
                      parser.conversionState.frameStack.get(rowCount);
                      processCell(null, null);
                  }
              }

              // The table's first-row list is processed before the row's own borders and margins,
              // which are applied on top of it.
              processTable(layout.getFirstRow());

              // Apply the borders and cell margins given for the row.
              if (row.propertyExceptions != null)
              {
                  // Row borders replace only the sides they give. Sides they omit keep the values
                  // set by the styles above.
                  processBorders(row.propertyExceptions.borderElem);
                  processCellMargins(row.propertyExceptions.cellMargins);
              }

              // Count the cells in the children list.
              storyCount = 0;
              if (row.children != null)
              {
                  for (rowCount = 0; rowCount < row.children.size(); rowCount += 1)
                  {
                      if (row.children.get(rowCount) instanceof ContainerElement4)
                      {
                          // Only direct cells are counted, so cells nested in groups are not part
                          // of storyCount.
                          storyCount += 1;
                      }
                  }
              }

              // Process the row properties.
              processRowProperties(row.props);

              // For example, a reported value of 0 gives anchor 1.
              this.anchor = pageCount + 1;

              layout.isCentered();

              // Output the row and its cells.
              parser.document.addTableRow(this);

              // The cells are converted between addTableRow and endTableRow, and each one advances the
              // cursor by its span.
              this.processList(row.children);

              // The row is closed before its style entries are popped. depth counts one entry for
              // each style processCell applied, base styles included.
              parser.document.endTableRow();

              // Remove the styles pushed for this row.
              FieldConverter.trimStyles(depth);
          }

          // Rows and unrecognised elements report false, groups report true, and cells report the
          // result of their conversion.
          result = false;
      }

    return result;
   }

//----------------------------------------------------------------------------
// Process a list of child elements. Entries that are not element handlers are
// skipped.
   private void processList(List<? extends Object> list)
   {
      // A null list does nothing, and the results of the child elements are ignored.
      if (list != null)
      {
         for (int loop = 0; loop < list.size(); loop += 1)
         {
             Object next;

             next = list.get(loop);

             if (next instanceof ElementHandler)
             {
                 this.processElement((ElementHandler)next);
             }
        }
     }
   }

//----------------------------------------------------------------------------
// Applies a table style, its base styles first, and the row bands selected by
// the table look.
   private boolean processCell(StyleElement style, TableLookElement lookProps)
   {
      boolean result;

      result = false;

      if (style != null)
      {
         // Flag that a style was found for this table.
         result = true;

         // Apply the base style first.
         if (style.basedOn != null) {
             // The base style is applied before this style's own lists, so the derived style's
             // values are processed last. Each link of the base chain recurses once, so the chain
             // has to end.
             processCell(parser.getStyleByNameAndType("table", style.basedOn.value), lookProps);
         }

         // Apply the direct props for the style.
         processTable(style.tableProps);

         // Push the style onto the style stack and count it.
         FieldConverter.pushStyle(style.paragraphProps);
         // There is one push for each applied style, and the row pops this count after endRow.
         depth += 1;

         TableBandSet bands;
         // The band lists are chosen from the table look passed with the style. A null look is
         // handed to resolveBands as it is.
         bands = TableConverter2.resolveBands(lookProps, style.children);

         // Apply the whole table attributes.
         processRow(bands.wholeTable);

         // Determine the stripe of the row from the band size.
         boolean oddStripe = ((pageCount / layout.rowBandSize) & 1) == 0;

         // Apply the band attributes for the current stripe.
         if (oddStripe) {
             // layout.rowBandSize must not be zero. An even quotient selects band2Horz. With
             // rowBandSize 2, the values 0 and 1 use band2Horz and the values 2 and 3 use band1Horz.
             processRow(bands.band2Horz);
         }
         else {
             processRow(bands.band1Horz);
         }

         // Apply the first row attributes.
         if (pageCount == 0) {
             // The first-row band is used only when the reported value is 0.
             processRow(bands.firstRow);
         }

         // Apply the last row attributes, if needed.
         if (this.repeatHeader) {
             processRow(bands.lastRow);
         }
      }

      return result;
   }

//----------------------------------------------------------------------------
   private boolean processBorders(TableBorders border)
   {
      boolean result;

      result = false;

      if (border != null)
      {
         // Set each border that is present.
         if (border.insideV != null) {
             // Slots of margins: insideH 0, right 1, top 2, insideV 3, bottom 4, left 5. Each
             // border that is present replaces its slot, and absent borders leave their slot
             // unchanged.
             this.margins.setEntry(3, new BorderLine(border.insideV));
        }

         if (border.right != null) {
             this.margins.setEntry(1, new BorderLine(border.right));
        }

         if (border.top != null) {
             this.margins.setEntry(2, new BorderLine(border.top));
        }

         if (border.insideH != null) {
             this.margins.setEntry(0, new BorderLine(border.insideH));
        }

         if (border.left != null) {
             this.margins.setEntry(5, new BorderLine(border.left));
        }

         if (border.bottom != null) {
             this.margins.setEntry(4, new BorderLine(border.bottom));
        }
         // This is true whenever a borders element exists, even if it sets no side.
         result = true;
      }

      return result;
   }

//----------------------------------------------------------------------------
   private boolean processCellMargins(CellBorders elem)
   {
      boolean result;

      if (elem == null) {
          result = false;
      }
      else {
          result = true;

          if (elem.top != null) {
              // Each side that is present is resolved against minSize: top to padding, right to
              // spacing, left to originX and bottom to originY. Absent sides keep their earlier
              // values.
              this.padding = TableConverter2.parseWidth(elem.top, this.minSize);
          }

          if (elem.right != null) {
              this.spacing = TableConverter2.parseWidth(elem.right, this.minSize);
          }

          if (elem.left != null) {
              this.originX = TableConverter2.parseWidth(elem.left, this.minSize);
          }

          if (elem.bottom != null) {
              this.originY = TableConverter2.parseWidth(elem.bottom, this.minSize);
          }
      }

      return result;
   }

//----------------------------------------------------------------------------
// Applies table-level properties: the table style, the alignment, the cell
// margins and the borders.
   private boolean processTable(TableElementBase elem)
   {
      boolean result;

      result = true;

      if (elem == null) {
         result = false;
      }

      else {
         // Apply the table style with the table look.
         if (elem.style != null) {
             // style names the table style, and look supplies its table look.
             processCell(parser.getStyleByNameAndType("table", elem.style.value),
                    elem.look);
         }

         if (elem.justification != null) {
             // A value in justification takes precedence over the floating table's alignment.
             this.index = StyleCodes.paragraphAlignCode(elem.justification.mode);
         }

         // Otherwise take the alignment from the floating table attributes.
         else if (elem.floatingElem != null && elem.floatingElem.tablePosXSpec != null) {
             this.index = StyleCodes.hPositionCode(elem.floatingElem.tablePosXSpec);
         }
         // Margins and borders given on the table are applied after its style, so they replace
         // what the style set for the same sides.
         processCellMargins(elem.cellMargins);


         // Process direct borders for the table.
         processBorders(elem.borderElem);
      }

      return result;
   }

//----------------------------------------------------------------------------
   private boolean processRow(TypedElement2 elem)
   {
      boolean result;

      if (elem == null) {
          result = false;
      }
      else {
          // Table properties are applied before the row properties held in rowProps.
          processTable(elem.tableProps);

          processRowProperties(elem.rowProps);

          result = true;
      }

      return result;
   }

//----------------------------------------------------------------------------
// Applies the row properties: height, alignment and the two on/off values.
   private boolean processRowProperties(BookmarkElement rowProps)
   {
      boolean result;

      result = false;

      if (rowProps != null)
      {
         List<ElementBase> childList;

         childList = rowProps.children;

         if (childList != null)
         {
            for (int loop = 0; loop < childList.size(); loop += 1)
            {
               Object next;

               next = childList.get(loop);

               if (next instanceof ElementHandler)
               {
                  ElementHandler child = (ElementHandler)next;

                  if (child instanceof RowHeightElement)
                  {
                        // An exact height is stored as a negative value.
                        x = (int)((RowHeightElement)child).value.getTwips();
                        // For example, an exact rule with 400 twips gives -400, and any other rule
                        // keeps 400. The twips value is truncated to int.
                        if (((RowHeightElement)child).rule == HRule.EXACT) {
                            x = -x;
                        }
                  }

                  else if (child instanceof EnumValueSecondElement)
                  {
                        index = StyleCodes.paragraphAlignCode(((EnumValueSecondElement) child).mode);
                  }

                  else if (child instanceof ValueElement3)
                  {
                     // Only elements 615 and 2204 are used. Other ValueElement3 children are
                     // ignored.
                     switch (((ValueElement3)child).elementId.getId())
                     {
                        case 615:
                            locked = LiteralValue.toBoolean(((ValueElement3)child).value, true);
                            break;

                        case 2204:
                            centered = LiteralValue.toBoolean(((ValueElement3)child).value, true);
                            break;

                        default:
                            break;
                     }
                  }
               }
            }
         }

         result = true;
      }

      return result;
   }
}
