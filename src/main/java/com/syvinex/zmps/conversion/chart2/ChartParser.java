/*
 * Converts the records of an XLS chart substream, read from a SectorStream, into the fields of a
 * ChartConverter. parseGraphic walks the records one by one until the EOF record. Nested Begin/End
 * blocks go to helper parsers for series, data formats, axes, legends, text, frames, gel frames
 * and DAT blocks. Each helper returns the byte length it consumed, and that length replaces the
 * record size so the walk resumes after the block. Instance fields carry state from one record to
 * the next, so record order matters: the Chart record's size scales later positions, axis formats
 * wait in firstAxis/secondAxis until AxesUsed creates chart.axes, and the SIINDEX mode decides
 * whether cell records fill series values or category labels.
 */
package com.syvinex.zmps.conversion.chart2;

import com.syvinex.metrics.MetricsException;
import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.charprops.ChartShapeHandler;
import com.syvinex.zmps.conversion.charprops.DrawingParser;
import com.syvinex.zmps.conversion.charprops.SectorStream;
import com.syvinex.zmps.conversion.chart.AxisLayout;
import com.syvinex.zmps.conversion.chart.Bounds;
import com.syvinex.zmps.conversion.chart.ChartConverter;
import com.syvinex.zmps.conversion.chart.ChartOptions;
import com.syvinex.zmps.conversion.chart.ChartSettings;
import com.syvinex.zmps.conversion.chart.GridSettings;
import com.syvinex.zmps.conversion.chart.LabelLayout;
import com.syvinex.zmps.conversion.chart.LabelStyle;
import com.syvinex.zmps.conversion.chart.PieInfo;
import com.syvinex.zmps.conversion.chart.SeriesData;
import com.syvinex.zmps.conversion.chart.SeriesLayout;
import com.syvinex.zmps.conversion.chart.SeriesSettings;
import com.syvinex.zmps.conversion.chart.TextSettings;
import com.syvinex.zmps.conversion.chart.TickMark;
import com.syvinex.zmps.conversion.chart.ValueSettings;
import com.syvinex.zmps.conversion.layout.FontInfo;

import java.util.Vector;

/**
 * An instance is tied to one workbook. parseGraphic resets only the read position, plotAreaSeen
 * and chart.seriesCount. Scale, SIINDEX mode, staged axes, default texts and axisNumber therefore
 * carry over into a later chart parsed with the same instance.
 */
public final class ChartParser
{

    /**
     * Both levels are passed through logLevel, which ignores its argument. LOGLEVEL_NORMAL is also
     * passed directly to warning log calls and to Log.shiftIndent, so those keep their level.
     */
    private static final int LOGLEVEL_DEBUG = 1;
    private static final int LOGLEVEL_NORMAL = 2;
    /**
     * The stream that every parse method reads from. It is assigned by parseGraphic, so none of
     * the helpers can run before that call.
     */
    private SectorStream recordReader;

    private int pageUnit = 0;
    /**
     * Chart width and height, in points times 20, taken from the first Chart record that yields a
     * nonzero value. They stay zero until then, so text and Pos coordinates read earlier scale to
     * zero.
     */
    private int scaleX = 0;
    private int scaleY = 0;

    /**
     * Holds the start offset while parseGraphic runs; at the EOF record it is turned into the
     * consumed length that parseGraphic returns.
     */
    private int offset = 0;
    /**
     * The series being filled. parseSeries creates it, and the Number, Label and Blank cell
     * handlers point it at the series addressed by the cell's column.
     */
    private SeriesData currentSeries = null;

    /**
     * The text package being filled. A Text record inside parseTextPackage replaces the object, so
     * callers read their result from this field only after that call returns.
     */
    private ChartOptions currentText = null;

    /**
     * Rectangle of the most recent Pos record seen by the main loop; Axis records use it for their
     * axis bounds.
     */
    private Bounds layoutRect = null;
    /**
     * Target object of parseFrame. Each caller assigns it just before the call, and the main loop
     * clears it at the start of every record.
     */
    private SeriesSettings currentFrame = null;
    /**
     * Set by SIINDEX. 1 makes Number cells series values, 2 makes Number and Label cells category
     * labels, 3 keeps them only in the log.
     */
    private int indexMode = 0;

    /**
     * Stays -1 until an AxisParent record is read; while it is negative, Pos records do not touch
     * the axis bounds.
     */
    private int axisNumber = -1;

    /**
     * DefaultText packages that carried a string, in file order. parseAxis and parseLegend take
     * fallback font indices from them.
     */
    private Vector<ChartOptions> defaultTexts = null;
    /**
     * Length of the longest series name seen so far, starting at 1.
     */
    private int maxNameLength = 1;

    /**
     * Settings collected from BRAI records before chart.axes exists. AxesUsed copies firstAxis
     * into slot 0 and secondAxis into slot 1.
     */
    private ChartSettings secondAxis = null;
    private ChartSettings firstAxis = null;

    /**
     * Result of the latest parseLegend call. Callers store a copy because a later legend, such as
     * one inside a DAT block, overwrites this field.
     */
    private SeriesLayout legend = null;

    /**
     * Set when a PlotArea record is read; EOF checks it to decide whether a 3D chart keeps the
     * plot-area line.
     */
    private boolean plotAreaSeen = false;

    /**
     * Source of the palette, the cell rows and column info, page setup parsing and number
     * formatting.
     */
    private SheetLayout workbook;
    /**
     * The chart under construction; every record handler writes its results into this object.
     */
    public ChartConverter chart;

    /**
     * Builds the converter from the same workbook and its palette, with null as the second
     * argument.
     */
    ChartParser(SheetLayout wb)
    {
        workbook = wb;
        chart = new ChartConverter(workbook, null, wb.palette);
    }

    /**
     * Reads records from entryOffset, each a 2-byte type and a 2-byte size followed by the data,
     * until the EOF record (type 10). Returns the byte count from entryOffset through the EOF
     * header. Where a helper parses a whole block, its returned length replaces the record size i,
     * so entryOffset = dataOffset + i moves past the block. nest counts the Begin/End pairs the
     * loop itself sees; a nonzero value at EOF is only logged.
     */
    public final int parseGraphic(SectorStream graphicReader, int entryOffset)
    {
        this.offset = entryOffset;
        Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "--------Parse Graphic----------\n");

        plotAreaSeen = false;

        recordReader = graphicReader;

        // seriesCount restarts at zero. parseSeries increments it for each Series record, and the
        // cell handlers use it to bound their column index.
        chart.seriesCount = 0;

        int nest = 0;

        // Filled by the Chart record: left and top are raw positions, while right and bottom hold
        // the scaled width and height, not edge coordinates.
        Bounds frame = new Bounds();
        // The two record types read before the current one. The Text handler uses them to tell
        // whether its text belongs to an axis.
        int previousType = 0;
        int olderType = 0;

        while (true)
        {
            // a Text record following an Axis and a Text record still belongs to the axis
            if ((olderType == 4125) && (previousType == 4133))
            {
                previousType = olderType;
            }

            // Cleared so that no frame from an earlier record is reused; each handler that calls
            // parseFrame sets a fresh target first.
            currentFrame = null;

            // The record header: type at entryOffset, data size at entryOffset + 2, data right
            // after.
            int wType = recordReader.readUnsignedShort(entryOffset);
            int i = recordReader.readUnsignedShort(entryOffset + 2);
            int dataOffset = entryOffset + 4;
            Log.logPrintf(logLevel(LOGLEVEL_DEBUG), "GraphicObject XLS record type=%d/0x%x(" + recordName(wType) + ") size=%d\n",
                    wType, wType, i);
            Log.shiftIndent(LOGLEVEL_NORMAL, 4);
            switch (wType)
            {
                case 10:
                {
                    // Turns the start offset into the consumed length. Example: start 1000 and EOF
                    // header at 5000 give dataOffset 5004 and a result of 4004; the EOF record's
                    // own data is not counted.
                    this.offset = dataOffset - this.offset;

                    if (nest != 0)
                    {
                        Log.logPrintf(LOGLEVEL_NORMAL, "!!!Parse Graphic have some thing wrong.\n");
                    }

                    Log.shiftIndent(LOGLEVEL_NORMAL, -4);

                    // Without a Frame record at depth 1, the chart frame is built from the Chart
                    // record's rectangle, with its line and label shown.
                    if (chart.primaryFrame == null)
                    {
                        chart.primaryFrame = new SeriesSettings();

                        chart.primaryFrame.numberFormat.left = frame.left;
                        chart.primaryFrame.numberFormat.top = frame.top;
                        chart.primaryFrame.numberFormat.right = frame.right;
                        chart.primaryFrame.numberFormat.bottom = frame.bottom;
                        TickMark fontStyle = chart.primaryFrame.fontStyle;
                        chart.primaryFrame.showLabel = true;
                        fontStyle.visible = true;
                    }

                    // Category numbers gathered from Number cells in SIINDEX mode 2 are copied
                    // into axis 0 only now, because chart.axes may be created after those cells
                    // are read.
                    if ((firstAxis != null) && (firstAxis.values != null) && (firstAxis.values.length > 0)
                            && (chart.axes != null) && (chart.axes[0] != null))
                    {
                        chart.axes[0].values = new double[firstAxis.values.length];
                        System.arraycopy(firstAxis.values, 0, chart.axes[0].values, 0, firstAxis.values.length);
                    }

                    // An axis whose type follows its data (Axcext's fAutoDate, which LibreOffice sets
                    // beside fDateAxis) is a date axis only for dates: text categories name the columns.
                    if ((chart.axes != null) && (chart.axes.length > 0) && (chart.axes[0] != null) && chart.axes[0].showMarkers
                            && (chart.series != null) && !chart.series.isEmpty() && chart.series.get(0).hasLabels)
                    {
                        chart.axes[0].showGrid = false;
                    }

                    // selectedIndex is the largest explode value from any PieFormat record, so one
                    // exploded slice marks the whole pie as exploded.
                    if ((chart.options != null) && (chart.selectedIndex > 0))
                    {
                        chart.options.exploded = true;
                    }

                    // Without a PlotArea record a 3D chart hides the plot-area line. The Chart3d
                    // handler creates secondaryFrame when it sets threeD, and later handlers
                    // replace it rather than clear it, so it is not null here.
                    if ((chart.chartSpec.threeD) && (!plotAreaSeen))
                    {
                        chart.secondaryFrame.fontStyle.visible = false;
                    }

                    return this.offset;
                }
                // Records whose data this loop does not use; they are skipped by their size. Tick,
                // ValueRange, CatSerRange and AxisLine are read inside parseAxis and reach this
                // point only when an Axis record of type 2 leaves its block to the main loop.
                case 18:
                case 20:
                case 21:
                case 26:
                case 51:
                case 77:
                case 131:
                case 132:
                case 236:
                case 512:
                case 684:
                case 1054:
                case 2057:
                case 2130:
                case 2131:
                case 2212:
                case 4097:
                case 4103:
                case 4105:
                case 4106:
                case 4107:
                case 4108:
                case 4109:
                case 4116:
                case 4126:
                case 4127:
                case 4128:
                case 4129:
                case 4130:
                case 4134:
                case 4135:
                case 4165:
                case 4177:
                case 4191:
                case 4194:
                case 4198:
                    break;
                case 160:
                {
                    // Scl record: two 16-bit fields, logged as nscl and dscl, stored unchanged.
                    chart.tickCount = recordReader.readUnsignedShort(dataOffset);
                    chart.unitCount = recordReader.readUnsignedShort(dataOffset + 2);

                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "nscl = 0x%x, dscl = 0x%x\n", chart.tickCount, chart.unitCount);
                }
                break;
                case 161:
                {
                    // The page setup record is handed to the workbook, which reads it from the
                    // same data offset.
                    workbook.parseSetup(dataOffset);
                }
                break;
                case 513:
                {
                    // Blank cell: its row and column are the point index and series index. The
                    // value at that point is set to 0.0 in any SIINDEX mode, and hasValues is left
                    // unchanged.
                    int wRow = recordReader.readUnsignedShort(dataOffset);
                    int wCol = recordReader.readUnsignedShort(dataOffset + 2);

                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "empty cell r/c=%d/%d ", wRow, wCol);

                    // Columns beyond the known series and rows beyond rowIndex are dropped. The
                    // values array is sized from rowIndex, the point count read from the Series
                    // record.
                    if (wCol < chart.seriesCount)
                    {
                        currentSeries = chart.series.get(wCol);

                        if (currentSeries.values == null)
                        {
                            currentSeries.values = new double[currentSeries.rowIndex];
                        }

                        if (wRow < currentSeries.values.length)
                        {
                            currentSeries.values[wRow] = 0.0D;
                        }
                    }
                }
                break;
                case 515:
                {
                    int wRow = recordReader.readUnsignedShort(dataOffset);
                    int wCol = recordReader.readUnsignedShort(dataOffset + 2);
                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "Number r/c=%d/%d ", wRow, wCol);
                    // The XF index chooses the number format for the log text and for the default
                    // label below.
                    int xfIndex = recordReader.readUnsignedShort(dataOffset + 4);
                    long bits = recordReader.readLong(dataOffset + 6);
                    // Matches a value whose top 16 bits are all ones. Converted below, such bits
                    // give a NaN double; it is only logged and stored like any other value.
                    if ((~0xffffffffffffL & bits) == -281474976710656L)
                    {
                        Log.logPrintf(LOGLEVEL_NORMAL, "!!! Don't know how to handle special value\n");
                    }
                    double value = Double.longBitsToDouble(bits);
                    String text = workbook.formatNumber(value, xfIndex);
                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), text + "\n");
                    // Mode 1: the number becomes point wRow of series wCol, and the series is
                    // marked as having values.
                    if (indexMode == 1)
                    {
                        if (wCol < chart.seriesCount)
                        {
                            currentSeries = chart.series.get(wCol);
                            if (currentSeries.values == null)
                            {
                                currentSeries.values = new double[currentSeries.rowIndex];
                            }
                            if (wRow < currentSeries.values.length)
                            {
                                currentSeries.values[wRow] = value;
                                currentSeries.hasValues = true;
                            }
                        }
                        // Ends the case, so a number in mode 1 is never also used as a category
                        // label.
                        break;
                    }
                    // Mode 2: the number names category wRow. It is stored as label text in the
                    // series addressed by wCol.
                    if ((indexMode == 2) && (chart.seriesCount > 0) && (wCol < chart.seriesCount))
                    {
                        currentSeries = chart.series.get(wCol);
                        if (currentSeries.labels == null)
                        {
                            currentSeries.labels = new String[currentSeries.rowIndex];
                        }
                        if (wRow < currentSeries.labels.length)
                        {
                            // When axis 0 has showGrid set, the category numbers set its range,
                            // and the label uses the axis format instead of the cell's. Example:
                            // rows 0, 1, 2 with values 5, 2, 9 set min = max = 5 at row 0, then
                            // min 2, then max 9.
                            if ((chart.axes != null) && (chart.axes[0] != null) && (chart.axes[0].showGrid))
                            {
                                if (wRow == 0)
                                {
                                    ChartSettings axis = chart.axes[0];
                                    chart.axes[0].axisMax = value;
                                    axis.axisMin = value;
                                }
                                if (chart.axes[0].axisMax < value)
                                {
                                    chart.axes[0].axisMax = value;
                                }
                                if (chart.axes[0].axisMin > value)
                                {
                                    chart.axes[0].axisMin = value;
                                }
                                text = chart.textMeasurer.formatNumber(value, chart.axes[0].formatIndex, null);
                            }
                            currentSeries.labels[wRow] = text;
                            // Numbers are also stored in firstAxis.values, sized by this series'
                            // point count; EOF copies them into axis 0.
                            if (firstAxis != null)
                            {
                                if (firstAxis.values == null)
                                {
                                    firstAxis.values = new double[currentSeries.rowIndex];
                                }
                                if (wRow < firstAxis.values.length)
                                {
                                    firstAxis.values[wRow] = value;
                                }
                            }
                        }
                    }
                }
                break;
                case 516:
                {
                    // Label cells are used only in SIINDEX mode 2, as category text. In other
                    // modes the record is skipped by its size.
                    if (indexMode == 2)
                    {
                        int wRow = recordReader.readUnsignedShort(dataOffset);
                        int wCol = recordReader.readUnsignedShort(dataOffset + 2);
                        if ((chart.seriesCount > 0) && (wCol < chart.seriesCount))
                        {
                            currentSeries = chart.series.get(wCol);
                            if (currentSeries.labels == null)
                            {
                                currentSeries.labels = new String[currentSeries.rowIndex];
                            }
                            if (wRow < currentSeries.labels.length)
                            {
                                // Layout: character count at +6, option byte at +8 whose bit 0
                                // selects UTF-16 over 8-bit characters, text from +9.
                                int length = recordReader.readUnsignedShort(dataOffset + 6);
                                String label = (recordReader.readByte(dataOffset + 8) & 1) == 1
                                        ? recordReader.readUtf16FixedString(dataOffset + 9, length)
                                        : recordReader.readFixedString(dataOffset + 9, length);
                                // Labels of 100 characters or more are read but not stored, and
                                // they do not set hasLabels.
                                if (length < 100)
                                {
                                    currentSeries.labels[wRow] = label;
                                    currentSeries.hasLabels = true;
                                }
                            }
                        }
                    }
                }
                break;
                case 2215:
                {
                    // trimLayout exists only after a DAT block has been parsed, so this record is
                    // skipped until then.
                    if (chart.trimLayout != null)
                    {
                        recordReader.readInt(dataOffset);
                        Bounds rect = new Bounds();

                        // The four 16-bit fields at 18 to 24 are stored as read, without scaling.
                        rect.left = recordReader.readUnsignedShort(dataOffset + 18);
                        rect.top = recordReader.readUnsignedShort(dataOffset + 20);
                        rect.right = recordReader.readUnsignedShort(dataOffset + 22);
                        rect.bottom = recordReader.readUnsignedShort(dataOffset + 24);

                        chart.trimLayout.bounds = new Bounds(rect);

                        recordReader.readUnsignedShort(dataOffset + 26);
                        recordReader.readUnsignedShort(dataOffset + 28);
                        recordReader.readUnsignedShort(dataOffset + 30);
                        recordReader.readUnsignedShort(dataOffset + 32);

                        // Each coordinate is a 16.16 fixed-point value: a signed integer part and
                        // a fraction over 65536, times 20. Example: integer 0xFFFF (-1) with
                        // fraction 0x8000 gives (-1 + 0.5) * 20 = -10.
                        int decimal = recordReader.readUnsignedShort(dataOffset + 34);
                        rect.left = Units.roundDouble(((short) recordReader.readUnsignedShort(dataOffset + 36) + decimal / 65536.0D) * 20.0D);

                        decimal = recordReader.readUnsignedShort(dataOffset + 38);
                        rect.top = Units.roundDouble(((short) recordReader.readUnsignedShort(dataOffset + 40) + decimal / 65536.0D) * 20.0D);

                        decimal = recordReader.readUnsignedShort(dataOffset + 42);
                        rect.right = Units.roundDouble(((short) recordReader.readUnsignedShort(dataOffset + 44) + decimal / 65536.0D) * 20.0D);

                        decimal = recordReader.readUnsignedShort(dataOffset + 46);
                        rect.bottom = Units.roundDouble(((short) recordReader.readUnsignedShort(dataOffset + 48) + decimal / 65536.0D) * 20.0D);

                        new Bounds(rect);
                    }
                }
                break;
                case 4098:
                {
                    // Position fields are taken as read; only the size below is converted.
                    frame.left = recordReader.readInt(dataOffset);
                    frame.top = recordReader.readInt(dataOffset + 4);

                    // chart size is a 16.16 fixed point value in points
                    short widthInteger = (short) recordReader.readUnsignedShort(dataOffset + 10);
                    int widthDecimal = recordReader.readUnsignedShort(dataOffset + 8);
                    // The first Chart record fixes the scale, and later ones reuse it. Example:
                    // integer part 480 with fraction 32768 gives 480.5 * 20 = 9610.
                    if (scaleX == 0)
                    {
                        scaleX = frame.right = Units.roundDouble((widthInteger + widthDecimal / 65536.0D) * 20.0D);
                    }
                    else
                    {
                        frame.right = scaleX;
                    }

                    short heightInteger = (short) recordReader.readUnsignedShort(dataOffset + 14);
                    int heightDecimal = recordReader.readUnsignedShort(dataOffset + 12);
                    if (scaleY == 0)
                    {
                        scaleY = frame.bottom = Units.roundDouble((heightInteger + heightDecimal / 65536.0D) * 20.0D);
                    }
                    else
                    {
                        frame.bottom = scaleY;
                    }
                }
                break;
                case 4099:
                {
                    // parseSeries starts at this record's own header and returns the length
                    // through the closing End header. Subtracting the 4 header bytes makes
                    // dataOffset + i land just past the block.
                    i = parseSeries(dataOffset - 4) - 4;
                }
                break;
                case 4102:
                {
                    // A DataFormat outside a series is kept as the chart-wide label options; its
                    // block length replaces the record size.
                    TextSettings format = parseDataFormat(dataOffset - 4);
                    i = format.blockLength - 4;
                    chart.labelOptions = new TextSettings(format);
                }
                break;
                case 4117:
                {
                    // A copy is stored because the legend field is reused by the next parseLegend
                    // call.
                    i = parseLegend(dataOffset - 4) - 4;
                    chart.legend = new SeriesLayout(legend);
                }
                break;
                case 4119:
                {
                    // Flag bits: 0 selects horizontal bars (type 2) over vertical ones (type 1), 1
                    // means stacked, 2 means percent stacked. Chart3DBarShape in parseDataFormat
                    // changes the type only after one of these orientations is set.
                    int wFlag = recordReader.readUnsignedShort(dataOffset + 4);

                    if ((wFlag & 1) == 1)
                    {
                        chart.chartSpec.setChartType(2);
                        chart.chartSpec.horizontal = true;
                    }
                    else
                    {
                        chart.chartSpec.setChartType(1);
                        chart.chartSpec.vertical = true;
                    }
                    chart.chartSpec.stacked = ((wFlag >> 1 & 1) == 1);
                    chart.chartSpec.percentStacked = ((wFlag >> 2 & 1) == 1);

                    // The first field is read as a signed 16-bit value.
                    short stackIndex = (short) recordReader.readUnsignedShort(dataOffset);
                    chart.stackIndex = stackIndex;
                    chart.labelStyle = recordReader.readUnsignedShort(dataOffset + 2);

                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "[BAR] overlap = 0x%x, bgap = %d, flag = 0x%x\n",
                            chart.stackIndex, chart.labelStyle, wFlag);
                }
                break;
                case 4120:
                {
                    chart.chartSpec.setChartType(3);

                    int wFlag = recordReader.readUnsignedShort(dataOffset);
                    chart.chartSpec.stacked = ((wFlag & 1) == 1);
                    chart.chartSpec.percentStacked = ((wFlag >> 1 & 1) == 1);
                }
                break;
                case 4121:
                {
                    // A zero second field makes a pie (type 4) with a PieInfo holding the
                    // first-slice angle. Any other value selects type 7 and creates no PieInfo, so
                    // the explode check at EOF does not apply.
                    if (recordReader.readUnsignedShort(dataOffset + 2) == 0)
                    {
                        chart.chartSpec.setChartType(4);

                        chart.options = new PieInfo();

                        chart.options.firstSliceAngle = recordReader.readUnsignedShort(dataOffset);

                        recordReader.readUnsignedShort(dataOffset + 2);
                    }
                    else
                    {
                        chart.chartSpec.setChartType(7);
                    }
                }
                break;
                case 4122:
                {
                    chart.chartSpec.setChartType(6);

                    int wFlag = recordReader.readUnsignedShort(dataOffset);
                    chart.chartSpec.stacked = ((wFlag & 1) == 1);
                    chart.chartSpec.percentStacked = ((wFlag >> 1 & 1) == 1);
                }
                break;
                case 4123:
                {
                    // Bit 0 of the field at +4 selects type 10 instead of 5.
                    if ((recordReader.readUnsignedShort(dataOffset + 4) & 1) == 1)
                    {
                        chart.chartSpec.setChartType(10);
                    }
                    else
                    {
                        chart.chartSpec.setChartType(5);
                    }
                }
                break;
                case 4125:
                {
                    // The axis index, read as a 32-bit value, also indexes chart.axes. AxesUsed
                    // must therefore come first; otherwise the bounds check throws or fails on a
                    // null array.
                    int iType = recordReader.readInt(dataOffset);

                    // Type 2 leaves i as the record size, so the records of its block reach the
                    // main loop one by one.
                    if (iType == 2)
                    {
                        Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "Graphic Type Axis, this is a series(wType=2)\n");
                        break;
                    }
                    if (iType >= chart.axes.length)
                    {
                        throw new MetricsException("GraphicObject.scan(): out of bounds on axisArray");
                    }
                    // parseAxis starts after this record and returns the length of the following
                    // block including its End record. Adding i makes dataOffset + i land just past
                    // that End.
                    i = parseAxis(dataOffset + i, iType) + i;

                    // The bounds come from the latest Pos record the main loop has read.
                    setAxisBounds(iType, layoutRect);
                }
                break;
                case 4132:
                {
                    // parseTextPackage replaces this object when it reaches the package's Text
                    // record. That is why the id is read into currentText only after the call.
                    currentText = new ChartOptions();

                    // DefaultText carries a 2-byte id, so its Text package starts 2 bytes into the
                    // data.
                    i = parseTextPackage(dataOffset + 2);

                    currentText.chartKind = recordReader.readUnsignedShort(dataOffset);
                    // parseTextPackage's length does not include the id. Example: record at 100,
                    // data at 104, package at 106 with length L; without this step the next record
                    // would be read at 104 + L instead of 106 + L.
                    dataOffset += 2;
                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "[Default Text] id= %d\n", currentText.chartKind);
                    if (defaultTexts == null)
                    {
                        defaultTexts = new Vector<>();
                    }
                    // Only packages that received a string through SeriesText are kept as
                    // defaults.
                    if (currentText.numberFormat != null)
                    {
                        defaultTexts.add(currentText);
                    }
                }
                break;
                case 4133:
                {
                    currentText = new ChartOptions();
                    // Parsing starts at this Text record's header, so the package's own Text data
                    // fills currentText. The length returned through the End header, minus 4,
                    // becomes the skip.
                    i = parseTextPackage(dataOffset - 4) - 4;
                    // Overrides the two values just read from the Text record.
                    currentText.scale = 1;
                    currentText.offsetY = 1;
                    if (chart.extraItems == null)
                    {
                        chart.extraItems = new Vector<>();
                    }
                    if (currentText.numberFormat != null)
                    {
                        ChartOptions text = new ChartOptions(currentText);
                        chart.extraItems.add(text);
                        // A Text read right after an Axis (or after Axis, Text) titles that axis.
                        // The linked-object value from ObjectLink, 3 or 2, selects axis 0 or axis
                        // 1.
                        if (previousType == 4125)
                        {
                            if ((currentText.offsetX == 3) && (chart.axes != null) && (chart.axes[0] != null))
                            {
                                chart.axes[0].setLegend(currentText);
                            }
                            if ((currentText.offsetX == 2) && (chart.axes != null) && (chart.axes.length >= 2)
                                    && (chart.axes[1] != null))
                            {
                                chart.axes[1].setLegend(currentText);
                            }
                        }
                    }
                }
                break;
                case 4146:
                {
                    // Only a Frame at depth 1 is treated as the chart frame. At other depths the
                    // record is skipped by its size, and its inner records are handled by this
                    // loop.
                    if (nest == 1)
                    {
                        currentFrame = new SeriesSettings();
                        currentFrame.numberFormat = new Bounds();
                        i = parseFrame(dataOffset - 4) - 4;
                        chart.primaryFrame = new SeriesSettings(currentFrame);

                        // showPercent comes from bit 1 of the Frame flags. When that bit is set,
                        // the frame keeps the rectangle's left and top; the width and height
                        // always come from the Chart record.
                        if (!currentFrame.showPercent)
                        {
                            chart.primaryFrame.numberFormat.left = frame.left;
                            chart.primaryFrame.numberFormat.top = frame.top;
                        }

                        chart.primaryFrame.numberFormat.right = frame.right;
                        chart.primaryFrame.numberFormat.bottom = frame.bottom;
                    }
                    else
                    {
                        Log.logPrintf(LOGLEVEL_NORMAL,
                                "Graphic Type: [frame] in another layer, this may cause problem!!\n");
                    }
                }
                break;
                case 4147:
                {
                    // Begin and End only keep the depth and the log indent; the depth is checked
                    // at Frame records and at EOF.
                    nest++;
                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "[Begin] nest = %d\n", nest);
                    Log.shiftIndent(LOGLEVEL_NORMAL, 4);
                }
                break;
                case 4148:
                {
                    nest--;
                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "[End] nest = %d\n", nest);
                    Log.shiftIndent(LOGLEVEL_NORMAL, -4);
                }
                break;
                case 4149:
                {
                    // parseFrame starts at dataOffset, the byte after the PlotArea header. The
                    // length it returns replaces PlotArea's size, so the next record read is the
                    // one after the frame block.
                    currentFrame = new SeriesSettings();
                    i = parseFrame(dataOffset);
                    currentFrame.numberFormat = new Bounds();
                    // A rectangle set earlier by a Pos record is kept when the plot-area styles
                    // are replaced.
                    if (chart.secondaryFrame != null)
                    {
                        currentFrame.numberFormat.left = chart.secondaryFrame.numberFormat.left;
                        currentFrame.numberFormat.top = chart.secondaryFrame.numberFormat.top;
                        currentFrame.numberFormat.right = chart.secondaryFrame.numberFormat.right;
                        currentFrame.numberFormat.bottom = chart.secondaryFrame.numberFormat.bottom;
                        currentFrame.numberFormat.defined = chart.secondaryFrame.numberFormat.defined;
                    }
                    chart.secondaryFrame = new SeriesSettings(currentFrame);
                    plotAreaSeen = true;
                }
                break;
                case 4154:
                {
                    // Chart3d can arrive before any PlotArea or Pos record, so the plot frame
                    // starts as a copy of the chart frame.
                    if (chart.secondaryFrame == null)
                    {
                        chart.secondaryFrame = new SeriesSettings(chart.primaryFrame);
                    }

                    Log.logPrintf(LOGLEVEL_NORMAL, "!!!GraphicObject: 3D chart not support yet!\n");

                    chart.chartSpec.threeD = true;
                    if (chart.titleBox == null)
                    {
                        chart.titleBox = new AxisLayout(chart);
                    }

                    recordReader.readUnsignedShort(dataOffset);
                    recordReader.readUnsignedShort(dataOffset + 2);
                    recordReader.readUnsignedShort(dataOffset + 4);
                    // Of the seven 16-bit fields, only those at +6 and +12 are kept.
                    chart.titleBox.scalePercent = recordReader.readUnsignedShort(dataOffset + 6);
                    recordReader.readUnsignedShort(dataOffset + 8);
                    recordReader.readUnsignedShort(dataOffset + 10);
                    chart.titleBox.flags = recordReader.readUnsignedShort(dataOffset + 12);
                }
                break;
                case 4158:
                {
                    chart.chartSpec.setChartType(8);
                }
                break;
                case 4159:
                {
                    chart.chartSpec.setChartType(9);
                }
                break;
                case 4160:
                {
                    chart.chartSpec.setChartType(15);
                }
                break;
                case 4161:
                {
                    // Any AxisParent, primary or not, makes later Pos records set the bounds of
                    // axes 0 and 1.
                    axisNumber = recordReader.readUnsignedShort(dataOffset);
                    if (axisNumber == 0x00)
                    {
                        Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "[Axis Paraent] this axis group is primary.\n");
                    }
                    else
                    {
                        Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "[Axis Paraent] axis number = %d\n", axisNumber);
                    }
                }
                break;
                case 4164:
                {
                    recordReader.readUnsignedShort(dataOffset);
                }
                break;
                case 4166:
                {
                    // The count is doubled, giving two axis slots per group. Example: 1 gives
                    // axes[0..1], and 2 gives axes[0..3] with fresh settings in slots 2 and 3.
                    // Slots 0 and 1 take the settings staged from BRAI records.
                    chart.axisCount = recordReader.readUnsignedShort(dataOffset) << 1;
                    chart.axes = new ChartSettings[chart.axisCount];
                    for (int axisIndex = 0; axisIndex < chart.axisCount; axisIndex++)
                    {
                        if (axisIndex == 0)
                        {
                            chart.axes[axisIndex] = new ChartSettings(firstAxis);
                        }
                        else if (axisIndex == 1)
                        {
                            chart.axes[axisIndex] = new ChartSettings(secondAxis);
                        }
                        else
                        {
                            chart.axes[axisIndex] = new ChartSettings();
                        }
                    }
                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "n = %d\n", chart.axisCount);
                }
                break;
                case 4175:
                {
                    // Positions are scaled by the chart size, so this relies on the Chart record
                    // having set scaleX and scaleY.
                    layoutRect = readRect(dataOffset);

                    // Once an AxisParent has been seen, the rectangle sets the bounds of axes 0
                    // and 1, so chart.axes must hold at least two slots by then.
                    if (axisNumber >= 0)
                    {
                        setAxisBounds(0, layoutRect);
                        setAxisBounds(1, layoutRect);
                    }

                    if (chart.secondaryFrame == null)
                    {
                        chart.secondaryFrame = new SeriesSettings();
                    }

                    // The Pos rectangle becomes the plot frame and turns on its showPercent and
                    // showValue flags.
                    chart.secondaryFrame.numberFormat = new Bounds(layoutRect);
                    chart.secondaryFrame.showPercent = true;
                    chart.secondaryFrame.showValue = true;
                }
                break;
                case 4192:
                {
                    recordReader.readUnsignedShort(dataOffset + 6);
                    // Passes a new FontInfo and the font index at +8 to chart.putTextStyle; the
                    // field at +6 is read and dropped.
                    int ifnt = recordReader.readUnsignedShort(dataOffset + 8);

                    FontInfo fi = new FontInfo();

                    chart.putTextStyle(fi, ifnt);
                }
                break;
                case 4193:
                {
                    // A first byte of 1 selects type 17; any other value selects type 16.
                    if (recordReader.readByte(dataOffset) == 1)
                    {
                        chart.chartSpec.setChartType(17);
                    }
                    else
                    {
                        chart.chartSpec.setChartType(16);
                    }
                }
                break;
                case 4195:
                {
                    i = parseDAT(dataOffset - 4) - 4;
                }
                break;
                case 4196:
                {
                    int iPlotDX = recordReader.readInt(dataOffset);
                    int iPlotDY = recordReader.readInt(dataOffset + 4);

                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "plotDX = %d, plotDY = %d\n", iPlotDX, iPlotDY);
                }
                break;
                case 4197:
                {
                    // Values other than 1 to 3 are logged, and the previous mode stays in force.
                    int siIndex = recordReader.readUnsignedShort(dataOffset);
                    if (siIndex == 1)
                    {
                        indexMode = 1;
                    }
                    else if (siIndex == 2)
                    {
                        indexMode = 2;
                    }
                    else if (siIndex == 3)
                    {
                        indexMode = 3;
                    }
                    else
                    {
                        Log.logPrintf(LOGLEVEL_NORMAL,
                                "!!! [SIINDEX]0x1065 worng num index = 0x%x\n", siIndex);
                    }
                }
                break;
                default:
                {
                    // Unknown records are skipped by their size i.
                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL),
                            "Graphic Type: %d Size: %d - Unused or Unknown record\n", wType, i);
                }
                break;
            }
            Log.shiftIndent(LOGLEVEL_NORMAL, -4);

            // i is either the record size or the length a helper returned for a whole block.
            entryOffset = dataOffset + i;
            // Shifts the history so the Text handler can look two records back.
            olderType = previousType;
            previousType = wType;
        }
    }

    /**
     * Gives record types a name for debug log lines only. Types not listed here are looked up in
     * SheetLayout.recordName.
     */
    private static String recordName(int type)
    {
        String res;

        switch (type)
        {
            case 51:
                res = "Header";
                break;
            case 160:
                res = "Scl";
                break;
            case 516:
                res = "Label";
                break;
            case 684:
                res = "ChartColor";
                break;
            case 2128:
                res = "ChartFrtInfo";
                break;
            case 2130:
                res = "ChartStartBlock";
                break;
            case 2131:
                res = "ChartEndBlock";
                break;
            case 2134:
                res = "CatLab";
                break;
            case 2204:
                res = "HeaderFooter";
                break;
            case 2205:
                res = "CrtLayout12";
                break;
            case 2206:
                res = "CrtMlFrt";
                break;
            case 2212:
                res = "ChartRecord";
                break;
            case 2213:
                res = "TextPropsStream";
                break;
            case 2215:
                res = "CrtLayout12A";
                break;
            case 4097:
                res = "Units";
                break;
            case 4098:
                res = "Chart";
                break;
            case 4099:
                res = "Series";
                break;
            case 4102:
                res = "DataFormat";
                break;
            case 4103:
                res = "LineFormat";
                break;
            case 4105:
                res = "MarkerFormat";
                break;
            case 4106:
                res = "AreaFormat";
                break;
            case 4107:
                res = "PieFormat";
                break;
            case 4108:
                res = "AttachedLabel";
                break;
            case 4109:
                res = "SeriesText";
                break;
            case 4116:
                res = "ChartFormat";
                break;
            case 4117:
                res = "Legend";
                break;
            case 4119:
                res = "Bar";
                break;
            case 4120:
                res = "Line";
                break;
            case 4121:
                res = "Pie";
                break;
            case 4122:
                res = "AREA";
                break;
            case 4123:
                res = "SCATTER";
                break;
            case 4124:
                res = "CrtLine";
                break;
            case 4125:
                res = "Axis";
                break;
            case 4126:
                res = "TICK";
                break;
            case 4127:
                res = "ValueRange";
                break;
            case 4128:
                res = "CATSERRange";
                break;
            case 4129:
                res = "AxisLine";
                break;
            case 4130:
                res = "CrtLink";
                break;
            case 4132:
                res = "DefaultText";
                break;
            case 4133:
                res = "Text";
                break;
            case 4134:
                res = "FontX";
                break;
            case 4135:
                res = "ObjectLink";
                break;
            case 4146:
                res = "Frame";
                break;
            case 4147:
                res = "Begin";
                break;
            case 4148:
                res = "End";
                break;
            case 4149:
                res = "PlotArea";
                break;
            case 4154:
                res = "Chart3d";
                break;
            case 4156:
                res = "PicF";
                break;
            case 4158:
                res = "RADAR";
                break;
            case 4159:
                res = "SURF";
                break;
            case 4160:
                res = "RADARAREA";
                break;
            case 4161:
                res = "AxisParent";
                break;
            case 4164:
                res = "ShtProps";
                break;
            case 4165:
                res = "SerToCt";
                break;
            case 4166:
                res = "AxesUsed";
                break;
            case 4170:
                res = "SerParent";
                break;
            case 4171:
                res = "SerAuxTrend";
                break;
            case 4174:
                res = "IFmtRecord";
                break;
            case 4175:
                res = "Pos";
                break;
            case 4177:
                res = "BRAI";
                break;
            case 4189:
                res = "SerFmt";
                break;
            case 4191:
                res = "Chart3DBarShape";
                break;
            case 4192:
                res = "FbiFont";
                break;
            case 4193:
                res = "BopPop";
                break;
            case 4194:
                res = "Axcext";
                break;
            case 4195:
                res = "DAT";
                break;
            case 4196:
                res = "PlotGrowth";
                break;
            case 4197:
                res = "SIINDEX";
                break;
            case 4198:
                res = "GelFrame";
                break;
            default:
                res = SheetLayout.recordName(type);
                break;
        }
        return res;
    }

    /**
     * Skips a future record block and returns its length.
     */
    private int skipBlock(int offset)
    {
        // Called with the offset just past a ChartStartBlock record whose size is already counted.
        // It reads until the matching end and returns the bytes from offset through the closing
        // ChartEndBlock, data included. blocktype remembers the type field of the last inner start
        // block.
        int blocktype = 0;
        int nest = 0;
        int len = 0;

        while (true)
        {
            int wType = recordReader.readUnsignedShort(offset);
            int i = recordReader.readUnsignedShort(offset + 2);
            int dataOffset = offset + 4;
            // The header is counted first; the data size is added on return or at the bottom of
            // the loop.
            len += 4;

            Log.logPrintf(logLevel(LOGLEVEL_DEBUG), "parseBlock: %d, size = %d - [" + recordName(wType) + "]\n", wType, i);
            switch (wType)
            {
                case 2130:
                {
                    blocktype = recordReader.readUnsignedShort(dataOffset + 4);
                    nest++;
                    Log.shiftIndent(LOGLEVEL_NORMAL, 4);
                }
                break;
                case 2131:
                {
                    nest--;
                    Log.shiftIndent(LOGLEVEL_NORMAL, -4);
                    // An end block at depth zero or below closes the block the caller entered, so
                    // reading stops there.
                    if (nest <= 0)
                    {
                        return len + i;
                    }
                    // Back at depth 1, an end also stops the skip when the last inner block opened
                    // had one of the listed types. Example: two nested starts, the inner one of
                    // type 4, then an end drops nest to 1 and returns.
                    if (nest == 1)
                    {
                        switch (blocktype)
                        {
                            case 0:
                            case 2:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 9:
                            case 10:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                                return len + i;
                            default:
                                break;
                        }
                    }
                }
                break;
                // Records expected inside a future block are skipped silently; any other type is
                // logged but still skipped by its size.
                case 2205:
                case 2206:
                case 2212:
                case 2213:
                    break;
                default:
                {
                    Log.logPrintf(LOGLEVEL_NORMAL,
                            "!!! parseBlock: Wrong type %d , size = %d\n", wType, i);
                }
                break;
            }

            offset = dataOffset + i;
            len += i;
        }
    }

    /**
     * Starts at the Series record's header and reads until the End that brings nest back to 0.
     * Returns recordEnd, the bytes from the Series header through that End's 4-byte header. The
     * new series is added to chart.series when the Series record itself is read.
     */
    private int parseSeries(int offset)
    {
        currentSeries = new SeriesData();

        int nest = 0;
        int len = 0;

        while (true)
        {
            int wType = recordReader.readUnsignedShort(offset);
            int i = recordReader.readUnsignedShort(offset + 2);
            int dataOffset = offset + 4;
            // recordEnd is the length up to the end of this record's header; len then adds the
            // data size.
            int recordEnd = len + 4;

            Log.logPrintf(logLevel(LOGLEVEL_DEBUG), "parseSeries: %d, size = %d - [" + recordName(wType) + "]\n", wType, i);
            switch (wType)
            {
                case 2131:
                case 4116:
                case 4165:
                    break;
                case 4099:
                {
                    recordReader.readUnsignedShort(dataOffset);
                    recordReader.readUnsignedShort(dataOffset + 2);
                    // The field at +4 becomes rowIndex, the point count that sizes the values,
                    // labels and label-style arrays; the field at +6 becomes colIndex.
                    currentSeries.rowIndex = recordReader.readUnsignedShort(dataOffset + 4);
                    currentSeries.colIndex = recordReader.readUnsignedShort(dataOffset + 6);
                    recordReader.readUnsignedShort(dataOffset + 8);
                    recordReader.readUnsignedShort(dataOffset + 10);
                    currentSeries.labelStyles = new Vector<>(currentSeries.rowIndex);

                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "series cValX = %d, cValY = %d \n",
                            currentSeries.rowIndex, currentSeries.colIndex);
                    if (chart.series == null)
                    {
                        chart.series = new Vector<>();
                    }
                    // seriesCount is kept equal to the number of series added, so the cell
                    // handlers can index chart.series with it.
                    chart.series.add(currentSeries);
                    chart.seriesCount++;
                }
                break;
                case 4102:
                {
                    TextSettings labelStyle = parseDataFormat(dataOffset - 4);
                    i = labelStyle.blockLength - 4;

                    // A point index of 65535 styles the whole series. Any other index styles one
                    // point and is placed at that index in labelStyles.
                    if (labelStyle.pointIndex == 65535)
                    {
                        currentSeries.labelStyle = labelStyle;
                    }
                    else
                    {
                        int size = labelStyle.pointIndex;

                        // Missing slots are padded with null. Example: with 1 entry and point
                        // index 3, two nulls are added and the style lands at index 3; a lower
                        // index overwrites that slot.
                        if (size >= currentSeries.labelStyles.size())
                        {
                            while (currentSeries.labelStyles.size() < size)
                            {
                                currentSeries.labelStyles.add(null);
                            }
                            currentSeries.labelStyles.add(labelStyle);
                        }
                        else
                        {
                            currentSeries.labelStyles.set(size, labelStyle);
                        }
                    }
                }
                break;
                case 4109:
                {
                    // Bit 0 of the byte at +3 selects UTF-16 with (i - 4) / 2 characters;
                    // otherwise i - 4 one-byte characters. The text starts at +4.
                    currentSeries.name = (recordReader.readByte(dataOffset + 3) & 1) == 1
                            ? recordReader.readUtf16FixedString(dataOffset + 4, (i - 4) / 2)
                            : recordReader.readFixedString(dataOffset + 4, i - 4);

                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL),
                            "series name: string = %s\n", currentSeries.name);
                    maxNameLength = Math.max(maxNameLength, currentSeries.name.length());
                }
                break;
                case 4147:
                {
                    nest++;
                    Log.shiftIndent(LOGLEVEL_NORMAL, 4);
                }
                break;
                case 4148:
                {
                    nest--;
                    Log.shiftIndent(LOGLEVEL_NORMAL, -4);
                    if (nest == 0)
                    {
                        return recordEnd;
                    }
                }
                break;
                case 4177:
                {
                    // The format index at +4 is passed to parseChartFormula, and for values and
                    // categories it also sets axis formats.
                    int ifmt = recordReader.readUnsignedShort(dataOffset + 4);
                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "ifmt = %d\n", ifmt);

                    // End of this BRAI record. parseChartFormula throws unless the formula ends
                    // exactly there.
                    int valueOffset = dataOffset + i;

                    // The link type: 0 is the series name, 1 the values, 2 the categories. Each
                    // type gets a new box whose type tells parseChartFormula where to put cell
                    // contents.
                    int axisType = recordReader.readByte(dataOffset);
                    // Bit 0 of the flags at +2 marks a custom number format.
                    boolean hasCustomFormat = (recordReader.readUnsignedShort(dataOffset + 2) & 1) != 0;

                    if (axisType == 0)
                    {
                        currentSeries.box = new Bounds();
                        parseChartFormula(dataOffset + 6, valueOffset, ifmt);
                    }
                    else if (axisType == 1)
                    {
                        currentSeries.box = new Bounds();
                        currentSeries.box.type = 1;
                        currentSeries.axisIndex = ifmt;
                        parseChartFormula(dataOffset + 6, valueOffset, ifmt);

                        if (firstAxis == null)
                        {
                            firstAxis = new ChartSettings();
                        }
                        // A value link writes its format into axis 1 unconditionally, or into the
                        // staged secondAxis when chart.axes does not exist yet. It writes into the
                        // staged firstAxis only when the format is custom.
                        if (hasCustomFormat)
                        {
                            firstAxis.formatIndex = ifmt;
                        }
                        if ((chart.axes != null) && (chart.axes.length > 0) && (chart.axes[1] != null))
                        {
                            chart.axes[1].formatIndex = ifmt;
                        }
                        else
                        {
                            if (secondAxis == null)
                            {
                                secondAxis = new ChartSettings();
                            }
                            secondAxis.chartType = 1;
                            secondAxis.formatIndex = ifmt;
                        }
                    }
                    else if (axisType == 2)
                    {
                        // A category link mirrors this: the staged secondAxis takes the format
                        // only when it is custom, while axis 0, or the staged firstAxis, always
                        // takes it.
                        currentSeries.box = new Bounds();
                        currentSeries.box.type = 2;
                        parseChartFormula(dataOffset + 6, valueOffset, ifmt);
                        if (secondAxis == null)
                        {
                            secondAxis = new ChartSettings();
                        }
                        secondAxis.chartType = 1;
                        if (hasCustomFormat)
                        {
                            secondAxis.formatIndex = ifmt;
                        }
                        if ((chart.axes != null) && (chart.axes[0] != null))
                        {
                            chart.axes[0].formatIndex = ifmt;
                        }
                        else
                        {
                            if (firstAxis == null)
                            {
                                firstAxis = new ChartSettings();
                            }
                            firstAxis.formatIndex = ifmt;
                        }
                        // The labels array is created here when the formula filled none, so the
                        // Number and Label cells in mode 2 have slots to write into.
                        if (currentSeries.labels == null)
                        {
                            currentSeries.labels = new String[currentSeries.rowIndex];
                        }
                    }
                }
                break;
                default:
                {
                    Log.logPrintf(LOGLEVEL_NORMAL,
                            "!!! parseSeries: Wrong type. %d, size = %d\n", wType, i);
                }
                break;
            }

            // Records inside the series are stepped over by their data size.
            offset = dataOffset + i;
            len = i + recordEnd;
        }
    }

    /**
     * Starts at a DataFormat header and reads until the End that closes its block. Returns the
     * collected styles with blockLength set to the bytes from the DataFormat header through that
     * End's header. Some records also write chart-wide state: PieFormat raises chart.selectedIndex
     * and Chart3DBarShape may change the chart type.
     */
    private TextSettings parseDataFormat(int offset)
    {
        TextSettings labelStyle = new TextSettings();

        int nest = 0;
        int j = 0;

        while (true)
        {
            int wType = recordReader.readUnsignedShort(offset);
            int i = recordReader.readUnsignedShort(offset + 2);
            int dataOffset = offset + 4;
            int recordEnd = j + 4;
            Log.logPrintf(logLevel(LOGLEVEL_DEBUG),
                    "parseDataFormat: %d, size = %d - [" + recordName(wType) + "]\n", wType, i);
            switch (wType)
            {
                case 2130:
                {
                    // skipBlock starts after this start block's data. The length it returns is
                    // added to the data size, so the next read begins after the matching end
                    // block.
                    i = skipBlock(dataOffset + i) + i;
                }
                break;
                case 2131:
                    break;
                case 4102:
                {
                    // The point index: 65535 for the whole series, otherwise a point position;
                    // parseSeries files the style by it.
                    labelStyle.pointIndex = recordReader.readUnsignedShort(dataOffset);
                }
                break;
                case 4103:
                {
                    labelStyle.labelStyle = readLineFormat(dataOffset);
                }
                break;
                case 4105:
                {
                    GridSettings marker = new GridSettings();

                    // The fields at +12 and +14 are color indices, resolved through the palette
                    // for the line and fill colors.
                    marker.lineColorIndex = recordReader.readUnsignedShort(dataOffset + 12);
                    marker.fillColorIndex = recordReader.readUnsignedShort(dataOffset + 14);
                    marker.lineColor = workbook.palette.colorForIndex(marker.lineColorIndex, -1);
                    marker.fillColor = workbook.palette.colorOrNone(marker.fillColorIndex, -1);

                    marker.markerKind = recordReader.readUnsignedShort(dataOffset + 8);

                    marker.size = recordReader.readInt(dataOffset + 16);
                    marker.flags = recordReader.readUnsignedShort(dataOffset + 10);

                    // Bit 0 sets showLines, a clear bit 4 turns on the fill, and a clear bit 5
                    // turns on the border.
                    marker.showLines = ((marker.flags & 1) == 1);
                    marker.showFill = (((marker.flags >> 4) & 1) == 0);
                    marker.showBorder = (((marker.flags >> 5) & 1) == 0);

                    labelStyle.grid = new GridSettings(marker);
                }
                break;
                case 4106:
                {
                    labelStyle.borderStyle = readAreaFormat(dataOffset);
                }
                break;
                case 4107:
                {
                    labelStyle.alignment = recordReader.readUnsignedShort(dataOffset);
                    // The largest explode value over all data formats is kept on the chart; EOF
                    // uses it to mark a pie as exploded.
                    chart.selectedIndex = Math.max(labelStyle.alignment, chart.selectedIndex);

                    Log.logPrintf(logLevel(LOGLEVEL_DEBUG),
                            "parseDataFormat: pcExplode = %d\n", labelStyle.alignment);
                }
                break;
                case 4147:
                {
                    nest++;
                    Log.shiftIndent(LOGLEVEL_NORMAL, 4);
                }
                break;
                case 4148:
                {
                    nest--;
                    Log.shiftIndent(LOGLEVEL_NORMAL, -4);
                    if (nest == 0)
                    {
                        // recordEnd ends at this End's header, so callers subtract 4 to get a
                        // length that follows a data offset.
                        labelStyle.blockLength = recordEnd;
                        return labelStyle;
                    }
                }
                break;
                case 4189:
                {
                    // Bits 0, 1 and 2 of the flags become strike, wrap and autoFit.
                    int flag = recordReader.readUnsignedShort(dataOffset);
                    labelStyle.strike = ((flag & 1) == 1);
                    labelStyle.wrap = (((flag >> 1) & 1) == 1);
                    labelStyle.autoFit = (((flag >> 2) & 1) == 1);
                }
                break;
                case 4191:
                {
                    int num = recordReader.readByte(dataOffset);
                    int temp = recordReader.readByte(1 + dataOffset);

                    // The shape changes the chart type only after a Bar record has set an
                    // orientation. First byte 1 gives type 111 or 112 depending on whether the
                    // second byte is 0. Another first byte with a second byte of 1 gives 113, and
                    // any other pair leaves the type unchanged.
                    if ((!chart.chartSpec.horizontal) && (!chart.chartSpec.vertical))
                    {
                        break;
                    }
                    if (num == 1)
                    {
                        if (temp == 0)
                        {
                            chart.chartSpec.setChartType(111);
                            break;
                        }
                        chart.chartSpec.setChartType(112);
                        break;
                    }

                    if (temp == 1)
                    {
                        chart.chartSpec.setChartType(113);
                    }
                }
                break;
                case 4198:
                {
                    // parseGelFrame gets this record's header offset. Its blockSize, minus 4,
                    // replaces the record size so reading resumes after the gel frame data it
                    // covered.
                    labelStyle.valueStyle = parseGelFrame(dataOffset - 4);
                    if (labelStyle.valueStyle != null)
                    {
                        labelStyle.italic = true;
                    }
                    i = labelStyle.valueStyle.blockSize - 4;
                }
                break;
                default:
                {
                    Log.logPrintf(LOGLEVEL_NORMAL,
                            "!!! parseDataFormat: Wrong type. %d, size = %d\n", wType, i);
                }
                break;
            }

            offset = dataOffset + i;
            j = i + recordEnd;
        }
    }

    /**
     * Reads the formula of a BRAI record. A 2-byte token length at offset is followed by tokens,
     * each a type byte plus a fixed-size body. Single-cell and area references read cell contents
     * from the workbook into the current series, according to currentSeries.box.type. Throws
     * MetricsException on an unknown token, or when the tokens do not end at maxOffset. Example:
     * data at 200, size 19: the formula starts at 206 with length 11, the tokens run 208 to 218,
     * and they end at 219, which equals maxOffset.
     */
    private void parseChartFormula(int offset, int maxOffset, int formatIndex)
    {
        int i = recordReader.readUnsignedShort(offset);
        offset += 2;
        int k = offset + i;

        int count = 0;
        while (offset < k)
        {
            int value = recordReader.readByte(offset);
            Log.logPrintf(logLevel(LOGLEVEL_DEBUG),
                    "parseChartFormula: datatype = 0x%x\n", value);
            switch (value)
            {
                // One-byte tokens with no body.
                case 16:
                case 21:
                {
                    offset++;
                    continue;
                }
                case 41:
                {
                    // Three-byte token. When its 16-bit field is above 3, the series gets an empty
                    // box list before any area is added.
                    if ((recordReader.readUnsignedShort(offset + 1) - 3 > 0) && (currentSeries.boxes == null))
                    {
                        currentSeries.boxes = new Vector<>();
                    }

                    offset += 3;
                    continue;
                }
                case 58:
                {
                    // Single-cell reference, 7 bytes, with the row at +3 and the column at +5.
                    int row = recordReader.readUnsignedShort(offset + 3);
                    int column = recordReader.readUnsignedShort(offset + 5);

                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "parseChartFormula row = %d, column\t", row, column);

                    // For values, each single-cell token fills the next slot, so a list of cells
                    // yields values in formula order, up to the point count.
                    if (currentSeries.box.type == 1)
                    {
                        if (currentSeries.values == null)
                        {
                            currentSeries.values = new double[currentSeries.rowIndex];
                        }

                        if (count < currentSeries.values.length)
                        {
                            double d = workbook.rows.get(row).getNumber(column);
                            currentSeries.values[count] = d;
                            count++;
                        }
                    }
                    else if ((currentSeries.box.type == 0) && (workbook.rows.get(row).getText(column) != null))
                    {
                        currentSeries.name = workbook.rows.get(row).getText(column);
                    }

                    offset += 7;
                    continue;
                }
                case 59:
                {
                    // Area reference, 11 bytes: first and last row at +3 and +5, first and last
                    // column at +7 and +9.
                    currentSeries.box.top = recordReader.readUnsignedShort(offset + 3);
                    currentSeries.box.bottom = recordReader.readUnsignedShort(offset + 5);
                    currentSeries.box.left = recordReader.readUnsignedShort(offset + 7);
                    currentSeries.box.right = recordReader.readUnsignedShort(offset + 9);
                    // The values of an area, as of a single cell (ptg 58): a file without the
                    // chart's own copy of its data (SIINDEX) shows them so.
                    if ((currentSeries.box.type == 1) && (currentSeries.values == null))
                    {
                        // Cells are read row by row, left to right, until the point count is
                        // reached. Example: point count 3 and area rows 1 to 3 in column 2 give
                        // the cells (1,2), (2,2) and (3,2).
                        currentSeries.values = new double[currentSeries.rowIndex];
                        int cell = 0;
                        for (int row = currentSeries.box.top; row <= currentSeries.box.bottom; row++)
                            for (int column = currentSeries.box.left; column <= currentSeries.box.right && cell < currentSeries.values.length; column++)
                                currentSeries.values[cell++] = workbook.rows.get(row).getNumber(column);
                    }
                    // Categories: labels are filled row by row with cell text, or with the cell's
                    // number formatted by this link's format index. The series' minValue and
                    // maxValue follow every number read.
                    if ((currentSeries.box.type != 1) && (currentSeries.box.type == 2) && (currentSeries.labels == null))
                    {
                        currentSeries.labels = new String[currentSeries.rowIndex];

                        int cell = 0;
                        for (int row = currentSeries.box.top; row <= currentSeries.box.bottom; row++)
                        {
                            for (int column = currentSeries.box.left; column <= currentSeries.box.right; column++)
                            {
                                if (cell < currentSeries.rowIndex)
                                {
                                    // A hidden column moves the loop past itself, while the next
                                    // column has info, and the loop carries on from there.
                                    // Example: columns 2 to 4 with column 3 hidden yield the cells
                                    // of columns 2 and 4 only, so the labels hold one entry fewer.
                                    if ((workbook.cellInfos != null) && (workbook.cellInfos[column] != null))
                                    {
                                        // skip hidden columns
                                        while ((workbook.cellInfos[column].hidden) && (column + 1 < workbook.cellInfos.length)
                                                && (workbook.cellInfos[column + 1] != null))
                                        {
                                            column++;
                                        }
                                    }
                                    double d = workbook.rows.get(row).getNumber(column);
                                    if (currentSeries.maxValue < d)
                                    {
                                        currentSeries.maxValue = d;
                                    }
                                    if (currentSeries.minValue > d)
                                    {
                                        currentSeries.minValue = d;
                                    }
                                    String text = workbook.rows.get(row).getText(column);
                                    currentSeries.labels[cell] = text != null ? text : chart.textMeasurer.formatNumber(d, formatIndex, null);
                                    // hasLabels becomes true once any cell supplies text; it is
                                    // never reset here.
                                    currentSeries.hasLabels |= text != null;
                                    cell++;
                                }
                            }
                        }
                    }

                    if (currentSeries.boxes == null)
                    {
                        currentSeries.boxes = new Vector<>();
                    }

                    // Every area is recorded in the series' box list, whatever the link type.
                    currentSeries.boxes.add(currentSeries.box);

                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL),
                            "PtgArea3d x %d/%d y %d/%d\n", currentSeries.box.top, currentSeries.box.bottom,
                            currentSeries.box.left, currentSeries.box.right);

                    offset += 11;
                    continue;
                }
                case 61:
                {
                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL),
                            "PtgAreaErr3d size %d\n", i);
                    // An error area reference: its 11 bytes are skipped, and the series gets
                    // neither values nor labels from it.
                    offset += 11;
                    continue;
                }
                default:
                {
                    Log.logPrintf(LOGLEVEL_NORMAL,
                            "!!!parseChartFormula unknow type 0x%x\n", value);
                    throw new MetricsException("parseChartFormula(): unknown ptg");
                }
            }
        }

        // Comparing against the record end catches token lengths that disagree with the record
        // size.
        if (offset != maxOffset)
        {
            throw new MetricsException("parseChartFormula(): data error");
        }
    }

    /**
     * Called with the offset just after an Axis record and that axis's index. It fills
     * chart.axes[cAxis] until the End that closes the block. Returns the byte count of all records
     * read, End and its data included. chart.axes must already hold slot cAxis.
     */
    private int parseAxis(int offset, int cAxis)
    {
        int length = 0;
        int nest = 0;
        // j holds the type from the last AxisLine record. It decides which style the next
        // LineFormat fills; -1 makes a LineFormat ignored.
        int j = -1;

        while (true)
        {
            int wType = recordReader.readUnsignedShort(offset);
            int i = recordReader.readUnsignedShort(offset + 2);
            int dataOffset = offset + 4;
            length += i + 4;

            Log.logPrintf(logLevel(LOGLEVEL_DEBUG), "parseAxis: %d, size = %d - [" + recordName(wType) + "]\n", wType, i);
            switch (wType)
            {
                case 2130:
                case 2131:
                case 2206:
                case 2212:
                case 2213:
                    break;
                case 2134:
                {
                    // CatLab: the fields at +4 and +6 and bit 0 of the byte at +8.
                    chart.axes[cAxis].labelOffset = recordReader.readUnsignedShort(dataOffset + 4);
                    chart.axes[cAxis].labelAlignment = recordReader.readUnsignedShort(dataOffset + 6);
                    chart.axes[cAxis].labelFlag = (recordReader.readByte(dataOffset + 8) & 1) == 1;
                }
                break;
                case 4103:
                {
                    // Each LineFormat uses up the pending AxisLine type, so a second LineFormat
                    // without a new AxisLine is dropped.
                    if (j == 0)
                    {
                        chart.axes[cAxis].titleStyle = readLineFormat(dataOffset);
                        j = -1;
                    }
                    else if (j == 1)
                    {
                        chart.axes[cAxis].subtitleStyle = readLineFormat(dataOffset);
                        j = -1;
                    }
                    else if (j == 2)
                    {
                        chart.axes[cAxis].footerStyle = readLineFormat(dataOffset);
                        j = -1;
                    }
                }
                break;
                case 4106:
                {
                    // Only axis 0's area format is kept, as the plot frame's fill, creating that
                    // frame when needed.
                    if (cAxis == 0)
                    {
                        if (chart.secondaryFrame == null)
                        {
                            chart.secondaryFrame = new SeriesSettings();
                        }
                        chart.secondaryFrame.fillStyle = new LabelStyle(readAreaFormat(dataOffset));
                    }
                }
                break;
                case 4126:
                {
                    // The low three bytes of the first 32-bit field fill precision, offset and
                    // decimals in that order.
                    int flag1 = recordReader.readInt(dataOffset);
                    Log.logPrintf(logLevel(LOGLEVEL_DEBUG), "flag1 0x%x\n", flag1);
                    chart.axes[cAxis].precision = (flag1 & 0xFF);
                    chart.axes[cAxis].offset = (flag1 >> 8 & 0xFF);
                    chart.axes[cAxis].decimals = (flag1 >> 16 & 0xFF);
                    chart.axes[cAxis].topPadding = recordReader.readInt(dataOffset + 4);
                    // Flags at +24: bits 0 and 1 are autoScale and autoRange, bits 2 to 4 are
                    // targetIndex, bit 5 is visible, and bits 14 and 15 are lineWidth.
                    int flag2 = recordReader.readUnsignedShort(dataOffset + 24);
                    Log.logPrintf(logLevel(LOGLEVEL_DEBUG), "flag1 0x%x\n", flag2);
                    chart.axes[cAxis].autoScale = ((flag2 & 1) == 1);
                    chart.axes[cAxis].autoRange = ((flag2 >> 1 & 1) == 1);
                    chart.axes[cAxis].targetIndex = (flag2 >> 2 & 7);
                    chart.axes[cAxis].visible = ((flag2 >> 5 & 1) == 1);
                    chart.axes[cAxis].lineWidth = (flag2 >> 14 & 3);
                    chart.axes[cAxis].markerShape = recordReader.readUnsignedShort(dataOffset + 26);
                    chart.axes[cAxis].angle = recordReader.readUnsignedShort(dataOffset + 28);
                }
                break;
                case 4127:
                {
                    // Bits 0 to 3 of the flags at +40 each zero one of min, max, major and minor
                    // unit. Otherwise the matching double is read from +0, +8, +16 or +24.
                    // Example: flags 0x5 give min 0, max from +8, major 0 and minor from +24.
                    chart.axes[cAxis].flags = recordReader.readUnsignedShort(dataOffset + 40);
                    // style 1 marks a value range; CatSerRange sets 0.
                    chart.axes[cAxis].style = 1;

                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL),
                            "parseAxis: flag = 0x%x\n", chart.axes[cAxis].flags & 0xF);

                    if ((chart.axes[cAxis].flags & 1) == 1)
                    {
                        chart.axes[cAxis].axisMin = 0.0D;
                    }
                    else
                    {
                        chart.axes[cAxis].axisMin = recordReader.readDouble(dataOffset);
                    }

                    if ((chart.axes[cAxis].flags & 2) == 2)
                    {
                        chart.axes[cAxis].axisMax = 0.0D;
                    }
                    else
                    {
                        chart.axes[cAxis].axisMax = recordReader.readDouble(dataOffset + 8);
                    }

                    if ((chart.axes[cAxis].flags & 0x4) == 4)
                    {
                        chart.axes[cAxis].majorUnit = 0.0D;
                    }
                    else
                    {
                        chart.axes[cAxis].majorUnit = recordReader.readDouble(dataOffset + 16);
                    }

                    if ((chart.axes[cAxis].flags & 0x8) == 8)
                    {
                        chart.axes[cAxis].minorUnit = 0.0D;
                    }
                    else
                    {
                        chart.axes[cAxis].minorUnit = recordReader.readDouble(dataOffset + 24);
                    }
                }
                break;
                case 4128:
                {
                    chart.axes[cAxis].style = 0;

                    // Category range: start, end and step at +0, +2 and +4. The flag bits at +6
                    // set reversed, stacked and smooth.
                    chart.axes[cAxis].startIndex = recordReader.readUnsignedShort(dataOffset);

                    chart.axes[cAxis].endIndex = recordReader.readUnsignedShort(dataOffset + 2);

                    chart.axes[cAxis].step = recordReader.readUnsignedShort(dataOffset + 4);

                    int flag1 = recordReader.readUnsignedShort(dataOffset + 6);

                    chart.axes[cAxis].reversed = ((flag1 & 1) == 1);
                    chart.axes[cAxis].stacked = ((flag1 >> 1 & 1) == 1);
                    chart.axes[cAxis].smooth = ((flag1 >> 2 & 1) == 1);
                }
                break;
                case 4129:
                {
                    // Types 1 and 2 also make the axis title or subtitle visible.
                    j = recordReader.readUnsignedShort(dataOffset);
                    if (j == 1)
                    {
                        chart.axes[cAxis].titleVisible = true;
                    }
                    else if (j == 2)
                    {
                        chart.axes[cAxis].subtitleVisible = true;
                    }
                }
                break;
                case 4134:
                {
                    chart.axes[cAxis].fontIndex = recordReader.readUnsignedShort(dataOffset);
                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "parseAxis: fontx = %d\n", chart.axes[cAxis].fontIndex);
                }
                break;
                case 4147:
                {
                    nest++;
                    Log.shiftIndent(LOGLEVEL_NORMAL, 4);
                }
                break;
                case 4148:
                {
                    nest--;
                    Log.shiftIndent(LOGLEVEL_NORMAL, -4);
                    if (nest == 0)
                    {
                        // without an own font the axis takes the one of the default text with id 2
                        if ((chart.axes[cAxis].fontIndex == -1) && (defaultTexts != null))
                        {
                            // The loop does not stop at the first match, so with several default
                            // texts of id 2 the last one's font wins.
                            for (int textIndex = 0; textIndex < defaultTexts.size(); textIndex++)
                            {
                                if (defaultTexts.get(textIndex).chartKind == 2)
                                {
                                    chart.axes[cAxis].fontIndex = defaultTexts.get(textIndex).labelIndex;
                                }
                            }
                        }
                        return length;
                    }
                }
                break;
                case 4174:
                {
                    // A number format index that replaces one set earlier from a BRAI record.
                    chart.axes[cAxis].formatIndex = recordReader.readUnsignedShort(dataOffset);
                }
                break;
                case 4194:
                {
                    // Same auto bits as ValueRange, but the values are 16-bit integers at +0, +2,
                    // +4 and +8. The flags field is shared, so whichever of the two records comes
                    // later decides it.
                    chart.axes[cAxis].flags = recordReader.readUnsignedShort(dataOffset + 16);
                    if ((chart.axes[cAxis].flags & 1) == 1)
                    {
                        chart.axes[cAxis].axisMin = 0.0D;
                    }
                    else
                    {
                        chart.axes[cAxis].axisMin = recordReader.readUnsignedShort(dataOffset);
                    }

                    if ((chart.axes[cAxis].flags & 2) == 2)
                    {
                        chart.axes[cAxis].axisMax = 0.0D;
                    }
                    else
                    {
                        chart.axes[cAxis].axisMax = recordReader.readUnsignedShort(dataOffset + 2);
                    }

                    if ((chart.axes[cAxis].flags & 0x4) == 4)
                    {
                        chart.axes[cAxis].majorUnit = 0.0D;
                    }
                    else
                    {
                        chart.axes[cAxis].majorUnit = recordReader.readUnsignedShort(dataOffset + 4);
                    }

                    if ((chart.axes[cAxis].flags & 0x8) == 8)
                    {
                        chart.axes[cAxis].minorUnit = 0.0D;
                    }
                    else
                    {
                        chart.axes[cAxis].minorUnit = recordReader.readUnsignedShort(dataOffset + 8);
                    }

                    chart.axes[cAxis].markerSize = recordReader.readUnsignedShort(dataOffset + 6);

                    chart.axes[cAxis].borderWidth = recordReader.readUnsignedShort(dataOffset + 10);

                    chart.axes[cAxis].highlightIndex = recordReader.readUnsignedShort(dataOffset + 12);

                    recordReader.readUnsignedShort(dataOffset + 14);
                    // Bits 4 to 7 set showGrid, showLabels, showValues and showMarkers. EOF tests
                    // showMarkers; showGrid makes category numbers in mode 2 set the axis range.
                    chart.axes[cAxis].showGrid = ((chart.axes[cAxis].flags >> 4 & 1) == 1);
                    chart.axes[cAxis].showLabels = ((chart.axes[cAxis].flags >> 5 & 1) == 1);
                    chart.axes[cAxis].showValues = ((chart.axes[cAxis].flags >> 6 & 1) == 1);
                    chart.axes[cAxis].showMarkers = ((chart.axes[cAxis].flags >> 7 & 1) == 1);
                }
                break;
                default:
                {
                    Log.logPrintf(LOGLEVEL_NORMAL,
                            "!!! ParseAxis: Wrong type. %d, size %d\n", wType, i);
                }
                break;
            }

            offset = dataOffset + i;
        }
    }

    /**
     * Starts at a DAT header and reads its block until depth returns to 0. Returns the length
     * through the End header, as parseSeries does. Creates chart.trimLayout on first use; the
     * CrtLayout12A record in the main loop depends on it existing.
     */
    private int parseDAT(int offset)
    {
        int len = 0;
        int depth = 0;

        if (chart.trimLayout == null)
        {
            chart.trimLayout = new LabelLayout(chart);
        }

        while (true)
        {
            int wType = recordReader.readUnsignedShort(offset);
            int j = recordReader.readUnsignedShort(offset + 2);
            int dataOffset = offset + 4;
            int recordEnd = len + 4;

            Log.logPrintf(logLevel(LOGLEVEL_DEBUG), "parseDAT: %d, size = %d - [" + recordName(wType) + "]\n", wType, j);
            switch (wType)
            {
                case 2130:
                {
                    // A future block is skipped whole; see the same case in parseDataFormat.
                    j = skipBlock(dataOffset + j) + j;
                }
                break;
                case 2131:
                    break;
                case 2206:
                    break;
                case 2215:
                {
                    recordReader.readInt(dataOffset);
                    Bounds rect = new Bounds();

                    // The layout here reads its rectangle fields from +22 and its fixed-point
                    // fields from +38.
                    rect.left = recordReader.readUnsignedShort(dataOffset + 22);
                    rect.top = recordReader.readUnsignedShort(dataOffset + 24);
                    rect.right = recordReader.readUnsignedShort(dataOffset + 26);
                    rect.bottom = recordReader.readUnsignedShort(dataOffset + 28);

                    chart.trimLayout.bounds = new Bounds(rect);

                    recordReader.readUnsignedShort(dataOffset + 30);
                    recordReader.readUnsignedShort(dataOffset + 32);
                    recordReader.readUnsignedShort(dataOffset + 34);
                    recordReader.readUnsignedShort(dataOffset + 36);

                    int decimal = recordReader.readUnsignedShort(dataOffset + 38);
                    rect.left = Units.roundDouble(((short) recordReader.readUnsignedShort(dataOffset + 40) + decimal / 65536.0D) * 20.0D);

                    decimal = recordReader.readUnsignedShort(dataOffset + 42);
                    rect.top = Units.roundDouble(((short) recordReader.readUnsignedShort(dataOffset + 44) + decimal / 65536.0D) * 20.0D);

                    decimal = recordReader.readUnsignedShort(dataOffset + 46);
                    rect.right = Units.roundDouble(((short) recordReader.readUnsignedShort(dataOffset + 48) + decimal / 65536.0D) * 20.0D);

                    decimal = recordReader.readUnsignedShort(dataOffset + 50);
                    rect.bottom = Units.roundDouble(((short) recordReader.readUnsignedShort(dataOffset + 52) + decimal / 65536.0D) * 20.0D);

                    new Bounds(rect);
                }
                break;
                case 4117:
                {
                    // A legend inside the data table is stored separately from the chart legend.
                    j = parseLegend(dataOffset - 4) - 4;
                    chart.trimLayout.axis = new SeriesLayout(legend);
                }
                break;
                case 4147:
                {
                    depth++;
                    Log.shiftIndent(LOGLEVEL_NORMAL, 4);
                }
                break;
                case 4148:
                {
                    depth--;
                    Log.shiftIndent(LOGLEVEL_NORMAL, -4);
                    if (depth == 0)
                    {
                        return recordEnd;
                    }
                }
                break;
                case 4195:
                {
                    // Bits 0 to 3 of the flags set the four display switches in order.
                    int flag = recordReader.readUnsignedShort(dataOffset);
                    chart.trimLayout.showSeriesLabels = ((flag & 1) == 1);
                    chart.trimLayout.showCategoryLabels = (((flag & 2) >> 1) == 1);
                    chart.trimLayout.showFirstLabels = (((flag & 4) >> 2) == 1);
                    chart.trimLayout.wideLabels = (((flag & 8) >> 3) == 1);
                }
                break;
                default:
                {
                    Log.logPrintf(LOGLEVEL_NORMAL,
                            "!!! parseLegend: Wrong type. %d, size = %d\n", wType, j);
                }
                break;
            }

            offset = dataOffset + j;
            len = j + recordEnd;
        }
    }

    /**
     * Starts at a Legend header and builds a new legend object in the legend field until the End
     * that closes the block. Returns the length through that End's header. A Text inside the
     * legend sets the entry font and character width; a Frame sets the marker style.
     */
    private int parseLegend(int offset)
    {
        legend = new SeriesLayout();
        legend.plotArea = new Bounds();
        legend.markerStyle = null;
        int nest = 0;
        int len = 0;

        while (true)
        {
            int wType = recordReader.readUnsignedShort(offset);
            int j = recordReader.readUnsignedShort(offset + 2);
            int dataOffset = offset + 4;
            int recordEnd = len + 4;

            Log.logPrintf(logLevel(LOGLEVEL_DEBUG), "parseLegend: %d, size = %d - [" + recordName(wType) + "]\n", wType, j);

            switch (wType)
            {
                case 2130:
                {
                    j = skipBlock(dataOffset + j) + j;
                }
                break;
                case 2131:
                    break;
                case 4117:
                {
                    legend.plotArea.left = recordReader.readInt(dataOffset);
                    legend.plotArea.top = recordReader.readInt(dataOffset + 4);
                    // The record stores a position and a size, converted here to right and bottom
                    // edges. Example: x 100 and width 300 give right 400.
                    legend.plotArea.right = (legend.plotArea.left + recordReader.readInt(dataOffset + 8));
                    legend.plotArea.bottom = (legend.plotArea.top + recordReader.readInt(dataOffset + 12));
                    legend.placement = recordReader.readByte(dataOffset + 16);
                    legend.seriesCount = recordReader.readByte(dataOffset + 17);
                    // Bit 0 sets autoWidth and autoHeight together. Bits 2 and 3 set fixed width
                    // and height, a clear bit 4 sets stacked, and bit 5 sets stackedSum.
                    int flags = recordReader.readUnsignedShort(dataOffset + 18);
                    legend.autoWidth = ((flags & 1) == 1);
                    legend.fixedWidth = (((flags & 4) >> 2) == 1);
                    legend.fixedHeight = (((flags & 8) >> 3) == 1);
                    legend.autoHeight = legend.autoWidth;
                    legend.stacked = (((flags & 16) >> 4) == 0);
                    legend.stackedSum = (((flags & 32) >> 5) == 1);
                }
                break;
                case 4133:
                {
                    currentText = new ChartOptions();
                    j = parseTextPackage(dataOffset - 4) - 4;
                    legend.seriesTemplate = new ChartOptions(currentText);
                    // With no font of its own, the entry text takes the font of the first default
                    // text, or index 0 when there is none.
                    if (legend.seriesTemplate.labelIndex <= 0)
                    {
                        if ((defaultTexts != null) && !defaultTexts.isEmpty())
                        {
                            legend.seriesTemplate.labelIndex = defaultTexts.get(0).labelIndex;
                        }
                        else
                        {
                            legend.seriesTemplate.labelIndex = 0;
                        }
                    }

                    FontInfo f = chart.getTextStyle(legend.seriesTemplate.labelIndex);

                    // The widest digit of the chosen font sets the legend's character width.
                    legend.charWidth = chart.textMeasurer.maxDigitWidth(f);
                }
                break;
                case 4146:
                {
                    // The frame starts from the fill of the most recent text package, so it
                    // inherits that text's rectangle. currentText must be set before a legend
                    // Frame is read.
                    if (currentText.fill == null)
                    {
                        currentText.fill = new SeriesSettings();
                    }
                    currentFrame = new SeriesSettings(currentText.fill);

                    j = parseFrame(dataOffset - 4) - 4;
                    legend.markerStyle = new SeriesSettings(currentFrame);
                    if (legend.markerStyle.fontStyle != null)
                    {
                        legend.markerStyle.showLabel = false;
                    }
                }
                break;
                case 4147:
                {
                    nest++;
                    Log.shiftIndent(LOGLEVEL_NORMAL, 4);
                }
                break;
                case 4148:
                {
                    nest--;
                    Log.shiftIndent(LOGLEVEL_NORMAL, -4);
                    if (nest == 0)
                    {
                        return recordEnd;
                    }
                }
                break;
                case 4175:
                {
                    Bounds axis = readRect(dataOffset);
                    // A Pos rectangle replaces the legend's own only when it is defined. A zero or
                    // negative right or bottom edge then switches on autoHeight; for example Pos
                    // type 5 gives right and bottom 0.
                    if (axis.defined)
                    {
                        legend.plotArea = new Bounds(axis);
                    }
                    if ((legend.plotArea.right <= 0) || (legend.plotArea.bottom <= 0))
                    {
                        legend.autoHeight = true;
                    }
                }
                break;
                default:
                {
                    Log.logPrintf(LOGLEVEL_NORMAL,
                            "!!! parseLegend: Wrong type. %d, size = %d\n", wType, j);
                }
                break;
            }

            offset = dataOffset + j;
            len = j + recordEnd;
        }
    }

    /**
     * Reads a text package starting at a Text header, or right after the DefaultText id, until
     * depth returns to 0. Returns the length through the End header. The Text record replaces
     * currentText, and the later records of the package fill that new object, so callers must read
     * currentText after the call.
     */
    private int parseTextPackage(int offset)
    {
        int len = 0;
        int depth = 0;

        // The link type from a BRAI record; it is only logged.
        int nodeType = -1;

        while (true)
        {
            int wType = recordReader.readUnsignedShort(offset);
            int i = recordReader.readUnsignedShort(offset + 2);
            int dataOffset = offset + 4;
            int recordEnd = len + 4;

            Log.logPrintf(logLevel(LOGLEVEL_DEBUG), "parseTextPackage: %d, size = %d - [" + recordName(wType) + "]\n", wType, i);
            switch (wType)
            {
                case 4109:
                {
                    // Same string layout as a series name: an option bit at +3, text from +4.
                    currentText.numberFormat = (recordReader.readByte(dataOffset + 3) & 1) == 1
                            ? recordReader.readUtf16FixedString(dataOffset + 4, (i - 4) / 2)
                            : recordReader.readFixedString(dataOffset + 4, i - 4);
                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "parseTextPackage: string = %s\n", currentText.numberFormat);
                }
                break;
                case 4133:
                {
                    ChartOptions text = new ChartOptions();
                    // Layout of the Text record: bytes at 0 and 1, a 16-bit field at 2, a 32-bit
                    // field at 4, then the position and size at 8, 12, 16 and 20. Flags sit at 24,
                    // and 16-bit fields at 26, 28 and 30.
                    text.scale = recordReader.readByte(dataOffset);
                    text.offsetY = recordReader.readByte(dataOffset + 1);
                    text.width = recordReader.readUnsignedShort(dataOffset + 2);
                    text.seriesCount = recordReader.readInt(dataOffset + 4);
                    text.fill = new SeriesSettings();

                    // positions are given in 1/4000 of the chart size
                    int x1 = recordReader.readInt(dataOffset + 8) * scaleX / 4000;
                    // Example: scaleX 9600, x 400 and width 1000 give x1 = 400 * 9600 / 4000 = 960
                    // and x2 = 2400 + 960 = 3360. Multiplying before dividing keeps the integer
                    // result exact to one unit.
                    int x2 = recordReader.readInt(dataOffset + 16) * scaleX / 4000 + x1;
                    int y1 = recordReader.readInt(dataOffset + 12) * scaleY / 4000;
                    int y2 = recordReader.readInt(dataOffset + 20) * scaleY / 4000 + y1;

                    text.fill.numberFormat = new Bounds();
                    text.fill.numberFormat.left = x1;
                    text.fill.numberFormat.right = x2;
                    text.fill.numberFormat.top = y1;
                    text.fill.numberFormat.bottom = y2;
                    int flags = recordReader.readUnsignedShort(dataOffset + 24);
                    // Flag bit 2 sets showLegend and bit 12 sets showGrid.
                    text.showLegend = (((flags >> 2) & 1) == 1);
                    text.showGrid = (((flags >> 12) & 1) == 1);
                    text.height = recordReader.readUnsignedShort(dataOffset + 26);
                    int wTextPadding = recordReader.readUnsignedShort(dataOffset + 28);
                    // The low 4 bits of the field at +28 become padding, and bits 6 and 7 become
                    // marginLeft.
                    text.padding = (wTextPadding & 0xF);
                    text.marginLeft = ((wTextPadding >> 6) & 3);
                    text.marginTop = recordReader.readUnsignedShort(dataOffset + 30);
                    currentText = text;
                }
                break;
                case 4134:
                {
                    currentText.labelIndex = recordReader.readUnsignedShort(dataOffset);
                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "parseTextPackage: font ifnt = %d\n", currentText.labelIndex);
                }
                break;
                case 4135:
                {
                    // ObjectLink: the linked-object value that the main Text handler compares with
                    // 3 and 2 to pick an axis.
                    currentText.offsetX = recordReader.readUnsignedShort(dataOffset);
                }
                break;
                case 4146:
                {
                    if (currentText.fill == null)
                    {
                        currentText.fill = new SeriesSettings();
                    }
                    // parseFrame fills a copy of the text's fill, so the rectangle from the Text
                    // record survives. A frame with a line format turns the label flag off.
                    currentFrame = new SeriesSettings(currentText.fill);
                    i = parseFrame(dataOffset - 4) - 4;
                    currentText.fill = new SeriesSettings(currentFrame);
                    if (currentText.fill.fontStyle != null)
                    {
                        currentText.fill.showLabel = false;
                    }
                }
                break;
                case 4147:
                {
                    depth++;
                    Log.shiftIndent(LOGLEVEL_NORMAL, 4);
                }
                break;
                case 4148:
                {
                    depth--;
                    Log.shiftIndent(LOGLEVEL_NORMAL, -4);
                    if (depth == 0)
                    {
                        Log.logPrintf(logLevel(LOGLEVEL_DEBUG), "id = %d\n", nodeType);
                        return recordEnd;
                    }
                }
                break;
                case 4175:
                case 4176:
                    break;
                case 4177:
                {
                    int ifmt = recordReader.readUnsignedShort(dataOffset + 4);
                    nodeType = recordReader.readByte(dataOffset);
                    Log.logPrintf(logLevel(LOGLEVEL_NORMAL), "ifmt = %d\n", ifmt);
                }
                break;
                default:
                {
                    Log.logPrintf(LOGLEVEL_NORMAL,
                            "!!! parseTextPackage: Wrong type. %d\n", wType);
                }
                break;
            }

            offset = dataOffset + i;
            len = i + recordEnd;
        }
    }

    /**
     * Reads a Frame block into currentFrame, which the caller must set first, starting at the
     * Frame header or, for PlotArea, at the offset given. Returns the byte count of every record
     * read, End data included. A gel frame adds its own block size instead of its record size.
     */
    private int parseFrame(int offset)
    {
        int nest = 0;
        int length = 0;

        while (true)
        {
            int wType = recordReader.readUnsignedShort(offset);
            int i = recordReader.readUnsignedShort(offset + 2);
            int dataOffset = offset + 4;
            length += i + 4;

            Log.logPrintf(logLevel(LOGLEVEL_DEBUG), "parseFrame: %d, size = %d - [" + recordName(wType) + "]\n", wType, i);
            switch (wType)
            {
                case 2130:
                case 2131:
                case 2212:
                    break;
                case 4103:
                    currentFrame.fontStyle = readLineFormat(dataOffset);
                    break;
                case 4106:
                    currentFrame.fillStyle = readAreaFormat(dataOffset);
                    break;
                case 4146:
                    // Bits 0 and 1 of the field at +2 turn on showValue and showPercent.
                    // seriesIndex is then overwritten with the field at +0.
                    currentFrame.seriesIndex = recordReader.readUnsignedShort(dataOffset + 2);
                    if ((currentFrame.seriesIndex & 1) == 1)
                    {
                        currentFrame.showValue = true;
                    }
                    if ((currentFrame.seriesIndex >> 1 & 1) == 1)
                    {
                        currentFrame.showPercent = true;
                    }
                    currentFrame.seriesIndex = recordReader.readUnsignedShort(dataOffset);
                    break;
                case 4147:
                    nest++;
                    Log.shiftIndent(LOGLEVEL_NORMAL, 4);
                    break;
                case 4148:
                    nest--;
                    Log.shiftIndent(LOGLEVEL_NORMAL, -4);
                    if (nest == 0)
                    {
                        return length;
                    }
                    break;
                case 4198:
                {
                    currentFrame.valueSettings = parseGelFrame(dataOffset - 4);
                    int gelSize = currentFrame.valueSettings.blockSize - 4;
                    // Replaces this record's counted size with the gel frame's block size.
                    // Example: a record of size 200 with blockSize 204 adds 4 + 200 = 204 in
                    // total.
                    length = length - i + (currentFrame.valueSettings.blockSize - 4);
                    i = gelSize;
                }
                break;
                default:
                    Log.logPrintf(LOGLEVEL_NORMAL,
                            "!!! ParseFrame: Wrong type. %d\n", wType);
                    break;
            }

            offset = dataOffset + i;
        }
    }

    /**
     * Parses the gel frame at offset and hands its buffered fragments to a DrawingParser over the
     * same stream, then processes them. blockSize is what callers skip.
     */
    private ValueSettings parseGelFrame(int offset)
    {
        int type = this.recordReader.readUnsignedShort(offset);
        int extra = this.recordReader.readUnsignedShort(offset + 2);
        // The type of the record after the first GelFrame decides how much the caller skips.
        int nextType = this.recordReader.readUnsignedShort(offset + extra + 4);

        Log.logPrintf(logLevel(LOGLEVEL_DEBUG), "parseGelFrame: type = %d, size = %d - [" + recordName(type) + "]\n", type, extra);
        Log.logPrintf(logLevel(LOGLEVEL_DEBUG), "parseGelFrame: next type = %d - [" + recordName(type) + "]\n", nextType);

        ValueSettings frame = parseGelFramePic(offset);

        SectorStream dropped = this.recordReader;

        ChartShapeHandler handler = new ChartShapeHandler(workbook);

        frame.formatter.setParser(new DrawingParser(this.recordReader, dropped, handler, false));
        frame.formatter.processBuffered();

        // When a single GelFrame is not followed by another, blockSize covers only that record.
        // Example: size 200 gives 204, so the caller steps 200 bytes past the data offset.
        if (nextType != 4198)
        {
            Log.logPrintf(logLevel(LOGLEVEL_DEBUG), "parseGelFrame only have one GelFrame package?? \n");

            extra += 4;
            frame.blockSize = extra;
        }
        return frame;
    }

    /**
     * Collects the data of GelFrame records and of type 60 records into frame.formatter and
     * records whether a PicF was seen. Reading stops at the End that closes the depth it started
     * at, or at an End one level above it. i sums headers and data of every record read.
     */
    private ValueSettings parseGelFramePic(int offset)
    {
        int i = 0; // The total block size
        ValueSettings frame = new ValueSettings();
        int depth = 0; // The 'GEL_BEGIN' nesting depth

        while (true)
        {
            int wType = recordReader.readUnsignedShort(offset);
            int j = recordReader.readUnsignedShort(offset + 2); // The single GEL spc block size
            int dataOffset = offset + 4;
            i = j + 4 + i;

            Log.logPrintf(logLevel(LOGLEVEL_DEBUG),
                    "parseGelFramePic: %d, size = %d - [" + recordName(wType) + "]\n", wType, j);
            switch (wType)
            {
                case 60:
                {
                    frame.formatter.appendFragment(recordReader, dataOffset, j, 1, null);
                }
                break;
                case 4147:
                {
                    depth++;
                    Log.shiftIndent(LOGLEVEL_NORMAL, 4);
                }
                break;
                case 4148:
                {
                    depth--;

                    Log.shiftIndent(LOGLEVEL_NORMAL, -4);
                    // A depth back to 0 means the block began with a Begin, and the closing End is
                    // counted in blockSize. A depth of -1 means an End of the enclosing block was
                    // reached; it is excluded from blockSize by subtracting its size and header.
                    if (depth == 0)
                    {
                        frame.blockSize = i;
                    }
                    else
                    {
                        if (depth != -1)
                        {
                            // A deeper End only closes a nested level, and reading goes on.
                            break;
                        }
                        frame.blockSize = (i - j - 4);
                    }
                    return frame;
                }
                case 4156:
                {
                    frame.hasPicture = true;
                }
                break;
                case 4198:
                {
                    frame.formatter.appendFragment(recordReader, dataOffset, j, 1, null);
                }
                break;
                default:
                {
                    Log.logPrintf(LOGLEVEL_NORMAL,
                            "!!! ParseGelFramePic: Wrong type. %d\n", wType);
                }
                break;
            }

            offset = dataOffset + j;
        }
    }

    /**
     * Sets the range of axis c from a rectangle. Axis 0 becomes a horizontal line at the top edge
     * and axis 1 a vertical line at the left edge, with the ends in ascending order. Example: left
     * 500, right 100, top 40 give axis 0 the range 100 to 500 with top = bottom = 40. Other axes
     * share the rectangle object itself.
     */
    private void setAxisBounds(int c, Bounds bounds)
    {
        chart.axes[c].axisRange.defined = bounds.defined;
        if (c == 0)
        {
            if (bounds.right < bounds.left)
            {
                chart.axes[c].axisRange.left = bounds.right;
                chart.axes[c].axisRange.right = bounds.left;
            }
            else
            {
                chart.axes[c].axisRange.left = bounds.left;
                chart.axes[c].axisRange.right = bounds.right;
            }
            chart.axes[c].axisRange.top = bounds.top;
            chart.axes[c].axisRange.bottom = bounds.top;
        }
        else if (c == 1)
        {
            if (bounds.bottom < bounds.top)
            {
                chart.axes[c].axisRange.top = bounds.bottom;
                chart.axes[c].axisRange.bottom = bounds.top;
            }
            else
            {
                chart.axes[c].axisRange.top = bounds.top;
                chart.axes[c].axisRange.bottom = bounds.bottom;
            }
            chart.axes[c].axisRange.left = bounds.left;
            chart.axes[c].axisRange.right = bounds.left;
        }
        else
        {
            chart.axes[c].axisRange = bounds;
        }
    }

    /**
     * Reads a Pos record into a rectangle. Positions are 16-bit signed values scaled by chart size
     * / 4000. The two mode fields decide how the size is read and whether the rectangle counts as
     * defined; type and mode keep them for later checks.
     */
    private Bounds readRect(int offset)
    {
        boolean real = true;
        int x2 = 0;

        int bX1 = recordReader.readUnsignedShort(offset);
        int bX2 = recordReader.readUnsignedShort(offset + 2);
        // Only the low 16 bits of each 32-bit position field are read, as signed values.
        int x1 = (short) recordReader.readUnsignedShort(offset + 4) * scaleX / 4000;
        int y1 = (short) recordReader.readUnsignedShort(offset + 8) * scaleY / 4000;
        int y2;

        // With mode 2 equal to 1, the size is in points and becomes points * 20, the unit of
        // scaleX.
        if (bX2 == 1)
        {
            // size given in points
            x2 = recordReader.readUnsignedShort(offset + 12) * 20 + x1;
            y2 = recordReader.readUnsignedShort(offset + 16) * 20 + y1;
        }
        else if ((bX1 == 3) && (bX2 == 2))
        {
            real = false;
            y2 = 0;
        }
        else if (bX1 == 5)
        {
            y2 = 0;
        }
        else
        {
            // Otherwise the size uses the same 1/4000 scale as the position. Example: scaleX 9600,
            // x 1000 and width 2000 give left 2400 and right 4800 + 2400 = 7200.
            x2 = recordReader.readUnsignedShort(offset + 12) * scaleX / 4000 + x1;
            y2 = recordReader.readUnsignedShort(offset + 16) * scaleY / 4000 + y1;
        }

        Bounds rect = new Bounds();
        rect.left = x1;
        rect.right = x2;
        rect.top = y1;
        rect.bottom = y2;
        rect.defined = real;
        rect.type = bX1;
        rect.mode = bX2;

        return rect;
    }

    /**
     * Copies the 32-bit field at 0 and the 16-bit fields at 4, 6, 8 and 10 into start, end, index,
     * level and kind, and leaves visible false. A caller that wants the line drawn sets visible
     * itself, as the EOF fallback frame does.
     */
    private TickMark readLineFormat(int offset)
    {
        TickMark line = new TickMark();

        int iRgb = recordReader.readInt(offset);
        int iColor = recordReader.readUnsignedShort(offset + 4);
        int iWidth = recordReader.readUnsignedShort(offset + 6);
        int wAutoBits = recordReader.readUnsignedShort(offset + 8);
        int wVisibleBits = recordReader.readUnsignedShort(offset + 10);
        line.start = iRgb;
        line.end = iColor;
        line.index = iWidth;
        line.level = wAutoBits;
        line.kind = wVisibleBits;
        line.visible = false;
        return line;
    }

    /**
     * Reads an area format. The color indices at +12 and +14 are kept in rightMargin and
     * bottomMargin, and their palette colors in leftMargin and topMargin. The raw 32-bit fields at
     * 0 and 4 go to alignment and rotation. The 16-bit field at +8 goes to colorScheme, and the
     * one at +10 supplies bits 0 and 1 for italic and wrapped.
     */
    private LabelStyle readAreaFormat(int offset)
    {
        LabelStyle area = new LabelStyle();

        area.rightMargin = recordReader.readUnsignedShort(offset + 12);
        area.bottomMargin = recordReader.readUnsignedShort(offset + 14);
        // alignment and rotation get the palette results here only for a moment; the raw fields
        // read next overwrite them, so only leftMargin and topMargin keep the colors.
        area.leftMargin = area.alignment = workbook.palette.colorForIndex(area.rightMargin, -1);
        area.topMargin = area.rotation = workbook.palette.colorOrNone(area.bottomMargin, -1);
        area.alignment = recordReader.readInt(offset);
        area.rotation = recordReader.readInt(offset + 4);
        area.colorScheme = recordReader.readUnsignedShort(offset + 8);
        area.padding = recordReader.readUnsignedShort(offset + 10);
        area.italic = ((area.padding & 0x1) == 1);
        area.wrapped = ((area.padding & 0x2) == 2);

        Log.logPrintf(logLevel(LOGLEVEL_NORMAL),
                "parseArea: rgbF = 0x%x, rgbB = 0x%x, icvF = 0x%x, icvB = 0x%x\n", area.alignment,
                area.rotation, area.leftMargin, area.topMargin);

        return area;
    }

    /**
     * Logging of the chart parser is switched off.
     */
    private int logLevel(int defaultLevel)
    {
        // Every call made through this method thus logs at level 0, whatever level it asks for.
        return 0;
    }
}
