package com.syvinex.zmps.conversion.chart3;

import app.docx.parse.elements.C;
import app.docx.parse.elements.Y;
import app.docx.parse.elements.aI;
import app.docx.parse.elements.aJ;
import app.docx.parse.elements.aK;
import app.docx.parse.elements.aU;
import app.docx.parse.elements.aY;
import app.docx.parse.elements.aZ;
import app.docx.parse.elements.ad;
import app.docx.parse.elements.ag;
import app.docx.parse.elements.ah;
import app.docx.parse.elements.ai;
import app.docx.parse.elements.ak;
import app.docx.parse.elements.al;
import app.docx.parse.elements.am;
import app.docx.parse.elements.as;
import app.docx.parse.elements.av;
import app.docx.parse.elements.aw;
import app.docx.parse.elements.bA;
import app.docx.parse.elements.bD;
import app.docx.parse.elements.bG;
import app.docx.parse.elements.bH;
import app.docx.parse.elements.bQ;
import app.docx.parse.elements.bU;
import app.docx.parse.elements.bd;
import app.docx.parse.elements.bl;
import app.docx.parse.elements.bt;
import app.docx.parse.elements.bv;
import app.docx.parse.elements.cb;
import app.docx.parse.elements.ch;
import app.docx.parse.elements.j;
import app.docx.parse.elements.m;
import app.docx.parse.elements.t;
import app.docx.parse.elements.v;
import app.docx.drawingml.L;
import app.docx.drawingml.ae;
import app.docx.drawingml.bj;
import app.docx.drawingml.bx;
import app.docx.drawingml.cM;
import app.docx.drawingml.cU;
import app.docx.drawingml.cX;
import app.docx.drawingml.cc;
import app.docx.drawingml.cm;
import app.docx.drawingml.cp;
import app.docx.drawingml.dS;
import app.docx.drawingml.dc;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.chart.AxisSettings;
import com.syvinex.zmps.conversion.chart.Bounds;
import com.syvinex.zmps.conversion.chart.ChartConverter;
import com.syvinex.zmps.conversion.chart.FillFormat;
import com.syvinex.zmps.conversion.chart.FrameFormat;
import com.syvinex.zmps.conversion.chart.LabelItem;
import com.syvinex.zmps.conversion.chart.LegendLayout;
import com.syvinex.zmps.conversion.chart.LineFormat;
import com.syvinex.zmps.conversion.chart.MarkerStyle;
import com.syvinex.zmps.conversion.chart.PictureOptions;
import com.syvinex.zmps.conversion.chart.PieInfo;
import com.syvinex.zmps.conversion.chart.PointStyle;
import com.syvinex.zmps.conversion.chart.SeriesData;
import com.syvinex.zmps.conversion.layout.FontInfo;
import com.syvinex.zmps.conversion.layout.StrokeStyle;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.RelationshipKey;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;
import com.syvinex.zmps.conversion.chart2.SheetConverter;
import com.syvinex.zmps.conversion.text.UnderlineStyles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public final class ChartDrawingParser implements ParseListener {
    private static int       unsetMarker  = -100;
    private String           numberFormat;
    private int              angleA;
    private int              angleB;
    private ColorTable      drawingContext;
    private PlaybackBuffer   sheetModel   = null;
    private String[]         leftLabels   = new String[50];
    private String[]         rightLabels  = new String[50];
    private int              leftLabelCount  = 0;
    private int              rightLabelCount = 0;
    private boolean          collectingLabels = false;
    private boolean          zeroBased    = false;
    // bottom edge of the previous title paragraph, used to stack multi-paragraph titles
    private int              runningOffset = 0;
    private SheetConverter   chartSource;
    private bx               styles;
    private L                resources;
    ChartConverter           chartModel;

    public ChartDrawingParser(SheetConverter sheetModel, PlaybackBuffer docParser, bx styleHandler, L themeHandler) {
        chartSource = sheetModel;
        if (styleHandler != null) {
            styles = styleHandler;
        }
        if (themeHandler != null) {
            resources = themeHandler;
        }
        if (sheetModel != null) {
            chartModel = new ChartConverter(sheetModel, sheetModel.playbackBuffer, null);
            this.sheetModel = sheetModel.playbackBuffer;
        } else if (sheetModel == null && docParser != null) {
            chartModel = new ChartConverter(sheetModel, docParser, null);
            this.sheetModel = docParser;
        }
    }

    final void parseDrawing(ColorTable part) {
        drawingContext = part;
        MarkupParser midParser = new MarkupParser();
        midParser.enableLenientParsing();
        midParser.addStartListener(this, 1, ElementId.forId(653));
        midParser.parseDocument(part);
    }

    @Override
    public final void onStart(MarkupParser docParser) {
    }

    @Override
    public final void onEnd(MarkupParser docParser) {
        MarkupParser.ElementFrame thisFrame = docParser.getAncestor(0);
        switch (thisFrame.elementId.getValue()) {
            case 653: {
                chartModel.parsed = true;
                if (chartModel.series == null) {
                    chartModel.series = new Vector<>();
                }
                v header2 = (v) thisFrame.handler;
                boolean before = header2.b != null ? header2.b.a.booleanValue() : false;
                cm props = header2.c;
                if (props != null) {
                    if (props.k != null) {
                        chartModel.chartAreaFormat.fill.fillType = 1;
                        if (props.k.d != null) {
                            chartModel.chartAreaFormat.fill.backColor = chartModel.chartAreaFormat.fill.baseBackColor = props.k.d.b.a();
                            chartModel.chartAreaFormat.fill.color = chartModel.chartAreaFormat.fill.baseColor = props.k.d.b.a();
                        }
                        if (props.k.b != null) {
                            chartModel.chartAreaFormat.fill.backColor = chartModel.chartAreaFormat.fill.baseBackColor = DrawingColors.ColorResolver.resolveColorIndex(props.k.b, styles, resources, null, false, null);
                            chartModel.chartAreaFormat.fill.color = chartModel.chartAreaFormat.fill.baseColor = chartModel.chartAreaFormat.fill.backColor;
                        }
                    }
                    if (props.a_5 != null) {
                        chartModel.chartAreaFormat.fill = new FillFormat();
                        chartModel.chartAreaFormat.pictureOptions = new PictureOptions();
                        chartModel.chartAreaFormat.fill.picture = props.a_5;
                    }
                    if (props.d != null) {
                        chartModel.chartAreaFormat.fill = new FillFormat();
                        chartModel.chartAreaFormat.fill.gradient = props.d;
                    }
                    if (props.f != null) {
                        chartModel.chartAreaFormat.line = new LineFormat();
                        StrokeStyle descriptor = new LineStyleConverter().convert(props.f, false);
                        chartModel.chartAreaFormat.line.width = descriptor.width;
                        chartModel.chartAreaFormat.line.visible = descriptor.visible;
                        chartModel.chartAreaFormat.visible = descriptor.visible;
                    } else {
                        chartModel.chartAreaFormat.line = new LineFormat();
                        chartModel.chartAreaFormat.line.visible = false;
                        chartModel.chartAreaFormat.visible = false;
                    }
                    if (before) {
                        chartModel.chartAreaFormat.fill.rounded = true;
                    }
                } else {
                    chartModel.chartAreaFormat.visible = false;
                    chartModel.chartAreaFormat.line.visible = false;
                }
                parseLayout(header2.a);
                aU relationIdHandler3 = header2.e;
                if (relationIdHandler3 != null) {
                    String strID = relationIdHandler3.a;
                    RelationshipKey candidate = new RelationshipKey(strID);
                    ColorTable drawingContext2 = drawingContext.getPart(candidate);
                    new DrawingShapeHandler(drawingContext2, chartModel, sheetModel, resources, styles);
                }
                chartModel.seriesCount = chartModel.series.size();
                break;
            }

            default: {
                Log.logPrintf(2, "ParseDrawingsX: Unknown Element\n");
                break;
            }
        }
    }

    private void parseLayout(t layout) {
        if (layout != null) {
            if (chartModel.plotAreaFormat == null) {
                chartModel.plotAreaFormat = new FrameFormat();
            }
            chartModel.plotAreaFormat.visible = false;
            chartModel.plotAreaFormat.line.visible = false;
            if (layout.a != null && layout.a.a != null) {
                if (layout.a.a.k != null) {
                    cp props3 = layout.a.a.k;
                    if (props3.d != null) {
                        chartModel.plotAreaFormat.fill = new FillFormat();
                        chartModel.plotAreaFormat.fill.baseColor = chartModel.plotAreaFormat.fill.color = props3.d.b.a();
                        FillFormat fillStyle = chartModel.plotAreaFormat.fill;
                        chartModel.plotAreaFormat.fill.backColor = 0xFFFFFF;
                        fillStyle.baseBackColor = 0xFFFFFF;
                    }
                }
                if (layout.a.a.a_5 != null) {
                    chartModel.plotAreaFormat.fill = new FillFormat();
                    chartModel.plotAreaFormat.pictureOptions = new PictureOptions();
                    chartModel.plotAreaFormat.pictureOptions.enabled = true;
                    chartModel.plotAreaFormat.fill.picture = layout.a.a.a_5;
                }
                if (layout.a.a.d != null) {
                    chartModel.plotAreaFormat.fill = new FillFormat();
                    chartModel.plotAreaFormat.fill.gradient = layout.a.a.d;
                }
            }
            if (layout.b != null && layout.b.a_5.a().equalsIgnoreCase("zero")) {
                zeroBased = true;
            }
            if (layout.d != null) {
                if (layout.d.b != null) {
                    if (chartModel.axes == null) {
                        chartModel.axisCount = 2;
                        chartModel.axes = new AxisSettings[chartModel.axisCount];
                        for (int idx = 0; idx < chartModel.axisCount; idx++) {
                            chartModel.axes[idx] = new AxisSettings();
                        }
                    }
                    if (layout.d.b.a != null) {
                        Bounds plotBounds = computeBounds(layout.d.b.a, 0.0D, 0.0D, 0, 0);
                        chartModel.plotAreaFormat.bounds = new Bounds(plotBounds);
                        chartModel.axes[0].range.top = chartModel.top;
                        chartModel.axes[0].range.bottom = chartModel.top;
                        chartModel.axes[0].range.left = plotBounds.left;
                        chartModel.axes[0].range.right = plotBounds.right;
                        chartModel.axes[1].range.left = chartModel.left;
                        chartModel.axes[1].range.right = chartModel.left;
                        chartModel.axes[1].range.top = plotBounds.top;
                        chartModel.axes[1].range.bottom = plotBounds.bottom;
                    } else if (layout.d.b.a == null) {
                        chartModel.plotAreaFormat.autoPosition = true;
                        chartModel.plotAreaFormat.autoSize = true;
                    }
                }
                List cf = (ArrayList) layout.d.a;
                if (cf != null) {
                    for (int ffIdx = 0; ffIdx < cf.size(); ffIdx++) {
                        ElementBase container1 = (ElementBase) cf.get(ffIdx);
                        switch (container1.elementId.getValue()) {
                            case 1807: {
                                chartModel.chartSpec.setChartType(8);
                                break;
                            }
                            case 1702: {
                                aI rowList = (aI) container1;
                                chartModel.chartSpec.setChartType(4);
                                addPieSeries(rowList.a);
                                break;
                            }
                            case 1703: {
                                aJ cellList = (aJ) container1;
                                chartModel.chartSpec.setChartType(4);
                                addPieSeries(cellList.a);
                                break;
                            }
                            case 1925: {
                                aY sectionHandler2 = (aY) container1;
                                chartModel.chartSpec.setChartType(5);
                                boolean hidden = false;
                                if (sectionHandler2.a != null) {
                                    if (chartModel.lineChartStyle == null) {
                                        chartModel.lineChartStyle = new PointStyle();
                                    }
                                    if (sectionHandler2.a.a_5 == cb.NONE) {
                                        hidden = true;
                                    } else if (sectionHandler2.a.a_5 == cb.LINE_MARKER) {
                                        hidden = true;
                                    } else if (sectionHandler2.a.a_5 == cb.SMOOTH_MARKER) {
                                        chartModel.lineChartStyle.smooth = true;
                                        hidden = true;
                                    } else if (sectionHandler2.a.a_5 == cb.SMOOTH) {
                                        chartModel.lineChartStyle.smooth = true;
                                    }
                                }
                                List<aZ> entryList = sectionHandler2.b;
                                if (entryList != null) {
                                    for (int idx = 0; idx < entryList.size(); idx++) {
                                        if (entryList.get(idx) instanceof aZ) {
                                            aZ seriesEntry = entryList.get(idx);
                                            SeriesData series1 = buildSeries(null, seriesEntry.e, seriesEntry.f, seriesEntry.g, seriesEntry.d, seriesEntry.b, seriesEntry.a, seriesEntry.c, hidden);
                                            chartModel.series.add(series1);
                                        }
                                    }
                                }
                                break;
                            }
                            case 2159: {
                                chartModel.chartSpec.setChartType(9);
                                break;
                            }
                            case 572: {
                                chartModel.chartSpec.setChartType(10);
                                break;
                            }
                            case 951: {
                                chartModel.chartSpec.setChartType(7);
                                break;
                            }
                            case 2103: {
                                chartModel.chartSpec.setChartType(11);
                                break;
                            }
                            case 2158: {
                                chartModel.chartSpec.setChartType(108);
                                break;
                            }
                            case 1614: {
                                aw barTypeElement = (aw) container1;
                                if (barTypeElement.a.a_5.a().equals("bar")) {
                                    chartModel.chartSpec.setChartType(16);
                                } else {
                                    chartModel.chartSpec.setChartType(17);
                                }
                                break;
                            }
                            case 1386: {
                                ag listHandler = (ag) container1;
                                chartModel.chartSpec.setChartType(3);
                                if (listHandler.a != null) {
                                    if (listHandler.a.a_5 == bQ.PERCENT_STACKED) {
                                        chartModel.chartSpec.percentStacked = true;
                                        chartModel.chartSpec.stacked = true;
                                    } else if (listHandler.a.a_5 == bQ.STACKED) {
                                        chartModel.chartSpec.stacked = true;
                                    }
                                }
                                addLineSeries(listHandler.b, false);
                                break;
                            }
                            case 1387: {
                                ah containerHandler = (ah) container1;
                                chartModel.chartSpec.setChartType(3);
                                if (containerHandler.a != null) {
                                    if (containerHandler.a.a_5 == bQ.PERCENT_STACKED) {
                                        chartModel.chartSpec.percentStacked = true;
                                        chartModel.chartSpec.stacked = true;
                                    } else if (containerHandler.a.a_5 == bQ.STACKED) {
                                        chartModel.chartSpec.stacked = true;
                                    }
                                }
                                addLineSeries(containerHandler.c, containerHandler.b.a.booleanValue());
                                break;
                            }
                            case 421: {
                                a.a.a.b.a.a.a_2 tableHandler = (a.a.a.b.a.a.a_2) container1;
                                chartModel.chartSpec.setChartType(6);
                                if (tableHandler.a != null) {
                                    if (tableHandler.a.a_5 == bQ.PERCENT_STACKED) {
                                        chartModel.chartSpec.percentStacked = true;
                                        chartModel.chartSpec.stacked = true;
                                    } else if (tableHandler.a.a_5 == bQ.STACKED) {
                                        chartModel.chartSpec.stacked = true;
                                    }
                                }
                                addCategorySeries(tableHandler.b);
                                break;
                            }
                            case 422: {
                                a.a.a.b.a.a.b chartGroup = (a.a.a.b.a.a.b) container1;
                                chartModel.chartSpec.setChartType(6);
                                if (chartGroup.a != null) {
                                    if (chartGroup.a.a_5 == bQ.PERCENT_STACKED) {
                                        chartModel.chartSpec.percentStacked = true;
                                        chartModel.chartSpec.stacked = true;
                                    } else if (chartGroup.a.a_5 == bQ.STACKED) {
                                        chartModel.chartSpec.stacked = true;
                                    }
                                }
                                addCategorySeries(chartGroup.b);
                                break;
                            }
                            case 469: {
                                a.a.a.b.a.a.i plot = (a.a.a.b.a.a.i) container1;
                                if (plot.a != null) {
                                    if (plot.a.a_5 == bG.BAR) {
                                        chartModel.chartSpec.setChartType(2);
                                    } else if (plot.a.a_5 == bG.COL) {
                                        chartModel.chartSpec.setChartType(1);
                                    }
                                }
                                if (plot.c != null) {
                                    if (plot.c.a_5 == bH.PERCENT_STACKED) {
                                        chartModel.chartSpec.percentStacked = true;
                                        chartModel.chartSpec.stacked = true;
                                        chartModel.overlap = unsetMarker;
                                    } else if (plot.c.a_5 == bH.STACKED) {
                                        chartModel.chartSpec.stacked = true;
                                        chartModel.overlap = unsetMarker;
                                    }
                                }
                                if (plot.b != null) {
                                    chartModel.gapWidth = plot.b.a;
                                } else {
                                    chartModel.gapWidth = 150;
                                }
                                addPointSeries(plot.d);
                                break;
                            }
                            case 470: {
                                j seriesArea = (j) container1;
                                if (seriesArea.a != null) {
                                    if (seriesArea.a.a_5 == bG.BAR) {
                                        chartModel.chartSpec.setChartType(2);
                                    } else if (seriesArea.a.a_5 == bG.COL) {
                                        chartModel.chartSpec.setChartType(1);
                                    }
                                }
                                if (seriesArea.c != null) {
                                    if (seriesArea.c.a_5 == bH.PERCENT_STACKED) {
                                        chartModel.chartSpec.percentStacked = true;
                                        chartModel.chartSpec.stacked = true;
                                        chartModel.overlap = unsetMarker;
                                    } else if (seriesArea.c.a_5 == bH.STACKED) {
                                        chartModel.chartSpec.stacked = true;
                                        chartModel.overlap = unsetMarker;
                                    }
                                }
                                if (seriesArea.b != null) {
                                    chartModel.gapWidth = seriesArea.b.a;
                                } else {
                                    chartModel.gapWidth = 150;
                                }
                                if (seriesArea.d != null) {
                                    chartModel.overlap = seriesArea.d.a.intValue() * -1;
                                }
                                addPointSeries(seriesArea.e);
                                break;
                            }
                            default: {
                                Log.logPrintf(1, "Chart type not found\n");
                                break;
                            }
                        }
                    }
                }
                ArrayList<ElementBase> axisList = (ArrayList) layout.d.d;
                if (axisList != null) {
                    if (chartModel.axes == null) {
                        chartModel.axes = new AxisSettings[axisList.size()];
                    } else if (chartModel.axes.length < axisList.size()) {
                        AxisSettings[] grown = new AxisSettings[axisList.size()];
                        System.arraycopy(chartModel.axes, 0, grown, 0, chartModel.axes.length);
                        chartModel.axes = grown;
                    }
                    for (int idx = 0; idx < axisList.size(); idx++) {
                        AxisSettings dataseries = null;
                        if (axisList.get(idx) instanceof a.a.a.b.a.a.s) {
                            a.a.a.b.a.a.s axis = (a.a.a.b.a.a.s) axisList.get(idx);
                            dataseries = new AxisSettings(chartModel.axes[0]);
                            if (axis.a != null && axis.a.a) {
                                dataseries.deleted = axis.a.a;
                            }
                            dataseries.drawMode = 1;
                            dataseries.autoFlags = 255;
                            if (axis.l != null) {
                                if (axis.l.d != null) {
                                    axis.l.d.a_5.a();
                                }
                                if (axis.l.b != null) {
                                    dataseries.maximum = axis.l.b.a;
                                    chartModel.axes[1].autoFlags = chartModel.axes[1].autoFlags & 0xFD;
                                }
                                if (axis.l.c != null) {
                                    dataseries.minimum = axis.l.c.a;
                                    chartModel.axes[1].autoFlags = chartModel.axes[1].autoFlags & 0xFE;
                                }
                                if (axis.l.a != null) {
                                    dataseries.logScale = true;
                                    dataseries.logBase = axis.l.a.a;
                                }
                            }
                            if (axis.c != null) {
                                String encoding1 = axis.c.a_5.a();
                                if (encoding1.equalsIgnoreCase("b")) {
                                    dataseries.position = 0;
                                } else if (encoding1.equalsIgnoreCase("l")) {
                                    dataseries.position = 1;
                                }
                            }
                            if (axis.q != null) {
                                parseAxisTitle(axis.q, 2);
                            }
                            if (axis.k != null && axis.k.a != null) {
                                numberFormat = axis.k.a;
                                dataseries.numberFormat = numberFormat;
                            }
                            dataseries.majorTickMark = tickMarkType(axis.i);
                            if (axis.n != null) {
                                axis.n.a_5.a();
                            }
                            if (axis.m != null) {
                                cm props3 = axis.m;
                                if (props3.f != null) {
                                    if (dataseries.axisLine == null) {
                                        dataseries.axisLine = new LineFormat();
                                    }
                                    StrokeStyle descriptor = new LineStyleConverter().convert(props3.f, false);
                                    dataseries.axisLine.visible = descriptor.visible;
                                    if (props3.f.m != null) {
                                        dataseries.axisLine.width = props3.f.m;
                                        dataseries.lineWidth = props3.f.m;
                                    }
                                    if (props3.f.i != null && props3.f.i.d != null) {
                                        dataseries.axisLine.color = props3.f.i.d.b.a();
                                    }
                                    if (props3.f.i != null && props3.f.i.b != null) {
                                        dataseries.axisLine.color = DrawingColors.ColorResolver.resolveColorIndex(props3.f.i.b, styles, resources, null, false, null);
                                    }
                                    if (props3.f.g != null && props3.f.g.a_5.a().equals("solid")) {
                                        dataseries.axisLine.dash = 1;
                                    }
                                }
                            } else {
                                dataseries.defaultLine = true;
                            }
                            if (axis.h != null) {
                                dataseries.hasMajorGrid = true;
                                if (dataseries.majorGrid == null) {
                                    dataseries.majorGrid = new LineFormat();
                                }
                                dataseries.majorGrid.visible = false;
                                if (axis.h.a != null && axis.h.a.f != null) {
                                    StrokeStyle descriptor = new LineStyleConverter().convert(axis.h.a.f, false);
                                    dataseries.majorGrid.visible = descriptor.visible;
                                    if (axis.h.a.f.m != null) {
                                        dataseries.majorGrid.width = axis.h.a.f.m;
                                        dataseries.lineWidth = axis.h.a.f.m;
                                    }
                                    if (axis.h.a.f.i != null && axis.h.a.f.i.d != null) {
                                        dataseries.majorGrid.color = axis.h.a.f.i.d.b.a();
                                    }
                                    if (axis.h.a.f.i != null && axis.h.a.f.i.b != null) {
                                        dataseries.majorGrid.color = DrawingColors.ColorResolver.resolveColorIndex(axis.h.a.f.i.b, styles, resources, null, false, null);
                                    }
                                    if (axis.h.a.f.g != null && axis.h.a.f.g.a_5.a().equals("solid")) {
                                        dataseries.majorGrid.dash = 1;
                                    }
                                }
                            }
                            if (axis.j != null) {
                                dataseries.hasMinorGrid = true;
                                if (dataseries.minorGrid == null) {
                                    dataseries.minorGrid = new LineFormat();
                                }
                                dataseries.minorGrid.visible = false;
                                if (axis.j.a != null && axis.j.a.f != null) {
                                    StrokeStyle descriptor = new LineStyleConverter().convert(axis.j.a.f, false);
                                    dataseries.minorGrid.visible = descriptor.visible;
                                    if (axis.j.a.f.m != null) {
                                        dataseries.minorGrid.width = axis.j.a.f.m;
                                        dataseries.lineWidth = axis.j.a.f.m;
                                    }
                                    if (axis.j.a.f.i != null && axis.j.a.f.i.d != null) {
                                        dataseries.minorGrid.color = axis.j.a.f.i.d.b.a();
                                    }
                                    if (axis.j.a.f.i != null && axis.j.a.f.i.b != null) {
                                        dataseries.minorGrid.color = DrawingColors.ColorResolver.resolveColorIndex(axis.j.a.f.i.b, styles, resources, null, false, null);
                                    }
                                    if (axis.j.a.f.g != null && axis.j.a.f.g.a_5.a().equals("solid")) {
                                        dataseries.minorGrid.dash = 1;
                                    }
                                }
                            }
                            if (axis.r != null && axis.r.a != null && axis.r.a.j != null) {
                                angleA = axis.r.a.j.intValue();
                            }
                            if (axis.r != null && axis.r.c != null && axis.r.c.size() > 0) {
                                dc item = axis.r.c.get(0);
                                dataseries.setFont(buildFont(item.c.j, null));
                                dataseries.labelAngle = normalizeAngle(angleA);
                            }
                            if (axis.e != null) {
                                axis.e.a_5.a();
                            }
                            if (axis.f != null) {
                                axis.f.a_5.a();
                            }
                            if (axis.g != null) {
                                dataseries.crossValue = axis.g.a;
                            }
                            if (axis.o != null) {
                                dataseries.labelOffset = axis.o.a;
                            }
                            if (axis.p != null) {
                                dataseries.labelSkip = axis.p.a;
                            }
                            dataseries.axisType = 0;
                        } else if (axisList.get(idx) instanceof bD) {
                            bD yAxe = (bD) axisList.get(idx);
                            dataseries = new AxisSettings(chartModel.axes[1]);
                            dataseries.drawMode = 1;
                            dataseries.autoFlags = 255;
                            if (yAxe.l != null) {
                                if (yAxe.l.d != null) {
                                    yAxe.l.d.a_5.a();
                                }
                                if (yAxe.l.b != null) {
                                    dataseries.maximum = yAxe.l.b.a;
                                    dataseries.autoFlags &= 0xFD;
                                }
                                if (yAxe.l.c != null) {
                                    dataseries.minimum = yAxe.l.c.a;
                                    dataseries.autoFlags &= 0xFE;
                                }
                                if (yAxe.l.a != null) {
                                    dataseries.logScale = true;
                                    dataseries.logBase = yAxe.l.a.a;
                                }
                            }
                            if (yAxe.b != null) {
                                String encoding2 = yAxe.b.a_5.a();
                                if (encoding2.equalsIgnoreCase("b")) {
                                    dataseries.position = 0;
                                } else if (encoding2.equalsIgnoreCase("l")) {
                                    dataseries.position = 1;
                                }
                            }
                            dataseries.majorTickMark = tickMarkType(yAxe.g);
                            if (yAxe.h != null) {
                                dataseries.majorUnit = yAxe.h.a;
                                dataseries.autoFlags &= 0xFB;
                            }
                            if (yAxe.j != null) {
                                dataseries.minorUnit = yAxe.j.a;
                                dataseries.autoFlags &= 0xF7;
                            }
                            if (yAxe.f != null) {
                                dataseries.hasMajorGrid = true;
                                if (dataseries.majorGrid == null) {
                                    dataseries.majorGrid = new LineFormat();
                                }
                                dataseries.majorGrid.visible = false;
                                if (yAxe.f.a != null) {
                                    if (yAxe.f.a.f != null) {
                                        StrokeStyle descriptor = new LineStyleConverter().convert(yAxe.f.a.f, false);
                                        dataseries.majorGrid.visible = descriptor.visible;
                                        if (yAxe.f.a.f.m != null) {
                                            dataseries.majorGrid.width = yAxe.f.a.f.m;
                                            dataseries.lineWidth = yAxe.f.a.f.m;
                                        }
                                    }
                                    if (yAxe.f.a.f.i != null && yAxe.f.a.f.i.d != null) {
                                        dataseries.majorGrid.color = yAxe.f.a.f.i.d.b.a();
                                    }
                                    if (yAxe.f.a.f.i != null && yAxe.f.a.f.i.b != null) {
                                        dataseries.majorGrid.color = DrawingColors.ColorResolver.resolveColorIndex(yAxe.f.a.f.i.b, styles, resources, null, false, null);
                                    }
                                    if (yAxe.f.a.f.g != null && yAxe.f.a.f.g.a_5.a().equals("solid")) {
                                        dataseries.majorGrid.dash = 1;
                                    }
                                }
                            }
                            if (yAxe.i != null) {
                                dataseries.hasMinorGrid = true;
                                if (dataseries.minorGrid == null) {
                                    dataseries.minorGrid = new LineFormat();
                                }
                                dataseries.minorGrid.visible = false;
                                if (yAxe.i.a != null) {
                                    if (yAxe.i.a.f != null) {
                                        StrokeStyle descriptor = new LineStyleConverter().convert(yAxe.i.a.f, false);
                                        dataseries.minorGrid.visible = descriptor.visible;
                                        if (yAxe.i.a.f.m != null) {
                                            dataseries.minorGrid.width = yAxe.i.a.f.m;
                                            dataseries.lineWidth = yAxe.i.a.f.m;
                                        }
                                    }
                                    if (yAxe.i.a.f.i != null && yAxe.i.a.f.i.d != null) {
                                        dataseries.minorGrid.color = yAxe.i.a.f.i.d.b.a();
                                    }
                                    if (yAxe.i.a.f.g != null && yAxe.i.a.f.g.a_5.a().equals("solid")) {
                                        dataseries.minorGrid.dash = 1;
                                    }
                                }
                            }
                            if (yAxe.p != null && yAxe.p.a != null && yAxe.p.a.j != null) {
                                angleB = yAxe.p.a.j.intValue();
                            }
                            if (yAxe.p != null && yAxe.p.c != null && yAxe.p.c.size() > 0) {
                                dc item2 = yAxe.p.c.get(0);
                                dataseries.setFont(buildFont(item2.c.j, null));
                                dataseries.labelAngle = normalizeAngle(angleB);
                            }
                            if (yAxe.o != null) {
                                parseAxisTitle(yAxe.o, 3);
                            }
                            if (yAxe.k != null && yAxe.k.a != null) {
                                dataseries.numberFormat = yAxe.k.a;
                            }
                            if (yAxe.m != null) {
                                if (dataseries.axisLine == null) {
                                    dataseries.axisLine = new LineFormat();
                                }
                                dataseries.axisLine.visible = false;
                                if (yAxe.m.f != null && yAxe.m.f.m != null) {
                                    dataseries.axisLine.width = yAxe.m.f.m;
                                    dataseries.axisLine.visible = false;
                                }
                                if (yAxe.m.f.i != null && yAxe.m.f.i.d != null) {
                                    dataseries.axisLine.color = yAxe.m.f.i.d.b.a();
                                }
                                if (yAxe.m.f.g != null && yAxe.m.f.g.a_5.a().equals("solid")) {
                                    dataseries.axisLine.dash = 1;
                                }
                            } else {
                                dataseries.defaultLine = true;
                            }
                            if (yAxe.d != null && yAxe.d.a_5.a().equals("between")) {
                                dataseries.betweenCategories = true;
                                if (chartModel.axes[0] != null) {
                                    chartModel.axes[0].betweenCategories = true;
                                }
                            }
                            dataseries.axisType = 1;
                        } else if (axisList.get(idx) instanceof app.docx.parse.elements.E) {
                            AxisSettings dateAxis = buildLabelAxis((app.docx.parse.elements.E) axisList.get(idx));
                            if (dateAxis.position == 0) {
                                chartModel.axes[0] = new AxisSettings(dateAxis);
                                continue;
                            }
                            chartModel.axes[1] = new AxisSettings(dateAxis);
                            continue;
                        }
                        chartModel.axes[idx] = new AxisSettings(dataseries);
                    }
                }
                if (layout.d.c != null) {
                    cm shapeProps5 = layout.d.c;
                    if (shapeProps5.k != null) {
                        cp props4 = shapeProps5.k;
                        if (props4.d != null) {
                            chartModel.plotAreaFormat.fill = new FillFormat();
                            chartModel.plotAreaFormat.fill.baseBackColor = chartModel.plotAreaFormat.fill.backColor = props4.d.b.a();
                            chartModel.plotAreaFormat.fill.baseColor = chartModel.plotAreaFormat.fill.color = props4.d.b.a();
                            chartModel.plotAreaFormat.fill.fillType = 1;
                        }
                    }
                    if (shapeProps5.a_5 != null) {
                        chartModel.plotAreaFormat.fill = new FillFormat();
                        chartModel.plotAreaFormat.pictureOptions = new PictureOptions();
                        chartModel.plotAreaFormat.pictureOptions.enabled = true;
                        chartModel.plotAreaFormat.fill.picture = shapeProps5.a_5;
                    }
                    if (shapeProps5.d != null) {
                        chartModel.plotAreaFormat.fill = new FillFormat();
                        chartModel.plotAreaFormat.fill.gradient = shapeProps5.d;
                    }
                    if (shapeProps5.f != null) {
                        chartModel.plotAreaFormat.line = new LineFormat();
                        StrokeStyle fontBuilder = new LineStyleConverter().convert(shapeProps5.f, false);
                        chartModel.plotAreaFormat.visible = fontBuilder.visible;
                        chartModel.plotAreaFormat.line.visible = fontBuilder.visible;
                        chartModel.plotAreaFormat.line.width = fontBuilder.width;
                        chartModel.plotAreaFormat.line.dash = fontBuilder.dash;
                        if (shapeProps5.f.i != null && shapeProps5.f.i.d != null) {
                            chartModel.plotAreaFormat.line.color = shapeProps5.f.i.d.b.a();
                        }
                        if (shapeProps5.f.e != null) {
                            chartModel.plotAreaFormat.line.visible = false;
                            LineFormat lineStyle = chartModel.plotAreaFormat.line;
                            chartModel.plotAreaFormat.line.color = 0xFFFFFF;
                            lineStyle.backColor = 0xFFFFFF;
                        }
                    }
                }
            }
            if (layout.e != null) {
                parseAxisTitle(layout.e, 1);
            }
            if (layout.c != null) {
                parseLegend(layout.c);
            }
        }
    }

    private void addPointSeries(List<m> entries) {
        if (entries != null) {
            for (int idx = 0; idx < entries.size(); idx++) {
                if (entries.get(idx) instanceof m) {
                    m locator = entries.get(idx);
                    SeriesData val2 = buildSeries(null, locator.e, locator.a, locator.f, locator.d, locator.c, locator.b, null, false);
                    chartModel.series.add(val2);
                }
            }
        }
    }

    private void addPieSeries(List<aK> entries) {
        if (entries != null) {
            for (int idx = 0; idx < entries.size(); idx++) {
                if (entries.get(idx) instanceof aK) {
                    aK pieEntry = entries.get(idx);
                    SeriesData pieSeries = buildSeries(pieEntry.d, pieEntry.f, pieEntry.a, pieEntry.g, pieEntry.e, pieEntry.c, pieEntry.b, null, false);
                    if (pieEntry.c != null) {
                        for (int nIdx = 0; nIdx < pieEntry.c.size(); nIdx++) {
                            if (pieEntry.c.get(nIdx) instanceof C) {
                                C marker = pieEntry.c.get(nIdx);
                                if (marker.a != null && pieSeries != null) {
                                    PointStyle sliceStyle = new PointStyle(pieSeries.pointStyle);
                                    sliceStyle.explosion = (int) marker.a.a;
                                    chartModel.maxExplosion = Math.max(sliceStyle.explosion, chartModel.maxExplosion);
                                    sliceStyle.index = nIdx;
                                    if (pieSeries.pointStyles == null) {
                                        pieSeries.pointStyles = new Vector<>();
                                    }
                                    pieSeries.pointStyles.add(sliceStyle);
                                }
                            }
                        }
                    }
                    chartModel.series.add(pieSeries);
                }
            }
            chartModel.options = new PieInfo();
            if (chartModel.maxExplosion > 0) {
                chartModel.options.exploded = true;
            }
        }
    }

    private void addCategorySeries(List<a.a.a.b.a.a.c> entries) {
        if (entries != null) {
            for (int idx = 0; idx < entries.size(); idx++) {
                if (entries.get(idx) instanceof a.a.a.b.a.a.c) {
                    a.a.a.b.a.a.c familyEntry = entries.get(idx);
                    SeriesData tableSeries = buildSeries(null, familyEntry.e, familyEntry.a, familyEntry.f, familyEntry.d, familyEntry.c, familyEntry.b, null, false);
                    chartModel.series.add(tableSeries);
                }
            }
        }
    }

    private void addLineSeries(List<ai> groupItems, boolean fixedScale) {
        if (groupItems != null) {
            for (int idx = 0; idx < groupItems.size(); idx++) {
                if (groupItems.get(idx) instanceof ai) {
                    ai bodyHandler2 = groupItems.get(idx);
                    SeriesData lineSeries = buildSeries(null, bodyHandler2.f, bodyHandler2.a, bodyHandler2.g, bodyHandler2.e, bodyHandler2.c, bodyHandler2.b, bodyHandler2.d, fixedScale);
                    chartModel.series.add(lineSeries);
                }
            }
        }
    }

    private SeriesData buildSeries(bA explosionValue, bd seriesText, a.a.a.b.a.a.d categoryData, as valueData, cm shapeProps, List<C> dataPoints, app.docx.parse.elements.B labelData, am marker, boolean fixedWidth) {
        SeriesData series = new SeriesData();
        if (explosionValue != null) {
            series.pointStyle.explosion = (int) explosionValue.a;
            chartModel.maxExplosion = Math.max((int) explosionValue.a, chartModel.maxExplosion);
        }
        if (marker != null) {
            if (marker.c != null) {
                if (marker.c.a_5.a().equals("none")) {
                    series.pointStyle.marker = null;
                } else {
                    series.pointStyle.marker = new MarkerStyle();
                }
                if (marker.c.a_5.a().equals("diamond")) {
                    series.pointStyle.marker.symbol = 2;
                }
                if (marker.c.a_5.a().equals("square")) {
                    series.pointStyle.marker.symbol = 1;
                }
                if (marker.c.a_5.a().equals("triangle")) {
                    series.pointStyle.marker.symbol = 3;
                }
                if (marker.c.a_5.a().equals("x")) {
                    series.pointStyle.marker.symbol = 10;
                }
                if (marker.c.a_5.a().equals("dash")) {
                    series.pointStyle.marker.symbol = 10;
                }
                if (marker.c.a_5.a().equals("plus")) {
                    series.pointStyle.marker.symbol = 13;
                }
                if (marker.c.a_5.a().equals("circle")) {
                    series.pointStyle.marker.symbol = 11;
                }
                if (marker.c.a_5.a().equals("star")) {
                    series.pointStyle.marker.symbol = 14;
                }
                if (marker.c.a_5.a().equals("dot")) {
                    series.pointStyle.marker.symbol = 12;
                }
            }
            if (marker.a != null) {
                series.pointStyle.marker.size = marker.a.a.intValue() * 20;
            }
            if (marker.b != null) {
                if (marker.b.g != null) {
                    series.pointStyle.marker.filled = false;
                }
                if (marker.b.k != null && marker.b.k.d != null) {
                    series.pointStyle.marker.fillColor = marker.b.k.d.b.a();
                    series.pointStyle.marker.fillBackColor = marker.b.k.d.b.a();
                }
                if (marker.b.f != null && marker.b.f.i != null && marker.b.f.i.d != null) {
                    series.pointStyle.marker.lineColor = marker.b.f.i.d.b.a();
                    series.pointStyle.marker.lineBackColor = marker.b.f.i.d.b.a();
                }
            }
        }
        if (fixedWidth) {
            series.pointStyle.drawMarkers = true;
        }
        if (shapeProps != null) {
            if (shapeProps.g != null) {
                series.pointStyle.noFill = true;
            }
            if (shapeProps.k != null) {
                series.pointStyle.fill = new FillFormat();
                series.pointStyle.fill.enabled = true;
                series.pointStyle.fill.fillType = 1;
                if (shapeProps.k.d != null) {
                    series.pointStyle.fill.color = series.pointStyle.fill.baseColor = shapeProps.k.d.b.a();
                }
                if (shapeProps.k.b != null) {
                    series.pointStyle.fill.color = series.pointStyle.fill.baseColor = DrawingColors.ColorResolver.resolveColorIndex(shapeProps.k.b, styles, resources, null, false, null);
                }
            }
            if (shapeProps.d != null) {
                series.pointStyle.fill = new FillFormat();
                series.pointStyle.fill.enabled = true;
                series.pointStyle.fill.fillType = 2;
                series.pointStyle.fill.gradient = shapeProps.d;
            }
            if (shapeProps.a_5 != null) {
                series.pointStyle.fill = new FillFormat();
            }
            if (shapeProps.f != null) {
                if (shapeProps.f.e != null) {
                    series.pointStyle.noLine = true;
                } else {
                    series.pointStyle.line = new LineFormat();
                    StrokeStyle extras = new LineStyleConverter().convert(shapeProps.f, false);
                    series.pointStyle.line.width = extras.width;
                    series.pointStyle.line.dash = extras.dash;
                    series.pointStyle.line.visible = extras.visible;
                    if (shapeProps.f.i != null && shapeProps.f.i.d != null) {
                        series.pointStyle.line.color = shapeProps.f.i.d.b.a();
                    }
                    if (shapeProps.f.e != null) {
                        series.pointStyle.line.dash = 0x05;
                        series.pointStyle.line.style = 0;
                    }
                }
            }
            if (shapeProps.c != null) {
                ae effectRef = shapeProps.c;
                if (effectRef.a != null && series.pointStyle.fill != null) {
                    series.pointStyle.fill.effect = effectRef.a;
                }
            }
        }
        if (dataPoints != null) {
            PointStyle stdStyle = series.pointStyle;
            Vector<PointStyle> labelStyles = buildLabelStyles(stdStyle, dataPoints);
            series.pointStyles = labelStyles;
        }
        if (seriesText != null) {
            if (seriesText.a != null && seriesText.a.b != null) {
                ArrayList<bl> items = (ArrayList) seriesText.a.b.a;
                if (items != null) {
                    series.name = items.get(0).a;
                }
            } else if (seriesText.b != null) {
                series.name = seriesText.b;
            }
        }
        if (categoryData != null) {
            List items = null;
            boolean isCachedValues = false;
            int offset = 0;
            if (categoryData.e != null) {
                if (categoryData.e.a != null) {
                    String[] strings = categoryData.e.a.split("!");
                    if (strings[0].equalsIgnoreCase("'graph data'")) {
                        if (zeroBased) {
                            SheetConverter.CellRange cellRange = chartSource.parseRange(strings[1]);
                            offset = cellRange.end.row - cellRange.start.row;
                        }
                    }
                }
            }
            if (categoryData.e != null && categoryData.e.b != null) {
                items = categoryData.e.b.a;
            } else if (categoryData.d != null) {
                items = categoryData.d.a;
            } else if (categoryData.c != null) {
                items = categoryData.c.a.b;
                if (categoryData.c.a != null) {
                    this.numberFormat = categoryData.c.a.a;
                }
            } else if (categoryData.b != null) {
                items = categoryData.b.b;
            } else if (categoryData.a != null && categoryData.a.a != null) {
                leftLabelCount = 0;
                rightLabelCount = 0;
                List<ak> seriesList = categoryData.a.a.a;
                for (int idx = 0; idx < seriesList.size(); idx++) {
                    ak collection4 = seriesList.get(idx);
                    series.categoryCount += collection4.a.size();
                }
                int idx = 0;
                isCachedValues = false;
                items = null;
                while (idx < seriesList.size()) {
                    items = seriesList.get(idx).a;
                    collectingLabels = true;
                    fillLabels(items, series, true, offset);
                    idx++;
                    isCachedValues = true;
                }
                collectingLabels = false;
                if (isCachedValues) {
                    fillLabels(items, series, isCachedValues, offset);
                }
            }
            if (items != null && !isCachedValues) {
                fillLabels(items, series, isCachedValues, offset);
            }
        }
        String label2;
        if (valueData != null) {
            if (valueData.b != null && valueData.b.a != null && valueData.b.a.a != null) {
                label2 = valueData.b.a.a;
                label2.endsWith("%");
            } else {
                label2 = null;
            }
            int count = -1;
            List<av> values;
            if (valueData.b != null && valueData.b.a != null) {
                values = valueData.b.a.b;
                if (valueData.b.a.c != null) {
                    count = (int) valueData.b.a.c.a;
                }
            } else if (valueData.a != null) {
                values = valueData.a.b;
            } else {
                values = null;
            }
            if (values != null) {
                series.valueCount = count == -1 ? values.size() : count;
                if (series.categoryCount == 0) {
                    series.categoryCount = series.valueCount;
                }
                for (int idx = 0; idx < values.size(); idx++) {
                    av obj = values.get(idx);
                    Log.logPrintf(2, "Chart Value: %s\n", obj.a);
                    String valueText = obj.a;
                    Double value = new Double(valueText);
                    if (chartModel.maxValue < value) {
                        chartModel.maxValue = value;
                    }
                    if (chartModel.minValue > value) {
                        chartModel.minValue = value;
                    }
                    int point = (int) obj.b;
                    if (series.values == null) {
                        if (chartModel.chartSpec.chartType == 2) {
                            series.values = new double[series.categoryCount];
                        } else {
                            series.values = new double[series.valueCount];
                        }
                    }
                    if (point >= 0 && point < series.values.length) {
                        series.values[point] = value;
                    } else {
                        Log.logPrintf(1, "!!! Skipping chart value out of range\n");
                    }
                }
            }
        } else {
            label2 = null;
        }
        if (labelData != null) {
            LabelItem style = new LabelItem();
            if (labelData.j != null) {
                style.frame = new FrameFormat();
                if (labelData.j.g != null) {
                    style.frame.fill.enabled = false;
                }
                if (labelData.j.f != null) {
                    StrokeStyle elemSpec = new LineStyleConverter().convert(labelData.j.f, false);
                    style.frame.line.width = elemSpec.width;
                    style.frame.visible = elemSpec.visible;
                    if (labelData.j.f.i != null && labelData.j.f.i.d != null) {
                        style.frame.line.color = labelData.j.f.i.d.b.a();
                    }
                }
            }
            if (labelData.k != null && labelData.k.c != null) {
                style.setFont(buildFont(labelData.k.c.get(0).c.j, null));
            }
            if (labelData.b != null) {
                if (labelData.b.a_5.a().equalsIgnoreCase("inBase")) {
                    style.position = "inBase";
                }
                if (labelData.b.a_5.a().equalsIgnoreCase("ctr")) {
                    style.position = "ctr";
                }
                if (labelData.b.a_5.a().equalsIgnoreCase("inEnd")) {
                    style.position = "inEnd";
                }
                if (labelData.b.a_5.a().equalsIgnoreCase("r")) {
                    style.position = "right";
                }
                if (labelData.b.a_5.a().equalsIgnoreCase("l")) {
                    style.position = "left";
                }
                if (labelData.b.a_5.a().equalsIgnoreCase("t")) {
                    style.position = "above";
                }
                if (labelData.b.a_5.a().equalsIgnoreCase("b")) {
                    style.position = "below";
                }
                if (labelData.b.a_5.a().equalsIgnoreCase("bestfit")) {
                    style.position = "bestFit";
                }
            }
            if (labelData.h != null) {
                style.showSeriesName = true;
            }
            if (labelData.e != null) {
                style.showLegendKey = true;
            }
            if (labelData.f != null) {
                style.showValue = true;
            }
            if (labelData.g != null) {
                style.showCategoryName = true;
            }
            if (labelData.i != null) {
                style.showPercent = true;
            }
            if (labelData.c != null && labelData.c.a != null) {
                style.numberFormat = labelData.c.a;
            }
            if (labelData.d != null) {
                style.separator = labelData.d;
                if (style.separator == null) {
                    style.separator = ",";
                }
            }
            LabelItem baseStyle = new LabelItem(style);
            if (labelData.a != null && labelData.a.size() > 0) {
                for (int idx = 0; idx < labelData.a.size(); idx++) {
                    a.a.a.b.a.a.z itemOptions = labelData.a.get(idx);
                    int itemIdx = (int) itemOptions.b.a;
                    LabelItem itemStyle = buildLabelOptions(itemOptions, baseStyle);
                    LabelItem itemCopy = new LabelItem(itemStyle);
                    if (series.dataLabels == null) {
                        series.dataLabels = new Vector<>();
                    }
                    if (itemIdx >= series.dataLabels.size()) {
                        while (series.dataLabels.size() < itemIdx) {
                            series.dataLabels.add(baseStyle);
                        }
                        series.dataLabels.add(itemCopy);
                    } else {
                        series.dataLabels.set(itemIdx, itemCopy);
                    }
                }
            } else if (baseStyle.showLegendKey || baseStyle.showPercent || baseStyle.showCategoryName || baseStyle.showSeriesName || baseStyle.showValue) {
                if (label2 != null) {
                    baseStyle.numberFormat = label2;
                }
                if (series.dataLabels == null) {
                    series.dataLabels = new Vector<>();
                }
                for (int idx = 0; idx < series.categoryCount; idx++) {
                    LabelItem cloneStyle = new LabelItem(baseStyle);
                    series.dataLabels.add(cloneStyle);
                }
            }
        }
        return series;
    }

    private LabelItem buildLabelOptions(a.a.a.b.a.a.z record2, LabelItem options2) {
        LabelItem labelStyle = new LabelItem(options2);
        if (record2.i != null) {
            labelStyle.frame = new FrameFormat();
            if (record2.i.g != null) {
                labelStyle.frame.fill.enabled = false;
            }
            if (record2.i.f != null) {
                StrokeStyle iSpec = new LineStyleConverter().convert(record2.i.f, false);
                labelStyle.frame.line.width = iSpec.width;
                labelStyle.frame.visible = iSpec.visible;
                if (record2.i.f.i != null && record2.i.f.i.d != null) {
                    labelStyle.frame.line.color = record2.i.f.i.d.b.a();
                }
            }
        }
        if (record2.k != null && record2.k.c != null) {
            labelStyle.setFont(buildFont(record2.k.c.get(0).c.j, null));
        }
        if (record2.a != null) {
            if (record2.a.a_5.a().equalsIgnoreCase("inBase")) {
                labelStyle.position = "inBase";
            }
            if (record2.a.a_5.a().equalsIgnoreCase("ctr")) {
                labelStyle.position = "ctr";
            }
            if (record2.a.a_5.a().equalsIgnoreCase("inEnd")) {
                labelStyle.position = "inEnd";
            }
            if (record2.a.a_5.a().equalsIgnoreCase("r")) {
                labelStyle.position = "right";
            }
            if (record2.a.a_5.a().equalsIgnoreCase("l")) {
                labelStyle.position = "left";
            }
            if (record2.a.a_5.a().equalsIgnoreCase("t")) {
                labelStyle.position = "above";
            }
            if (record2.a.a_5.a().equalsIgnoreCase("b")) {
                labelStyle.position = "below";
            }
            if (record2.a.a_5.a().equalsIgnoreCase("bestfit")) {
                labelStyle.position = "bestFit";
            }
        }
        if (record2.g != null) {
            labelStyle.showSeriesName = true;
        }
        if (record2.d != null) {
            labelStyle.showLegendKey = true;
        }
        if (record2.e != null) {
            labelStyle.showValue = true;
        }
        if (record2.f != null) {
            labelStyle.showCategoryName = true;
        }
        if (record2.h != null) {
            labelStyle.showPercent = true;
        }
        if (record2.c != null) {
            labelStyle.separator = record2.c;
            if (labelStyle.separator == null) {
                labelStyle.separator = ",";
            }
        }
        if (record2.j != null && record2.j.a != null && record2.j.a.c != null && record2.j.a.c.size() > 0) {
            for (int idx = 0; idx < record2.j.a.c.size(); idx++) {
                dc pp2 = record2.j.a.c.get(idx);
                labelStyle.frame = new FrameFormat();
                if (pp2.c != null) {
                    labelStyle.font = buildFont(pp2.c.j, labelStyle.font);
                }
                if (idx > 0 && labelStyle.text.length() > 0) {
                    labelStyle.text = labelStyle.text + "\n";
                }
                if (pp2.a != null && pp2.a.size() > 0) {
                    int jdx = 0;
                    cc previousRun = null;
                    while (jdx < pp2.a.size()) {
                        cc textRun;
                        String pb3;
                        if (pp2.a.get(jdx) instanceof cc) {
                            textRun = (cc) pp2.a.get(jdx);
                            pb3 = null;
                        } else if (pp2.a.get(jdx) instanceof cX) {
                            pb3 = String.valueOf(new char[] { '\u000b' });
                            textRun = null;
                        } else {
                            pb3 = null;
                            textRun = null;
                        }
                        if (pp2.a.size() > 1) {
                            if (textRun == null) {
                                labelStyle.text = labelStyle.text + pb3;
                            } else {
                                labelStyle.text = labelStyle.text + textRun.b;
                            }
                        } else if (textRun != null) {
                            labelStyle.text = labelStyle.text + textRun.b;
                        }
                        if (textRun != null) {
                            if (textRun.a != null) {
                                labelStyle.font = buildFont(textRun.a, labelStyle.font);
                            }
                        } else if (previousRun != null) {
                            labelStyle.font = buildFont(previousRun.a, labelStyle.font);
                        }
                        jdx++;
                        previousRun = textRun;
                    }
                } else if (pp2.a == null) {
                    labelStyle.text = labelStyle.text + "\n";
                }
            }
        }
        return labelStyle;
    }

    private Bounds computeBounds(al box, double textWidth, double textHeight, int titleKind, int layoutMode) {
        Bounds bounds = new Bounds();
        if (box.e != null && box.e.a_5.a().equals("edge")) {
            bounds.left = chartModel.left + (int) (chartModel.width * box.d.a);
        } else {
            bounds.left = (int) (chartModel.width * box.d.a);
        }
        if (box.c != null && box.c.a_5.a().equals("edge")) {
            bounds.right = chartModel.left + (int) (chartModel.width * box.b.a);
        } else if (box.b != null) {
            bounds.right = bounds.left + (int) (chartModel.width * box.b.a);
        } else if (box.b == null) {
            switch (titleKind) {
                case 1: {
                    if (layoutMode == 1) {
                        bounds.right = bounds.left + (int) (chartModel.width * 0.5D);
                    } else {
                        bounds.right = bounds.left + (int) textWidth;
                    }
                    if (bounds.right > chartModel.width) {
                        bounds.right = chartModel.right;
                    }
                    break;
                }
                case 3: {
                    bounds.right = (int) (bounds.left + textHeight);
                    break;
                }
                default: {
                    bounds.right = (int) (bounds.left + textWidth);
                    break;
                }
            }
        }
        if (box.g != null && box.g.a_5.a().equals("edge")) {
            bounds.top = chartModel.top + (int) (chartModel.height * box.f.a);
        } else {
            bounds.top = (int) (chartModel.height * box.f.a);
        }
        if (box.c != null && box.c.a_5.a().equals("edge")) {
            bounds.bottom = chartModel.top + (int) (chartModel.height * box.a.a);
        } else if (box.a != null) {
            bounds.bottom = bounds.top + (int) (chartModel.height * box.a.a);
        } else if (box.a == null) {
            switch (titleKind) {
                case 1:
                case 2: {
                    bounds.bottom = (int) (bounds.top + textHeight);
                    break;
                }
                case 3: {
                    bounds.bottom = (int) (bounds.top + textWidth);
                    if (bounds.bottom > chartModel.height) {
                        bounds.bottom = chartModel.height;
                    }
                    break;
                }
                default: {
                    bounds.bottom = (int) (bounds.top + textWidth / 2.0D + chartModel.height / 2);
                    if (bounds.bottom > chartModel.height) {
                        bounds.bottom = chartModel.height;
                    }
                    break;
                }
            }
        }
        return bounds;
    }

    private void parseLegend(ad styleHandler) {
        chartModel.legend = new LegendLayout();
        chartModel.legend.autoPosition = false;
        chartModel.legend.visible = true;
        if (styleHandler.a != null) {
            if (styleHandler.a.a != null) {
                Bounds bounds = computeBounds(styleHandler.a.a, 0.0D, 0.0D, 0, 0);
                chartModel.legend.bounds = new Bounds(bounds);
                if (chartModel.legend.bounds.right <= 0) {
                    chartModel.legend.autoWidth = true;
                    chartModel.legend.autoSize = true;
                }
                if (chartModel.legend.bounds.bottom <= 0) {
                    chartModel.legend.autoHeight = true;
                    chartModel.legend.autoSize = true;
                }
            } else {
                chartModel.legend.autoPosition = true;
                chartModel.legend.autoWidth = true;
                chartModel.legend.autoHeight = true;
                chartModel.legend.autoSize = true;
            }
        }
        if (styleHandler.d != null && styleHandler.d.c != null && styleHandler.d.c.size() > 0) {
            dc paragraphList = styleHandler.d.c.get(0);
            if (chartModel.legend.textStyle == null) {
                chartModel.legend.textStyle = new LabelItem();
            }
            chartModel.legend.textStyle.setFont(buildFont(paragraphList.c.j, null));
        }
        if (styleHandler.c != null) {
            chartModel.legend.frame = new FrameFormat();
            chartModel.legend.frame.visible = false;
            chartModel.legend.frame.line.visible = false;
            if (styleHandler.c.g != null) {
                chartModel.legend.frame.fill = new FillFormat();
                chartModel.legend.frame.fill.enabled = false;
            }
            if (styleHandler.c.k != null) {
                cp props6 = styleHandler.c.k;
                if (props6.d != null) {
                    chartModel.legend.frame.fill = new FillFormat();
                    chartModel.legend.frame.fill.baseColor = chartModel.legend.frame.fill.color = props6.d.b.a();
                    FillFormat fillStyle = chartModel.legend.frame.fill;
                    chartModel.legend.frame.fill.backColor = 0xFFFFFF;
                    fillStyle.baseBackColor = 0xFFFFFF;
                }
            }
            if (styleHandler.c.d != null) {
                chartModel.legend.frame.fill = new FillFormat();
                chartModel.legend.frame.fill.enabled = true;
                chartModel.legend.frame.fill.gradient = styleHandler.c.d;
            }
            if (styleHandler.c.f != null) {
                bj lineProps5 = styleHandler.c.f;
                StrokeStyle descriptor = new LineStyleConverter().convert(styleHandler.c.f, false);
                chartModel.legend.frame.visible = descriptor.visible;
                chartModel.legend.frame.line = new LineFormat();
                chartModel.legend.frame.line.visible = descriptor.visible;
                if (lineProps5.i != null && lineProps5.i.d != null) {
                    chartModel.legend.frame.line.color = lineProps5.i.d.b.a();
                }
                if (lineProps5.i != null && lineProps5.i.b != null) {
                    chartModel.legend.frame.line.color = DrawingColors.ColorResolver.resolveColorIndex(lineProps5.i.b, styles, resources, null, false, null);
                }
                if (lineProps5.g != null && lineProps5.g.a_5 != null) {
                    dS alignmentKind = lineProps5.g.a_5;
                    if (alignmentKind.equals(dS.DASH)
                            || alignmentKind.equals(dS.SYS_DASH)
                            || alignmentKind.equals(dS.LG_DASH)) {
                        chartModel.legend.frame.line.dash = 1;
                    } else if (alignmentKind.equals(dS.DOT)
                            || alignmentKind.equals(dS.SYS_DOT)) {
                        chartModel.legend.frame.line.dash = 2;
                    } else if (alignmentKind.equals(dS.DASH_DOT)
                            || alignmentKind.equals(dS.SYS_DASH_DOT)
                            || alignmentKind.equals(dS.LG_DASH_DOT)) {
                        chartModel.legend.frame.line.dash = 3;
                    } else if (alignmentKind.equals(dS.SYS_DASH_DOT_DOT)
                            || alignmentKind.equals(dS.LG_DASH_DOT_DOT)) {
                        chartModel.legend.frame.line.dash = 4;
                    } else {
                        chartModel.legend.frame.line.dash = 0;
                    }
                }
                if (lineProps5.m != null) {
                    chartModel.legend.frame.line.width = lineProps5.m;
                }
            }
        }
        if (styleHandler.b != null) {
            if (styleHandler.b.a_5 == bU.R) {
                chartModel.legend.position = 3;
                // a right legend that starts inside the plot area overlaps it
                if (chartModel.legend.bounds != null && chartModel.plotAreaFormat != null && chartModel.plotAreaFormat.bounds != null
                        && chartModel.legend.bounds.left < chartModel.plotAreaFormat.bounds.right) {
                    chartModel.legend.position = 5;
                }
            } else if (styleHandler.b.a_5 == bU.L) {
                chartModel.legend.position = 4;
            } else if (styleHandler.b.a_5 == bU.T) {
                chartModel.legend.position = 2;
            } else if (styleHandler.b.a_5 == bU.B) {
                chartModel.legend.position = 0;
            } else {
                chartModel.legend.position = 3;
            }
        }
    }

    private FontInfo buildFont(cU runProps, FontInfo font) {
        if (font == null) {
            font = chartModel.getTextDefaults().createFont();
        }
        if (runProps != null) {
            if (runProps.g != null && runProps.g.a != null) {
                font.setTypeface(runProps.g.a);
            }
            if (runProps.v != null) {
                font.size = (int) (2.0F * (runProps.v.floatValue() / 100.0F));
            }
            if (runProps.m != null && runProps.m) {
                font.bold = runProps.m;
            } else if (runProps.m != null && !runProps.m) {
                font.bold = runProps.m;
            }
            if (runProps.p != null && runProps.p) {
                font.italic = runProps.p;
            } else if (runProps.p != null && !runProps.p) {
                font.italic = runProps.p;
            }
            if (runProps.y != null) {
                String underline = runProps.y.a();
                if (underline != null) {
                    font.underline = UnderlineStyles.fromName(underline);
                }
            }
            if (runProps.u != null) {
                String strike = runProps.u.a();
                if (strike.equals("sngStrike")) {
                    font.strike = true;
                } else if (strike.equals("dblStrike")) {
                    font.doubleStrike = true;
                } else if (strike.equals("noStrike")) {
                    font.strike = false;
                }
            }
            if (runProps.o != null) {
                String caps = runProps.o.a();
                if (caps.equals("all")) {
                    font.allCaps = true;
                } else if (caps.equals("none")) {
                    font.allCaps = false;
                } else if (caps.equals("small")) {
                    font.smallCaps = true;
                }
            }
            if (runProps.s != null) {
                runProps.s.booleanValue();
            }
            if (runProps.n != null) {
                // baseline shift in thousandths of a percent: negative is subscript, positive superscript
                int parseInt = Integer.parseInt(runProps.n);
                if (parseInt < 0) {
                    float shift = -parseInt / 1000;
                    font.baselineMode = 2;
                    font.subscriptOffset = shift / 100.0F;
                } else if (parseInt > 0) {
                    float shift = parseInt / 1000;
                    font.baselineMode = 1;
                    font.superscriptOffset = shift / 100.0F;
                }
            }
            if (runProps.j != null) {
                if (runProps.j.d != null) {
                    int color = runProps.j.d.b.a();
                    if (color != -1) {
                        font.color = color;
                    }
                }
                if (runProps.j.b != null) {
                    int color = DrawingColors.ColorResolver.resolveColorIndex(runProps.j.b, styles, resources, null, false, null);
                    if (color != -1) {
                        font.color = color;
                    }
                }
            }
        }
        return font;
    }

    private Vector<PointStyle> buildLabelStyles(PointStyle stdStyle, List<C> ff) {
        Vector<PointStyle> labelStyles = new Vector<>();
        if (ff != null) {
            for (int idx = 0; idx < ff.size(); idx++) {
                if (ff.get(idx) instanceof C) {
                    C format = ff.get(idx);
                    PointStyle itemStyle = new PointStyle(stdStyle);
                    int index = format.b != null ? (int) format.b.a : 0;
                    if (format.a != null) {
                        itemStyle.explosion = (int) format.a.a;
                        chartModel.maxExplosion = Math.max(itemStyle.explosion, chartModel.maxExplosion);
                    }
                    if (format.c != null) {
                        if (format.c.g != null) {
                            itemStyle.noFill = true;
                        }
                        if (format.c.k != null) {
                            itemStyle.fill = new FillFormat();
                            itemStyle.fill.enabled = true;
                            itemStyle.fill.fillType = 1;
                            if (format.c.k.d != null) {
                                itemStyle.fill.color = itemStyle.fill.baseColor = format.c.k.d.b.a();
                            }
                            if (format.c.k.b != null) {
                                itemStyle.fill.color = itemStyle.fill.baseColor = DrawingColors.ColorResolver.resolveColorIndex(format.c.k.b, styles, resources, null, false, null);
                            }
                        }
                        if (format.c.d != null) {
                            itemStyle.fill = new FillFormat();
                            itemStyle.fill.enabled = true;
                            itemStyle.fill.fillType = 2;
                            itemStyle.fill.gradient = format.c.d;
                        }
                        if (format.c.a_5 != null) {
                            itemStyle.fill = new FillFormat();
                        }
                        if (format.c.f != null) {
                            if (format.c.f.e != null) {
                                itemStyle.noLine = true;
                            } else {
                                itemStyle.line = new LineFormat();
                                StrokeStyle extras = new LineStyleConverter().convert(format.c.f, false);
                                itemStyle.line.width = extras.width;
                                itemStyle.line.dash = extras.dash;
                                itemStyle.line.visible = extras.visible;
                                if (format.c.f.i != null && format.c.f.i.d != null) {
                                    itemStyle.line.color = format.c.f.i.d.b.a();
                                }
                                if (format.c.f.e != null) {
                                    itemStyle.line.dash = 0x05;
                                    itemStyle.line.style = 0;
                                }
                            }
                        }
                        if (format.c.c != null) {
                            ae effectRef = format.c.c;
                            if (effectRef.a != null && itemStyle.fill != null) {
                                itemStyle.fill.effect = effectRef.a;
                            }
                        }
                    }
                    while (index > labelStyles.size()) {
                        if (chartModel.currentSeries != null) {
                            labelStyles.add(chartModel.currentSeries.pointStyle);
                            continue;
                        }
                        labelStyles.add(null);
                    }
                    labelStyles.add(itemStyle);
                }
            }
        }
        return labelStyles;
    }

    private void parseAxisTitle(bv titleHandler, int titleID) {
        LabelItem options = null;
        if (chartModel.titles == null) {
            chartModel.titles = new Vector<>();
        }
        if (titleHandler.c != null && titleHandler.c.a != null) {
            cM textBody = titleHandler.c.a;
            StringBuffer buffer = new StringBuffer();
            if (textBody.c != null && textBody.c.size() > 0) {
                for (int idx = 0; idx < textBody.c.size(); idx++) {
                    options = new LabelItem();
                    options.frame = new FrameFormat();
                    if (chartModel.plotAreaFormat != null) {
                        options.layoutMode = 1;
                    }
                    dc pp = textBody.c.get(idx);
                    if (titleID != 1 && titleID != 2) {
                        if (titleID == 3) {
                            options.font = buildFont(pp.c.j, options.font);
                            if (titleHandler.c != null && titleHandler.c.a != null && titleHandler.c.a.a != null && titleHandler.c.a.a.j != null) {
                                options.angle = normalizeAngle(titleHandler.c.a.a.j.intValue());
                            } else if (chartModel.axes[1] != null && chartModel.axes[1].labelAngle != 0) {
                                options.angle = chartModel.axes[1].labelAngle;
                            } else {
                                options.angle = 270;
                            }
                        } else {
                            options.font = buildFont(pp.c.j, options.font);
                            options.angle = 90;
                        }
                    } else {
                        options.layoutMode = 0;
                        options.font = buildFont(pp.c.j, options.font);
                    }
                    if (pp.a != null && pp.a.size() > 0) {
                        cc previousRun = null;
                        int jdx = 0;
                        while (jdx < pp.a.size()) {
                            cc textRun;
                            String pb;
                            if (pp.a.get(jdx) instanceof cc) {
                                textRun = (cc) pp.a.get(jdx);
                                pb = null;
                            } else if (pp.a.get(jdx) instanceof cX) {
                                pb = String.valueOf(new char[] { '\u000B' });
                                textRun = null;
                            } else {
                                pb = null;
                                textRun = null;
                            }
                            if (pp.a.size() > 1) {
                                if (textRun == null) {
                                    options.text = pb;
                                } else {
                                    buffer.append(textRun.b);
                                    options.text = buffer.toString();
                                }
                            } else if (textRun != null) {
                                options.text = textRun.b;
                            }
                            if (textRun != null) {
                                if (textRun.a != null) {
                                    options.font = buildFont(textRun.a, options.font);
                                }
                            } else if (previousRun != null) {
                                options.font = buildFont(previousRun.a, options.font);
                            }
                            jdx++;
                            previousRun = textRun;
                        }
                    } else if (pp.a == null) {
                        options.text = "\n";
                        buffer.append("\n");
                    }
                    if (options.text != null && options.text.contains("\n") || textBody.c.size() > 1) {
                        options.layoutMode = 1;
                    }
                    chartModel.titles.add(options);
                    double wd = chartModel.textMeasurer.measureWidth(options.font, options.text);
                    double hd = chartModel.textMeasurer.measureHeight(options.font);
                    parseTitleText(titleHandler.a, wd, hd, options, titleID, idx);
                }
            }
        } else if (titleHandler.c == null && titleHandler.d != null && titleHandler.d.c != null && titleHandler.d.c.size() > 0) {
            options = new LabelItem();
            options.frame = new FrameFormat();
            dc pp4 = titleHandler.d.c.get(0);
            double wd;
            double hd;
            if (pp4.a != null && pp4.a.size() > 0) {
                String s = ((cc) pp4.a.get(0)).b;
                if (s != null) {
                    options.text = s;
                    options.font = buildFont(pp4.c.j, options.font);
                    wd = chartModel.textMeasurer.measureWidth(options.font, options.text);
                    hd = chartModel.textMeasurer.measureHeight(options.font);
                } else {
                    hd = 0.0D;
                    wd = 0.0D;
                }
            } else if (chartModel.series.size() > 0) {
                options.text = chartModel.series.get(0).name;
                options.font = buildFont(pp4.c.j, options.font);
                wd = chartModel.textMeasurer.measureWidth(options.font, options.text);
                hd = chartModel.textMeasurer.measureHeight(options.font);
            } else {
                wd = 0.0D;
                hd = 0.0D;
            }
            if (chartModel.titles == null) {
                chartModel.titles = new Vector<>();
            }
            chartModel.titles.add(options);
            parseTitleText(titleHandler.a, wd, hd, options, titleID, 0);
        } else if (titleHandler.c == null && titleHandler.d == null && titleHandler.a != null) {
            options = new LabelItem();
            options.frame = new FrameFormat();
            options.text = "Axis Title";
            options.font = buildFont(null, options.font);
            double wd = chartModel.textMeasurer.measureWidth(options.font, options.text);
            double hd = chartModel.textMeasurer.measureHeight(options.font);
            if (chartModel.titles == null) {
                chartModel.titles = new Vector<>();
            }
            chartModel.titles.add(options);
            parseTitleText(titleHandler.a, wd, hd, options, titleID, 0);
        }
        if (titleHandler.b != null) {
            if (options != null && titleHandler.b.g != null) {
                options.frame.fill.enabled = false;
            }
            if (options != null && titleHandler.b.k != null && titleHandler.b.k.d != null) {
                options.frame.fill.backColor = titleHandler.b.k.d.b.a();
                options.frame.fill.color = titleHandler.b.k.d.b.a();
                options.frame.fill.fillType = 1;
            }
            if (titleHandler.b.f != null) {
                if (options != null && titleHandler.b.f.m != null) {
                    options.frame.line.width = titleHandler.b.f.m;
                }
                if (options != null && titleHandler.b.f.e != null) {
                    options.frame.visible = true;
                }
            }
        }
    }

    // large values are angles in 60000ths of a degree
    private static int normalizeAngle(int value) {
        return value < -90 || value > 360 ? value / 60000 : value;
    }

    private AxisSettings buildLabelAxis(app.docx.parse.elements.E item) {
        AxisSettings axis = new AxisSettings();
        if (item.b != null && item.b.a_5.a() != null) {
            String format2 = item.b.a_5.a();
            if (format2.equalsIgnoreCase("b")) {
                axis = new AxisSettings(chartModel.axes[0]);
            } else if (format2.equalsIgnoreCase("l")) {
                axis = new AxisSettings(chartModel.axes[1]);
            }
        }
        axis.drawMode = 1;
        axis.autoFlags = 0xFF;
        axis.dateAxis = true;
        if (item.o != null) {
            if (item.o.d != null) {
                item.o.d.a_5.a();
            }
            if (item.o.b != null) {
                axis.maximum = item.o.b.a;
                axis.autoFlags &= 0xFD;
            }
            if (item.o.c != null) {
                axis.minimum = item.o.c.a;
                axis.autoFlags &= 0xFE;
            }
        }
        if (item.r != null) {
            parseAxisTitle(item.r, 4);
        }
        if (item.j != null) {
            axis.majorUnit = item.j.a;
            axis.autoFlags &= 0xFB;
        }
        if (item.m != null) {
            axis.minorUnit = item.m.a;
            axis.autoFlags &= 0xF7;
        }
        if (item.i != null) {
            axis.baseTimeUnit = baseTimeUnit(item.i.a_5);
        }
        if (item.l != null) {
            axis.majorTimeUnit = baseTimeUnit(item.l.a_5);
        }
        if (item.c != null) {
            axis.minorTimeUnit = baseTimeUnit(item.c.a_5);
            axis.autoUnit = false;
        }
        if (item.n != null && item.n.a != null) {
            this.numberFormat = item.n.a;
            axis.numberFormat = this.numberFormat;
        }
        axis.majorTickMark = tickMarkType(item.h);
        if (item.q != null) {
            item.q.a_5.a();
        }
        if (item.p != null) {
            cm shapeProps = item.p;
            if (shapeProps.f != null) {
                if (axis.majorGrid == null) {
                    axis.majorGrid = new LineFormat();
                }
                if (shapeProps.f.m != null) {
                    axis.majorGrid.visible = false;
                    axis.majorGrid.width = shapeProps.f.m;
                    axis.lineWidth = shapeProps.f.m;
                }
                if (shapeProps.f.i != null && shapeProps.f.i.d != null) {
                    axis.majorGrid.color = shapeProps.f.i.d.b.a();
                }
                if (shapeProps.f.i != null && shapeProps.f.i.b != null) {
                    axis.majorGrid.color = DrawingColors.ColorResolver.resolveColorIndex(shapeProps.f.i.b, styles, resources, null, false, null);
                }
                if (shapeProps.f.g != null && shapeProps.f.g.a_5.a().equals("solid")) {
                    axis.majorGrid.dash = 1;
                }
            }
        }
        if (item.g != null) {
            axis.hasMajorGrid = true;
            if (axis.majorGrid == null) {
                axis.majorGrid = new LineFormat();
            }
            axis.majorGrid.visible = false;
            if (item.g.a != null) {
                if (item.g.a.f != null && item.g.a.f.m != null) {
                    axis.majorGrid.width = item.g.a.f.m;
                    axis.majorGrid.visible = false;
                    axis.lineWidth = item.g.a.f.m;
                }
                if (item.g.a.f.i != null && item.g.a.f.i.d != null) {
                    axis.majorGrid.color = item.g.a.f.i.d.b.a();
                }
                if (item.g.a.f.i != null && item.g.a.f.i.b != null) {
                    axis.majorGrid.color = DrawingColors.ColorResolver.resolveColorIndex(item.g.a.f.i.b, styles, resources, null, false, null);
                }
                if (item.g.a.f.g != null && item.g.a.f.g.a_5.a().equals("solid")) {
                    axis.majorGrid.dash = 1;
                }
            }
        }
        if (item.k != null) {
            axis.hasMinorGrid = true;
            if (axis.minorGrid == null) {
                axis.minorGrid = new LineFormat();
            }
            if (item.k.a != null) {
                if (item.k.a.f != null) {
                    StrokeStyle descriptor = new LineStyleConverter().convert(item.k.a.f, false);
                    axis.minorGrid.visible = descriptor.visible;
                    if (item.k.a.f.m != null) {
                        axis.minorGrid.width = item.k.a.f.m;
                        axis.lineWidth = item.k.a.f.m;
                    }
                }
                if (item.k.a.f.i != null && item.k.a.f.i.d != null) {
                    axis.minorGrid.color = item.k.a.f.i.d.b.a();
                }
                if (item.k.a.f.g != null && item.k.a.f.g.a_5.a().equals("solid")) {
                    axis.minorGrid.dash = 1;
                }
            }
        }
        if (item.s != null && item.s.a != null && item.s.a.j != null) {
            this.angleA = item.s.a.j.intValue();
        }
        if (item.s != null && item.s.c != null && item.s.c.size() > 0) {
            dc item2 = item.s.c.get(0);
            axis.setFont(buildFont(item2.c.j, null));
            axis.labelAngle = normalizeAngle(this.angleA);
        }
        if (item.e != null) {
            item.e.a_5.a();
        }
        if (item.f != null) {
            item.f.a.intValue();
        }
        if (item.b != null && item.b.a_5.a() != null) {
            String format2 = item.b.a_5.a();
            if (format2.equalsIgnoreCase("b")) {
                axis.position = 0;
            } else if (format2.equalsIgnoreCase("l")) {
                axis.position = 1;
            }
        }
        return axis;
    }

    private void fillLabels(List items, SeriesData series, boolean multiLevel, int offset) {
        if (items != null) {
            int labelEnd = 0;
            for (int idx = 0; idx < items.size(); idx++) {
                Object objData = items.get(idx);
                int ix = 0;
                if (objData != null && objData instanceof bl) {
                    ix = (int) ((bl) objData).b;
                }
                if (objData != null && objData instanceof av) {
                    ix = (int) ((av) objData).b;
                }
                labelEnd = Math.max(labelEnd, ix);
            }
            series.categoryCount = Math.max(series.categoryCount, labelEnd + 1);
            series.categoryCount = Math.max(series.categoryCount, offset);
            int size = offset > items.size() && zeroBased ? offset + 1 : items.size();
            int position = 0;
            int itemIdx = -1;
            for (int idx = 0; idx < size; idx++) {
                itemIdx++;
                Object objData = null;
                String txt12 = null;
                double value2 = -1.0D;
                if (itemIdx < items.size()) {
                    objData = items.get(itemIdx);
                }
                if (objData != null && objData instanceof bl) {
                    txt12 = ((bl) objData).a;
                    if (multiLevel && collectingLabels) {
                        long stripID = ((bl) objData).b;
                        if (stripID == 0L) {
                            if (leftLabelCount >= leftLabels.length) {
                                leftLabels = Arrays.copyOf(leftLabels, leftLabels.length * 2);
                            }
                            leftLabels[leftLabelCount] = txt12;
                            leftLabelCount++;
                        } else if (stripID == 1L) {
                            if (rightLabelCount >= rightLabels.length) {
                                rightLabels = Arrays.copyOf(rightLabels, rightLabels.length * 2);
                            }
                            rightLabels[rightLabelCount] = txt12;
                            rightLabelCount++;
                        }
                    }
                } else if (objData != null && objData instanceof av) {
                    txt12 = ((av) objData).a;
                    value2 = Double.parseDouble(txt12);
                    if (idx == 0) {
                        AxisSettings firstAxis = chartModel.axes[0];
                        chartModel.axes[0].maximum = value2;
                        firstAxis.minimum = value2;
                    }
                    if (chartModel.axes[0].maximum < value2) {
                        chartModel.axes[0].maximum = value2;
                    }
                    if (chartModel.axes[0].minimum > value2) {
                        chartModel.axes[0].minimum = value2;
                    }
                    if (chartModel.axes[0].categoryValues == null) {
                        chartModel.axes[0].categoryValues = new double[series.categoryCount];
                    }
                    if (idx < chartModel.axes[0].categoryValues.length) {
                        chartModel.axes[0].categoryValues[idx] = value2;
                    }
                }
                Log.logPrintf(2, "Chart Category: %s\n", txt12);
                if (!collectingLabels) {
                    if (series.labels == null) {
                        series.labels = new String[series.categoryCount];
                        position = 0;
                    }
                    if (position < series.labels.length && !multiLevel) {
                        if (value2 != -1.0D && this.numberFormat != null) {
                            series.labels[position] = chartModel.textMeasurer.formatNumber(value2, -1, this.numberFormat);
                            position++;
                        } else if (txt12 != null) {
                            int iCat;
                            if (objData instanceof bl) {
                                iCat = (int) ((bl) objData).b;
                            } else if (objData instanceof av) {
                                iCat = (int) ((av) objData).b;
                            } else {
                                iCat = 0;
                            }
                            if (position != iCat) {
                                for (; position < iCat; position++) {
                                    series.labels[position] = "";
                                }
                            }
                            series.labels[position] = txt12;
                            position++;
                        } else {
                            series.labels[position] = "";
                            position++;
                        }
                    } else if (idx < series.labels.length && multiLevel) {
                        int bIndex = 0;
                        for (int aIndex = leftLabels.length - 1; aIndex >= 0 && bIndex < series.labels.length; aIndex--) {
                            if (leftLabels[aIndex] != null) {
                                series.labels[bIndex] = leftLabels[aIndex];
                                bIndex++;
                            }
                        }
                        for (int cIndex = rightLabels.length - 1; cIndex >= 0 && bIndex < series.labels.length; cIndex--) {
                            if (rightLabels[cIndex] != null) {
                                series.labels[bIndex] = rightLabels[cIndex];
                                bIndex++;
                            }
                        }
                    } else {
                        Log.logPrintf(1, "!!! Skipping chart label out of range\n");
                    }
                }
            }
        }
    }

    // "out" keeps the default of 2, unknown values map to 0
    private static int tickMarkType(bt tickMark) {
        int result = 2;
        if (tickMark != null) {
            if (tickMark.a_5.a().equals("cross")) {
                result = 3;
            } else if (tickMark.a_5.a().equals("in")) {
                result = 1;
            } else if (!tickMark.a_5.a().equals("out")) {
                result = 0;
            }
        }
        return result;
    }

    private static int baseTimeUnit(ch t2) {
        int result = 0;
        if (t2 != null) {
            if (!t2.name().equals("DAYS")) {
                if (t2.name().equals("MONTHS")) {
                    result = 1;
                } else if (t2.name().equals("YEARS")) {
                    result = 2;
                }
            }
        }
        return result;
    }

    private void parseTitleText(Y layoutHolder, double textWidth, double textHeight, LabelItem p1, int axisIdx, int level) {
        if (layoutHolder != null) {
            if (layoutHolder.a != null) {
                Bounds ll = computeBounds(layoutHolder.a, textWidth, textHeight, axisIdx, p1.layoutMode);
                if (level == 0) {
                    p1.frame.bounds = ll;
                    runningOffset = p1.frame.bounds.bottom;
                } else if (level > 0) {
                    p1.frame.bounds = ll;
                    p1.frame.bounds.top = runningOffset;
                    p1.frame.bounds.bottom = (int) (p1.frame.bounds.top + textHeight);
                    runningOffset = p1.frame.bounds.bottom;
                }
            }
            if (layoutHolder.a == null) {
                p1.frame.autoPosition = true;
                p1.frame.autoSize = true;
            }
        }
    }
}
