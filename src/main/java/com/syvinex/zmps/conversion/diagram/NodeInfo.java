/*
 * Plain holder grouping a layout node with its name, kind, tag, scale and size.
 */
package com.syvinex.zmps.conversion.diagram;

public final class NodeInfo {

    String name;
    String kind;
    String tag;
    Double scale;
    Double size;
    LayoutNode node;
}
