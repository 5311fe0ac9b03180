/*
 * Initialises the print driver under the class lock, either for preview or for the print engine,
 * and later resets it. A successful preview init sets printEngineFailed and a successful engine
 * init sets printPreviewFailed. Those flags stop repeated initialisation and steer the reset
 * methods.
 */
package unnamed;

public final class PrintInitializer {
    public final static synchronized void initPreview(final FontCacheRequest request) {
        if (PrintInitializer.printPreviewFailed) {
            LogFacade.info("Print preview cannot be initialized correctly");
        }
        if (!PrintInitializer.printEngineFailed) {
            if (DriverInit.initDriver(true, request, 1)) {
                PrintEngineBridge.init(true);
                PrintInitializer.printEngineFailed = true;
            }
        }
    }

    public final static synchronized void initEngine(final FontCacheRequest request, final boolean enabled) {
        if (PrintInitializer.printEngineFailed) {
            LogFacade.info("Print engine cannot be initialized correctly");
        }
        if (!PrintInitializer.printPreviewFailed) {
            if (DriverInit.initDriver(enabled, request, 0)) {
                PrintEngineBridge.init(enabled);
                PrintInitializer.printPreviewFailed = true;
            }
        }
    }

    /**
     * Until the engine has initialised this just calls initEngine. After that it clears
     * DriverRegistry.initialized so that initDriverWithIf runs again, and resets the bridge if it
     * succeeds.
     */
    public final static synchronized void resetEngine(final FontCacheRequest request, final boolean enabled) {
        if (!PrintInitializer.printPreviewFailed) {
            initEngine(request, enabled);
        }
        else {
            DriverRegistry.initialized = false;
            if (DriverInit.initDriverWithIf(enabled, request, 0)) {
                PrintEngineBridge.reset(enabled);
            }
        }
    }

    /**
     * The preview counterpart of resetEngine, keyed on printEngineFailed instead.
     */
    public final static synchronized void resetPreview(final FontCacheRequest request, final boolean enabled) {
        if (!PrintInitializer.printEngineFailed) {
            initPreview(request);
        }
        else {
            DriverRegistry.initialized = false;
            if (DriverInit.initDriverWithIf(enabled, request, 1)) {
                PrintEngineBridge.reset(enabled);
            }
        }
    }

    protected static boolean printPreviewFailed;
    protected static boolean printEngineFailed;
}
