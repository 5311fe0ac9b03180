package com.syvinex.zmps.conversion.params;

/**
 * A named set of font parameters that a text style reports for its font (see
 * postscript.TextStyle.getFontMetrics); the multi-master metrics are one.
 */
public class ParameterSet
{
	public final String name;

	public ParameterSet (String name)
	{
		this.name = name;
	}
}
