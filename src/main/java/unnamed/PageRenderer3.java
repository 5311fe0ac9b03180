/*
 * Opens a document through a delegate and serves page requests on three worker threads, each
 * waiting on its own one-slot state object (RenderState, DrawState, ReleaseState) that a request
 * method overwrites and notifies. requestPage posts the same page to all three, so only the newest
 * request in each slot is acted on. The render thread picks a set of pages around the requested
 * one, trims the RenderCache to their range, and renders missing pages into the single shared
 * CachingRenderer. It stores each result in the cache and reports progress through onRangeChanged.
 * Cancellation uses per-thread boolean flags that isReady selects by the calling thread, and close
 * must stop the threads before the cache and recorder are released.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

// Rendering, drawing and releasing run on separate worker threads,
// each fed by its own request state
public final class PageRenderer3 extends EmptyDocumentBase implements PositionTracker {
	/**
	 * Set in open from the delegate; RenderCache sizes its entry array as pageCount + 1, so pages
	 * index it directly, and the prefetch list is capped by this value.
	 */
	private int pageCount;
	private AcroForm imageCodec;
	/**
	 * Receives events raised on any thread other than workerThread, filtered by onRangeChanged,
	 * and answers isReady for those threads.
	 */
	private PositionTracker listener;
	/**
	 * Forwarding target used in place of listener when the calling thread is workerThread, both
	 * for events and for isReady.
	 */
	private PositionTracker parentListener;
	/**
	 * Created in open and set to null in close, so open must succeed before any page request is
	 * made.
	 */
	private RenderCache cache;
	/**
	 * Page the render thread is working on, reset to 0 after each page; addPaintTask attaches
	 * shapes to it and onRangeChanged filters events by comparing it with visiblePage.
	 */
	private int currentPage;
	private Thread workerThread;
	/**
	 * Copied from renderState by the render thread for each request; prepareImage reads these to
	 * choose an image decode scale.
	 */
	private int zoomX;
	private int zoomY;
	/**
	 * Page the draw thread last took; requestDraw compares a new page against it to decide whether
	 * to set cancelDraw.
	 */
	private int drawingPage;
	private int releasingPage;
	/**
	 * Written by requesting threads and cleared by the render thread before each page; the render
	 * thread sees it through isReady, so long rendering calls can poll it and stop early.
	 */
	public boolean cancelRender;
	public boolean cancelDraw;
	public boolean cancelRelease;
	
	// synchronization between UI thread and render thread
	private RenderState renderState;
	Thread drawThread;
	
	private DrawState drawState;
	Thread releaseThread;
	private ReleaseState releaseState;
	
	/**
	 * A page matching this request is exempt from eviction in both setRange and evictToBudget.
	 */
	private RenderState pinnedRequest;
	
	Thread renderThread;
	
	/**
	 * Serialises loadPage, because every page is rendered into the one shared pageContent
	 * recorder.
	 */
	private final ReentrantLock lock = new ReentrantLock();
	// render and draw args are included in the separate structures.
	// at one point of time there is just one item in each of these structs
	private final boolean cacheEnabled;
	/**
	 * When this is not positive the render thread works on the requested page only; when positive
	 * it also prefetches nearby pages and limits cache memory.
	 */
	private final int cacheBudget;
	/**
	 * Upper bound on the prefetch list length, further limited by pageCount.
	 */
	private final int maxPrefetch;
	/**
	 * Free-memory margin above which non-visible pages are rendered without further checks;
	 * ensureMemory also keeps it in reserve.
	 */
	private final int smallBudget;
	private final int largeBudget;
	private ColorKey document;
	/**
	 * Weak references, so storing a span here does not keep it alive; releasePageImages calls
	 * release only on spans that have not been collected.
	 */
	private Hashtable<Integer,WeakReference<TextSpan>> pageRefs;
	private CachingRenderer pageContent;
	/**
	 * Last requested page, written by the requesting thread in requestRender; this page is
	 * rendered even over budget, runs at normal priority and is never chosen for eviction.
	 */
	private int visiblePage;

	public PageRenderer3(boolean cacheEnabled, ColorKey document) {
		this.cacheEnabled = cacheEnabled;
		this.cacheBudget = 0;
		this.maxPrefetch = 15;
		this.smallBudget = 500000;
		this.largeBudget = 2000000;
		this.document = document;
		this.pageRefs = new Hashtable<Integer, WeakReference<TextSpan>>();
		// The recorder gets this instance both as its tracker and in its pageRenderer field.
		this.pageContent = new CachingRenderer(this);
		this.pageContent.pageRenderer = this;
		this.visiblePage = 0;
	}

	private boolean isPinned(int page) {
		return pinnedRequest != null && pinnedRequest.page == page;
	}

	// this is the only place where page array is generated
	private void startRenderThread() {
		// The state object must exist before the thread starts, since requestRender synchronizes
		// on it right after calling this method.
		this.renderState = new RenderState();
		this.renderThread = new Thread() {
			@Override
			public final void run() {
				try {
					// Previously requested page; comparing the next request with it gives the
					// scroll direction that shapes the prefetch order.
					int pageOld = 0;
					while (true) {
						int cropX = 0;
						int cropY;
						int cropWidth;
						boolean added;
						int highPage;
						int[] pages;
						int pagesUp;
						int pagesDown;
						int lowPage;
						int minPage;
						int maxPage;
						boolean reversed;
						int page;
						
						// All request fields are read under the monitor, and clearing pending
						// means several requests posted before the thread wakes collapse into the
						// newest one.
						synchronized (renderState) {
							while (!renderState.pending) {
								renderState.wait();
							}  // new input
							renderState.pending = false;
							// Command 1 ends the thread; stopRenderThread waits on it with join.
							if (renderState.command == 1) {
								return;
							}
							// Command 3 drops the bitmaps of the cached range and of the weakly
							// held page spans before rendering starts again.
							if (renderState.command == 3) {
								cache.releaseAllImages();
								releasePageImages();
							}
							page = renderState.page;
							cropX = renderState.cropX;
							cropY = renderState.cropY;
							cropWidth = renderState.cropWidth;
							zoomX = renderState.zoomX;
							zoomY = renderState.zoomY;
						}
						try {
							if (cacheBudget > 0) {
								// overallocate instead of counting adjacent tasks
								int somePagesCount = Math.min(maxPrefetch, pageCount);
								pages = new int[somePagesCount];
							} else {
								// just visible page
								pages = new int[1];
							}
							pages[0] = page;
							pagesUp = 0;
							pagesDown = 0;
							lowPage = page - 1;
							highPage = page + 1;
							reversed = false;
							// Forward or same-page requests count as reversed here, which favours
							// pages after the requested one.
							if (page >= pageOld) {
								reversed = true;
							}
							minPage = page;
							maxPage = page;
							// the requested page is the reference for the next request
							pageOld = page;
							// spread out around the first page
							for (int index = 1; index < pages.length; index++) {
								added = false;
								if (!reversed) {
									if (pagesDown > pagesUp) {
										added = true;
									}
								} else {
									if (index != 2) {
										if (pagesUp < pagesDown * 2 + 2) {
											added = true;
										}
									}
								}
								if (added) {
									pagesUp++;
									// At either end of the document the page is taken from the
									// other side instead, so the list still fills up.
									if (highPage <= pageCount) {
										pages[index] = highPage++;
									} else {
										pages[index] = lowPage--;
									}
								} else {
									pagesDown++;
									if (lowPage > 0) {
										pages[index] = lowPage--;
									} else {
										pages[index] = highPage++;
									}
								}
								if (pages[index] < minPage) {
									minPage = pages[index];
								}
								if (pages[index] > maxPage) {
									maxPage = pages[index];
								}
							}
							// Pages of the old range that fall outside [minPage, maxPage] are
							// evicted, unless pinned, before any rendering starts.
							cache.setRange(minPage, maxPage);
							for (int index = 0; index < pages.length; index++) {
								// check any render status
								if (renderState.pending) {
									break;  // params changed
								}
								if (index < pages.length) {
									page = pages[index];

									// Only the visible page is rendered at normal priority, so
									// prefetching yields to other threads.
									if (page == visiblePage) {
										setPriority(Thread.NORM_PRIORITY);
									} else {
										setPriority(Thread.MIN_PRIORITY);
									}
									// Must be set before rendering, because shapes reported during
									// loadPage are queued to currentPage through addPaintTask.
									currentPage = page;
									// A page that failed earlier is marked done and skipped; for
									// the visible page an event 5 is raised instead.
									if (!cache.isDone(page)) {
										cancelRender = false;
										boolean render = false;
										// Remaining budget, which is negative once the estimate
										// exceeds cacheBudget.
										int available = cacheBudget - cache.estimateMemory();
										if (page == visiblePage) {
											render = true;  // can exceed budget, need this page most
										} else if (available > smallBudget) {
											render = true;
										} else if (cache.getPageContents(page) == null) {
											// enough pages of the range are rendered already
											if (cache.countRenderedPages() >= index + 1) {
												render = true;
											}
										}
										if (render) {
											// Eviction aims 200000 below the budget to leave
											// headroom; the visible page proceeds even when
											// eviction cannot reach that target.
											if (cache.evictToBudget(visiblePage, cacheBudget - 200000) || page == visiblePage) {
												// An unrendered page gets a full render; a cached
												// page only has its images decoded again, and only
												// when the zoom differs from the one it was prepared
												// for.
												if (cache.getPageContents(page) == null) {
													loadPage(page, cropX, cropY);
												} else {
													if (cache.getZoomX(page) != zoomX || cache.getZoomY(page) != zoomY) {
														paintPending(page, cropX, cropWidth, zoomX, zoomY);
													}
												}
												// remember the zoom the page was prepared for
												cache.setZoomX(zoomX, page);
												cache.setZoomY(zoomY, page);
												// Event 7 is raised after each prepared page; event
												// 15 is raised only for the visible page and only if
												// it was not cancelled.
												onRangeChanged(7, page);
											}
											if (!cancelRender && page == visiblePage) {
												onRangeChanged(15, page);
											}
										}
									} else {
										if (page == visiblePage) {
											onRangeChanged(5, 0);
										}
									}
								}
								currentPage = 0;
							}
						} catch (OutOfMemoryError e) {
							onRangeChanged(14, 0);
							cache.discardPage(page);
						} catch (Exception e) {
							onRangeChanged(5, 0);
							cache.discardPage(page);
						} catch (Error e) {
							onRangeChanged(5, 0);
							cache.discardPage(page);
						}
						currentPage = 0;
					}
				} catch (Exception e) {}
			}
		};
		this.renderThread.setPriority(Thread.NORM_PRIORITY);
		this.renderThread.start();
	}
	
	// queue a render request and wake the render thread
	private void requestRender(int command, int page, int cropX, int cropY, int cropWidth, int cropHeight,
		int zoomX, int zoomY, boolean useFastZoom, boolean cancelled) {
		// Threads start lazily on the first request, but never for the stop command.
		if (this.renderThread == null && command != 1) {
			startRenderThread();
		}
		// A new page cancels the current job only if it is not the page being rendered and it has
		// no cached contents yet.
		if (command == 2) {
			if (this.currentPage != page) {  // not busy with this page
				if (this.cache.getPageContents(page) == null) {  // pixels needs to be retrieved
					this.cancelRender = true;  // interrupt previous job because of a new page
				}
			}
		} else if (command == 1) {
			this.cancelRender = true;  // interrupt for the sake of termination
		} else if (command == 3) {
			this.cancelRender = true;
		}

		// Written outside the monitor so the render thread's budget checks see the new visible
		// page as early as possible.
		this.visiblePage = page;
		// Overwrites any request that has not yet been taken; useFastZoom and cancelled are set to
		// false whatever the arguments are.
		synchronized (this.renderState) {
			this.renderState.pending = true;
			this.renderState.command = command;
			this.renderState.page = page;
			this.renderState.cropX = cropX;
			this.renderState.cropY = cropY;
			this.renderState.cropWidth = cropWidth;
			this.renderState.cropHeight = cropHeight;
			this.renderState.zoomX = zoomX;
			this.renderState.zoomY = zoomY;
			this.renderState.useFastZoom = false;
			this.renderState.cancelled = false;
			this.renderState.notify();
		}
	}
	
	/**
	 * Posts command 1, waits for the thread to finish and clears the field so a later request
	 * starts a new thread.
	 */
	private void stopRenderThread() {
		if (this.renderThread != null) {
			requestRender(1, 0, 0, 0, 0, 0, 0, 0, false, false);
			try {
				this.renderThread.join();  // wait for the thread to die
			} catch (InterruptedException e) {}
			this.renderThread = null;
		}
	}
	
	/**
	 * Same mailbox loop as the render thread, driven by drawState and cancelDraw.
	 */
	private void startDrawThread() {
		this.drawState = new DrawState();
		this.drawThread = new Thread() {
			@Override
			public final void run() {
				try {
					int page;
					while (true) {
						int cropX;
						int cropWidth;
						int command;
						int zoomX;
						int zoomY;
						
						synchronized (drawState) {
							while (!drawState.pending) {
								drawState.wait();
							}  // new input
							drawState.pending = false;
							if (drawState.command == 1) {
								return;
							}
							command = drawState.command;
							page = drawState.page;
							cropX = drawState.cropX;
							cropWidth = drawState.cropWidth;
							zoomX = drawState.zoomX;
							zoomY = drawState.zoomY;
						}
						try {
							drawingPage = page;
							// Only command 3 paints; other commands just record the page in
							// drawingPage.
							if (command == 3) {
								if (cache.getPageContents(drawingPage) != null) {  // page rendered already
									cancelDraw = false;
									// paintPending returns true when at least one tile changed,
									// and only then is event 9 raised.
									if (paintPending(page, cropX, cropWidth, zoomX, zoomY)) {
										onRangeChanged(9, page);
									}
								}
							}
						} catch (OutOfMemoryError e) {
							onRangeChanged(14, 0);
							cache.discardPage(page);
							drawingPage = 0;
						} catch (Exception e) {
							onRangeChanged(5, 0);
							cache.discardPage(page);
							drawingPage = 0;
						} catch (Error e) {
							onRangeChanged(5, 0);
							cache.discardPage(page);
							drawingPage = 0;
						}
					}
				} catch (Exception e) {}
			}
		};
		this.drawThread.setPriority(Thread.NORM_PRIORITY);
		this.drawThread.start();
	}
	
	/**
	 * Any draw command for a page other than the one being drawn sets cancelDraw, and the stop
	 * command always sets it.
	 */
	private void requestDraw(int command, int page, int cropX, int cropY,
		int cropWidth, int cropHeight, int zoomX, int zoomY,
		boolean useFastZoom) {
		if (this.drawThread == null && command != 1) {
			startDrawThread();
		}
		if (command == 1) {
			this.cancelDraw = true;
		} else if (command == 2) {
			if (page != this.drawingPage) {  // interrupt if page changed
				this.cancelDraw = true;
			}
		} else if (command == 3) {
			if (page != this.drawingPage) {
				this.cancelDraw = true;
			}
		}
		synchronized (this.drawState) {
			this.drawState.pending = true;
			this.drawState.command = command;
			this.drawState.page = page;
			this.drawState.cropX = cropX;
			this.drawState.cropY = cropY;
			this.drawState.cropWidth = cropWidth;
			this.drawState.cropHeight = cropHeight;
			this.drawState.zoomX = zoomX;
			this.drawState.zoomY = zoomY;
			this.drawState.useFastZoom = false;
			this.drawState.notify();
		}
	}
	
	private void stopDrawThread() {
		if (this.drawThread != null) {
			requestDraw(1, 0, 0, 0, 0, 0, 0, 0, false);
			try {
				this.drawThread.join();  // wait for the thread to die
			} catch (InterruptedException e) {}
			this.drawThread = null;
		}
	}
	
	/**
	 * Same mailbox loop again; for command 3 it records the page and clears cancelRelease when
	 * that page has cached contents.
	 */
	private void startReleaseThread() {
		releaseState = new ReleaseState();
		releaseThread = new Thread() {
			@Override
			public final void run() {
				try {
					while (true) {
						int command;
						int page;
						synchronized (releaseState) {
							while (!releaseState.pending) {
								releaseState.wait();
							}  // new input
							releaseState.pending = false;
							if (releaseState.command == 1) {
								return;
							}
							command = releaseState.command;
							page = releaseState.page;
						}
						try {
							releasingPage = page;
							if (command == 3) {
								if (cache.getPageContents(releasingPage) != null) {
									cancelRelease = false;
								}
							}
						} catch (OutOfMemoryError e) {
							onRangeChanged(14, 0);
							cache.discardPage(page);
							releasingPage = 0;
						} catch (Exception e) {
							onRangeChanged(5, 0);
							cache.discardPage(page);
							releasingPage = 0;
						} catch (Error e) {
							onRangeChanged(5, 0);
							cache.discardPage(page);
							releasingPage = 0;
						}
					}
				} catch (Exception e) {}
			}
		};
		releaseThread.setPriority(Thread.NORM_PRIORITY);
		releaseThread.start();
	}
	
	/**
	 * Mirrors requestDraw, with releasingPage and cancelRelease in place of the draw fields.
	 */
	private void requestRelease(int command, int page, boolean useFastZoom) {
		if (this.releaseThread == null && command != 1) {
			startReleaseThread();
		}
		if (command == 1) {
			this.cancelRelease = true;
		} else if (command == 2) {
			if (page != this.releasingPage) {
				this.cancelRelease = true;
			}
		} else if (command == 3) {
			if (page != this.releasingPage) {
				this.cancelRelease = true;
			}
		}
		synchronized (this.releaseState) {
			this.releaseState.pending = true;
			this.releaseState.command = command;
			this.releaseState.page = page;
			this.releaseState.useFastZoom = false;
			this.releaseState.notify();
		}
	}
	
	private void stopReleaseThread() {
		if (this.releaseThread != null) {
			requestRelease(1, 0, false);
			try {
				this.releaseThread.join();  // wait for the thread to die
			} catch (InterruptedException e) {}
			this.releaseThread = null;
		}
	}
	
	/**
	 * Threads are stopped and joined first so none of them can touch the cache or the shared
	 * recorder while those are being released below.
	 */
	@Override
	public final void close() {
		// stop the worker threads first
		stopRenderThread();
		stopDrawThread();
		stopReleaseThread();
		
		super.close();
		clearPageRefs();
		if (this.cache != null) {
			this.cache.evictAll();
		}
		if (this.pageContent != null) {
			this.pageContent.close();
			this.pageContent = null;
		}
		this.document = null;
		this.cache = null;
		this.renderState = null;
		this.releaseState = null;
		this.drawState = null;
	}
	
	/**
	 * Releases the live spans, then drops the map itself.
	 */
	private void clearPageRefs() {
		if (this.pageRefs != null) {
			releasePageImages();
			this.pageRefs.clear();
			this.pageRefs = null;
		}
	}

	private void releasePageImages() {
		if (this.pageRefs != null) {
			Enumeration<WeakReference<TextSpan>> it = this.pageRefs.elements();
			while (it.hasMoreElements()) {
				WeakReference<TextSpan> ref = it.nextElement();
				TextSpan item = ref.get();
				if (item != null) {
					item.release();
				}
			}
		}
	}

	/**
	 * Returns null when no span was stored for the page or the stored one has been garbage
	 * collected.
	 */
	public final TextSpan getPage(int page) {
		TextSpan item = null;
		WeakReference<TextSpan> ref = this.pageRefs.get(page);
		if (ref != null) {
			item = ref.get();
		}
		return item;
	}

	/**
	 * Replaces any earlier span for the same page; only a weak reference is kept.
	 */
	public final void putPage(int page, TextSpan item) {
		WeakReference<TextSpan> ref = new WeakReference<TextSpan>(item);
		this.pageRefs.put(page, ref);
	}

	public final int getPageCount() {
		return this.pageCount;
	}
	
	public final int getCurrentPage() {
		return this.currentPage;
	}

	/**
	 * Converts points at 72 per inch to pixels with zoom scaled by 100; for example, a 612 x 792
	 * point page at zoom 30000 gives 2550 x 3300, which is also the default returned when the page
	 * lookup throws. The long cast keeps the product from overflowing int, and rotations of 90 or
	 * 270 swap width and height.
	 */
	public final IntSize getScaledPageSize(int page, int zoomX, int zoomY) {
		IntSize result = new IntSize(2550, 3300);
		try {
			// point = 1/72 of inch, convert to pixels
			result.width = (int) ((long) getFirstValue(page) * zoomX / 72L / 100L);
			result.height = (int) ((long) getSecondValue(page) * zoomY / 72L / 100L);
			int rotation = getThirdValue(page);
			if (rotation == 90 || rotation == 270) {
				int temp = result.width;
				result.width = result.height;
				result.height = temp;
			}
		} catch (BadPageNumException e) {
			System.err.println("BadPageNumException");
		} catch (NullPointerException e) {
			System.err.println("NullPointerException");
		}
		return result;
	}

	public final void interruptRender() {
		this.cancelRender = true;
	}

	/*-START PAGE MANAGEMENT*/
	
	public final ColorKey getDocument() {
		return this.document;
	}

	/**
	 * The shape goes to whatever page the render thread is on, and its pattern may be decoded
	 * right away.
	 */
	public final void addPaintTask(PatternShape shape, PositionTracker listener) {
		this.cache.prepareImage(shape, this.currentPage, listener);
	}

	/**
	 * For the visible page, evicts toward a budget of 0 and reports success; the visible page has
	 * eviction weight 0, so it stays. For other pages, evicts down to cacheBudget minus the guard
	 * minus smallBudget and returns false if usage is still above that.
	 */
	final boolean ensureMemory(int maxGuardImageMemory) {
		boolean loaded = true;
		if (this.currentPage == this.visiblePage) {
			this.cache.evictToBudget(this.visiblePage, 0);
		} else {
			this.cache.evictToBudget(this.visiblePage, this.cacheBudget - maxGuardImageMemory - this.smallBudget);
			if (this.cache.estimateMemory() > this.cacheBudget - maxGuardImageMemory - this.smallBudget) {
				loaded = false;
			}
		}
		return loaded;
	}

	/**
	 * A page being rendered that has nothing cached yet is served from the live recorder, so
	 * partial output can be shown.
	 */
	public final PathGroup getPageItems(int page) {
		Vector<Element4> items = this.cache.getPageContents(page);
		boolean showed;
		if (items == null && page == this.currentPage) {  // currently rendered page
			items = this.pageContent.getItems();
			showed = this.pageContent.hasOutput();
		} else {
			// a page can be partially rendered
			showed = this.cache.isReady(page);
		}
		return new PathGroup(items, showed);
	}

	public final boolean isWorkerThread() {
		return this.workerThread != null && this.workerThread == Thread.currentThread();
	}

	/*-END PAGE MANAGEMENT*/

	/*-START DOCUMENT MANAGEMENT*/
	public final void open(String fileName, PositionTracker listener)
		throws PdfParseException, DamagedFileException, WrongPasswordException, PdfFormatException {
		this.listener = listener;
		this.delegate = null;
		this.delegate = new DocumentDelegate(fileName, null, null, this);
		if (!isReady()) {
			this.pageCount = this.delegate.getCount();
			this.cache = new RenderCache(this);
			this.imageCodec = AcroForm.create(this.delegate.getPdfCatalog().getFormRoot(), this.cacheEnabled);
			onRangeChanged(3, 0);
		}
	}

	// queue render+draw+release tasks
	public final void requestPage(int page, int cropX, int cropY, int cropWidth, int cropHeight, int zoomX, int zoomY) {
		requestRender(2, page, cropX, cropY, cropWidth, cropHeight, zoomX, zoomY, false, false);  // render worker
		requestDraw(2, page, cropX, cropY, cropWidth, cropHeight, zoomX, zoomY, false);
		requestRelease(2, page, false);  // background worker
	}

	// render the page into the content recorder and store its items in the cache
	private void loadPage(int page, int cropX, int cropY) {
		this.lock.lock();
		try {
			this.delegate.renderPage(this.pageContent, page, cropX, cropY);
			if (!this.cancelRender) {
				this.cache.setPageContents(this.pageContent.getItems(),
					this.pageContent.computeSize(), this.pageContent.getPageWidth(),
					this.pageContent.getPageHeight(), page, this.pageContent.hasOutput());
			} else {
				this.pageContent.clearItems();
				this.pageContent.clearSaved();
			}
		} finally {
			this.lock.unlock();
		}
	}

	public final void clearPaintTasks(int page) {
		this.cache.getDrawTasks(page).removeAllElements();
	}

	/**
	 * Each task gets a progress window; with 4 tasks the windows end at 25, 50, 75 and 100
	 * percent, and event 8 reports each end value. The loop stops early once isReady reports
	 * cancellation for the calling thread.
	 */
	private boolean paintPending(int page, int cropX, int cropWidth, int zoomX, int zoomY) {
		boolean painted = false;
		Vector<PatternShape> tasks = this.cache.getDrawTasks(page);
		int tasksCount = tasks.size();
		int percentOld = 0;
		if (tasksCount > 0) {
			Enumeration<PatternShape> items = tasks.elements();
			int taskIndex = 0;
			while (items.hasMoreElements()) {
				PatternShape task = items.nextElement();
				int percentNew = (taskIndex + 1) * 100 / tasksCount;
				if (this.cache.renderTile(task, this, cropX, cropWidth, zoomX, zoomY, percentOld, percentNew)) {
					painted = true;
				}
				onRangeChanged(8, percentNew);
				if (isReady()) {
					break;
				}
				percentOld = percentNew;
				taskIndex++;
			}
		}
		return painted;
	}
	/*-END DOCUMENT MANAGEMENT*/

	// possibly background thread
	@Override
	public final boolean isReady() {
		boolean ready = false;
		Thread thread = Thread.currentThread();
		if (thread == this.renderThread) {
			ready = this.cancelRender;
		} else if (thread == this.drawThread) {
			ready = this.cancelDraw;
		} else if (thread == this.releaseThread) {
			ready = this.cancelRelease;
		} else if (thread == this.workerThread) {
			if (this.parentListener != null) {
				ready = this.parentListener.isReady();
			}
		} else if (this.listener != null) {
			ready = this.listener.isReady();
		}
		return ready;
	}

	/**
	 * Events from non-worker threads reach the listener only for the visible page or for commands
	 * 9, 15, 10 and 17, so progress events for prefetched pages are dropped.
	 */
	@Override
	public final void onRangeChanged(int command, int progress) {
		if (Thread.currentThread() == this.workerThread) {
			if (this.parentListener != null) {
				this.parentListener.onRangeChanged(command, progress);
			}
		} else {  // main original thread
			if (this.listener != null) {
				// only notify about events related to visible page
				if (this.currentPage == this.visiblePage || command == 9
					|| command == 15 || command == 10 || command == 17) {
					this.listener.onRangeChanged(command, progress);
				}
			}
		}
	}

	/**
	 * Per-page state, created lazily by getEntry; a memorySize of 0 means the page currently holds
	 * no rendered contents.
	 */
	static final class CacheEntry {
		public int height;
		public int width;
		private int zoomX;
		private int zoomY;
		public Vector<Element4> items;  // all rendered things in proper drawing order
		public int memorySize;
		/**
		 * Set when contents exist but were measured at zero size.
		 */
		private boolean cleared;  // indicate an empty page content
		/**
		 * Set by discardPage after a failure; the render thread then skips the page.
		 */
		private boolean done;  // rendering failed, the page is skipped
		private LazyBitmap bitmap;
		public boolean ready;  // page has some pixels drawn
		private final Vector<PatternShape> drawTasks = new Vector<PatternShape>();
		private final float[] transform = new float[6];
	}

	// multiple cache entries in order not to repaint pages even if their drawing params preserved
	static final class RenderCache {
		private final PageRenderer3 owner;
		private final CacheEntry[] entries;
		private int memoryUsed;
		private int minPage;
		private int maxPage;

		RenderCache(PageRenderer3 owner) {
			this.owner = owner;
			this.entries = new CacheEntry[this.owner.pageCount + 1];
			this.memoryUsed = 0;
			// counting resources like PdfObject
			this.memoryUsed += this.owner.delegate.getPdfDocument().getObjectCount() * 7;
			this.memoryUsed += this.owner.pageCount * 1200;
			// Starting with minPage above maxPage makes every range loop run zero times until a
			// range is set.
			this.minPage = this.owner.pageCount;
			this.maxPage = 0;
		}

		public final boolean isReady(int page) {
			return this.entries[page].ready;
		}

		/**
		 * Recomputed on each call: the baseline and stored contents, plus 10 KiB per live font
		 * program and the size of each live embedded font buffer; cleared weak references add
		 * nothing.
		 */
		final int estimateMemory() {
			PdfDocument document = this.owner.delegate.getPdfDocument();
			int memoryUsed = this.memoryUsed;
			Enumeration<WeakReference<Object>> cachedObjects = document.getCachedObjects().elements();
			while (cachedObjects.hasMoreElements()) {
				Object item = cachedObjects.nextElement().get();
				if (item != null) {
					if (item instanceof FontProgram) {
						memoryUsed += 10 * 1024;
					} else if (item instanceof EmbeddedFontBuffer) {
						memoryUsed += ((EmbeddedFontBuffer) item).getSize();
					}
				}
			}
			return memoryUsed;
		}

		/**
		 * Calls getEntry, so scanning the range also creates empty entries for its pages.
		 */
		final int countRenderedPages() {
			int count = 0;
			for (int index = this.minPage; index <= this.maxPage; index++) {
				CacheEntry entry = getEntry(index);
				if (entry != null) {
					if (entry.memorySize != 0) {
						count++;
					}
				}
			}
			return count;
		}

		final void evictAll() {
			for (int page = this.minPage; page <= this.maxPage; page++) {
				CacheEntry item = getEntry(page);
				if (item != null) {
					evictPage(page);
				}
			}
		}

		final void releaseAllImages() {
			for (int page = this.minPage; page <= this.maxPage; page++) {
				CacheEntry item = getEntry(page);
				if (item != null) {
					releaseBitmap(page);
				}
			}
		}

		/**
		 * Evicts pages of the old range that fall outside the new one, except a pinned page, then
		 * adopts the new bounds.
		 */
		final void setRange(int minPageNew, int maxPageNew) {
			for (int index = this.minPage; index <= this.maxPage; index++) {
				if (!this.owner.isPinned(index)) {
					if (index < minPageNew || index > maxPageNew) {
						CacheEntry item = getEntry(index);
						if (item != null) {
							evictPage(index);
						}
					}
				}
			}
			this.minPage = minPageNew;
			this.maxPage = maxPageNew;
		}

		/**
		 * Repeatedly evicts the unpinned page with the highest weight: forward distance d weighs
		 * d, the page just before weighs 1, and earlier pages weigh 3 * d. With the visible page
		 * at 10, page 8 (weight 6) goes before page 12 (weight 2) and page 9 (weight 1). Ties keep
		 * the lower page, since the test is strict. Returns false when nothing is left to evict
		 * and usage is still over budget.
		 */
		final boolean evictToBudget(int currentPage, int budget) {
			// evict the pages most distant from the visible one until the budget is met
			int memory = estimateMemory();
			while (memory > budget) {
				int minPageNew = currentPage;
				int maxPageNew = currentPage;
				int evict = 0;
				int weightAccum = 0;
				for (int index = this.minPage; index <= this.maxPage; index++) {
					if (!this.owner.isPinned(index)) {
						CacheEntry item = this.entries[index];
						if (item != null) {
							if (item.memorySize > 0) {
								int weight = 0;
								if (index - currentPage >= 0) {
									weight = index - currentPage;
								} else {
									if (currentPage - index == 1) {
										weight = 1;  // adjacent page
									} else {
										weight = 3 * (currentPage - index);  // previous page
									}
								}
								if (weight > weightAccum) {  // new maximum
									weightAccum = weight;
									evict = index;
								}
								if (index < minPageNew) {
									minPageNew = maxPageNew = index;  // update range
								} else {
									maxPageNew = index;
								}
							}
						}
					}
				}
				this.minPage = minPageNew;
				this.maxPage = maxPageNew;
				if (evict != 0) {
					evictPage(evict);  // reduce budget by freeing resources
					memory = estimateMemory();
				} else {
					break;  // nothing left to evict
				}
			}
			if (memory > budget) {
				return false;  // not enough
			}
			return true;
		}

		/**
		 * Frees the contents, draw tasks and bitmap of one page, but leaves its done flag
		 * unchanged.
		 */
		private void evictPage(int page) {
			if (getEntry(page) != null) {
				clearPageContents(page);
				disposeDrawTasks(page);
				releaseBitmap(page);
			}
		}

		/**
		 * Returns null when the page has not been rendered or has been evicted.
		 */
		final Vector<Element4> getPageContents(int page) {
			return getEntry(page).items;
		}

		/**
		 * Adds the content size to memoryUsed and widens the tracked range to include the page.
		 */
		final void setPageContents(Vector<Element4> output, int contentSize, int width, int height, int page, boolean ready) {
			CacheEntry item = getEntry(page);
			item.items = output;
			item.memorySize = contentSize;
			if (output != null && contentSize == 0) {
				item.cleared = true;
			}
			item.width = width;
			item.height = height;
			this.memoryUsed += contentSize;
			if (page < this.minPage) {
				this.minPage = page;
			}
			if (page > this.maxPage) {
				this.maxPage = page;
			}
			item.ready = ready;
		}

		/**
		 * Subtracting the stored size keeps memoryUsed equal to the baseline plus the sizes still
		 * held.
		 */
		private void clearPageContents(int page) {
			CacheEntry item = getEntry(page);
			CachingRenderer.disposeItems(item.items);
			this.memoryUsed -= item.memorySize;
			item.items = null;
			item.memorySize = 0;
			disposeDrawTasks(page);
		}

		final boolean isDone(int page) {
			return getEntry(page).done;
		}

		/**
		 * The page is left empty and marked done, so later requests skip it instead of retrying
		 * it.
		 */
		final void discardPage(int page) {
			clearPageContents(page);
			getEntry(page).done = true;
		}

		public final Vector<PatternShape> getDrawTasks(int page) {
			return getEntry(page).drawTasks;
		}

		public final int getZoomX(int page) {
			return getEntry(page).zoomX;
		}

		public final int getZoomY(int page) {
			return getEntry(page).zoomY;
		}

		public final void setZoomX(int zoomX, int page) {
			getEntry(page).zoomX = zoomX;
		}

		public final void setZoomY(int zoomY, int page) {
			getEntry(page).zoomY = zoomY;
		}

		/**
		 * Each queued shape releases its resources before the list is emptied.
		 */
		private void disposeDrawTasks(int page) {
			Vector<PatternShape> drawTasks = getDrawTasks(page);
			Enumeration<PatternShape> items = drawTasks.elements();
			while (items.hasMoreElements()) {
				items.nextElement().releaseResources();
			}
			drawTasks.removeAllElements();
		}

		private LazyBitmap getBitmap(int page) {
			return getEntry(page).bitmap;
		}

		private void clearBitmap(int page) {
			CacheEntry item = getEntry(page);
			if (item.bitmap != null) {
				item.bitmap.recycle();
			}
			item.bitmap = null;
		}

		private void releaseBitmap(int page) {
			LazyBitmap bitmap = getBitmap(page);
			if (bitmap != null) {
				this.memoryUsed += 0;
				bitmap.recycle();
			}
			clearBitmap(page);
		}

		/**
		 * Creates entries on demand; the page must lie in 0..pageCount or the array access throws.
		 */
		private CacheEntry getEntry(int page) {
			if (this.entries[page] == null) {
				this.entries[page] = new CacheEntry();
			}
			return this.entries[page];
		}

		// queue the shape for the page and decode its pattern if not decoded yet
		final void prepareImage(PatternShape shape, int page, PositionTracker listener) {
			CacheEntry item = getEntry(page);
			item.drawTasks.addElement(shape);
			ImageDecoder2 pattern = shape.pattern;
			if (pattern != null) {
				if (pattern.getImage() == null) {  // not cached before
					int scale;
					// pattern size in pixels, stored in pattern.Width / Height
					// fill size in pixels, stored in fill.Width / Height
					// compute the scale to fill target rectangle
					if (this.owner.renderState.useFastZoom) {
						int destinationMin = Math.max(this.owner.zoomX, this.owner.zoomY);
						int sourceMin = Math.min(this.owner.zoomX, this.owner.zoomY);
						int sizeMin = Math.max(pattern.getWidth(), pattern.getHeight());
						int sizeMax = Math.min(pattern.getWidth(), pattern.getHeight());
						int cropWidthWidth = Math.min(sizeMin / destinationMin, sizeMax / sourceMin);
						scale = cropWidthWidth;
					} else {
						int cropWidth = Math.max(this.owner.pageContent.getPageWidth() / 100, 100);
						int fillWidth = (int) ((float) this.owner.zoomX / cropWidth * shape.fill.width);
						fillWidth = Math.max(fillWidth, 1);
						scale = pattern.getWidth() / fillWidth;
					}
					if (scale > 8) {
						scale = 8;
					} else if (scale <= 0) {
						scale = 1;
					}
					// smallest scale that keeps the decoded bitmap within the pixel limit
					int scaleMin = (int) Math.ceil(Math.sqrt(1.0F / (2.5E06F / (pattern.getWidth() * pattern.getHeight()))));
					int scaleQuick = scaleMin > scale ? scaleMin : scale;
					
					try {
						LazyBitmap bitmap = pattern.decode(listener, shape.fill.width, shape.fill.height, scaleMin, scaleQuick, 0, 0);
						if (bitmap != null) {
							shape.pattern.setImage(bitmap);
						} else if (!listener.isReady()) {
							shape.kind |= 1;
						}
					} catch (Exception e) {
					}
				}
			}
		}

		// returns true if changes are done
		private boolean renderTile(PatternShape shape, PositionTracker listener, int cropX, int cropWidth, int zoomX,
			int zoomY, int percentOld, int percentNew) {
			ImageDecoder2 pattern = shape.pattern;
			if (pattern != null) {
				int patternWidth = pattern.getWidth();
				int loadedWidth = pattern.getBitmapWidth();
				int scaleLoaded;
				if (loadedWidth > 0) {
					scaleLoaded = Math.round((float) patternWidth / loadedWidth);
				} else {
					scaleLoaded = 100;
				}
				float scaleCurrent = (float) zoomX / Math.max(this.owner.pageContent.getPageWidth() / 100, 100);
				int scaleQuick = 0;
				if (this.owner.drawState.useFastZoom) {
					int destinationMin = Math.max(zoomX, zoomY);
					int sourceMin = Math.min(zoomX, zoomY);
					int sizeMin = Math.max(pattern.getWidth(), pattern.getHeight());
					int sizeMax = Math.min(pattern.getWidth(), pattern.getHeight());
					int cropWidthWidth = Math.min(sizeMin / destinationMin, sizeMax / sourceMin);
					scaleQuick = cropWidthWidth;
				} else {
					scaleQuick = (int) Math.floor(patternWidth / Math.max(scaleCurrent * shape.fill.width, 1));
				}
				if (scaleQuick > 8) {
					scaleQuick = 8;
				} else if (scaleQuick <= 0) {
					scaleQuick = 1;
				}
				int scaleMin = (int) Math.ceil(Math.sqrt(1.0F / (2.5E06F / (pattern.getWidth() * pattern.getHeight()))));
				scaleQuick = Math.max(scaleMin, scaleQuick);
				
				if (scaleLoaded > scaleQuick) {
					int scaleCurrent2 = pattern.getBitmapStride();
					int scaleBuffer2;
					if (scaleCurrent2 > 0) {
						scaleBuffer2 = Math.round((float) patternWidth / scaleCurrent2);
					} else {
						scaleBuffer2 = 100;
					}
					// buffered image is coarser than needed and than the pattern's own scale
					if (scaleBuffer2 > scaleQuick && scaleBuffer2 > pattern.getScale()) {
						try {
							if (pattern.source != null) {
								LazyBitmap bitmap = pattern.decode(listener, shape.fill.width,
									shape.fill.height, scaleMin, scaleQuick, percentOld, percentNew);
								if (bitmap != null) {
									shape.pattern.setImage(bitmap);
									this.memoryUsed += 0;
									return true;
								} else if (!listener.isReady()) {
									shape.kind |= 1;
								}
							}
						} catch (Exception e) {}
					} else if (scaleLoaded > scaleBuffer2) {
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * One-slot request mailbox; requestRender writes it and the render thread reads it, both under
	 * its monitor, and pending marks an unread request.
	 */
	final class RenderState {
		int zoomX;
		int zoomY;
		int cropX;
		int cropY;
		int cropWidth;
		int cropHeight;
		boolean cancelled;
		int command;
		boolean useFastZoom;
		int page;
		boolean pending = false;
	}

	/**
	 * Same one-slot mailbox for the draw thread, guarded by its own monitor.
	 */
	final class DrawState {
		int zoomX;
		int zoomY;
		int cropX;
		int cropY;
		int cropWidth;
		int cropHeight;
		int command;
		boolean useFastZoom;
		int page;
		boolean pending = false;
	}

	/**
	 * Mailbox for the release thread, carrying only the command and the page.
	 */
	final class ReleaseState {
		int command;
		boolean useFastZoom;
		int page;
		boolean pending = false;
	}
}
