/*
 * Carries a credentials request for one printer, with retry and refresh flags fixed at
 * construction and a status snapshot (code and default flag) read from the printer's format
 * descriptor. The constructor takes the first snapshot, so isAvailable has a value before process
 * runs. process re-resolves the printer against the job's favourites and applies any settings. It
 * then drives the printer one of two ways and re-reads the status to decide the outcome. The
 * credentials launcher sends instances as Serializable extras, and its result handler reads
 * statusCode, isDefault and needsRetry back.
 */
package unnamed;

final public class CredentialRequest implements JobFilter
{
  private static final long serialVersionUID = 4531425105262994703L;

  PersistableHolder printerHolder;
  
  public final boolean shouldRetry;
  
  public final boolean shouldRefresh;
  
  public int statusCode;
  public boolean isDefault;
  
  public boolean needsRetry;
  
  public CredentialRequest(Printer2 printer, boolean retry, boolean refresh)
  {
    printerHolder = new PersistableHolder(printer);
    this.shouldRetry = retry;
    this.shouldRefresh = refresh;
    updateStatus(printer);
  }
  
  public final Printer2 getPrinter()
  {
    return printerHolder.getPrinter();
  }
  
  private void updateStatus(final Printer2 printer)
  {
    final Descriptor status = printer.getFormat();
    statusCode = status.getCode();
    isDefault = status.isDefault();
  }
  
  @Override
  public final boolean process(FavouritesStore job, CacheEntry sourceSettings)
  {
    boolean managed = false;
    Printer2 printer = getPrinter();
    Printer2 jobPrinter;
    if (null != job)
    {
      jobPrinter = job.getFavourites().findPrinter(printer);
      
      // Only when the favourites hold a different instance is the holder rebuilt and the status
      // re-read, so getPrinter afterwards returns the favourites' instance.
      if (jobPrinter != printer)
      {
        printer = jobPrinter;
        printerHolder = new PersistableHolder(printer);
        updateStatus(printer);
      }
    }
    
    if (null != sourceSettings)
    {
      printer.setSettings(sourceSettings);
      if (printer.isCollate())
      {
        if (null != job)
        {
          job.saveFavourites(job.getFavourites(), false);
        }
      }
    }
    
    PropertyStore store = PropertyRegistry.getStore(printer.getInfo());
    store.setProperty("com.syveza.printApp.DEFAULT_REFRESH_TTL", new Long(0));
    printer.resetCounters();
    
    // Either flag selects the setMargins path; with both flags false, isDone is called instead.
    boolean isLazy = shouldRetry || shouldRefresh;
    
    if (isLazy)
    {
      printer.setMargins(3000, 3);
    }
    else
    {
      printer.isDone();
    }
    updateStatus(printer);
    // A code of -6 makes the result false. needsRetry is only ever set to true here, never
    // cleared, so a later call cannot undo it.
    managed = statusCode != -6;
    if (managed && isLazy && !printer.isCollate() && !printer.getCapabilities().isDuplexDefault())
    {
      needsRetry = true;
    }
    
    return managed;
  }
  
  @Override 
  public final boolean isAvailable()
  {
    return statusCode != -6;
  }
}
