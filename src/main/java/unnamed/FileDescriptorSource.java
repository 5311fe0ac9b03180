/*
 * Serves one document straight from an open file descriptor rather than from a URI list, and
 * reuses DocumentSource2's temp-file and copy helpers. convertDocument and getVersion both read
 * through openStream, which shares the descriptor's file offset, so the first of them to run moves
 * where the next one starts. For example, calling getVersion before convertDocument leaves the
 * bytes it read out of the copy. Per-item lookups ignore the index, since there is exactly one
 * item.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A single-item source over an already open ParcelFileDescriptor's descriptor. The wrapper is kept
 * with it, as its finalizer closes the descriptor. The type is fixed at index 1, which sets both
 * the extension and the MIME type.
 */
public final class FileDescriptorSource implements DocumentSource {
  final ParcelFileDescriptor data;
  final FileDescriptor fileDescriptor;
  final String name;
  final int type;
  
  public FileDescriptorSource(ParcelFileDescriptor data, String name) {
    this.data = data;
    this.fileDescriptor = data.getFileDescriptor();
    this.name = name;
    this.type = 1;
  }

  @Override
  public final String getPageText(final int imageIndex) {
    // Joins the name with the extension of type 1, so the text carries a file suffix.
    return this.name + getOutputPath();
  }

  @Override
  public final String getTempPath() {
    return this.name;
  }

  @Override
  public final String getPageName(final int imageIndex) {
    return this.name;
  }

  @Override
  public final String getPageLabel(final int imageIndex) {
    return null;
  }
  
  @Override
  public final String getOutputPath() {
    return MimeTypes.getExtensionAt(this.type);
  }
  
  /**
   * Every call wraps the same descriptor, so reading continues from the descriptor's current file
   * offset. Closing the stream leaves the descriptor open for the next call.
   */
  private InputStream openStream() throws IOException {
    InputStream is = null;
    is = new FileInputStream(this.fileDescriptor) {
      @Override
      public void close() {
        // the descriptor belongs to the caller
      }
    };
    return is;
  }
  
  /**
   * Ignores index and copies from the descriptor's current offset to its end into a temp file with
   * the type 1 extension. Returns the path, or null if the temp file does not exist.
   */
  @Override
  public final String convertDocument(final String folder, final String prefix, final int index, final boolean clearFolder) throws IOException {
    InputStream inStream = this.openStream();
    try {
      String retVal = null;
      File file = DocumentSource2.createTempFile(folder, prefix, this.getOutputPath(), clearFolder);
      if (file.exists()) {
        FileOutputStream output = new FileOutputStream(file);
        try {
          DocumentSource2.copyStream(inStream, output);
        } finally {
          StreamUtils2.close(output);
        }
        retVal = file.getPath();
      }
      
      return retVal;
    } finally {
      if (inStream != null) {
        inStream.close();
      }
    }
  }

  /**
   * There is no combined output for this source, so this always returns null.
   */
  @Override
  public final String convertToTemp(String folder, String prefix, boolean clear) throws IOException {
    return null;
  }
  
  @Override
  public final String getPageImage(final int imageIndex) {
    return null;
  }

  @Override
  public final int getCount() {
    return 1;
  }

  @Override
  public final String getMimeType() {
    return MimeTypes.getTypeStringAt(this.type);
  }

  /**
   * Fixed at true for this source.
   */
  @Override
  public final boolean isEncrypted() {
    return true;
  }
  
  @Override
  public final String getExtension() {
    return null;
  }
  
  @Override
  public final boolean hasText() {
    return false;
  }
  
  @Override
  public final boolean hasImages() {
    return false;
  }
  
  @Override
  public final boolean canHandle(DocumentInfo options) {
    return false;
  }
  
  @Override
  public final CancellableTask createTask(DocumentInfo options) {
    return null;
  }

  @Override
  public final void cleanup() {
    // empty
  }
  
  /**
   * Reads the version from the current offset, so the bytes it reads stay consumed for later
   * reads. Failures are logged and give 0.
   */
  @Override
  public final int getVersion() {
    InputStream inStream = null;
    int version = 0;
    try {
      inStream = this.openStream();
      version = StreamUtils.readVersion(inStream);
    } catch (IOException e) {
        LogFacade.logException(e);
    } finally {
      if (inStream != null) {
        try {
          inStream.close();
        } catch (IOException e) {
          LogFacade.logException(e);
        }
      }
    }
    
    return version;
  }
  
  @Override
  public final boolean isValid() {
    return false;
  }
  
  /**
   * isValid always returns false, so this always returns 0 whatever getCount says.
   */
  @Override
  public final int getPageCount() {
    return this.isValid() ? this.getCount() : 0;
  }
  
  /**
   * Returns the same descriptor the streams read from, so reads made through it also move the
   * shared offset.
   */
  public final FileDescriptor getFileDescriptor() {
    return this.fileDescriptor;
  }
}
