/*
 * Holds table and page settings with constructor defaults and converts the column settings to a
 * given resolution with scaleTwips. computeColumnLayout scales explicit gaps and widths when their
 * array lengths match what the column count needs. Otherwise every gap uses defaultWidth and the
 * rest of the total width is split evenly among the columns. The static helpers test kind codes.
 */
package unnamed;

public abstract class TableFormat {
   public byte version;
   public int columns;
   public int defaultWidth;
   public int[] columnWidths;
   public int[] columnGaps;
   public byte alignment;
   public int lineCount;
   public int maxLines;
   public boolean enabled;
   public byte kind;
   public short flags;
   public boolean wrapEnabled;
   public int pageWidth;
   public int pageHeight;
   public int topMargin;
   public int headerMargin;
   public int bottomMargin;
   public int footerMargin;
   public int leftMargin;
   public int rightMargin;

   public TableFormat() {
      this.version = 2;
      this.columns = 1;
      this.defaultWidth = 720;
      this.alignment = 1;
      this.maxLines = -1;
      this.enabled = true;
      this.kind = 1;
      this.flags = 256;
      this.pageWidth = 12240;
      this.pageHeight = 15840;
      this.topMargin = 1440;
      this.headerMargin = 1800;
      this.bottomMargin = 1440;
      this.footerMargin = 1880;
      this.leftMargin = 720;
      this.rightMargin = 720;
   }

   /**
    * Kinds 1 to 4 return true and any other kind returns false; the true cases fall through to the
    * shared return.
    */
   public static boolean isSpacingKind(byte kind) {
      boolean result = false;
      switch(kind) {
      case 1:
      case 2:
      case 3:
      case 4:
         result = true;
      default:
         return result;
      }
   }

   /**
    * Kind 3 matches even values and kind 4 odd ones, and any other kind gives false. Example: kind
    * 4 with 7 is true, and with -3 it is also true because -3 & 1 is 1.
    */
   public static boolean isOddEvenMatch(byte kind, int value) {
      return kind == 3 && (value & 1) == 0 || kind == 4 && (value & 1) == 1;
   }

   public final TableFormat.ColumnWidths computeColumnLayout(int resolution, int totalWidth) {
      int[] gaps = null;
      int[] widths;
      // One column or fewer yields null widths and null gaps.
      if (this.columns > 1) {
         widths = new int[this.columns];
         gaps = new int[this.columns - 1];
         int gapTotal;
         int i;
         // Explicit gaps are used only when there is exactly one for each space between columns.
         if (this.columnGaps != null && this.columnGaps.length == gaps.length) {
            gapTotal = 0;

            for(i = 0; i < gaps.length; ++i) {
               int scaled = NumberFormats.scaleTwips(resolution, this.columnGaps[i]);
               gapTotal += scaled;
               gaps[i] = scaled;
            }
         } else {
            int gap = NumberFormats.scaleTwips(resolution, this.defaultWidth);
            gapTotal = 0;

            for(i = 0; i < gaps.length; ++i) {
               gaps[i] = gap;
               gapTotal += gap;
            }
         }

         // Explicit widths are scaled as given and are not fitted to totalWidth.
         if (this.columnWidths != null && this.columnWidths.length == widths.length) {
            for(i = 0; i < widths.length; ++i) {
               widths[i] = NumberFormats.scaleTwips(resolution, this.columnWidths[i]);
            }
         } else {
            // remaining width is shared equally between the columns
            int columnWidth = (totalWidth - gapTotal) / widths.length;

            // Example: total 6000 and three columns with two gaps of 300 give (6000 - 600) / 3 =
            // 1800; integer division drops any remainder.
            for(i = 0; i < widths.length; ++i) {
               widths[i] = columnWidth;
            }
         }
      } else {
         widths = null;
      }

      return new TableFormat.ColumnWidths(widths, gaps, (byte)0);
   }

   public static final class ColumnWidths {
      public int[] widths;
      public int[] gaps;

      ColumnWidths(int[] widths, int[] gaps, byte unused) {
         this(widths, gaps);
      }

      private ColumnWidths(int[] widths, int[] gaps) {
         this.widths = widths;
         this.gaps = gaps;
      }
   }
}
