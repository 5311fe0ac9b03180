package com.syvinex.zmps.conversion.diagram;

/**
 * Diagram page margins descriptor.
 */
public final class Margins {
    /**
     * Every side starts at -1.0 until a value is assigned.
     */
    double top = -1.0;
    double bottom = -1.0;
    double left = -1.0;
    double right = -1.0;
}
