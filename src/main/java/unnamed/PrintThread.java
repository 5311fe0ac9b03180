/*
 * Base class for a print job that runs on its own thread. A caller sets the job with setJob and
 * either a printer and session or a print stream, then runs it. run calls the subclass's doPrint
 * only when an output is set, records any failure in error, and always ends in abort, which calls
 * onFinished and then cleanup. PrintJobSpec pairs a file with the PrintThreadSpec that builds a
 * thread for either kind of output.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public abstract class PrintThread implements PrintOperation, Runnable
{
  private final String threadName;
  
  protected PrintJobSpec job;
  protected PageWriter printStream;
  protected RasterJob printer;
  protected Printer2 session;
  protected boolean running;
  protected DocumentInfo pageSettings;
  
  /**
   * Holds the StreamException, OutOfMemoryError or other Throwable that ended run.
   */
  private Throwable error;
  
  protected PrintThread(final String name)
  {
    this.threadName = name;
  }

  public void setJob(final PrintJobSpec _job, final DocumentInfo pageParameters)
  {
    this.job = _job;
    this.pageSettings = pageParameters;
  }

  public final void setPrinter(final RasterJob _printer, final Printer2 _session)
  {
    this.printer = _printer;
    this.session = _session;
    // Choosing a printer discards any earlier print stream, and setPrintStream does the reverse,
    // so only one output is active.
    this.printStream = null;
  }

  public final void setPrintStream(final PageWriter _printStream)
  {
    this.printStream = _printStream;
    this.printer = null;
    this.session = null;
  }

  public final String getThreadName()
  {
    return (this.threadName);
  }

  /**
   * Do a print job in this thread.
   * Printer or print stream must have already been set
   */
  @Override
  public final void run()
  {
    // running stays true when doPrint throws anything other than StreamException, so abort in the
    // finally block sees true and aborts the driver or flushes the stream. After a normal return
    // or a StreamException it is false, and only the cleanup steps run.
    this.running = true;
    try
    {
      if ((this.printer != null) || (this.printStream != null))
        try
        {
          doPrint();
        }
        catch (final StreamException e)
        {
          this.error = e;
        }
      this.running = false;
    }
    catch (final OutOfMemoryError e)
    {
      this.error = e;
      LogFacade.logException(e);
      SettingsFacade.reset();
      return;
    }
    catch (final Throwable t)
    {
      this.error = t;
      LogFacade.logException(t);
      return;
    }
    finally
    {
      abort(this.running);
    }
  }

  private static final void closePrinter(final RasterJob pDriver)
  {
    if (pDriver != null)
      pDriver.close();
  }

  private static final void closeStream(final PageWriter printOptions)
  {
    if (printOptions != null)
      try
      {
        printOptions.close();
      }
      catch (final IOException e)
      {
        LogFacade.logException(e);
      }
  }
  
  @Override
  public final void abort(final boolean isRunnning)
  {
    onFinished();
    cleanup(isRunnning, printer, printStream, job);
  }

  /**
   * While still running, the driver is aborted, or the stream is flushed when there is no driver.
   * The job file is deleted unless SettingsFacade.isSelected(). Then the stream is closed before the
   * printer.
   */
  public static final void cleanup(final boolean isRunnning, final RasterJob pDriver, final PageWriter printOptions, final PrintJobSpec job)
  {
    if (isRunnning)
    {
      if (pDriver != null)
        pDriver.abort();
      else if (printOptions != null)
        printOptions.flushOutput();
    }
    
    // delete removes the file only when the job was built with deleteOnFinish set.
    if ((job != null) && (!SettingsFacade.isSelected()))
    {
      job.delete();
    }
    
    closeStream(printOptions);
    closePrinter(pDriver);
  }

  /**
   * Do the printing
   */
  protected abstract void doPrint() throws Throwable;

  protected abstract void onFinished();

  /**
   * Immutable description of one file to print; the four-argument constructor leaves
   * deleteOnFinish false.
   */
  public static final class PrintJobSpec
  {
    private final PrintThreadSpec renderer;
    private final String filePath;
    private final String displayName;
    private final boolean deleteOnFinish;
    private final String fileName;
    
    public PrintJobSpec(final PrintThreadSpec _renderer, final String aFilePath, final String _displayName, final String _fileName)
    {
      this(_renderer, aFilePath, _displayName, _fileName, false);
    }

    public PrintJobSpec(final PrintThreadSpec _renderer, final String aFilePath, final String _displayName, final String _fileName, final boolean _deleteFileOnFinish)
    {
      this.renderer = _renderer;
      this.filePath = aFilePath;
      this.deleteOnFinish = _deleteFileOnFinish;
      this.displayName = _displayName;
      this.fileName = _fileName;
    }

    public final String getFilePath()
    {
      return (this.filePath);
    }

    public final String getDisplayName()
    {
      return (this.displayName);
    }

    public final String getFileName()
    {
      return (this.fileName);
    }

    public final void delete()
    {
      if ((this.filePath != null) && (this.deleteOnFinish))
        new File(this.filePath).delete();
    }

    public final PrintOperation createStreamThread(final PageWriter printStream, final DocumentInfo pageSettings)
    {
      // A job without a renderer yields null instead of a thread, so callers have to check the
      // result.
      return (this.renderer != null ? this.renderer.formatDocument(this, printStream, pageSettings) : null);
    }

    public final PrintOperation createPrinterThread(final RasterJob pDriver, final DocumentInfo pageSettings, final Printer2 session)
    {
      return (this.renderer != null ? this.renderer.formatDocument(this, pDriver, pageSettings, session) : null);
    }
  }
}
