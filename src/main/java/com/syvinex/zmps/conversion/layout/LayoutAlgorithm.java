/*
 * Base for layout algorithms that each own a DrawShape; subclasses supply the kind, layout step
 * and placement, while layout draws the box.
 */
package com.syvinex.zmps.conversion.layout;

public abstract class LayoutAlgorithm 
{
  DrawShape box;
  
  public DrawShape getBox()
  {
    return box;
  }
  
  public abstract int getKind();
  public abstract void applyLayout(LayoutAlgorithm state, LayoutContext context);
  public abstract void placeAt(PointD delta, PointD position, LayoutContext context);
  public void layout(LayoutContext context, boolean issueCommands)
  {
    box.draw(context, issueCommands);
  }
}
