/*
 * Holds a chart's raw type value and flags that describe it. setChartType stores the value and
 * derives isPie, isRadial and typeCode from it. The remaining flags are public and are set in this
 * class only by the constructor. typeName maps a value to a display name, so most codes from 100
 * up name the same kind as a lower code, and it reads threeD at call time.
 */
package com.syvinex.zmps.conversion.chart;

/**
 * Chart type with its display name and type code
 */
public final class ChartType {
    /** chart or series type, default 0 'unknown' */
    public int chartType = 0;
    /** display names of chart types */
    private final String [] typeNames = { 
            "unknown"     ,    	"column"	   ,    "bar"      , "line"      ,
            "pie"         ,     "XY scatter"   , "area"       , "doughnut"  , 
            "radar"       ,     "surface"      , "bubble"     , "stock"     ,
            "cylinder"    ,     "cone"         , "pyramid"    , "filled radar",
            "bar of pie"  ,     "pie of pie"
    };

	/** 3D chart, adds " 3D" to the type name */
	public boolean threeD = false;
    public boolean stacked = false;
    /** stacked to 100 percent */
    public boolean percentStacked = false;
    public boolean varyColors = false;
    public boolean smoothed = false;
    /** bar (horizontal) or column (vertical) chart, as the binary BAR record gives it */
    public boolean horizontal = false;
    public boolean vertical = false;
    /** pie, doughnut, bar of pie and pie of pie: no axes */
    public boolean isPie = false;
    /** radar and filled radar */
    public boolean isRadial = false;
	/**
	 * typeCode is 1 before setChartType runs, the same code it gives to column and bar values.
	 */
	public short typeCode = 1;

	/**
	 * Only five flags are cleared here. chartType keeps 0, typeCode keeps 1, and horizontal,
	 * vertical, isPie and isRadial keep false.
	 */
	public ChartType () {
	    threeD = false;
	    stacked = false;
	    percentStacked = false;
	    varyColors = false;
	    smoothed = false;
	}

    /**
     * Sets the chart type and derives its type code
     * @param shortValue raw type
     */
    public final void setChartType (int shortValue) {
        chartType = shortValue;
        typeName (shortValue);
        // isPie is true for 4, 103, 7, 106, 16 and 17 only, so 104 or 105 leave it false.
        isPie = (chartType == 4 || chartType == 103 || chartType == 7 || chartType == 106
                || chartType == 16 || chartType == 17);
        // isRadial is true for 8, 107 and 15, so 108 leaves it false.
        isRadial = (chartType == 8 || chartType == 107 || chartType == 15);
        // Example: setChartType(102) gives typeCode 20 with isPie and isRadial both false, and
        // setChartType(103) gives typeCode 19 with isPie true. Any value outside 1 to 4 and 100 to
        // 103 gives 0.
        switch (chartType) {
            case 1:
            case 2:
            case 100:
            case 101:
                typeCode = 1;
                break;

            case 3:
            case 102:
                typeCode = 20;
                break;

            case 4:
            case 103:
                typeCode = 19;
                break;

            default:
                typeCode = 0;
                break;
        }
    }

    private String typeName (int chartType) {
        // Any value not listed, such as 12 to 14 or 114, keeps the name "unknown".
        String chartName = typeNames [0]; // unknown
        switch (chartType) {
            case 1:
            case 100:
                chartName = typeNames [1];
                break;
            case 2:
            case 101:
                chartName = typeNames [2];
                break;
            case 3:
            case 102:
                chartName = typeNames [3];
                break;
            case 4:
            case 103:
                chartName = typeNames [4];
                break;
            case 5:
            case 104:
                chartName = typeNames [5];
                break;
            case 6:
            case 105:
                chartName = typeNames [6];
                break;
            case 7:
            case 106:
                chartName = typeNames [7];
                break;
            case 8:
            case 107:
                chartName = typeNames [8];
                break;
            case 9:
            case 108:
                chartName = typeNames [9];
                break;
            case 10:
            case 109:
                chartName = typeNames [10];
                break;
            case 11:
            case 110:
                chartName = typeNames [11];
                break;
            // 15 to 17 are matched only as themselves and have no code in the 100 range.
            case 15:
                chartName = typeNames [15];
                break;
            case 16:
                chartName = typeNames [16];
                break;
            case 17:
                chartName = typeNames [17];
                break;
            // 111 to 113 map to entries 12 to 14, which no value below 100 reaches.
            case 111:
                chartName = typeNames [12];
                break;
            case 112:
                chartName = typeNames [13];
                break;
            case 113:
                chartName = typeNames [14];
                break;
        }
        // Example: 101 with threeD set gives "bar 3D". The flag is read at each call, so changing
        // threeD later changes later names.
        if (threeD) {
            chartName += " 3D";
        }
        return chartName;
    } // typeName
    
} // ChartType
