package com.syvinex.zmps.conversion.layout;

/**
 * The text frame that a paragraph stands in (framePr), where its frame properties give one.
 */
public class FrameInfo
{
}
