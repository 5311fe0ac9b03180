/*
 * Converts a chart description into a list of positioned draw items: outer frame, plot frame,
 * title and legend, plus whatever the chosen layout strategy adds. Callers fill the public fields
 * (chart type, series, axes, frames, legend, extra text items) and call setLocation before
 * convert(). convert() checks the chart type, picks a LayoutStrategy drawer, derives scale factors
 * and gaps from the reference size, and shrinks the plot area to fit measured title and axis-label
 * text. It then sets axis ranges, builds the frame items, runs the drawer and lays out the legend.
 * The helper methods build the shapes, borders, fills and markers used in that work, and the
 * failed flag reports the outcome.
 */
package com.syvinex.zmps.conversion.chart;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.charprops.TextRun;
import com.syvinex.zmps.conversion.chart2.ColorPalette;
import com.syvinex.zmps.conversion.chart2.TableWriter;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.GuideLayout;
import com.syvinex.zmps.conversion.layout.ShadingFill;
import com.syvinex.zmps.conversion.layout.StrokeStyle;

import java.util.Vector;

public final class ChartConverter {
	/**
	 * Created on first use by addItem or convert, and filled in drawing order: outer frame, plot
	 * frame, then whatever the drawer adds.
	 */
	public Vector<ChartBinding> drawItems;

	/**
	 * Set through setUnitHandler. convert marks the chart failed when this is still null after the
	 * plot layout step.
	 */
	private AxisScale unitHandler;

	/**
	 * Built by setLocation unless hidden is set. Its shape sits at the caller's coordinates, while
	 * its own left, top, right and bottom describe the 0..width by 0..height space.
	 */
	public DrawingGroup layoutBox;

	private int mode;

	/**
	 * Chooses the rotation mapping in buildShape, the plot-area layout path in convert, some
	 * marker and legend fill rules, and hides the default legend border.
	 */
	public boolean rotated;

	/**
	 * After setLocation, left and top are 0 and right and bottom equal width and height, so every
	 * later position is relative to the chart's own origin.
	 */
	public int left, top, right, bottom, width, height;
	
	/**
	 * Reference size taken from the primary frame in setLocation. A value of 0 makes convert use
	 * the chart size itself, which gives a scale of 1.
	 */
	private int refWidth, refHeight;

	/**
	 * plotLeft, plotTop, plotRight and plotBottom hold the plot area that convert computes after
	 * reserving room for titles, labels and legends.
	 */
	private int plotLeft;

	int plotTop;

	private int plotRight;

	int plotBottom;

	/**
	 * scaleX is width / refWidth and scaleY is height / refHeight. For example, width 8000 with
	 * refWidth 4000 gives scaleX 2.0.
	 */
	public double scaleX, scaleY;

	public int legendMode;

	/**
	 * Set by convert on every early exit and cleared only when the whole conversion finishes.
	 */
	public boolean failed;

	/**
	 * Must be nonzero before convert runs. It is set by the caller and is not derived from the
	 * size of series.
	 */
	public int seriesCount;

	/**
	 * Both start at 0 and convert only widens them from the series values, so the range always
	 * includes zero. Values 3 and 7 give min 0 and max 7.
	 */
	public double minValue, maxValue;

	/**
	 * convert raises any value below 2 to 2, so axes 0 and 1 always exist after conversion.
	 */
	public int axisCount;

	public int extraSpace;

	public int tickCount, unitCount;

	/**
	 * When nonzero, convert multiplies every stored text style's font size by this value at the
	 * end of a successful run.
	 */
	public double fontScale;

	public int labelStyle;

	public int stackIndex;

	public boolean locationSet;

	public boolean reversed;

	public PieInfo options;

	public int selectedIndex;

	/**
	 * Index 0 is the axis laid along the plot's top edge and index 1 the axis along its left edge.
	 * Chart type 2 swaps which of the two drives label measurement.
	 */
	public ChartSettings[] axes;

	public ChartType chartSpec;

	public TextSettings labelOptions;

	public AxisLayout titleBox;

	/** The file turned the automatic title (the series' name) off: c:autoTitleDeleted. */
	public boolean titleDeleted;

	/**
	 * When present, convert sets its bounds to the plot's left, right and bottom edges. Its top
	 * becomes three quarters of the plot height: a plot from 300 to 2300 gives 1500.
	 */
	public LabelLayout trimLayout;

	public Vector<GridSettings> markers;

	/**
	 * Starts from the same defaults as the main constructor, then takes over the reference
	 * converter's state. Most fields are shared references, so chartSpec, series, textStyles,
	 * extraItems and the frames stay common to both objects. The axes array itself is new, but its
	 * elements are shared. Scale factors, reference size, plot bounds, rotated, drawItems,
	 * environment and unitHandler are left at their defaults.
	 */
	public ChartConverter(ChartConverter referenceConverter) {
		mode = 0;
		rotated = false;
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
		width = 0;
		height = 0;
		refWidth = 0;
		refHeight = 0;
		plotLeft = 0;
		plotTop = 0;
		plotRight = 0;
		plotBottom = 0;
		scaleX = 1.0;
		scaleY = 1.0;
		legendMode = 0;
		failed = false;
		seriesCount = 0;
		minValue = 0.0;
		maxValue = 0.0;
		axisCount = 0;
		extraSpace = 0;
		tickCount = 0;
		unitCount = 0;
		fontScale = 1.0;
		labelStyle = 0;
		stackIndex = 0;
		locationSet = false;
		reversed = false;
		options = null;
		selectedIndex = -1;
		axes = null;
		chartSpec = new ChartType();
		labelOptions = null;
		titleBox = null;
		trimLayout = null;
		markers = null;
		textStyles = new Vector<FontInfo>();
		left = referenceConverter.left;
		top = referenceConverter.top;
		right = referenceConverter.right;
		bottom = referenceConverter.bottom;
		width = referenceConverter.width;
		height = referenceConverter.height;
		locationSet = referenceConverter.locationSet;
		minValue = referenceConverter.minValue;
		maxValue = referenceConverter.maxValue;
		axisCount = referenceConverter.axisCount;
		legendMode = referenceConverter.legendMode;
		failed = referenceConverter.failed;
		chartSpec = referenceConverter.chartSpec;
		reversed = referenceConverter.reversed;
		extraItems = referenceConverter.extraItems;
		primaryFrame = referenceConverter.primaryFrame;
		secondaryFrame = referenceConverter.secondaryFrame;
		if (referenceConverter.axes != null) {
			if (axes == null) {
				// axes was reset to null a few lines above, so a fresh array of the reference's
				// length is always made here.
				axes = new ChartSettings[referenceConverter.axes.length];
			}
			for (int i = 0; i < referenceConverter.axes.length; i++)
				axes[i] = referenceConverter.axes[i];
		}
		series = referenceConverter.series;
		textStyles = referenceConverter.textStyles;
		legend = referenceConverter.legend;
		options = referenceConverter.options;
		tickCount = referenceConverter.tickCount;
		unitCount = referenceConverter.unitCount;
		labelStyle = referenceConverter.labelStyle;
		stackIndex = referenceConverter.stackIndex;
		seriesCount = referenceConverter.seriesCount;
		drawer = referenceConverter.drawer;
		labelOptions = referenceConverter.labelOptions;
		textMeasurer = referenceConverter.textMeasurer;
		trimLayout = referenceConverter.trimLayout;
		titleBox = referenceConverter.titleBox;
	}

	/**
	 * Playback buffer that convert and createLabelStyle pass to the chart3 converter for gradient
	 * fills.
	 */
	private PlaybackBuffer environment;

	/**
	 * Either argument may be null. The text measurer, the environment and the initial text styles
	 * come from whichever one is given.
	 */
	public ChartConverter(TableWriter tableWriter, PlaybackBuffer renderBuffer, ColorPalette colorPalette) {
		mode = 0;
		rotated = false;
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
		width = 0;
		height = 0;
		refWidth = 0;
		refHeight = 0;
		plotLeft = 0;
		plotTop = 0;
		plotRight = 0;
		plotBottom = 0;
		scaleX = 1.0;
		scaleY = 1.0;
		legendMode = 0;
		failed = false;
		seriesCount = 0;
		minValue = 0.0;
		maxValue = 0.0;
		axisCount = 0;
		extraSpace = 0;
		tickCount = 0;
		unitCount = 0;
		fontScale = 1.0;
		labelStyle = 0;
		stackIndex = 0;
		locationSet = false;
		reversed = false;
		options = null;
		selectedIndex = -1;
		axes = null;
		chartSpec = new ChartType();
		labelOptions = null;
		titleBox = null;
		trimLayout = null;
		markers = null;
		textStyles = new Vector<FontInfo>();
		locationSet = false;
		failed = false;
		// The render buffer is assigned second, so when both arguments are given it is the one
		// stored in environment.
		if (tableWriter != null)
			environment = tableWriter.writer;
		if (renderBuffer != null)
			environment = renderBuffer;
		// With neither argument, textMeasurer stays null. measureText then returns 0 and convert
		// skips every text measurement.
		if (tableWriter != null) {
			textMeasurer = new TextMeasurer(tableWriter.writer.layout, tableWriter.sheetProps, colorPalette);
			textMeasurer.fontSpec = tableWriter.writer;
		} else if (renderBuffer != null) {
			textMeasurer = new TextMeasurer(renderBuffer.layout, null, colorPalette);
		}
		if (tableWriter != null && tableWriter.styles != null) {
			textStyles = new Vector<FontInfo>();
			for (int i = 0; i < tableWriter.styles.size(); i++) {
				// Each table style is copied, and a colour of exactly 16777215 is stored as 0
				// instead.
				FontInfo fi = new FontInfo(tableWriter.styles.get(i));
				if (fi.color == 16777215)
					fi.color = 0;
				textStyles.add(fi);
			}
			// Puts a copy of style 0 at index 4, pushing the old fifth style and all
			// later ones up by one: [a,b,c,d,e] becomes [a,b,c,d,a,e].
			if (textStyles.size() >= 4)
				textStyles.insertElementAt(new FontInfo(textStyles.get(0)), 4);
		}
		// Both lists start empty. Callers add series, and convert appends a title item to
		// extraItems.
		extraItems = new Vector<ChartOptions>();
		series = new Vector<SeriesData>();
	}

	/**
	 * Default gaps. convert rescales tinyGap, smallGap and baseGap by scaleX and the others by
	 * scaleY, so at scaleX 2.0 smallGap becomes 200.
	 */
	int tinyGap = 50;

	int smallGap = 100;

	int baseGap = 300;

	int mediumGap = 100;

	int minorGap = 50;

	private int headerGap = 200;

	int majorGap = 300;

	/**
	 * Set to the first series during convert. createLabelStyle reads it for the row count, the
	 * per-point label styles and the series colour.
	 */
	public SeriesData currentSeries = null;

	/**
	 * fillColorBase and lineColorBase are offsets added to a point or marker index before a palette
	 * lookup. One of them is also passed to unitHandler.prepare in convert().
	 */
	private int fillColorBase = 24;

	private int lineColorBase = 32;

	public double sizeScale = 1.0, heightScale = 1.0, depthScale = 1.0;

	public FontInfo getDefaultTextStyle() {
		return getTextStyle(0);
	}

	/**
	 * For a valid index this returns the stored instance itself, so changing the result changes
	 * the shared style list. Any other index, including a negative one, gets a new Arial size 20
	 * style with sizeTwips 400. With five styles, index 7 takes this fallback.
	 */
	public FontInfo getTextStyle(int i) {
		FontInfo fontInfo = new FontInfo(textMeasurer.layoutContext);
		if (i >= 0 && textStyles != null && i < textStyles.size())
			fontInfo = textStyles.get(i);
		else {
			fontInfo.setFamily("Arial");
			fontInfo.fontSize = 20;
			fontInfo.sizeTwips = fontInfo.fontSize * 20;
		}
		return fontInfo;
	}

	public boolean isInside(DrawShape drawShape) {
		// True when the shape's bounds are ordered and lie within the chart rectangle widened by
		// 100 on each side. A left edge of -100 passes; -101 fails.
		return drawShape.getBoundLeft(0) <= drawShape.getBoundRight(0) 
			&& drawShape.getBoundTop(0) <= drawShape.getBoundBottom(0) 
			&& drawShape.getBoundLeft(0) >= left - 100 
			&& drawShape.getBoundTop(0) >= top - 100 
			&& drawShape.getBoundBottom(0) <= bottom + 100 
			&& drawShape.getBoundRight(0) <= right + 100;
	}

	LayoutStrategy drawer;

	public TextMeasurer textMeasurer;

	// Pads the style list with copies of the first style, then appends the given one.
	public void putTextStyle(FontInfo fontInfo, int offset) {
		if (fontInfo != null) {
			int textStyle = textStyles.size();
			// Offsets below the current size are ignored, so existing styles are never replaced.
			// With three styles and offset 5, copies of style 0 fill indexes 3 and 4 and the new
			// style lands at 5. Padding reads style 0, so the list must not be empty when padding
			// is needed.
			if (offset >= textStyle) {
				for (int p = textStyle; p < offset; p++) {
					FontInfo ft = new FontInfo(textStyles.get(0));
					textStyles.add(ft);
				}
				textStyles.add(fontInfo);
			}
		}
	}

	/**
	 * Looked up by index through getTextStyle. The main constructor duplicates style 0 at index 4,
	 * and scaleFonts rescales every entry.
	 */
	private Vector<FontInfo> textStyles;

	/**
	 * Free text items such as the chart title. Their bounds are kept in reference units, and
	 * convert multiplies them by scaleX and scaleY before drawing.
	 */
	public Vector<ChartOptions> extraItems;

	/**
	 * The outer chart frame. convert replaces its bounds with the full chart rectangle and turns
	 * it into the first draw item.
	 */
	public SeriesSettings primaryFrame;

	/**
	 * The plot-area frame. convert scales its bounds to chart units and shrinks them in place to
	 * make room for text.
	 */
	public SeriesSettings secondaryFrame;

	/**
	 * Builds an unfilled text box of shape type 202 from an item's bounds, alignment, rotation,
	 * insets, border and fill colours. Rotation is stored as degrees shifted left by 16 bits.
	 */
	public DrawShape buildShape(ChartOptions opt) {
		DrawShape drawShape = new DrawShape();
		drawShape.setBoundLeft( opt.fill.numberFormat.left);
		drawShape.setBoundTop( opt.fill.numberFormat.top);
		drawShape.setBoundRight( opt.fill.numberFormat.right);
		drawShape.setBoundBottom( opt.fill.numberFormat.bottom);
		drawShape.shapeType = 202;
		drawShape.noClip = true;
		drawShape.wordWrap = opt.fill.showHighlight;
		drawShape.fillState.setEnabled( false);
		drawShape.textAlign = opt.offsetY;
		drawShape.textAnchorMode = opt.marginRight;
		// Without rotation, 1..90 maps to 360 minus the angle (30 gives 330), 91..360 maps to the
		// angle minus 90 (120 gives 30), and 255 gives 90, since 5898240 is 90 shifted left 16.
		// Negative angles and 0 keep their value.
		if (!rotated) {
			if (opt.marginTop <= 90 && opt.marginTop > 0)
				drawShape.setRotation( (360 - opt.marginTop) << 16);
			else if (opt.marginTop == 255)
				drawShape.setRotation( 5898240);
			else if (90 < opt.marginTop && opt.marginTop <= 360)
				drawShape.setRotation( (opt.marginTop - 90) << 16);
			else if (opt.marginTop < 0)
				drawShape.setRotation( Math.abs(opt.marginTop) * -1 << 16);
			else
				drawShape.setRotation( opt.marginTop << 16);
		} else {
			drawShape.setRotation( opt.marginTop << 16);
		}
		// Insets are copied only when the item has a plot area, otherwise the shape's own defaults
		// stay.
		if (opt.plotArea != null) {
			drawShape.insetLeft = opt.plotArea.left;
			drawShape.insetRight = opt.plotArea.right;
			drawShape.insetTop = opt.plotArea.top;
			drawShape.insetBottom = opt.plotArea.bottom;
		}
		// A shown label hides the border. Otherwise border style 5 hides it and any other style is
		// mapped to a dash code, with the colour taken from fontStyle.start.
		if (opt.fill.showLabel) {
			drawShape.strokeStyle.hidden = true;
		} else {
			if (opt.fill.fontStyle.end == 5) {
				drawShape.strokeStyle.hidden = true;
			} else {
				drawShape.strokeStyle.noDash = mapBorderStyle(opt.fill.fontStyle.end);
			}
			drawShape.strokeStyle.lineType = 0;
			drawShape.strokeStyle.color = opt.fill.fontStyle.start;
		}
		// Items with width 1 take their fill colours from the primary frame's fill style, other
		// items from their own. The fill stays disabled either way, since it was switched off
		// above.
		if (opt.width == 1 && primaryFrame != null) {
			if (primaryFrame.fillStyle != null) {
				drawShape.fillState.endColor2 = primaryFrame.fillStyle.rotation;
				drawShape.fillState.endColor = primaryFrame.fillStyle.alignment;
			}
		} else if (opt.fill.fillStyle != null) {
			drawShape.fillState.endColor2 = opt.fill.fillStyle.rotation;
			drawShape.fillState.endColor = opt.fill.fillStyle.alignment;
		}
		return drawShape;
	}

	public SeriesLayout legend;

	/**
	 * Note the argument order: left, right, top, bottom. A zero right or bottom is rejected and
	 * logged. For left 1000, right 5000, top 200 and bottom 3200, the chart becomes 4000 by 3000
	 * with its own rectangle at 0,0 to 4000,3000.
	 */
	public boolean setLocation(int left, int right, int top, int bottom, boolean hidden) {
		boolean retVal = true;
		if (right != 0 && bottom != 0) {
			locationSet = true;
			// The primary frame's right and bottom become the reference size. convert() later
			// derives scaleX and scaleY from that size.
			if (primaryFrame != null) {
				if (primaryFrame.numberFormat != null) {
					refHeight = primaryFrame.numberFormat.bottom;
					refWidth = primaryFrame.numberFormat.right;
				}
			}
			width = right - left;
			height = bottom - top;
			this.left = 0;
			this.top = 0;
			this.right = width;
			this.bottom = height;
			// The layout box keeps the caller's position in its shape, while its own rectangle
			// uses chart-relative coordinates.
			if (!hidden) {
				DrawShape layout = new DrawShape();
				layout.shapeType = 1;
				layout.setBoundLeft( left);
				layout.setBoundTop( top);
				layout.setBoundRight( right);
				layout.setBoundBottom( bottom);
				layoutBox = new DrawingGroup(layout);
				layoutBox.left = 0;
				layoutBox.top = 0;
				layoutBox.right = width;
				layoutBox.bottom = height;
			}
		} else {
			Log.logPrintf(2, "!!!GO setLocation: Not a valid value.\n");
			retVal = false;
		}
		return retVal;
	}

	/**
	 * Sums the glyph widths of every character and adds one space width as padding, so "ab"
	 * measures w(a) + w(b) + w(' '). Without a text measurer the result is 0.
	 */
	public double measureText(FontInfo textData, String text) {
		double textLen = 0.0;
		if (textMeasurer != null) {
			for (int i = 0; i < text.length(); i++) {
				char curchar = text.charAt(i);
				textLen += textMeasurer.glyphWidth(textData, curchar);
			}
			textLen += textMeasurer.glyphWidth(textData, ' ');
		}
		return textLen;
	}

	public Vector<SeriesData> series;

	/**
	 * Maps a border style to a dash code: 1, 6, 7 and 8 share code 1, styles 2 to 4 keep their
	 * number, and everything else, including 0 and 5, gives 0. Callers treat style 5 as hidden
	 * before reaching this.
	 */
	private static byte mapBorderStyle(int style) {
		byte outputDash;
		switch (style) {
		case 1:
		case 6:
		case 7:
		case 8:
			outputDash = 1;
			break;
		case 2:
			outputDash = 2;
			break;
		case 3:
			outputDash = 3;
			break;
		case 4:
			outputDash = 4;
			break;
		default:
			outputDash = 0;
			break;
		}
		return outputDash;
	}

	/**
	 * A tick mark with a nonzero count overrides the weight. Otherwise weights 0, 1 and 2 give
	 * 12700, 25400 and 38100 (steps of 12700), and any other weight, such as -1 or 65535, gives
	 * Units.roundDouble(1587.5).
	 */
	public static int lineWidth(int weight, TickMark borderStyle) {
		int outputLine;
		if (borderStyle != null && borderStyle.count != 0)
			outputLine = borderStyle.count;
		else
			switch (weight) {
			case 0:
				outputLine = 12700;
				break;
			case 1:
				outputLine = 25400;
				break;
			case 2:
				outputLine = 38100;
				break;
			default:
				outputLine = Units.roundDouble(1587.5);
				break;
			}
		return outputLine;
	}

	/**
	 * Builds the fill for a point or frame. It picks a label style (given, per point, or per
	 * series), takes a base fill from formatted text when there is any, then applies the style's
	 * colour scheme. The result can be none, a solid colour or a gradient. Without a style, the
	 * colour comes from the series or the palette.
	 */
	final ShadingFill createLabelStyle(int colorScheme, LabelStyle borderStyle, int pointIndex, ValueSettings valueSettings, DrawShape drawShape) {
		int entryIndex;
		ShadingFill fillStyle = new ShadingFill();
		fillStyle.setEnabled(true);
		TextSettings point = null;
		// The point index wraps around the series row count: with 4 rows, point 6 uses entry 2.
		// With no series or no rows, every point uses entry 0.
		if ((currentSeries != null) && (currentSeries.rowIndex > 0))
			entryIndex = pointIndex % currentSeries.rowIndex;
		else
			entryIndex = 0;
		// Per-point styles are looked up only when a colour scheme is set and no style was passed
		// in. The first labelStyles entry whose pointIndex matches wins, and the series-wide
		// labelStyle is the fallback.
		if ((colorScheme == 0) || (borderStyle != null)) {
			point = null;
		} else {
			int i = 0;
			if (currentSeries != null && currentSeries.labelStyles != null)
				while (true) {
					if (i >= currentSeries.labelStyles.size()) {
						point = null;
						break;
					}
					point = currentSeries.labelStyles.get(i);
					if (point != null && entryIndex == point.pointIndex)
						break;
					i++;
				}
			if (point != null) {
				borderStyle = point.borderStyle;
			} else if (currentSeries != null && currentSeries.labelStyle != null) {
				borderStyle = currentSeries.labelStyle.borderStyle;
			}
		}
		// Formatted output replaces the base fill with the fill from its paragraph shape. Without
		// output, the fill is enabled with startColor 0.
		if (valueSettings != null && valueSettings.formatter != null && valueSettings.formatter.hasOutput()) {
			TextRun axisOptions = null;
			axisOptions = new TextRun(valueSettings.formatter.getOutput());
			fillStyle = new DrawShape(axisOptions.paraProps).fillState;
			if (borderStyle != null) {
				fillStyle.endColor = borderStyle.alignment;
				fillStyle.endColor2 = borderStyle.rotation;
			}
		} else {
			fillStyle.setEnabled( true);
			fillStyle.startColor = 0;
		}
		if (borderStyle != null) {
			// Style scheme 0 disables the fill, 1 sets a solid end colour, and 2 replaces the fill
			// with a gradient. Any other scheme keeps the base fill.
			switch (borderStyle.colorScheme) {
			case 0:
				fillStyle.setEnabled( false);
				break;
			case 1:
				int tmpCompId = borderStyle.alignment;
				// && binds tighter than ||, so this reads: scheme 1, or scheme 2 without a
				// per-point style. Only then does an italic style switch to the palette colour at
				// fillColorBase + pointIndex.
				if (colorScheme == 1 || colorScheme == 2 && point == null) {
					if (borderStyle.italic)
						tmpCompId = textMeasurer.palette.resolveColor(fillColorBase + pointIndex, -1);
				}
				fillStyle.endColor = tmpCompId;
				break;
			case 2:
				fillStyle.setEnabled( true);
				fillStyle.startColor = 1;
				// The gradient converter works on drawShape, which must not be null here. Without
				// a gradient definition, conversion is skipped but getPageLayout still supplies
				// the returned fill.
				com.syvinex.zmps.conversion.chart3.ChartConverter chartConverter = new com.syvinex.zmps.conversion.chart3.ChartConverter(environment);
				chartConverter.setup(null, drawShape, null, null, null, false,null);
				if (borderStyle.numberFormat != null) {
					chartConverter.convertGradientFill(borderStyle.numberFormat, false, null, null, -1, drawShape.fillState);
				}
				fillStyle = chartConverter.getPageLayout();
				break;
			}
		} else if (currentSeries != null && colorScheme == 1) {
			fillStyle.endColor = currentSeries.color;
		} else if (colorScheme == 2) {
			fillStyle.endColor = textMeasurer.palette.resolveColor(fillColorBase + pointIndex, -1);
		} else {
			fillStyle.endColor = textMeasurer.palette.resolveColor(pointIndex, -1);
		}
		return fillStyle;
	}

	/**
	 * Builds a line style from a tick mark. colorIndex selects both the width rule and whether the
	 * tick's colour or defaultColor is used.
	 */
	final StrokeStyle buildBorder(int colorIndex, TickMark tick, int defaultColor) {
		StrokeStyle lineStyle = new StrokeStyle();
		if (tick != null) {
			// When bit 0 of level is set (level 3, say), the line is solid in the tick's colour.
			// colorIndex 0 takes the tick's own count or the default width, any other value takes
			// lineWidth(0, tick), and colorIndex 2 also switches to defaultColor.
			if ((tick.level & 1) == 1) {
				lineStyle.noDash = mapBorderStyle(0);
				lineStyle.lineType = 0;
				lineStyle.color = tick.start;
				if (colorIndex == 0)
					lineStyle.lineWidth = lineWidth(-1, tick);
				else {
					lineStyle.lineWidth = lineWidth(0, tick);
					if (colorIndex == 2)
						lineStyle.color = defaultColor;
				}
				return lineStyle;
			}
			// Otherwise style 5 or the visible flag hides the line, and any other style maps to a
			// dash code. The width comes from the tick's index.
			if (tick.end == 5 || tick.visible == true)
				lineStyle.hidden = true;
			else
				lineStyle.noDash = mapBorderStyle(tick.end);
			lineStyle.lineType = 0;
			lineStyle.lineWidth = lineWidth(tick.index, tick);
			// A nonzero colorIndex keeps the tick's colour. With colorIndex 0, or with no tick at
			// all, the line falls through to defaultColor.
			if (colorIndex != 0) {
				lineStyle.color = tick.start;
				return lineStyle;
			}
		} else if (colorIndex == 0) {
			lineStyle.hidden = false;
		}
		lineStyle.color = defaultColor;
		return lineStyle;
	}

	/**
	 * Creates the list on first use, so items can be added even after a copy constructor shared a
	 * null list.
	 */
	final void addExtraItem(ChartOptions options) {
		if (this.extraItems == null)
			this.extraItems = new Vector<ChartOptions>();
		this.extraItems.add(options);
	}

	/**
	 * Clamps each edge of the caller's shape into the bounds before storing it: a left edge of -20
	 * with bounds.left 0 becomes 0. The caller's shape keeps the clamped edges.
	 */
	final void addClippedItem(DrawShape drawShape, Bounds bounds, TextRun dataSource) {
		if (drawShape.getBoundLeft(0) < bounds.left)
			drawShape.setBoundLeft( bounds.left);
		if (drawShape.getBoundRight(0) > bounds.right)
			drawShape.setBoundRight( bounds.right);
		if (drawShape.getBoundTop(0) < bounds.top)
			drawShape.setBoundTop( bounds.top);
		if (drawShape.getBoundBottom(0) > bounds.bottom)
			drawShape.setBoundBottom( bounds.bottom);
		addItem(drawShape, dataSource);
	}

	/**
	 * Stores a new DrawShape and TextRun built from the given ones, together with the data source
	 * when present, at the end of drawItems.
	 */
	final void addItem(DrawShape drawShape, TextRun dataSource) {
		if (this.drawItems == null)
			this.drawItems = new Vector<ChartBinding>();
		ChartBinding drawItem = new ChartBinding();
		drawItem.layoutData = new DrawShape(drawShape);
		if (dataSource != null)
			drawItem.dataSource = new TextRun(dataSource);
		this.drawItems.add(drawItem);
	}

	/**
	 * Maps marker kinds 0..14 to drawn shape types. Several kinds share a code, for example 8, 11
	 * and 12 all give 3, and unknown kinds fall back to 1 like kinds 0 and 1.
	 */
	static int mapSymbolCode(int shapeType) {
		int outputMarker;
		switch (shapeType) {
		case 0:
			outputMarker = 1;
			break;
		case 1:
			outputMarker = 1;
			break;
		case 2:
			outputMarker = 4;
			break;
		case 3:
			outputMarker = 5;
			break;
		case 4:
			outputMarker = 61441;
			break;
		case 5:
			outputMarker = 61442;
			break;
		case 6:
			outputMarker = 57349;
			break;
		case 7:
			outputMarker = 57348;
			break;
		case 8:
			outputMarker = 3;
			break;
		case 9:
			outputMarker = 61443;
			break;
		case 10:
			outputMarker = 61441;
			break;
		case 11:
			outputMarker = 3;
			break;
		case 12:
			outputMarker = 3;
			break;
		case 13:
			outputMarker = 61443;
			break;
		case 14:
			outputMarker = 61442;
			break;
		default:
			outputMarker = 1;
			break;
		}
		return outputMarker;
	}

	/**
	 * Copies only the scale fields (units, limits, column count) into an existing axis. A null
	 * source, an empty slot or a slot past the end is ignored. axes must exist and slot must not
	 * be negative.
	 */
	final void copyAxisStyle(int slot, ChartSettings srcSettings) {
		if (srcSettings != null && slot < this.axes.length && this.axes[slot] != null) {
			this.axes[slot].majorUnit = srcSettings.majorUnit;
			this.axes[slot].minorUnit = srcSettings.minorUnit;
			this.axes[slot].axisMax = srcSettings.axisMax;
			this.axes[slot].axisMin = srcSettings.axisMin;
			this.axes[slot].columnCount = srcSettings.columnCount;
		}
	}

	/**
	 * Must be called before convert, which fails when no unit handler is set.
	 */
	final void setUnitHandler(AxisScale axisScale) {
		unitHandler = axisScale;
	}

	/**
	 * The marker kind cycles through 1..9 every nine indices, with 1/2, 6/8 and 7/9 swapped. Index
	 * 0 gives 2, index 5 gives 8, and index 9 gives 2 again. Colours come from the palette at
	 * lineColorBase + index.
	 */
	final GridSettings createMarker(int index) {
		// Every marker created here is inverted and size 100. createMarkerFrame therefore uses the
		// inverted fill rules and gives it a box 100 wide at scale 1.
		GridSettings markerDefinition = new GridSettings();
		markerDefinition.inverted = true;
		markerDefinition.size = 100;
		markerDefinition.markerKind = index % 9 + 1;
		if (markerDefinition.markerKind == 1)
			markerDefinition.markerKind = 2;
		else if (markerDefinition.markerKind == 2)
			markerDefinition.markerKind = 1;
		if (markerDefinition.markerKind == 8)
			markerDefinition.markerKind = 6;
		else if (markerDefinition.markerKind == 6)
			markerDefinition.markerKind = 8;
		if (markerDefinition.markerKind == 7)
			markerDefinition.markerKind = 9;
		else if (markerDefinition.markerKind == 9)
			markerDefinition.markerKind = 7;
		// fillColorIndex is fixed at 78 for every marker, while the line colour index follows the
		// marker's position. This requires a text measurer with a palette.
		markerDefinition.lineColorIndex = lineColorBase + index;
		markerDefinition.fillColorIndex = 78;
		markerDefinition.fillColor = markerDefinition.lineColor = textMeasurer.palette.resolveColor(lineColorBase + index, -1);
		// Only kinds 1, 2, 3 and 8 keep the palette colour in fillColor; all other kinds get
		// 16777215.
		switch (markerDefinition.markerKind) {
			case 1 : {
				markerDefinition.fillColor = markerDefinition.lineColor;
				break;
			}
			case 2 : {
				markerDefinition.fillColor = markerDefinition.lineColor;
				break;
			}
			case 3 : {
				markerDefinition.fillColor = markerDefinition.lineColor;
				break;
			}
			case 8 : {
				markerDefinition.fillColor = markerDefinition.lineColor;
				break;
			}
			default : {
				markerDefinition.fillColor = 16777215;
			}
		}
		return markerDefinition;
	}

	/**
	 * Returns null without options or for kind 0. Otherwise the box is centred horizontally on the
	 * point's right edge. Vertically it is centred on the top edge when flipV is set, else on the
	 * bottom edge. Its width is size times the scale: size 100 at scaleX 1.5 gives a
	 * half-width of 75 and a box 150 wide.
	 */
	final DrawShape createMarkerFrame(DrawShape point, GridSettings options, int index) {
		DrawShape normalizedPoint;
		int halfWidth;
		int halfHeight;
		normalizedPoint = null;
		if ((options == null) || (options.markerKind == 0)) {
			normalizedPoint = null;
		} else {
			normalizedPoint = new DrawShape();
			// Half sizes are rounded separately, so an odd scaled size loses a unit: size 101 at
			// scale 1 gives half-width 51 (rounding 50.5 up, assuming round-half-up), and the box
			// is 102 wide.
			halfWidth = Units.roundDouble((options.size * scaleX) / 2);
			halfHeight = Units.roundDouble((options.size * scaleY) / 2);
			if (point.flipV) {
				normalizedPoint.setBoundTop( point.getBoundTop(0) - halfHeight);
				normalizedPoint.setBoundBottom( halfHeight + point.getBoundTop(0));
			}
			else {
				normalizedPoint.setBoundTop( point.getBoundBottom(0) - halfHeight);
				normalizedPoint.setBoundBottom( halfHeight + point.getBoundBottom(0));
			}
			normalizedPoint.setBoundLeft( point.getBoundRight(0) - halfWidth);
			normalizedPoint.setBoundRight( halfWidth + point.getBoundRight(0));
			normalizedPoint.fillState.setEnabled( false);
			// The fill is enabled only when showFill is set. Inverted markers of kinds 1, 2, 3 and
			// 8 use fillColor. With showLines, rotated charts use fillColor and others a colour
			// from fillColorIndex and index. In all other cases fillColor is used.
			if (options.inverted) {
				if (options.showFill) {
					switch (options.markerKind) {
						case 1 : {
							normalizedPoint.fillState.endColor2 = options.fillColor;
							normalizedPoint.fillState.endColor = options.fillColor;
							normalizedPoint.fillState.setEnabled( true);
							break;
						}
						case 2 : {
							normalizedPoint.fillState.endColor2 = options.fillColor;
							normalizedPoint.fillState.endColor = options.fillColor;
							normalizedPoint.fillState.setEnabled( true);
							break;
						}
						case 3 : {
							normalizedPoint.fillState.endColor2 = options.fillColor;
							normalizedPoint.fillState.endColor = options.fillColor;
							normalizedPoint.fillState.setEnabled( true);
							break;
						}
						case 8 : {
							normalizedPoint.fillState.endColor2 = options.fillColor;
							normalizedPoint.fillState.endColor = options.fillColor;
							normalizedPoint.fillState.setEnabled( true);
							break;
						}
						default : {
							normalizedPoint.fillState.setEnabled( false);
						}
					}
				}
			}
			else if (options.showLines == true) {
				if (options.showFill == true) {
					if (rotated) {
						normalizedPoint.fillState.endColor2 = options.fillColor;
						normalizedPoint.fillState.endColor = options.fillColor;
					}
					else {
						normalizedPoint.fillState.endColor2 = textMeasurer.palette.colorOrNone(options.fillColorIndex, index);
						normalizedPoint.fillState.endColor = textMeasurer.palette.colorOrNone(options.fillColorIndex, index);
					}
					normalizedPoint.fillState.setEnabled( true);
				}
			}
			else if (options.showFill == true) {
				normalizedPoint.fillState.endColor2 = options.fillColor;
				normalizedPoint.fillState.endColor = options.fillColor;
				normalizedPoint.fillState.setEnabled( true);
			}
			// Without showBorder the outline is hidden; with it, the outline takes the marker's
			// line colour.
			if (options.showBorder) {
				normalizedPoint.strokeStyle.color = options.lineColor;
			}
			else {
				normalizedPoint.strokeStyle.hidden = true;
			}
			// On rotated charts showAxis alone decides whether the fill is drawn, overriding every
			// fill rule above while keeping the colours they set.
			if (rotated == true) {
				normalizedPoint.fillState.enabled = options.showAxis;
			}
			normalizedPoint.shapeType = mapSymbolCode(options.markerKind);
		}
		return normalizedPoint;
	}

	/**
	 * Returns null unless the formatter has produced output. Otherwise the output's paragraph
	 * shape gets the given bounds, which must then be non-null, and linkRef as its shape type.
	 */
	static TextRun createSeriesLabel(ValueSettings valueSettings, Bounds numberFormat, int linkRef) {
		TextRun sourceRun = null;
		if (valueSettings != null && valueSettings.formatter != null && valueSettings.formatter.hasOutput()) {
			sourceRun = new TextRun(valueSettings.formatter.getOutput());
			sourceRun.paraProps.setBoundLeft( numberFormat.left);
			sourceRun.paraProps.setBoundTop( numberFormat.top);
			sourceRun.paraProps.setBoundRight( numberFormat.right);
			sourceRun.paraProps.setBoundBottom( numberFormat.bottom);
			sourceRun.paraProps.shapeType = linkRef;
		}
		return sourceRun;
	}

	/**
	 * Builds a rectangle item for a frame at the settings' bounds, which must be non-null.
	 * Formatted output supplies both the shape and its styling. Without it, the default fill and
	 * border are built from the colour scheme.
	 */
	private ChartBinding buildDrawItem(SeriesSettings settings, int colorScheme) {
		ChartBinding item = new ChartBinding();
		DrawShape shape = null;
		boolean needsDefaults = true;
		if (settings.valueSettings != null && settings.valueSettings.formatter != null) {
			TextRun source = createSeriesLabel(settings.valueSettings, settings.numberFormat, 1);
			if (source != null) {
				// Starting from the text run's paragraph shape keeps the fill and border it
				// carries. needsDefaults stays false, so they are not overwritten below.
				shape = new DrawShape(source.paraProps);
				item.dataSource = source;
				needsDefaults = false;
			}
		}
		if (shape == null)
			shape = new DrawShape();
		shape.shapeType = 1;
		shape.setBoundLeft( settings.numberFormat.left);
		shape.setBoundTop( settings.numberFormat.top);
		shape.setBoundRight( settings.numberFormat.right);
		shape.setBoundBottom( settings.numberFormat.bottom);
		if (needsDefaults == true) {
			// The point index 16777215 is passed through to createLabelStyle, where it only
			// matters for palette lookups when no label style applies.
			shape.fillState = createLabelStyle(colorScheme, settings.fillStyle, 16777215, settings.valueSettings, shape);
			// A shown label with no border style hides the outline. Otherwise buildBorder runs,
			// and with a null tick the line gets colour 0.
			if (settings.showLabel && settings.fontStyle == null) {
				shape.strokeStyle.hidden = true;
			} else {
				shape.strokeStyle = buildBorder(colorScheme, settings.fontStyle, 0);
			}
		}
		item.layoutData = shape;
		return item;
	}

	/**
	 * Runs the whole layout in order. It validates the type and picks a drawer, checks the size,
	 * derives scales and gaps, computes value limits, sizes the plot area, sets the axis ranges,
	 * and builds the frame items. It then runs the drawer and lays out the legend. Every early
	 * exit logs a message and sets failed.
	 */
	public void convert() {
		boolean retVal = false;
		int chartType = chartSpec.chartType;
		// Accepted types are 1 to 6, 100 to 105 and 111 to 113. Any other type fails here.
		switch (chartType) {
			case 1 : {
				retVal = true;
				break;
			}
			case 2 : {
				retVal = true;
				break;
			}
			case 3 : {
				retVal = true;
				break;
			}
			case 4 : {
				retVal = true;
				break;
			}
			case 5 : {
				retVal = true;
				break;
			}
			case 6 : {
				retVal = true;
				break;
			}
			case 111 : {
				retVal = true;
				break;
			}
			case 112 : {
				retVal = true;
				break;
			}
			case 113 : {
				retVal = true;
				break;
			}
			case 100 : {
				retVal = true;
				break;
			}
			case 101 : {
				retVal = true;
				break;
			}
			case 102 : {
				retVal = true;
				break;
			}
			case 103 : {
				retVal = true;
				break;
			}
			case 104 : {
				retVal = true;
				break;
			}
			case 105 : {
				retVal = true;
				break;
			}
			default : {
				retVal = false;
			}
		}
		if (retVal == false) {
			Log.logPrintf(2, "!!! GO convert: chart type didn't support.\n");
			failed = true;
		} else {
			boolean allocated = false;
			ChartType chartSpec = this.chartSpec;
			// Types 100 to 105 pass the check above but get no drawer here, so they fail with the
			// second message.
			switch (chartSpec.chartType) {
				case 1 : {
					allocated = true;
					drawer = new RowDataSetter(this);
					break;
				}
				case 2 : {
					allocated = true;
					drawer = new ColumnDataSetter(this);
					break;
				}
				case 3 : {
					allocated = true;
					drawer = new StackedSeries(this);
					break;
				}
				case 4 : {
					allocated = true;
					drawer = new PieSeries(this);
					break;
				}
				case 5 : {
					allocated = true;
					drawer = new GraphDataPlotter(this);
					break;
				}
				case 6 : {
					allocated = true;
					drawer = new BarLayoutStrategy(this);
					break;
				}
				// Types 111 and 112 fall through to 113: with varyColors they use
				// ColumnDataSetter, otherwise RowDataSetter.
				case 111 : {
				}
				case 112 : {
				}
				case 113 : {
					allocated = true;
					if (chartSpec.varyColors == true) {
						drawer = new ColumnDataSetter(this);
					} else {
						drawer = new RowDataSetter(this);
					}
					break;
				}
				default : {
					allocated = false;
				}
			}
			if (allocated == false) {
				Log.logPrintf(2, "!!! GO convert: cannot get DrawChart type.\n");
				failed = true;
			} else if (width == 0 || height == 0) {
				Log.logPrintf(2, "!!! GO convert: Unknown char width and height.\n");
				failed = true;
			} else {
				// A missing reference size falls back to the chart size. At width 8000 and
				// refWidth 4000, scaleX is 2.0, tinyGap 100, smallGap 200 and baseGap 600.
				if (refWidth == 0) {
					refWidth = width;
				}
				if (refHeight == 0) {
					refHeight = height;
				}
				scaleX = (double) width / refWidth;
				scaleY = (double) height / refHeight;
				Units.roundDouble(scaleX * 10);
				Units.roundDouble(scaleX * 40);
				tinyGap = Units.roundDouble(scaleX * 50);
				smallGap = Units.roundDouble(scaleX * 100);
				Units.roundDouble(scaleX * 20);
				baseGap = Units.roundDouble(scaleX * 300);
				mediumGap = Units.roundDouble(scaleY * 100);
				minorGap = Units.roundDouble(scaleY * 50);
				headerGap = Units.roundDouble(scaleY * 200);
				majorGap = Units.roundDouble(scaleY * 300);
				Units.roundDouble(scaleY * 500);
				// seriesCount is checked, but the layout below reads series.get(0), so the series
				// list must also hold at least one entry.
				if (!locationSet) {
					Log.logPrintf(2, "!!! GO convert: Need to set location.\n");
					failed = true;
				} else if (seriesCount == 0) {
					Log.logPrintf(2, "!!!GO convert: Chart didn't have any series data.\n");
					failed = true;
				} else {
					// Widens the 0..0 starting range to cover every value of every series. Null
					// series and empty value arrays are skipped.
					if (series != null && series.size() > 0) {
						for (int i = 0; i < series.size(); i++) {
							SeriesData seriesObject = series.get(i);
							if (seriesObject != null && seriesObject.values != null && seriesObject.values.length > 0) {
								for (int j = 0; j < seriesObject.values.length; j++) {
									double n = seriesObject.values[j];
									if (maxValue < n)
										maxValue = n;
									if (minValue > n)
										minValue = n;
								}
							}
						}
					}
					// Rotated charts whose plot frame has both clamp flags set take the measured
					// layout below. Rotated charts without them keep the scaled plot bounds as
					// they are, and unrotated charts take the simpler layout.
					boolean trimmed = rotated;
					if (primaryFrame == null)
						primaryFrame = new SeriesSettings();
					// The outer frame always covers the whole chart, and the plot bounds below are
					// clamped against it.
					primaryFrame.numberFormat = new Bounds();
					primaryFrame.numberFormat.left = 0;
					primaryFrame.numberFormat.right = width;
					primaryFrame.numberFormat.top = 0;
					primaryFrame.numberFormat.bottom = height;
					Log.logPrintf(0, "Host update location\n");
					if (axisCount < 2) {
						Log.logPrintf(2, "!!!GO setLocation: axisNum <2, change it to 2\n");
						axisCount = 2;
					}
					// An existing axes array must already have at least axisCount entries, since
					// only missing elements are filled in.
					if (axes == null) {
						axes = new ChartSettings[axisCount];
					}
					for (int i = 0; i < axisCount; i++) {
						if (axes[i] == null)
							axes[i] = new ChartSettings();
					}
					// A missing plot frame starts with zero bounds, shares the outer frame's
					// border and fill styles, and has both clamp flags set.
					if (secondaryFrame == null) {
						secondaryFrame = new SeriesSettings();
						secondaryFrame.numberFormat = new Bounds();
						secondaryFrame.fontStyle = primaryFrame.fontStyle;
						secondaryFrame.fillStyle = primaryFrame.fillStyle;
						SeriesSettings plotFrame = secondaryFrame;
						secondaryFrame.showValue = true;
						plotFrame.showPercent = true;
					}
					// numberFormat is the plot frame's own Bounds object, so every edit below
					// shrinks the plot frame in place. Scaling first converts reference units to
					// chart units.
					Bounds numberFormat = secondaryFrame.numberFormat;
					numberFormat.left = Units.roundDouble(numberFormat.left * scaleX);
					numberFormat.right = Units.roundDouble(numberFormat.right * scaleX);
					numberFormat.top = Units.roundDouble(numberFormat.top * scaleY);
					numberFormat.bottom = Units.roundDouble(numberFormat.bottom * scaleY);
					// With the flags set, edges outside the outer frame are pulled in. At width
					// 8000, left -50 becomes 0 and right 9000 becomes 8000.
					if (secondaryFrame.showPercent == true) {
						if (numberFormat.left < primaryFrame.numberFormat.left) {
							numberFormat.left = primaryFrame.numberFormat.left;
						}
						if (numberFormat.top < primaryFrame.numberFormat.top) {
							numberFormat.top = primaryFrame.numberFormat.top;
						}
					}
					if (secondaryFrame.showValue) {
						if (numberFormat.right > primaryFrame.numberFormat.right) {
							numberFormat.right = primaryFrame.numberFormat.right;
						}
						if (numberFormat.bottom > primaryFrame.numberFormat.bottom) {
							numberFormat.bottom = primaryFrame.numberFormat.bottom;
						}
					}
					if (((secondaryFrame.showPercent) && (secondaryFrame.showValue)) && (trimmed)) {
						currentSeries = series.get(0);
						if (axes != null && axes[0] != null) {
							ChartSettings chartSettings = axes[0];
							// For chart type 2 the second axis supplies the font used to reserve
							// vertical space.
							if ((chartSpec.chartType == 2) && (axes[1] != null))
								chartSettings = axes[1];
							double height1 = 0;
							double height2 = 0;
							FontInfo lp = null;
							// Zero edges mean unset, so they are replaced with an inset: smallGap
							// from the left and right, mediumGap from the top and bottom.
							if (numberFormat.left == 0)
								numberFormat.left += smallGap;
							if (numberFormat.top == 0)
								numberFormat.top += mediumGap;
							if (numberFormat.right == 0)
								numberFormat.right = primaryFrame.numberFormat.right - smallGap;
							if (numberFormat.bottom == 0)
								numberFormat.bottom = primaryFrame.numberFormat.bottom - mediumGap;
							lp = chartSettings.font;
							if (lp == null)
								lp = getTextStyle(chartSettings.fontIndex);
							// The title's Calibri 36 bold goes on a copy: lp is the axis' own style
							// or the shared one that getTextStyle returns.
							if (currentSeries.name != null && !titleDeleted) {
								lp = new FontInfo(lp);
								lp.setFamily("Calibri");
								lp.fontSize = 36;
								lp.bold = true;
								if (textMeasurer != null) {
									textMeasurer.prepare(lp);
									// The title reserves its line height plus 144 at the top.
									height1 += lp.lineHeight() + 72 + 72;
								}
								// Title item centred above the plot area.
								ChartOptions csto = new ChartOptions();
								csto.fill = new SeriesSettings();
								csto.fill.numberFormat = new Bounds();
								// The left edge starts 72 before the chart's horizontal centre and
								// the right edge after the measured name plus 72. At width 8000
								// the left edge is 3928.
								csto.fill.numberFormat.left = ((primaryFrame.numberFormat.right - primaryFrame.numberFormat.left) / 2) - 72;
								csto.fill.numberFormat.right = (int) (csto.fill.numberFormat.left + measureText(lp, currentSeries.name) + 72);
								csto.fill.numberFormat.top = numberFormat.top + 72;
								csto.fill.numberFormat.bottom = (csto.fill.numberFormat.top + lp.lineHeight() + 72);
								// Stored in reference units, as the extra items are scaled to chart units below.
								csto.fill.numberFormat.left = Units.roundDouble(csto.fill.numberFormat.left / scaleX);
								csto.fill.numberFormat.right = Units.roundDouble(csto.fill.numberFormat.right / scaleX);
								csto.fill.numberFormat.top = Units.roundDouble(csto.fill.numberFormat.top / scaleY);
								csto.fill.numberFormat.bottom = Units.roundDouble(csto.fill.numberFormat.bottom / scaleY);
								csto.font = lp;
								csto.numberFormat = currentSeries.name;
								extraItems.add(csto);
							}
							// A legend takes its own height off the bottom and adds 144 to the
							// bottom reserve.
							if (chartSettings.legend != null) {
								if ((chartSettings.legend.fill != null) && (chartSettings.legend.fill.numberFormat != null)) {
									numberFormat.bottom -= (chartSettings.legend.fill.numberFormat.bottom - chartSettings.legend.fill.numberFormat.top);
								}
								height2 += 144;
							}
							if (chartSettings.bottomPadding != 0) {
								height2 += chartSettings.bottomPadding;
							}
							// Category labels reserve two lines plus 144. Without labels, a title
							// restyles lp to Calibri 20. lp is the title's copy at that point,
							// because the condition is the same one that created it, so the shared
							// style is untouched.
							if (textMeasurer != null && currentSeries.labels != null) {
								lp = getTextStyle(chartSettings.fontIndex);
								if (textMeasurer != null) {
									textMeasurer.prepare(lp);
									height2 += 144 + (lp.lineHeight() * 2);
								}
							}
							else if (currentSeries.name != null && !titleDeleted) {
								lp.setFamily("Calibri");
								lp.fontSize = 20;
								if (textMeasurer != null) {
									textMeasurer.prepare(lp);
									height2 += lp.lineHeight() + 72 + 72;
								}
							}
							// The bottom reserve is at least 300: a measured 200 is raised to 300.
							if (height2 < 300)
								height2 = 300;
							numberFormat.top = (int) (height1 + numberFormat.top);
							numberFormat.bottom = (int) (numberFormat.bottom - height2);
						}
						if (series != null)
							currentSeries = series.get(0);
						// Horizontal budget: width2 is the series name plus one 'w' and comes off
						// the right edge, and width1 is the widest value label and goes on the
						// left.
						if (axes != null && axes[1] != null) {
							double width1 = 0;
							double width2 = 0;
							ChartSettings chartSettings = axes[1];
							if ((chartSpec.chartType == 2) && (axes[0] != null))
								chartSettings = axes[0];
							SeriesPainter chartRenderer = new SeriesPainter(this);
							FontInfo lp = chartSettings.font;
							if (lp == null && textMeasurer != null)
								lp = getTextStyle(chartSettings.fontIndex);
							if (currentSeries.name != null && textMeasurer != null) {
								for (int i = 0; i < currentSeries.name.length(); i++)
									width2 += textMeasurer.glyphWidth(lp, currentSeries.name.charAt(i));
								width2 += textMeasurer.glyphWidth(lp, 'w');
								// A non-empty name with no category labels becomes the series'
								// only label, which changes the series data seen by the drawer and
								// legend.
								if ((currentSeries.name.equalsIgnoreCase("") == false) && (currentSeries.labels == null)) {
									currentSeries.labels = new String[1];
									currentSeries.labels[0] = currentSeries.name;
								}
							}
							if (textMeasurer != null) {
								width1 = 0;
								// The longest string by character count wins among the formatted
								// axis label, the integer part of maxValue and, for type 2, the
								// category labels. Only that string is measured: maxValue 12345.6
								// gives "12345".
								String lLable = chartRenderer.formatLabel(chartSettings, chartSettings.columnCount);
								String max = Integer.toString((int) maxValue);
								if (max.length() > lLable.length())
									lLable = max;
								if (chartSpec.chartType == 2) {
									if (series != null) {
										SeriesData seriesObject = series.get(0);
										if (seriesObject.labels != null && seriesObject.labels.length > 0) {
											for (int j = 0; j < seriesObject.labels.length; j++) {
												String temp = seriesObject.labels[j];
												if (lLable.length() < temp.length())
													lLable = temp;
											}
										}
									}
								}
								for (int i = 0; i < lLable.length(); i++)
									width1 += textMeasurer.glyphWidth(lp, lLable.charAt(i));
								width1 += textMeasurer.glyphWidth(lp, 'w');
							}
							// The left reserve is at least 200 plus 100 spacing, so a measured 150
							// moves the left edge by 300.
							if (width1 < 200)
								width1 = 200;
							numberFormat.left = (int) (width1 + 100.0 + numberFormat.left);
							numberFormat.right = (int) (numberFormat.right - (width2 + 144));
							// A legend adds its right edge to the left offset of the plot.
							if ((chartSettings.legend != null) && ((chartSettings.legend.fill != null) && (chartSettings.legend.fill.numberFormat != null))) {
								numberFormat.left += chartSettings.legend.fill.numberFormat.right;
							}
						}
					}
					else if (trimmed == false) {
						// Unrotated charts always reserve headerGap at the top and size the bottom
						// reserve from wrapped category labels.
						numberFormat.top += headerGap;
						double height1 = 0;
						int colIdx = 1;
						if (axes != null && axes[0] != null) {
							ChartSettings chartSettings = axes[0];
							if ((chartSpec.chartType == 2) && (axes[1] != null))
								chartSettings = axes[1];
							FontInfo lp = chartSettings.font;
							if (lp == null)
								lp = getTextStyle(chartSettings.fontIndex);
							// This local shadows the series list field and refers only to the
							// first series.
							SeriesData series = this.series.get(0);
							colIdx = 1;
							if (chartSettings.columnCount > 0)
								colIdx = chartSettings.columnCount;
							if (colIdx <= 1 && series.rowIndex > 0)
								colIdx = series.rowIndex;
							// The plot width is split among the categories: columnCount when it is
							// above 1, else the series row count when it has rows.
							int colWidth = (numberFormat.right - numberFormat.left) / colIdx;
							int lineNum = 1;
							// Wrapping is estimated only for unrotated labels outside types 2 and
							// 4. Each label needs floor(width / (colWidth + 100) + 1) lines: width
							// 3200 with colWidth 1500 gives 3 lines. labels must have at least
							// rowIndex entries.
							if ((chartSettings.angle == 0) && (chartSpec.chartType != 2)) {
								if (chartSpec.chartType != 4) {
									int dataIndex = 0;
									while (dataIndex < series.rowIndex) {
										int tLineNum = 0;
										String label = (series.labels != null) ? series.labels[dataIndex] : null;
										if (label != null && textMeasurer != null) {
											if (colWidth != 0)
												tLineNum = (int) Math.floor((textMeasurer.stringWidth(lp, label) / (colWidth + 100)) + 1);
										}
										if (tLineNum > lineNum)
											lineNum = tLineNum;
										dataIndex++;
									}
								}
							}
							if (textMeasurer != null) {
								textMeasurer.prepare(lp);
								// The reserve is half a line more than the label lines: a 240 line
								// height over 3 lines gives 840.
								height1 = (lp.lineHeight() * lineNum) + (lp.lineHeight() * 0.5);
							}
							if (height1 < 300)
								height1 = 300;
							numberFormat.bottom = (int) (numberFormat.bottom - height1);
							if (chartSettings.legend != null) {
								// Only 3D charts subtract the legend height here.
								if ((chartSpec.threeD) && (chartSettings.legend.fill != null) && (chartSettings.legend.fill.numberFormat != null)) {
									numberFormat.bottom -= (chartSettings.legend.fill.numberFormat.bottom - chartSettings.legend.fill.numberFormat.top);
								}
							}
						}
						// Reserves room for the vertical axis labels as in the rotated path, but
						// without a series-name reserve on the right. The legend width is added
						// only for 3D charts.
						if (axes != null && axes[1] != null) {
							ChartSettings chartSettings = axes[1];
							if ((chartSpec.chartType == 2) && (axes[0] != null))
								chartSettings = axes[0];
							SeriesPainter chartRenderer = new SeriesPainter(this);
							FontInfo lp = chartSettings.font;
							if (lp == null && textMeasurer != null)
								lp = getTextStyle(chartSettings.fontIndex);
							double width1 = 0;
							if (textMeasurer != null) {
								width1 = 0;
								String lLable = chartRenderer.formatLabel(chartSettings, chartSettings.columnCount);
								String max = Long.toString((long) maxValue);
								if (max.length() > lLable.length())
									lLable = max;
								if (chartSpec.chartType == 2) {
									if ((series != null)) {
										SeriesData seriesObject = series.get(0);
										if ((seriesObject.labels != null) && (seriesObject.labels.length > 0)) {
											for (int j = 0; j < seriesObject.labels.length; j++) {
												String temp = seriesObject.labels[j];
												if (lLable.length() < temp.length()) {
													lLable = temp;
												}
											}
										}
									}
								}
								for (int i = 0; i < lLable.length(); i++) {
									width1 += textMeasurer.glyphWidth(lp, lLable.charAt(i));
								}
								width1 += textMeasurer.glyphWidth(lp, 'w');
							}
							if (width1 < 200) {
								width1 = 200;
							}
							numberFormat.left = (int) (width1 + 100.0 + numberFormat.left);
							if ((chartSettings.legend != null) && (chartSpec.threeD)) {
								if ((chartSettings.legend.fill != null) && (chartSettings.legend.fill.numberFormat != null)) {
									numberFormat.left += chartSettings.legend.fill.numberFormat.right;
								}
							}
						}
					}
					// From here on the plot bounds are fixed; the 3D step below only copies them.
					plotLeft = numberFormat.left;
					plotTop = numberFormat.top;
					plotRight = numberFormat.right;
					plotBottom = numberFormat.bottom;
					if (trimLayout != null) {
						if (trimLayout.bounds == null) {
							trimLayout.bounds = new Bounds(numberFormat);
						}
						trimLayout.bounds.left = numberFormat.left;
						trimLayout.bounds.right = numberFormat.right;
						trimLayout.bounds.bottom = numberFormat.bottom;
						trimLayout.bounds.top = ((numberFormat.bottom - numberFormat.top) * 3) / 4;
					}
					Bounds tvs = new Bounds();
					tvs.left = plotLeft;
					tvs.right = plotRight;
					tvs.top = plotTop;
					tvs.bottom = plotBottom;
					// The first axis runs along the top edge, the second along the left edge.
					for (int i = 0; i < axisCount; i++) {
						// Axis 0 becomes a horizontal segment along the plot top, running from the
						// smaller x to the larger one. For a plot spanning 300..7500 by 500..5000,
						// it runs from (300,500) to (7500,500).
						if (i == 0) {
							if (tvs.right < tvs.left) {
								axes[i].axisRange.left = tvs.right;
								axes[i].axisRange.right = tvs.left;
							}
							else {
								axes[i].axisRange.left = tvs.left;
								axes[i].axisRange.right = tvs.right;
							}
							axes[i].axisRange.top = tvs.top;
							axes[i].axisRange.bottom = tvs.top;
							continue;
						}
						else if (i == 1) {
							if (tvs.bottom < tvs.top) {
								axes[i].axisRange.top = tvs.bottom;
								axes[i].axisRange.bottom = tvs.top;
							}
							else {
								axes[i].axisRange.top = tvs.top;
								axes[i].axisRange.bottom = tvs.bottom;
							}
							axes[i].axisRange.left = tvs.left;
							axes[i].axisRange.right = tvs.left;
							continue;
						}
						// Every further axis gets this same Bounds object, so they all share one
						// range.
						axes[i].axisRange = tvs;
					}
					if ((chartSpec.threeD) && (titleBox != null)) {
						titleBox.applyBounds(numberFormat);
					}
					if (unitHandler != null) {
						// Type 3 prepares the unit handler with lineColorBase; every other type uses
						// fillColorBase.
						if (chartSpec.chartType == 3)
							unitHandler.prepare(lineColorBase);
						else
							unitHandler.prepare(fillColorBase);
						// The drawer reports whether it can draw with the prepared unit handler. A
						// drawer that is not ready fails the whole conversion.
						if (!drawer.isReady()) {
							Log.logPrintf(2, "!!! GO convert: cannot get chart unit set.\n");
							failed = true;
						}
						else if ((primaryFrame == null) || (secondaryFrame == null)) {
							failed = true;
						}
						else {
							// Converts every extra item from reference to chart units. The title
							// built above was divided by the scale, so at scaleX 2 its left edge
							// goes 3928 to 1964 and back to 3928.
							if (extraItems != null) {
								for (int i = 0; i < extraItems.size(); i++) {
									ChartOptions csto = extraItems.elementAt(i);
									csto.fill.numberFormat.left = Units.roundDouble(csto.fill.numberFormat.left * scaleX);
									csto.fill.numberFormat.top = Units.roundDouble(csto.fill.numberFormat.top * scaleY);
									csto.fill.numberFormat.right = Units.roundDouble(csto.fill.numberFormat.right * scaleX);
									csto.fill.numberFormat.bottom = Units.roundDouble(csto.fill.numberFormat.bottom * scaleY);
								}
							}
							// Axis 0 paddings scale horizontally and all other axes vertically.
							for (int i = 0; i < axisCount; i++) {
								if (i == 0) {
									axes[i].bottomPadding = Units.roundDouble(axes[i].bottomPadding * scaleX);
									axes[i].gapWidth = Units.roundDouble(axes[i].gapWidth * scaleX);
									axes[i].leftPadding = Units.roundDouble(axes[i].leftPadding * scaleX);
								}
								else {
									axes[i].bottomPadding = Units.roundDouble(axes[i].bottomPadding * scaleY);
									axes[i].gapWidth = Units.roundDouble(axes[i].gapWidth * scaleY);
									axes[i].leftPadding = Units.roundDouble(axes[i].leftPadding * scaleY);
								}
							}
							if (extraItems != null) {
								for (int i = 0; i < extraItems.size(); i++) {
									ChartOptions csto = extraItems.get(i);
									if (csto.font == null) {
										getTextStyle(csto.labelIndex);
									}
								}
							}
							if (drawItems == null)
								drawItems = new Vector<ChartBinding>();
							// The outer frame always uses colour scheme 0. The plot frame uses its
							// border colour as the scheme when that is nonzero.
							ChartBinding item1 = buildDrawItem(primaryFrame, 0);
							drawItems.add(item1);
							ChartBinding item2 = new ChartBinding();
							if ((secondaryFrame.fontStyle == null) || (secondaryFrame.fontStyle.start == 0)) {
								item2 = buildDrawItem(secondaryFrame, 0);
							}
							else {
								item2 = buildDrawItem(secondaryFrame, secondaryFrame.fontStyle.start);
							}
							// Types 4, 103, 16 and 17 draw the plot area without a border, and
							// also without fill when the pie is exploded.
							if ((chartSpec.chartType == 4) || (chartSpec.chartType == 103) || (chartSpec.chartType == 16) || (chartSpec.chartType == 17)) {
								item2.layoutData.strokeStyle.hidden = true;
								if ((options != null) && (options.exploded)) {
									item2.layoutData.fillState.setEnabled( false);
								}
							}
							// For 3D charts other than type 103, the plot frame item is replaced
							// by a shape of type 16 rotated 180 degrees (11796480 is 180 shifted
							// left 16) over the plot bounds. The title box's visible rectangle and
							// the plot frame receive their own copies of those bounds.
							if ((chartSpec.threeD) && (titleBox != null) && (chartSpec.chartType != 103)) {
								AxisLayout csPanels = titleBox;
								Bounds plotBounds = secondaryFrame.numberFormat;
								DrawShape labelItem = item2.layoutData;
								DrawShape ds = new DrawShape(labelItem);
								if (plotBounds != null) {
									csPanels.visibleRect = new Bounds(plotBounds);
									ds.shapeType = 16;
									ds.rotation = 11796480;
									ds.setBoundBottom( csPanels.visibleRect.bottom);
									ds.setBoundLeft( csPanels.visibleRect.left);
									ds.setBoundRight( csPanels.visibleRect.right);
									ds.setBoundTop( csPanels.visibleRect.top);
									if (ds.geometry == null)
										ds.geometry = new GuideLayout();
									ds.geometry.guideSlot1 = 1000;
								}
								item2.layoutData = ds;
								secondaryFrame.numberFormat = new Bounds(csPanels.visibleRect);
								// The trim layout keeps its height but moves so its bottom meets
								// the plot bottom: a height of 500 with plot bottom 5000 gives top
								// 4500.
								if ((trimLayout != null) && (trimLayout.bounds != null)) {
									int temp = trimLayout.bounds.bottom - trimLayout.bounds.top;
									trimLayout.bounds.bottom = secondaryFrame.numberFormat.bottom;
									trimLayout.bounds.top = trimLayout.bounds.bottom - temp;
								}
							}
							if (item2.layoutData != null) {
								drawItems.add(item2);
							}
							// The drawer needs the first series current and is run as finish,
							// prepare, render, in that order.
							currentSeries = series.get(0);
							drawer.finish();
							drawer.prepare();
							drawer.render();
							if (legend != null) {
								// The legend is bound before its frame is built, since the frame
								// uses its plot area and total size.
								legend.bind(this);
								ChartBinding item3 = new ChartBinding();
								// Without a marker style the legend frame is a plain rectangle
								// whose width comes from the default branch of lineWidth. Rotated
								// charts hide its border.
								if (legend.markerStyle == null) {
									item3.layoutData = new DrawShape();
									item3.layoutData.shapeType = 1;
									item3.layoutData.strokeStyle.lineWidth = lineWidth(65535, null);
									if (legend.markerStyle == null && rotated)
										item3.layoutData.strokeStyle.hidden = true;
								}
								else if (!legend.markerStyle.showLabel) {
									legend.markerStyle.numberFormat = new Bounds(legend.plotArea);
									legend.markerStyle.numberFormat.set(0, legend.getTotalWidth(), 0, legend.getTotalHeight());
									item3 = buildDrawItem(legend.markerStyle, 2);
								}
								if (item3.layoutData != null) {
									// As a data table, the legend spans the plot width and sits
									// between the plot bottom and the chart bottom, minorGap from
									// each.
									if (legend.stackedSum) {
										item3.layoutData.setBoundLeft( secondaryFrame.numberFormat.left);
										item3.layoutData.setBoundRight( secondaryFrame.numberFormat.right);
										item3.layoutData.setBoundTop( secondaryFrame.numberFormat.bottom + minorGap);
										item3.layoutData.setBoundBottom( bottom - minorGap);
									}
									else {
										item3.layoutData.setBoundLeft( legend.plotArea.left);
										item3.layoutData.setBoundTop( legend.plotArea.top);
										item3.layoutData.setBoundRight( legend.plotArea.right);
										item3.layoutData.setBoundBottom( legend.plotArea.bottom);
									}
									// A gradient is drawn only when the marker style's fill is
									// underlined and has a gradient definition. Otherwise rotated
									// charts whose legend has no formatted text lose the fill.
									if ((legend.markerStyle == null) || (legend.markerStyle.fillStyle == null) || (!legend.markerStyle.fillStyle.underlined)) {
										if ((legend.markerStyle == null) || (legend.markerStyle.valueSettings == null)) {
											if (rotated) {
												item3.layoutData.fillState.setEnabled( false);
											}
										}
									}
									else {
										if (legend.markerStyle.fillStyle.numberFormat != null) {
											com.syvinex.zmps.conversion.chart3.ChartConverter chartConverter = new com.syvinex.zmps.conversion.chart3.ChartConverter(environment);
											chartConverter.setup(null, item3.layoutData, null, null, null, false,null);
											chartConverter.convertGradientFill(legend.markerStyle.fillStyle.numberFormat, false, null, null, -1, item3.layoutData.fillState);
										}
									}
									// The frame group keeps the item at the legend's position,
									// while the entry added to the legend is a copy at the origin
									// sized to the legend.
									legend.chartFrame = new DrawingGroup(item3.layoutData);
									DrawShape cds = new DrawShape(item3.layoutData);
									cds.setBoundLeft( 0);
									cds.setBoundTop( 0);
									cds.setBoundRight( legend.getTotalWidth());
									cds.setBoundBottom( legend.getTotalHeight());
									legend.addEntry(cds, item3.dataSource);
								}
								else if (legend.plotArea != null) {
									DrawShape cds = new DrawShape();
									cds.shapeType = 1;
									cds.setBoundLeft( legend.plotArea.left);
									cds.setBoundTop( legend.plotArea.top);
									cds.setBoundRight( legend.plotArea.right);
									cds.setBoundBottom( legend.plotArea.bottom);
									legend.chartFrame = new DrawingGroup(cds);
								}
								if (legend.chartFrame != null) {
									legend.chartFrame.left = 0;
									legend.chartFrame.top = 0;
									legend.chartFrame.right = legend.getTotalWidth();
									legend.chartFrame.bottom = legend.getTotalHeight();
								}
								// Chooses the orientation passed to layoutSeries. Types 1, 100,
								// 102 and 3 need stacking with placement other than 0 or 2. Types
								// 2 and 101 need no stacking and placement 1, 3 or 4. Type 6
								// always qualifies.
								boolean v = false;
								if (((chartSpec.chartType == 1) || (chartSpec.chartType == 100) || (chartSpec.chartType == 102) || (chartSpec.chartType == 3))) {
									if ((chartSpec.stacked == true) && (legend.placement != 2) && (legend.placement != 0)) {
										v = true;
									}
								}
								else if (((chartSpec.chartType == 2) || (chartSpec.chartType == 101)) && (!chartSpec.stacked)) {
									if ((legend.placement == 4) || (legend.placement == 3) || (legend.placement == 1)) {
										v = true;
									}
								}
								else if (chartSpec.chartType == 6)
									v = true;
								legend.layoutSeries(v);
							}
							// getTextStyle hands out stored instances, so styles already given to
							// items are resized too.
							if (fontScale != 0)
								scaleFonts(fontScale);
							// Reaching this point is the only way failed is cleared, even when an
							// earlier step of this run had set it.
							failed = false;
						}
					}
					else {
						Log.logPrintf(2, "!!! GO convert: chart unit is NULL.\n");
						failed = true;
					}
				}
			}
		}
	}

	/**
	 * Rounds each scaled size: size 20 at 1.5 gives 30. Each call scales the current sizes again,
	 * so repeated conversions compound the factor.
	 */
	private void scaleFonts(double fontScale) {
		if (textStyles != null) {
			for (int i = 0; i < textStyles.size(); i++) {
				FontInfo f = textStyles.get(i);
				f.fontSize = Units.roundDouble(f.fontSize * fontScale);
			}
		}
	}
};
