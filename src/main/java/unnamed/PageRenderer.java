/*
 * Drives page-by-page output of laid-out content into a print session. The constructor opens and
 * starts a session from the RasterJob and wraps it in a LayoutPipeline. advanceBy computes page
 * geometry from the format and opens pages, and renderPage draws the main pass and starts new
 * pages while the pipeline has content pending. updateHeaders and emitPage draw the top and bottom
 * frames through the FrameHandler, and finish renders the rest and ends the output, pipeline and
 * job in that order. pageCount, pageOutput and the finished flag are shared by all of these, and
 * finished also blocks page starts while frames are placed.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

public final class PageRenderer
{
	public RasterJob printer;
	public FloatSize pageSize;
	private boolean finished;
	private final boolean compact;
	private final boolean reverseOrder;
	public int resolution;
	public ElementCache store;
	public PrintJob2 printJob;
	public LayoutPipeline pageBuilder;
	FrameHandler frameHandler;
	public int pageCenterX;
	public int pageCenterY;
	public FloatSize contentArea; //size including page header and footer ranges
	public FloatSize bodySize;
	private int leftInset;
	private int rightInset;
	public boolean firstPage;
	private OutlineNode pageRange;
	public byte alignment;
	public FloatSize columnSize; // size of the side margin column
	public int bodyLeft;
	public int bodyRight;
	public int leftColumnCenter;
	public int leftColumnWidth;
	public int middleX;
	public int rightColumnX;
	public int pageLeft;
	public int pageBottom;
	private int pageCount;
	public boolean started;
	public OutputPage pageOutput;
	public int topInset;
	public int halfTopInset;
	public int bodyTop;
	public int bodyCenterY;
	public int rightColumnCenter;
	public int bodyMidY;
	public int continuePage;
	
	public PageRenderer(boolean compact, 
		boolean reverseOrder, 
		int unused, 
		ElementCache store, 
		RasterJob printer, 
		DocumentInfo settings,
		FrameHandler frameHandler)
		throws IOException
	{
		this.compact = compact;
		this.reverseOrder = reverseOrder;
		// Resolution is fixed at 600, so every twip measurement is scaled by 600/1440.
		this.resolution = 600;
		this.store = store;
		this.printer = printer;
		this.frameHandler = frameHandler;
		
		printJob = printer.createSession();
		printJob.setInfo(settings);
		printJob.start();
	
		this.pageBuilder = new LayoutPipeline(printJob);
		this.firstPage = true;
		
		this.pageSize = new FloatSize(600.0F, 600.0F);
		
		// A settings value that is not an OutlineNode leaves pageRange null, and then startPage
		// applies no range filtering at all.
		Object value = settings.getValue();
		if (value instanceof 
			OutlineNode)
		{
			pageRange = (OutlineNode)value;
		}
		else
		{
			LogFacade.info("Page range job settings is not the incorrect type");
			pageRange = null;
		}
	}
	
	public final boolean isEvenPage()
	{
		// Tests the parity of pageCount, which startPage increments before a page is configured,
		// so the first page counts as 1 and is odd.
		return (pageCount & 1) == 0;
	}
	
	/**
	 * Draws any remaining content first, then ends the current page, the pipeline and the job. It
	 * then clears the store and drops these references, so the renderer cannot produce further
	 * pages afterwards.
	 */
	public final void finish(LayoutNode ctx)
		throws IOException,
		LookupException,
		ProtocolException2,
		SessionException
	{		
        if (isFinished() == false)
        {
        	renderPage(ctx);
    		if (pageOutput != null)
    		{
    			pageOutput.end();
    		}
    		pageBuilder.end();
    		printJob.end();
    		
    		// dispose resources
    		store.clear();
    		store = null;
    		printer = null;
    		printJob = null;
    		pageBuilder = null;
    		pageOutput = null;
        }
    }

    private void startPage(LayoutNode ctx, 
		boolean hasDynamicHeaders, 
		OutputPage output)
		throws IOException,
		ProtocolException2,
		LookupException,
		SessionException
	{
		// Incremented before anything else, so pageCount already holds the number of the page
		// being opened when the range and parity checks below run.
		pageCount++;
		
		if (pageOutput != null)
		{
			pageOutput.end();
			pageOutput = null;
		}

		// A bounded range selects mode 2 for pages beyond its last index or not covered by it, and
		// the frame handler is reset once printing passes that last page.
		int mirroration = 0;
		if (pageRange != null)
		{
			int pageIndex = pageRange.getPageIndex();
			if ((pageRange.isOpen() == false)
				&& (pageCount > pageIndex
					|| pageRange.isExpanded(pageCount) == false))
			{
				mirroration = 2;
				if (pageCount > pageIndex)
				{
					// past the last page of the range
					frameHandler.resetFrame();
				}
			}
		}

		// An existing output is wrapped only in forward order; in reverse order every page is
		// configured afresh, because the leading inset side changes with page parity.
		if (output != null
			&& reverseOrder == false)
		{
			pageOutput = pageBuilder.wrapContent(output, mirroration);
		}
		else
		{
			if (reverseOrder)
			{
				// adjust column size for reverse order pages
				layoutColumns(pageCount);
			}

			pageOutput =
				pageBuilder.configure(
					ctx.format.flags,
					(ctx.format.kind == 1),
					pageSize, contentArea,
					bodySize, columnSize,
					pageCount, mirroration);
		}
		pageOutput.start();
		started = true;

		if (hasDynamicHeaders)
		{
			// place page frames
			updateHeaders(ctx);
		}
	}
	
	public final boolean isFinished()
	{
		return finished;
	}
	
	private void setFinished(boolean flag)
	{
		finished = flag;
	}
	
	public final void renderPage(LayoutNode ctx)
		throws IOException,
		LookupException,
		ProtocolException2,
		SessionException
	{
		// When drawMainPass reports true, a new page is started on the current output, and while
		// flushPending stays true the method recurses. The recursion depth therefore grows with
		// each page of pending content.
		if (isFinished() == false
			&& pageBuilder.drawMainPass(printer, pageOutput) == true)
		{
			startPage(ctx, true, pageOutput);
			
			if (pageBuilder.flushPending() == true)
			{
				renderPage(ctx);
			}
		}
	}

    public final void renderFloats(LayoutNode ctx, Paragraph contents)
		throws IOException,
		LookupException,
		ProtocolException2,
		SessionException
	{
		// Nothing happens when there are no boxes and no pending objects. Floats are emitted
		// before the item is laid out, and the flow is flushed even when no page break occurs.
		if (contents != null
			&& (contents.getBoxCount() > 0
				|| ctx.pendingObjects.size() > 0))
		{
			emitFloats(ctx, contents);
			if (pageBuilder.tryLayoutItem(contents))
			{
				renderPage(ctx);
			}
			ctx.flow.flush();
		}
	}

    private void layoutPage(TableFormat t)
    {
    	// All margins and sizes are twips scaled to device units; at resolution 600 a width of
    	// 12240 twips becomes 12240*600/1440 = 5100. The left and right insets come from
    	// headerMargin and footerMargin.
    	leftInset = NumberFormats.scaleTwips(resolution, t.headerMargin);
      	rightInset = NumberFormats.scaleTwips(resolution, t.footerMargin);

		int pageWidth = NumberFormats.scaleTwips(resolution, t.pageWidth);
		int pageHeight = NumberFormats.scaleTwips(resolution, t.pageHeight);
		contentArea = new FloatSize(pageWidth, pageHeight);
			
      	int topOffset = NumberFormats.scaleTwips(resolution, t.topMargin);
      	// Includes topOffset, so the body height is the page height minus both the top and bottom
      	// offsets.
      	int bottomOffset = NumberFormats.scaleTwips(resolution, t.bottomMargin) + topOffset;
      	int horizontalOffset = leftInset + rightInset;

      	bodySize = new FloatSize(pageWidth - horizontalOffset, pageHeight - bottomOffset);
      	alignment = t.alignment;

      	TableFormat.ColumnWidths colWidths = t.computeColumnLayout(resolution, Math.round(bodySize.width));
      	pageBuilder.applyBreaks(colWidths.widths, colWidths.gaps);
      	pageBuilder.setTopMargin(NumberFormats.scaleTwips(resolution, t.leftMargin));
      	pageBuilder.setBottomMargin(NumberFormats.scaleTwips(resolution, t.rightMargin));

      	pageCenterX = pageWidth / 2;
      	pageCenterY = pageHeight / 2;
      	bodyLeft = 0;
      	bodyRight = pageWidth;

      	pageLeft = 0;
      	pageBottom = pageHeight;

      	topInset = topOffset;
      	halfTopInset = (topInset / 2);
      	// bodyTop is the lower edge of the body, and bodyCenterY is the middle of the band below
      	// it. With page height 6600, top 600 and body 5400, these are 6000 and 6300, and bodyMidY
      	// is 600 + 2700 = 3300.
      	bodyTop = topInset + Math.round((float)bodySize.height);
      	bodyCenterY = bodyTop + (pageHeight - bodyTop) / 2;
      	bodyMidY = topInset + Math.round((float)bodySize.height / 2);
    }
    
    /**
     * The leading column is as wide as leftInset, or rightInset on even pages in reverse order.
     * middleX is the body's right edge, rightColumnX the middle of the space to its right, and
     * rightColumnCenter the body's horizontal middle. With inset 600, body 3900 and content width
     * 5100: middleX 4500, rightColumnX 4800, rightColumnCenter 2550.
     */
    private void layoutColumns(int pageNumber)
	{
        boolean isEvenPage = ((pageNumber & 1) == 0);
        int horizontalInset = (reverseOrder && isEvenPage ?
        	rightInset : leftInset);
        columnSize = new FloatSize(horizontalInset, topInset);
        leftColumnWidth = Math.round((float)columnSize.width);
        leftColumnCenter = leftColumnWidth / 2;
        middleX = Math.round(leftColumnWidth + bodySize.width);
        rightColumnX = middleX + (((int)contentArea.width - middleX) / 2);
        rightColumnCenter = leftColumnWidth + Math.round((float)bodySize.width / 2);
    }

    public final void advancePage(boolean hasDynamicHeaders, LayoutNode ctx)
    	throws IOException,
    	LookupException,
		ProtocolException2,
		SessionException
	{ 
		// With dynamic headers an extra page is opened without frames before the framed one, so
		// pageCount rises by two here; advanceBy predicts this when it chooses the page number for
		// column layout.
		renderPage(ctx);
		if (hasDynamicHeaders)
		{
			startPage(ctx, false, null);
		}
		startPage(ctx, true, null);
    }

    public final void continueIfNeeded(LayoutNode ctx)
    	throws IOException,
    	LookupException,
		ProtocolException2,
		SessionException
	{
    	// Advances one plain page only while the pipeline reports incomplete content.
    	if (!pageBuilder.isComplete())
    	{
    		advancePage(false, ctx);
    	}
	}
    
    /**
     * actual is the number the next page will receive. With maxLines enabled, continuePage is
     * maxLines minus that number, so maxLines 10 at pageCount 3 gives 6. Otherwise it is reset to
     * 0 only before the first page and left unchanged later.
     */
    private void computeContinue(TableFormat t)
	{
		int actual = pageCount + 1;
	
		if (t.maxLines != -1
			&& t.enabled)
		{
			continuePage = t.maxLines - actual;
		}
		else if (actual == 1)
		{
			 continuePage = 0;
		}
	}

    public final void advanceBy(boolean hasFrames, 
		boolean hasDynamicHeaders, LayoutNode ctx)
		throws IOException,
    	LookupException,
		ProtocolException2,
		SessionException
	{
		// Re-arms first-page frame selection, which updateHeaders clears again after drawing.
		if (isFinished() == false)
		{
			firstPage = true;
		}

		int pn = (!hasFrames ? 
			pageCount : 
			(hasDynamicHeaders ? pageCount + 2 : pageCount + 1));

		layoutPage(ctx.format);
		layoutColumns(pn);

		if (hasFrames)
		{
			computeContinue(ctx.format);
			advancePage(hasDynamicHeaders, ctx);
		}
		else
		{
			// Without frames no page is opened: the current content is rendered and the rest is
			// fitted to the body and column sizes.
			renderPage(ctx);
			pageBuilder.fitContent(pageOutput, bodySize, columnSize, pageCount);
		}
	}

    private void updateHeaders(LayoutNode ctx)
		throws IOException,
		ProtocolException2,
		LookupException,
		SessionException
	{
		boolean topFrame = false;
		boolean bottomFrame = false;
		
		// A frame is emitted only when the floats accept the chosen layout id. The combine step
		// still runs with both flags false when there are no floats.
		if (ctx.floats != null)
		{
			int topId = pickLayoutId(ctx, true);
			if (ctx.floats.accepts(topId))
			{
				topFrame = true;
				emitPage(ctx, true, topId);
			}
			
			int bottomId = pickLayoutId(ctx, false);
			if (ctx.floats.accepts(bottomId))
			{
				bottomFrame = true;
				emitPage(ctx, false, bottomId);
			}
		}

		pageBuilder.combine(
			topFrame,
			bottomFrame,
			pageCount);

		firstPage = false;
	}

    /**
     * Default ids are 7 for top and 9 for bottom. The first page with wrapping uses 10 and 11, and
     * this check takes priority over the compact even-page pair 6 and 8; for example, page 2 in
     * compact mode, not first, gives 6 for the top frame.
     */
    private int pickLayoutId(LayoutNode ctx, boolean top)
	{
		int layoutCode = (top ? 7 : 9);

		if (firstPage
			&& ctx.format.wrapEnabled)
		{
			layoutCode = (top ? 10 : 11);
		}
		else if (compact 
			&& isEvenPage())
		{
			layoutCode = (top ? 6 : 8);
		}

		return layoutCode;
	}

    private void emitPage(LayoutNode ctx, 
		boolean first, int layoutId)
		throws ProtocolException2,
		IOException,
		LookupException,
		SessionException
	{
		frameHandler.beginFrame();
		frameHandler.setStore(store);
		if (first)
		{
			pageBuilder.useTopPass(pageCount);
		}
		else
		{
			pageBuilder.useBottomPass(pageCount);
		}

		// Placing floats can lead back into renderPage, which does nothing while finished is true.
		// This keeps frame content from opening a new page mid-frame, and the flag is cleared
		// again before the pass is drawn.
		setFinished(true); // prevent start page from being called internally

		frameHandler.placeFloats(ctx.floats, layoutId);

		frameHandler.endFrame();
		setFinished(false);

		if (first)
		{
			pageBuilder.drawTopPass(printer, pageOutput);
		}
		else
		{
			pageBuilder.drawBottomPass(printer, pageOutput);
		}
	}

    private void emitFloats(LayoutNode ctx, 
		Paragraph output)
		throws IOException,
		SessionException
	{
		// Each pending object must be a TableHost. When nextLayout finds no space, nothing is
		// drawn, but the list is still cleared below, so those objects are dropped.
		if (ctx.pendingObjects.size() > 0)
		{
			// find an existing space to fit this shape
			IntSize layout = pageBuilder.nextLayout(output);
			if( layout != null) 
			{
				Iterator iter = ctx.pendingObjects.iterator();
				while (iter.hasNext())
				{
					Object item = iter.next();
					TableHost host = (TableHost)item;

					IntRect2 area = host.layout(this, layout);
					IntRect2 box = new IntRect2(
						area.left, 
						area.top, 
						area.width, 
						area.height);

					// The box grows by the host margins on every side. An area at left 100 and
					// width 200 with margins 10 and 20 becomes left 90 and width 230, and
					// in-column hosts instead span the full body width after the leading column.
					Margins m = host.margins(resolution);
					box.left -= m.left;
					box.top -= m.top;
					box.width += m.right + m.left;
					box.height += m.top + m.bottom;
					if (host.isInColumn())
					{
						box.left = Math.round((float)columnSize.width);
						box.width = Math.round((float)bodySize.width);
					}
					if (host.addsElement())
					{
						pageBuilder.addElement(box);
					}

					// A lookup failure is logged per item and the loop continues with the next
					// object. Items with no loadable image are only traced and skipped.
					try
					{
						if(item instanceof CellDrawer)
						{
							CellDrawer drawer = (CellDrawer)item;
							drawer.setOrigin(new IntSize(
								area.left, area.top));

							drawer.draw(printer, pageOutput);
						}
						else 
						{
							PathShape s = printer.createShape(area);
							
							Image image = frameHandler.loadImage(item);
							if (image != null)
							{
								Paint2 paint = RasterJob.createPaint(image, 
									new RectF2(area), 
									host.cropLeft(), 
									host.cropTop(), 
									host.cropRight(), 
									host.cropBottom());
								
								if (s != null)
								{
									s.setStyle(paint);
									pageOutput.addShape(s);
								}
							}
							else
							{
								LogFacade.trace("Unsupported picture object");
							}
						}
					}
					catch (LookupException exp)
					{
						LogFacade.logException(exp);
					}
				}
			}
		}

		ctx.pendingObjects.clear();
	}

    public final int getPageCount()
	{
		return pageCount;
	}
    
    /**
     * Four side offsets a host returns for a resolution, used in emitFloats to widen a placed area
     * into its occupied box.
     */
    public static final class Margins
    {
		public int left;
		public int top;
		public int right;
		public int bottom;
    }
}
