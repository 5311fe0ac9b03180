/*
 * Acts as the binder callback object and the service connection for a print-preview service, and
 * holds the pages the service produces. Binding starts and binds the service. On first connection
 * a fresh job asks the service to render preview pages, while a resumed job asks it to reconnect
 * and resend pages through attach. Meanwhile a background thread converts the source document into
 * a file under a timestamped cache folder, and getPath and getType block on that thread the first
 * time they are called. A settings loader started in the constructor feeds getPapers. Service
 * callbacks set an integer state that is pushed to the optional ImageListener, and add pages to a
 * list guarded by its own monitor.
 */
package com.syveza.printPreview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.TempFileServiceImpl;
import unnamed.MimeTypes;
import unnamed.TempFileManager;
import unnamed.LogFacade;
import unnamed.DocumentSource;
import unnamed.PrinterSettingsLoader;
import unnamed.ImageListener;
import unnamed.Printer2;
import unnamed.SettingsFacade;

public class PrintPreviewJob extends IPrintPreviewJob.Stub implements ServiceConnection {
    private IPrintPreview service;
    private DocumentSource printFile;
    private String path;
    /**
     * -1 means the type is not known yet; getType treats -1 as the signal to wait for the
     * generator thread.
     */
    private int type = -1;
    private String folderPath;
    private final PreviewJobSettings settings;
    private final boolean deleteOnFinish;
    private final String originalName;
    private final ArrayList<Page> pages = new ArrayList<Page>();
    private final String serviceAction;
    private ImageListener imageListener;
    /**
     * Stays -1 until the first event; later events set it as follows: generation start 0, attach
     * 1, 5 or 6, startPage 2, endPage 3, endDoc 4, and error or an early disconnect 5.
     */
    private int state = -1;
    private final PrinterSettingsLoader papersLoader;
    private DocumentGenerator generator;
    private PapersPreview papers;
    /**
     * Decides in onServiceConnected whether to call reconnect (true) or generatePreviewPages
     * (false); generatePreviewPages sets it to true after sending its request.
     */
    private boolean resumed;

    public PrintPreviewJob(
            DocumentSource printFile, PreviewJobSettings settings, boolean deleteOnFinish, String serviceAction, Printer2 printer2) {

        this.printFile = printFile;
        this.settings = settings;
        this.deleteOnFinish = deleteOnFinish;
        this.serviceAction = serviceAction;
        this.originalName = printFile.getPageName(0);
        // The loader thread starts here so printer settings load in parallel with conversion;
        // getPapers later waits for its result.
        this.papersLoader = startPopulatingDriverPapers(printer2);
        this.resumed = false;
    }

    public PrintPreviewJob(
            String path, String originalName, PreviewJobSettings settings, boolean deleteOnFinish, String serviceAction, Printer2 printer2) {

        // With no source document, this job can only resume; path is preset, so getPath returns it
        // without waiting on a generator.
        this.printFile = null;
        this.path = path;
        this.originalName = originalName;
        this.settings = settings;
        this.deleteOnFinish = deleteOnFinish;
        this.serviceAction = serviceAction;
        this.papersLoader = startPopulatingDriverPapers(printer2);
        this.resumed = true;
    }

    private static final PrinterSettingsLoader startPopulatingDriverPapers(Printer2 printer2) {
        PrinterSettingsLoader papersLoader = new PrinterSettingsLoader(printer2);
        papersLoader.start();
        return papersLoader;
    }

    @Override
    public String getOriginalName() {
        return originalName;
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
        // Pushes the current state straight away so a listener attached mid-job catches up without
        // waiting for the next event.
        if (imageListener != null)
            imageListener.update(state);
    }

    final void generateSourceDocument() {
        // Clearing path and type makes the getters wait on the new generator instead of returning
        // a stale result; folderPath must already be set, which generatePreviewPages does first.
        path = null;
        type = -1;
        generator = new DocumentGenerator(printFile, folderPath);
        generator.start();
    }

    static final class DocumentGenerator extends Thread {
        private final DocumentSource printFile;
        private final String folderPath;
        private String path;
        private int type;

        DocumentGenerator(DocumentSource printFile, String folderPath) {
            super("generateDocument");
            this.printFile = printFile;
            this.folderPath = folderPath;
        }

        @Override
        public final void run() {
            try {
                // Sources with images are copied to a temp file, and other sources are converted
                // starting at index 0; both use the ".PrnPrv" suffix inside folderPath.
                if (printFile.hasImages())
                    this.path = printFile.convertToTemp(folderPath, ".PrnPrv", true);
                else
                    this.path = printFile.convertDocument(folderPath, ".PrnPrv", 0, true);

                type = MimeTypes.findIndexByExtension(this.path);
            } catch (Throwable ex) {
                LogFacade.logException(ex);
            }
        }

        final String getPath() {
            return path;
        }

        final int getType() {
            return type;
        }
    }

    @Override
    public final String getPath() {
        // A null result is not cached, so a later call joins again; join on a finished thread
        // returns at once.
        if (path == null) {
            syncGenerateThread();
            path = generator != null ? generator.getPath() : null;
        }

        return path;
    }

    @Override
    public final int getType() {
        if (type == -1) {
            syncGenerateThread();
            type = generator != null ? generator.getType() : -1;
        }

        return type;
    }

    @Override
    public PapersPreview getPapers() {
        // Blocks until the loader thread delivers settings; after that the wrapped result is
        // reused.
        if (papers == null)
            papers = new PapersPreview(papersLoader.awaitPrinterSettings());

        return papers;
    }

    /**
     * Synchronized so concurrent getPath and getType callers wait one at a time; an interrupt is
     * logged and the caller goes on to read whatever the generator has set.
     */
    private synchronized void syncGenerateThread() {
        if (generator != null) {
            try {
                generator.join();
            } catch (InterruptedException e) {
                LogFacade.logException(e);
            }
        }
    }

    @Override
    public final boolean deleteAfterJob() {
        return deleteOnFinish;
    }

    @Override
    public final PreviewJobSettings getJobSettings() {
        return settings;
    }

    @Override
    public void startDoc(String name, int type) throws RemoteException {
        // Clears the collected pages so a new render replaces the old list; the name and type
        // arguments are not used.
        try {
            synchronized (pages) {
                pages.clear();
            }
        } catch (Throwable e) {
            LogFacade.logException(e);
            // Every callback turns any failure into a RemoteException for the binder caller after
            // logging it.
            throw new RemoteException();
        }
    }

    @Override
    public void startPage(Page page) throws RemoteException {
        try {
            state = 2;
            ImageListener l = imageListener;
            if (l != null) {
                page.getSize();
                l.update(state);
            }
        } catch (Throwable e) {
            LogFacade.logException(e);
            throw new RemoteException();
        }
    }

    @Override
    public void endPage(Page page) throws RemoteException {
        try {
            state = 3;
            // A page joins the list only when it ends, so getCount counts completed pages.
            synchronized (pages) {
                pages.add(page);
            }
            ImageListener l = imageListener;
            if (l != null) l.update(state);
        } catch (Throwable e) {
            LogFacade.logException(e);
            throw new RemoteException();
        }
    }

    @Override
    public void endDoc() throws RemoteException {
        try {
            state = 4;
            ImageListener l = imageListener;
            if (l != null) l.update(state);
        } catch (Throwable e) {
            LogFacade.logException(e);
            throw new RemoteException();
        }
    }

    /**
     * Set by finish and cleared by generatePreviewPages; while it is true, error() no longer
     * reports state 5.
     */
    private boolean finished;

    @Override
    public void error() throws RemoteException {
        try {
            if (!finished) {
                state = 5;
                ImageListener l = imageListener;
                if (l != null) l.update(state);
            }
        } catch (Throwable e) {
            LogFacade.logException(e);
            throw new RemoteException();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Further connections are ignored while a service is held.
        if (this.service == null) {
            this.service = IPrintPreview.Stub.asInterface(service);
            if (resumed) {
                // The list is emptied because the service resends existing pages through attach.
                synchronized (pages) {
                    pages.clear();
                }
                try {
                    this.service.reconnect(this);
                } catch (RemoteException e) {
                    LogFacade.info("Failed to reconnect to print preview service");
                    LogFacade.logException(e);
                }
            } else {
                generatePreviewPages();
            }
        }
    }

    @Override
    public void attach(List<Page> pages, Page firstFailedPage, int result) throws RemoteException {
        try {
            // Pages are appended. result 0 sets state 1, 1 sets 6 and 2 sets 5; any other result
            // leaves state unchanged but still notifies the listener.
            synchronized (this.pages) {
                this.pages.addAll(pages);
            }

            switch (result) {
                case 0:
                    state = 1;
                    break;
                case 1:
                    state = 6;
                    break;
                case 2:
                    state = 5;
                    break;
            }

            ImageListener l = imageListener;
            if (l != null) l.update(state);
        } catch (Throwable e) {
            LogFacade.logException(e);
            throw new RemoteException();
        }
    }

    public void setPrintFile(DocumentSource printFile) {
        this.printFile = printFile;
    }

    public void generatePreviewPages() {
        try {
            finished = false;
            state = 0;
            ImageListener l = imageListener;
            if (l != null) l.update(state);

            // folderPath must be stored before generateSourceDocument, which reads it; the service
            // is given the "/temp" subfolder of the same path.
            String folderPath = getPPFolderPath(printFile);
            this.folderPath = folderPath;

            generateSourceDocument();

            IPrintPreview printPreview = service;
            // Without a connected service only the local conversion runs, yet resumed still
            // becomes true.
            if (printPreview != null) {
                printPreview.generatePreviewPages(this, folderPath + "/temp");
            }

            this.resumed = true;
        } catch (RemoteException e) {
            LogFacade.logException(e);
        }

    }

    public static void updateTemporaryFileImp() {
        // Installs a TempFileServiceImpl from the data and files directories only when storage is
        // not ready, so the cache directory lookups that follow can work.
        if (!TempFileManager.isStorageReady()) {
            String dataDirectory = TempFileManager.getDataDirectory();
            String filesDirectory = TempFileManager.getFilesDirectory();
            TempFileManager.setService(new TempFileServiceImpl(dataDirectory, filesDirectory));
        }
    }

    private static final String getPPFolderPath(DocumentSource document) {
        updateTemporaryFileImp();
        // A page text of "/sdcard/docs/report.pdf" yields "<cache>/PrintPreview/report.pdf_"
        // followed by the current time in milliseconds, so repeated runs get separate folders.
        return TempFileManager.getCacheDirectory() + File.separator + "PrintPreview" + File.separator
                + new File(document.getPageText(0)).getName() + "_" + Long.toString(System.currentTimeMillis());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // A disconnect before endDoc is reported as state 5; after endDoc the state is kept.
        if (state != 4) {
            state = 5;
            ImageListener l = imageListener;
            if (l != null) l.update(state);
        }

        service = null;
    }

    public void bind(Context context) {
        Intent service = new Intent(serviceAction);
        // Limiting the intent to this app's package and starting the service before binding keeps
        // it running even when the binding ends.
        service.setPackage(context.getPackageName());
        context.startService(service);
        context.bindService(service, this, Context.BIND_AUTO_CREATE);
    }

    public void unbind(Context context) {
        IPrintPreview service = this.service;
        // The field is cleared before calling disconnect, so other methods already see no service.
        this.service = null;

        if (service != null) {
            try {
                service.disconnect(this);
            } catch (RemoteException e) {
                LogFacade.info("Failed to disconnect from print preview service");
                LogFacade.logException(e);
            }
        }

        context.unbindService(this);
    }

    public void finish() {
        finished = true;
        synchronized (pages) {
            pages.clear();
        }

        IPrintPreview service = this.service;
        if (service != null) {
            try {
                // Dropping the generator means later getPath and getType calls no longer wait on
                // it.
                generator = null;
                service.finish(this);
            } catch (RemoteException e) {
                LogFacade.info("Failed to finish print preview service");
                LogFacade.logException(e);
            }
        }

        final String path = folderPath;
        // The folder is kept when SettingsFacade.isSelected() is true; otherwise it is deleted on
        // a daemon thread so finish does not block on file I/O.
        if (path != null && !SettingsFacade.isSelected()) {
            final Runnable deletePPTempResources = new Runnable() {
                @Override
                public final void run() {
                    deleteFileOrFolder(new File(path));
                }
            };
            Thread thread = new Thread(deletePPTempResources, "ppCleanUp");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete cannot remove a
     * non-empty directory; failed deletes are ignored.
     */
    private static void deleteFileOrFolder(File file) {
        if (file == null) {
            return;
        }

        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File subfile : files)
                        deleteFileOrFolder(subfile);
                }
            }

            file.delete();
        }
    }

    public int getCount() {
        synchronized (pages) {
            return pages.size();
        }
    }

    public SkiaImage getImageAt(int pageNumber) {
        Page p = null;
        synchronized (pages) {
            // Calling getCount inside the lock is fine because Java monitors are reentrant; an
            // out-of-range index gives null.
            if (pageNumber >= 0 && pageNumber < getCount())
                p = pages.get(pageNumber);
        }

        return p != null ? p.getImage() : null;
    }

    public int getImageIndex(SkiaImage image) {
        boolean found = false;
        int i = 0;
        synchronized (pages) {
            for (Page p : pages) {
                // Compares the image's URI string with each page and returns the position of the
                // first match, or -1 when none matches.
                if (p.matchesUri(image.toString())) {
                    found = true;
                    break;
                }
                i++;
            }
        }

        return found ? i : -1;
    }
}
