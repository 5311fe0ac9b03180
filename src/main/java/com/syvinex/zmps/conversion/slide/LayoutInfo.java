package com.syvinex.zmps.conversion.slide;

import app.conversion.model.AlgorithmType;

//============================================================================
/** Describes a PresentationPoint's algorithm and layout properties.
 */
public final class LayoutInfo
{
/** The algorithm that lays out the children of the node.
 */
public AlgorithmType algorithm;
/** Value of the linear direction parameter, if one was given.
 */
public String linearDirection;
/** Optional specification of the type of shape to use for the node.
 */
public String shapeType = null;
}
