package com.syvinex.zmps.conversion.postscript;

/**
 * Gives access to the current fill rule.
 */
public interface FillRuleSource {

	/**
	 * The result is a FillRule, whose getFillRule() gives NONZEROWINDINGS or EVENODD.
	 */
	public FillRule getFillRule ();

}
