/*
 * Plain holder for five integers (x, y, width, height and flags) with no behavior.
 */
package com.syvinex.zmps.conversion.charprops;

class BlipVertex
{
    int x;
    int y;
    int width;
    int height;
    int flags;
}
