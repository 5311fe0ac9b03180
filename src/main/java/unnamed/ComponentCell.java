/*
 * Sizes and paints a table cell whose content is a paragraph placed by an internal Layout, and
 * passes border, padding, margin, alignment and orientation queries on to the TableHost it wraps.
 * layoutCell has to run first. It takes the host's width, and the host's height for vertical
 * cells, removes padding and border to frame the layout, and runs the layout. For horizontal cells
 * it then shrinks the height to fit the content. The outer sizes go into widthCache and
 * heightCache, which getWidthOf and getHeightOf read back. setOrigin shifts the laid-out content
 * once, and paintCell draws the border and the layout clipped to bounds.
 */
package unnamed;

import java.io.IOException;

public final class ComponentCell implements CellDrawer {
   private final TableHost host;
   private final Layout layout;
   private IntSize origin;
   private final IntSize size;
   private final Measures.HorizontalMeasure widthCache;
   private final Measures.VerticalMeasure heightCache;
   /**
    * Set by the first setOrigin call; later calls do nothing, so the layout is offset at most
    * once.
    */
   private boolean laidOut;
   /**
    * Inner content rectangle: its position and size come from layoutCell and setOrigin, and
    * paintCell uses a copy of it as the clip.
    */
   private final RectF2 bounds;
   /**
    * Border thickness from the last layoutCell, read from the host's top border measure, or 0 when
    * the host has no borders.
    */
   int borderWidth;

   public ComponentCell(TableHost host) {
      this.host = host;
      this.layout = new Layout();
      this.origin = new IntSize(0, 0);
      this.size = new IntSize(0, 0);
      this.widthCache = Measures.HorizontalMeasure.of(0, (byte)10);
      this.heightCache = Measures.VerticalMeasure.of((byte)10);
      this.bounds = new RectF2();
   }

   /**
    * For a horizontal cell the starting height is the renderer's full content area height, which
    * is cut down after layout to what the content needs.
    */
   public final void layoutCell(PageRenderer renderer) throws LayoutException {
      this.borderWidth = this.hasBorders() ? this.getTopBorders().get(renderer.resolution) : 0;
      this.size.width = this.host.getWidthOf(renderer);
      this.size.height = (int)(this.isVertical() ? this.host.getHeightOf(renderer) : renderer.contentArea.height);
      this.widthCache.set(this.size.width + this.borderWidth, (byte)10);
      this.heightCache.set(this.size.height + this.borderWidth, (byte)10);
      int left = this.host.getLeftPadding().get(renderer.resolution);
      int right = this.host.getRightPadding().get(renderer.resolution);
      int top = this.host.getTopPadding().get(renderer.resolution);
      int bottom = this.host.getBottomBorders().get(renderer.resolution);
      // Example: width 200, left and right padding 10 each and border 4 give an inner width of
      // 176.
      int innerWidth = this.size.width - right - left - this.borderWidth;
      int innerHeight = this.size.height - top - bottom - this.borderWidth;
      // content starts inside the padding and half of the border
      int x = left + this.origin.width + (int)((0.5F + (float)this.borderWidth) / 2.0F);
      // With border 4, (0.5 + 4) / 2 = 2.25 truncates to 2, so the content starts 2 units further
      // in on each axis.
      int y = top + this.origin.height + (int)((0.5F + (float)this.borderWidth) / 2.0F);
      this.layout.setFrame(x, y, innerWidth, innerHeight, this.isVertical(), true);
      this.bounds.left = (float)x;
      this.bounds.top = (float)y;
      this.bounds.width = (float)innerWidth;
      this.bounds.height = (float)innerHeight;
      // Runs after setFrame, so the content height read below reflects the new frame.
      this.layout.doLayout();
      // Example: content height 50, layout height 300, top 5, bottom 5, border 4 give an inner
      // height of 50, an outer height of 64 and a cached height of 68.
      if (!this.isVertical()) {
         int minHeight = Math.min(this.layout.getContentHeight(), this.layout.getHeight());
         this.bounds.height = (float)minHeight;
         this.size.height = minHeight + top + bottom + this.borderWidth;
         this.heightCache.set(this.size.height + this.borderWidth, (byte)10);
      }

   }

   @Override
   public final void paintCell(GraphicsFactory factory, OutputPage page) throws IOException, PrintException, LayoutException {
      PathContainer clip = null;
      if (this.bounds != null) {
         clip = factory.createClip(new RectF2(this.bounds));
      }

      if (this.host.hasBorders()) {
         page.add(factory.createBorder((float)this.origin.width, (float)this.origin.height, (float)this.size.width, (float)this.size.height, (float)this.borderWidth, this.host.getAlignment()));
      }

      this.layout.paint(factory, page, clip);
   }

   public final void setContent(Paragraph paragraph) {
      this.layout.setContent(paragraph);
   }

   @Override
   public final PageRenderer.Margins getPadding(int resolution) {
      PageRenderer.Margins margins = new PageRenderer.Margins();
      int inset = (int)((0.5F + (float)(this.hasBorders() ? this.getTopBorders().get(resolution) : 0)) / 2.0F);
      margins.left = inset;
      margins.right = inset;
      margins.top = inset;
      margins.bottom = inset;
      return margins;
   }

   @Override
   public final boolean hasLeadingBorder() {
      return this.host.hasLeadingBorder();
   }

   @Override
   public final boolean hasTrailingBorder() {
      return this.host.hasTrailingBorder();
   }

   @Override
   public final int getHeightOf(PageRenderer renderer) {
      return this.heightCache.get(renderer.resolution);
   }

   @Override
   public final int getWidthOf(PageRenderer renderer) {
      return this.widthCache.get(renderer.resolution);
   }

   @Override
   public final boolean isVertical() {
      return this.host.isVertical();
   }

   @Override
   public final boolean isFixedSize() {
      return this.host.isFixedSize();
   }

   @Override
   public final void setOrigin(IntSize newOrigin) {
      if (!this.laidOut) {
         this.laidOut = true;
         this.origin = newOrigin;
         if (this.isFixedSize()) {
            newOrigin = this.origin;
            newOrigin.width = (int)((float)newOrigin.width + (0.5F + (float)this.borderWidth) / 2.0F);
         }

         this.layout.offset(newOrigin.width, newOrigin.height);
         this.bounds.left = this.layout.getXOffset();
         this.bounds.top = this.layout.getYOffset();
      }

   }

   @Override
   public final boolean hasBorders() {
      return this.host.hasBorders();
   }

   @Override
   public final int getAlignment() {
      return this.host.getAlignment();
   }

   @Override
   public final Measures.HorizontalMeasure getTopBorders() {
      return this.host.getTopBorders();
   }

   @Override
   public final Measures.HorizontalMeasure getBottomBorders() {
      return this.host.getBottomBorders();
   }

   @Override
   public final Measures.HorizontalMeasure getLeftPadding() {
      return this.host.getLeftPadding();
   }

   @Override
   public final Measures.HorizontalMeasure getRightPadding() {
      return this.host.getRightPadding();
   }

   @Override
   public final Measures.HorizontalMeasure getTopPadding() {
      return this.host.getTopPadding();
   }

   @Override
   public final float getMarginLeft() {
      return this.host.getMarginLeft();
   }

   @Override
   public final float getMarginRight() {
      return this.host.getMarginRight();
   }

   @Override
   public final float getMarginTop() {
      return this.host.getMarginTop();
   }

   @Override
   public final float getMarginBottom() {
      return this.host.getMarginBottom();
   }

   @Override
   public final IntRect2 wrapFragment(PageRenderer renderer, IntSize available) {
      return this.host.wrapFragment(renderer, available);
   }
}
