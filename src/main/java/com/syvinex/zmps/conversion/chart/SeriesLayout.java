package com.syvinex.zmps.conversion.chart;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.charprops.TextRun;
import com.syvinex.zmps.conversion.layout.DrawShape;
import com.syvinex.zmps.conversion.layout.DrawingGroup;
import com.syvinex.zmps.conversion.layout.FontInfo;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Layout of a chart's series legend.
 */

public final class SeriesLayout {

	/** Etichette delle voci in uscita */
	public Vector<ChartOptions> bars;

	/** Modello iniziale delle etichette */
	public ChartOptions seriesTemplate;

	/** Area della legenda */
	public Bounds plotArea;

	public SeriesSettings markerStyle;

	public int seriesCount;

	/** Metodo di distribuzione */
	public int placement = 5;

	/** Autocalcolo della larghezza */
	public boolean autoWidth = false;

	/** Autocalcolo dell'altezza */
	public boolean autoHeight = false;

	public boolean fixedWidth = false;

	public boolean fixedHeight = false;

	public boolean stacked = false;

	public boolean stackedSum = false;

	/** Larghezza di un carattere, usata se la misura del testo fallisce */
	public double charWidth = 120.;

	/** Nomi delle serie */
	private ArrayList<String> seriesNames;

	/** Max label width */
	private double maxSeriesWidth = 120.;

	/** Totale della larghezza */
	private double totalWidth = 0;

	/** Text style of the last entry's label */
	private TextRun fontStyle = null;

	/** Dimensioni effettive della tabella */
	private int totalExtent = 0;

	/** Dimensioni effettive della tabella */
	private int totalSize = 0;

	private int count = 0;

	private boolean singleRow = true;

	/** Variabili di posizionamento */
	private double stepWidth = 0;

	/**
	 * rows counts entries side by side on a line; columns counts vertical slots.
	 */
	private int rows = 0;

	/** Variabili di posizionamento */
	private Bounds cursor;

	private double scaleFactor = 1.0;

	private int minPadding = 30;

	private int padding = 100;

	private int gapWidth = 100;

	private int seriesGap = 40;

	private int labelGap = 40;

	private int columns = 1;

	/** Altezza del testo di una voce */
	private int textHeight = 200;

	private ChartConverter chartData;

	private int columnIndex = 1;

	private int margin = 120;

	public DrawingGroup chartFrame;

	/**
	 * Binds the layout to the chart converter and computes the legend geometry.
	 *
	 * @param chartContext chart converter
	 */

	public void bind (ChartConverter chartContext) {
		chartData = chartContext;
		cursor = new Bounds();
		// This local shadows the public seriesCount field, which bind never reads.
		int seriesCount = chartData.seriesCount;
		if (seriesCount <= 0) {
			return;
		}
		scaleFactor = chartData.scaleX;
		// Names from an earlier bind or a copied layout are dropped before the new set is added.
		if (seriesNames == null) {
			seriesNames = new ArrayList<String>(seriesCount);
		}
		else {
			seriesNames.clear();
		}
		FontInfo fontName;
		// A null plot area turns on every auto and fixed flag; a given one is scaled by the
		// chart's factors.
		if (plotArea == null) {
			plotArea = new Bounds();
			autoWidth = true;
			autoHeight = fixedHeight = fixedWidth = true;
		}
		else {
			//--- Scale the plot area with the chart.
			scaleBounds(chartData.scaleX, chartData.scaleY);
		}

		//--- Font used to measure the labels:
		if (seriesTemplate != null) {
			if (seriesTemplate.font != null) {
				fontName = seriesTemplate.font;
			}
			else {
				fontName = chartData.getTextStyle(seriesTemplate.labelIndex);
			}
		}
		else {
			fontName = chartData.getTextStyle(0);
		}

		if (chartData.textMeasurer != null) {
			// textHeight is the height of one label line; it stays 200 without a measurer.
			textHeight = (int) chartData.textMeasurer.textHeight(fontName);
		}

		//--- Types 4 and 103 take their entries from the labels of the first series:
		if (chartData.chartSpec.chartType == 4 || chartData.chartSpec.chartType == 103) {
			// series must hold an entry here. Null labels add no names while seriesCount keeps the
			// chart's value.
			SeriesData firstSeries = chartData.series.get(0);

			if (firstSeries.labels != null) {
				int lastLabels = firstSeries.labels.length;
				for (int idx = 0; idx < lastLabels; idx++) {
					addSeries(idx, fontName, firstSeries.labels[idx]);
				}
				seriesCount = lastLabels;
			}
		}
		else {
			for (int idx = 0; idx <= seriesCount - 1; idx++) {
				SeriesData aExtrData = chartData.series.get(idx);
				addSeries(idx, fontName, aExtrData.name);
			}
		}

		//--- Scale metrics:
		padding = (int) (padding * scaleFactor);
		// Widths were measured unscaled in addSeries: at factor 0.75, gapWidth 100 becomes 75 and
		// seriesGap 40 becomes 30. Each bind scales these fields again.
		gapWidth = (int) (gapWidth * scaleFactor);
		seriesGap = (int) (seriesGap * scaleFactor);
		labelGap = (int) (labelGap * scaleFactor);
		totalWidth *= scaleFactor;
		maxSeriesWidth *= scaleFactor;
		charWidth *= scaleFactor;
		minPadding = (int) (minPadding * scaleFactor);

		if (chartData.chartSpec.chartType == 3) {
			padding *= 3;
		}

		if (autoWidth || autoHeight) {
			// Gap between the primary and secondary frames' right edges, used as legend width for
			// placements 3 and 4.
			int defaultplacementViewWidth = chartData.primaryFrame.numberFormat.right - chartData.secondaryFrame.numberFormat.right;
			switch (placement) {
				case 0:
					//--- Bottom:
					if (fixedHeight || autoHeight) {
						plotArea.bottom = chartData.primaryFrame.numberFormat.bottom + labelGap - margin;
					}
					if (plotArea.top <= 0 && fixedHeight) {
						// The auto legend's height, totalSize, is worked out further down: here it is
						// one row of entries.
						plotArea.top = plotArea.bottom - (totalSize > 0 ? totalSize : textHeight + labelGap);
					}
					break;
				case 2:
					//--- Top:
					if (fixedHeight || autoHeight) {
						if (plotArea.top <= 0 && fixedHeight) {
							plotArea.top = chartData.primaryFrame.numberFormat.top + margin;
						}
						if (autoHeight) {
							plotArea.bottom = plotArea.top + totalSize;
						}
					}
					break;
				case 3:
					//--- Right:
					if (fixedWidth || autoHeight) {
						plotArea.right = chartData.primaryFrame.numberFormat.right - margin;
					}
					if (plotArea.left <= 0 && fixedWidth) {
						plotArea.left = plotArea.right - defaultplacementViewWidth;
					}
					break;
				case 4:
					//--- Left:
					if (fixedWidth || autoHeight) {
						if (plotArea.left <= 0 && fixedWidth) {
							plotArea.left = chartData.primaryFrame.numberFormat.left + margin;
						}
						if (autoHeight) {
							plotArea.right = plotArea.left + defaultplacementViewWidth;
						}
					}
					break;
				default:
					break;
			}
		}

		//--- Setup spacing:
		if (placement != 0 && placement != 2) {
			// Other placements give each entry a vertical slot, as totalSize below is columns *
			// (textHeight + labelGap).
			columns = seriesCount;
		}
		if (placement >= 5) {
			double dx = plotArea.right - plotArea.left;
			// One slot when all fit across: width 1000 over 120 + 100 fits 4 series.
			if (dx > 0 && (int) (dx / (maxSeriesWidth + padding)) >= seriesCount) {
				columns = 1;
			}
		}

		if (!autoWidth && stacked && !stackedSum) {
			// When not all fit, width 1000, maxSeriesWidth 200, padding 100 and seriesGap 40 give
			// floor(1000 / 420) = 2 per line, and 5 series need ceil(5 / 2) = 3 slots.
			singleRow = false;
			if (plotArea.right - plotArea.left > totalWidth + padding * seriesCount + seriesGap * 3) {
				rows = seriesCount;
			}
			else {
				rows = (int) Math.floor((plotArea.right - plotArea.left) / (maxSeriesWidth + padding + seriesGap * 3));
				if (rows <= 0) {
					rows = 1;
				}
				columns = (int) Math.ceil((double) seriesCount / rows);
			}
			//--- Spread series evenly:
			if (seriesCount < rows) {
				rows = seriesCount;
			}
			if (rows > 0) {
				stepWidth = (double) (plotArea.right - plotArea.left) / rows;
			}
		}
		else {
			//--- Keep type 3 legends inside the primary frame:
			if (autoWidth && chartData.chartSpec.chartType == 3) {
				if (plotArea.left + maxSeriesWidth + padding + seriesGap * 3 > chartData.primaryFrame.numberFormat.right) {
					plotArea.left = (int) (chartData.primaryFrame.numberFormat.right - (maxSeriesWidth + padding + seriesGap * 3));
				}
			}
		}

		// From here rows is at least 1, so the divisions by rows below are never by zero.
		if (rows <= 0) {
			rows = 1;
		}

		if (!fixedWidth && !autoHeight) {
			totalExtent = plotArea.right - plotArea.left;
		}
		else {
			// One row with maxSeriesWidth 120, seriesGap 40 and padding 100 gives 120 + 160 + 100
			// = 380.
			totalExtent = rows * ((int) maxSeriesWidth + seriesGap * 4 + padding);
			plotArea.right = plotArea.left + totalExtent;
		}

		if (!fixedHeight && !autoHeight) {
			totalSize = plotArea.bottom - plotArea.top;
		}
		else {
			totalSize = columns * (textHeight + labelGap);
			plotArea.bottom = plotArea.top + totalSize;
		}

		//--- Recompute the extents and reset the cursor without scaling:
		scaleBounds(1.0, 1.0);

		switch (placement) {
			case 0:
			case 2:
				//--- Center horizontally:
				if (fixedWidth) {
					// Integer halving: width 5000 and extent 1000 put the left edge 2000 past the
					// primary frame.
					int Delta = (chartData.width - totalExtent) / 2;
					plotArea.left = Delta + chartData.primaryFrame.numberFormat.left;
					plotArea.right = plotArea.left + totalExtent;
				}
				break;
			case 3:
			case 4:
				if (fixedHeight) {
					//--- Center vertically:
					int Delta = (chartData.height - totalSize) / 2;
					if (plotArea.top <= 0) {
						plotArea.top = Delta + chartData.primaryFrame.numberFormat.top;
					}
					plotArea.bottom = plotArea.top + totalSize;
				}
				break;
		}

		count = seriesCount;

		//--- Gaps between the entries:
		if (plotArea.bottom - plotArea.top > 0 && count != 0 && !autoWidth) {
			// Half of what each slot keeps beyond the box: (720 / 3 - 100) / 2 = 70.
			labelGap = ((plotArea.bottom - plotArea.top) / columns - gapWidth) / 2;
		}
		else {
			labelGap = textHeight / 3;
		}

		if (plotArea.right - plotArea.left > 0 && count != 0) {
			// A third of each line's share beyond label and padding: (1000 / 2 - 300) / 3 = 66,
			// floored at minPadding.
			seriesGap = (int) (((plotArea.right - plotArea.left) / rows - (maxSeriesWidth + padding)) / 3.);
		}
		else {
			seriesGap = minPadding;
		}

		if (seriesGap < minPadding) {
			seriesGap = minPadding;
		}

		if (labelGap <= 0) {
			labelGap = gapWidth;
		}

	}

	/**
	 * Replaces the cursor with a rectangle from 0, 0, dropping any advance made by layoutBar, so
	 * layoutSeries must follow the last call.
	 */
	private void scaleBounds (double scaleX, double scaleY) {
		plotArea.top = Units.roundDouble(plotArea.top * scaleY);
		plotArea.bottom = Units.roundDouble(plotArea.bottom * scaleY);
		plotArea.left = Units.roundDouble(plotArea.left * scaleX);
		plotArea.right = Units.roundDouble(plotArea.right * scaleX);
		totalExtent = plotArea.right - plotArea.left;
		totalSize = plotArea.bottom - plotArea.top;
		cursor = new Bounds();
		cursor.left = 0;
		cursor.top = 0;
		cursor.right = totalExtent;
		cursor.bottom = totalSize;
	}

	public SeriesLayout () {
	}

	/**
	 * chartData, cursor, entries, bars and the spacing fields are not copied; bind must run on the
	 * copy before layoutSeries.
	 */
	public SeriesLayout (SeriesLayout old) {
		if (old == null) {
			return;
		}
		if (old.plotArea != null) {
			plotArea = new Bounds(old.plotArea);
		}
		if (old.seriesTemplate != null) {
			seriesTemplate = new ChartOptions(old.seriesTemplate);
		}
		if (old.markerStyle != null) {
			markerStyle = new SeriesSettings(old.markerStyle);
		}
		seriesCount = old.seriesCount;
		placement = old.placement;
		autoWidth = old.autoWidth;
		autoHeight = old.autoHeight;
		fixedWidth = old.fixedWidth;
		fixedHeight = old.fixedHeight;
		stacked = old.stacked;
		stackedSum = old.stackedSum;
		charWidth = old.charWidth;
		maxSeriesWidth = old.maxSeriesWidth;
		totalWidth = old.totalWidth;
		if (old.fontStyle != null) {
			fontStyle = new TextRun(old.fontStyle);
		}
		totalExtent = old.totalExtent;
		totalSize = old.totalSize;
		if (old.seriesNames != null) {
			if (seriesNames == null) {
				seriesNames = new ArrayList<String>(old.seriesNames.size());
			}
			seriesNames.addAll(old.seriesNames);
		}
	}

	/**
	 * Adds a copy of a DrawShape as a new entry in the layout.
	 *
	 * @param entry shape of the entry
	 * @param template text style of the entry, or null
	 */
	final void addEntry (DrawShape entry, TextRun template) {
		// Each entry keeps its own DrawShape copy and, when given, its own TextRun copy.
		if (entries == null) {
			entries = new Vector<ChartBinding>();
		}
		ChartBinding layout = new ChartBinding();
		layout.layoutData = new DrawShape(entry);
		if (template != null) {
			layout.dataSource = new TextRun(template);
		}
		entries.add(layout);
	}

	public Vector<ChartBinding> entries;

	/**
	 * Gets the width of the region needed to lay out the data.
	 *
	 * @return the total width, never negative
	 */
	public final int getTotalWidth () {
		if (totalExtent < 0) {
			totalExtent = 0;
		}
		return totalExtent;
	}

	/**
	 * Gets the height of the region needed to lay out the data.
	 *
	 * @return the total height, never negative
	 */
	public final int getTotalHeight () {
		if (totalSize < 0) {
			totalSize = 0;
		}
		return totalSize;
	}

	/**
	 * Adds the shape of one legend entry, its marker if any and its label,
	 * then advances the cursor.
	 */
	private void layoutBar (String seriesLabel, int seriesIndex) {

		// An index past the series list keeps the previous currentSeries, as for types 4 and 103
		// with more labels than series.
		if (seriesIndex >= 0 && seriesIndex < chartData.series.size()) {
			chartData.currentSeries = chartData.series.get(seriesIndex);
		}

		DrawShape wmf = new DrawShape();
		wmf.strokeStyle = chartData.buildBorder(0, null, 0);
		// Cleared so the previous entry's label style does not reach this entry's marker.
		fontStyle = null;

		LabelStyle border = null;
		ValueSettings font = null;
		// An italic series label style gives border and font; otherwise the drawer's settings give
		// the border, and the font only when italic.
		if (chartData.currentSeries.labelStyle.italic) {
			border = chartData.currentSeries.labelStyle.borderStyle;
			font = chartData.currentSeries.labelStyle.valueStyle;
		}
		else {
			TextSettings chartattrstyle = chartData.drawer.getSeriesStyle(seriesIndex);
			if (chartattrstyle != null) {
				border = chartattrstyle.borderStyle;
			}
			if (chartattrstyle != null && chartattrstyle.italic) {
				font = chartattrstyle.valueStyle;
			}
		}

		wmf.fillState = chartData.createLabelStyle(1, border,
			0, font, wmf);

		wmf.shapeType = chartData.chartSpec.typeCode;
		if (chartData.chartSpec.chartType == 6) {
			wmf.shapeType = 1;
		}
		if (chartData.chartSpec.chartType == 4) {
			wmf.shapeType = 1;
			wmf.fillState = chartData.createLabelStyle(2, border,
				seriesIndex, font, wmf);
		}

		// Cursor 0, 0, gaps of 40, padding and gapWidth of 100 give a box from 40 to 140 both
		// ways.
		wmf.setBoundLeft(cursor.left + seriesGap);
		wmf.setBoundRight(wmf.getBoundLeft(0) + padding);

		wmf.setBoundTop(cursor.top + labelGap);
		wmf.setBoundBottom(wmf.getBoundTop(0) + gapWidth);

		//--- Type 3 draws the entry as a line through its middle:
		if (chartData.chartSpec.chartType == 3) {
			wmf.strokeStyle = chartData.buildBorder(1, chartData.currentSeries.labelStyle.labelStyle,
				chartData.currentSeries.color);
			// Top moves first and bottom copies it, a zero-height line at 40 + 50 = 90.
			wmf.setBoundTop(wmf.getBoundTop(0) + gapWidth / 2);
			wmf.setBoundBottom(wmf.getBoundTop(0));
		}

		if (font != null && chartData.chartSpec.chartType != 3) {
			Bounds bounds = new Bounds();
			bounds.left = wmf.getBoundLeft(0);
			bounds.right = wmf.getBoundRight(0);
			bounds.top = wmf.getBoundTop(0);
			bounds.bottom = wmf.getBoundBottom(0);
			fontStyle = ChartConverter.createSeriesLabel(font, bounds, wmf.shapeType);
		}

		DrawShape endEntryWMF = new DrawShape(wmf);
		addEntry(endEntryWMF, fontStyle);

		//--- Markers of type 3 entries:
		if (chartData.markers != null && seriesIndex < chartData.markers.size()
			&& chartData.chartSpec.chartType == 3) {
			GridSettings currmarker = chartData.markers.get(seriesIndex);
			int fillColor = markerStyle != null
				&& markerStyle.fillStyle != null ? markerStyle.fillStyle.alignment
				: -1;
			DrawShape markerWMF = chartData.createMarkerFrame(endEntryWMF, currmarker,
				fillColor);
			if (markerWMF != null) {
				// Top four bits of the shape type: 0xF005 gives 15, while 0xE005 gives 14 and
				// takes the else branch.
				int alphaMask = (markerWMF.shapeType & 0xf000) >> 12;
				if (alphaMask == 15) {
					ShapeLayout lineRec = new ShapeLayout(endEntryWMF, false);
					DrawShape aMarkerRec = lineRec
						.withBounds(markerWMF);
					DrawShape wmf2 = new DrawShape(aMarkerRec);
					// A filled marker adds the marker twice; addEntry copies it each time.
					if (wmf2.fillState.enabled) {
						addEntry(wmf2, null);
					}
					addEntry(wmf2, null);
				}
				else {
					int boundLeft = endEntryWMF.getBoundLeft(0);
					int boundRight = endEntryWMF.getBoundRight(0);
					int boundTop = endEntryWMF.getBoundTop(0);
					int boundBottom = endEntryWMF.getBoundBottom(0);
					// Markers centre on the box; 0xE005 and 0xE004 become flat 0x0014 segments 40
					// or 100 wide, 10 above centre; others a 100 by 100 square.
					int markerLeft = boundLeft + (boundRight - boundLeft)
						/ 2;
					int markerTop = (boundBottom - boundTop) / 2 + boundTop;
					if (markerWMF.shapeType == 0xE005) {
						markerWMF.setBoundLeft(markerLeft - 20);
						markerLeft += 20;
						markerWMF.setBoundRight(markerLeft);
						markerWMF.setBoundTop(markerTop - 10);
						markerWMF.setBoundBottom(markerTop - 10);
						markerWMF.shapeType = 0x0014;
					}
					else if (markerWMF.shapeType == 0xE004) {
						markerWMF.setBoundLeft(markerLeft - 50);
						markerLeft += 50;
						markerWMF.setBoundRight(markerLeft);
						markerWMF.setBoundTop(markerTop - 10);
						markerWMF.setBoundBottom(markerTop - 10);
						markerWMF.shapeType = 0x0014;
					}
					else {
						markerWMF.setBoundLeft(markerLeft - 50);
						markerLeft += 50;
						markerWMF.setBoundRight(markerLeft);
						markerWMF.setBoundTop(markerTop - 50);
						markerWMF.setBoundBottom(markerTop + 50);
					}
					addEntry(markerWMF, fontStyle);
				}
			}
		}

		//--- Label of the entry:
		ChartOptions afmt = new ChartOptions();
		// This holds the label text; fill.numberFormat holds the label's rectangle.
		afmt.numberFormat = seriesLabel;

		afmt.fill = new SeriesSettings();
		afmt.fill.numberFormat = new Bounds();
		afmt.plotArea = new Bounds();

		if (seriesTemplate != null) {
			if (seriesTemplate.font != null) {
				afmt.font = seriesTemplate.font;
			}
			else {
				afmt.labelIndex = seriesTemplate.labelIndex;
			}
		}
		else {
			afmt.labelIndex = 0;
		}

		if (afmt.font == null) {
			afmt.font = chartData.getTextStyle(afmt.labelIndex);
		}

		int nrchars = Units.roundDouble(chartData.measureText(
			afmt.font, seriesLabel)
			* scaleFactor);

		// The fallback uses charWidth, already scaled in bind: 8 characters at 120 give 960.
		if (nrchars <= 0) {
			nrchars = Units.roundDouble(seriesLabel.length() * charWidth);
		}

		afmt.scale = 0;
		afmt.offsetY = 1;

		// Half a padding right of the box: 140 + 50 = 190.
		afmt.fill.numberFormat.left =
			endEntryWMF.getBoundRight(0) + padding / 2;

		//--- Keep the label inside the plot area:
		if (plotArea.right != 0) {
			afmt.fill.numberFormat.right = Math.min(
				afmt.fill.numberFormat.left + nrchars, plotArea.right);
		}
		else {
			afmt.fill.numberFormat.right = afmt.fill.numberFormat.left
				+ nrchars;
		}
		int pymidpt = endEntryWMF.getBoundTop(0)
			+ (endEntryWMF.getBoundBottom(0) - endEntryWMF.getBoundTop(0))
			/ 2;

		// textHeight tall, centred on the box: middle 90 and textHeight 200 give -10 to 190.
		afmt.fill.numberFormat.top = pymidpt - textHeight / 2;
		afmt.fill.numberFormat.bottom = pymidpt + textHeight / 2;

		Bounds a2DRect = new Bounds();
		a2DRect.left = afmt.fill.numberFormat.left;
		a2DRect.right = afmt.fill.numberFormat.right;
		if (chartData.chartSpec.chartType == 3) {
			a2DRect.top = endEntryWMF.getBoundTop(0) - gapWidth / 2;
			// a2DRect.right was copied above, so this changes only the label, not the cursor
			// advance.
			afmt.fill.numberFormat.right = nrchars + afmt.fill.numberFormat.left;

			//--- Keep the label inside the primary frame:
			if (afmt.fill.numberFormat.right > chartData.primaryFrame.numberFormat.right) {
				afmt.fill.numberFormat.right = chartData.primaryFrame.numberFormat.right - 50;
			}
		}
		else {
			a2DRect.top = endEntryWMF.getBoundTop(0);
		}
		a2DRect.bottom = endEntryWMF.getBoundBottom(0);
		Bounds downflowRect = new Bounds(a2DRect);

		//--- Advance the cursor:
		if (singleRow || stepWidth <= 0) {
			// Placements 0 and 2 go right, 3 and 4 start a new line; others with singleRow go down
			// until the bottom is near, then right, and without it go right until the width runs
			// out.
			switch (placement) {
				case 0:
				case 2:
					cursor.left = downflowRect.right;
					cursor.top = cursor.top;
					break;
				case 3:
				case 4:
					cursor.left = 0;
					cursor.top = downflowRect.bottom + labelGap;
					break;
				default:
					if (singleRow) {
						int corner2y = plotArea.bottom;
						if (corner2y == 0) {
							corner2y = chartData.height - chartData.minorGap;
						}
						if (downflowRect.bottom + textHeight + labelGap * 2 > corner2y) {
							cursor.left = downflowRect.right;
							cursor.top = cursor.top;
						}
						else {
							cursor.left = 0;
							cursor.top = downflowRect.bottom + labelGap;
						}
					}
					else {
						int corner2x = plotArea.right;
						if (corner2x == 0) {
							corner2x = chartData.width - chartData.tinyGap;
						}
						if (downflowRect.right + maxSeriesWidth + padding > corner2x) {
							cursor.left = 0;
							cursor.top = downflowRect.bottom + labelGap;
						}
						else {
							cursor.left = downflowRect.right;
							cursor.top = cursor.top;
						}
					}
			}
		}
		else { // !singleRow && stepWidth > 0:
			// Width 1000, stepWidth 500 and columns not 1: the first entry moves to 500, and the
			// next wraps since 500 * 3 > 1000.
			if (stepWidth * (columnIndex + 1) > plotArea.right
				- plotArea.left) {
				cursor.left = 0;
				cursor.top = downflowRect.bottom + labelGap;
				columnIndex = 1;
			}
			else {
				if (columns == 1) {
					cursor.left = downflowRect.right;
				}
				else {
					cursor.left = (int) stepWidth * columnIndex + 0;
				}
				cursor.top = cursor.top;
				columnIndex++;
			}
		}

		if (bars == null) {
			bars = new Vector<ChartOptions>();
		}
		bars.add(afmt);
	}

	private void addSeries (int idx, FontInfo fontName, String serieslabel) {
		// A null name becomes Series and the 1-based index, e.g. Series1 for index 0.
		if (serieslabel == null) // fall back to a generated name
		{
			serieslabel = "Series"
				+ Integer.toString(idx + 1);
		}
		seriesNames.add(serieslabel);
		double aWidth = chartData.measureText(fontName, serieslabel);
		totalWidth += aWidth;
		maxSeriesWidth = Math.max(maxSeriesWidth, aWidth);
	}

	/**
	 * Lays out an entry for each series name, in reverse order if requested.
	 */

	public final void layoutSeries (boolean line) {
		if (seriesNames == null || seriesNames.isEmpty()) {
			return;
		}
		// Reverse order passes each name's own index, so the series lookup matches the name.
		if (line) {
			for (int idx = seriesNames.size() - 1; idx >= 0; idx--) {
				layoutBar(seriesNames.get(idx), idx);
			}
		}
		else {
			for (int idx = 0; idx < seriesNames.size(); idx++) {
				layoutBar(seriesNames.get(idx), idx);
			}
		}
	}

	/** Set by the XML chart reader: the legend is shown, and its position and size are automatic. */
	public boolean visible;
	public boolean autoPosition;
	public boolean autoSize;
}
