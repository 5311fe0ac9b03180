/*
 * Prints a QR code for a Printer2 that was serialized to the file at the source URI. The
 * constructor deserializes the Printer2, records its name and model, and stores a formatted title
 * on the intent. Each QrDocumentAdapter run lazily writes the QR bitmap to a temporary PNG, shared
 * through tempQrPath. It renders that PNG with the printer name and model through the static
 * qrRenderer template and swaps uris entries for the rendered files. On finish it deletes all of
 * these temporary files.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;

public final class QrCodePrintSource extends DocumentSource2 {
    /**
     * Static template supplier shared by every instance and read on each render.
     */
    public static StreamSupplier qrRenderer;

    private Printer2 connection;
    private String printerName;
    private String printerLocation;
    private String tempQrPath;

    /**
     * Field initializers run after the super constructor, so this reads the MIME type the
     * superclass already stored.
     */
    private final String outputMimeType = MimeTypes.getExtensionForType(this.mimeType);

    public QrCodePrintSource(Uri uri, Intent intent, Context context) {
        super(uri, context, MimeTypes.getTypeStringAt(4),
                shouldDeleteFiles(intent));

        FileInputStream inputStream = null;
        // Read and I/O failures are only logged, which leaves connection null; writeQrCodeFile
        // then throws when a task asks for the QR code.
        try {
            inputStream = new FileInputStream(uri.getPath());
            connection = (Printer2) Persister.readObject(new EndianDataInput(
                    inputStream));

            printerName = connection.getInfo().getPrinterName();
            printerLocation = connection.getInfo().getModel();

            filePath = String.format(NameRegistry.lookupName(1129270867, 25), printerName);
            intent.putExtra("com.directoffice.android.intent.extra.TITLE", filePath);
        } catch (FileNotFoundException e) {
            LogFacade.logException(e);
        } catch (IOException e) {
            LogFacade.logException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException e) {
                    LogFacade.logException(e);
                }
            }
        }
    }

    @Override
    public final AsyncDocumentTask createTask(DocumentInfo info) {
        return new QrDocumentAdapter(info.getOriginal());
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
        // True only until a QR file is written; onFinish always resets tempQrPath to null
        // afterwards.
        return tempQrPath == null;
    }

    @Override
    public final String getPageText(int index) {
        return getPageImage(0);
    }

    @Override
    public final void cleanup() {
        if (tempQrPath != null) {
            // tempQrPath comes from TempFileManager.getFileUrl, so it is parsed as a URI rather
            // than as a plain path.
            File qrCodeFile = new File(URI.create(tempQrPath));
            if (qrCodeFile.exists()) {
                qrCodeFile.delete();
                tempQrPath = null;
            }
        }
    }

    public final class QrDocumentAdapter extends AsyncDocumentTask {
        private final ArrayList<String> tempFilePaths = new ArrayList<String>();

        public QrDocumentAdapter(DocumentInfo info) {
            super(info);
        }

        @Override
        protected final int getItemCount() {
            return uris.size();
        }

        @Override
        protected final String getItemText(int index) throws Throwable {
            // Indexes above zero are logged but still render the same single QR file.
            if (index > 0) {
                LogFacade.debug("Only single QR codes are supported");
            }

            // The QR file is written once and reused for every item until onFinish deletes it.
            if (tempQrPath == null) {
                writeQrCodeFile();
            }

            QrCodeSource codeSource = new QrCodeSource(printerLocation, printerName, tempQrPath);
            return TemplateRenderer.renderTemplate(qrRenderer, codeSource, printTask);
        }

        @Override
        protected final void onFinish() {
            deleteTempFiles();
            deleteTempQrFile();
        }

        /**
         * uris.set needs the index to exist already. The rendered path is remembered so that
         * onFinish can delete it.
         */
        @Override
        protected final void onItemReady(int index, String text) {
            Uri uri = Uri.fromFile(new File(text));
            uris.set(index, uri);
            tempFilePaths.add(text);
        }

        private void deleteTempFiles() {
            for (String path : tempFilePaths) {
                deleteFileIfExists(new File(path));
            }
            tempFilePaths.clear();
        }

        private static void deleteFileIfExists(File file) {
            if (file.exists()) {
                file.delete();
            }
        }

        private void deleteTempQrFile() {
            if (tempQrPath != null) {
                deleteFileIfExists(new File(URI.create(tempQrPath)));
                tempQrPath = null;
            }
        }

        private void writeQrCodeFile() throws Exception {
            if (connection == null) {
                throw new Exception("Failed to read printer connection");
            }
            Bitmap bitmap = QrPrinter.createQrBitmap(connection);
            if (bitmap == null) {
                throw new Exception("Failed to encode printer connection");
            }

            // Checked after the bitmap is built so a cancelled task stops before creating a temp
            // file; Thread.interrupted also clears the flag.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }

            int fileIndex = TempFileManager.registerFile("qrc");
            // -1 from registerFile means no temporary slot was created.
            if (fileIndex == -1) {
                throw new Exception("Failed to create temporary QR file");
            }
            // The path is set before writing, so a failed write still leaves it for onFinish to
            // delete.
            tempQrPath = TempFileManager.getFileUrl(fileIndex);
            OutputStream stream = TempFileManager.openOutputStream(fileIndex);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                TempFileManager.getFileName(fileIndex);
            } finally {
                stream.close();
            }
        }
    }
}
