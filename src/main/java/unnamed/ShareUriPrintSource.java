/*
 * Prints shared items by opening each source URI through the content resolver as a MailReader and
 * rendering it to text. A reader with a body is rendered as HTML from the static htmlTemplate;
 * otherwise its properties go through documentRenderer. sourceUris keeps the original URIs while
 * entries of uris are replaced by rendered files. Every rendered file, and every file reported by
 * renderHtml, is tracked in tempUris so that cleanup, onFinish and finalize can delete them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class ShareUriPrintSource extends DocumentSource2 {
    private DocumentInfo printAttributes;

    /**
     * Copied at construction, before any entry of uris is replaced, so getPageName and getItemText
     * keep reading the original sources.
     */
    final ArrayList<Uri> sourceUris = new ArrayList<Uri>();
    final ArrayList<Uri> tempUris = new ArrayList<Uri>();

    public static StreamSupplier htmlTemplate;
    public static StreamSupplier documentRenderer;

    protected ShareUriPrintSource(Uri uri, Context context, Intent intent) {
        super(uri, context, MimeTypes.getTypeStringAt(4), shouldDeleteFiles(intent));

        filePath = intent.getStringExtra("com.directoffice.android.intent.extra.TITLE");
        sourceUris.addAll(uris);
        streamed = false;
    }

    protected ShareUriPrintSource(ArrayList<Parcelable> uriList, Context context, Intent intent) {
        super(null, context, intent.getType(), shouldDeleteFiles(intent));
        streamed = false;
        if (uriList != null) {
            addUris(uriList);
        }
        sourceUris.addAll(uris);
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            cleanup();
        } finally {
            super.finalize();
        }
    }

    @Override
    public final boolean canHandle(DocumentInfo info) {
        return printAttributes == null
                || printAttributes.getOrientation() != info.getOrientation()
                || printAttributes.getPaperSize() != info.getPaperSize();
    }

    @Override
    public final String getPageName(int index) {
        return resolveDisplayName(sourceUris, index);
    }

    @Override
    public final String getMimeType() {
        return getMimeType(0);
    }

    /**
     * Treats getPageText(index) as a name whose extension selects the MIME type.
     */
    public final String getMimeType(int index) {
        return MimeTypes.getTypeForExtension(getPageText(index));
    }

    /**
     * The rendered file replaces entry index of uris and is queued for deletion by cleanup.
     */
    public final void replaceWithTempFile(int index, String tempFileUrl) {
        Uri uri = Uri.fromFile(new File(tempFileUrl));
        uris.set(index, uri);
        tempUris.add(uri);
    }

    @Override
    public final void cleanup() {
        printAttributes = null;
        for (Uri uri : tempUris) {
            File file = new File(uri.getPath());
            if (file.exists()) {
                file.delete();
            }
        }
        tempUris.clear();
    }

    @Override
    public final AsyncDocumentTask createTask(DocumentInfo info) {
        // Saved so canHandle returns false for a repeat request with the same orientation and
        // paper size; cleanup clears it.
        printAttributes = info.getOriginal();
        return new UriDocumentAdapter(printAttributes);
    }

    private MailReader readDocumentFromPath(Uri uri) throws IOException {
        InputStream inputStream = null;
        try {
            // The stream is closed as soon as the MailReader constructor returns, and I/O failures
            // are logged and then rethrown.
            inputStream = getContentResolver().openInputStream(uri);
            return new MailReader(inputStream);
        } catch (IOException e) {
            LogFacade.logException(e);
            throw e;
        } finally {
            StreamUtils2.closeStream(inputStream);
        }
    }

    final class UriDocumentAdapter extends AsyncDocumentTask implements DialogProvider {
        protected UriDocumentAdapter(DocumentInfo info) {
            super(info);
        }

        @Override
        protected final int getItemCount() {
            return uris.size();
        }

        @Override
        protected final String getItemText(int index) throws Throwable {
            // Reads from sourceUris because onItemReady overwrites the same index of uris with a
            // rendered file.
            Uri uri = sourceUris.get(index);
            MailReader reader = readDocumentFromPath(uri);
            String documentText;

            if (reader.hasBody()) {
                // A null template stream fails the item with an IOException.
                InputStream stream = htmlTemplate.openStream();
                if (stream == null) {
                    throw new IOException("Could not locate HTML template stream");
                }
                try {
                    ArrayList<String> tempFiles = new ArrayList<String>();
                    documentText = MailBodyRenderer.renderHtml(stream, reader, tempFiles);
                    for (String fileName : tempFiles) {
                        tempUris.add(Uri.fromFile(new File(fileName)));
                    }
                } finally {
                    StreamUtils2.closeStream(stream);
                }
            } else {
                documentText = TemplateRenderer.renderTemplate(documentRenderer, MessageProperties2.create(reader), printTask);
            }

            reader.close();
            return documentText;
        }

        @Override
        protected final void onFinish() {
            // Finishing a task deletes every tracked temp file and clears the saved attributes, so
            // the next canHandle returns true.
            ShareUriPrintSource.this.cleanup();
        }

        @Override
        public final DialogFragment createDialog(Handler handler, String title, String message, String buttonText) {
            return new PictureCaptureDialog(ShareUriPrintSource.this, this, printAttributes, handler, title, message, buttonText);
        }

        @Override
        protected final void onItemReady(int i, String text) {
            replaceWithTempFile(i, text);
        }
    }
}
