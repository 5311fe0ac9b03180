package unnamed;

/**
 * Describes one document type: the thread class used to print it, plus an optional alternate type
 * and class. Which pair applies depends only on whether the two type codes differ.
 */
public class PrintThreadSpec 
{
  public static final byte[] COMPOUND_DOCUMENT_NAME = "CompoundDocument".getBytes();

  /** Flag for whether handler is enabled */
  protected boolean enabled=true;

  /**
   * Type under which the spec is registered
   */
  final int primaryType;
  
  private final Class<? extends PrintThread> primaryThreadClass;
  
  /**
   * Type used when it differs from the primary type
   */
  private final int alternateType;
  
  private final Class<? extends PrintThread> alternateThreadClass;
  
  /**
   * No null checks are made here. A null thread class shows up later as hasThreadClass() returning
   * false, or as a failed start in formatDocument.
   */
  public PrintThreadSpec(int primaryType, Class<? extends PrintThread> primaryThreadClass, int alternateType,
      Class<? extends PrintThread> alternateThreadClass)
  {
    this.primaryType=primaryType;
    this.primaryThreadClass=primaryThreadClass;
    this.alternateType=alternateType;
    this.alternateThreadClass=alternateThreadClass;
  }

  /**
   * For handlers without a separate alternate type
   * 
   * @param type
   * @param threadClass 
   */
  public PrintThreadSpec(int type, Class<? extends PrintThread> threadClass)
  {
    // Passing the same type twice makes hasAlternate() false, so the primary class and type are
    // always the ones used.
    this(type, threadClass, type, threadClass);
  }

  /**
   * Create and start a copy thread for the job
   *
   * @param jobSpec job to print
   * @param pageWriter stream the copy is written to
   * @param documentInfo info about document
   */
  public final PrintThread formatDocument(PrintThread.PrintJobSpec jobSpec, PageWriter pageWriter, DocumentInfo documentInfo )
  {
      // Kept outside the try blocks so the finally block can abort a thread that was built but not
      // started.
      PrintThread printThread=null; //hold reference in case of exception
      
      try {              
        // A null jobSpec skips creation, but the finally block still runs. It then cleans up the
        // page writer and throws IllegalStateException.
        if(jobSpec!=null) {
          try{
            //Create instance of thread of correct type to decode
            printThread=new FileCopyThread(MimeTypes.getTypeStringAt(this.getTypeCode()));
            printThread.setPrintStream(pageWriter);
            printThread.setJob(jobSpec, documentInfo);
          }catch(Throwable e){
            LogFacade.logException(e);
          }
        }
      }finally {
        // start the thread, or clean up if it could not be started
        if(startThread(printThread, jobSpec)==false){

          // A thread that was created owns the job's resources, so aborting it releases them.
          // Without a thread, cleanup is called directly on the stream.
          if (printThread != null) {
            printThread.abort(true);
          } else {
            PrintThread.cleanup(true, (RasterJob) null, pageWriter, jobSpec);
          }
          
          throw new IllegalStateException("The document could not be formatted");
        }
      }
      
      return printThread;
    }

  /**
   * Instantiate the thread class for the current type
   *
   * @return PrintThread thread to format doc, or null if no class is set
   */
  private PrintThread instantiateThread() throws InstantiationException, IllegalAccessException {

    // Returns null when the chosen class is null. The caller then fails on the next call, logs it,
    // and ends in cleanup plus IllegalStateException.
    PrintThread printThread=null;

    //choose alt if we can
    if (this.hasAlternate()) {

      if (this.alternateThreadClass != null) {
        printThread = this.alternateThreadClass.newInstance();
      }
    } else {

      if (this.primaryThreadClass != null) {
        printThread = this.primaryThreadClass.newInstance();
      }
    }
    
    return printThread;
  }


  /**
   * Create and start a print thread for the job
   *
   * @param jobSpec job to print
   * @param rasterJob job the output is sent to
   */
  public final PrintThread formatDocument(PrintThread.PrintJobSpec jobSpec, RasterJob rasterJob, DocumentInfo documentInfo, Printer2 printer )
  {
      PrintThread printThread=null; //hold reference in case of exception
      
      try {              
        if(jobSpec!=null) {
          try{ 
            printThread=instantiateThread();

            printThread.setPrinter(rasterJob, printer);
            printThread.setJob(jobSpec, documentInfo);
                    
          }catch(Throwable e){
            LogFacade.logException(e);
          }
        }
      }finally {
        // start the thread, or clean up if it could not be started
        if(startThread(printThread, jobSpec)==false){

          if (printThread != null) {
            printThread.abort(true);
          } else {
            PrintThread.cleanup(true, rasterJob, (PageWriter) null, jobSpec);
          }
          
          throw new IllegalStateException("The document could not be formatted");
        }
      }
      
      return printThread;
    }
  
    /**
     * start the print thread if both thread and job are present
     * @return boolean true if the thread was started
     */
    private final static boolean startThread(PrintThread printThread, PrintThread.PrintJobSpec print_file)
    {
      // True only if both arguments are non-null and Thread.start() did not throw. Each thread
      // runs on its own new platform thread.
      boolean success=false;

      try {

        if (printThread != null) {
          if (print_file!= null ) {

            new Thread(printThread, printThread.getThreadName()).start();
            success=true;
          } else {
          	LogFacade.info("PrinterOutputThread.runPrinterOutputThread() print file is null");
          }
        } else {
        	LogFacade.info("PrinterOutputThread.runPrinterOutputThread() print thread is null");
        }
      } catch (Throwable f) {
    	  LogFacade.info("PrinterOutputThread.run() Caught error: " + f.getMessage());
			LogFacade.logException(f);
      }

      return success;
  }

  /**
   * Wrap the file in a PrintJobSpec
   *
   * @return PrintJobSpec for the file, or null if no source could be resolved
   */
  public final PrintThread.PrintJobSpec openSource(String file, DocumentInfo documentInfo, RasterJob rasterJob, Printer2 printer) throws Throwable {

    PrintThread.PrintJobSpec psFile=null;

    // With an alternate type the source must first be resolved. The base resolveSource always
    // throws, so such a spec only works if a subclass overrides it. A null result gives a null job
    // spec.
    if (this.hasAlternate()) {

      String filePassword = resolveSource(file, documentInfo, rasterJob, printer);
      if (filePassword != null) {
        psFile=new PrintThread.PrintJobSpec(this, filePassword, documentInfo.getDisplayName(),
                documentInfo.getFileName(), true);
      }
    } else {
      psFile=new PrintThread.PrintJobSpec(this, file, documentInfo.getDisplayName(), documentInfo.getFileName());
    }

    return psFile;
  }

  /**
   * Is document printable
   *
   * @param capabilities caps of printer
   * @param page number of page
   * @return true if printable
   */
  public final boolean isSupported(DeviceCapabilities capabilities, int page){
        
    // Null capabilities mean unsupported. Otherwise direct support is tried first, then
    // conversion.
    return capabilities!=null && (this.checkSupport(capabilities, page) || isCompatible(capabilities));
  }

  /**
   * is doc printable on given device
   *
   * @param capabilities caps of printer
   * @param page number of page
   * @return true if printable
   */
  public final boolean checkSupport(DeviceCapabilities capabilities, int page){
        
    return capabilities.supportsSize(this.getTypeCode(), page);
  }

  /**
   * can convert to other format which can print
   *
   * @param capabilities caps of printer
   * @return true if can print
   */
  public final boolean isCompatible(DeviceCapabilities capabilities){
        
    // Conversion needs any thread class plus a device whose duplex default is on.
    return this.hasThreadClass() && capabilities.isDuplexDefault();
  }

  public final boolean hasThreadClass(){

    return this.primaryThreadClass!=null || this.alternateThreadClass!=null;
  }

  /**
   * Get file to print for handler; not supported by this class
   *
   * @param encodeFile filename to print
   * @throws Throwable Throwable that caused problems
   */
  public String resolveSource(String encodeFile, DocumentInfo documentInfo, RasterJob rasterJob, Printer2 printer) throws Throwable {

    throw new UnsupportedOperationException();
  }

  /**
   * No need to know which option
   *
   * @return type of handler
   */
  public final int getTypeCode()
  {
    // Support checks and MIME lookups always use this code, so with an alternate they see the
    // alternate type, not the registered one.
    return this.hasAlternate() ? this.alternateType : this.primaryType;
  }

  /**
   * Indicates if the primary and alternative types are different
   *
   * @return true if the types differ
   */
  public boolean hasAlternate()
  {
    return this.primaryType != this.alternateType;
  }

  /**
   * Enable or disable handler
   */
  public final void setEnabled(boolean enabledFlag)
  {
    this.enabled = enabledFlag;
  }
}
