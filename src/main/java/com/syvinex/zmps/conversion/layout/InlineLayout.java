/*
 * Positions a box handed over by another layout algorithm. It copies the box's size and spacing
 * values into the shared wrap state, then either computes a position from the current section's
 * origin or lets the context place the box inline. It then copies the result into the box offset
 * and maps any outline point arrays to screen coordinates, rotating them for vertical boxes when
 * the context is not fixed. Last, it moves and refreshes this object's own box. The state field
 * must be set before applyLayout runs, since every step reads or writes it.
 */
package com.syvinex.zmps.conversion.layout;

final public class InlineLayout extends LayoutAlgorithm
{
  /**
   * Wrap state that receives the copied box values and holds the computed position and outline
   * coordinates between the steps of applyLayout.
   */
  WrapBox state;
  
  public InlineLayout(DrawShape dS)
  {
    // The inherited box is the one placed and refreshed at the end of applyLayout, separate from
    // the box of the algorithm passed in.
    box = dS;
  }
  @Override
  public final void applyLayout(LayoutAlgorithm from, LayoutContext context)
  {
    // Read once because the fixed flag decides both the inline re-centering and the mode passed to
    // the final placeAt.
    boolean stacked = context.fixed;

    state.width = from.box.defaultWidth;
    state.marginRight = from.box.defaultHeight;
    state.gapBefore = from.box.extraOffset;
    state.height = from.box.flags;
    // For wrap types 4 and 5 the copied gap and height are cleared before the flag updates run.
    if ((state.wrapType == 4) || (state.wrapType == 5))
    {
      state.gapBefore = 0;
      state.height = 0;
    }
    state.updateTextLinkFlag();
    state.updateInlineFromFlags();
    
    /*
     * Start point: the current section's origin, moved down by the
     * context's vertical offset.
     */
    PointD point = new PointD(context.currentSection.sectionX,
        context.currentSection.sectionY + context.offsetY);
    // Non-inline modes compute a position from this start point; the inline branch overwrites the
    // point with the context's placement result instead.
    if (state.getWrapMode() != LayoutMode.INLINE)
    {
      state.position = state.computeBoxPosition(point, context);
      from.box.position.x = state.position.x;
      from.box.position.y = state.position.y;
    }
    else
    {
      point = context.placeInline((Object) state);
      from.box.position.x = state.position.x;
      from.box.position.y = state.position.y;
      // When the context marks the box as skipped, the method returns here, so the offset, outline
      // and final placement steps never run.
      if (context.skipped) return;
          // the placed point, if any, is relative to the box position
      if (point != null)
        from.box.position = PointD.add(point, from.box.position);
          // re-center a vertical box with width and height swapped
      if (stacked && from.box.isVertical())
      {
        // Example: a 100 by 40 box at (0,0) gives half (20,50), corner (20,50) and new position
        // (20-50, 50-20) = (-30,30).
        PointD half = new PointD(from.box.getPixelHeight() / 2,
            from.box.getPixelWidth() / 2);
        PointD corner = new PointD(from.box.position.x + half.x,
            from.box.position.y + half.y);
        from.box.position.x = (int)(corner.x - (double)from.box.getPixelWidth() / 2);
        from.box.position.y = (int)(corner.y - (double)from.box.getPixelHeight() / 2);
      }
      // Records the section origin and vertical offset used for this inline placement.
      state.layoutX = context.currentSection.sectionX;
      state.layoutY = context.currentSection.sectionY;
      state.spacing = context.offsetY;
      state.wrapAround = false;
    }
    // The offset starts equal to the final position; the vertical branch below may move it.
    from.box.offset = (PointD) from.box.position.copy();
    int section = context.currentSection.index;
      /*
       * Adjust the outline, if it exists, and record the screen point location
       * for the outline coordinates
       */
    if (from.box.auxIntsA != null) // has an outline
    {
      state.floating = true;
      // The loop indexes both arrays by the length of the first source array, so the two source
      // arrays are expected to match in length.
      state.xCoords = new float[from.box.auxIntsA.length];
      state.yCoords = new float[from.box.auxIntsB.length];
      double histWidth;
      double histHeight;
      
      // Outline values are divided by the geometry's extent; without geometry both extents are
      // taken as 21600.
      if (from.box.geometry != null)
      {
        histHeight = from.box.geometry.bottomEdge - from.box.geometry.topMargin;
        histWidth = from.box.geometry.rightEdge - from.box.geometry.leftMargin;
      }
      else
      {
        histHeight = 21600;
        histWidth = 21600;
      }
      for (int i = 0; i < from.box.auxIntsA.length; i++)
      {
        // Each point is position plus value times box size over extent; e.g. value 10800, extent
        // 21600 and column 200 give position.x + 100.
        state.xCoords[i] = (float)(state.position.x
            + from.box.auxIntsA[i] * state.getColumn() / histWidth);
        state.yCoords[i] = (float)(state.position.y
            + from.box.auxIntsB[i] * (state.getOffsetY(section) - state.getPositionY(section)) / histHeight);
        /*
         * For a vertical box that is not fixed, rotate the outline
         * point around the box frame.
         */
        if (!context.fixed && box.isVertical())
        {
          PointD pt = new PointD(state.xCoords[i], state.yCoords[i]);
          PointD tr = DrawShape.centerRotate(box.getBoundLeft(section),
              box.getBoundTop(section),
              box.getBoundRight(section),
              box.getBoundBottom(section), box.position);
          // The rotation value is shifted right by 16 bits before use, and the rotated point
          // replaces both stored coordinates.
          pt = box.rotatePoint(box.getRotation(section) >> 16, tr, pt);
          state.xCoords[i] = (float)pt.x;
          state.yCoords[i] = (float)pt.y;
        }
      }
    }
    
    /*
     * For a vertical box that is not fixed, move the offset so that
     * it is centered with width and height swapped.
     */
    if (!stacked && box.isVertical())
    {
      // Unlike the inline re-centering above, this moves only the offset, plus the position when
      // not inline, around the box's center point.
      PointD center = box.getCenterPoint(false);
      from.box.offset.x = center.x - (double)box.getPixelHeight() / 2.0;
      from.box.offset.y = center.y - (double)box.getPixelWidth() / 2.0;
      if (state.wrapMode != LayoutMode.INLINE)
        state.position = (PointD) from.box.offset.copy();
    }
    PointD translate = DrawShape.centerRotate(box.getBoundLeft(section),
        box.getBoundTop(section),
        box.getBoundRight(section),
        box.getBoundBottom(section),
        box.position);
    box.placeAt(stacked, translate);

    // Scale factors are reset to 1 before the geometry is refreshed.
    from.box.scaleFactorX = 1.0;
    from.box.scaleFactorY = 1.0;
    box.updateGeometry();
  }
  @Override
  public final void placeAt(PointD delta, PointD position, LayoutContext context)
  {
    // The box does the remapping itself from the delta, the new position and the context.
    box.remapPosition(delta, position, context);
  }
  @Override
  public final int getKind()
  {
    return 0;
  }
}
