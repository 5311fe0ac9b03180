package com.syvinex.zmps.conversion.postscript;

/**
 * Handle passed to the document and page start and end calls.
 */
public interface DocumentHandle {

}
