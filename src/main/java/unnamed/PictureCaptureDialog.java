/*
 * Renders pages of one MIME type in a hidden WebView, captures each one as a Picture, and stores
 * it as a file that replaces the page in the page source. After the base class's task reports
 * done, onDone walks the pages on the calling thread. For each matching page, loadPageAndWait
 * posts a load to handler and blocks on a two-party barrier. When the WebView's progress reaches
 * 100, CapturePictureTask is scheduled; it retries empty captures, and savePictureAsync then
 * writes the file in the background, falling back to a page-printer conversion on
 * IllegalStateException. publishResult hands the file to the source and joins the barrier, which
 * lets the loop move on to the next page.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

public final class PictureCaptureDialog extends TaskProgressDialog {
    /**
     * Null only after the no-argument constructor, and onStart then dismisses.
     */
    private final ShareUriPrintSource pageSource;
    /**
     * Paper id that onStart uses to size the WebView; it is saved and restored as an int.
     */
    private short paperId = 0;
    private DocumentInfo printSettings;

    public PictureCaptureDialog()
    {
        pageSource = null;
    }

    public PictureCaptureDialog(
        ShareUriPrintSource source,
        CancellableTask command,
        DocumentInfo settings,
        Handler handler,
        String title,
        String message,
        String buttonText)
    {
        super(handler, title, message, buttonText, command);
        pageSource = source;
        printSettings = settings;

        // settings must be non-null here.
        paperId = printSettings.getPaperSize();
    }

    @Override
    public final void onDone()
    {
        boolean failed = false;
        // The loop stops at the first page that fails; pages of other types are left untouched.
        for (int index = 0; index < pageSource.getCount() && !failed; ++index) {
            switch (MimeTypes.findTypeIndex(pageSource.getMimeType(index))) {
                case 7:
                    failed = loadPageAndWait(pageSource.getPageLabel(index), index);
                    break;
            }
        }

        // The base class dismisses this dialog and forwards the outcome code to handler.
        dismissDialog(failed ? FAILED : COMPLETED);
    }

    /**
     * Loads the page into the web view and waits until its picture is stored.
     * Returns true if the page could not be handled.
     */
    private boolean loadPageAndWait(String filePath, int pageIndex)
    {
        final File file = new File(filePath);

        // A missing file counts as a failure and stops the loop in onDone.
        if (file.exists())
        {
            // The output file is the page path with the extension at index 7 replaced by the one
            // at index 31.
            outputPath = filePath.replace(MimeTypes.getExtensionAt(7),
                    MimeTypes.getExtensionAt(31));

            this.pageIndex = pageIndex;
            // The load runs on handler's thread. This method then blocks, so it must run on
            // another thread, or the posted load could not run.
            handler.post(new Runnable() {
                @Override
                public final void run()
                {
                    // Resets the per-page capture state before loading, so CapturePictureTask
                    // starts afresh with a full retry budget.
                    retryCount = 10;
                    picture = null;
                    webView.loadUrl(Uri.fromFile(file).toString());
                }
            });

            // Clears any broken state left by an earlier page before this thread waits.
            barrier.reset();

            try {
                // Returns once publishResult joins as the second party. An interrupt or a broken
                // barrier is logged and falls through to report failure.
                barrier.await();
                return false;
            } catch (InterruptedException e) {
                LogFacade.logException(e);
            } catch (BrokenBarrierException e) {
                LogFacade.logException(e);
            }
        }

        return true;
    }
    /**
     * Create a webview and set it's callback webChromeClient and WVC
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FixedWidthWebView is an inner class, so when it measures it reads the pictureWidth that
        // onStart sets.
        webView = new FixedWidthWebView(getActivity());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebViewClient(new NoNavigationWebViewClient());

        final WebSettings settings = webView.getSettings();
        // Pages load with JavaScript off, and overview mode zooms out to fit the content's width.
        settings.setJavaScriptEnabled(false);
        settings.setLoadWithOverviewMode(true);

        if (savedInstanceState != null) {
            // The cast back to short restores the value that was saved as an int.
            paperId = (short) savedInstanceState.getInt(PaperId);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        outState.putInt(PaperId, (int) paperId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // A dialog recreated through the no-argument constructor has no pages to capture, so it
        // closes.
        if (pageSource == null) {
            dismiss();
        }

        final float unitScalar = 0.5417f;
        // Example: at 320 dpi, dmm = 320 * 0.5417 = 173.344, and a paper width value of 2 gives
        // pictureWidth = (int) 346.688 = 346.
        final float dmm = getResources().getDisplayMetrics().densityDpi * unitScalar;

        pictureWidth = (int)(Paper.findPaperOr(paperId, Paper.getDefaultPaper()).getWidthIn(0) * dmm);

        // Adding a view that already has a parent throws IllegalStateException, and onStart can
        // run again on this retained fragment.
        if (webView.getParent() == null) {
            dialog.addContentView(webView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Kept laid out but hidden, so pages render for capture without being shown.
        webView.setVisibility(View.INVISIBLE);
    }
    /**
     * Writes the captured picture to the output file in the background
     */
    private final void savePictureAsync()
    {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected final Boolean doInBackground(Void... foo)
            {
                boolean result = false;
                OutputStream stream = null;
                // Cleared before each write. ConvertCallback sets it, which lets onPostExecute
                // tell a handled conversion from a failure.
                converted = false;

                try {
                    stream = new FileOutputStream(outputPath);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // From KitKat on, SkiaPageStreamWriter reads the file as a bitmap: the
                        // picture goes in drawn, as the browser writes a page's.
                        Bitmap page = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                        new Canvas(page).drawPicture(picture);
                        page.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    } else {
                        // Before KitKat, the Picture's own stream format is written.
                        picture.writeToStream(stream);
                    }
                    stream.flush();
                    result = true;
                } catch (FileNotFoundException e) {
                    LogFacade.logException(e);
                } catch (IOException e) {
                    LogFacade.logException(e);
                } catch (IllegalStateException e) {
                    LogFacade.logException(e);
                    // Runs the conversion synchronously on this background thread. On success its
                    // callback publishes the file itself, so doInBackground still returns false.
                    convertToPs();
                } finally {
                    StreamUtils2.closeQuietly(stream);
                }

                return result;
            }

            @Override
            protected final void onPostExecute(Boolean result)
            {
                // There are three outcomes. If the file was written, it is published. If the write
                // failed with no conversion, the dialog fails. If it failed but was converted,
                // nothing is done here, because ConvertCallback already published.
                if (result) {
                    publishResult();
                } else if (!converted) {
                    LogFacade.info("Failed to capture picture and write to file");
                    dismissDialog(FAILED);
                }
            }
        }.execute();
    }
    /**
     * Converts the picture with a page printer into a file with another extension
     */
    private void convertToPs()
    {
        // The output path switches from the extension at index 31 to the one at index 30.
        outputPath = outputPath.replace(MimeTypes.getExtensionAt(31),
                MimeTypes.getExtensionAt(30));

        final PagePrinter printer = new PagePrinter(outputPath, printSettings, picture.toString(), picture);
        printer.setListener(new ConvertCallback());
        printer.run();
    }

    final class ConvertCallback implements TaskListener
    {
        /**
         * A failed or cancelled conversion leaves converted false, so onPostExecute dismisses with
         * FAILED.
         */
        @Override
        public final void onFailed()
        {
        }

        @Override
        public final void onCancelled()
        {
        }

        @Override
        public final void onDone()
        {
            converted = true;
            publishResult();
        }
    }
    /**
     * Hands the stored file to the page source and releases the waiting page loader
     */
    private void publishResult()
    {
        // Runs either on the UI thread from onPostExecute or on the background thread through
        // ConvertCallback.
        pageSource.replaceWithTempFile(pageIndex, outputPath);
        // The loader thread is already waiting, so this await completes the barrier and releases
        // both parties.
        if (!barrier.isBroken()) {
            try {
                barrier.await();
            } catch (InterruptedException e) {
                LogFacade.logException(e);
            } catch (BrokenBarrierException e) {
                LogFacade.logException(e);
            }
        }
    }

    final class CapturePictureTask implements Runnable {
        @Override
        public final void run()
        {
            // Ignores a second scheduling for a page whose picture is already captured.
            if (picture == null) {
                picture = webView.capturePicture();
                int size = picture == null
                    ? 0 : picture.getWidth();
                if (size == 0) {
                    LogFacade.trace(MessageFormat.format("Recapture ({0})", size));
                    // The decrement happens after the test, so starting from 10 this allows ten
                    // more attempts 200 ms apart, eleven captures in all, before the dialog fails.
                    if (retryCount-- > 0) {
                        picture = null;
                        handler.postDelayed(new CapturePictureTask(), 200);
                    } else {
                        dismissDialog(FAILED);
                    }
                } else {
                    LogFacade.trace(MessageFormat.format("Captured ({0})", size));
                    savePictureAsync();
                }
            }
        }
    }

    final class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public final void onProgressChanged(WebView view, int newProgress)
        {
            // Each time a load reports full progress, a capture is tried 100 ms later on handler's
            // thread.
            if (100 == newProgress) {
                handler.postDelayed(new CapturePictureTask(), 100);
            }
        }
    }

    final class NoNavigationWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning false lets the WebView load the URL itself rather than handing it to
            // another app.
            return false;
        }
    }

    final class FixedWidthWebView extends WebView {
        public FixedWidthWebView(Context context)
        {
            super(context);
        }

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            // Ignores the measure specs. Width is the pictureWidth from onStart and height is the
            // view's minimum, so pages lay out at that width.
            setMeasuredDimension(pictureWidth, getSuggestedMinimumHeight());
        }
    }

    private WebView webView;
    private Picture picture;
    private String outputPath;
    private int pictureWidth; // based on the paper size
    private int pageIndex;
    /**
     * The two parties are the thread in loadPageAndWait and whichever thread calls publishResult.
     */
    private final CyclicBarrier barrier = new CyclicBarrier(2);
    private int retryCount = 10;
    private boolean converted;

    private static final String PaperId = "PaperId";
}
