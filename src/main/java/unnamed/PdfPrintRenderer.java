/*
 * renderFile opens the document and starts one PrintJob2 session. It calls renderPage for each
 * page the settings' OutlineNode expands, or for every page when there is no outline, then ends
 * the job. renderPage asks the document for a page and blocks on this object's monitor until
 * onRangeChanged clears pageReady. It then hands the page items to a raster renderer fetched on
 * first use, or replays them through a RenderVisitor. renderDpi and the font collection are static
 * and shared by all instances.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Renders a PDF to a PrintJob2 one page at a time, either as a raster image or as vector
 * drawing. It also acts as the PageRef for the document, so onRangeChanged is how the document
 * reports that a requested page is available.
 */
public final class PdfPrintRenderer implements PositionTracker {
  
  /**
   * Describes a page with no rotation, no margins, a frame equal to the full page and the same DPI
   * on both axes; startPage passes all of these to createBestPage.
   */
  static final class PageTransform
  {
    private final FloatSize m_oPageSize;
    private final FloatSize m_oFrame;
    private final FloatSize m_oMargins;
    private final short m_nPageRotation;
    private final FloatSize m_oDPI;
    private final int m_nOrientation;
    private final boolean m_bLandscape;
    
    public PageTransform(final IntSize place, final int _orientation, final int _DPI)
    {
      m_nPageRotation = 0;
      m_oPageSize = new FloatSize(place.width, place.height);
      m_oFrame = new FloatSize(place.width, place.height);
      m_oMargins = new FloatSize(0.0F, 0.0F);
      // True only when the width is strictly less than the height; a square page gives false.
      m_bLandscape = Float.compare(m_oPageSize.width, m_oPageSize.height) < 0;
      m_nOrientation = _orientation;
      m_oDPI = new FloatSize(_DPI, _DPI);
    }

    public final OutputPage startPage(final PrintJob2 job)
    {
      return job.createBestPage(m_nPageRotation, m_bLandscape, m_nOrientation, m_oDPI, m_oPageSize, m_oFrame, m_oMargins, 0);
    }
  }
  
  /**
   * Logs and returns false on parse, damage, password, format, IO, print and lookup failures, but
   * rethrows StreamException. The document is closed and the raster renderer recycled in every
   * case.
   */
  public final boolean renderFile(final String filepath, final DocumentInfo pageSettings) throws StreamException
  {
    PageRenderer3 oPDFDoc = null;
      
    try
    {
      oPDFDoc = new PageRenderer3(ProviderHolder.hasProvider(), new ColorKey());
      // Passing this makes this object the listener whose onRangeChanged wakes the wait in
      // renderPage.
      oPDFDoc.open(filepath, this);
      
      final PrintJob2 job = this.printer.createSession();
      job.setInfo(pageSettings);
      job.start();
      // Pages are numbered from 1 to getCount inclusive, and getCount is called again on each
      // pass.
      for (int nPage = 1; nPage <= oPDFDoc.getCount(); nPage++) {
        OutlineNode root = null;
        // The outline is read again for each page; a value that is not an OutlineNode means the
        // page is printed.
        final Object outlines = pageSettings.getValue();
        if (outlines instanceof OutlineNode) {
          root = (OutlineNode)outlines;
        }
        if ((root == null) || (root.isExpanded(nPage))) {
          renderPage(pageSettings, oPDFDoc, job, nPage);
        }
      }
      job.end();
      
      LogFacade.trace("Rendered PDF Document == " + filepath);
      return (true);
    }
    catch (final PdfParseException e)
    {
      LogFacade.logException(e);
      return (false);
    }
    catch (final DamagedFileException e)
    {
      LogFacade.logException(e);
      return (false);
    }
    catch (final WrongPasswordException e)
    {
      LogFacade.logException(e);
      return (false);
    }
    catch (final PdfFormatException e)
    {
      LogFacade.logException(e);
      return (false);
    }
    catch (final StreamException e)
    {
      throw e;
    }
    catch (final IOException e)
    {
      LogFacade.logException(e);
      return (false);
    }
    catch (final PrintException e)
    {
      LogFacade.logException(e);
      return (false);
    }
    catch (final LookupException e)
    {
      LogFacade.logException(e);
      return (false);
    } finally {
      if (oPDFDoc != null) {
        oPDFDoc.close();
      }
      if (this.rasterRenderer != null) {
        this.rasterRenderer.recycle();
      }
    }
  }

  /**
   * SettingsFacade.getLength() of 1 forces raster output at renderDpi. Any other value prints at 300
   * dpi, and a page is rasterised only when the value is 0 and its items report isFilled().
   */
  private void renderPage(final DocumentInfo pageSettings, final PageRenderer3 pdf, final PrintJob2 job, final int pageIndex) throws IOException, PrintException, LookupException
  {
    final int nDebug = SettingsFacade.getLength();
    
    int nDepth = 0;
    if (nDebug == 1) {
      nDepth = renderDpi;
    } else {
      nDepth = printDpi;
    }
    
    // Both scale arguments are nDepth, so oPlace is the page size at that resolution and also
    // becomes the image size below.
    final IntSize oPlace = pdf.getScaledPageSize(pageIndex, nDepth, nDepth);
    
    final OutputPage page = new PageTransform(oPlace, pageSettings.getRotation(), nDepth).startPage(job);
    page.start();
    
    final int nImageWidth = oPlace.width;
    final int nImageHeight = oPlace.height;
    
    synchronized (this)
    {
      // The flag is set and requestPage is called while the lock is held, so no callback is lost.
      // A callback from another thread needs the monitor, which it gets only once wait releases
      // it, and a callback on this thread clears the flag before the loop checks it. An interrupt
      // is logged and the wait resumes.
      this.pageReady = true;
      pdf.requestPage(pageIndex, nDepth, nDepth, nDepth, nDepth, nImageWidth, nImageHeight);
      // Wait until onRangeChanged reports that the requested page is available
      while (this.pageReady)
      {
        try
        {
          wait();
        }
        catch (final InterruptedException ee)
        {
          LogFacade.logException(ee);
        }
      }
    }
     
    final ColorKey pWidths = pdf.getDocument();
    
    final PathGroup pageItems = pdf.getPageItems(pageIndex);
    
    final Vector<Element4> pSegments = pageItems.getShapes();
    final boolean bRasterise = pageItems.isFilled();
    
    if ((nDebug == 1) || ((nDebug == 0) && (bRasterise)))
    {
      if (this.rasterRenderer == null) {
        this.rasterRenderer = ProviderHolder.getPrinter();
      }
      
      // getPrinter may return null, in which case the page is still started and ended but nothing
      // is drawn on it.
      if (this.rasterRenderer != null)
      {
        LogFacade.trace("Rendering page " + pageIndex + " as raster");
        this.rasterRenderer.renderPage(nImageWidth, nImageHeight, pageSettings.isDraft(), pSegments, this.printer, page, pWidths, nDepth, fontManager);
      }
    }
    else
    {
      // Vector path: every shape is visited in order against a RenderState covering the whole
      // image at nDepth, with zero offset.
      final RenderState pRPage = new RenderState(this.printer, page, fontManager);
      pRPage.configure(nDepth, nDepth, 0, 0, new BoundsUtil(0, 0, nImageWidth, nImageHeight), pWidths);
      
      LogFacade.trace("Rendering page " + pageIndex + " as PDL");
      final RenderVisitor pRenderer = new RenderVisitor(pRPage);
      for (final Element4 pShape : pSegments)
        pShape.accept(pRenderer);
    }
    page.end();
  }

  private final RasterJob printer;

  public PdfPrintRenderer(final RasterJob printer)
  {
    this.printer = printer;
  }
  
  /**
   * Set from SettingsFacade.getDepth(): 0 gives 200, values below 100 (including negatives) give 100,
   * values above 600 give 600, and others pass through. For example 50 gives 100, 1000 gives 600,
   * and 300 stays 300.
   */
  private static int renderDpi;
  private static final int printDpi = 300;
  
  static
  {
    final int nDebug = SettingsFacade.getDepth();
    if (nDebug == 0)
    {
      renderDpi = 200;
    }
    else if (nDebug < 100)
    {
      renderDpi = 100;
    }
    else if (nDebug > 600)
    {
      renderDpi = 600;
    }
    else
    {
      renderDpi = nDebug;
    }
  }

  /**
   * Set by renderPage before each request and cleared by onRangeChanged; both sides read and write
   * it under this object's monitor.
   */
  private boolean pageReady;

  @Override
  public final boolean isReady()
  {
    return (false);
  }

  @Override
  public final void onRangeChanged(final int nNewEndOfFile, final int nNewRecordStart)
  {
    // Only these three codes release the waiting page; any other code leaves renderPage blocked.
    if ((nNewEndOfFile == 15) || (nNewEndOfFile == 5) || (nNewEndOfFile == 14))
      synchronized (this)
      {
        this.pageReady = false;
        notify();
      }
  }

  public static void close()
  {
  }

  /**
   * Shared by every instance and passed to both the raster and vector paths; the static block
   * applies the extension list to it once, at class load.
   */
  static final FontCollection2 fontManager;
  static
  {
    fontManager = FontCacheManager.createFontCollection();
    fontManager.applyFontNames(".ttf;.ttc;.otf");
  }
  
  /**
   * Fetched on the first raster page and reused for later pages; renderFile recycles it at the end
   * but keeps the reference.
   */
  private PageRenderer2 rasterRenderer;
}
