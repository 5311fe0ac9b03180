package com.syvinex.zmps.conversion.chart3;

import app.docx.drawingml.AlignmentKind;
import app.docx.drawingml.ColorScheme;
import app.docx.drawingml.LineProperties;
import app.docx.drawingml.ParagraphList;
import app.docx.drawingml.ShapeContent;
import app.docx.drawingml.RunProps;
import app.docx.drawingml.RunPropsRef;
import app.docx.drawingml.ShapeProperties;
import app.docx.drawingml.FillProperties;
import app.docx.drawingml.SingleChildElement;
import app.docx.drawingml.StyleReference;
import app.docx.drawingml.TextListStyle;
import app.docx.parse.elements.AnchorHandler;
import app.docx.parse.elements.AxesElement;
import app.docx.parse.elements.BarChart;
import app.docx.parse.elements.BorderParser;
import app.docx.parse.elements.BoxObject;
import app.docx.parse.elements.CellListElement;
import app.docx.parse.elements.CellParser;
import app.docx.parse.elements.ChartElement;
import app.docx.parse.elements.ChildElement;
import app.docx.parse.elements.ChildRefElement;
import app.docx.parse.elements.ContainerHandler;
import app.docx.parse.elements.DataLabels;
import app.docx.parse.elements.Document2;
import app.docx.parse.elements.EnumKindB;
import app.docx.parse.elements.EnumValue;
import app.docx.parse.elements.Header2;
import app.docx.parse.elements.ItemBodyHandler;
import app.docx.parse.elements.Layout;
import app.docx.parse.elements.ListHandler;
import app.docx.parse.elements.NumericPoint;
import app.docx.parse.elements.OfPieChart;
import app.docx.parse.elements.PlotElement;
import app.docx.parse.elements.PropsPart;
import app.docx.parse.elements.Record;
import app.docx.parse.elements.RelationIdHandler;
import app.docx.parse.elements.RowListElement;
import app.docx.parse.elements.SectionHandler;
import app.docx.parse.elements.SectionParser;
import app.docx.parse.elements.StringData;
import app.docx.parse.elements.StringPoint;
import app.docx.parse.elements.StringValueParser;
import app.docx.parse.elements.StyleHandler;
import app.docx.parse.elements.TableElement;
import app.docx.parse.elements.TableHandler;
import app.docx.parse.elements.ValueAxisElement;
import app.docx.parse.elements.ValueElementB;
import com.syvinex.zmps.conversion.chart.ChartOptions;
import com.syvinex.zmps.conversion.chart.ChartSettings;
import com.syvinex.zmps.conversion.chart.GridSettings;
import com.syvinex.zmps.conversion.chart.LabelStyle;
import com.syvinex.zmps.conversion.chart.SeriesLayout;
import com.syvinex.zmps.conversion.chart.SeriesSettings;
import com.syvinex.zmps.conversion.chart.TextSettings;
import com.syvinex.zmps.conversion.chart.TickMark;
import com.syvinex.zmps.conversion.chart.ValueSettings;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.chart.Bounds;
import com.syvinex.zmps.conversion.chart.ChartConverter;
import com.syvinex.zmps.conversion.chart.PieInfo;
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
import com.syvinex.zmps.conversion.slide.UnderlineCodes;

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
    private StyleReference   styles;
    private ColorScheme      resources;
    ChartConverter           chartModel;

    public ChartDrawingParser(SheetConverter sheetModel, PlaybackBuffer docParser, StyleReference styleHandler, ColorScheme themeHandler) {
        chartSource = sheetModel;
        if (styleHandler != null) {
            styles = styleHandler;
        }
        if (themeHandler != null) {
            resources = themeHandler;
        }
        if (sheetModel != null) {
            chartModel = new ChartConverter(sheetModel, sheetModel.writer, null);
            this.sheetModel = sheetModel.writer;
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
                chartModel.rotated = true;
                if (chartModel.series == null) {
                    chartModel.series = new Vector<>();
                }
                Header2 header2 = (Header2) thisFrame.handler;
                boolean before = header2.roundedCorners != null ? header2.roundedCorners.value.booleanValue() : false;
                ShapeProperties props = header2.shapeProperties;
                if (props != null) {
                    if (props.solidFill != null) {
                        chartModel.primaryFrame.fillStyle.colorScheme = 1;
                        if (props.solidFill.colorList != null) {
                            chartModel.primaryFrame.fillStyle.rotation = chartModel.primaryFrame.fillStyle.topMargin = props.solidFill.colorList.value.toRgb();
                            chartModel.primaryFrame.fillStyle.alignment = chartModel.primaryFrame.fillStyle.leftMargin = props.solidFill.colorList.value.toRgb();
                        }
                        if (props.solidFill.schemeColor != null) {
                            chartModel.primaryFrame.fillStyle.rotation = chartModel.primaryFrame.fillStyle.topMargin = com.syvinex.zmps.conversion.chart3.ChartConverter.ColorResolver.resolveColorIndex(props.solidFill.schemeColor, styles, resources, null, false, null);
                            chartModel.primaryFrame.fillStyle.alignment = chartModel.primaryFrame.fillStyle.leftMargin = chartModel.primaryFrame.fillStyle.rotation;
                        }
                    }
                    if (props.blipFill != null) {
                        chartModel.primaryFrame.fillStyle = new LabelStyle();
                        chartModel.primaryFrame.valueSettings = new ValueSettings();
                        chartModel.primaryFrame.fillStyle.bounds = props.blipFill;
                    }
                    if (props.gradientFill != null) {
                        chartModel.primaryFrame.fillStyle = new LabelStyle();
                        chartModel.primaryFrame.fillStyle.numberFormat = props.gradientFill;
                    }
                    if (props.noFill != null) {
                        chartModel.primaryFrame.fillStyle.noFill = true;
                    }
                    if (props.line != null) {
                        chartModel.primaryFrame.fontStyle = new TickMark();
                        StrokeStyle descriptor = new LineStyleConverter().convert(props.line, false);
                        chartModel.primaryFrame.fontStyle.index = descriptor.lineWidth;
                        chartModel.primaryFrame.fontStyle.visible = descriptor.hidden;
                        chartModel.primaryFrame.showLabel = descriptor.hidden;
                    } else {
                        chartModel.primaryFrame.fontStyle = new TickMark();
                        chartModel.primaryFrame.fontStyle.visible = false;
                        chartModel.primaryFrame.showLabel = !false;
                    }
                    if (before) {
                        chartModel.primaryFrame.fillStyle.rotated = true;
                    }
                } else {
                    chartModel.primaryFrame.showLabel = !false;
                    chartModel.primaryFrame.fontStyle.visible = false;
                }
                parseLayout(header2.chart);
                RelationIdHandler relationIdHandler3 = header2.userShapes;
                if (relationIdHandler3 != null) {
                    String strID = relationIdHandler3.relationId;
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

    private void parseLayout(Layout layout) {
        if (layout != null) {
            if (chartModel.secondaryFrame == null) {
                chartModel.secondaryFrame = new SeriesSettings();
            }
            chartModel.secondaryFrame.showLabel = !false;
            chartModel.secondaryFrame.fontStyle.visible = false;
            if (layout.backWall != null && layout.backWall.shapeProperties != null) {
                if (layout.backWall.shapeProperties.solidFill != null) {
                    FillProperties props3 = layout.backWall.shapeProperties.solidFill;
                    if (props3.colorList != null) {
                        chartModel.secondaryFrame.fillStyle = new LabelStyle();
                        chartModel.secondaryFrame.fillStyle.leftMargin = chartModel.secondaryFrame.fillStyle.alignment = props3.colorList.value.toRgb();
                        LabelStyle fillStyle = chartModel.secondaryFrame.fillStyle;
                        chartModel.secondaryFrame.fillStyle.rotation = 0xFFFFFF;
                        fillStyle.topMargin = 0xFFFFFF;
                    }
                }
                if (layout.backWall.shapeProperties.blipFill != null) {
                    chartModel.secondaryFrame.fillStyle = new LabelStyle();
                    chartModel.secondaryFrame.valueSettings = new ValueSettings();
                    chartModel.secondaryFrame.valueSettings.hasPicture = true;
                    chartModel.secondaryFrame.fillStyle.bounds = layout.backWall.shapeProperties.blipFill;
                }
                if (layout.backWall.shapeProperties.gradientFill != null) {
                    chartModel.secondaryFrame.fillStyle = new LabelStyle();
                    chartModel.secondaryFrame.fillStyle.numberFormat = layout.backWall.shapeProperties.gradientFill;
                }
            }
            if (layout.dispBlanksAs != null && layout.dispBlanksAs.valueTypeG.name().equalsIgnoreCase("zero")) {
                zeroBased = true;
            }
            if (layout.plotArea != null) {
                // The plot area's c:layout is optional (LibreOffice writes none): without a manual
                // layout in it the plot area is placed automatically.
                {
                    if (chartModel.axes == null) {
                        chartModel.axisCount = 2;
                        chartModel.axes = new ChartSettings[chartModel.axisCount];
                        for (int idx = 0; idx < chartModel.axisCount; idx++) {
                            chartModel.axes[idx] = new ChartSettings();
                        }
                    }
                    if (layout.plotArea.layout != null && layout.plotArea.layout.child != null) {
                        Bounds plotBounds = computeBounds(layout.plotArea.layout.child, 0.0D, 0.0D, 0, 0);
                        chartModel.secondaryFrame.numberFormat = new Bounds(plotBounds);
                        chartModel.axes[0].axisRange.top = chartModel.top;
                        chartModel.axes[0].axisRange.bottom = chartModel.top;
                        chartModel.axes[0].axisRange.left = plotBounds.left;
                        chartModel.axes[0].axisRange.right = plotBounds.right;
                        chartModel.axes[1].axisRange.left = chartModel.left;
                        chartModel.axes[1].axisRange.right = chartModel.left;
                        chartModel.axes[1].axisRange.top = plotBounds.top;
                        chartModel.axes[1].axisRange.bottom = plotBounds.bottom;
                    } else {
                        chartModel.secondaryFrame.showPercent = true;
                        chartModel.secondaryFrame.showValue = true;
                    }
                }
                List cf = (ArrayList) layout.plotArea.children;
                if (cf != null) {
                    for (int ffIdx = 0; ffIdx < cf.size(); ffIdx++) {
                        ElementBase container1 = (ElementBase) cf.get(ffIdx);
                        switch (container1.elementId.getValue()) {
                            case 1807: {
                                chartModel.chartSpec.setChartType(8);
                                break;
                            }
                            case 1702: {
                                RowListElement rowList = (RowListElement) container1;
                                chartModel.chartSpec.setChartType(4);
                                addPieSeries(rowList.entries);
                                break;
                            }
                            case 1703: {
                                CellListElement cellList = (CellListElement) container1;
                                chartModel.chartSpec.setChartType(4);
                                addPieSeries(cellList.entries);
                                break;
                            }
                            case 1925: {
                                SectionHandler sectionHandler2 = (SectionHandler) container1;
                                chartModel.chartSpec.setChartType(5);
                                boolean hidden = false;
                                if (sectionHandler2.title != null) {
                                    if (chartModel.labelOptions == null) {
                                        chartModel.labelOptions = new TextSettings();
                                    }
                                    if ("none".equals(sectionHandler2.title.style)) {
                                        hidden = true;
                                    } else if ("lineMarker".equals(sectionHandler2.title.style)) {
                                        hidden = true;
                                    } else if ("smoothMarker".equals(sectionHandler2.title.style)) {
                                        chartModel.labelOptions.strike = true;
                                        hidden = true;
                                    } else if ("smooth".equals(sectionHandler2.title.style)) {
                                        chartModel.labelOptions.strike = true;
                                    }
                                }
                                List<AnchorHandler> entryList = sectionHandler2.items;
                                if (entryList != null) {
                                    for (int idx = 0; idx < entryList.size(); idx++) {
                                        if (entryList.get(idx) instanceof AnchorHandler) {
                                            AnchorHandler seriesEntry = entryList.get(idx);
                                            SeriesData series1 = buildSeries(null, seriesEntry.text, seriesEntry.xValues, seriesEntry.yValues, seriesEntry.shapeProperties, seriesEntry.dataPoints, seriesEntry.dataLabels, seriesEntry.marker, hidden);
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
                                OfPieChart barTypeElement = (OfPieChart) container1;
                                if (barTypeElement.type.getText().equals("bar")) {
                                    chartModel.chartSpec.setChartType(16);
                                } else {
                                    chartModel.chartSpec.setChartType(17);
                                }
                                break;
                            }
                            case 1386: {
                                ListHandler listHandler = (ListHandler) container1;
                                chartModel.chartSpec.setChartType(3);
                                if (listHandler.grouping != null) {
                                    if (listHandler.grouping.enumValue == EnumValue.PERCENT_STACKED) {
                                        chartModel.chartSpec.percentStacked = true;
                                        chartModel.chartSpec.stacked = true;
                                    } else if (listHandler.grouping.enumValue == EnumValue.STACKED) {
                                        chartModel.chartSpec.stacked = true;
                                    }
                                }
                                addLineSeries(listHandler.items, false);
                                break;
                            }
                            case 1387: {
                                ContainerHandler containerHandler = (ContainerHandler) container1;
                                chartModel.chartSpec.setChartType(3);
                                if (containerHandler.grouping != null) {
                                    if (containerHandler.grouping.enumValue == EnumValue.PERCENT_STACKED) {
                                        chartModel.chartSpec.percentStacked = true;
                                        chartModel.chartSpec.stacked = true;
                                    } else if (containerHandler.grouping.enumValue == EnumValue.STACKED) {
                                        chartModel.chartSpec.stacked = true;
                                    }
                                }
                                addLineSeries(containerHandler.items, containerHandler.marker.value.booleanValue());
                                break;
                            }
                            case 421: {
                                TableHandler tableHandler = (TableHandler) container1;
                                chartModel.chartSpec.setChartType(6);
                                if (tableHandler.grouping != null) {
                                    if (tableHandler.grouping.enumValue == EnumValue.PERCENT_STACKED) {
                                        chartModel.chartSpec.percentStacked = true;
                                        chartModel.chartSpec.stacked = true;
                                    } else if (tableHandler.grouping.enumValue == EnumValue.STACKED) {
                                        chartModel.chartSpec.stacked = true;
                                    }
                                }
                                addCategorySeries(tableHandler.blocks);
                                break;
                            }
                            case 422: {
                                TableHandler chartGroup = (TableHandler) container1;
                                chartModel.chartSpec.setChartType(6);
                                if (chartGroup.grouping != null) {
                                    if (chartGroup.grouping.enumValue == EnumValue.PERCENT_STACKED) {
                                        chartModel.chartSpec.percentStacked = true;
                                        chartModel.chartSpec.stacked = true;
                                    } else if (chartGroup.grouping.enumValue == EnumValue.STACKED) {
                                        chartModel.chartSpec.stacked = true;
                                    }
                                }
                                addCategorySeries(chartGroup.blocks);
                                break;
                            }
                            case 469: {
                                BarChart plot = (BarChart) container1;
                                if (plot.direction != null) {
                                    if ("bar".equals(plot.direction.getText())) {
                                        chartModel.chartSpec.setChartType(2);
                                    } else if ("col".equals(plot.direction.getText())) {
                                        chartModel.chartSpec.setChartType(1);
                                    }
                                }
                                if (plot.grouping != null) {
                                    if (plot.grouping.enumValue == EnumValue.PERCENT_STACKED) {
                                        chartModel.chartSpec.percentStacked = true;
                                        chartModel.chartSpec.stacked = true;
                                        chartModel.stackIndex = unsetMarker;
                                    } else if (plot.grouping.enumValue == EnumValue.STACKED) {
                                        chartModel.chartSpec.stacked = true;
                                        chartModel.stackIndex = unsetMarker;
                                    }
                                }
                                if (plot.gapWidth != null) {
                                    chartModel.labelStyle = plot.gapWidth.intValue;
                                } else {
                                    chartModel.labelStyle = 150;
                                }
                                addPointSeries(plot.series);
                                break;
                            }
                            case 470: {
                                BarChart seriesArea = (BarChart) container1;
                                if (seriesArea.direction != null) {
                                    if ("bar".equals(seriesArea.direction.getText())) {
                                        chartModel.chartSpec.setChartType(2);
                                    } else if ("col".equals(seriesArea.direction.getText())) {
                                        chartModel.chartSpec.setChartType(1);
                                    }
                                }
                                if (seriesArea.grouping != null) {
                                    if (seriesArea.grouping.enumValue == EnumValue.PERCENT_STACKED) {
                                        chartModel.chartSpec.percentStacked = true;
                                        chartModel.chartSpec.stacked = true;
                                        chartModel.stackIndex = unsetMarker;
                                    } else if (seriesArea.grouping.enumValue == EnumValue.STACKED) {
                                        chartModel.chartSpec.stacked = true;
                                        chartModel.stackIndex = unsetMarker;
                                    }
                                }
                                if (seriesArea.gapWidth != null) {
                                    chartModel.labelStyle = seriesArea.gapWidth.intValue;
                                } else {
                                    chartModel.labelStyle = 150;
                                }
                                if (seriesArea.overlap != null) {
                                    chartModel.stackIndex = seriesArea.overlap.intValue.intValue() * -1;
                                }
                                addPointSeries(seriesArea.series);
                                break;
                            }
                            default: {
                                Log.logPrintf(1, "Chart type not found\n");
                                break;
                            }
                        }
                    }
                }
                ArrayList<ElementBase> axisList = (ArrayList) layout.plotArea.extras;
                if (axisList != null) {
                    if (chartModel.axes == null) {
                        chartModel.axes = new ChartSettings[axisList.size()];
                    } else if (chartModel.axes.length < axisList.size()) {
                        ChartSettings[] grown = new ChartSettings[axisList.size()];
                        System.arraycopy(chartModel.axes, 0, grown, 0, chartModel.axes.length);
                        chartModel.axes = grown;
                    }
                    for (int idx = 0; idx < axisList.size(); idx++) {
                        ChartSettings axisSettings = null;
                        if (axisList.get(idx) instanceof Document2) {
                            Document2 axis = (Document2) axisList.get(idx);
                            axisSettings = new ChartSettings(chartModel.axes[0]);
                            if (axis.delete != null && axis.delete.value) {
                                axisSettings.deleted = axis.delete.value;
                            }
                            axisSettings.style = 0;
                            axisSettings.flags = 255;
                            if (axis.scaling != null) {
                                if (axis.scaling.orientation != null) {
                                    axis.scaling.orientation.getText();
                                }
                                if (axis.scaling.max != null) {
                                    axisSettings.axisMax = axis.scaling.max.doubleValue;
                                    axisSettings.flags = axisSettings.flags & 0xFD;
                                }
                                if (axis.scaling.min != null) {
                                    axisSettings.axisMin = axis.scaling.min.doubleValue;
                                    axisSettings.flags = axisSettings.flags & 0xFE;
                                }
                                if (axis.scaling.logBase != null) {
                                    axisSettings.logScale = true;
                                    axisSettings.logBase = axis.scaling.logBase.doubleValue;
                                }
                            }
                            if (axis.position != null) {
                                String encoding1 = axis.position.getText();
                                if (encoding1.equalsIgnoreCase("b")) {
                                    axisSettings.chartType = 0;
                                } else if (encoding1.equalsIgnoreCase("l")) {
                                    axisSettings.chartType = 1;
                                }
                            }
                            if (axis.title != null) {
                                parseAxisTitle(axis.title, 2);
                            }
                            if (axis.numberFormat != null && axis.numberFormat.formatCode != null) {
                                // A format linked to the source is the categories' own, read with them.
                                if (!axis.numberFormat.sourceLinked || numberFormat == null)
                                    numberFormat = axis.numberFormat.formatCode;
                                axisSettings.formatPattern = numberFormat;
                            }
                            axisSettings.precision = tickMarkType(axis.majorTickMark);
                            if (axis.tickLabelPosition != null) {
                                axis.tickLabelPosition.getText();
                            }
                            if (axis.shapeProperties != null) {
                                ShapeProperties props3 = axis.shapeProperties;
                                if (props3.line != null) {
                                    if (axisSettings.titleStyle == null) {
                                        axisSettings.titleStyle = new TickMark();
                                    }
                                    StrokeStyle descriptor = new LineStyleConverter().convert(props3.line, false);
                                    axisSettings.titleStyle.visible = descriptor.hidden;
                                    if (props3.line.widthValue != null) {
                                        axisSettings.titleStyle.index = props3.line.widthValue;
                                        axisSettings.lineWidth = props3.line.widthValue;
                                    }
                                    if (props3.line.solidFill != null && props3.line.solidFill.colorList != null) {
                                        axisSettings.titleStyle.start = props3.line.solidFill.colorList.value.toRgb();
                                    }
                                    if (props3.line.solidFill != null && props3.line.solidFill.schemeColor != null) {
                                        axisSettings.titleStyle.start = com.syvinex.zmps.conversion.chart3.ChartConverter.ColorResolver.resolveColorIndex(props3.line.solidFill.schemeColor, styles, resources, null, false, null);
                                    }
                                    if (props3.line.presetDash != null && props3.line.presetDash.alignment.value().equals("solid")) {
                                        axisSettings.titleStyle.end = 1;
                                    }
                                }
                            } else {
                                axisSettings.defaultLine = true;
                            }
                            if (axis.majorGridlines != null) {
                                axisSettings.titleVisible = true;
                                if (axisSettings.subtitleStyle == null) {
                                    axisSettings.subtitleStyle = new TickMark();
                                }
                                axisSettings.subtitleStyle.visible = false;
                                if (axis.majorGridlines.color != null && axis.majorGridlines.color.line != null) {
                                    StrokeStyle descriptor = new LineStyleConverter().convert(axis.majorGridlines.color.line, false);
                                    axisSettings.subtitleStyle.visible = descriptor.hidden;
                                    if (axis.majorGridlines.color.line.widthValue != null) {
                                        axisSettings.subtitleStyle.index = axis.majorGridlines.color.line.widthValue;
                                        axisSettings.lineWidth = axis.majorGridlines.color.line.widthValue;
                                    }
                                    if (axis.majorGridlines.color.line.solidFill != null && axis.majorGridlines.color.line.solidFill.colorList != null) {
                                        axisSettings.subtitleStyle.start = axis.majorGridlines.color.line.solidFill.colorList.value.toRgb();
                                    }
                                    if (axis.majorGridlines.color.line.solidFill != null && axis.majorGridlines.color.line.solidFill.schemeColor != null) {
                                        axisSettings.subtitleStyle.start = com.syvinex.zmps.conversion.chart3.ChartConverter.ColorResolver.resolveColorIndex(axis.majorGridlines.color.line.solidFill.schemeColor, styles, resources, null, false, null);
                                    }
                                    if (axis.majorGridlines.color.line.presetDash != null && axis.majorGridlines.color.line.presetDash.alignment.value().equals("solid")) {
                                        axisSettings.subtitleStyle.end = 1;
                                    }
                                }
                            }
                            if (axis.minorGridlines != null) {
                                axisSettings.subtitleVisible = true;
                                if (axisSettings.footerStyle == null) {
                                    axisSettings.footerStyle = new TickMark();
                                }
                                axisSettings.footerStyle.visible = false;
                                if (axis.minorGridlines.color != null && axis.minorGridlines.color.line != null) {
                                    StrokeStyle descriptor = new LineStyleConverter().convert(axis.minorGridlines.color.line, false);
                                    axisSettings.footerStyle.visible = descriptor.hidden;
                                    if (axis.minorGridlines.color.line.widthValue != null) {
                                        axisSettings.footerStyle.index = axis.minorGridlines.color.line.widthValue;
                                        axisSettings.lineWidth = axis.minorGridlines.color.line.widthValue;
                                    }
                                    if (axis.minorGridlines.color.line.solidFill != null && axis.minorGridlines.color.line.solidFill.colorList != null) {
                                        axisSettings.footerStyle.start = axis.minorGridlines.color.line.solidFill.colorList.value.toRgb();
                                    }
                                    if (axis.minorGridlines.color.line.solidFill != null && axis.minorGridlines.color.line.solidFill.schemeColor != null) {
                                        axisSettings.footerStyle.start = com.syvinex.zmps.conversion.chart3.ChartConverter.ColorResolver.resolveColorIndex(axis.minorGridlines.color.line.solidFill.schemeColor, styles, resources, null, false, null);
                                    }
                                    if (axis.minorGridlines.color.line.presetDash != null && axis.minorGridlines.color.line.presetDash.alignment.value().equals("solid")) {
                                        axisSettings.footerStyle.end = 1;
                                    }
                                }
                            }
                            if (axis.textProperties != null && axis.textProperties.bodyProperties != null && axis.textProperties.bodyProperties.rotation != null) {
                                angleA = axis.textProperties.bodyProperties.rotation.intValue();
                            }
                            if (axis.textProperties != null && axis.textProperties.paragraphs != null && axis.textProperties.paragraphs.size() > 0) {
                                ParagraphList item = axis.textProperties.paragraphs.get(0);
                                axisSettings.setFont(buildFont(item.paragraphProps.defaultRunProperties, null));
                                axisSettings.angle = normalizeAngle(angleA);
                            }
                            if (axis.crosses != null) {
                                axis.crosses.justify.name();
                            }
                            if (axis.labelAlignment != null) {
                                axis.labelAlignment.getText();
                            }
                            if (axis.labelOffset != null) {
                                axisSettings.startIndex = axis.labelOffset.count;
                            }
                            if (axis.tickLabelSkip != null) {
                                axisSettings.labelOffset = axis.tickLabelSkip.count;
                            }
                            if (axis.tickMarkSkip != null) {
                                axisSettings.endIndex = axis.tickMarkSkip.count;
                            }
                            axisSettings.axisType = 0;
                        } else if (axisList.get(idx) instanceof ValueAxisElement) {
                            ValueAxisElement yAxe = (ValueAxisElement) axisList.get(idx);
                            axisSettings = new ChartSettings(chartModel.axes[1]);
                            axisSettings.style = 1;
                            axisSettings.flags = 255;
                            if (yAxe.scaling != null) {
                                if (yAxe.scaling.orientation != null) {
                                    yAxe.scaling.orientation.getText();
                                }
                                if (yAxe.scaling.max != null) {
                                    axisSettings.axisMax = yAxe.scaling.max.doubleValue;
                                    axisSettings.flags &= 0xFD;
                                }
                                if (yAxe.scaling.min != null) {
                                    axisSettings.axisMin = yAxe.scaling.min.doubleValue;
                                    axisSettings.flags &= 0xFE;
                                }
                                if (yAxe.scaling.logBase != null) {
                                    axisSettings.logScale = true;
                                    axisSettings.logBase = yAxe.scaling.logBase.doubleValue;
                                }
                            }
                            if (yAxe.position != null) {
                                String encoding2 = yAxe.position.getText();
                                if (encoding2.equalsIgnoreCase("b")) {
                                    axisSettings.chartType = 0;
                                } else if (encoding2.equalsIgnoreCase("l")) {
                                    axisSettings.chartType = 1;
                                }
                            }
                            axisSettings.precision = tickMarkType(yAxe.majorTickMark);
                            if (yAxe.majorUnit != null) {
                                axisSettings.majorUnit = yAxe.majorUnit.doubleValue;
                                axisSettings.flags &= 0xFB;
                            }
                            if (yAxe.minorUnit != null) {
                                axisSettings.minorUnit = yAxe.minorUnit.doubleValue;
                                axisSettings.flags &= 0xF7;
                            }
                            if (yAxe.majorGridlines != null) {
                                axisSettings.titleVisible = true;
                                if (axisSettings.subtitleStyle == null) {
                                    axisSettings.subtitleStyle = new TickMark();
                                }
                                axisSettings.subtitleStyle.visible = false;
                                if (yAxe.majorGridlines.color != null) {
                                    if (yAxe.majorGridlines.color.line != null) {
                                        StrokeStyle descriptor = new LineStyleConverter().convert(yAxe.majorGridlines.color.line, false);
                                        axisSettings.subtitleStyle.visible = descriptor.hidden;
                                        if (yAxe.majorGridlines.color.line.widthValue != null) {
                                            axisSettings.subtitleStyle.index = yAxe.majorGridlines.color.line.widthValue;
                                            axisSettings.lineWidth = yAxe.majorGridlines.color.line.widthValue;
                                        }
                                    }
                                    if (yAxe.majorGridlines.color.line != null && yAxe.majorGridlines.color.line.solidFill != null && yAxe.majorGridlines.color.line.solidFill.colorList != null) {
                                        axisSettings.subtitleStyle.start = yAxe.majorGridlines.color.line.solidFill.colorList.value.toRgb();
                                    }
                                    if (yAxe.majorGridlines.color.line != null && yAxe.majorGridlines.color.line.solidFill != null && yAxe.majorGridlines.color.line.solidFill.schemeColor != null) {
                                        axisSettings.subtitleStyle.start = com.syvinex.zmps.conversion.chart3.ChartConverter.ColorResolver.resolveColorIndex(yAxe.majorGridlines.color.line.solidFill.schemeColor, styles, resources, null, false, null);
                                    }
                                    if (yAxe.majorGridlines.color.line != null && yAxe.majorGridlines.color.line.presetDash != null && yAxe.majorGridlines.color.line.presetDash.alignment.value().equals("solid")) {
                                        axisSettings.subtitleStyle.end = 1;
                                    }
                                }
                            }
                            if (yAxe.minorGridlines != null) {
                                axisSettings.subtitleVisible = true;
                                if (axisSettings.footerStyle == null) {
                                    axisSettings.footerStyle = new TickMark();
                                }
                                axisSettings.footerStyle.visible = false;
                                if (yAxe.minorGridlines.color != null) {
                                    if (yAxe.minorGridlines.color.line != null) {
                                        StrokeStyle descriptor = new LineStyleConverter().convert(yAxe.minorGridlines.color.line, false);
                                        axisSettings.footerStyle.visible = descriptor.hidden;
                                        if (yAxe.minorGridlines.color.line.widthValue != null) {
                                            axisSettings.footerStyle.index = yAxe.minorGridlines.color.line.widthValue;
                                            axisSettings.lineWidth = yAxe.minorGridlines.color.line.widthValue;
                                        }
                                    }
                                    if (yAxe.minorGridlines.color.line != null && yAxe.minorGridlines.color.line.solidFill != null && yAxe.minorGridlines.color.line.solidFill.colorList != null) {
                                        axisSettings.footerStyle.start = yAxe.minorGridlines.color.line.solidFill.colorList.value.toRgb();
                                    }
                                    if (yAxe.minorGridlines.color.line != null && yAxe.minorGridlines.color.line.presetDash != null && yAxe.minorGridlines.color.line.presetDash.alignment.value().equals("solid")) {
                                        axisSettings.footerStyle.end = 1;
                                    }
                                }
                            }
                            if (yAxe.textProperties != null && yAxe.textProperties.bodyProperties != null && yAxe.textProperties.bodyProperties.rotation != null) {
                                angleB = yAxe.textProperties.bodyProperties.rotation.intValue();
                            }
                            if (yAxe.textProperties != null && yAxe.textProperties.paragraphs != null && yAxe.textProperties.paragraphs.size() > 0) {
                                ParagraphList item2 = yAxe.textProperties.paragraphs.get(0);
                                axisSettings.setFont(buildFont(item2.paragraphProps.defaultRunProperties, null));
                                axisSettings.angle = normalizeAngle(angleB);
                            }
                            if (yAxe.title != null) {
                                parseAxisTitle(yAxe.title, 3);
                            }
                            if (yAxe.numberFormat != null && yAxe.numberFormat.formatCode != null) {
                                axisSettings.formatPattern = yAxe.numberFormat.formatCode;
                            }
                            if (yAxe.shapeProperties != null) {
                                if (axisSettings.titleStyle == null) {
                                    axisSettings.titleStyle = new TickMark();
                                }
                                // The axis line's a:noFill hides it, as the category axis' line converter reads it.
                                axisSettings.titleStyle.visible = yAxe.shapeProperties.line != null && yAxe.shapeProperties.line.noFill != null;
                                if (yAxe.shapeProperties.line != null && yAxe.shapeProperties.line.widthValue != null) {
                                    axisSettings.titleStyle.index = yAxe.shapeProperties.line.widthValue;
                                }
                                if (yAxe.shapeProperties.line != null && yAxe.shapeProperties.line.solidFill != null && yAxe.shapeProperties.line.solidFill.colorList != null) {
                                    axisSettings.titleStyle.start = yAxe.shapeProperties.line.solidFill.colorList.value.toRgb();
                                }
                                if (yAxe.shapeProperties.line != null && yAxe.shapeProperties.line.presetDash != null && yAxe.shapeProperties.line.presetDash.alignment.value().equals("solid")) {
                                    axisSettings.titleStyle.end = 1;
                                }
                            } else {
                                axisSettings.defaultLine = true;
                            }
                            // Without c:crossBetween the categories stand between the marks, as Excel takes it.
                            if (yAxe.crossBetween == null || yAxe.crossBetween.getText().equals("between")) {
                                axisSettings.reversed = true;
                                if (chartModel.axes[0] != null) {
                                    chartModel.axes[0].reversed = true;
                                }
                            }
                            axisSettings.axisType = 1;
                        } else if (axisList.get(idx) instanceof CellParser) {
                            ChartSettings dateAxis = buildLabelAxis((CellParser) axisList.get(idx));
                            if (dateAxis.chartType == 0) {
                                chartModel.axes[0] = new ChartSettings(dateAxis);
                                continue;
                            }
                            chartModel.axes[1] = new ChartSettings(dateAxis);
                            continue;
                        }
                        chartModel.axes[idx] = new ChartSettings(axisSettings);
                    }
                }
                if (layout.plotArea.shapeProperties != null) {
                    ShapeProperties shapeProps5 = layout.plotArea.shapeProperties;
                    if (shapeProps5.solidFill != null) {
                        FillProperties props4 = shapeProps5.solidFill;
                        if (props4.colorList != null) {
                            chartModel.secondaryFrame.fillStyle = new LabelStyle();
                            chartModel.secondaryFrame.fillStyle.topMargin = chartModel.secondaryFrame.fillStyle.rotation = props4.colorList.value.toRgb();
                            chartModel.secondaryFrame.fillStyle.leftMargin = chartModel.secondaryFrame.fillStyle.alignment = props4.colorList.value.toRgb();
                            chartModel.secondaryFrame.fillStyle.colorScheme = 1;
                        }
                    }
                    if (shapeProps5.blipFill != null) {
                        chartModel.secondaryFrame.fillStyle = new LabelStyle();
                        chartModel.secondaryFrame.valueSettings = new ValueSettings();
                        chartModel.secondaryFrame.valueSettings.hasPicture = true;
                        chartModel.secondaryFrame.fillStyle.bounds = shapeProps5.blipFill;
                    }
                    if (shapeProps5.gradientFill != null) {
                        chartModel.secondaryFrame.fillStyle = new LabelStyle();
                        chartModel.secondaryFrame.fillStyle.numberFormat = shapeProps5.gradientFill;
                    }
                    if (shapeProps5.line != null) {
                        chartModel.secondaryFrame.fontStyle = new TickMark();
                        StrokeStyle fontBuilder = new LineStyleConverter().convert(shapeProps5.line, false);
                        chartModel.secondaryFrame.showLabel = fontBuilder.hidden;
                        chartModel.secondaryFrame.fontStyle.visible = fontBuilder.hidden;
                        chartModel.secondaryFrame.fontStyle.index = fontBuilder.lineWidth;
                        chartModel.secondaryFrame.fontStyle.end = fontBuilder.dashStyle;
                        if (shapeProps5.line.solidFill != null && shapeProps5.line.solidFill.colorList != null) {
                            chartModel.secondaryFrame.fontStyle.start = shapeProps5.line.solidFill.colorList.value.toRgb();
                        }
                        if (shapeProps5.line.noFill != null) {
                            chartModel.secondaryFrame.fontStyle.visible = false;
                            TickMark lineStyle = chartModel.secondaryFrame.fontStyle;
                            chartModel.secondaryFrame.fontStyle.start = 0xFFFFFF;
                            lineStyle.kind = 0xFFFFFF;
                        }
                    }
                }
            }
            if (layout.title != null) {
                parseAxisTitle(layout.title, 1);
            }
            chartModel.titleDeleted = layout.autoTitleDeleted != null && Boolean.TRUE.equals(layout.autoTitleDeleted.value);
            if (layout.legend != null) {
                parseLegend(layout.legend);
            }
        }
    }

    private void addPointSeries(List<ChartElement> entries) {
        if (entries != null) {
            for (int idx = 0; idx < entries.size(); idx++) {
                if (entries.get(idx) instanceof ChartElement) {
                    ChartElement locator = entries.get(idx);
                    SeriesData val2 = buildSeries(null, locator.text, locator.categories, locator.values, locator.shapeProperties, locator.points, locator.labels, null, false);
                    chartModel.series.add(val2);
                }
            }
        }
    }

    private void addPieSeries(List<TableElement> entries) {
        if (entries != null) {
            for (int idx = 0; idx < entries.size(); idx++) {
                if (entries.get(idx) instanceof TableElement) {
                    TableElement pieEntry = entries.get(idx);
                    SeriesData pieSeries = buildSeries(pieEntry.explosion, pieEntry.text, pieEntry.categories, pieEntry.values, pieEntry.shapeProperties, pieEntry.dataPoints, pieEntry.dataLabels, null, false);
                    if (pieEntry.dataPoints != null) {
                        for (int nIdx = 0; nIdx < pieEntry.dataPoints.size(); nIdx++) {
                            if (pieEntry.dataPoints.get(nIdx) instanceof BorderParser) {
                                BorderParser marker = pieEntry.dataPoints.get(nIdx);
                                if (marker.explosion != null && pieSeries != null) {
                                    TextSettings sliceStyle = new TextSettings(pieSeries.labelStyle);
                                    sliceStyle.alignment = (int) marker.explosion.value;
                                    chartModel.selectedIndex = Math.max(sliceStyle.alignment, chartModel.selectedIndex);
                                    sliceStyle.pointIndex = nIdx;
                                    if (pieSeries.labelStyles == null) {
                                        pieSeries.labelStyles = new Vector<>();
                                    }
                                    pieSeries.labelStyles.add(sliceStyle);
                                }
                            }
                        }
                    }
                    chartModel.series.add(pieSeries);
                }
            }
            chartModel.options = new PieInfo();
            if (chartModel.selectedIndex > 0) {
                chartModel.options.exploded = true;
            }
        }
    }

    private void addCategorySeries(List<ChartElement> entries) {
        if (entries != null) {
            for (int idx = 0; idx < entries.size(); idx++) {
                if (entries.get(idx) instanceof ChartElement) {
                    ChartElement familyEntry = entries.get(idx);
                    SeriesData tableSeries = buildSeries(null, familyEntry.text, familyEntry.categories, familyEntry.values, familyEntry.shapeProperties, familyEntry.points, familyEntry.labels, null, false);
                    chartModel.series.add(tableSeries);
                }
            }
        }
    }

    private void addLineSeries(List<ItemBodyHandler> groupItems, boolean fixedScale) {
        if (groupItems != null) {
            for (int idx = 0; idx < groupItems.size(); idx++) {
                if (groupItems.get(idx) instanceof ItemBodyHandler) {
                    ItemBodyHandler bodyHandler2 = groupItems.get(idx);
                    SeriesData lineSeries = buildSeries(null, bodyHandler2.text, bodyHandler2.categories, bodyHandler2.values, bodyHandler2.shapeProperties, bodyHandler2.dataPoints, bodyHandler2.dataLabels, bodyHandler2.marker, fixedScale);
                    chartModel.series.add(lineSeries);
                }
            }
        }
    }

    private SeriesData buildSeries(BoxObject explosionValue, DataLabels seriesText, AxesElement categoryData, PropsPart valueData, ShapeProperties shapeProps, List<BorderParser> dataPoints, SectionParser labelData, ValueElementB marker, boolean fixedWidth) {
        SeriesData series = new SeriesData();
        if (explosionValue != null) {
            series.labelStyle.alignment = (int) explosionValue.value;
            chartModel.selectedIndex = Math.max((int) explosionValue.value, chartModel.selectedIndex);
        }
        if (marker != null) {
            if (marker.symbol != null) {
                if (marker.symbol.getText().equals("none")) {
                    series.labelStyle.grid = null;
                } else {
                    series.labelStyle.grid = new GridSettings();
                }
                if (marker.symbol.getText().equals("diamond")) {
                    series.labelStyle.grid.markerKind = 2;
                }
                if (marker.symbol.getText().equals("square")) {
                    series.labelStyle.grid.markerKind = 1;
                }
                if (marker.symbol.getText().equals("triangle")) {
                    series.labelStyle.grid.markerKind = 3;
                }
                if (marker.symbol.getText().equals("x")) {
                    series.labelStyle.grid.markerKind = 10;
                }
                if (marker.symbol.getText().equals("dash")) {
                    series.labelStyle.grid.markerKind = 10;
                }
                if (marker.symbol.getText().equals("plus")) {
                    series.labelStyle.grid.markerKind = 13;
                }
                if (marker.symbol.getText().equals("circle")) {
                    series.labelStyle.grid.markerKind = 11;
                }
                if (marker.symbol.getText().equals("star")) {
                    series.labelStyle.grid.markerKind = 14;
                }
                if (marker.symbol.getText().equals("dot")) {
                    series.labelStyle.grid.markerKind = 12;
                }
            }
            if (marker.size != null) {
                series.labelStyle.grid.size = marker.size.intValue.intValue() * 20;
            }
            if (marker.shapeProperties != null) {
                if (marker.shapeProperties.noFill != null) {
                    series.labelStyle.grid.showFill = false;
                }
                if (marker.shapeProperties.solidFill != null && marker.shapeProperties.solidFill.colorList != null) {
                    series.labelStyle.grid.fillColor = marker.shapeProperties.solidFill.colorList.value.toRgb();
                    series.labelStyle.grid.fillColorIndex = marker.shapeProperties.solidFill.colorList.value.toRgb();
                }
                if (marker.shapeProperties.line != null && marker.shapeProperties.line.solidFill != null && marker.shapeProperties.line.solidFill.colorList != null) {
                    series.labelStyle.grid.lineColor = marker.shapeProperties.line.solidFill.colorList.value.toRgb();
                    series.labelStyle.grid.lineColorIndex = marker.shapeProperties.line.solidFill.colorList.value.toRgb();
                }
            }
        }
        if (fixedWidth) {
            series.labelStyle.drawMarkers = true;
        }
        if (shapeProps != null) {
            if (shapeProps.noFill != null) {
                series.labelStyle.noFill = true;
            }
            if (shapeProps.solidFill != null) {
                series.labelStyle.borderStyle = new LabelStyle();
                series.labelStyle.borderStyle.underlined = true;
                series.labelStyle.borderStyle.colorScheme = 1;
                if (shapeProps.solidFill.colorList != null) {
                    series.labelStyle.borderStyle.alignment = series.labelStyle.borderStyle.leftMargin = shapeProps.solidFill.colorList.value.toRgb();
                }
                if (shapeProps.solidFill.schemeColor != null) {
                    series.labelStyle.borderStyle.alignment = series.labelStyle.borderStyle.leftMargin = com.syvinex.zmps.conversion.chart3.ChartConverter.ColorResolver.resolveColorIndex(shapeProps.solidFill.schemeColor, styles, resources, null, false, null);
                }
            }
            if (shapeProps.gradientFill != null) {
                series.labelStyle.borderStyle = new LabelStyle();
                series.labelStyle.borderStyle.underlined = true;
                series.labelStyle.borderStyle.colorScheme = 2;
                series.labelStyle.borderStyle.numberFormat = shapeProps.gradientFill;
            }
            if (shapeProps.blipFill != null) {
                series.labelStyle.borderStyle = new LabelStyle();
            }
            if (shapeProps.line != null) {
                if (shapeProps.line.noFill != null) {
                    series.labelStyle.underline = true;
                } else {
                    series.labelStyle.labelStyle = new TickMark();
                    StrokeStyle extras = new LineStyleConverter().convert(shapeProps.line, false);
                    series.labelStyle.labelStyle.index = extras.lineWidth;
                    series.labelStyle.labelStyle.end = extras.dashStyle;
                    series.labelStyle.labelStyle.visible = extras.hidden;
                    if (shapeProps.line.solidFill != null && shapeProps.line.solidFill.colorList != null) {
                        series.labelStyle.labelStyle.start = shapeProps.line.solidFill.colorList.value.toRgb();
                    }
                    if (shapeProps.line.noFill != null) {
                        series.labelStyle.labelStyle.end = 0x05;
                        series.labelStyle.labelStyle.level = 0;
                    }
                }
            }
            if (shapeProps.effectList != null) {
                SingleChildElement effectRef = shapeProps.effectList;
                if (effectRef.target != null && series.labelStyle.borderStyle != null) {
                    series.labelStyle.borderStyle.effects = effectRef.target;
                }
            }
        }
        if (dataPoints != null) {
            TextSettings stdStyle = series.labelStyle;
            Vector<TextSettings> labelStyles = buildLabelStyles(stdStyle, dataPoints);
            series.labelStyles = labelStyles;
        }
        if (seriesText != null) {
            if (seriesText.stringRef != null && seriesText.stringRef.strings != null) {
                ArrayList<StringPoint> items = (ArrayList) seriesText.stringRef.strings.points;
                if (items != null) {
                    series.name = items.get(0).text;
                }
            } else if (seriesText.value != null) {
                series.name = seriesText.value;
            }
        }
        if (categoryData != null) {
            List items = null;
            boolean isCachedValues = false;
            int offset = 0;
            if (categoryData.stringRef != null) {
                if (categoryData.stringRef.formula != null) {
                    String[] strings = categoryData.stringRef.formula.split("!");
                    if (strings[0].equalsIgnoreCase("'graph data'")) {
                        if (zeroBased) {
                            SheetConverter.CellRange cellRange = chartSource.parseRange(strings[1]);
                            offset = cellRange.end.row - cellRange.start.row;
                        }
                    }
                }
            }
            if (categoryData.stringRef != null && categoryData.stringRef.strings != null) {
                items = categoryData.stringRef.strings.points;
            } else if (categoryData.stringLiteral != null) {
                items = categoryData.stringLiteral.points;
            } else if (categoryData.numberRef != null) {
                if (categoryData.numberRef.numbers != null) {
                    items = categoryData.numberRef.numbers.points;
                    this.numberFormat = categoryData.numberRef.numbers.formatCode;
                }
            } else if (categoryData.numberLiteral != null) {
                items = categoryData.numberLiteral.points;
            } else if (categoryData.multiLevelRef != null && categoryData.multiLevelRef.levels != null) {
                leftLabelCount = 0;
                rightLabelCount = 0;
                Arrays.fill(leftLabels, null);
                Arrays.fill(rightLabels, null);
                List<StringData> seriesList = categoryData.multiLevelRef.levels.levels;
                for (int idx = 0; idx < seriesList.size(); idx++) {
                    StringData collection4 = seriesList.get(idx);
                    series.rowIndex += collection4.points.size();
                }
                int idx = 0;
                isCachedValues = false;
                items = null;
                while (idx < seriesList.size()) {
                    items = seriesList.get(idx).points;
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
            if (valueData.numberRef != null && valueData.numberRef.numbers != null && valueData.numberRef.numbers.formatCode != null) {
                label2 = valueData.numberRef.numbers.formatCode;
                label2.endsWith("%");
            } else {
                label2 = null;
            }
            int count = -1;
            List<NumericPoint> values;
            if (valueData.numberRef != null && valueData.numberRef.numbers != null) {
                values = valueData.numberRef.numbers.points;
                if (valueData.numberRef.numbers.pointCount != null) {
                    count = (int) valueData.numberRef.numbers.pointCount.value;
                }
            } else if (valueData.numberLiteral != null) {
                values = valueData.numberLiteral.points;
            } else {
                values = null;
            }
            if (values != null) {
                series.colIndex = count == -1 ? values.size() : count;
                if (series.rowIndex == 0) {
                    series.rowIndex = series.colIndex;
                }
                for (int idx = 0; idx < values.size(); idx++) {
                    NumericPoint obj = values.get(idx);
                    Log.logPrintf(2, "Chart Value: %s\n", obj.text);
                    String valueText = obj.text;
                    Double value = new Double(valueText);
                    if (chartModel.maxValue < value) {
                        chartModel.maxValue = value;
                    }
                    if (chartModel.minValue > value) {
                        chartModel.minValue = value;
                    }
                    int point = (int) obj.index;
                    if (series.values == null) {
                        if (chartModel.chartSpec.chartType == 2) {
                            series.values = new double[series.rowIndex];
                        } else {
                            series.values = new double[series.colIndex];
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
            ChartOptions style = new ChartOptions();
            if (labelData.shapeProperties != null) {
                style.fill = new SeriesSettings();
                if (labelData.shapeProperties.noFill != null) {
                    style.fill.fillStyle.underlined = false;
                }
                if (labelData.shapeProperties.line != null) {
                    StrokeStyle elemSpec = new LineStyleConverter().convert(labelData.shapeProperties.line, false);
                    style.fill.fontStyle.index = elemSpec.lineWidth;
                    style.fill.showLabel = elemSpec.hidden;
                    if (labelData.shapeProperties.line.solidFill != null && labelData.shapeProperties.line.solidFill.colorList != null) {
                        style.fill.fontStyle.start = labelData.shapeProperties.line.solidFill.colorList.value.toRgb();
                    }
                }
            }
            if (labelData.textListStyle != null && labelData.textListStyle.paragraphs != null) {
                style.setFont(buildFont(labelData.textListStyle.paragraphs.get(0).paragraphProps.defaultRunProperties, null));
            }
            if (labelData.position != null) {
                if (labelData.position.valueType.getXmlName().equalsIgnoreCase("inBase")) {
                    style.yTitle = "inBase";
                }
                if (labelData.position.valueType.getXmlName().equalsIgnoreCase("ctr")) {
                    style.yTitle = "ctr";
                }
                if (labelData.position.valueType.getXmlName().equalsIgnoreCase("inEnd")) {
                    style.yTitle = "inEnd";
                }
                if (labelData.position.valueType.getXmlName().equalsIgnoreCase("r")) {
                    style.yTitle = "right";
                }
                if (labelData.position.valueType.getXmlName().equalsIgnoreCase("l")) {
                    style.yTitle = "left";
                }
                if (labelData.position.valueType.getXmlName().equalsIgnoreCase("t")) {
                    style.yTitle = "above";
                }
                if (labelData.position.valueType.getXmlName().equalsIgnoreCase("b")) {
                    style.yTitle = "below";
                }
                if (labelData.position.valueType.getXmlName().equalsIgnoreCase("bestfit")) {
                    style.yTitle = "bestFit";
                }
            }
            if (labelData.showSerName != null && !Boolean.FALSE.equals(labelData.showSerName.value)) {
                style.reversed = true;
            }
            if (labelData.showLegendKey != null && !Boolean.FALSE.equals(labelData.showLegendKey.value)) {
                style.autoScale = true;
            }
            if (labelData.showVal != null && !Boolean.FALSE.equals(labelData.showVal.value)) {
                style.showLegend = true;
            }
            if (labelData.showCatName != null && !Boolean.FALSE.equals(labelData.showCatName.value)) {
                style.logScale = true;
            }
            if (labelData.showPercent != null && !Boolean.FALSE.equals(labelData.showPercent.value)) {
                style.showGrid = true;
            }
            if (labelData.textRef != null && labelData.textRef.formatCode != null) {
                style.title = labelData.textRef.formatCode;
            }
            if (labelData.text != null) {
                style.xTitle = labelData.text;
                if (style.xTitle == null) {
                    style.xTitle = ",";
                }
            }
            ChartOptions baseStyle = new ChartOptions(style);
            if (labelData.records != null && labelData.records.size() > 0) {
                for (int idx = 0; idx < labelData.records.size(); idx++) {
                    Record itemOptions = labelData.records.get(idx);
                    int itemIdx = (int) itemOptions.index.value;
                    ChartOptions itemStyle = buildLabelOptions(itemOptions, baseStyle);
                    ChartOptions itemCopy = new ChartOptions(itemStyle);
                    if (series.series == null) {
                        series.series = new Vector<>();
                    }
                    if (itemIdx >= series.series.size()) {
                        while (series.series.size() < itemIdx) {
                            series.series.add(baseStyle);
                        }
                        series.series.add(itemCopy);
                    } else {
                        series.series.set(itemIdx, itemCopy);
                    }
                }
            } else if (baseStyle.autoScale || baseStyle.showGrid || baseStyle.logScale || baseStyle.reversed || baseStyle.showLegend) {
                if (label2 != null) {
                    baseStyle.title = label2;
                }
                if (series.series == null) {
                    series.series = new Vector<>();
                }
                for (int idx = 0; idx < series.rowIndex; idx++) {
                    ChartOptions cloneStyle = new ChartOptions(baseStyle);
                    series.series.add(cloneStyle);
                }
            }
        }
        return series;
    }

    private ChartOptions buildLabelOptions(Record record2, ChartOptions options2) {
        ChartOptions labelStyle = new ChartOptions(options2);
        if (record2.shapeProperties != null) {
            labelStyle.fill = new SeriesSettings();
            if (record2.shapeProperties.noFill != null) {
                labelStyle.fill.fillStyle.underlined = false;
            }
            if (record2.shapeProperties.line != null) {
                StrokeStyle iSpec = new LineStyleConverter().convert(record2.shapeProperties.line, false);
                labelStyle.fill.fontStyle.index = iSpec.lineWidth;
                labelStyle.fill.showLabel = iSpec.hidden;
                if (record2.shapeProperties.line.solidFill != null && record2.shapeProperties.line.solidFill.colorList != null) {
                    labelStyle.fill.fontStyle.start = record2.shapeProperties.line.solidFill.colorList.value.toRgb();
                }
            }
        }
        if (record2.textProperties != null && record2.textProperties.paragraphs != null) {
            labelStyle.setFont(buildFont(record2.textProperties.paragraphs.get(0).paragraphProps.defaultRunProperties, null));
        }
        if (record2.position != null) {
            if (record2.position.valueType.getXmlName().equalsIgnoreCase("inBase")) {
                labelStyle.yTitle = "inBase";
            }
            if (record2.position.valueType.getXmlName().equalsIgnoreCase("ctr")) {
                labelStyle.yTitle = "ctr";
            }
            if (record2.position.valueType.getXmlName().equalsIgnoreCase("inEnd")) {
                labelStyle.yTitle = "inEnd";
            }
            if (record2.position.valueType.getXmlName().equalsIgnoreCase("r")) {
                labelStyle.yTitle = "right";
            }
            if (record2.position.valueType.getXmlName().equalsIgnoreCase("l")) {
                labelStyle.yTitle = "left";
            }
            if (record2.position.valueType.getXmlName().equalsIgnoreCase("t")) {
                labelStyle.yTitle = "above";
            }
            if (record2.position.valueType.getXmlName().equalsIgnoreCase("b")) {
                labelStyle.yTitle = "below";
            }
            if (record2.position.valueType.getXmlName().equalsIgnoreCase("bestfit")) {
                labelStyle.yTitle = "bestFit";
            }
        }
        if (record2.showSerName != null && !Boolean.FALSE.equals(record2.showSerName.value)) {
            labelStyle.reversed = true;
        }
        if (record2.showLegendKey != null && !Boolean.FALSE.equals(record2.showLegendKey.value)) {
            labelStyle.autoScale = true;
        }
        if (record2.showVal != null && !Boolean.FALSE.equals(record2.showVal.value)) {
            labelStyle.showLegend = true;
        }
        if (record2.showCatName != null && !Boolean.FALSE.equals(record2.showCatName.value)) {
            labelStyle.logScale = true;
        }
        if (record2.showPercent != null && !Boolean.FALSE.equals(record2.showPercent.value)) {
            labelStyle.showGrid = true;
        }
        if (record2.separator != null) {
            labelStyle.xTitle = record2.separator;
            if (labelStyle.xTitle == null) {
                labelStyle.xTitle = ",";
            }
        }
        if (record2.text != null && record2.text.rich != null && record2.text.rich.paragraphs != null && record2.text.rich.paragraphs.size() > 0) {
            for (int idx = 0; idx < record2.text.rich.paragraphs.size(); idx++) {
                ParagraphList pp2 = record2.text.rich.paragraphs.get(idx);
                labelStyle.fill = new SeriesSettings();
                if (pp2.paragraphProps != null) {
                    labelStyle.font = buildFont(pp2.paragraphProps.defaultRunProperties, labelStyle.font);
                }
                if (idx > 0 && labelStyle.numberFormat.length() > 0) {
                    labelStyle.numberFormat = labelStyle.numberFormat + "\n";
                }
                if (pp2.children != null && pp2.children.size() > 0) {
                    int jdx = 0;
                    ShapeContent previousRun = null;
                    while (jdx < pp2.children.size()) {
                        ShapeContent textRun;
                        String pb3;
                        if (pp2.children.get(jdx) instanceof ShapeContent) {
                            textRun = (ShapeContent) pp2.children.get(jdx);
                            pb3 = null;
                        } else if (pp2.children.get(jdx) instanceof RunPropsRef) {
                            pb3 = String.valueOf(new char[] { '\u000b' });
                            textRun = null;
                        } else {
                            pb3 = null;
                            textRun = null;
                        }
                        if (pp2.children.size() > 1) {
                            if (textRun == null) {
                                labelStyle.numberFormat = labelStyle.numberFormat + pb3;
                            } else {
                                labelStyle.numberFormat = labelStyle.numberFormat + textRun.text9;
                            }
                        } else if (textRun != null) {
                            labelStyle.numberFormat = labelStyle.numberFormat + textRun.text9;
                        }
                        if (textRun != null) {
                            if (textRun.content != null) {
                                labelStyle.font = buildFont(textRun.content, labelStyle.font);
                            }
                        } else if (previousRun != null) {
                            labelStyle.font = buildFont(previousRun.content, labelStyle.font);
                        }
                        jdx++;
                        previousRun = textRun;
                    }
                } else if (pp2.children == null) {
                    labelStyle.numberFormat = labelStyle.numberFormat + "\n";
                }
            }
        }
        return labelStyle;
    }

    private Bounds computeBounds(ChildElement box, double textWidth, double textHeight, int titleKind, int layoutMode) {
        Bounds bounds = new Bounds();
        if (box.xMode != null && box.xMode.getText().equals("edge")) {
            bounds.left = chartModel.left + (int) (chartModel.width * box.x.doubleValue);
        } else {
            bounds.left = (int) (chartModel.width * box.x.doubleValue);
        }
        if (box.wMode != null && box.wMode.getText().equals("edge")) {
            bounds.right = chartModel.left + (int) (chartModel.width * box.w.doubleValue);
        } else if (box.w != null) {
            bounds.right = bounds.left + (int) (chartModel.width * box.w.doubleValue);
        } else if (box.w == null) {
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
        if (box.yMode != null && box.yMode.getText().equals("edge")) {
            bounds.top = chartModel.top + (int) (chartModel.height * box.y.doubleValue);
        } else {
            bounds.top = (int) (chartModel.height * box.y.doubleValue);
        }
        if (box.wMode != null && box.wMode.getText().equals("edge")) {
            bounds.bottom = chartModel.top + (int) (chartModel.height * box.h.doubleValue);
        } else if (box.h != null) {
            bounds.bottom = bounds.top + (int) (chartModel.height * box.h.doubleValue);
        } else if (box.h == null) {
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

    private void parseLegend(StyleHandler styleHandler) {
        chartModel.legend = new SeriesLayout();
        chartModel.legend.autoPosition = false;
        chartModel.legend.visible = true;
        if (styleHandler.layout != null) {
            if (styleHandler.layout.child != null) {
                Bounds bounds = computeBounds(styleHandler.layout.child, 0.0D, 0.0D, 0, 0);
                chartModel.legend.plotArea = new Bounds(bounds);
                if (chartModel.legend.plotArea.right <= 0) {
                    chartModel.legend.autoWidth = true;
                    chartModel.legend.autoSize = true;
                }
                if (chartModel.legend.plotArea.bottom <= 0) {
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
        if (styleHandler.textProperties != null && styleHandler.textProperties.paragraphs != null && styleHandler.textProperties.paragraphs.size() > 0) {
            ParagraphList paragraphList = styleHandler.textProperties.paragraphs.get(0);
            if (chartModel.legend.seriesTemplate == null) {
                chartModel.legend.seriesTemplate = new ChartOptions();
            }
            chartModel.legend.seriesTemplate.setFont(buildFont(paragraphList.paragraphProps.defaultRunProperties, null));
        }
        if (styleHandler.shapeProperties != null) {
            chartModel.legend.markerStyle = new SeriesSettings();
            chartModel.legend.markerStyle.showLabel = !false;
            chartModel.legend.markerStyle.fontStyle.visible = false;
            if (styleHandler.shapeProperties.noFill != null) {
                chartModel.legend.markerStyle.fillStyle = new LabelStyle();
                chartModel.legend.markerStyle.fillStyle.underlined = false;
            }
            if (styleHandler.shapeProperties.solidFill != null) {
                FillProperties props6 = styleHandler.shapeProperties.solidFill;
                if (props6.colorList != null) {
                    chartModel.legend.markerStyle.fillStyle = new LabelStyle();
                    chartModel.legend.markerStyle.fillStyle.leftMargin = chartModel.legend.markerStyle.fillStyle.alignment = props6.colorList.value.toRgb();
                    LabelStyle fillStyle = chartModel.legend.markerStyle.fillStyle;
                    chartModel.legend.markerStyle.fillStyle.rotation = 0xFFFFFF;
                    fillStyle.topMargin = 0xFFFFFF;
                }
            }
            if (styleHandler.shapeProperties.gradientFill != null) {
                chartModel.legend.markerStyle.fillStyle = new LabelStyle();
                chartModel.legend.markerStyle.fillStyle.underlined = true;
                chartModel.legend.markerStyle.fillStyle.numberFormat = styleHandler.shapeProperties.gradientFill;
            }
            if (styleHandler.shapeProperties.line != null) {
                LineProperties lineProps5 = styleHandler.shapeProperties.line;
                StrokeStyle descriptor = new LineStyleConverter().convert(styleHandler.shapeProperties.line, false);
                chartModel.legend.markerStyle.showLabel = descriptor.hidden;
                chartModel.legend.markerStyle.fontStyle = new TickMark();
                chartModel.legend.markerStyle.fontStyle.visible = descriptor.hidden;
                if (lineProps5.solidFill != null && lineProps5.solidFill.colorList != null) {
                    chartModel.legend.markerStyle.fontStyle.start = lineProps5.solidFill.colorList.value.toRgb();
                }
                if (lineProps5.solidFill != null && lineProps5.solidFill.schemeColor != null) {
                    chartModel.legend.markerStyle.fontStyle.start = com.syvinex.zmps.conversion.chart3.ChartConverter.ColorResolver.resolveColorIndex(lineProps5.solidFill.schemeColor, styles, resources, null, false, null);
                }
                if (lineProps5.presetDash != null && lineProps5.presetDash.alignment != null) {
                    AlignmentKind alignmentKind = lineProps5.presetDash.alignment;
                    if (alignmentKind.equals(AlignmentKind.DASH)
                            || alignmentKind.equals(AlignmentKind.SYS_DASH)
                            || alignmentKind.equals(AlignmentKind.LG_DASH)) {
                        chartModel.legend.markerStyle.fontStyle.end = 1;
                    } else if (alignmentKind.equals(AlignmentKind.DOT)
                            || alignmentKind.equals(AlignmentKind.SYS_DOT)) {
                        chartModel.legend.markerStyle.fontStyle.end = 2;
                    } else if (alignmentKind.equals(AlignmentKind.DASH_DOT)
                            || alignmentKind.equals(AlignmentKind.SYS_DASH_DOT)
                            || alignmentKind.equals(AlignmentKind.LG_DASH_DOT)) {
                        chartModel.legend.markerStyle.fontStyle.end = 3;
                    } else if (alignmentKind.equals(AlignmentKind.SYS_DASH_DOT_DOT)
                            || alignmentKind.equals(AlignmentKind.LG_DASH_DOT_DOT)) {
                        chartModel.legend.markerStyle.fontStyle.end = 4;
                    } else {
                        chartModel.legend.markerStyle.fontStyle.end = 0;
                    }
                }
                if (lineProps5.widthValue != null) {
                    chartModel.legend.markerStyle.fontStyle.index = lineProps5.widthValue;
                }
            }
        }
        if (styleHandler.position != null) {
            if (styleHandler.position.kind == EnumKindB.RIGHT) {
                chartModel.legend.placement = 3;
                // a right legend that starts inside the plot area overlaps it
                if (chartModel.legend.plotArea != null && chartModel.secondaryFrame != null && chartModel.secondaryFrame.numberFormat != null
                        && chartModel.legend.plotArea.left < chartModel.secondaryFrame.numberFormat.right) {
                    chartModel.legend.placement = 5;
                }
            } else if (styleHandler.position.kind == EnumKindB.LEFT) {
                chartModel.legend.placement = 4;
            } else if (styleHandler.position.kind == EnumKindB.TOP) {
                chartModel.legend.placement = 2;
            } else if (styleHandler.position.kind == EnumKindB.BOTTOM) {
                chartModel.legend.placement = 0;
            } else {
                chartModel.legend.placement = 3;
            }
        }
    }

    private FontInfo buildFont(RunProps runProps, FontInfo font) {
        if (font == null) {
            font = new FontInfo(chartModel.getDefaultTextStyle());
        }
        if (runProps != null) {
            if (runProps.latinFont != null && runProps.latinFont.typeface != null) {
                font.setTypeface(runProps.latinFont.typeface);
            }
            if (runProps.fontSize != null) {
                font.fontSize = (int) (2.0F * (runProps.fontSize.floatValue() / 100.0F));
            }
            if (runProps.bold != null && runProps.bold) {
                font.bold = runProps.bold;
            } else if (runProps.bold != null && !runProps.bold) {
                font.bold = runProps.bold;
            }
            if (runProps.italic != null && runProps.italic) {
                font.italic = runProps.italic;
            } else if (runProps.italic != null && !runProps.italic) {
                font.italic = runProps.italic;
            }
            if (runProps.underline != null) {
                String underline = runProps.underline.getXmlName();
                if (underline != null) {
                    font.underline = UnderlineCodes.getCode(underline);
                }
            }
            if (runProps.strike != null) {
                String strike = runProps.strike.getXmlName();
                if (strike.equals("sngStrike")) {
                    font.strike = true;
                } else if (strike.equals("dblStrike")) {
                    font.doubleStrike = true;
                } else if (strike.equals("noStrike")) {
                    font.strike = false;
                }
            }
            if (runProps.capitalization != null) {
                String caps = runProps.capitalization.getXmlName();
                if (caps.equals("all")) {
                    font.allCaps = true;
                } else if (caps.equals("none")) {
                    font.allCaps = false;
                } else if (caps.equals("small")) {
                    font.smallCaps = true;
                }
            }
            if (runProps.normalizeHeight != null) {
                runProps.normalizeHeight.booleanValue();
            }
            if (runProps.baseline != null) {
                // baseline shift in thousandths of a percent: negative is subscript, positive superscript
                int parseInt = Integer.parseInt(runProps.baseline);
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
            if (runProps.solidFill != null) {
                if (runProps.solidFill.colorList != null) {
                    int color = runProps.solidFill.colorList.value.toRgb();
                    if (color != -1) {
                        font.color = color;
                    }
                }
                if (runProps.solidFill.schemeColor != null) {
                    int color = com.syvinex.zmps.conversion.chart3.ChartConverter.ColorResolver.resolveColorIndex(runProps.solidFill.schemeColor, styles, resources, null, false, null);
                    if (color != -1) {
                        font.color = color;
                    }
                }
            }
        }
        return font;
    }

    private Vector<TextSettings> buildLabelStyles(TextSettings stdStyle, List<BorderParser> ff) {
        Vector<TextSettings> labelStyles = new Vector<>();
        if (ff != null) {
            for (int idx = 0; idx < ff.size(); idx++) {
                if (ff.get(idx) instanceof BorderParser) {
                    BorderParser format = ff.get(idx);
                    TextSettings itemStyle = new TextSettings(stdStyle);
                    int index = format.index != null ? (int) format.index.value : 0;
                    itemStyle.pointIndex = index;
                    if (format.explosion != null) {
                        itemStyle.alignment = (int) format.explosion.value;
                        chartModel.selectedIndex = Math.max(itemStyle.alignment, chartModel.selectedIndex);
                    }
                    if (format.shapeProperties != null) {
                        if (format.shapeProperties.noFill != null) {
                            itemStyle.noFill = true;
                        }
                        if (format.shapeProperties.solidFill != null) {
                            itemStyle.borderStyle = new LabelStyle();
                            itemStyle.borderStyle.underlined = true;
                            itemStyle.borderStyle.colorScheme = 1;
                            if (format.shapeProperties.solidFill.colorList != null) {
                                itemStyle.borderStyle.alignment = itemStyle.borderStyle.leftMargin = format.shapeProperties.solidFill.colorList.value.toRgb();
                            }
                            if (format.shapeProperties.solidFill.schemeColor != null) {
                                itemStyle.borderStyle.alignment = itemStyle.borderStyle.leftMargin = com.syvinex.zmps.conversion.chart3.ChartConverter.ColorResolver.resolveColorIndex(format.shapeProperties.solidFill.schemeColor, styles, resources, null, false, null);
                            }
                        }
                        if (format.shapeProperties.gradientFill != null) {
                            itemStyle.borderStyle = new LabelStyle();
                            itemStyle.borderStyle.underlined = true;
                            itemStyle.borderStyle.colorScheme = 2;
                            itemStyle.borderStyle.numberFormat = format.shapeProperties.gradientFill;
                        }
                        if (format.shapeProperties.blipFill != null) {
                            itemStyle.borderStyle = new LabelStyle();
                        }
                        if (format.shapeProperties.line != null) {
                            if (format.shapeProperties.line.noFill != null) {
                                itemStyle.underline = true;
                            } else {
                                itemStyle.labelStyle = new TickMark();
                                StrokeStyle extras = new LineStyleConverter().convert(format.shapeProperties.line, false);
                                itemStyle.labelStyle.index = extras.lineWidth;
                                itemStyle.labelStyle.end = extras.dashStyle;
                                itemStyle.labelStyle.visible = extras.hidden;
                                if (format.shapeProperties.line.solidFill != null && format.shapeProperties.line.solidFill.colorList != null) {
                                    itemStyle.labelStyle.start = format.shapeProperties.line.solidFill.colorList.value.toRgb();
                                }
                                if (format.shapeProperties.line.noFill != null) {
                                    itemStyle.labelStyle.end = 0x05;
                                    itemStyle.labelStyle.level = 0;
                                }
                            }
                        }
                        if (format.shapeProperties.effectList != null) {
                            SingleChildElement effectRef = format.shapeProperties.effectList;
                            if (effectRef.target != null && itemStyle.borderStyle != null) {
                                itemStyle.borderStyle.effects = effectRef.target;
                            }
                        }
                    }
                    while (index > labelStyles.size()) {
                        if (chartModel.currentSeries != null) {
                            labelStyles.add(chartModel.currentSeries.labelStyle);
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

    private void parseAxisTitle(PlotElement titleHandler, int titleID) {
        ChartOptions options = null;
        if (chartModel.extraItems == null) {
            chartModel.extraItems = new Vector<>();
        }
        if (titleHandler.text != null && titleHandler.text.rich != null) {
            TextListStyle textBody = titleHandler.text.rich;
            StringBuffer buffer = new StringBuffer();
            if (textBody.paragraphs != null && textBody.paragraphs.size() > 0) {
                for (int idx = 0; idx < textBody.paragraphs.size(); idx++) {
                    buffer.setLength(0);
                    options = new ChartOptions();
                    options.fill = new SeriesSettings();
                    if (chartModel.secondaryFrame != null) {
                        options.chartKind = 1;
                    }
                    ParagraphList pp = textBody.paragraphs.get(idx);
                    if (titleID != 1 && titleID != 2) {
                        if (titleID == 3) {
                            options.font = buildFont(pp.paragraphProps.defaultRunProperties, options.font);
                            if (titleHandler.text != null && titleHandler.text.rich != null && titleHandler.text.rich.bodyProperties != null && titleHandler.text.rich.bodyProperties.rotation != null) {
                                options.marginTop = normalizeAngle(titleHandler.text.rich.bodyProperties.rotation.intValue());
                            } else if (chartModel.axes[1] != null && chartModel.axes[1].angle != 0) {
                                options.marginTop = chartModel.axes[1].angle;
                            } else {
                                options.marginTop = 270;
                            }
                        } else {
                            options.font = buildFont(pp.paragraphProps.defaultRunProperties, options.font);
                            options.marginTop = 90;
                        }
                    } else {
                        options.chartKind = 0;
                        options.font = buildFont(pp.paragraphProps.defaultRunProperties, options.font);
                    }
                    if (pp.children != null && pp.children.size() > 0) {
                        ShapeContent previousRun = null;
                        int jdx = 0;
                        while (jdx < pp.children.size()) {
                            ShapeContent textRun;
                            String pb;
                            if (pp.children.get(jdx) instanceof ShapeContent) {
                                textRun = (ShapeContent) pp.children.get(jdx);
                                pb = null;
                            } else if (pp.children.get(jdx) instanceof RunPropsRef) {
                                pb = String.valueOf(new char[] { '\u000B' });
                                textRun = null;
                            } else {
                                pb = null;
                                textRun = null;
                            }
                            if (pp.children.size() > 1) {
                                if (textRun == null) {
                                    buffer.append(pb != null ? pb : "");
                                    options.numberFormat = buffer.toString();
                                } else {
                                    buffer.append(textRun.text9);
                                    options.numberFormat = buffer.toString();
                                }
                            } else if (textRun != null) {
                                options.numberFormat = textRun.text9;
                            }
                            if (textRun != null) {
                                if (textRun.content != null) {
                                    options.font = buildFont(textRun.content, options.font);
                                }
                            } else if (previousRun != null) {
                                options.font = buildFont(previousRun.content, options.font);
                            }
                            jdx++;
                            previousRun = textRun;
                        }
                    } else if (pp.children == null) {
                        options.numberFormat = "\n";
                        buffer.append("\n");
                    }
                    if (options.numberFormat != null && options.numberFormat.contains("\n") || textBody.paragraphs.size() > 1) {
                        options.chartKind = 1;
                    }
                    chartModel.extraItems.add(options);
                    double wd = chartModel.textMeasurer.stringWidth(options.font, options.numberFormat);
                    double hd = chartModel.textMeasurer.textHeight(options.font);
                    parseTitleText(titleHandler.layout, wd, hd, options, titleID, idx);
                }
            }
        } else if (titleHandler.text == null && titleHandler.textProperties != null && titleHandler.textProperties.paragraphs != null && titleHandler.textProperties.paragraphs.size() > 0) {
            options = new ChartOptions();
            options.fill = new SeriesSettings();
            ParagraphList pp4 = titleHandler.textProperties.paragraphs.get(0);
            double wd;
            double hd;
            if (pp4.children != null && pp4.children.size() > 0) {
                String s = ((ShapeContent) pp4.children.get(0)).text9;
                if (s != null) {
                    options.numberFormat = s;
                    options.font = buildFont(pp4.paragraphProps.defaultRunProperties, options.font);
                    wd = chartModel.textMeasurer.stringWidth(options.font, options.numberFormat);
                    hd = chartModel.textMeasurer.textHeight(options.font);
                } else {
                    hd = 0.0D;
                    wd = 0.0D;
                }
            } else if (chartModel.series.size() > 0) {
                options.numberFormat = chartModel.series.get(0).name;
                options.font = buildFont(pp4.paragraphProps.defaultRunProperties, options.font);
                wd = chartModel.textMeasurer.stringWidth(options.font, options.numberFormat);
                hd = chartModel.textMeasurer.textHeight(options.font);
            } else {
                wd = 0.0D;
                hd = 0.0D;
            }
            if (chartModel.extraItems == null) {
                chartModel.extraItems = new Vector<>();
            }
            chartModel.extraItems.add(options);
            parseTitleText(titleHandler.layout, wd, hd, options, titleID, 0);
        } else if (titleHandler.text == null && titleHandler.textProperties == null && titleHandler.layout != null) {
            options = new ChartOptions();
            options.fill = new SeriesSettings();
            options.numberFormat = "Axis Title";
            options.font = buildFont(null, options.font);
            double wd = chartModel.textMeasurer.stringWidth(options.font, options.numberFormat);
            double hd = chartModel.textMeasurer.textHeight(options.font);
            if (chartModel.extraItems == null) {
                chartModel.extraItems = new Vector<>();
            }
            chartModel.extraItems.add(options);
            parseTitleText(titleHandler.layout, wd, hd, options, titleID, 0);
        }
        if (titleHandler.shapeProperties != null) {
            if (options != null && titleHandler.shapeProperties.noFill != null) {
                options.fill.fillStyle.underlined = false;
            }
            if (options != null && titleHandler.shapeProperties.solidFill != null && titleHandler.shapeProperties.solidFill.colorList != null) {
                options.fill.fillStyle.rotation = titleHandler.shapeProperties.solidFill.colorList.value.toRgb();
                options.fill.fillStyle.alignment = titleHandler.shapeProperties.solidFill.colorList.value.toRgb();
                options.fill.fillStyle.colorScheme = 1;
            }
            if (titleHandler.shapeProperties.line != null) {
                if (options != null && titleHandler.shapeProperties.line.widthValue != null) {
                    options.fill.fontStyle.index = titleHandler.shapeProperties.line.widthValue;
                }
                if (options != null && titleHandler.shapeProperties.line.noFill != null) {
                    options.fill.showLabel = !true;
                }
            }
        }
    }

    // large values are angles in 60000ths of a degree
    private static int normalizeAngle(int value) {
        // -60000000 is the angle Excel writes for text it does not turn
        if (value == -60000000)
            return 0;
        return value < -90 || value > 360 ? value / 60000 : value;
    }

    private ChartSettings buildLabelAxis(CellParser item) {
        ChartSettings axis = new ChartSettings();
        if (item.position != null && item.position.getText() != null) {
            String format2 = item.position.getText();
            if (format2.equalsIgnoreCase("b")) {
                axis = new ChartSettings(chartModel.axes[0]);
            } else if (format2.equalsIgnoreCase("l")) {
                axis = new ChartSettings(chartModel.axes[1]);
            }
        }
        axis.style = 0;
        axis.flags = 0xFF;
        axis.showGrid = true;
        if (item.scaling != null) {
            if (item.scaling.orientation != null) {
                item.scaling.orientation.getText();
            }
            if (item.scaling.max != null) {
                axis.axisMax = item.scaling.max.doubleValue;
                axis.flags &= 0xFD;
            }
            if (item.scaling.min != null) {
                axis.axisMin = item.scaling.min.doubleValue;
                axis.flags &= 0xFE;
            }
        }
        if (item.title != null) {
            parseAxisTitle(item.title, 4);
        }
        if (item.majorUnit != null) {
            axis.majorUnit = item.majorUnit.doubleValue;
            axis.flags &= 0xFB;
        }
        if (item.minorUnit != null) {
            axis.minorUnit = item.minorUnit.doubleValue;
            axis.flags &= 0xF7;
        }
        if (item.majorTimeUnit != null) {
            axis.highlightIndex = baseTimeUnit(item.majorTimeUnit);
        }
        if (item.minorTimeUnit != null) {
            axis.markerSize = baseTimeUnit(item.minorTimeUnit);
        }
        if (item.baseTimeUnit != null) {
            axis.borderWidth = baseTimeUnit(item.baseTimeUnit);
            axis.showLabels = false;
        }
        if (item.numberFormat != null && item.numberFormat.formatCode != null) {
            if (!item.numberFormat.sourceLinked || this.numberFormat == null)
                this.numberFormat = item.numberFormat.formatCode;
            axis.formatPattern = this.numberFormat;
        }
        axis.precision = tickMarkType(item.majorTickMark);
        if (item.tickLabelPosition != null) {
            item.tickLabelPosition.getText();
        }
        if (item.shapeProperties != null) {
            ShapeProperties shapeProps = item.shapeProperties;
            if (shapeProps.line != null) {
                if (axis.subtitleStyle == null) {
                    axis.subtitleStyle = new TickMark();
                }
                if (shapeProps.line.widthValue != null) {
                    axis.subtitleStyle.visible = false;
                    axis.subtitleStyle.index = shapeProps.line.widthValue;
                    axis.lineWidth = shapeProps.line.widthValue;
                }
                if (shapeProps.line.solidFill != null && shapeProps.line.solidFill.colorList != null) {
                    axis.subtitleStyle.start = shapeProps.line.solidFill.colorList.value.toRgb();
                }
                if (shapeProps.line.solidFill != null && shapeProps.line.solidFill.schemeColor != null) {
                    axis.subtitleStyle.start = com.syvinex.zmps.conversion.chart3.ChartConverter.ColorResolver.resolveColorIndex(shapeProps.line.solidFill.schemeColor, styles, resources, null, false, null);
                }
                if (shapeProps.line.presetDash != null && shapeProps.line.presetDash.alignment.value().equals("solid")) {
                    axis.subtitleStyle.end = 1;
                }
            }
        }
        if (item.majorGridlines != null) {
            axis.titleVisible = true;
            if (axis.subtitleStyle == null) {
                axis.subtitleStyle = new TickMark();
            }
            axis.subtitleStyle.visible = false;
            if (item.majorGridlines.color != null) {
                if (item.majorGridlines.color.line != null && item.majorGridlines.color.line.widthValue != null) {
                    axis.subtitleStyle.index = item.majorGridlines.color.line.widthValue;
                    axis.subtitleStyle.visible = false;
                    axis.lineWidth = item.majorGridlines.color.line.widthValue;
                }
                if (item.majorGridlines.color.line != null && item.majorGridlines.color.line.solidFill != null && item.majorGridlines.color.line.solidFill.colorList != null) {
                    axis.subtitleStyle.start = item.majorGridlines.color.line.solidFill.colorList.value.toRgb();
                }
                if (item.majorGridlines.color.line != null && item.majorGridlines.color.line.solidFill != null && item.majorGridlines.color.line.solidFill.schemeColor != null) {
                    axis.subtitleStyle.start = com.syvinex.zmps.conversion.chart3.ChartConverter.ColorResolver.resolveColorIndex(item.majorGridlines.color.line.solidFill.schemeColor, styles, resources, null, false, null);
                }
                if (item.majorGridlines.color.line != null && item.majorGridlines.color.line.presetDash != null && item.majorGridlines.color.line.presetDash.alignment.value().equals("solid")) {
                    axis.subtitleStyle.end = 1;
                }
            }
        }
        if (item.minorGridlines != null) {
            axis.subtitleVisible = true;
            if (axis.footerStyle == null) {
                axis.footerStyle = new TickMark();
            }
            if (item.minorGridlines.color != null) {
                if (item.minorGridlines.color.line != null) {
                    StrokeStyle descriptor = new LineStyleConverter().convert(item.minorGridlines.color.line, false);
                    axis.footerStyle.visible = descriptor.hidden;
                    if (item.minorGridlines.color.line.widthValue != null) {
                        axis.footerStyle.index = item.minorGridlines.color.line.widthValue;
                        axis.lineWidth = item.minorGridlines.color.line.widthValue;
                    }
                }
                if (item.minorGridlines.color.line != null && item.minorGridlines.color.line.solidFill != null && item.minorGridlines.color.line.solidFill.colorList != null) {
                    axis.footerStyle.start = item.minorGridlines.color.line.solidFill.colorList.value.toRgb();
                }
                if (item.minorGridlines.color.line != null && item.minorGridlines.color.line.presetDash != null && item.minorGridlines.color.line.presetDash.alignment.value().equals("solid")) {
                    axis.footerStyle.end = 1;
                }
            }
        }
        if (item.textProperties != null && item.textProperties.bodyProperties != null && item.textProperties.bodyProperties.rotation != null) {
            this.angleA = item.textProperties.bodyProperties.rotation.intValue();
        }
        if (item.textProperties != null && item.textProperties.paragraphs != null && item.textProperties.paragraphs.size() > 0) {
            ParagraphList item2 = item.textProperties.paragraphs.get(0);
            axis.setFont(buildFont(item2.paragraphProps.defaultRunProperties, null));
            axis.angle = normalizeAngle(this.angleA);
        }
        if (item.crosses != null) {
            item.crosses.justify.name();
        }
        if (item.labelOffset != null) {
            item.labelOffset.count.intValue();
        }
        if (item.position != null && item.position.getText() != null) {
            String format2 = item.position.getText();
            if (format2.equalsIgnoreCase("b")) {
                axis.chartType = 0;
            } else if (format2.equalsIgnoreCase("l")) {
                axis.chartType = 1;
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
                if (objData != null && objData instanceof StringPoint) {
                    ix = (int) ((StringPoint) objData).index;
                }
                if (objData != null && objData instanceof NumericPoint) {
                    ix = (int) ((NumericPoint) objData).index;
                }
                labelEnd = Math.max(labelEnd, ix);
            }
            series.rowIndex = Math.max(series.rowIndex, labelEnd + 1);
            series.rowIndex = Math.max(series.rowIndex, offset);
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
                if (objData != null && objData instanceof StringPoint) {
                    txt12 = ((StringPoint) objData).text;
                    if (multiLevel && collectingLabels) {
                        long stripID = ((StringPoint) objData).index;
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
                } else if (objData != null && objData instanceof NumericPoint) {
                    txt12 = ((NumericPoint) objData).text;
                    value2 = Double.parseDouble(txt12);
                    if (idx == 0) {
                        ChartSettings firstAxis = chartModel.axes[0];
                        chartModel.axes[0].axisMax = value2;
                        firstAxis.axisMin = value2;
                    }
                    if (chartModel.axes[0].axisMax < value2) {
                        chartModel.axes[0].axisMax = value2;
                    }
                    if (chartModel.axes[0].axisMin > value2) {
                        chartModel.axes[0].axisMin = value2;
                    }
                    if (chartModel.axes[0].values == null) {
                        chartModel.axes[0].values = new double[series.rowIndex];
                    }
                    if (idx < chartModel.axes[0].values.length) {
                        chartModel.axes[0].values[idx] = value2;
                    }
                }
                Log.logPrintf(2, "Chart Category: %s\n", txt12);
                if (!collectingLabels) {
                    if (series.labels == null) {
                        series.labels = new String[series.rowIndex];
                        position = 0;
                    }
                    if (position < series.labels.length && !multiLevel) {
                        if (value2 != -1.0D && this.numberFormat != null) {
                            series.labels[position] = chartModel.textMeasurer.formatNumber(value2, -1, this.numberFormat);
                            position++;
                        } else if (txt12 != null) {
                            int iCat;
                            if (objData instanceof StringPoint) {
                                iCat = (int) ((StringPoint) objData).index;
                            } else if (objData instanceof NumericPoint) {
                                iCat = (int) ((NumericPoint) objData).index;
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
    private static int tickMarkType(StringValueParser tickMark) {
        int result = 2;
        if (tickMark != null) {
            if (tickMark.getText().equals("cross")) {
                result = 3;
            } else if (tickMark.getText().equals("in")) {
                result = 1;
            } else if (!tickMark.getText().equals("out")) {
                result = 0;
            }
        }
        return result;
    }

    private static int baseTimeUnit(StringValueParser t2) {
        int result = 0;
        if (t2 != null) {
            if (!t2.getText().equals("days")) {
                if (t2.getText().equals("months")) {
                    result = 1;
                } else if (t2.getText().equals("years")) {
                    result = 2;
                }
            }
        }
        return result;
    }

    private void parseTitleText(ChildRefElement layoutHolder, double textWidth, double textHeight, ChartOptions p1, int axisIdx, int level) {
        if (layoutHolder != null) {
            if (layoutHolder.child != null) {
                Bounds ll = computeBounds(layoutHolder.child, textWidth, textHeight, axisIdx, p1.chartKind);
                if (level == 0) {
                    p1.fill.numberFormat = ll;
                    runningOffset = p1.fill.numberFormat.bottom;
                } else if (level > 0) {
                    p1.fill.numberFormat = ll;
                    p1.fill.numberFormat.top = runningOffset;
                    p1.fill.numberFormat.bottom = (int) (p1.fill.numberFormat.top + textHeight);
                    runningOffset = p1.fill.numberFormat.bottom;
                }
            }
            if (layoutHolder.child == null) {
                p1.fill.showPercent = true;
                p1.fill.showValue = true;
            }
        }
    }
}
