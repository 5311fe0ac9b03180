/*
 * Writes code coverage data through the emma runtime, which it finds by reflection at run time, so
 * the program runs without that library present. dumpCoverage performs one dump, isEnabled tests
 * whether the runtime class loads, and startPeriodicDump repeats the dump from a background
 * thread.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class CoverageDumper {

    /**
     * Dumps the coverage data to the given file. Reflection is used so that the emma
     * classes are not needed at compile time.
     */
    public static void dumpCoverage(final String coverageFile) {
        final File dataFile = new File(coverageFile);

        try {
            final Class<?> coverageClass = Class.forName("com.vladium.emma.rt.RT");
            // Calls the static dumpCoverageData method with the file and two false flags; each
            // reflection failure is logged and not rethrown.
            coverageClass.getMethod("dumpCoverageData", dataFile.getClass(), boolean.class, boolean.class).invoke(null, dataFile, false, false);
        } catch (ClassNotFoundException e) {
            LogFacade.logWithException("Is emma jar on classpath?", e);
        } catch (SecurityException e) {
            LogFacade.logException(e);
        } catch (NoSuchMethodException e) {
            LogFacade.logException(e);
        } catch (IllegalAccessException e) {
            LogFacade.logException(e);
        } catch (InvocationTargetException e) {
            LogFacade.logException(e);
        }
    }

    /**
     * Check if emma class is present on classpath.
     */
    public static boolean isEnabled() {
        boolean result = false;
        try {
            final Class<?> coverageClass = Class.forName("com.vladium.emma.rt.RT");
            // Class.forName either returns a class or throws, and any Throwable is swallowed, so
            // the result is false whenever the class cannot be loaded.
            result = coverageClass != null;
        } catch (Throwable e) {
        }
        return result;
    }

    public static void startPeriodicDump(final String file, final int delaysInSeconds) {
        final Thread t =new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // The first dump happens only after the first delay; for example 60
                        // seconds gives a 60000 ms sleep before every dump.
                        Thread.sleep(delaysInSeconds*1000);
                        LogFacade.warn("Dumping Code Coverage data");
                        CoverageDumper.dumpCoverage(file);
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        };
        // Daemon, so this endless loop does not keep the JVM alive; an interrupt ends the thread.
        t.setDaemon(true);
        t.start();
    }
}
