/*
 * Draws the tick marks and text labels of a chart's two axes and hands them to the ChartConverter
 * it was built with: lines go to addItem and label items go to addExtraItem. Each public entry
 * method runs a horizontal drawer on axis 0 and a vertical drawer on axis 1. Every drawer calls
 * isWithinLimit before placing anything; that call recomputes the shared step field, which gives
 * most horizontal positions, while vertical positions use the chart's heightScale. The tick
 * drawers also write the mark offset into the axis settings' rightPadding, and the value stays on
 * that shared settings object after the call.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.PointD;

public final class SeriesPainter
{
	/**
	 * Horizontal distance between marks. isWithinLimit overwrites it at the start of each drawer,
	 * so it holds the value for the axis most recently checked.
	 */
	private double step;
	private ChartConverter chart;

	SeriesPainter(ChartConverter paramChartConverter)
	{
		this.step = 0.0D;

		this.chart = paramChartConverter;
	}

	/**
	 * Each half returns early if its axis is missing, so one axis can get marks while the other
	 * gets none.
	 */
	public final void drawMajorTicks()
	{
		drawHorizontalMajorTicks(0);
		drawVerticalMajorTicks(1);
	}

	public final void drawMinorTicks()
	{
		drawHorizontalMinorTicks(0);
		drawVerticalMinorTicks(1);
	}

	public final void drawAxisLabels()
	{
		drawHorizontalLabels(0);
		drawVerticalLabels(1);
	}

	/**
	 * Adds one vertical line per mark, for marks 0 through columnCount, along the bottom edge of
	 * the frame at x = left + floor(majorUnit × i × step).
	 */
	public final void drawHorizontalMajorTicks(int axisIndex)
	{
		ChartSettings axis = null;

		// An index at or past axisCount leaves axis null, and the method then draws nothing.
		if (axisIndex < this.chart.axisCount)
			axis = this.chart.axes[axisIndex];

		if (axis == null)
			return;
		// With precision 0 no marks are drawn; footerVisible also stops them, and only this drawer
		// checks it.
		if ((axis != null) && (axis.precision == 0))
			return;
		if ((axis != null) && (axis.footerVisible))
			return;

		if (!isWithinLimit(axisIndex))
			return;

		// y grows downward, since top is bottom minus gapWidth. With gapWidth 100, precision 1
		// runs from the frame edge 100 up into the frame, precision 2 runs from 100 below the edge
		// up to the edge, and precision 3 runs from 50 below to 50 above. Any other precision
		// keeps whatever rightPadding an earlier call left.
		if (axis.precision == 1)
		{
			axis.rightPadding = 0;
		}
		else if (axis.precision == 2)
		{
			axis.rightPadding = (0 - axis.gapWidth);
		}
		else if (axis.precision == 3)
		{
			axis.rightPadding = (0 - axis.gapWidth / 2);
		}

		for (int i = 0; i <= axis.columnCount; i++)
		{
			DrawShape tickMark = new DrawShape();
			tickMark.shapeType = 20;

			// A nonzero leftPadding sets the line width and noDash 0; otherwise the DrawShape
			// keeps its own stroke defaults.
			if (axis.leftPadding != 0)
			{
				tickMark.strokeStyle.lineWidth = axis.leftPadding;
				tickMark.strokeStyle.noDash = 0;
			}

			// Left and right are equal, so the mark is a vertical line. With majorUnit 1, step 250.5
			// and i 3, x = left + floor(751.5) = left + 751.
			tickMark.setBoundLeft(tickMark.setBoundRight(this.chart.secondaryFrame.numberFormat.left + (int)Math.floor(axis.majorUnit * i * this.step)));
			tickMark.setBoundBottom(this.chart.secondaryFrame.numberFormat.bottom - axis.rightPadding);
			tickMark.setBoundTop(tickMark.getBoundBottom(0) - axis.gapWidth);

			// Drops a mark that reaches the frame top or lies past the right edge. A mark exactly
			// on the right edge is kept here, because this test uses > where the other drawers use
			// >=.
			if ((tickMark.getBoundTop(0) <= this.chart.secondaryFrame.numberFormat.top) || (tickMark.getBoundRight(0) > this.chart.secondaryFrame.numberFormat.right))
				continue;
			this.chart.addItem(tickMark, null);
		}
	}

	/**
	 * Adds one horizontal line per mark, climbing from the frame bottom in steps of majorUnit ×
	 * heightScale. Unlike the horizontal drawer, it has no footerVisible check.
	 */
	public final void drawVerticalMajorTicks(int axisIndex)
	{
		ChartSettings axis = null;

		if (axisIndex < this.chart.axisCount)
			axis = this.chart.axes[axisIndex];

		if (axis == null)
			return;
		if ((axis != null) && (axis.precision == 0))
			return;

		if (!isWithinLimit(axisIndex))
			return;

		if (axis.precision == 1)
		{
			axis.rightPadding = 0;
		}
		else if (axis.precision == 2)
		{
			axis.rightPadding = (0 - axis.gapWidth);
		}
		else if (axis.precision == 3)
		{
			axis.rightPadding = (0 - axis.gapWidth / 2);
		}

		for (int i = 0; i <= axis.columnCount; i++)
		{
			DrawShape tickMark = new DrawShape();
			tickMark.shapeType = 20;

			if (axis.leftPadding != 0)
			{
				tickMark.strokeStyle.lineWidth = axis.leftPadding;
				tickMark.strokeStyle.noDash = 0;
			}

			tickMark.setBoundLeft(this.chart.secondaryFrame.numberFormat.left + axis.rightPadding);
			tickMark.setBoundRight(tickMark.getBoundLeft(0) + axis.gapWidth);
			// Top equals bottom, so the mark is a horizontal line. With majorUnit 2, heightScale 150
			// and i 3, it sits 900 above the frame bottom.
			tickMark.setBoundTop(tickMark.setBoundBottom(this.chart.secondaryFrame.numberFormat.bottom - (int)Math.floor(axis.majorUnit * i * this.chart.heightScale)));

			if ((tickMark.getBoundTop(0) <= this.chart.secondaryFrame.numberFormat.top) || (tickMark.getBoundRight(0) >= this.chart.secondaryFrame.numberFormat.right))
				continue;
			this.chart.addItem(tickMark, null);
		}
	}

	/**
	 * Works like the major drawer but splits each major interval into i parts, so columnCount 4 on
	 * axis 0 gives 9 marks.
	 */
	public final void drawHorizontalMinorTicks(int axisIndex)
	{
		ChartSettings axis = null;

		if (axisIndex < this.chart.axisCount)
			axis = this.chart.axes[axisIndex];

		if (axis == null)
			return;
		if ((axis != null) && (axis.minorTickStyle == 0))
			return;

		if (!isWithinLimit(axisIndex))
			return;

		// Style 1 is read from this axis, but styles 2 and 3 are read from axis 0's settings.
		if (axis.minorTickStyle == 1)
		{
			axis.rightPadding = 0;
		}
		else if (this.chart.axes[0].minorTickStyle == 2)
		{
			axis.rightPadding = (0 - axis.gapWidth);
		}
		else if (this.chart.axes[0].minorTickStyle == 3)
		{
			axis.rightPadding = (0 - axis.gapWidth / 2);
		}

		// Axis 1 gets five minor marks per interval; other indexes get two.
		int i = axisIndex == 1 ? 5 : 2;
		for (int j = 0; j <= axis.columnCount * i; j++)
		{
			DrawShape tickMark = new DrawShape();
			tickMark.shapeType = 20;
			// With majorUnit 1, step 200 and i 2, the marks fall at left + 0, 100, 200 and so on.
			tickMark.setBoundLeft(tickMark.setBoundRight(this.chart.secondaryFrame.numberFormat.left + (int)Math.floor(axis.majorUnit * j * this.step / i)));
			tickMark.setBoundBottom(this.chart.secondaryFrame.numberFormat.bottom - axis.rightPadding);
			tickMark.setBoundTop(tickMark.getBoundBottom(0) - axis.gapWidth);

			if ((tickMark.getBoundTop(0) <= this.chart.secondaryFrame.numberFormat.top) || (tickMark.getBoundRight(0) >= this.chart.secondaryFrame.numberFormat.right))
				continue;
			this.chart.addItem(tickMark, null);
		}
	}

	public final void drawVerticalMinorTicks(int axisIndex)
	{
		ChartSettings axis = null;

		if (axisIndex < this.chart.axisCount)
			axis = this.chart.axes[axisIndex];

		if (axis == null)
			return;
		if ((axis != null) && (axis.minorTickStyle == 0))
			return;

		if (!isWithinLimit(axisIndex))
			return;

		if (axis.minorTickStyle == 1)
		{
			axis.rightPadding = 0;
		}
		else if (this.chart.axes[0].minorTickStyle == 2)
		{
			axis.rightPadding = (0 - axis.gapWidth);
		}
		else if (this.chart.axes[0].minorTickStyle == 3)
		{
			axis.rightPadding = (0 - axis.gapWidth / 2);
		}

		// Same mapping for axes 0 and 1 as the horizontal drawer: 2 for axis 0 and 5 for axis 1.
		int i = axisIndex == 0 ? 2 : 5;

		for (int j = 0; j <= axis.columnCount * i; j++)
		{
			DrawShape tickMark = new DrawShape();
			tickMark.shapeType = 20;

			tickMark.setBoundLeft(this.chart.secondaryFrame.numberFormat.left + axis.rightPadding);
			tickMark.setBoundRight(tickMark.getBoundLeft(0) + axis.gapWidth);
			// With majorUnit 1, heightScale 100, i 5 and j 3, the mark sits 60 above the frame
			// bottom.
			tickMark.setBoundTop(tickMark.setBoundBottom(this.chart.secondaryFrame.numberFormat.bottom - (int)Math.floor(axis.majorUnit * j * this.chart.heightScale / i)));

			if ((tickMark.getBoundTop(0) <= this.chart.secondaryFrame.numberFormat.top) || (tickMark.getBoundRight(0) >= this.chart.secondaryFrame.numberFormat.right))
				continue;
			this.chart.addItem(tickMark, null);
		}
	}

   /**
    * Builds one label item per mark, 0 through columnCount. The labels go below the frame, or
    * above it when decimals is 2. The text comes from date values, the first series' category
    * names, formatLabel or axis.values, depending on the settings. The box is placed by axis index
    * and style, then reshaped for angled text, and only every i-th label that has text and sits
    * below the primary frame's top is added.
    */
   public final void drawHorizontalLabels(int axisIndex) {
   	   // Group size: reset to endIndex for each label and possibly replaced by computeGroupSize.
   	   // Zero keeps every label and a negative value keeps none.
   	   int i = 0;
       FontInfo header = null;
       int n = 0;

       ChartSettings axis = null;

       if (axisIndex < this.chart.axisCount)
           axis = this.chart.axes[axisIndex];

       if (axis == null)
           return;
       // A non-null trimLayout suppresses all horizontal labels.
       if (this.chart.trimLayout != null)
           return;

       if (!isWithinLimit(axisIndex))
           return;

       // Category names come from the first series only.
       SeriesData localSeriesItem = this.chart.series.get(0);

       // The division is done in ints, so the per-column width drops its fraction (1000 over 3
       // gives 333.0). A columnCount of 0 makes the division throw ArithmeticException.
       double d1 = (this.chart.secondaryFrame.numberFormat.right - this.chart.secondaryFrame.numberFormat.left) / axis.columnCount;
       for (int j = 0; j <= axis.columnCount; j++)
       {
           ChartOptions localChartItem;
           localChartItem = new ChartOptions();
           localChartItem.fill = new SeriesSettings();

           localChartItem.fill.numberFormat = new Bounds();
           localChartItem.plotArea = new Bounds();
           localChartItem.width = 1;
           localChartItem.fill.showLabel = true;
           localChartItem.setFont(axis.font);
           localChartItem.labelIndex = axis.fontIndex;
           // targetIndex 1 forces marginTop to 255. Being nonzero, it sends the label through the
           // rotation branch below and makes computeStackCount return 1.
           localChartItem.marginTop = axis.angle;
           if (axis.targetIndex == 1)
           	localChartItem.marginTop = 255;
           i = axis.endIndex;
           if (!axis.autoScale)
           	localChartItem.seriesCount = axis.topPadding;

           // showGrid treats the axis as dates. n is an int, so any fraction of axisMin +
           // majorUnit × j or of values[j] is dropped before formatting. If formatIndex is
           // negative and formatPattern is null, the text stays null here.
           if (axis.showGrid)
           {
               n = new DateValue(axis.axisMin).daysSince(axis.markerSize, j);

               if (axis.showLabels)
               {
                   // A zero axisMin becomes 1.0 on the axis settings itself, so the change
                   // persists for later calls. With axisMin 1, majorUnit 7 and j 3, n = 22.
                   if (axis.axisMin == 0.0D)
                       axis.axisMin = 1.0D;

                   n = (int)(axis.axisMin + axis.majorUnit * j);
               }
               else if ((axis.values != null) && (j < axis.values.length))
               {
                   n = (int)axis.values[j];
               }
               if (axis.formatIndex >= 0)
               {
                   localChartItem.numberFormat = this.chart.textMeasurer.formatNumber(n, axis.formatIndex, null);
               }
               else if (axis.formatPattern != null)
               {
                   localChartItem.numberFormat = this.chart.textMeasurer.formatNumber(n, -1, axis.formatPattern);
               }
           }
           else if ((localSeriesItem.labels != null) && (j < localSeriesItem.rowIndex) && (j < localSeriesItem.labels.length))
           {
               localChartItem.numberFormat = localSeriesItem.labels[j];

               if (this.chart.rotated)
               {
                   localChartItem.fill.showHighlight = true;
               }

               header = localChartItem.font;

               if (header == null)
                   header = this.chart.getTextStyle(axis.fontIndex);

               int stackCount = computeStackCount(axis, localChartItem, d1, header);

               if (!this.chart.rotated)
               {
                   if (stackCount > 1)
                   {
                       localChartItem.fill.showHighlight = true;
                   }
                   else
                   {
                       localChartItem.fill.showHighlight = false;
                   }
               }

           }

           // Axis 1 centres a box of 2 × baseGap on mark j.
           if (axisIndex == 1)
           {
               // For axis 1 this replaces whatever text the branches above chose.
               localChartItem.numberFormat = formatLabel(axis, j);

               localChartItem.fill.numberFormat.left = (this.chart.secondaryFrame.numberFormat.left + (int)Math.floor(axis.majorUnit * j * this.step) - this.chart.baseGap);
               localChartItem.fill.numberFormat.right = (this.chart.secondaryFrame.numberFormat.left + (int)Math.floor(axis.majorUnit * j * this.step) + this.chart.baseGap);
           }
           else if (axisIndex == 0)
           {
               // Style 1 gives a zero-width box exactly on the mark, placed with sizeScale rather
               // than step: with majorUnit 1, sizeScale 120 and j 2, both edges are at left + 240.
               if (axis.style == 1)
               {
                   localChartItem.numberFormat = formatLabel(axis, j);

                   localChartItem.fill.numberFormat.left = (this.chart.secondaryFrame.numberFormat.left + (int)Math.floor(axis.majorUnit * j * this.chart.sizeScale));
                   localChartItem.fill.numberFormat.right = (this.chart.secondaryFrame.numberFormat.left + (int)Math.floor(axis.majorUnit * j * this.chart.sizeScale));
               }
               else
               {
                   // Repeats the category-name choice from above for axis 0, so the text is set
                   // even when the earlier branch was skipped.
                   if ((localSeriesItem.labels != null) && (!axis.showGrid) && (j < localSeriesItem.rowIndex) && (j < localSeriesItem.labels.length))
                   {
                       localChartItem.numberFormat = localSeriesItem.labels[j];
                   }

                   // With majorUnit 2, axisMax 8 and columnCount 4, the ratio matches, so j 0 is
                   // labelled with formatLabel(…, 2).
                   if ((axis.decimals != 0) && (localChartItem.numberFormat == null))
                   {
                       // When axisMax/majorUnit equals columnCount, labels count from majorUnit. For
                       // example, majorUnit 2 and j 3 give formatLabel(…, 5).
                       if ((axis.majorUnit != 0.0D) && (axis.axisMax / axis.majorUnit == axis.columnCount))
                       {
                           localChartItem.numberFormat = formatLabel(axis, (int)(axis.majorUnit + j));
                       }
                       else {
                           localChartItem.numberFormat = formatLabel(axis, j);
                       }
                   }
                   // axis.values wins over the text chosen above. A positive formatIndex formats
                   // by index, a pattern is used next, and a negative formatIndex without a
                   // pattern goes to formatTick, which multiplies by j (value 2 at j 3 reads "6").
                   // formatIndex 0 with no pattern keeps the earlier text.
                   if ((axis.values != null) && (axis.values.length > j))
                   {
                       if (axis.formatIndex > 0)
                       {
                           localChartItem.numberFormat = this.chart.textMeasurer.formatNumber(axis.values[j], axis.formatIndex, null);
                       }
                       else if (axis.formatPattern != null)
                       {
                           localChartItem.numberFormat = this.chart.textMeasurer.formatNumber(axis.values[j], axis.formatIndex, axis.formatPattern);
                       }
                       else if (axis.formatIndex != 0)
                       {
                           localChartItem.numberFormat = formatTick(axis.values[j], j);
                       }

                   }

                   // Each box is one step wide. Reversed axes start the box at the mark; the other
                   // cases centre it on the mark and differ only in where the floor is taken. With
                   // step 200, j 2 and frame left 0, the centred box is 300..500.
                   if ((this.chart.chartSpec.chartType == 6) && (!axis.reversed))
                   {
                       localChartItem.fill.numberFormat.left = (this.chart.secondaryFrame.numberFormat.left + (int)(Math.floor(j * this.step) - this.step / 2.0D));

                       localChartItem.fill.numberFormat.right = (localChartItem.fill.numberFormat.left + (int)this.step);
                   }
                   else if (axis.reversed)
                   {
                       localChartItem.fill.numberFormat.left = (this.chart.secondaryFrame.numberFormat.left + (int)Math.floor(j * this.step));
                       localChartItem.fill.numberFormat.right = (localChartItem.fill.numberFormat.left + (int)this.step);
                   }
                   else
                   {
                       localChartItem.fill.numberFormat.left = (this.chart.secondaryFrame.numberFormat.left + (int)Math.floor(j * this.step - this.step / 2.0D));
                       localChartItem.fill.numberFormat.right = (localChartItem.fill.numberFormat.left + (int)this.step);
                   }
                   // On the marks the first and last names stand at the frame's edges: their boxes
                   // narrow about their marks to stay within the chart, where its texts are drawn.
                   if (!axis.reversed)
                   {
                       int mark = (localChartItem.fill.numberFormat.left + localChartItem.fill.numberFormat.right) / 2;
                       // A mark 50 from the chart's left edge, with step 200, gets a half-width of
                       // 50, so its box is 100 wide.
                       int half = Math.min((int)this.step / 2, Math.min(mark - this.chart.left, this.chart.right - mark));
                       localChartItem.fill.numberFormat.left = mark - half;
                       localChartItem.fill.numberFormat.right = mark + half;
                   }

               }

           }

           // Labels without their own font take the chart's text style for labelIndex.
           if (localChartItem.font == null)
               localChartItem.font = this.chart.getTextStyle(localChartItem.labelIndex);

           // A label without text is never sized or added.
           if (localChartItem.numberFormat != null)
           {
               int stackCount = computeStackCount(axis, localChartItem, d1, localChartItem.font);
               if (!this.chart.rotated)
               {
                   if (stackCount > 1)
                   {
                       localChartItem.fill.showHighlight = true;
                   }
                   else
                   {
                       localChartItem.fill.showHighlight = false;
                   }

               }

               // Decimals 2 puts the box above the frame, between majorGap and mediumGap over its
               // top. Otherwise the box starts mediumGap below the frame and grows one majorGap
               // per line: with 2 lines, majorGap 300, mediumGap 100 and frame bottom 5000, it
               // spans 5100..5600.
               if (axis.decimals == 2)
               {
                   localChartItem.fill.numberFormat.bottom = (this.chart.secondaryFrame.numberFormat.top - this.chart.mediumGap);
                   localChartItem.fill.numberFormat.top = (this.chart.secondaryFrame.numberFormat.top - this.chart.majorGap);
               }
               else
               {
                   localChartItem.fill.numberFormat.bottom = (stackCount * this.chart.majorGap + this.chart.secondaryFrame.numberFormat.bottom);
                   localChartItem.fill.numberFormat.top = (this.chart.secondaryFrame.numberFormat.bottom + this.chart.mediumGap);
               }
               double d2 = this.chart.textMeasurer.stringWidth(localChartItem.font, localChartItem.numberFormat);
               double d3 = this.chart.textMeasurer.textHeight(localChartItem.font);

               double d4 = this.chart.textMeasurer.glyphWidth(localChartItem.font, 'w');
               // Half-extents for angled text: d5 is half of the text width plus one 'w', and d6
               // is half of the 'w' width plus the line height.
               double d5 = (d2 + d4) / 2.0D;
               double d6 = (d4 + d3) / 2.0D;
               // && binds tighter than ||, so showGrid alone is enough to regroup. The width used
               // is the wider of this label and the label for the last mark, so every label of the
               // axis is thinned by the same measure.
               if ((axisIndex == 0) && (axis.visible) && (axis.targetIndex != 0) || (axis.showGrid))
               {
                   double d7 = this.chart.textMeasurer.stringWidth(localChartItem.font, formatLabel(axis, axis.columnCount));

                   d7 = Math.max(d2, d7);

                   i = computeGroupSize(axis.endIndex, this.step, d7);
               }
               if ((axis.targetIndex > 0) || (localChartItem.marginTop != 0))
               {
                   // Box centre; the halving is int division on the box size.
                   double d8 = localChartItem.fill.numberFormat.left + (localChartItem.fill.numberFormat.right - localChartItem.fill.numberFormat.left) / 2;
                   double d9 = localChartItem.fill.numberFormat.top + (localChartItem.fill.numberFormat.bottom - localChartItem.fill.numberFormat.top) / 2;
                   new PointD(d8, d9);
                   PointD localPointD5;
                   PointD localObject10;
                   if (this.chart.rotated)
                   {
                       double d10;
                       double d11;
                       // Angles that are not a multiple of 90 rotate an anchor. Right angles, and
                       // every label on an unrotated chart, get an upright box instead.
                       if (localChartItem.marginTop % 90 != 0)
                       {
                       	   // The anchor starts at the right edge for positive angles. For negative
                       	   // angles it starts at the left edge, or at half the text width left of
                       	   // centre when the text is wider than the box.
                       	   d10 = localChartItem.fill.numberFormat.top;

                           if (localChartItem.marginTop < 0)
                           {
                               if (d5 > (localChartItem.fill.numberFormat.right - localChartItem.fill.numberFormat.left) / 2)
                                   d11 = d8 - d5;
                               else
                                   d11 = localChartItem.fill.numberFormat.left;
                           }
                           else
                               d11 = localChartItem.fill.numberFormat.right;

                           PointD localPointD1 = new PointD(d11, d9);

                           PointD localPointD2 = new PointD(d8, d10);

                           PointD localPointD3 = (PointD)localPointD2.copy();

                           // Rotate the label anchor around the top centre by the label angle
                           d11 = localPointD1.x - localPointD3.x;
                           double d13 = localPointD1.y - localPointD3.y;
                           // The length is truncated to an int. Only a zero vector gives 0/0 and
                           // NaN, which leaves the anchor where it was; dx 0 alone gives atan of
                           // ±Infinity, which is ±90.
                           double d14 = (int)Math.sqrt(d11 * d11 + d13 * d13);

                           double d12 = Math.atan(d13 / d11);
                           d12 = Math.toDegrees(d12);
                           if (!Double.isNaN(d12))
                           {
                               // Brings atan's result into 0..360: negative dx adds 180, and
                               // non-negative dx with negative dy adds 360. With dx 200, dy 100
                               // and marginTop 45, the angle is 26.57 + 45 = 71.57.
                               if ((d11 < 0.0D) || (d13 < 0.0D))
                               {
                                   if ((d11 < 0.0D) && (d13 >= 0.0D))
                                   {
                                       d12 += 180.0D;
                                   }
                                   else if ((d11 < 0.0D) && (d13 < 0.0D))
                                   {
                                       d12 += 180.0D;
                                   }
                                   else
                                       d12 += 360.0D;
                               }
                               for (d12 += localChartItem.marginTop; d12 < 0.0D; d12 += 360.0D);
                               for (; d12 >= 360.0D; d12 -= 360.0D);
                               localPointD5 = PointD.offsetPolar(localPointD3, d12, d14);

                               localObject10 = new PointD(localPointD5.x, localPointD5.y);
                               localPointD1 = localObject10;
                           }

                           // Angles within 45 degrees of horizontal keep a wide box, with d5
                           // across and d6 down. Steeper angles swap the two: 30 gives tan 0.58
                           // and a wide box, while 255 gives tan 3.73 and a tall one.
                           double tan = Math.abs(Math.tan(Math.toRadians(localChartItem.marginTop)));

                           if (tan <= 1.0D)
                           {
                               localChartItem.fill.numberFormat.left = (int)(localPointD1.x - d5);
                               localChartItem.fill.numberFormat.right = (int)(localPointD1.x + d5);

                               localChartItem.fill.numberFormat.top = (int)(localPointD1.y - d6);
                               localChartItem.fill.numberFormat.bottom = (int)(localPointD1.y + d6);
                           }
                           else
                           {
                               localChartItem.fill.numberFormat.left = (int)(localPointD1.x - d6);
                               localChartItem.fill.numberFormat.right = (int)(localPointD1.x + d6);

                               localChartItem.fill.numberFormat.top = (int)(localPointD1.y - d5);
                               localChartItem.fill.numberFormat.bottom = (int)(localPointD1.y + d5);
                           }

                       }
                       else
                       {
                           // The upright box is twice the text height wide and the text width plus
                           // 200 tall, hanging from the current top.
                           int m = localChartItem.fill.numberFormat.left + (localChartItem.fill.numberFormat.right - localChartItem.fill.numberFormat.left) / 2;

                           localChartItem.fill.numberFormat.left = (m - (int)d3);
                           localChartItem.fill.numberFormat.right = (m + (int)d3);
                           localChartItem.fill.numberFormat.bottom = (localChartItem.fill.numberFormat.top + (int)d2 + 200);
                       }

                   }
                   else
                   {
                       int m = localChartItem.fill.numberFormat.left + (localChartItem.fill.numberFormat.right - localChartItem.fill.numberFormat.left) / 2;

                       localChartItem.fill.numberFormat.left = (m - (int)d3);
                       localChartItem.fill.numberFormat.right = (m + (int)d3);
                       localChartItem.fill.numberFormat.bottom = (localChartItem.fill.numberFormat.top + (int)d2 + 200);
                   }

                   localChartItem.offsetY = 1;

                   // Axis 0 regroups by text height, not width, for angled labels.
                   if (axisIndex == 0)
                   {
                       i = computeGroupSize(axis.endIndex, this.step, d3);
                   }

               }

               // Labels whose box centre lies above the primary frame's top are dropped.
               double d15 = (localChartItem.fill.numberFormat.top + localChartItem.fill.numberFormat.bottom) / 2;

               if ((localChartItem.numberFormat == null) || (d15 < this.chart.primaryFrame.numberFormat.top))
                   continue;
               // With i 3, only j 0, 3, 6 and so on are added.
               if (i > 0)
               {
                   if (j % i == 0)
                       this.chart.addExtraItem(localChartItem);
               }
               else if (i == 0)
               {
                   this.chart.addExtraItem(localChartItem);
               }

           }

       }
   }

   /**
    * Lines a horizontal label needs. Only labels with targetIndex 0 and marginTop 0 that have
    * text, a measurer and a nonzero width are measured, as floor(width / (100 + column width)) +
    * 1: text 700 wide in a 250 column gives 3. The result is never below 1.
    */
   private int computeStackCount(ChartSettings paramAxisSettings, ChartOptions paramChartItem, double paramDouble, FontInfo paramFontInfo)
   {
       int computedCount = 0;

       if ((paramAxisSettings.targetIndex == 0) && (paramChartItem.marginTop == 0))
       {
           if ((paramChartItem.numberFormat != null) && (this.chart.textMeasurer != null) && (paramDouble != 0.0D))
           {
               double stringWidth = this.chart.textMeasurer.stringWidth(paramFontInfo, paramChartItem.numberFormat);

               computedCount = (int)Math.floor(stringWidth / (100.0D + paramDouble)) + 1;
           }
           else
           {
               computedCount = 1;
           }

           if (computedCount > 1)
               return computedCount;
       }

       return 1;
   }

   /**
    * Adds one label per mark, 0 through columnCount, to the left of the frame, or to the right
    * when decimals is 2. Axis 0 takes the first series' category names, centred in bands of
    * heightScale. Axis 1 takes formatLabel text at each mark. Labels without text, or with a box
    * centre past the frame's right edge, are skipped, and i keeps only every i-th label.
    */
   public final void drawVerticalLabels(int axisIndex)
   {
       ChartSettings axis = null;

       if (axisIndex < this.chart.axisCount)
           axis = this.chart.axes[axisIndex];

       if (axis == null)
           return;

       if (!isWithinLimit(axisIndex))
           return;

       SeriesData localSeriesItem = this.chart.series.get(0);

       int xCoord = 0;
       for (int j = 0; j <= axis.columnCount; j++)
       {
           ChartOptions localChartItem;
           localChartItem = new ChartOptions();
           localChartItem.fill = new SeriesSettings();

           localChartItem.fill.numberFormat = new Bounds();
           localChartItem.plotArea = new Bounds();
           localChartItem.width = 1;
           localChartItem.fill.showLabel = true;
           localChartItem.setFont(axis.font);
           localChartItem.labelIndex = axis.fontIndex;
           localChartItem.marginTop = axis.angle;
           if (axis.targetIndex == 1)
           	localChartItem.marginTop = 255;
           if (!axis.autoScale)
           	localChartItem.seriesCount = axis.topPadding;

           // Decimals 2 spans from the frame's right edge to the chart's right edge with scale 0.
           // Otherwise the label spans from the chart's left edge to smallGap short of the frame,
           // with scale 2.
           if (axis.decimals == 2)
           {
               localChartItem.fill.numberFormat.left = this.chart.secondaryFrame.numberFormat.right;
               localChartItem.fill.numberFormat.right = this.chart.right;
               localChartItem.scale = 0;
           }
           else
           {
               localChartItem.fill.numberFormat.left = this.chart.left;
               localChartItem.fill.numberFormat.right = (this.chart.secondaryFrame.numberFormat.left - this.chart.smallGap);

               localChartItem.scale = 2;
           }

           // Vertical position of mark j, used only by axis 1.
           xCoord = this.chart.secondaryFrame.numberFormat.bottom - (int)Math.floor(axis.majorUnit * j * this.chart.heightScale);

           double d1 = 0.0D;
           int i = axis.endIndex;
           FontInfo header;
           if (axis.showTicks)
           {
               header = this.chart.getTextStyle(localChartItem.labelIndex);
               d1 = header.textHeight();
           }
           if (axisIndex == 0)
           {
               if ((localSeriesItem.labels != null) && (j < localSeriesItem.rowIndex) && (j < localSeriesItem.labels.length))
               {
                   localChartItem.numberFormat = localSeriesItem.labels[j];
               }

               // Axis 0 centres each name in its band, half a heightScale above the band's base:
               // heightScale 400 and j 1 put the centre 600 above the frame bottom, with mediumGap
               // either side.
               localChartItem.fill.numberFormat.top = (this.chart.secondaryFrame.numberFormat.bottom - (int)Math.floor(j * this.chart.heightScale + this.chart.heightScale / 2.0D) - this.chart.mediumGap);

               localChartItem.fill.numberFormat.bottom = (this.chart.secondaryFrame.numberFormat.bottom - (int)Math.floor(j * this.chart.heightScale + this.chart.heightScale / 2.0D) + this.chart.mediumGap);

               i = axis.endIndex;

               double d2 = this.chart.heightScale;

               // With a line height of 300 and heightScale 150, (300 + 100) / 150 rounds up to 3,
               // so every third name is kept. Without showTicks, i stays at endIndex.
               if ((d1 > 0.0D) && (d2 > 0.0D))
                   i = (int)Math.ceil((d1 + d1 / 3.0D) / d2);
           }
           else if (axisIndex == 1)
           {
               localChartItem.numberFormat = formatLabel(axis, j);

               localChartItem.fill.numberFormat.top = (xCoord - this.chart.mediumGap);
               localChartItem.fill.numberFormat.bottom = (xCoord + this.chart.mediumGap);
           }

           if (localChartItem.font == null)
               localChartItem.font = this.chart.getTextStyle(localChartItem.labelIndex);

           if (localChartItem.numberFormat != null)
           {
               double d2 = this.chart.textMeasurer.stringWidth(localChartItem.font, localChartItem.numberFormat);
               double d3 = this.chart.textMeasurer.textHeight(localChartItem.font);

               // Angled vertical labels get the same upright box as in the horizontal drawer,
               // centred on the box's horizontal middle.
               if ((axis.targetIndex > 0) || (localChartItem.marginTop != 0))
               {
                   int m = localChartItem.fill.numberFormat.left + (localChartItem.fill.numberFormat.right - localChartItem.fill.numberFormat.left) / 2;

                   localChartItem.fill.numberFormat.left = (m - (int)d3);

                   localChartItem.fill.numberFormat.right = (m + (int)d3);
                   localChartItem.fill.numberFormat.bottom = ((int)d2 + localChartItem.fill.numberFormat.top + 200);

                   localChartItem.offsetY = 1;
               }
           }

           if ((localChartItem.numberFormat == null) || (localChartItem.numberFormat.length() <= 0) || ((localChartItem.fill.numberFormat.left + localChartItem.fill.numberFormat.right) / 2 > this.chart.secondaryFrame.numberFormat.right))
               continue;
           if (i > 0)
           {
               if (j % i == 0)
                   this.chart.addExtraItem(localChartItem);
           }
           else if (i == 0)
           {
               this.chart.addExtraItem(localChartItem);
           }
       }
   }

   /**
    * Text for mark paramInt. Percent mode floors majorUnit before multiplying, so majorUnit 2.5 at
    * index 3 gives "6%".
    */
   public final String formatLabel(ChartSettings paramAxisSettings, int paramInt)
   {
       String str = "";

       if (this.chart.chartSpec.percentStacked)
       {
           str = Integer.toString((int)Math.floor(paramAxisSettings.majorUnit) * paramInt) + "%";
       }
       else
       {
           double d2 = paramAxisSettings.axisMin;
           double d1;
           // A non-negative formatIndex uses linear values: axisMin 10, majorUnit 5 and index 2
           // format 20.
           if (paramAxisSettings.formatIndex >= 0)
           {
               d1 = d2 + paramInt * paramAxisSettings.majorUnit;
               str = this.chart.textMeasurer.formatNumber(d1, paramAxisSettings.formatIndex, null);
           }
           else if (paramAxisSettings.formatPattern != null)
           {
               if ((paramAxisSettings.formatPattern.contains("E")) || (paramAxisSettings.logScale))
               {
                   // Log axes step in log space; base 10 applies only when scale is 10, and base e
                   // otherwise. With axisMin 1, majorUnit 1 and index 3, the label is 1000. An
                   // axisMin of 0 makes the log -Infinity, so every label formats 0.
                   double log = Math.log(paramAxisSettings.axisMin);
                   if (paramAxisSettings.scale == 10.0D)
                       log = Math.log10(paramAxisSettings.axisMin);
                   d1 = paramInt * paramAxisSettings.majorUnit + log;
                   double d3 = Math.exp(d1);
                   if (paramAxisSettings.scale == 10.0D)
                       d3 = Math.pow(10.0D, d1);

                   str = this.chart.textMeasurer.formatNumber(d3, paramAxisSettings.formatIndex, paramAxisSettings.formatPattern);
               }
               else
               {
                   d1 = d2 + paramInt * paramAxisSettings.majorUnit;
                   str = this.chart.textMeasurer.formatNumber(d1, paramAxisSettings.formatIndex, paramAxisSettings.formatPattern);
               }

           }
           else
           {
               // Passes axisMin + majorUnit; formatTick multiplies by the index. With axisMin 0,
               // majorUnit 5 and index 3, the text is "15".
               str = formatTick(d2 + paramAxisSettings.majorUnit, paramInt);
           }
       }

       return str;
   }

   /**
    * Returns floor((40 + labelWidth) / step) when both are positive, and the given default
    * otherwise. A label 360 wide with step 100 gives 4, so every fourth label is kept; a label
    * narrower than step - 40 gives 0, which keeps them all.
    */
   private static int computeGroupSize(int paramInt, double paramDouble1, double paramDouble2)
   {
       if ((paramDouble2 > 0.0D) && (paramDouble1 > 0.0D))
           paramInt = (int)Math.floor((40.0D + paramDouble2) / paramDouble1);

       return paramInt;
   }

    /**
     * Text for value × index. For values of 1 or more, the cast applies to the value first, so 2.7
     * at index 3 gives 6. Smaller values keep as many decimals as the value's own text, counting
     * over 10 as 6, and drop them when all are zero: 0.1 × 3 gives "0.3", and 0.5 × 2 gives "1".
     */
    private static String formatTick(double paramDouble, int paramInt)
    {
        String string;
        if (paramDouble < 1.0D)
        {
            double d1 = paramDouble * paramInt;
            string = Double.toString(d1);
            int k = string.indexOf(".");
            String string2 = Double.toString(paramDouble);
            int m = string2.indexOf(".");
            m = string2.length() - m;
            if (m > 10) m = 6;
            if (string.length() < k + m) return string;
            string = string.substring(0, k + m);
            int n = Integer.valueOf(string.substring(k + 1, string.length())).intValue();
            if (n == 0) string = string.substring(0, k);
        }
        else
        {
            int i = (int)paramDouble * paramInt;
            string = Integer.toString(i);
        }
        return string;
    }

	// Sets the category step for the axis; false when the step is too wide to draw.
	private boolean isWithinLimit(int paramInt)
	{
		// Every axis starts from sizeScale; only axis 0 can get another step below.
		this.step = this.chart.sizeScale;

		if ((this.chart.axes != null) && (this.chart.axes[paramInt] != null) && (paramInt == 0))
		{
			// Needs at least two columns, a non-reversed axis and a style other than 1. The int
			// division gives width 1000 over 5 columns a step of 250.
			if ((!this.chart.axes[paramInt].reversed) && (this.chart.axes[paramInt].columnCount - 1 > 0) && (this.chart.axes[paramInt].style != 1))
				this.step = ((this.chart.secondaryFrame.numberFormat.right - this.chart.secondaryFrame.numberFormat.left) / (this.chart.axes[paramInt].columnCount - 1));

			ChartSettings localAxisSettings = this.chart.axes[paramInt];
			if (localAxisSettings.showGrid)
			{
				DateValue localDate2 = new DateValue(localAxisSettings.axisMin);
				DateValue localDate3 = new DateValue(localAxisSettings.axisMax);

				if (localAxisSettings.values != null)
				{
					localDate2 = new DateValue(localAxisSettings.values[paramInt]);

					localDate3 = new DateValue(localAxisSettings.values[localAxisSettings.values.length - 1]);

					// With values present and formatIndex 0, the step is the width over the
					// whole-number span plus one (1000 over a span of 9 gives 100). This returns
					// at once, before the 10000 check.
					if (this.chart.axes[paramInt].formatIndex == 0)
					{
						int span = (int)(localAxisSettings.axisMax - localAxisSettings.axisMin);

						if (span > 0)
						{
							this.step = ((this.chart.secondaryFrame.numberFormat.right - this.chart.secondaryFrame.numberFormat.left) / (span + 1));

							return true;
						}
					}
				}

				int j = this.chart.axes[paramInt].columnCount;
				// markerSize 2 counts years between the first and last dates; any other value
				// keeps columnCount. A count of zero or less leaves the step as set above.
				switch (localAxisSettings.markerSize)
				{
					case 2:
						j = localDate3.year - localDate2.year;
						break;
					default:
						break;
				}

				if (j > 0)
					this.step = ((this.chart.secondaryFrame.numberFormat.right - this.chart.secondaryFrame.numberFormat.left) / j);

			}
		}

		// A step over 10000 makes the caller draw nothing for this axis, though the step stays
		// changed.
		if (this.step > 10000.0D)
			return false;

		return true;
	}
}
