/*
 * Declares an empty package-private final class with no members.
 */
package com.syvinex.zmps.conversion.chart;

final class ChartConstants {
} // ChartConstants
