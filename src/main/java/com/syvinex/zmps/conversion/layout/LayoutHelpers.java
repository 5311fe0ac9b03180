/*
 * An empty final class with no fields or methods.
 */
package com.syvinex.zmps.conversion.layout;

public final class LayoutHelpers 
{
}
