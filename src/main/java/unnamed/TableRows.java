/*
 * Describes row and border settings and turns them, at a given resolution, into cell widths, start
 * values and CellBorder objects. rows holds one RowProps per entry. initRows builds it fresh and
 * copyRows deep-copies it, both sized by rowCount, and getCellWidth and applyBorders index it by
 * the position they are given. applyBorders fills a cell's four side styles from one entry, and
 * buildBorders makes a six-slot default array from rowBorders. Both map source slots 0, 1, 3, 2 to
 * target slots 1, 0, 2, 3 and pass each indent through ColorUtils.swapRedBlueCopy.
 */
package unnamed;

public final class TableRows {
   public int rowOffset;
   public short[] cellValues;
   public RowProps[] rows;
   public BorderStyle[] rowBorders;
   public int rowHeight;
   public int rowCount;

   /**
    * Copies at most four entries, fewer if that entry's array is shorter; an index past rows
    * leaves target untouched, so its slots stay null.
    */
   private void copyBorders(BorderStyle[] target, int row) {
      if (row < this.rows.length) {
         int side = 0;

         while(side < 4 && side < this.rows[row].borders.length) {
            target[side] = this.rows[row].borders[side];
            ++side;
         }

      }
   }

   /**
    * The index is rowOffset plus offset, bounded only by rowCount; an index that reaches rowCount,
    * or null values, gives 0. Example: rowOffset 2 and offset 1 read cellValues[3] when rowCount
    * is above 3.
    */
   public final int getCellValue(int resolution, int offset) {
      int index = this.rowOffset + offset;
      return index < this.rowCount && this.cellValues != null ? NumberFormats.scaleTwips(resolution, (int)this.cellValues[index]) : 0;
   }

   /**
    * Returns 0 when rows is null or the index is past its end.
    */
   public final int getCellWidth(int resolution, int row) {
      return this.rows != null && row < this.rows.length ? this.rows[row].values.get(resolution) : 0;
   }

   public final void initRows() {
      this.rows = new RowProps[this.rowCount];

      for(int i = 0; i < this.rowCount; ++i) {
         this.rows[i] = new RowProps();
      }

   }

   /**
    * Each entry is a new RowProps made with the copying constructor, so source must hold at least
    * rowCount entries and none may be null.
    */
   public final void copyRows(RowProps[] source) {
      this.rows = new RowProps[this.rowCount];

      for(int i = 0; i < this.rowCount; ++i) {
         this.rows[i] = new RowProps(source[i]);
      }

   }

   public final void applyBorders(int resolution, int row, SideStyles styles) {
      // A side is drawn only when its lineStyle is non-zero and frame is false; a null source
      // entry leaves the existing side style unchanged.
      BorderStyle[] border = new BorderStyle[4];
      this.copyBorders(border, row);
      BorderStyle style;
      if ((style = border[0]) != null) {
         styles.sideStyles[1] = new CellBorder(style.lineStyle != 0 && !style.frame, ColorUtils.swapRedBlueCopy(style.indent), style.toTwips(resolution), style.getColor(resolution));
      }

      if ((style = border[1]) != null) {
         styles.sideStyles[0] = new CellBorder(style.lineStyle != 0 && !style.frame, ColorUtils.swapRedBlueCopy(style.indent), style.toTwips(resolution), style.getColor(resolution));
      }

      if ((style = border[3]) != null) {
         styles.sideStyles[2] = new CellBorder(style.lineStyle != 0 && !style.frame, ColorUtils.swapRedBlueCopy(style.indent), style.toTwips(resolution), style.getColor(resolution));
      }

      if ((style = border[2]) != null) {
         styles.sideStyles[3] = new CellBorder(style.lineStyle != 0 && !style.frame, ColorUtils.swapRedBlueCopy(style.indent), style.toTwips(resolution), style.getColor(resolution));
      }

   }

   public final CellBorder[] buildBorders(int resolution) {
      // Returns null when rowBorders is null; otherwise rowBorders needs six entries, slots 4 and
      // 5 keep their index, and null entries leave their slots null. Unlike applyBorders, frame is
      // not checked here.
      CellBorder[] borders = null;
      if (this.rowBorders != null) {
         borders = new CellBorder[6];
         BorderStyle style;
         if ((style = this.rowBorders[0]) != null) {
            borders[1] = new CellBorder(style.lineStyle != 0, ColorUtils.swapRedBlueCopy(style.indent), style.toTwips(resolution), style.getColor(resolution));
         }

         if ((style = this.rowBorders[1]) != null) {
            borders[0] = new CellBorder(style.lineStyle != 0, ColorUtils.swapRedBlueCopy(style.indent), style.toTwips(resolution), style.getColor(resolution));
         }

         if ((style = this.rowBorders[3]) != null) {
            borders[2] = new CellBorder(style.lineStyle != 0, ColorUtils.swapRedBlueCopy(style.indent), style.toTwips(resolution), style.getColor(resolution));
         }

         if ((style = this.rowBorders[2]) != null) {
            borders[3] = new CellBorder(style.lineStyle != 0, ColorUtils.swapRedBlueCopy(style.indent), style.toTwips(resolution), style.getColor(resolution));
         }

         if ((style = this.rowBorders[4]) != null) {
            borders[4] = new CellBorder(style.lineStyle != 0, ColorUtils.swapRedBlueCopy(style.indent), style.toTwips(resolution), style.getColor(resolution));
         }

         if ((style = this.rowBorders[5]) != null) {
            borders[5] = new CellBorder(style.lineStyle != 0, ColorUtils.swapRedBlueCopy(style.indent), style.toTwips(resolution), style.getColor(resolution));
         }
      }

      return borders;
   }

   public static final class RowProps {
      public final Measures.HorizontalMeasure values;
      public BorderStyle[] borders;
      public int columnCount;
      public byte topBorderStyle;
      public byte bottomBorderStyle;
      public byte leftBorderStyle;
      public byte rightBorderStyle;
      public boolean bold;
      public boolean italic;
      public boolean underline;

      /**
       * Copies style bytes, flags and column count, assigns values from other's measure, and
       * clones each of the first four borders with BorderStyle's copy constructor or leaves it
       * null; other.borders must have at least four entries.
       */
      public RowProps(RowProps other) {
         this.values = Measures.HorizontalMeasure.of(0, (byte)9);
         this.borders = new BorderStyle[4];
         this.columnCount = 1;
         this.topBorderStyle = other.topBorderStyle;
         this.bottomBorderStyle = other.bottomBorderStyle;
         this.leftBorderStyle = other.leftBorderStyle;
         this.rightBorderStyle = other.rightBorderStyle;
         this.bold = other.bold;
         this.italic = other.italic;
         this.underline = other.underline;
         this.values.assign(other.values);
         this.columnCount = other.columnCount;
         this.borders = new BorderStyle[4];
         this.borders[0] = other.borders[0] != null ? new BorderStyle(other.borders[0]) : null;
         this.borders[1] = other.borders[1] != null ? new BorderStyle(other.borders[1]) : null;
         this.borders[2] = other.borders[2] != null ? new BorderStyle(other.borders[2]) : null;
         this.borders[3] = other.borders[3] != null ? new BorderStyle(other.borders[3]) : null;
      }

      public RowProps() {
         // Starts with a measure from HorizontalMeasure.of(0, 9), four empty border slots and a
         // column count of 1.
         this.values = Measures.HorizontalMeasure.of(0, (byte)9);
         this.borders = new BorderStyle[4];
         this.columnCount = 1;
      }
   }
}
