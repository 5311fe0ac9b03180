package unnamed;

/**
 * Defines the methods an object that will do our diagnostic logging must have.
 * See <code>LogFacade</code>, which routes its logging statements to an instance of this.
 */
public interface DiagnosticLogger {

    void info(String msg);

    void debug(String msg);

    void warn(String msg);
    
    void trace(String msg);

    void error(String msg);

    /**
     * LogFacade.logWithException calls this directly after info, so the message and its exception
     * are logged as a pair.
     */
    void logException(Throwable exception);

    void logObject(Object object);

    boolean isInfoEnabled();

    boolean isDebugEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();
    
    String getName();

}
