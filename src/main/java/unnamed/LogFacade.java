package unnamed;

/**
 * Static facade routing logging calls to a <code>DiagnosticLogger</code> delegate. Most calls are ignored until a
 * delegate has been set.
 */
public final class LogFacade {
    /** All calls on this facade are routed here. */
    private static DiagnosticLogger delegate;

    /** Whether logging is enabled; becomes true once a delegate is set. */
    private static boolean enabled;

    /**
     * Log the exception object.
     * 
     * @param exception
     *            to log
     */
    public static void logException(final Throwable exception) {
        // Every call except error and getName checks enabled, so they do nothing until setDelegate
        // has run.
        if (enabled) {
            delegate.logException(exception);
        }
    }

    /**
     * Log an information statement.
     * 
     * @param message
     *            to log
     */
    public static void info(final String message) {
        if (enabled) {
            delegate.info(message);
        }
    }

    /**
     * Log an info message followed by an exception.
     * 
     * @param message
     *            to log
     * @param exception
     *            to log
     */
    public static void logWithException(final String message, final Throwable exception) {
        if (enabled) {
            // The message is logged first so that it precedes the exception details.
            delegate.info(message);
            delegate.logException(exception);
        }
    }

    /**
     * Log the string representation of an object.
     * 
     * @param object
     *            to log
     */
    public static void logObject(final Object object) {
        if (enabled) {
            delegate.logObject(object);
        }
    }

    /**
     * Log a debug statement.
     * 
     * @param message
     *            to log
     */
    public static void debug(final String message) {
        if (enabled) {
            delegate.debug(message);
        }
    }

    /**
     * Log a warning statement.
     * 
     * @param message
     *            to log
     */
    public static void warn(final String message) {
        if (enabled) {
            delegate.warn(message);
        }
    }

    /**
     * Log an error statement. This is passed to the delegate even if logging is not enabled.
     * 
     * @param message
     *            to log
     */
    public static void error(final String message) {
        // Unlike the other calls there is no enabled check here, so setDelegate must have been
        // called before this.
        delegate.error(message);
    }

    /**
     * Log a trace statement.
     * 
     * @param message
     *            to log
     */
    public static void trace(final String message) {
        if (enabled) {
            delegate.trace(message);
        }
    }

    /**
     * Test if information logging is enabled.
     * 
     * @return true if info logging is enabled.
     */
    public static boolean isInfoEnabled() {
        // This returns false until a delegate is set, so callers that guard message building skip
        // it entirely.
        return (enabled ? delegate.isInfoEnabled() : false);
    }

    /**
     * Test if debug logging is enabled.
     * 
     * @return true if debug logging is enabled.
     */
    public static boolean isDebugEnabled() {
        return (enabled ? delegate.isDebugEnabled() : false);
    }

    /**
     * Test if warning logging is enabled.
     * 
     * @return true if warning logging is enabled.
     */
    public static boolean isWarnEnabled() {
        return (enabled ? delegate.isWarnEnabled() : false);
    }

    /**
     * Test if error logging is enabled.
     * 
     * @return true if error logging is enabled.
     */
    public static boolean isErrorEnabled() {
        return (enabled ? delegate.isErrorEnabled() : false);
    }

    /**
     * Set the <code>DiagnosticLogger</code> instance to delegate logging calls to. This has the effect of disabling logging while the delegate is
     * being set
     * to avoid null pointer exceptions.
     * 
     * @param delegate
     *            delegate
     */
    public static void setDelegate(final DiagnosticLogger delegate) {
        // Logging is switched off before the delegate field changes.
        enabled = false;
        LogFacade.delegate = delegate;
        // enabled becomes true only after the field holds the new delegate.
        enabled = true;
    }

    /**
     * Gets the name of the underlying diagnostic logger.
     * 
     * @return the name
     */
    public static String getName() {
        // There is no enabled check, so a delegate must already be set.
        return delegate.getName(); 
    }
}
