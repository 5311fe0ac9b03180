/*
 * Collects table content into rows of cells. addBlock puts paragraphs into the current column,
 * endColumn closes that column as a cell, and addRow turns the closed cells into a Strip whose
 * widths, offsets, borders and height come from a TableRows. finishRows must run after every row
 * is added. It links each strip to the one before it, marks the first, middle and last strips, and
 * works out each strip's blocker ranges from its cells. Every call that expects a resolution gets
 * measureIndex, the measurer's size at construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TableBuilder {
   public SpanWriter lineWriter;
   private SideStyles currentProps;
   private Box currentColumn;
   private List<Box> pendingColumns;
   private final int measureIndex;
   private final ElementCache measurer;
   public List<Strip> rows;

   public TableBuilder(ElementCache measurer) {
      this.measureIndex = measurer.size();
      this.measurer = measurer;
      this.initState();
   }

   public final void addBlock(Paragraph paragraph) {
      // Null or empty paragraphs are skipped; otherwise the writer starts a fresh paragraph so the
      // stored one is not appended to.
      if (paragraph != null && paragraph.getBoxCount() > 0) {
         this.currentColumn.addItem(paragraph);
         this.lineWriter.resetLines();
      }

   }

   public final void endColumn() {
      this.pendingColumns.add(this.currentColumn);
      this.resetColumn();
   }

   public final void addRow(TableRows table) {
      Iterator iterator = this.pendingColumns.iterator();
      Strip strip = new Strip();
      // Default borders shared by every cell in this row, or null when the table has none.
      CellBorder[] defaults = table.buildBorders(this.measureIndex);
      int offset = 0;

      SideStyles style;
      for(int i = 0; iterator.hasNext(); ++i) {
         Box cell = (Box)iterator.next();
         style = cell.getStyle();
         cell.setWidth(table.getCellWidth(this.measureIndex, i));
         // Only the first cell's start comes from the table's cell value; each later cell starts
         // where the previous one ends. Example: first value 100 with widths 50 and 70 gives
         // starts 100 and 150.
         if (i == 0) {
            offset = table.getCellValue(this.measureIndex, i);
            strip.setStartOffset(offset);
         }

         table.applyBorders(this.measureIndex, i, style);
         style.defaultStyles = defaults;
         cell.setStartOffset(offset);
         strip.addCell(cell);
         offset = cell.getWidth() + offset;
      }

      // A negative scaled height sets mode 1 and any other sets mode 0; the absolute value is
      // stored either way, so -300 becomes mode 1 with height 300.
      int height = NumberFormats.scaleTwips(this.measureIndex, table.rowHeight);
      if (height >= 0) {
         strip.setMode((byte)0);
      } else {
         strip.setMode((byte)1);
      }

      strip.setHeight(Math.abs(height));
      this.rows.add(strip);
      // Pending cells are cleared so the next row starts empty.
      this.pendingColumns = new ArrayList();
   }

   public final void finishRows() {
      if (this.rows != null) {
         int numRows = this.rows.size();
         int last = numRows - 1;
         Iterator iterator = this.rows.iterator();
         Strip previous = null;

         // Alignment 0 marks the first strip, 2 the last and 1 the rest; a lone row gets 0 because
         // the first test wins.
         for(int index = 0; index < numRows; ++index) {
            Strip row = (Strip)iterator.next();
            row.setPreviousStrip(previous);
            if (index == 0) {
               row.setAlign((byte)0);
            } else if (index == last) {
               row.setAlign((byte)2);
            } else {
               row.setAlign((byte)1);
            }

            List cells = row.getCells();
            if (cells != null) {
               int cellCount = cells.size();
               ArrayList blockers = new ArrayList();
               Iterator cellIterator = cells.iterator();
               int cellIndex = 0;

               // touching ranges of matching cells are merged into one
               for(int cellStart = 0; cellIndex < cellCount; ++cellIndex) {
                  Box cell = (Box)cellIterator.next();
                  SideStyles style = cell.getStyle();
                  int cellEnd = (cellStart = cell.getStartOffset()) + cell.getWidth();
                  IntRange range = new IntRange(cellStart, cellEnd);
                  // Only cells visible on side 3 add a range; the second argument is false only
                  // for the last row.
                  if (style.isVisible((byte)3, last != index)) {
                     if (blockers.isEmpty()) {
                        blockers.add(range);
                     } else {
                        IntRange lastRange;
                        // A new range is checked only against the last stored range; on overlap
                        // that range's end is set to this cell's end, not to the larger of the two
                        // ends.
                        if ((lastRange = (IntRange)blockers.get(blockers.size() - 1)).overlaps(range)) {
                           lastRange.end = cellEnd;
                        } else {
                           blockers.add(range);
                        }
                     }
                  }
               }

               row.setBlockers(blockers);
            }

            previous = row;
         }

      }
   }

   private void resetColumn() {
      this.currentProps = new SideStyles();
      this.currentColumn = new Box(this.currentProps);
   }

   private final void initState() {
      this.resetColumn();
      this.pendingColumns = new ArrayList();
      this.rows = new ArrayList();
      // The writer shares the measurer, so both read the same cache.
      this.lineWriter = new SpanWriter(this.measurer);
   }

   public final List<Strip> getRows() {
      return this.rows;
   }
}
