package com.syveza.printApp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The app as the tests start it: App, on a host that does what a phone does before the
 * application's onCreate and Robolectric does not: the package reports an update time (Robolectric
 * gives 0, so the start would open a printer database that was never installed), and the content
 * providers that the manifest declares are installed (the file index takes its URI from its
 * provider's attachInfo), and external storage is mounted (the app sets up its print engine at
 * its start only when storage is ready), holding the files the user put on it (the system property
 * start.storage names a folder whose files are copied there, e.g. the debug config siDebug).
 */
public class InstalledApp extends App {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).lastUpdateTime =
                System.currentTimeMillis();
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).newInstance();
                provider.attachInfo(this, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            java.io.File[] files = new java.io.File(System.getProperty("start.storage", "-")).listFiles();
            for (java.io.File file : files == null ? new java.io.File[0] : files) {
                java.nio.file.Files.copy(file.toPath(), new java.io.File(android.os.Environment.getExternalStorageDirectory(), file.getName()).toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * The start of the preview service's own process (":printPreview", as the manifest declares
     * it), which the phone starts when the service is first bound: its Application set-up,
     * PrintApplication.onCreate in its PREVIEW mode, runs PrintInitializer.initPreview, which
     * registers the preview's driver (PicturePrinter) and builds the driver data over it.
     * Robolectric runs one process, whose statics already hold the main process's set-up: here the
     * preview's set-up finds the driver registry and the driver data as a new process has them,
     * not yet made, and registers its driver beside the main process's.
     */
    public static void startPreviewProcess(android.content.Context context) throws InterruptedException {
        synchronized (unnamed.DriverRegistry.class) {
            while (!unnamed.DriverRegistry.initialized) {
                unnamed.DriverRegistry.class.wait();
            }
            if (unnamed.DriverRegistry.registry.containsKey(unnamed.PicturePrinter.class)) {
                return; // started already: this JVM's statics outlive a test
            }
            unnamed.DriverRegistry.initialized = false;
        }
        com.syveza.directoffice.emitter.PrintEngineGlue.reset(true);
        unnamed.PrintInitializer.initPreview(unnamed.FontConfig.create(unnamed.PrintApplication.getInstance(context)));
    }
}
