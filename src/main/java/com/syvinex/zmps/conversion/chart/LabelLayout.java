/*
 * Builds a chart's data table: a header row of category labels, then one row per series with its
 * name and values. The cells are written into the playback buffer of the converter's text
 * measurer. measureLabels widens bounds to the left by the longest series name plus padding.
 * drawLabels uses the resulting maxLabelWidth as the name column width and subtracts it from the
 * value columns' share; without an earlier measureLabels call that width is 0. bounds must be
 * assigned before either call, and the first series supplies the category count.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.InlineLayout;
import com.syvinex.zmps.conversion.layout.LayoutBox;
import com.syvinex.zmps.conversion.layout.CellBox;
import com.syvinex.zmps.conversion.layout.ParagraphLayout;
import com.syvinex.zmps.conversion.layout.TableLayout;
import com.syvinex.zmps.conversion.layout.WrapBox;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;

public final class LabelLayout
{
  /**
   * The constructor does not set this; callers assign it before measureLabels or drawLabels.
   */
  public Bounds bounds;
  public boolean showSeriesLabels = false;
  public boolean showCategoryLabels = false;
  public boolean showFirstLabels = false;
  public boolean wideLabels = false;
  /**
   * rowCount and colCount are filled in by drawLabels and read by createCell to find the last row
   * and column.
   */
  private int rowCount = 1;
  private int colCount = 1;
  public SeriesLayout axis = null;
  /**
   * Text style index for labels; drawLabels replaces it with the legend series template's
   * labelIndex when there is one.
   */
  private int paletteIndex = 0;
  /**
   * Kept across calls: each measureLabels run starts from the previous width and adds its padding
   * again.
   */
  private double maxLabelWidth = 0.0D;
  private ChartConverter chart;

  public LabelLayout(ChartConverter converter)
  {
    this.chart = converter;
  }

  // Reserves a column for the series names left of the bounds, as wide as the longest name
  public final void measureLabels()
  {
    FontInfo font = this.chart.getTextStyle(this.paletteIndex);
    for (int i = 0; i < this.chart.seriesCount; i++)
    {
      String str = this.chart.series.get(i).name;
      // Unnamed series are measured as "Series" plus their 1-based number, the same text
      // drawLabels writes.
      if (str == null)
        str = "Series" + Integer.toString(i + 1);
      double d = this.chart.measureText(font, str);
      this.maxLabelWidth = Math.max(this.maxLabelWidth, d);
    }
    // Wide labels get 140 more for the key shape drawn before each name, and every layout gets 50
    // of padding; with wide labels, a longest name of 600 moves bounds.left by 790.
    if (this.wideLabels)
      this.maxLabelWidth += 140.0D;
    this.maxLabelWidth += 50.0D;
    this.bounds.left = (int)(this.bounds.left - this.maxLabelWidth);
  }

  // Writes a table with a header row of category labels and one row of values per series
  public final void drawLabels()
  {
    // Nothing is written when the converter, its text measurer or the measurer's buffer is
    // missing.
    if ((this.chart == null) || (this.chart.textMeasurer == null) || (this.chart.textMeasurer.fontSpec == null))
      return;
    PlaybackBuffer buffer = this.chart.textMeasurer.fontSpec;
    TableLayout table = new TableLayout();
    this.rowCount = this.chart.seriesCount;
    // One name column plus one column per category, taken from the first series, so the series
    // list must not be empty here.
    this.colCount = (1 + this.chart.series.get(0).rowIndex);
    FontInfo font = this.chart.getTextStyle(this.paletteIndex);
    // Row height splits the bounds' height over the series plus the header row; for example, a
    // height of 1000 with 3 series gives 250 per row.
    double d1 = (this.bounds.bottom - this.bounds.top) / (this.rowCount + 1);
    // Category width shares what is left after the name column; for example, a width of 2000 minus
    // 400 over 4 categories gives 400.
    double d2 = (this.bounds.right - this.bounds.left - this.maxLabelWidth) / (this.colCount - 1);
    LayoutBox row = new LayoutBox();
    new CellBox();
    new ParagraphLayout();
    if ((this.chart.legend != null) && (this.chart.legend.seriesTemplate != null))
      this.paletteIndex = this.chart.legend.seriesTemplate.labelIndex;
    buffer.startTable(table);
    ParagraphLayout paragraph;
    int m;
    // Row -1 is the header; it reads the first series, so that series' category labels can name
    // the columns.
    for (int i = -1; i < this.rowCount; i++)
    {
      row = new LayoutBox();
      row.index = 0;
      row.x = d1;
      buffer.addTableRow(row);
      if (i >= 0)
        this.chart.currentSeries = this.chart.series.get(i);
      else
        this.chart.currentSeries = this.chart.series.get(0);
      double[] seriesValues = this.chart.currentSeries.values;
      for (int j = 0; j < this.colCount; j++)
      {
        // The top-left cell stays empty and gets no border settings from createCell.
        if ((i == -1) && (j == 0))
        {
          CellBox corner = new CellBox();
          corner.contentHeight = d1;
          corner.width = this.maxLabelWidth;
          buffer.addTableCell(corner);
          buffer.endTableCell();
        }
        else
        {
          CellBox cell;
          if (j == 0)
          {
            cell = createCell(i, j, d1, this.maxLabelWidth);
            if (this.wideLabels)
              cell.leftMargin = 50.0D;
          }
          else
          {
            cell = createCell(i, j, d1, d2);
          }
          paragraph = new ParagraphLayout();
          buffer.addTableCell(cell);
          paragraph.fixedWidth = true;
          paragraph.lineSpacing = 0;
          paragraph.alignment = 1;
          String text = null;
          if ((j == 0) && (this.wideLabels))
            paragraph.alignment = 0;
          buffer.addParagraph(paragraph);
          if (i == -1)
          {
            // Column j holds category m = j - 1.
            m = j - 1;
            text = null;
            ChartSettings settings = null;
            if ((this.chart.axes != null) && (this.chart.axes[0] != null))
              settings = this.chart.axes[0];
            if (settings != null)
            {
              SeriesPainter painter = new SeriesPainter(this.chart);
              // Axis style 1 labels every category through the painter alone.
              if (settings.style == 1)
              {
                text = painter.formatLabel(settings, m);
              }
              else
              {
                // Series label text is used only while showGrid is off and m lies inside both the
                // series' category count and its labels array.
                if ((this.chart.currentSeries.labels != null) && (!settings.showGrid) && (m < this.chart.currentSeries.rowIndex) && (m < this.chart.currentSeries.labels.length))
                  text = this.chart.currentSeries.labels[m];
                if ((settings.decimals != 0) && (text == null))
                  if ((settings.majorUnit != 0.0D) && (settings.axisMax / settings.majorUnit == settings.columnCount))
                    text = painter.formatLabel(settings, (int)(settings.majorUnit + m));
                  else
                    text = painter.formatLabel(settings, m);
                // Axis values override any earlier text for the categories they cover.
                if ((settings.values != null) && (settings.values.length > m))
                  if (settings.formatIndex >= 0)
                    text = this.chart.textMeasurer.formatNumber(settings.values[m], settings.formatIndex, null);
                  else if (settings.formatPattern != null)
                    text = this.chart.textMeasurer.formatNumber(settings.values[m], settings.formatIndex, settings.formatPattern);
              }
            }
            // The fallback is the 1-based category number.
            if (text == null)
              text = Integer.toString(m + 1);
          }
          else if (j == 0)
          {
            if ((i >= 0) && (i < this.chart.series.size()))
            {
              String str = this.chart.series.get(i).name;
              if (str == null)
                str = "Series" + Integer.toString(i + 1);
              text = str;
            }
            else
            {
              text = null;
            }
            // Wide labels put a small key shape for the series inside a 100 by 100 inline box
            // before the name.
            if (this.wideLabels)
            {
              WrapBox box = new WrapBox();
              box.inline = true;
              DrawShape shape = new DrawShape();
              shape.strokeStyle = this.chart.buildBorder(0, null, 0);
              shape.fillState = this.chart.createLabelStyle(1, null, 0, this.chart.currentSeries.labelStyle.valueStyle, shape);
              shape.shapeType = this.chart.chartSpec.typeCode;
              // Chart types 6 and 4 force shape type 1, and type 4 builds its fill from the series
              // index i instead of 0.
              if (this.chart.chartSpec.chartType == 6)
                shape.shapeType = 1;
              if (this.chart.chartSpec.chartType == 4)
              {
                shape.shapeType = 1;
                shape.fillState = this.chart.createLabelStyle(2, null, i, this.chart.currentSeries.labelStyle.valueStyle, shape);
              }
              shape.setBoundLeft(this.bounds.left + 40);
              shape.setBoundRight(shape.getBoundLeft(0) + 100);
              shape.setBoundTop(this.bounds.top + 40);
              shape.setBoundBottom(shape.getBoundTop(0) + 100);
              // Chart type 3 uses the series line style and color for the stroke and a flat shape
              // 200 wide.
              if (this.chart.chartSpec.chartType == 3)
              {
                shape.strokeStyle = this.chart.buildBorder(1, this.chart.currentSeries.labelStyle.labelStyle, this.chart.currentSeries.color);
                shape.setBoundTop(shape.getBoundTop(0) + 50);
                shape.setBoundBottom(shape.getBoundTop(0));
                shape.setBoundRight(shape.getBoundLeft(0) + 200);
              }
              box.setPositionX(0);
              box.setPositionY(0);
              box.setOffsetX(100);
              box.setOffsetY(100);
              buffer.addBox(box);
              // The drawn item uses box-local bounds from 0,0 to 100,100.
              shape.setBoundLeft(0);
              shape.setBoundTop(0);
              shape.setBoundRight(100);
              shape.setBoundBottom(100);
              buffer.startDrawingItem(new InlineLayout(shape));
              buffer.endDrawingItem();
              buffer.endBox();
            }
          }
          else if (j > 0)
          {
            // Value cells show the raw number, or an empty string when the series has fewer values
            // than columns; a nonnegative axisIndex formats the number through the text measurer
            // instead.
            text = (j - 1 < seriesValues.length) ? Double.toString(seriesValues[(j - 1)]) : "";
            if ((this.chart.currentSeries.axisIndex >= 0) && (j - 1 < seriesValues.length))
              text = this.chart.textMeasurer.formatNumber(seriesValues[(j - 1)], this.chart.currentSeries.axisIndex, null);
          }
          // Each cell's paragraph starts with a single space run before its text.
          buffer.addText(" ", font);
          buffer.addText(text, font);
          buffer.endParagraph();
          buffer.endTableCell();
        }
      }
      buffer.endTableRow();
    }
    buffer.endTable();
  }

  // Builds a table cell and draws each of its four sides where the label flags ask for a border
  private CellBox createCell(int rowIndex, int columnIndex, double height, double width)
  {
    CellBox cell = new CellBox();
    cell.contentHeight = height;
    cell.width = width;
    cell.alignment = 1;
    // Sides 0 and 2 follow the first and last row, and sides 1 and 3 the first and last column.
    // Borders on the header row, name column, last row and last column come from showFirstLabels;
    // inner ones come from showSeriesLabels or showCategoryLabels.
    for (int i = 0; i < 4; i++)
    {
      int j = 0;
      switch (i)
      {
      case 0:
        if (((rowIndex == -1) && (this.showFirstLabels)) || ((rowIndex >= 0) && (this.showSeriesLabels)))
          j = 1;
        break;
      case 1:
        if (((columnIndex == 0) && (this.showFirstLabels)) || ((columnIndex > 0) && (this.showCategoryLabels)))
          j = 1;
        break;
      case 2:
        if (((rowIndex == this.rowCount - 1) && (this.showFirstLabels)) || ((rowIndex < this.rowCount - 1) && (this.showSeriesLabels)))
          j = 1;
        break;
      case 3:
        if (((columnIndex == this.colCount - 1) && (this.showFirstLabels)) || ((columnIndex < this.colCount - 1) && (this.showCategoryLabels)))
          j = 1;
        break;
      }
      if (j != 0)
      {
        // A bordered side gets 3.6 as its real value; its int is the axis marker font style's
        // start when that chain exists, else 0.
        cell.style.setCount(i, 1);
        cell.style.setReal(i, 3.6D);
        cell.style.setInt(i, 0);
        if ((this.axis != null) && (this.axis.markerStyle != null) && (this.axis.markerStyle.fontStyle != null))
          cell.style.setInt(i, this.axis.markerStyle.fontStyle.start);
      }
    }
    // Flag bit 2 is set on every cell built here, but not on the corner cell.
    cell.flags |= 2;
    return cell;
  }
}
