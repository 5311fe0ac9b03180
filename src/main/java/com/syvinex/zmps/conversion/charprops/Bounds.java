/*
 * Holds a rectangle as four mutable integer edges.
 */
package com.syvinex.zmps.conversion.charprops;

public final class Bounds {

	public int left;
	public int top;
	public int right;
	public int bottom;

	public Bounds() {
	}
}
