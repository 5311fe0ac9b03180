package com.syvinex.zmps.conversion.layout;

import java.util.Vector;

/**
 * A row of CellBox items laid out left to right. Every method casts items to CellBox, so
 * nothing else may be stored in items.
 */
public class LayoutBox
{
   public boolean visited;
   public boolean dirty;

   public double x;
   public double spacing;
   public double originX;
   public double originY;
   public double totalSize;
   public double preferredSize;
   public double minSize;
   public int order;
   public double padding;
   public int alignment;
   public boolean centered;
   public boolean wrapped;
   public Vector items;
   public PointD position;
   public RulingDrawer bounds;
   public int index;
   /** The row opens a page of a sheet: its spanning cells that are already rendered are drawn
    * again on it (set by setFlag). */
   public boolean repeatContent;
   /** The cells' text is not inset by half of their border widths. */
   public boolean collapsed;
   /** The row's cells take a tenth of their right margin as extra text width. */
   public boolean extraSpacing;

   public boolean locked = false;
   public boolean fixedWidth = false;
   public double minWidth = 0.0;
   public PropertySet margins = new PropertySet();
   public double weight = 0.0;
   public int anchor = -1;
   public boolean autoSize = false;

   /**
    * items and bounds start null. They must be assigned before any method that walks items, and
    * layoutItems also reads bounds.
    */
   public LayoutBox()
   {
      items = null;
      x = 0.0;
      originX = originY = 0.0;
      padding = spacing = 0.0;
      totalSize = preferredSize = minSize = 0.0;
      order = 0;
      wrapped = false;
      centered = false;
      alignment = 0;
      locked = false;
      fixedWidth = false;
      minWidth = 0.0;
      weight = 0.0;
      index = 0;
      anchor = -1;
      autoSize = false;
   }

   /* Copies the settings of another box; items and bounds start empty */
   public LayoutBox(LayoutBox ob)
   {
      // visited, dirty and position are not copied and keep their defaults.
      x = ob.x;
      preferredSize = ob.preferredSize;
      minSize = ob.minSize;
      totalSize = ob.totalSize;
      order = ob.order;
      fixedWidth = ob.fixedWidth;
      minWidth = ob.minWidth;
      weight = ob.weight;
      index = ob.index;
      items = new Vector();
      bounds = new RulingDrawer();
      margins = ob.margins.copy();
      originX = ob.originX;
      originY = ob.originY;
      spacing = ob.spacing;
      padding = ob.padding;
      wrapped = ob.wrapped;
      centered = ob.centered;
      alignment = ob.alignment;
      anchor = ob.anchor;
      autoSize = ob.autoSize;
      locked = ob.locked;
   }

   /* Mark whether the row opens a page */
   public final void setFlag(boolean pageStart)
   {
      repeatContent = pageStart;
   }

   /* Find the last item in the box */
   public final CellBox getLastItem()
   {
      int    i;
      CellBox ob = null;

      if ((i = items.size()-1) >= 0)
         ob = (CellBox) items.elementAt(i);

      return ob;
   }

   /* Main content typesetter */
   public final void layoutItems(LayoutContext context, TableLayout tl, PointD origin)
   {
      CellBox ob;
      double     box_size;
      int        i, n_cols;

      /*
       * Extend text blocks whose content is wider than the block into
       * the neighbouring blocks
       */

      if (tl.layoutMode != 0 &&
          context.currentSection.spanningEnabled) {
         // ob may be moved along the overflow chain below. The next pass refetches it by index, so
         // the loop still visits every item.
         for (i = 0; i < items.size(); i++) {
            ob = (CellBox)items.elementAt(i);
            n_cols = ob.rotationMode(ob.rotation);
            /* Additional handling for placed items */
            if (ob.index > 0) {
               TableLayout.ColumnInfo mcb = tl.cells[ob.index];
               if (ob.placement == 1 &&
                   context.currentSection.isPageBreakForced(origin.y, mcb.height)) {
                  mcb.merged = true;
               }
            }
            if (ob.items != null && ob.index == -1) { /* If a text block */
              // Requires flag 2 with flags 0x20 and 8 both clear. The masked values are never
              // negative, so "<= 0" means zero.
              if ((ob.flags & 2) != 0 &&
                  (ob.flags & 0x20)
                     <= 0 &&
                  (ob.flags & 8)
                     <= 0 &&
                  !ob.items.isEmpty()) {

                  int content_size = ob.lineWidth(context);
                  if (n_cols > 0) {
                     content_size = (int) context.currentSection.textExtent(ob.items, n_cols);
                  }

                  // Flag 0x40 forces spanning even when the content fits. Alignment 2 spans
                  // through nextBox, 0 through the overflow chain, and 1 in both directions.
                  if (content_size > ob.width || (ob.flags & 0x40) != 0) {
                     int align = ((TextItem)ob.items.elementAt(0)).style.alignment;
                     if (align == 2) {
                        ob.status = 1;
                        extendLeft(context, ob, content_size);
                     } else if (align == 0) {
                        ob.status = 2;
                        extendRight(context, ob, content_size);
                     } else if (align == 1) {
                        if ((ob.flags & 0x40) > 0) {
                           ob.status = 2;
                           if (!LayoutContext.renderer.outputDisabled() && ob.items != null) {
                              // Joins following empty boxes flagged 0x40. Each box left behind
                              // gets status bit 4 and the last one gets bit 1.
                              while (ob.overflowBox != null &&
                                     ob.overflowBox.isEmpty() &&
                                     (ob.overflowBox.flags & 0x40) > 0) {
                                 ob.style.setCount(3, 0);
                                 ob.overflowBox.style.setCount(1, 0);
                                 ob.status = ob.status|4;
                                 ob = ob.overflowBox;
                              }
                              ob.status = ob.status|1;
                           }
                        } else if (content_size != 0) {
                           // Both sides aim for the same width: content 300 in a block of 100
                           // gives 200 each.
                           double ext = (content_size + ob.width)/2;
                           ob.status = 4;
                           extendLeft(context, ob, ext);
                           extendRight(context, ob, ext);
                        }
                     }
                  } else {
                     // Content that fits clears any earlier status of the block.
                     ob.status = 0;
                  }
              }
            }
         }
      }

      /*
       * In a row that an auto-sized table shrinks (negative adjustment), shift
       * items by a third of it once one of them has no space left
       */
      if (tl.targetHeight != 0) {
         // This box must be in tl.rows, because its position there indexes rowAdjustments.
         int n_cells = tl.rows.indexOf(this);
         if (tl.rowAdjustments != null) {
            int col_width = tl.rowAdjustments[n_cells];

            if (col_width < 0) {
               boolean align_right = false;
               for (i = 0; i < items.size(); i++) {
                  ob = (CellBox)items.elementAt(i);
                  if (ob.alignment == 0) {
                     // One left-aligned item without room is enough; the scan stops there and
                     // every left-aligned item is shifted. The shift uses integer division, so a
                     // width of -10 shifts by -3.
                     if (ob.topOffset() + ob.bottomOffset() <= 0)
                        align_right = true;
                  }
                  if (align_right)
                     break;
               }
               if (align_right) {
                  for (i = 0; i < items.size(); i++) {
                     ob = (CellBox)items.elementAt(i);
                     if (ob.alignment == 0)
                        ob.shiftBy(0.0, col_width/3);
                  }
               }
            }
         }
      }

      /* Render each item and advance the origin */
      for (i = 0; i < items.size(); i++) {
         ob = (CellBox)items.elementAt(i);
         ob.render(context, tl, this, origin);
         origin.x +=  ob.effectiveWidth();
         box_size = bounds.originY+bounds.height;
         tl.lastY = Math.max(tl.lastY, box_size);
         totalSize += ob.effectiveWidth();
      }
   }

   /*
    * Collect the items not yet rendered, stopping once the table has a
    * cell at the next position
    */
   public final Vector collectItems(TableLayout tl, int row, int col)
   {
         // Returns null when every item is rendered. k counts only collected items, so the n-th
         // unrendered item is checked against column col+n-1. The item at which a cell is found is
         // still included.
         CellBox ob;
         Vector     ret = null;
         int        k;

         k = 0;
         for (int i = 0; i < items.size(); i++) {
            ob = (CellBox) items.elementAt(i);
            if (!ob.rendered) {
               if (ret == null) 
                  ret = new Vector();
               ret.addElement(ob);
               if (tl.hasCellAt(row, col+k)) {
                  break;
               }
               k++;
            }
         }
         return ret;
   }

   /*
    * Join the following empty boxes until the content fits
    */
   private static void extendLeft(LayoutContext context, CellBox ob,
       double content_size)
   {
      double w;

      w = ob.width;

      while (true) {
         // Stops at the end of the chain, at a box with measurable content, at a box already
         // marked with status bit 1, or once the joined width covers content_size. Every box left
         // behind gets bit 4 and the last one gets bit 2.
         if (ob.previousBox == null ||
             ((!ob.previousBox.isEmpty()) && 
                (ob.previousBox.lineWidth(context) != 0)) ||
             ((ob.previousBox.status & 1) != 0) ||
             !(w < content_size)
         ) {
            break;
         }
         ob.style.setCount(1, 0);
         ob.previousBox.style.setCount(3, 0);
         w += ob.previousBox.width;
         ob.status = ob.status|4;
         ob = ob.previousBox;
      }
      ob.status = ob.status|2;
   }

   /*
    * Join the overflow boxes until the content fits
    */
   private static void extendRight(LayoutContext context, CellBox
       ob, double content_size)
   {
      double w;

      w = ob.width;
      while (true) {
         // Same walk along overflowBox but without the status check. The last box gets bit 1, plus
         // bit 8 when the chain ends there.
         if (ob.overflowBox == null ||
             ((!ob.overflowBox.isEmpty()) && 
                (ob.overflowBox.lineWidth(context) != 0)) ||
             !(w < content_size)
         ) {
            break;
         }
         ob.style.setCount(3, 0);
         ob.overflowBox.style.setCount(1, 0);
         w += ob.overflowBox.width;
         ob.status = ob.status|4;
         ob = ob.overflowBox;
      }
      ob.status = ob.status|1;
      if (ob.overflowBox == null) {
         ob.status = ob.status|8;
      }
   }

   /*
    * Sum of the widths of all items
    */
   public final int totalWidth()
   {
      int total_width = 0;

      // The sum is truncated to int after every addition, so widths 1.5 and 1.5 give 2.
      for (int i = 0; i < items.size(); i++) {
         total_width = (int) (((CellBox)items.elementAt(i)).width + total_width);
      }

      return total_width;
   }

   /*
    * Clear the parent link of every item
    */
   public final void clearItemLinks(boolean ts_break)
   {
      int i;

      // Does nothing unless ts_break is set.
      if (ts_break) {
         for (i = 0; i < items.size(); i++)
            ((CellBox)items.elementAt(i)).aboveBox = null;
      }
   }

   /*
    * Get actual block size (may be automatic, replacing 0)
    */
   public final double getPreferredSize(TableLayout tl)
   {
      double ret = preferredSize;

      // 0 means automatic. It falls back to tl.maxHeight, or stays 0 when autoSize is set.
      if (ret == 0) {
         if (!autoSize)
            ret = tl.maxHeight;
      }

      return ret;
   }

   /*
    * Whether an item is placed into a table cell; with fixed_only set,
    * only placements into fixed cells count
    */
   public final boolean hasSlotAssigned(TableLayout tl, boolean fixed_only)
   {
      CellBox ob;
      boolean ret = false;

      // Only items with an index above 0 count. With fixed_only set, placement 1 needs a fixed
      // cell and placement 0 never counts.
      for (int i = 0; i < items.size(); i++) {
         ob = (CellBox) items.elementAt(i);
         if (ob.index > 0 &&
             ob.placement == 1) {
            TableLayout.ColumnInfo tcb = tl.cells[ob.index];
            if (!fixed_only)
               ret = true;
            if (fixed_only && tcb.merged)
               ret = true;
            if (ret)
               break;
         } else if (ob.index > 0 &&
             ob.placement == 0) {
            if (!fixed_only)
               ret = true;
            if (ret)
               break;
         }
      }

      return ret;
   }

   /*
    * Whether layout can be done with this LayoutBox
    */
   public final boolean canLayout(TableLayout tl, LayoutContext context)
   {
      return !locked && !tl.absolutePositioned && tl.canPrintInline(context);
   }
}
