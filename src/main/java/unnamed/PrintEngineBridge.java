/*
 * Reaches an optional engine class and an optional implementation class through reflection, so the
 * app runs whether or not they are on the classpath. Unless SettingsFacade.isDefault() is true,
 * the static initializer looks up both classes by name and resolves each method once into a static
 * field. Each public method checks that its class and Method were found, invokes it and logs any
 * reflection failure. A missing piece turns a call into a no-op that returns false or null.
 * isAvailable reports only whether both classes were found.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PrintEngineBridge {
    static {
        // With default settings no lookup happens, and every call below does nothing or returns
        // false or null.
        if (!SettingsFacade.isDefault()) {
            try {
                engineClass = Class.forName("com.syveza.directoffice.emitter.PrintEngineGlue");
                loadEngineMethods();
            } catch (ClassNotFoundException e) {
                // A missing class leaves its field null; the lookup of the other class still runs.
                LogFacade.debug("PrintEngineGlue not found");
            }

            try {
                implClass = Class.forName("com.syveza.directoffice.DirectOfficeImpl");
                loadImplMethods();
            } catch (ClassNotFoundException e) {
                LogFacade.debug("DirectOfficeImpl not found");
            }
        }
    }

    private static void loadEngineMethods() {
        if (engineClass != null) {
            try {
                // Each lookup stands alone, so one missing method leaves only its own field null.
                initMethod = engineClass.getDeclaredMethod("init", boolean.class); } catch (NoSuchMethodException err) {
                LogFacade.logException(err); } catch (SecurityException err) {
                LogFacade.logException(err); }

            try {
                resetMethod = engineClass.getDeclaredMethod("reset", boolean.class); } catch (NoSuchMethodException err) {
                LogFacade.logException(err); } catch (SecurityException err) {
                LogFacade.logException(err); }
        }
    }

    private static void loadImplMethods() {
        if (implClass != null) {
            try {
                // The parameter types must match the target's declaration exactly; otherwise the
                // lookup fails and print does nothing.
                printMethod = implClass.getDeclaredMethod("print", String.class, boolean.class, String.class, RasterJob.class, DocumentInfo.class); } catch (NoSuchMethodException err) {
                LogFacade.logException(err); } catch (SecurityException err) {
                LogFacade.logException(err); }

            try {
                // A null parameter-type array looks up a method with no parameters.
                createTransparencyPS = implClass.getDeclaredMethod("createTransparencyPS", (Class[]) null); } catch (NoSuchMethodException err) {
                LogFacade.logException(err); } catch (SecurityException err) {
                LogFacade.logException(err); }

            try {
                createTransparencyMask = implClass.getDeclaredMethod("createTransparencyMask", (Class[]) null); } catch (NoSuchMethodException err) {
                LogFacade.logException(err); } catch (SecurityException err) {
                LogFacade.logException(err); }

            try {
                initAndroidAWTShim = implClass.getDeclaredMethod("initAndroidAWTShim", (Class[]) null); } catch (NoSuchMethodException err) {
                LogFacade.logException(err); } catch (SecurityException err) {
                LogFacade.logException(err); }
        }
    }

    public static final void init(boolean useNative) {
        if (engineClass != null && initMethod != null) {
            try {
                // The class object is passed as the receiver, which Method.invoke ignores for a
                // static method; the boolean is boxed as the single argument.
                initMethod.invoke(engineClass, useNative);
            } catch (IllegalAccessException err) {
                LogFacade.logException(err); } catch (IllegalArgumentException err) {
                LogFacade.logException(err); } catch (InvocationTargetException err) {
                LogFacade.logException(err);
            }
        }
    }

    public static final void reset(boolean useNative) {
        if (engineClass != null && resetMethod != null) {
            try {
                resetMethod.invoke(engineClass, useNative);
            } catch (IllegalAccessException err) {
                LogFacade.logException(err); } catch (IllegalArgumentException err) {
                LogFacade.logException(err); } catch (InvocationTargetException err) {
                LogFacade.logException(err);
            }
        }
    }

    public static final boolean print(String printerName, boolean mono, String path,
            RasterJob printJob, DocumentInfo docInfo)
    {
        boolean result = false;
        if (implClass != null && printMethod != null) {
            try {
                // Sets true once the call completes without an exception; the target's own return
                // value is discarded.
                printMethod.invoke(implClass, new Object[] {
                        printerName, mono, path, printJob, docInfo });
                result = true;
            } catch (IllegalAccessException err) {
                LogFacade.logException(err); } catch (IllegalArgumentException err) {
                // Exceptions thrown inside the target arrive wrapped in InvocationTargetException
                // and are logged, leaving result false.
                LogFacade.logException(err); } catch (InvocationTargetException err) {
                LogFacade.logException(err);
            }
        }
        return result;
    }

    public static final PatternSink createTransparencyPS() {
        PatternSink result = null;
        if (implClass != null && createTransparencyPS != null) {
            try {
                // Stays null when the class or method is missing or the call fails, so callers
                // must handle null.
                result = (PatternSink)createTransparencyPS
                        .invoke(implClass, (Object[]) null);
            } catch (IllegalAccessException err) {
                LogFacade.logException(err); } catch (IllegalArgumentException err) {
                LogFacade.logException(err); } catch (InvocationTargetException err) {
                LogFacade.logException(err);
            }
        }
        return result;
    }

    public static final MaskSource createTransparencyMask() {
        MaskSource result = null;
        if (implClass != null && createTransparencyMask != null) {
            try {
                // Follows the same pattern as createTransparencyPS: null on any missing piece or
                // failure.
                result = (MaskSource)createTransparencyMask
                        .invoke(implClass, (Object[]) null);
            } catch (IllegalAccessException err) {
                LogFacade.logException(err); } catch (IllegalArgumentException err) {
                LogFacade.logException(err); } catch (InvocationTargetException err) {
                LogFacade.logException(err);
            }
        }
        return result;
    }

    public static final void initAndroidAWTShim() {
        if (implClass != null && initAndroidAWTShim != null) {
            try {
                initAndroidAWTShim.invoke(implClass, (Object[]) null);
            } catch (IllegalAccessException err) {
                LogFacade.logException(err); } catch (IllegalArgumentException err) {
                LogFacade.logException(err); } catch (InvocationTargetException err) {
                LogFacade.logException(err);
            }
        }
    }

    public static boolean isAvailable() {
        // True even if some method lookups failed, so individual calls may still do nothing.
        return engineClass != null && implClass != null;
    }

    /**
     * Package-private, so other classes in this package can read it.
     */
    static Class<?> engineClass;

    private static Method initMethod;

    private static Method resetMethod;

    static Class<?> implClass;

    private static Method printMethod;

    private static Method createTransparencyPS;

    private static Method createTransparencyMask;

    private static Method initAndroidAWTShim;
}
