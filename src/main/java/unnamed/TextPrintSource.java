/*
 * Prints plain text, taken either from shared text URIs or from a string passed at construction.
 * Each TextDocumentAdapter item copies the URI's stream, or the string's bytes, into a temporary
 * txt file held in tempTextPath. It then renders that file with a title through the static
 * textRenderer template, and onItemReady places the rendered file in uris. getCount reports one
 * page for a string with no URI. onFinish removes the rendered files and the temporary text.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class TextPrintSource extends DocumentSource2 {
    public static StreamSupplier textRenderer;
    final ArrayList<Uri> sourceUris = new ArrayList<Uri>();
    private final String textContent;
    /**
     * Always null, so bytes use the platform default charset and the renderer receives a null
     * charset.
     */
    private final String textCharset = null;
    /**
     * Set after super returns, from the MIME type held by the superclass; both constructors pass
     * the same type string.
     */
    private final String outputMimeType = MimeTypes.getExtensionForType(this.mimeType);
    private String tempTextPath;
    private DocumentInfo printAttributes;
    private final String placeholderName;

    public TextPrintSource(Uri uri, Intent intent, Context context, String content) {
        super(uri, context, MimeTypes.getTypeStringAt(4),
                shouldDeleteFiles(intent));
        textContent = content;
        sourceUris.addAll(uris);
        placeholderName = NameRegistry.lookupName(1129270867, 6);
        // Set after sourceUris and placeholderName are filled, so the inherited getPageName runs
        // with both available; the result is also written to the intent's title extra.
        filePath = getPageName(0);
        intent.putExtra("com.directoffice.android.intent.extra.TITLE", filePath);
    }

    /** Several text files shared together: each becomes a document of its own. */
    public TextPrintSource(ArrayList<Parcelable> uriList, Intent intent, Context context) {
        super(null, context, MimeTypes.getTypeStringAt(4), shouldDeleteFiles(intent));
        // sourceUris must copy uris after addUris so that it holds the shared URIs.
        addUris(uriList);
        textContent = null;
        sourceUris.addAll(uris);
        placeholderName = NameRegistry.lookupName(1129270867, 6);
        filePath = intent.getStringExtra("com.directoffice.android.intent.extra.TITLE");
    }

    @Override
    public final AsyncDocumentTask createTask(DocumentInfo info) {
        // Saved so canHandle can compare the next request's orientation and paper size; cleanup
        // clears it.
        printAttributes = info.getOriginal();
        return new TextDocumentAdapter(printAttributes);
    }

    @Override
    public final String getOutputPath() {
        return outputMimeType;
    }

    @Override
    public final String getExtension(int index) {
        return outputMimeType;
    }

    @Override
    public final boolean canHandle(DocumentInfo info) {
        // && binds tighter than ||, so this is true when nothing is saved and no temp text exists,
        // or when the saved orientation or paper size differs.
        return printAttributes == null && tempTextPath == null
                || printAttributes.getOrientation() != info.getOrientation()
                || printAttributes.getPaperSize() != info.getPaperSize();
    }

    @Override
    public final String getPageText(int index) {
        // Pages past the end of sourceUris use the placeholder name, so a string-only source with
        // no URIs names page 0 with the placeholder.
        Uri uri = getUriAt(index);
        String templateName = placeholderName;
        if (uri != null) {
            templateName = resolveDisplayName(sourceUris, index);
        }
        return templateName;
    }

    @Override
    public final String getExtension() {
        return textContent;
    }

    @Override
    public final int getCount() {
        // If super counts no pages but text was given, one page is reported; for example, a count
        // of 0 with content becomes 1.
        int count = super.getCount();
        if (count == 0 && textContent != null) {
            count = 1;
        }
        return count;
    }

    @Override
    public final void cleanup() {
        printAttributes = null;
        if (tempTextPath != null) {
            File file = new File(tempTextPath);
            if (file.exists()) {
                file.delete();
            }
            tempTextPath = null;
        }
    }

    private Uri getUriAt(int index) {
        Uri foundUri = null;
        // Returns null for an index beyond sourceUris, which selects the string path in
        // getItemText.
        if (sourceUris.size() > index) {
            foundUri = sourceUris.get(index);
        }
        return foundUri;
    }

    public final class TextDocumentAdapter extends AsyncDocumentTask {
        private final ArrayList<String> tempFilePaths = new ArrayList<String>();

        public TextDocumentAdapter(DocumentInfo info) {
            super(info);
        }

        @Override
        protected final String getItemText(int index) throws Throwable {
            // The print task's display name wins; a null or empty one falls back to this source's
            // page text.
            String title = printTask.getDisplayName();
            if (title == null || title.length() == 0) {
                title = TextPrintSource.this.getPageText(index);
            }

            Uri uri = getUriAt(index);
            InputStream inputStream;
            if (uri != null) {
                inputStream = TextPrintSource.this.getContentResolver().openInputStream(uri);
            } else {
                // With no URI and no string there is nothing to print, so the item fails.
                if (textContent == null) {
                    throw new IllegalArgumentException("No data to process");
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                if (textCharset == null) {
                    buffer.write(textContent.getBytes());
                } else {
                    buffer.write(textContent.getBytes(textCharset));
                }
                buffer.close();
                inputStream = new ByteArrayInputStream(buffer.toByteArray());
            }

            try {
                // The input stream is closed whether or not the copy succeeds, and tempTextPath
                // then names the fresh copy.
                writeStreamToTempText(inputStream);
            } finally {
                StreamUtils2.closeStream(inputStream);
            }
            FixedPropertySource propertySource = new FixedPropertySource(
                    tempTextPath, title, textCharset);
            return TemplateRenderer.renderTemplate(textRenderer, propertySource, printTask);
        }

        @Override
        protected final void onFinish() {
            deleteTempFiles();
            deleteTempTextFile();
        }

        @Override
        protected final void onItemReady(int index, String text) {
            Uri uri = Uri.fromFile(new File(text));
            // Appends when index equals the list size, as for a string source whose uris starts
            // empty, and replaces the entry otherwise; index 0 with an empty list appends.
            if (uris.size() == index) {
                uris.add(uri);
            } else {
                uris.set(index, uri);
            }
            tempFilePaths.add(text);
        }

        private void deleteTempFiles() {
            for (String path : tempFilePaths) {
                deleteFileIfExists(new File(path));
            }
            tempFilePaths.clear();
        }

        private void deleteTempTextFile() {
            if (tempTextPath != null) {
                deleteFileIfExists(new File(tempTextPath));
                tempTextPath = null;
            }
        }

        private static void deleteFileIfExists(File file) {
            if (file.exists()) {
                file.delete();
            }
        }

        private void writeStreamToTempText(InputStream inputStream)
                throws InterruptedException, IOException {
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            // Removes the previous item's temp text before registering a new one, so only the
            // latest item's copy is kept.
            deleteTempTextFile();
            int messageIndex = TempFileManager.registerFile("txt");
            if (messageIndex == -1) {
                throw new IOException("Failed to create temporary plain text file");
            }
            tempTextPath = TempFileManager.getPath(messageIndex);
            OutputStream outputStream = null;
            try {
                outputStream = TempFileManager.openOutputStream(messageIndex);
                if (outputStream != null) {
                    byte[] readBuf = new byte[1024];
                    // Copies in 1024-byte chunks until read returns -1; for example, 2500 bytes
                    // take writes of 1024, 1024 and 452.
                    for (int readed; (readed = inputStream.read(readBuf)) != -1; ) {
                        outputStream.write(readBuf, 0, readed);
                    }
                    outputStream.flush();
                    TempFileManager.getFileName(messageIndex);
                }
            } finally {
                StreamUtils2.closeStream(outputStream);
            }
        }

        @Override
        protected final int getItemCount() {
            return TextPrintSource.this.getCount();
        }
    }
}
