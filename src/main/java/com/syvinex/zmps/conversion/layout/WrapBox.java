/*
 * Models one floating or inline shape during text layout: where it sits, how much space it takes
 * and whether a text line collides with it. The frame corners are stored as positionX/positionY
 * and offsetX/offsetY, and the box's size is offset minus position. wrapType, wrapSide and inline
 * resolve to a LayoutMode in updateWrapMode. computeBoxPosition turns the alignment and anchor
 * codes of drawing.box into a page point; layoutAt then moves the box and its polygon outline
 * there. isBlockedBy, checkWrapAt and the outline routines answer collision questions for a line
 * at a point and height. They leave maxReach and lastHit behind as scratch results, which
 * computeWrapLimit and the wrap-distance methods read. frame must be set before any size getter
 * runs, and saveState/restoreState bracket a layout pass.
 */
package com.syvinex.zmps.conversion.layout;

import com.syvinex.metrics.Units;
import com.syvinex.zmps.conversion.Log;

import java.util.Vector;

public class WrapBox implements Placeable
{
  /**
   * Parallel arrays of polygon vertices in page coordinates, one entry per vertex; layoutAt shifts
   * both arrays by the same delta, so they must have equal length.
   */
  float[] xCoords;
  float[] yCoords;
  /**
   * A non-null contour makes isBlockedBy and checkWrapAt return false at once; when contourLocked
   * is set, render draws only if a contour exists.
   */
  WrapContour contour;
  /**
   * Decides which axis is the width for vertical shapes: getColumn/getRow swap axes when vertical
   * and not mirrored, getFrameWidth/getFrameHeight when vertical and mirrored.
   */
  boolean mirrored;
  /**
   * Stored frame corners; getPositionX/getOffsetX and the Y getters return these as they are,
   * except for page index 1, where they are recomputed.
   */
  private int positionX;
  private int positionY;
  private int offsetX;
  private int offsetY;
  /**
   * savedLeft through savedBottom hold the context values captured by saveState until restoreState
   * writes them back.
   */
  private double savedLeft;
  private int savedRight;
  /**
   * Scratch value: the rightmost outline crossing found by the last computeWrapIntersection call,
   * reset to 0 at its start; 0 therefore also means nothing was found.
   */
  private double maxReach;
  private ParagraphLayout adjuster;
  private LayoutNode savedTop;
  private LayoutNode savedBottom;

  /**
   * Supplies drawing.box, whose marginX/marginY, anchors, rotation and bounds drive placement;
   * layout and placeAt calls are delegated to it.
   */
  public LayoutAlgorithm drawing;
  
  /**
   * Identity key: indexInVector and removeFromVector match list entries by contentId alone, so two
   * boxes with equal ids count as the same float.
   */
  public int 		 contentId;
  /**
   * Codes read by updateWrapMode (1 top/bottom, 2 square, 3 front/behind, 4 tight, 5 through);
   * with floating set, 4 and 5 also switch collision tests to the polygon outline.
   */
  public int 		 wrapType;
  /**
   * Side code for square, tight and through wrapping (0 both, 1 left, 2 right, 3 largest);
   * intersectsOutline also reads 1 and 2 directly.
   */
  public int 		 wrapSide;
  public boolean 	 behindText;
  public boolean 	 flowEnabled;
  /**
   * When true, updateWrapMode picks INLINE whatever wrapType says.
   */
  public boolean 	 inline;
  public boolean 	 locked;
  /**
   * layoutX through wrapAround are captured by saveState; restoreState writes wrapAround back only
   * for non-inline boxes.
   */
  public double 	 layoutX;
  public double 	 layoutY;
  public float 		 spacing;
  boolean wrapAround;
  
  /**
   * Fallback alignment codes, used when drawing.box has marginX/marginY 0 and no anchor (-1);
   * horizontalAlignment also picks the page edge in computePositionY and computeOffsetY.
   */
  public int horizontalAlignment = -1;
  public int verticalAlignment = -1;
  
  /**
   * Padding used by the collision tests: the vertical band runs from position.y - gapBefore to
   * position.y + getRow() + height, and the horizontal span runs from position.x - width to
   * position.x + getColumn() + marginRight.
   */
  public int gapBefore = 72;
  public int height = 72;
  public int width = 184;
  public int marginRight = 184;
  
  protected LayoutMode wrapMode;
  public boolean contourLocked;
  /** The shape's text keeps the positions it was laid out at (DrawShape skips aligning it). */
  public boolean skipTextAlign;
  /**
   * Default 4; isInlineLike treats 0, 1, and 4 combined with ignoreWrap as inline.
   */
  public int anchorType;
  int leftIndex;
  int topIndex;
  boolean dirty;
  int rightIndex;
  /**
   * Together with wrapType 4 or 5, makes collision tests use the polygon outline (see
   * isThroughWrap).
   */
  boolean floating;
  /**
   * When true and obstacle is a LineAdapter whose owner is not absolutePositioned, the bound
   * getters measure from the current layout node instead of the page margins.
   */
  boolean textLinked;
  /**
   * getWidthPixels/getHeightPixels subtract these; with the starting values the difference is a
   * large negative number until the corners are set elsewhere.
   */
  PointD minCorner;
  PointD maxCorner;
  public boolean ignoreWrap;
  /**
   * Context read by nearly every size getter through frame.page.pageIndex; it must be non-null
   * before getColumn, getRow or any placement method runs.
   */
  LayoutContext frame;
  /**
   * Scratch value: the leftmost outline crossing seen in the last intersection pass, reset at its
   * start and read by computeLeftWrapDistance through its output point.
   */
  private PointD lastHit;
  /**
   * When this is a LineAdapter, the box counts as anchored to text content (isAnchoredToContent),
   * and the bound getters may measure from the current node.
   */
  public LayoutNode obstacle;
  /**
   * Top-left corner of the placed box; a box left at exactly (0,0) never blocks text in
   * isBlockedBy or checkWrapAt.
   */
  public PointD position;
  /** The page a linked text box continues on (-1 while not known), and whether its place is settled. */ int targetPage = -1; boolean resolved;
  
  /**
   * Starts with an UNKNOWN mode, anchor type 4, no frame or obstacle and position (0,0), so the
   * box blocks nothing until it is placed.
   */
  public WrapBox()
  {
    wrapMode = LayoutMode.UNKNOWN;
    contourLocked = false;
    anchorType = 4;
    leftIndex = (this.topIndex = -1);
    dirty = false;
    rightIndex = -1;
    floating = false;
    textLinked = true;
    minCorner = new PointD(Integer.MAX_VALUE, Integer.MAX_VALUE);
    maxCorner = new PointD(-1.0D, -1.0D);
    ignoreWrap = false;
    frame = null;
    lastHit = null;
    obstacle = null;
    position = new PointD(0.0D, 0.0D);
  }
  
  /**
   * Recomputes wrapMode from inline, wrapType, wrapSide and behindText. Codes without a case keep
   * UNKNOWN, for example wrapType 0, or wrapType 5 with wrapSide 3. Example: wrapType 4 with
   * wrapSide 1 gives TIGHT_WRAPLEFT.
   */
  public final void updateWrapMode()
  {
    // Resets first so a stale mode never survives a code that no case handles.
    wrapMode = LayoutMode.UNKNOWN;
    if (inline) {
      wrapMode = LayoutMode.INLINE;
    } else {
      switch (wrapType)
      {
      case 2: 
        switch (wrapSide)
        {
        case 0: 
          wrapMode = LayoutMode.SQUARE_WRAPBOTH;
          break;
        case 1: 
          wrapMode = LayoutMode.SQUARE_WRAPLEFT;
          break;
        case 2: 
          wrapMode = LayoutMode.SQUARE_WRAPRIGHT;
          break;
        case 3: 
          wrapMode = LayoutMode.SQUARE_WRAPLARGEST;
        }
        break;
      case 1: 
        wrapMode = LayoutMode.TOPBOTTOM;
        break;
      case 3: 
        // wrapType 3 has no side: behindText alone chooses between behind and in front.
        if (!behindText) {
          wrapMode = LayoutMode.INFRONTOFTEXT;
        } else {
          wrapMode = LayoutMode.BEHINDTEXT;
        }
        break;
      case 4: 
        switch (wrapSide)
        {
        case 0: 
          wrapMode = LayoutMode.TIGHT_WRAPBOTH;
          break;
        case 1: 
          wrapMode = LayoutMode.TIGHT_WRAPLEFT;
          break;
        case 2: 
          wrapMode = LayoutMode.TIGHT_WRAPRIGHT;
          break;
        case 3: 
          wrapMode = LayoutMode.TIGHT_WRAPLARGEST;
        }
        break;
      case 5: 
        switch (wrapSide)
        {
        case 0: 
          wrapMode = LayoutMode.THROUGH_WRAPBOTH;
          break;
        case 1: 
          wrapMode = LayoutMode.THROUGH_WRAPLEFT;
          break;
        case 2: 
          wrapMode = LayoutMode.THROUGH_WRAPRIGHT;
        }
        break;
      }
    }
  }
  
  public final LayoutMode getWrapMode()
  {
    return wrapMode;
  }
  
  /**
   * Horizontal extent, offset minus position, e.g. 284 - 100 = 184. Unmirrored vertical shapes use
   * the vertical extent. Inline rotated shapes use the rotated bounding width. Requires frame and
   * drawing.box.
   */
  @Override
  public final int getColumn()
  {
    int i = getOffsetX(frame.page.pageIndex) - getPositionX(frame.page.pageIndex);
    if ((drawing.box.isVertical()) && (!mirrored)) {
      i = getOffsetY(frame.page.pageIndex) - getPositionY(frame.page.pageIndex);
    }
    if (wrapMode == LayoutMode.INLINE)
    {
      i = getOffsetX(frame.page.pageIndex) - getPositionX(frame.page.pageIndex);
      if ((drawing.box.isVertical()) && (!mirrored)) {
        i = getOffsetY(frame.page.pageIndex) - getPositionY(frame.page.pageIndex);
      }
      if (drawing.box.getRotation(frame.page.pageIndex) > 0)
      {
        PointD localPoint = computeBounds();
        i = (int)localPoint.x;
      }
    }
    return i;
  }
  
  /**
   * Vertical extent, offset minus position; for example positionY 50 and offsetY 122 give 72.
   * Unmirrored vertical shapes use the horizontal extent instead, and inline shapes with a
   * positive rotation use the height of the rotated bounds from computeBounds.
   */
  @Override
  public final int getRow()
  {
    int i = getOffsetY(frame.page.pageIndex) - getPositionY(frame.page.pageIndex);
    if ((drawing.box.isVertical()) && (!mirrored)) {
      i = getOffsetX(frame.page.pageIndex) - getPositionX(frame.page.pageIndex);
    }
    if (wrapMode == LayoutMode.INLINE)
    {
      i = getOffsetY(frame.page.pageIndex) - getPositionY(frame.page.pageIndex);
      if ((drawing.box.isVertical()) && (!mirrored)) {
        i = getOffsetX(frame.page.pageIndex) - getPositionX(frame.page.pageIndex);
      }
      if (drawing.box.getRotation(frame.page.pageIndex) > 0)
      {
        PointD localPoint = computeBounds();
        i = (int)localPoint.y;
      }
    }
    return i;
  }

  /** A box stands on the baseline: its whole height is above it. */
  public final int getAscent() {
    return getRow();
  }

  /**
   * Always 0, so a box adds nothing below the baseline.
   */
  public final int getDescent() {
    return 0;
  }

  
  public final DrawShape getProperties()
  {
    return drawing.getBox();
  }
  
  /**
   * Draws through drawing.layout only if output is enabled or the caller forces it, the drawing
   * exists, and a contourLocked box has a contour.
   */
  public final void render(LayoutContext paramLayoutContext, boolean paramBoolean)
  {
    if (((!LayoutContext.renderer.outputDisabled()) || (paramBoolean)) && ((!contourLocked) || (contour != null)) && (drawing != null)) {
      drawing.layout(paramLayoutContext, paramBoolean);
    }
  }
  
  /**
   * Shifts the shared static renderer by the given offsets (skipped when both are 0), then renders
   * without forcing.
   */
  public final void renderTranslated(LayoutContext paramLayoutContext, int paramInt1, int paramInt2)
  {
    if ((paramInt1 != 0) || (paramInt2 != 0)) {
      LayoutContext.renderer.translate(paramInt1, paramInt2);
    }
    render(paramLayoutContext, false);
  }
  
  /**
   * Starts from a copy of the given point and sets x from drawing.box.marginX, then y from
   * marginY, using either the effective alignment code (margin 0) or the anchor code. Inside a
   * table cell the result is then clamped to the current node. The caller's point is not modified.
   */
  public final PointD computeBoxPosition(PointD paramPointD, LayoutContext frame)
  {
    DrawShape localDrawShape = drawing.box;
    PointD localPoint1 = new PointD(paramPointD.x, paramPointD.y);
    int i = getEffectiveHorizontalAlign();
    int j = getEffectiveVerticalAlign();
    PointD localPoint2;
    int i1;
    double d1;
    switch (localDrawShape.marginX)
    {
    // Margin code 0 uses the alignment i. Example: i 0 with a left page margin of 72 and positionX
    // 30 gives x 102. Code 3 adds positionX to the incoming x. Codes 5 to 7 reuse the right and
    // page-parity routines with anchor 1.
    case 0: 
      if (i == 0) {
        localPoint1.x = (getLeftBound() + getPositionX(frame.page.pageIndex));
      } else if ((i == 1) || (i == 4)) {
        localPoint1.x = (getLeftOffset() + getPositionX(frame.page.pageIndex));
      } else if (i == 2) {
        localPoint1.x = (frame.currentParagraph.leftPosition.x + getPositionX(frame.page.pageIndex));
      }
      if (i == 3) {
        localPoint1.x += getPositionX(frame.page.pageIndex);
      }
      if (i == 5) {
        localPoint1 = computeRightAligned(localPoint1, frame, 1);
      }
      if (i == 6) {
        localPoint1 = computeCenterAligned(localPoint1, frame, 1);
      }
      if (i == 7) {
        localPoint1 = computeMiddleAligned(localPoint1, frame, 1);
      }
      break;
    case 1: 
      localPoint1 = computeLeftAligned(localPoint1, frame, localDrawShape.getAnchorX());
      break;
    // Centres the box. k is half its width (integer division, so 185 gives 92). Example: anchor 0
    // with right edge 540 and left bound 72 gives (540 + 72) / 2 - 92 = 214.
    case 2: 
      i1 = localDrawShape.getAnchorX();
      localPoint2 = new PointD(localPoint1.x, localPoint1.y);
      d1 = frame.page.getContentRight() - frame.currentParagraph.rightIndent;
      // With an alternate layout, the paragraph's right limit is measured from the page end edge
      // instead of the content right.
      if (frame.hasAltLayout) {
        d1 = frame.page.getEndEdge(frame) - frame.currentParagraph.rightIndent;
      }  
      int k = (getOffsetX(frame.page.pageIndex) - getPositionX(frame.page.pageIndex)) / 2;
      switch (i1)
      {
      case 0:  
        localPoint2.x = ((getAvailableRightEdge() + getLeftBound()) / 2.0D - k);
        break;
      case 1:  
        localPoint2.x = (getAvailableWidth() / 2.0D - k);
        break;
      case 2:  
        localPoint2.x = ((d1 + frame.currentParagraph.leftPosition.x + frame.currentParagraph.leftIndent) / 2.0D - k);
      }
      localPoint1 = localPoint2;
      break;
    case 3:  
      localPoint1 = computeRightAligned(localPoint1, frame, localDrawShape.getAnchorX());
      break;
    case 4:  
      localPoint1 = computeCenterAligned(localPoint1, frame, localDrawShape.getAnchorX());
      break;
    case 5:  
      localPoint1 = computeMiddleAligned(localPoint1, frame, localDrawShape.getAnchorX());
    }
    switch (localDrawShape.marginY)
    {
    // Same scheme as the horizontal case: j selects the top bound, the node offset or the
    // paragraph top plus positionY, or one of the bottom or page-parity routines.
    case 0:  
      if (j == 0) {
        localPoint1.y = (getTopBound() + getPositionY(frame.page.pageIndex));
      } else if ((j == 1) || (j == 4)) {
        localPoint1.y = (getTopOffset() + getPositionY(frame.page.pageIndex));
      } else if (j == 2) {
        localPoint1.y = (frame.currentParagraph.leftPosition.y + getPositionY(frame.page.pageIndex));
      }
      if (j == 3) {
        localPoint1.y += getPositionY(frame.page.pageIndex);
      }
      if (j == 5) {
        localPoint1 = computeBottomAligned(localPoint1, frame, 1);
      }
      if (j == 6) {
        localPoint1 = computeBottomAlignedAlt(localPoint1, frame, 1);
      }
      if (j == 7) {
        localPoint1 = computeTopAlignedAlt(localPoint1, frame, 1);
      }
      break;
    case 1: 
      localPoint1 = computeTopAligned(localPoint1, frame, localDrawShape.getAnchorY());
      break;
    // Centres vertically on half the height m: anchor 0 uses the middle between the margins, 1 the
    // page middle, 2 the paragraph's middle, and 3 centres on the incoming y.
    case 2: 
      i1 = localDrawShape.getAnchorY();
      localPoint2 = new PointD(localPoint1.x, localPoint1.y);
      int m = (getOffsetY(frame.page.pageIndex) - getPositionY(frame.page.pageIndex)) / 2;
      switch (i1)
      {
      case 0:  
        localPoint2.y = ((frame.page.pageHeightPx - frame.page.getBottomMargin(frame.page.pageIndex) + frame.page.getTopMargin(frame.page.pageIndex)) / 2 - m);
        break;
      case 1:  
        localPoint2.y = (frame.page.pageHeightPx / 2 - m);
        break;
      case 2:  
        localPoint2.y = ((frame.currentParagraph.rightPosition.y + frame.currentParagraph.leftPosition.y) / 2.0D - m);
        break;
      case 3:  
        localPoint2.y -= m;
        break;
      }
      localPoint1 = localPoint2;
      break;
    case 3: 
      localPoint1 = computeBottomAligned(localPoint1, frame, localDrawShape.getAnchorY());
      break;
    case 4: 
      localPoint1 = computeBottomAlignedAlt(localPoint1, frame, localDrawShape.getAnchorY());
      break;
    case 5: 
      localPoint1 = computeTopAlignedAlt(localPoint1, frame, localDrawShape.getAnchorY());
    }
    // Clamping applies only to a box inside a table that is anchored to content, not inline-like,
    // in a table not positioned absolutely, and not in front of or behind text.
    TableLayout localAnchorOwner = frame.currentTable();
    LayoutNode localLayoutNode1;
    if ((localAnchorOwner != null) && (isAnchoredToContent()) && 
      (!isInlineLike()) && (!localAnchorOwner.absolutePositioned) && (wrapMode != LayoutMode.INFRONTOFTEXT) && (wrapMode != LayoutMode.BEHINDTEXT))
    {
      localLayoutNode1 = frame.getCurrentNode();
      localPoint1 = clampHorizontal(localPoint1, frame, localLayoutNode1);
      localPoint1 = clampVertical(localPoint1, frame, localLayoutNode1);
    }
    Log.logPrintf(3, "Box: contentID = %d, box position x/y = %.3f,%.3f\n", new Object[] { Integer.valueOf(contentId), Double.valueOf(localPoint1.x), Double.valueOf(localPoint1.y) });
    return localPoint1;
  }
  
  /**
   * Top limit: the page's top margin, replaced by the current node's top margin when the box is
   * text-linked to a line whose owner is not absolutely positioned. The next five getters follow
   * the same rule.
   */
  private double getTopBound()
  {
    double d = frame.page.getTopMargin(frame.page.pageIndex);
    if ((obstacle instanceof LineAdapter))
    {
      LineAdapter localLineAdapter = (LineAdapter)obstacle;
      if ((textLinked) && (!localLineAdapter.owner.absolutePositioned)) {
        d = frame.getCurrentNode().getMarginTop();
      }
    }
    return d;
  }
  
  private double getLeftBound()
  {
    double d = frame.page.getLeftMargin(frame.page.pageIndex);
    if ((obstacle instanceof LineAdapter))
    {
      LineAdapter localLineAdapter = (LineAdapter)obstacle;
      if ((textLinked) && (!localLineAdapter.owner.absolutePositioned)) {
        d = frame.getCurrentNode().getMarginLeft();
      }
    }
    return d;
  }
  
  /**
   * Offset for anchor code 1: 0 (the page origin), or the current node's y when text-linked.
   */
  private double getTopOffset()
  {
    double d = 0.0D;
    if ((obstacle instanceof LineAdapter))
    {
      LineAdapter localLineAdapter = (LineAdapter)obstacle;
      if ((textLinked) && (!localLineAdapter.owner.absolutePositioned)) {
        d = frame.getCurrentNode().getPosition().y;
      }
    }
    return d;
  }
  
  /**
   * Page width, or the right end of the current node (its x plus measured width) when text-linked.
   */
  private double getAvailableWidth()
  {
    double d = frame.page.pageWidth;
    if ((obstacle instanceof LineAdapter))
    {
      LineAdapter localLineAdapter = (LineAdapter)obstacle;
      if ((textLinked) && (!localLineAdapter.owner.absolutePositioned)) {
        d = frame.getCurrentNode().getPosition().x + frame.getCurrentNode().measureWidth(frame);
      }
    }
    return d;
  }
  
  /**
   * Page width minus right margin, for example 612 - 72 = 540, or the node's right margin when
   * text-linked.
   */
  private double getAvailableRightEdge()
  {
    double d = frame.page.pageWidth - frame.page.getRightMargin(frame.page.pageIndex);
    if ((obstacle instanceof LineAdapter))
    {
      LineAdapter localLineAdapter = (LineAdapter)obstacle;
      if ((textLinked) && (!localLineAdapter.owner.absolutePositioned)) {
        d = frame.getCurrentNode().getMarginRight();
      }
    }
    return d;
  }
  
  private double getLeftOffset()
  {
    double d = 0.0D;
    if ((obstacle instanceof LineAdapter))
    {
      LineAdapter localLineAdapter = (LineAdapter)obstacle;
      if ((textLinked) && (!localLineAdapter.owner.absolutePositioned)) {
        d = frame.getCurrentNode().getPosition().x;
      }
    }
    return d;
  }
  
  final boolean isAnchoredToContent()
  {
    return obstacle instanceof LineAdapter;
  }
  
  /**
   * Moves x into [left, right - width], where the limits are the node's margins, or 0 and the page
   * width when node is null. Example: page width 612, width 184, x 500 gives 684 > 612, so x
   * becomes 428. The point is changed in place and returned. A box wider than the range ends at 0,
   * not at the left limit.
   */
  private PointD clampHorizontal(PointD paramPointD, LayoutContext frame, LayoutNode node)
  {
    int i = getColumn();
    getRow();
    double d2;
    double d1;
    if (node != null)
    {
      d2 = node.getMarginLeft();
      d1 = node.getMarginRight();
    }
    else
    {
      d1 = frame.page.pageWidth;
      d2 = 0.0D;
    }
    if (paramPointD.x < d2) {
      paramPointD.x = d2;
    } else if (paramPointD.x + i > d1)
    {
      paramPointD.x = (d1 - i);
      if (paramPointD.x < 0.0D) {
        paramPointD.x = 0.0D;
      }
    }
    return paramPointD;
  }
  
  /**
   * Moves y down to the node's top: a line's origin for a LineAdapter, otherwise 0. The bottom
   * pull-up to pageHeightPx - height is skipped for LineAdapter nodes, so a box in a line is only
   * pushed down. Example: y -10 becomes 0.
   */
  private PointD clampVertical(PointD paramPointD, LayoutContext frame, LayoutNode node)
  {
    getColumn();
    int j = getRow();
    double d1 = frame.page.pageHeightPx;
    double d2;
    if (node != null)
    {
      if ((node instanceof LineAdapter))
      {
        LineAdapter localLineAdapter = (LineAdapter)node;
        d2 = localLineAdapter.line.origin.y;
        double d3 = localLineAdapter.line.origin.y;
        d1 = localLineAdapter.line.contentHeight + d3;
      }
      else
      {
        d2 = 0.0D;
      }
    }
    else
    {
      d1 = frame.page.pageHeightPx;
      d2 = 0.0D;
    }
    if (paramPointD.y < d2) {
      paramPointD.y = d2;
    } else if ((paramPointD.y + j > d1) && (!(node instanceof LineAdapter)))
    {
      paramPointD.y = (d1 - j);
      if (paramPointD.y < 0.0D) {
        paramPointD.y = 0.0D;
      }
    }
    return paramPointD;
  }
  
  /**
   * Clamps against the page only (null node), and only on the axes where the box uses a
   * paragraph-relative anchor (see hasHorizontalWrap/hasVerticalWrap); the point is changed in
   * place.
   */
  final PointD applyClamping(PointD paramPointD, LayoutContext paramLayoutContext)
  {
    if (hasHorizontalWrap()) {
      clampHorizontal(paramPointD, paramLayoutContext, null);
    }
    if (hasVerticalWrap()) {
      clampVertical(paramPointD, paramLayoutContext, null);
    }
    return paramPointD;
  }
  
  /**
   * Decides whether a text line at the point, with the given height, is blocked by this box. Other
   * is a second box, and one at the same position never blocks. Through-wrap floats defer to the
   * outline test. Otherwise a vertical band overlap is required, and then the wrap mode or the
   * narrow-gap rule decides.
   */
  public final boolean isBlockedBy(LayoutContext paramLayoutContext, WrapBox paramWrapBox, PointD paramPointD, double paramDouble)
  {
    double d4 = paramPointD.y;
    double d5 = paramPointD.x;
    if (paramLayoutContext.page.isOutside(position.x, position.y, position.x + getColumn(), position.y + getRow(), paramLayoutContext)) {
      return false;
    }
    // While items are pending on the page, the line's top is tested one lineSpacing lower.
    if (paramLayoutContext.page.pendingCount > 0) {
      d4 = paramPointD.y + paramLayoutContext.lineSpacing;
    }
    if ((position.x == 0.0D) && (position.y == 0.0D)) {
      return false;
    }
    if (contour != null) {
      return false;
    }
    if ((paramWrapBox != null) && (position.x == paramWrapBox.position.x) && (position.y == paramWrapBox.position.y)) {
      return false;
    }
    if ((floating) && ((wrapType == 4) || (wrapType == 5))) {
      return computeWrapIntersection(null, paramPointD, paramDouble, paramLayoutContext, null, null, false);
    }
    if ((paramWrapBox != null) && (paramWrapBox.horizontalAlignment == 2)) {
      Math.abs(0);
    }
    // Right reach of the padded box: left + width + marginRight.
    double d1 = position.x + getColumn() + marginRight;
    double d2 = position.y + getRow();
    double d3 = height + d2;
    boolean bool = false;
    // Band example: position.y 200, row 100, gapBefore 72, height 72 give the band [128, 372). A
    // line at y 120 misses, but with height 20 its bottom 140 falls inside, so the next test sets
    // the flag.
    if ((d4 >= position.y - gapBefore) && (d4 < d3)) {
      bool = true;
    }
    double d6 = paramPointD.y + paramDouble;
    if ((!bool) && (paramDouble != 0.0D) && (d6 >= position.y - gapBefore) && (d6 < d3)) {
      bool = true;
    }
    // Also catches a line tall enough to contain the box's top edge.
    if ((!bool) && (position.y > d4) && (position.y <= d6)) {
      bool = true;
    }
    // Top/bottom boxes with no other box given block when their padded span overlaps the text
    // column between the page's start and end edges, or covers it.
    if ((bool) && (paramWrapBox == null) && (wrapMode == LayoutMode.TOPBOTTOM))
    {
      double d7 = position.x + getColumn() + marginRight;
      boolean bool1 = false;
      if (((position.x >= paramLayoutContext.page.getStartEdge(paramLayoutContext)) && (position.x < paramLayoutContext.page.getEndEdge(paramLayoutContext))) || ((d7 >= paramLayoutContext.page.getStartEdge(paramLayoutContext)) && (d7 <= paramLayoutContext.page.getEndEdge(paramLayoutContext))) || ((position.x <= paramLayoutContext.page.getStartEdge(paramLayoutContext)) && (d7 >= paramLayoutContext.page.getEndEdge(paramLayoutContext)))) {
        bool1 = true;
      }
      return bool1;
    }
    if (bool)
    {
      // The mode's isFree result on (line x, padded left, padded right) is returned as blocked;
      // when it gives false, only the narrow-gap test can still block.
      boolean bool2 = wrapMode.isFree(d5, position.x - width, d1);
      if (!bool2) {
        if (isBlockedHorizontally(new PointD(d5, d4), paramLayoutContext, -1.0D)) {
          return true;
        }
      }
      if (bool2) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * True when text would sit in a gap too narrow to use: left of the box with less than the
   * threshold between the padded left and the start edge, or (except through wrap) right of it
   * with too little room before the end edge. Example: start 72, box at 300, width 184 give a gap
   * of 44 < 360, so a point at x 100 is blocked.
   */
  private boolean isBlockedHorizontally(PointD paramPointD, LayoutContext paramLayoutContext, double paramDouble)
  {
    int i = 360;
    // -1, or any edge given to a box that is not through-wrapped, falls back to the box's own
    // left.
    if ((paramDouble == -1.0D) || (!isThroughWrap())) {
      paramDouble = position.x;
    }
    double d3 = position.x;
    double d2 = getColumn() + d3;
    if (isThroughWrap()) {
      i = 173;
    }
    double d1 = paramDouble - width;
    double d6 = getColumn() + paramDouble;
    double d7 = marginRight + d6;
    double d4 = paramLayoutContext.page.getStartEdge(paramLayoutContext);
    double d5 = paramLayoutContext.page.getEndEdge(paramLayoutContext);
    // A float already occupying the left raises the start edge to its wrap limit once the point is
    // at or past that limit.
    if ((paramLayoutContext.getLeftWrapBox() != null) && (paramPointD.x >= paramLayoutContext.getLeftWrapBox().computeWrapLimit(paramLayoutContext))) {
      d4 = paramLayoutContext.getLeftWrapBox().computeWrapLimit(paramLayoutContext);
    }
    if ((paramPointD.x < paramDouble) && (d1 - d4 < i)) {
      return true;
    }
    return (!isThroughWrap()) && (paramPointD.x > d2) && (d5 - d7 < i);
  }
  
  /**
   * Tests the outline polygon against the line's rectangle: horizontal scanlines at y +
   * lineSpacing and y + height, at the x of point 2 and optionally point 1. With allowReach (the
   * last flag) the segment tests run only when the scanlines found no crossing. Outputs: leftOut.x
   * gets the leftmost crossing, rightOut.x gets maxReach.
   */
  private boolean computeWrapIntersection(PointD paramPointD1, PointD paramPointD2, double paramDouble, LayoutContext frame, PointD paramPointD3, PointD paramPointD4, boolean paramBoolean2)
  {
    frame.page.getEndEdge(frame);
    // Clears the scratch results so this call reports only its own crossings.
    maxReach = 0.0D;
    lastHit = null;
    PointD localPoint1 = null;
    PointD localPoint2 = null;
    PointD localPoint3 = null;
    PointD localPoint4 = null;
    if (paramPointD2 != null)
    {
      double d2 = paramPointD2.y + paramDouble;
      double d3 = paramPointD2.y;
      double d4 = frame.lineSpacing + d3;
      if (paramPointD1 != null)
      {
        localPoint1 = new PointD(paramPointD1.x, d4);
        localPoint2 = new PointD(paramPointD1.x, d2);
      }
      localPoint4 = new PointD(paramPointD2.x, d4);
      localPoint3 = new PointD(paramPointD2.x, d2);
    }
    boolean bool1 = true;
    // A zero-height line disables the narrow-gap rule inside intersectsOutline.
    if (paramDouble == 0.0D) {
      bool1 = false;
    }
    boolean bool3 = false;
    boolean bool4 = false;
    boolean bool6 = false;
    boolean bool7 = false;
    if (localPoint4 != null) {
      bool3 = intersectsOutline(localPoint1, localPoint4, bool1);
    }
    if (localPoint3 != null) {
      bool4 = intersectsOutline(localPoint2, localPoint3, bool1);
    }
    if (!paramBoolean2) {
      bool6 = (paramPointD2 != null) && (!bool3) && (!bool4);
    } else if (maxReach == 0.0D) {
      bool6 = true;
    }
    if (bool6)
    {
      boolean bool2 = false;
      boolean bool8 = false;
      boolean bool9 = false;
      boolean bool5 = false;
      // Builds the rectangle's sides as probe segments: the vertical side at point 2, and with
      // point 1 also the top, bottom and vertical side at point 1. Fresh copies are passed because
      // computeOutlineClearance may overwrite their x.
      if ((paramPointD2 != null) && (!localPoint4.isSameAs(localPoint3))) {
        bool2 = computeOutlineClearance(new PointD(localPoint4.x, localPoint4.y), new PointD(localPoint3.x, localPoint3.y), paramBoolean2);
      }
      if (paramPointD1 != null)
      {
        if (!localPoint1.isSameAs(localPoint4)) {
          bool9 = computeOutlineClearance(new PointD(localPoint1.x, localPoint1.y), new PointD(localPoint4.x, localPoint4.y), paramBoolean2);
        }
        if (!localPoint2.isSameAs(localPoint3)) {
          bool5 = computeOutlineClearance(new PointD(localPoint2.x, localPoint2.y), new PointD(localPoint3.x, localPoint3.y), paramBoolean2);
        }
        if (!localPoint1.isSameAs(localPoint2)) {
          bool8 = computeOutlineClearance(new PointD(localPoint1.x, localPoint1.y), new PointD(localPoint2.x, localPoint2.y), paramBoolean2);
        }
      }
      bool7 = (bool2) || (bool8) || (bool9) || (bool5);
    }
    if (lastHit != null) {
      lastHit.y = paramPointD2.y;
    }
    if ((paramPointD3 != null) && (lastHit != null)) {
      paramPointD3.x = lastHit.x;
    }
    if (paramPointD4 != null) {
      paramPointD4.x = maxReach;
    }
    // With allowReach, any crossing at all (maxReach non-zero) counts as blocked.
    return (maxReach != 0.0D) && (paramBoolean2) ? true : (bool3) || (bool4) || (bool7);
  }
  
  /**
   * Walks each polygon edge, from j (the previous vertex, wrapping from the last) to i, that
   * straddles the scanline y = to.y. The test is half-open, so a vertex lying on the line is
   * counted once. The crossing x comes from linear interpolation. Example: edge (100,0)-(200,100)
   * at y 50 gives 150. It updates maxReach and lastHit and reports side, narrow-gap or parity
   * hits.
   */
  private boolean intersectsOutline(PointD paramPointD1, PointD paramPointD2, boolean paramBoolean)
  {
    double d1 = paramPointD2.y;
    int j = xCoords.length - 1;
    double d2 = 0.0D;
    double d3 = 0.0D;
    int k = 0;
    int n = 0;
    int m = 0;
    for (int i = 0; i < xCoords.length; j = i++) {
      if (((yCoords[i] < d1) && (yCoords[j] >= d1)) || ((yCoords[j] < d1) && (yCoords[i] >= d1)))
      {
        d2 = xCoords[i] + (d1 - yCoords[i]) * (xCoords[j] - xCoords[i]) / (yCoords[j] - yCoords[i]);
        if (d2 > maxReach) {
          maxReach = d2;
        }
        // d3 tracks the smallest crossing, using 0 as its unset value.
        if (d3 == 0.0D) {
          d3 = d2;
        } else {
          d3 = Math.min(d2, d3);
        }
        if ((paramPointD2.x < d2) && (wrapSide == 2)) {
          k = 1;
        }
        if ((isBlockedHorizontally(paramPointD2, frame, d2)) && (paramBoolean)) {
          k = 1;
        }
        if ((paramPointD2.x > d2) && (wrapSide == 1)) {
          k = 1;
        }
        // m flips for every crossing whose padded left lies left of the text point, so an odd
        // count (the point inside the outline) reports a hit.
        if (d2 - width < paramPointD2.x)
        {
          if (m == 0) {
            m = 1;
          } else {
            m = 0;
          }
          if (d2 > maxReach) {
            maxReach = d2;
          }
          if ((paramPointD1 != null) && (width + d2 > paramPointD1.x)) {
            n = 1;
          }
        }
      }
    }
    if (d2 > maxReach) {
      maxReach = d2;
    }
    if (d3 != 0.0D) {
      if (lastHit == null) {
        lastHit = new PointD(d3, paramPointD2.y);
      } else {
        lastHit.x = Math.min(d3, lastHit.x);
      }
    }
    return (m != 0) || (n != 0) || (k != 0);
  }
  
  /**
   * Tests the probe segment against each edge between consecutive vertices (the closing edge is
   * not included) and against a copy of that edge shifted left by width - 1. On a hit, it records
   * the edge's largest x within the probe's y range into maxReach and the running minimum into
   * lastHit.
   */
  private boolean computeOutlineClearance(PointD paramPointD1, PointD paramPointD2, boolean paramBoolean)
  {
    boolean bool1 = false;
    double d1 = 0.0D;
    new PointD(paramPointD1.x - paramPointD2.x, paramPointD1.y - paramPointD2.y);
    double d2 = 0.0D;
    for (int i = 0; i < xCoords.length - 1; i++)
    {
      PointD localPoint1 = new PointD(xCoords[i] - width + 1.0F, yCoords[i]);
      PointD localPoint2 = new PointD(xCoords[(i + 1)] - width + 1.0F, yCoords[(i + 1)]);
      PointD localPoint3 = new PointD(xCoords[i], yCoords[i]);
      PointD localPoint4 = new PointD(xCoords[(i + 1)], yCoords[(i + 1)]);
      // In reach mode the probe is moved onto the shifted edge's x positions, which changes the
      // caller's points.
      if (paramBoolean)
      {
        paramPointD1.x = localPoint1.x;
        paramPointD2.x = localPoint2.x;
      }
      boolean bool3 = segmentsIntersect(localPoint1, localPoint2, paramPointD1, paramPointD2);
      boolean bool4 = segmentsIntersect(localPoint3, localPoint4, paramPointD1, paramPointD2);
      boolean bool2 = (bool3) || (bool4);
      if (bool2) {
        if (yCoords[i] != yCoords[(i + 1)])
        {
          // Clips the probe's y range to the edge's y range, then interpolates x at both ends and
          // keeps the larger.
          double d3 = paramPointD1.y >= Math.min(yCoords[i], yCoords[(i + 1)]) ? paramPointD1.y : Math.min(yCoords[i], yCoords[(i + 1)]);
          double d4 = paramPointD2.y > Math.max(yCoords[i], yCoords[(i + 1)]) ? Math.max(yCoords[i], yCoords[(i + 1)]) : paramPointD2.y;
          double d5 = xCoords[i];
          double d6 = (d3 - yCoords[i]) * (xCoords[(i + 1)] - xCoords[i]) / (yCoords[(i + 1)] - yCoords[i]) + d5;
          double d7 = xCoords[i];
          d2 = Math.max(d6, (d4 - yCoords[i]) * (xCoords[(i + 1)] - xCoords[i]) / (yCoords[(i + 1)] - yCoords[i]) + d7);
        }
        else
        {
          d2 = Math.max((double)xCoords[i], (double)xCoords[(i + 1)]);
        }
      }
      maxReach = Math.max(d2, maxReach);
      if (d1 == 0.0D) {
        d1 = d2;
      } else {
        d1 = Math.min(d2, d1);
      }
      if (bool2) {
        bool1 = bool2;
      }
    }
    if (d1 != 0.0D) {
      if (lastHit == null) {
        lastHit = new PointD(d1, paramPointD1.y);
      } else {
        lastHit.x = Math.min(d1, lastHit.x);
      }
    }
    return bool1;
  }
  
  /**
   * Standard segment test: a proper crossing when each segment's endpoints lie on opposite sides
   * of the other, or an endpoint lying on the other segment when it is collinear.
   */
  private boolean segmentsIntersect(PointD paramPointD1, PointD paramPointD2, PointD paramPointD3, PointD paramPointD4)
  {
    int i = orientation(paramPointD3, paramPointD4, paramPointD1);
    int j = orientation(paramPointD3, paramPointD4, paramPointD2);
    int k = orientation(paramPointD1, paramPointD2, paramPointD3);
    int m = orientation(paramPointD1, paramPointD2, paramPointD4);
    return (((i > 0) && (j < 0)) || ((i < 0) && (j > 0))) && (((k > 0) && (m < 0)) || ((k < 0) && (m > 0))) || ((i == 0) && (isPointOnSegment(paramPointD3, paramPointD4, paramPointD1))) || ((j == 0) && (isPointOnSegment(paramPointD3, paramPointD4, paramPointD2))) || ((k == 0) && (isPointOnSegment(paramPointD1, paramPointD2, paramPointD3))) || ((m == 0) && (isPointOnSegment(paramPointD1, paramPointD2, paramPointD4)));
  }
  
  /**
   * Checks only the bounding box, which suffices because it is called only for points already
   * found collinear.
   */
  private static boolean isPointOnSegment(PointD paramPointD1, PointD paramPointD2, PointD paramPointD3)
  {
    return (Math.min(paramPointD1.x, paramPointD2.x) <= paramPointD3.x) && (paramPointD3.x <= Math.max(paramPointD1.x, paramPointD2.x)) && (Math.min(paramPointD1.y, paramPointD2.y) <= paramPointD3.y) && (paramPointD3.y <= Math.max(paramPointD1.y, paramPointD2.y));
  }
  
  // Sign of the cross product tells on which side of the line the third point lies.
  private static int orientation(PointD paramPointD1, PointD paramPointD2, PointD paramPointD3)
  {
    // The int cast truncates, so a cross product of magnitude below 1 counts as collinear and the
    // bounding-box check decides.
    return (int)((paramPointD3.x - paramPointD1.x) * (paramPointD2.y - paramPointD1.y) - (paramPointD2.x - paramPointD1.x) * (paramPointD3.y - paramPointD1.y));
  }
  
  /**
   * Like isBlockedBy but with a line start and end. Through-wrap floats use the outline test with
   * the given reach flag. With the flag set, other boxes return the vertical band result alone.
   * Without it, a band hit still needs the end inside the padded span, the line covering that
   * span, or a narrow gap.
   */
  public final boolean checkWrapAt(PointD paramPointD1, PointD paramPointD2, double paramDouble, boolean paramBoolean, LayoutContext paramLayoutContext)
  {
    double d4 = paramPointD2.y;
    if (paramLayoutContext.page.isOutside(position.x, position.y, position.x + getColumn(), position.y + getRow(), paramLayoutContext)) {
      return false;
    }
    if (paramLayoutContext.page.pendingCount > 0) {
      d4 = paramLayoutContext.lineSpacing + d4;
    }
    if ((position.x == 0.0D) && (position.y == 0.0D)) {
      return false;
    }
    if (contour != null) {
      return false;
    }
    boolean bool = false;
    double d1 = position.x + 0.0D + getColumn();
    double d2 = marginRight + d1;
    double d3 = position.y + getRow();
    d3 = height + d3;
    if ((d4 >= position.y - gapBefore) && (d4 < d3)) {
      bool = true;
    }
    double d5 = paramPointD2.y + paramDouble;
    if ((!bool) && (paramDouble != 0.0D) && (d5 >= position.y - gapBefore) && (d5 < d3)) {
      bool = true;
    }
    if ((!bool) && (position.y > d4) && (position.y <= d5)) {
      bool = true;
    }
    if ((floating) && ((wrapType == 4) || (wrapType == 5))) {
      bool = computeWrapIntersection(paramPointD1, paramPointD2, paramDouble, paramLayoutContext, null, null, paramBoolean);
    } else if (!paramBoolean) {
      if (bool)
      {
        if ((paramPointD2.x > position.x - width) && (paramPointD2.x < d2)) {
          return true;
        }
        if ((paramPointD1.x <= position.x - width) && (paramPointD2.x >= d2)) {
          return true;
        }
        if (isBlockedHorizontally(new PointD(paramPointD2.x, d4), paramLayoutContext, -1.0D)) {
          return true;
        }
      }
      bool = false;
    }
    return bool;
  }
  
  /**
   * Returns the x where text may resume beside the box: the mode's span (which can use maxReach
   * from the last intersection pass), plus the paragraph's tab offset when the line already has
   * items. Example: end edge 540 and span 300 leave 240 < 360, so 540 is returned and the line is
   * treated as full. Top/bottom boxes return -1.
   */
  public final double computeWrapLimit(LayoutContext paramLayoutContext)
  {
    int i = getColumn();
    double d2 = paramLayoutContext.page.getEndEdge(frame);
    double d3 = wrapMode.computeSpan(paramLayoutContext, position.x, i, marginRight, floating, maxReach);
    if (!LayoutContext.isEmptyList(paramLayoutContext.getLineItems())) {
      d3 += paramLayoutContext.currentParagraph.getTabOffset();
    }
    double d4;
    if ((!isThroughWrap()) && (d2 - d3 < 360.0D)) {
      d4 = d2;
    } else {
      d4 = d3;
    }
    if (wrapMode == LayoutMode.TOPBOTTOM) {
      d4 = -1.0D;
    }
    return d4;
  }
  
  /**
   * Lowest y text must clear: the mode's clamp of the box's row and height, raised for
   * through-wrap floats to the largest outline y. Without an outline that value is -1, so it
   * raises nothing.
   */
  public final double computeMinY(LayoutContext paramLayoutContext)
  {
    boolean bool = (floating) && ((wrapType == 4) || (wrapType == 5));
    double d3 = getRow();
    double d1 = LayoutMode.clampToRange(position.y, d3, height);
    if (bool)
    {
      float f1 = -1.0F;
      if ((yCoords != null) && (yCoords.length > 0))
      {
        f1 = yCoords[0];
        for (int i = 0; i < yCoords.length; i++) {
          f1 = Math.max(f1, yCoords[i]);
        }
      }
      d1 = Math.max(f1, d1);
    }
    return d1;
  }
  
  /**
   * Anchor codes for the next routines: 0 the page or node margin, 1 the page origin or node
   * offset, 2 the current paragraph; computeBottomAligned adds 3 for the incoming y.
   */
  private PointD computeLeftAligned(PointD paramPointD, LayoutContext paramLayoutContext, int paramInt)
  {
    PointD localPoint = new PointD(paramPointD.x, paramPointD.y);
    switch (paramInt)
    {
    case 0: 
      localPoint.x = getLeftBound();
      break;
    case 1: 
      localPoint.x = getLeftOffset();
      break;
    case 2: 
      localPoint.x = (paramLayoutContext.currentParagraph.leftPosition.x + paramLayoutContext.currentParagraph.leftIndent);
    }
    return localPoint;
  }
  
  private PointD computeTopAligned(PointD paramPointD, LayoutContext paramLayoutContext, int paramInt)
  {
    PointD localPoint = new PointD(paramPointD.x, paramPointD.y);
    switch (paramInt)
    {
    case 0: 
      localPoint.y = getTopBound();
      break;
    case 1: 
      localPoint.y = getTopOffset();
      break;
    case 2: 
      localPoint.y = paramLayoutContext.currentParagraph.leftPosition.y;
    }
    return localPoint;
  }
  
  /**
   * Puts the box's bottom on the chosen limit by subtracting its height. Example: page height 792,
   * bottom margin 72, height 100 give y 620. Anchor 2 instead places the box's top below the
   * paragraph's right-position y plus the height.
   */
  private PointD computeBottomAligned(PointD paramPointD, LayoutContext paramLayoutContext, int paramInt)
  {
    PointD localPoint = new PointD(paramPointD.x, paramPointD.y);
    switch (paramInt)
    {
    case 0: 
      localPoint.y = (paramLayoutContext.page.pageHeightPx - paramLayoutContext.page.getBottomMargin(paramLayoutContext.page.pageIndex) - (getOffsetY(paramLayoutContext.page.pageIndex) - getPositionY(paramLayoutContext.page.pageIndex)));
      break;
    case 1: 
      localPoint.y = (paramLayoutContext.page.pageHeightPx - (getOffsetY(paramLayoutContext.page.pageIndex) - getPositionY(paramLayoutContext.page.pageIndex)));
      break;
    case 2: 
      localPoint.y = (paramLayoutContext.currentParagraph.rightPosition.y + (getOffsetY(paramLayoutContext.page.pageIndex) - getPositionY(paramLayoutContext.page.pageIndex)));
      break;
    case 3: 
      localPoint.y -= (getOffsetY(paramLayoutContext.page.pageIndex) - getPositionY(paramLayoutContext.page.pageIndex));
    }
    return localPoint;
  }
  
  /**
   * Puts the box's right edge on the chosen limit. Example: a right bound of 540 and width 184
   * give x 356.
   */
  private PointD computeRightAligned(PointD paramPointD, LayoutContext paramLayoutContext, int paramInt)
  {
    PointD localPoint = new PointD(paramPointD.x, paramPointD.y);
    int i = paramLayoutContext.page.pageIndex;
    double d1 = paramLayoutContext.page.getEndEdge(paramLayoutContext);
    switch (paramInt)
    {
    case 0: 
      localPoint.x = (getAvailableRightEdge() - (getOffsetX(i) - getPositionX(i)));
      break;
    case 1: 
      localPoint.x = (getAvailableWidth() - (getOffsetX(i) - getPositionX(i)));
      break;
    case 2: 
      localPoint.x = (d1 - (getOffsetX(i) - getPositionX(i)));
    }
    return localPoint;
  }
  
  // Even and odd pages mirror the alignment.
  private PointD computeMiddleAligned(PointD paramPointD, LayoutContext paramLayoutContext, int paramInt)
  {
    return paramLayoutContext.page.pageNumber % 2 == 0 ? computeRightAligned(paramPointD, paramLayoutContext, paramInt) : computeLeftAligned(paramPointD, paramLayoutContext, paramInt);
  }
  
  private PointD computeCenterAligned(PointD paramPointD, LayoutContext paramLayoutContext, int paramInt)
  {
    // The opposite pairing from computeMiddleAligned: even-numbered pages align left, odd ones
    // right.
    return paramLayoutContext.page.pageNumber % 2 == 0 ? computeLeftAligned(paramPointD, paramLayoutContext, paramInt) : computeRightAligned(paramPointD, paramLayoutContext, paramInt);
  }
  
  private PointD computeTopAlignedAlt(PointD paramPointD, LayoutContext paramLayoutContext, int paramInt)
  {
    // Even pages use the bottom routine, odd pages the top routine; computeBottomAlignedAlt swaps
    // them.
    return paramLayoutContext.page.pageNumber % 2 == 0 ? computeBottomAligned(paramPointD, paramLayoutContext, paramInt) : computeTopAligned(paramPointD, paramLayoutContext, paramInt);
  }
  
  private PointD computeBottomAlignedAlt(PointD paramPointD, LayoutContext paramLayoutContext, int paramInt)
  {
    return paramLayoutContext.page.pageNumber % 2 == 0 ? computeTopAligned(paramPointD, paramLayoutContext, paramInt) : computeBottomAligned(paramPointD, paramLayoutContext, paramInt);
  }
  
  /**
   * Places the box so its bottom sits at y (top = y - getRow(); for example 500 - 72 = 428), moves
   * the image by y - baseline when asked, then renders. Does nothing while output is disabled.
   */
  @Override
  public final void place(double paramDouble1, double paramDouble2, boolean paramBoolean, double paramDouble3, LayoutContext paramLayoutContext)
  {
    if (!LayoutContext.renderer.outputDisabled())
    {
      double d1 = 0.0D;
      if (paramBoolean) {
        d1 = paramDouble2 - paramDouble3;
      }
      double d2 = paramDouble2 - getRow();
      layoutAt(new PointD(paramDouble1, d2), paramLayoutContext);
      if ((paramBoolean) && (drawing.box.imageState != null)) {
        drawing.box.imageState.shiftImageBy(d1);
      }
      render(paramLayoutContext, false);
    }
  }
  
  /**
   * Stores a copy so later changes to the caller's point do not move the box.
   */
  @Override
  public final void setOrigin(PointD paramPointD)
  {
    position = ((PointD)paramPointD.copy());
  }
  
  /**
   * Half the growth of the rotated bounds over the frame on each axis. Example: bounds 120x90 over
   * a 100x50 frame give (10, 20).
   */
  public final PointD getCenterOffset()
  {
    PointD localPoint = computeBounds();
    return new PointD((localPoint.x - getFrameWidth()) / 2.0D, (localPoint.y - getFrameHeight()) / 2.0D);
  }
  
  /**
   * Moves the box and shifts every outline vertex by the same delta so the polygon follows it.
   * Example: (100,200) to (130,180) shifts by (30, -20). The drawing then receives both the new
   * and the old position.
   */
  @Override
  public final void layoutAt(PointD paramPointD, LayoutContext paramLayoutContext)
  {
    PointD localPoint = PointD.copyOf(position);
    position = ((PointD)paramPointD.copy());
    double d1 = paramPointD.x - localPoint.x;
    double d2 = paramPointD.y - localPoint.y;
    if (xCoords != null)
    {
      int j = xCoords.length;
      for (int i = 0; i < j; i++)
      {
        xCoords[i] = ((float)(xCoords[i] + d1));
        yCoords[i] = ((float)(yCoords[i] + d2));
      }
    }
    Log.logPrintf(3, "Updating boxPosition: contentID = %d, new position x/y = %f,%f\n", new Object[] { Integer.valueOf(contentId), Double.valueOf(paramPointD.x), Double.valueOf(paramPointD.y) });
    if (drawing != null) {
      drawing.placeAt(paramPointD, localPoint, paramLayoutContext);
    }
  }
  
  public final void applyLayout(LayoutContext paramLayoutContext)
  {
    wrapMode.applyLayout(paramLayoutContext, this);
  }
  
  /**
   * Adds the box to a list of floats, wrapped as the lists hold it, unless an adapter with its
   * contentId is there already.
   */
  public final void addToVector(Vector paramVector)
  {
    if (indexInVector(paramVector) < 0) {
      paramVector.addElement(new ShapeLayoutAdapter(this));
    }
  }
  
  /**
   * Removes the first adapter with this contentId; returns whether one was found.
   */
  public final boolean removeFromVector(Vector paramVector)
  {
    boolean bool = false;
    int i;
    for (i = 0; i < paramVector.size(); i++)
    {
      Object localObject = paramVector.elementAt(i);
      if (((localObject instanceof ShapeLayoutAdapter)) && 
        (((ShapeLayoutAdapter)localObject).delegate.contentId == contentId))
      {
        bool = true;
        break;
      }
    }
    if ((i >= 0) && (bool)) {
      paramVector.removeElementAt(i);
    }
    return bool;
  }
  
  /**
   * True when the effective alignment is 2, or when marginX is non-zero and anchorX is 2; false
   * without a drawing box.
   */
  public final boolean hasHorizontalWrap()
  {
    boolean bool = true;
    if ((drawing == null) || (drawing.box == null)) {
      bool = false;
    } else if ((getEffectiveHorizontalAlign() != 2) && ((drawing.box.marginX == 0) || (drawing.box.getAnchorX() != 2))) {
      bool = false;
    }
    return bool;
  }
  
  /**
   * Same rule as the horizontal case, using the vertical alignment, marginY and anchorY.
   */
  public final boolean hasVerticalWrap()
  {
    boolean bool = true;
    if ((drawing == null) || (drawing.box == null)) {
      bool = false;
    } else if ((getEffectiveVerticalAlign() != 2) && ((drawing.box.marginY == 0) || (drawing.box.getAnchorY() != 2))) {
      bool = false;
    }
    return bool;
  }
  
  // Each flag bit is honoured only when its "use" bit 16 places higher is set.
  final void updateInlineFromFlags()
  {
    if ((wrapMode != LayoutMode.INLINE) && ((drawing.box.pathIndex & 0x1) == 1) && ((drawing.box.pathIndex >> 16 & 0x1) == 1)) {
      wrapMode = LayoutMode.INLINE;
    }
    // For wrapType 3 with its use bit (21) set, bit 5 chooses behind text over in front; an inline
    // mode is never overridden.
    if ((wrapMode != LayoutMode.INLINE) && ((drawing.box.lineIndex >> 21 & 0x1) == 1) && (wrapType == 3)) {
      if ((drawing.box.lineIndex >> 5 & 0x1) == 1) {
        wrapMode = LayoutMode.BEHINDTEXT;
      } else {
        wrapMode = LayoutMode.INFRONTOFTEXT;
      }
    }
  }
  
  /**
   * Defaults to linked; bit 31 enables bit 15 as the value. The mask keeps only one bit, so the
   * sign-filling shift still reads bit 31 correctly.
   */
  final void updateTextLinkFlag()
  {
    textLinked = true;
    if ((drawing.box.lineIndex >> 31 & 0x1) == 1)
    {
      boolean bool = (drawing.box.lineIndex >> 15 & 0x1) == 1;
      textLinked = bool;
    }
  }
  
  /**
   * Rounded span between the corner points.
   */
  public final int getWidthPixels()
  {
    return Units.roundToNearestInt(maxCorner.x - minCorner.x);
  }
  
  public final int getHeightPixels()
  {
    return Units.roundToNearestInt(maxCorner.y - minCorner.y);
  }
  
  /**
   * Anchor types 0 and 1 always count as inline-like; the default 4 counts only when ignoreWrap is
   * set.
   */
  public final boolean isInlineLike()
  {
    return (anchorType == 1) || (anchorType == 0) || ((anchorType == 4) && (ignoreWrap));
  }
  
  /**
   * Returns the value it stores.
   */
  public final int setPositionX(int paramInt)
  {
    return positionX = paramInt;
  }
  
  /**
   * Only page index 1 gets a computed value from all four stored corners; every other index
   * returns the stored field.
   */
  public final int getPositionX(int paramInt)
  {
    if (paramInt == 1) {
      return computePositionX(positionX, positionY, offsetX, offsetY);
    }
    return positionX;
  }
  
  /**
   * In absolute mode returns the stored y. Otherwise it rotates the frame through
   * DrawShape.centerRotate and takes the result's y minus half the horizontal extent.
   */
  public final int computePositionX(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int i = paramInt2;
    if (frame.absoluteMode != true)
    {
      PointD localPoint = DrawShape.centerRotate(paramInt1, paramInt2, paramInt3, paramInt4, new PointD(paramInt1, paramInt2));
      i = (int)(localPoint.y - Math.abs(paramInt3 - paramInt1) / 2.0D);
    }
    return i;
  }
  
  public final int setPositionY(int paramInt)
  {
    return positionY = paramInt;
  }
  
  public final int getPositionY(int paramInt)
  {
    if (paramInt == 1) {
      return computePositionY(positionX, positionY, offsetX, offsetY);
    }
    return positionY;
  }
  
  /**
   * Gives a distance from the page edge chosen by horizontalAlignment: 0 page width minus the
   * value, 1 page height minus it, 2 or 3 its negation; any other code yields -1. Example:
   * absolute mode, alignment 0, page width 612, offsetX 400 give 212.
   */
  public final int computePositionY(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int i = -1;
    if (frame.absoluteMode == true)
    {
      if (horizontalAlignment == 0) {
        i = frame.page.pageWidthPx - paramInt3;
      } else if (horizontalAlignment == 1) {
        i = frame.page.pageHeightPx - paramInt3;
      } else if ((horizontalAlignment == 2) || (horizontalAlignment == 3)) {
        i = -paramInt3;
      }
    }
    else
    {
      PointD localPoint = DrawShape.centerRotate(paramInt1, paramInt2, paramInt3, paramInt4, new PointD(paramInt1, paramInt2));
      int j = (int)(localPoint.x + Math.abs(paramInt4 - paramInt2) / 2.0D);
      if (horizontalAlignment == 0) {
        i = frame.page.pageWidthPx - j;
      } else if (horizontalAlignment == 1) {
        i = frame.page.pageHeightPx - j;
      } else if ((horizontalAlignment == 2) || (horizontalAlignment == 3)) {
        i = -j;
      }
    }
    return i;
  }
  
  public final void setOffsetX(int paramInt)
  {
    offsetX = paramInt;
  }
  
  public final int getOffsetX(int paramInt)
  {
    if (paramInt == 1) {
      return computeOffsetX(positionX, positionY, offsetX, offsetY);
    }
    return offsetX;
  }
  
  /**
   * Counterpart of computePositionX: the stored offsetY in absolute mode, otherwise the rotated y
   * plus half the horizontal extent.
   */
  public final int computeOffsetX(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int i = paramInt4;
    if (frame.absoluteMode != true)
    {
      PointD localPoint = DrawShape.centerRotate(paramInt1, paramInt2, paramInt3, paramInt4, new PointD(paramInt1, paramInt2));
      i = (int)(localPoint.y + Math.abs(paramInt3 - paramInt1) / 2.0D);
    }
    return i;
  }
  
  public final void setOffsetY(int paramInt)
  {
    offsetY = paramInt;
  }
  
  public final int getOffsetY(int paramInt)
  {
    if (paramInt == 1) {
      return computeOffsetY(positionX, positionY, offsetX, offsetY);
    }
    return offsetY;
  }
  
  /**
   * Counterpart of computePositionY using positionX in absolute mode, or the rotated x minus half
   * the vertical extent; same edge codes and -1 fallback.
   */
  public final int computeOffsetY(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int i = -1;
    if (frame.absoluteMode == true)
    {
      if (horizontalAlignment == 0) {
        i = frame.page.pageWidthPx - paramInt1;
      } else if (horizontalAlignment == 1) {
        i = frame.page.pageHeightPx - paramInt1;
      } else if ((horizontalAlignment == 2) || (horizontalAlignment == 3)) {
        i = -paramInt1;
      }
    }
    else
    {
      PointD localPoint = DrawShape.centerRotate(paramInt1, paramInt2, paramInt3, paramInt4, new PointD(paramInt1, paramInt2));
      int j = (int)(localPoint.x - Math.abs(paramInt4 - paramInt2) / 2.0D);
      if (horizontalAlignment == 0) {
        i = frame.page.pageWidthPx - j;
      } else if (horizontalAlignment == 1) {
        i = frame.page.pageHeightPx - j;
      } else if ((horizontalAlignment == 2) || (horizontalAlignment == 3)) {
        i = -j;
      }
    }
    return i;
  }
  
  /**
   * Unrotated frame size; unlike getColumn, it swaps axes for vertical shapes that are mirrored.
   */
  private int getFrameWidth()
  {
    int i = getOffsetX(frame.page.pageIndex) - getPositionX(frame.page.pageIndex);
    if ((drawing.box.isVertical()) && (mirrored)) {
      i = getOffsetY(frame.page.pageIndex) - getPositionY(frame.page.pageIndex);
    }
    return i;
  }
  
  private int getFrameHeight()
  {
    int i = getOffsetY(frame.page.pageIndex) - getPositionY(frame.page.pageIndex);
    if ((drawing.box.isVertical()) && (mirrored)) {
      i = getOffsetX(frame.page.pageIndex) - getPositionX(frame.page.pageIndex);
    }
    return i;
  }
  
  // Size of the bounding box of the rotated shape, never smaller than the unrotated frame.
  private PointD computeBounds()
  {
    // The pivot is the top-left bound plus half the pixel size. In absolute mode a vertical
    // shape's corners are rebuilt around the same pivot with width and height swapped. The four
    // rotated corners give the extent. The maxima start at 0, not at the first corner.
    DrawShape localDrawShape = drawing.box;
    double d1 = localDrawShape.getRotation(0) / 65536.0D;
    PointD localPoint1 = new PointD(localDrawShape.getBoundLeft(0), localDrawShape.getBoundTop(0));
    PointD localPoint2 = new PointD(localDrawShape.getBoundRight(0), localDrawShape.getBoundBottom(0));
    PointD localPoint3 = new PointD(localDrawShape.getBoundRight(0), localDrawShape.getBoundTop(0));
    PointD localPoint4 = new PointD(localDrawShape.getBoundLeft(0), localDrawShape.getBoundBottom(0));
    PointD localPoint5 = new PointD(localDrawShape.getPixelWidth() / 2, localDrawShape.getPixelHeight() / 2);
    PointD localPoint6 = new PointD(localPoint1.x + localPoint5.x, localPoint1.y + localPoint5.y);
    if ((frame.absoluteMode == true) && (localDrawShape.isVertical()))
    {
      localPoint1.x = (localPoint6.x - localDrawShape.getPixelHeight() / 2.0D);
      localPoint1.y = (localPoint6.y - localDrawShape.getPixelWidth() / 2.0D);
      localPoint2 = new PointD(localPoint1.x + getFrameWidth(), localPoint1.y + getFrameHeight());
      localPoint3 = new PointD(localPoint1.x + getFrameWidth(), localPoint1.y);
      localPoint4 = new PointD(localPoint1.x, localPoint1.y + getFrameHeight());
    }
    PointD localPoint7 = localDrawShape.rotatePoint(d1, localPoint6, localPoint1);
    PointD localPoint8 = localDrawShape.rotatePoint(d1, localPoint6, localPoint2);
    PointD localPoint9 = localDrawShape.rotatePoint(d1, localPoint6, localPoint3);
    PointD localPoint10 = localDrawShape.rotatePoint(d1, localPoint6, localPoint4);
    double d9 = localPoint7.x;
    double d10 = localPoint7.y;
    double d2 = 0.0D;
    d2 = Math.max(d2, localPoint7.x);
    d2 = Math.max(d2, localPoint8.x);
    d2 = Math.max(d2, localPoint9.x);
    d2 = Math.max(d2, localPoint10.x);
    double d3 = d9;
    d3 = Math.min(d3, localPoint8.x);
    d3 = Math.min(d3, localPoint9.x);
    d3 = Math.min(d3, localPoint10.x);
    double d4 = 0.0D;
    d4 = Math.max(d4, localPoint7.y);
    d4 = Math.max(d4, localPoint8.y);
    d4 = Math.max(d4, localPoint9.y);
    d4 = Math.max(d4, localPoint10.y);
    double d5 = d10;
    d5 = Math.min(d5, localPoint8.y);
    d5 = Math.min(d5, localPoint9.y);
    d5 = Math.min(d5, localPoint10.y);
    double d6 = d2 - d3;
    double d7 = d4 - d5;
    if (d6 < getFrameWidth()) {
      d6 = getFrameWidth();
    }
    if (d7 < getFrameHeight()) {
      d7 = getFrameHeight();
    }
    PointD localPoint11 = new PointD(d6, d7);
    return localPoint11;
  }
  
  /**
   * Measures the current line (height plus left gap) at the cursor, then runs the outline test in
   * reach mode from the box's left. Returns the leftmost crossing, or position.x when none was
   * recorded.
   */
  public final double computeLeftWrapDistance()
  {
    double d = frame.page.cursorY;
    LineMetrics localLineMetrics = new LineMetrics();
    localLineMetrics.measureLine(frame.getLineItems(), frame.page.cursorY, null, frame);
    float f1 = localLineMetrics.computeHeight(frame);
    float f = localLineMetrics.leftGap + f1;
    PointD localPoint1 = new PointD(position.x, d);
    PointD localPoint2 = new PointD(0.0D, d);
    computeWrapIntersection(null, localPoint1, f, frame, localPoint2, null, true);
    return localPoint2.x != 0.0D ? localPoint2.x : position.x;
  }
  
  /**
   * Same measurement, but returns the rightmost crossing, or the box's right edge when none was
   * found.
   */
  public final double computeRightWrapDistance()
  {
    double d = frame.page.cursorY;
    LineMetrics localLineMetrics = new LineMetrics();
    localLineMetrics.measureLine(frame.getLineItems(), frame.page.cursorY, null, frame);
    float f1 = localLineMetrics.computeHeight(frame);
    float f = localLineMetrics.leftGap + f1;
    PointD localPoint1 = new PointD(position.x, d);
    PointD localPoint2 = new PointD(0.0D, d);
    computeWrapIntersection(null, localPoint1, f, frame, null, localPoint2, true);
    return localPoint2.x != 0.0D ? localPoint2.x : position.x + getColumn();
  }
  
  /**
   * Line width scaled by 635, or 0 when the stroke is hidden or the shape type is 75.
   */
  @Override
  public final double getRatio()
  {
    DrawShape localDrawShape = drawing.box;
    double d = localDrawShape.strokeStyle.hidden ? 0.0D : localDrawShape.shapeType == 75 ? 0.0D : localDrawShape.strokeStyle.lineWidth / 635;
    return d;
  }
  
  public final boolean isThroughWrap()
  {
    return (floating) && ((wrapType == 4) || (wrapType == 5));
  }
  
  public final boolean isTopBottom()
  {
    return wrapMode == LayoutMode.TOPBOTTOM;
  }
  
  /**
   * drawing.box's anchor wins over the box's own code only when marginX is 0 and the anchor is set
   * (not -1).
   */
  final int getEffectiveHorizontalAlign()
  {
    if ((drawing.box.marginX == 0) && (drawing.box.anchorX != -1)) {
      return drawing.box.anchorX;
    }
    return horizontalAlignment;
  }
  
  private int getEffectiveVerticalAlign()
  {
    if ((drawing.box.marginY == 0) && (drawing.box.anchorY != -1)) {
      return drawing.box.anchorY;
    }
    return verticalAlignment;
  }
  
  /**
   * Position of the first ShapeLayoutAdapter with this contentId, or -1 for a null or non-matching
   * list; every element is cast to LayoutNode.
   */
  public final int indexInVector(Vector paramVector)
  {
    int j = -1;
    if (paramVector != null) {
      for (int i = 0; i < paramVector.size(); i++)
      {
        LayoutNode localLayoutNode = (LayoutNode)paramVector.elementAt(i);
        if ((localLayoutNode instanceof ShapeLayoutAdapter))
        {
          WrapBox localWrapBox = ((ShapeLayoutAdapter)localLayoutNode).delegate;
          if (contentId == localWrapBox.contentId)
          {
            j = i;
            break;
          }
        }
      }
    }
    return j;
  }
  
  /**
   * Captures the cursor, line spacing, wrap flag, last paragraph and saved edges and nodes, so
   * restoreState can rewind the context after this box's layout.
   */
  public final void saveState(LayoutContext paramLayoutContext)
  {
    PageLayout localPageLayout = paramLayoutContext.page;
    layoutX = localPageLayout.cursorX;
    layoutY = localPageLayout.cursorY;
    spacing = paramLayoutContext.lineSpacing;
    wrapAround = paramLayoutContext.wrapEnabled;
    adjuster = paramLayoutContext.lastParagraph;
    savedLeft = paramLayoutContext.savedLeftEdge;
    savedRight = paramLayoutContext.savedRightEdge;
    savedTop = paramLayoutContext.savedLeftNode;
    savedBottom = paramLayoutContext.savedRightNode;
  }
  
  public final void restoreState(LayoutContext paramLayoutContext)
  {
    paramLayoutContext.page.setOrigin(new PointD(layoutX, layoutY));
    paramLayoutContext.lineSpacing = spacing;
    paramLayoutContext.lastParagraph = adjuster;
    // Inline boxes leave the context's wrap flag and saved edges as they are now; only the cursor,
    // spacing and paragraph are rewound.
    if (wrapMode != LayoutMode.INLINE)
    {
      paramLayoutContext.wrapEnabled = wrapAround;
      paramLayoutContext.savedLeftEdge = savedLeft;
      paramLayoutContext.savedRightEdge = savedRight;
      paramLayoutContext.savedLeftNode = savedTop;
      paramLayoutContext.savedRightNode = savedBottom;
    }
  }
}
