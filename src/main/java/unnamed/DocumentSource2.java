/*
 * Presents an ordered list of content or file URIs as document items read through a
 * ContentResolver, and turns them into temp files. Each per-item method looks up the uris list by
 * index: getPageImage gives the URI string, getPageText gives a name found by a provider query,
 * and getExtension gives a suffix taken from a MIME type or a file path. convertDocument copies
 * one item into a new temp file, and convertToTemp packs all items into one file of
 * length-prefixed records. Copying and size counting share one static 8 KB buffer under its own
 * lock, so across all instances only one of them runs at a time.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public abstract class DocumentSource2 implements DocumentSource {
  /**
   * Fixed at construction and returned by hasText.
   */
  private final boolean deletable;
  private final ContentResolver resolver;
  /**
   * The three keys come from NameRegistry in the constructor and are passed to queryDisplayName,
   * in this order, as its gmailAttach, exchange and textIndex arguments.
   */
  protected final String nameKey;
  protected final String sizeKey;
  protected final String pathKey;
  protected final String mimeType;
  /**
   * When non-null, getMimeType returns this in place of mimeType, and openStream resets it to null
   * on every open.
   */
  public String overrideMimeType;
  /**
   * A position in this list is the item index that every per-item method takes, and getCount is
   * the list's size.
   */
  final ArrayList<Uri> uris = new ArrayList<Uri>();
  protected String filePath;
  protected boolean streamed;
  /**
   * Every instance shares this buffer, and getSize and copyStream both lock on it, so at most one
   * copy or size count runs at any moment.
   */
  private final static byte[] copyBuffer = new byte[8192];

  protected DocumentSource2(final Uri uri, final Context context, final String mimeType, final boolean deletable) {
    this.resolver = context.getContentResolver();
    this.mimeType = mimeType;
    this.overrideMimeType = null;
    this.deletable = deletable;
    this.nameKey = NameRegistry.lookupName(1129270867, 2);
    this.sizeKey = NameRegistry.lookupName(1129270867, 3);
    this.pathKey = NameRegistry.lookupName(1129270867, 4);
    // A null uri starts the source with an empty list, and addUris can append items later.
    if (uri != null) {
      this.uris.add(uri);
    }
  }
  
  /**
   * Appends only the Uri entries, keeping their order and skipping any other Parcelable type, so
   * each one becomes the next item index.
   */
  protected final void addUris(final ArrayList<Parcelable> extra) {
    for (Parcelable p : extra) {
      if (p instanceof Uri) {
        this.uris.add((Uri) p);
      }
    }
  }
  
  @Override
  public final String getTempPath() {
    return this.filePath;
  }
  
  @Override
  public String getPageName(final int index) {
     return getPageText(index);
  }

  @Override
  public final String getPageLabel(final int index) {
    Uri uri = Uri.parse(getPageImage(index));
    return uri != null ? uri.getSchemeSpecificPart() : null;
  }

  /**
   * Uses the source's own MIME type when MimeTypes knows it, and otherwise the provider's type for
   * the URI; a known type maps to its extension. If no known type is found, a file URI gives its
   * label's suffix from the last dot with the dot included ("///sdcard/a.pdf" gives ".pdf"), or an
   * empty string when there is no dot. Any other scheme gives null.
   */
  public String getExtension(final int index) {
    String ext = null;
    String type = null;
    final Uri uri = Uri.parse(this.getPageImage(index));
    final String mime = this.getMimeType();
    if (mime == null || mime.length() <= 0 || MimeTypes.findTypeIndex(mime) == -1) {
      if (uri != null) {
        // The provider may return null here, and the next check treats that as an unknown type.
        type = this.getContentResolver().getType(uri);
      }
    } else {
      type = mime;
    }
    
    String scheme = uri != null ? uri.getScheme() : null;
    if (type == null || type.length() <= 0 || MimeTypes.findTypeIndex(type) == -1) {
      if (scheme != null && "file".compareToIgnoreCase(scheme) == 0) {
        final String path = getPageLabel(index);
        int dot = path.lastIndexOf('.');
        if (dot == -1) {
          ext = "";
        } else {
          ext = path.substring(dot);
        }
      } else {
        LogFacade.debug("Cannot determine mime type");
      }
    } else {
      ext = MimeTypes.getExtensionForType(type);
    }
    
    return ext;
  }
    
  @Override
  public String getOutputPath() {
    return getExtension(0);
  }
  
  /**
   * Each call opens a fresh stream, which the caller must close. Resolver failures are logged
   * where they are caught, and they end, like a null stream, in a bare IOException.
   */
  private InputStream openStream(final int index) throws IOException {
    InputStream is = null;
    try {
      final Uri uri = Uri.parse(this.getPageImage(index));
      // Clearing the override here means getMimeType goes back to the constructor's type after
      // every open.
      this.overrideMimeType = null;
      is = this.getContentResolver().openInputStream(uri);
    } catch (FileNotFoundException e) {
      LogFacade.logException(e);
    } catch (IllegalStateException e) {
      LogFacade.logException(e);
    } catch (SecurityException e) {
      LogFacade.logException(e);
    }

    if (is == null) {
      throw new IOException();
    }
    
    return is;
  }

  @Override
  public void cleanup() {
    // empty
  }

  @Override
  public final String getPageImage(final int imageIndex) {
    return getUriString(this.uris, imageIndex);
  }
  
  /**
   * An index at or past the end gives null instead of throwing.
   */
  private static String getUriString(ArrayList<Uri> uri, final int imageIndex) {
    return imageIndex < uri.size() ? uri.get(imageIndex).toString() : null;
  }

  @Override
  public int getCount() {
    return this.uris.size();
  }

  @Override
  public String getMimeType() {
    return this.overrideMimeType != null ? this.overrideMimeType : this.mimeType;
  }

  @Override
  public String getPageText(int textIndex) {
    return resolveDisplayName(this.uris, textIndex);
  }

  /**
   * Because of the argument order, a gmail-ls URI gives nameKey, the email attachment provider
   * gives sizeKey, and an unresolved URI gives pathKey.
   */
  protected final String resolveDisplayName(ArrayList<Uri> val, int index) {
    return queryDisplayName(Uri.parse(getUriString(val, index)), this.getContentResolver(), this.nameKey, this.sizeKey, this.pathKey);
  }

  /**
   * Finds a name for a URI. Two fixed authorities return the string given for them, other content
   * URIs are queried for a display name or a _data path, and file URIs fall back to their path.
   * The result keeps only the text after its last slash, so "/storage/x/photo.jpg" gives
   * "photo.jpg". When nothing is found, the third string is returned as given, without stripping.
   */
  public static String queryDisplayName(final Uri uri, final ContentResolver resolver, final String gmailAttach, final String exchange, final String textIndex) {
    String retVal = null;
    String scheme = uri != null ? uri.getScheme() : null;
    if (scheme != null && uri != null) {
      if ("content".compareToIgnoreCase(scheme) == 0) {
        final String authority = uri.getAuthority();
        if (authority != null && "gmail-ls".compareToIgnoreCase(authority) == 0) {
          retVal = gmailAttach;
        } else if (authority != null && "com.android.email.attachmentprovider".compareToIgnoreCase(authority) == 0) {
          retVal = exchange;
        } else {
          Cursor cursor = null;
          try {
            // Asks for all columns, and only the first row is read.
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
              final int count = cursor.getColumnCount();
              String display = null;
              String data = null;
              // Looks through the columns for _data and for either display-name column, and stops
              // as soon as both have values.
              for (int i = 0; i < count; ++i) {
                final String colName = cursor.getColumnName(i);
                if (colName.compareToIgnoreCase("_data") == 0) {
                  data = cursor.getString(i);
                  if (display != null) {
                    break;
                  }
                }
                
                if (colName.compareToIgnoreCase("_display_name") == 0 || colName.compareToIgnoreCase("bucket_display_name") == 0) {
                  display = cursor.getString(i);
                  if (data != null) {
                    break;
                  }
                }
              }

              // A display name is preferred over the _data path.
              if (display != null) {
                retVal = display;
              } else if (data != null) {
                retVal = data;
              }
            }
          } catch (Throwable e) {
            LogFacade.logException(e);
          } finally {
            if (cursor != null) {
              cursor.close();
            }
          }
        }
      }
    }

    // Only a file URI uses its scheme-specific part as the name.
    if (retVal == null && uri != null && scheme != null && "file".compareToIgnoreCase(scheme) == 0) {
      retVal = uri.getSchemeSpecificPart();
    }
    
    if (retVal != null) {
      // With no slash, lastIndexOf gives -1, so the substring starts at 0 and the whole string is
      // kept.
      return retVal.substring(retVal.lastIndexOf('/') + 1);
    } else {
      return textIndex;
    }
  }

  protected final ContentResolver getContentResolver() {
    return this.resolver;
  }

  @Override
  public final boolean isEncrypted() {
    // True whenever at least one URI is held.
    return this.uris.size() > 0;
  }

  @Override
  public final boolean hasImages() {
    return this.streamed;
  }

  @Override
  public String getExtension() {
    return null;
  }

  @Override
  public final boolean hasText() {
    return this.deletable;
  }

  @Override
  public boolean canHandle(DocumentInfo options) {
    return false;
  }

  @Override
  public CancellableTask createTask(DocumentInfo options) {
    return null;
  }

  /**
   * Creates the folder and its parents when they are missing. When the folder exists and
   * purgeFiles is set, it first deletes each entry directly inside it, and File.delete leaves
   * non-empty subfolders in place. File.createTempFile needs a prefix of at least three characters
   * and uses ".tmp" when extension is null.
   */
  static File createTempFile(String folder, String prefix, final String extension, boolean purgeFiles) throws IOException {
    File dir = new File(folder);
    if (dir.exists()) {
      if (purgeFiles) {
        File[] files = dir.listFiles();
        if (files != null) {
          int i = 0;
          while (i < files.length) {
            File file = files[i++];
            file.delete();
          }
        }
      }
    } else {
      dir.mkdirs();
    }

    final File tempFile = File.createTempFile(prefix, extension, dir);
    tempFile.createNewFile();
    return tempFile;
  }

  /**
   * Writes eight bytes, most significant first, so 5 becomes 00 00 00 00 00 00 00 05; every length
   * and count in convertToTemp uses this form.
   */
  private static byte[] longToBytes(long size) {
    ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(ByteOrder.BIG_ENDIAN);
    buffer.putLong(size);
    return buffer.array();
  }

  /**
   * Counts the bytes by reading a separate stream to its end and closing it, so when the item is
   * copied later it is opened a second time.
   */
  private long getSize(final int documentIndex) throws IOException {
    long size = 0L;
    synchronized(copyBuffer) {
      InputStream is = null;
      try {
        is = this.openStream(documentIndex);
        int count = 0;
        count = is.read(copyBuffer);
        while (count > 0) {
          size += count;
          count = is.read(copyBuffer);
        }
      } finally {
        if (is != null) {
          is.close();
        }
      }

      return size;
    }
  }

  /**
   * Copies until read returns 0 or -1, then flushes, and leaves both streams open for the caller
   * to close.
   */
  static void copyStream(InputStream inStream, final FileOutputStream output) throws FileNotFoundException, IOException {
    synchronized(copyBuffer) {
      int count = 0;
      count = inStream.read(copyBuffer);
      while (count > 0) {
        output.write(copyBuffer, 0, count);
        count = inStream.read(copyBuffer);
      }

      output.flush();
    }
  }

  /**
   * Writes one file with every item in it: the 8-byte length and bytes of COMPOUND_DOCUMENT_NAME,
   * the 8-byte item count, then for each item its 8-byte size, 8-byte name length, name bytes and
   * content. The size is counted before the copy, so each record's length comes before its bytes.
   * Returns the file path, or null if the temp file does not exist.
   */
  @Override
  public final String convertToTemp(final String folder, final String prefix, boolean clearFolder) throws IOException {
    String retVal = null;
    // The first item's extension, taken from getOutputPath, is the suffix for the whole combined
    // file.
    File file = createTempFile(folder, prefix, this.getOutputPath(), clearFolder);
    if (file.exists()) {
      FileOutputStream output = new FileOutputStream(file);
      try {
      output.write(longToBytes(PrintThreadSpec.COMPOUND_DOCUMENT_NAME.length));
      output.write(PrintThreadSpec.COMPOUND_DOCUMENT_NAME);
      final int count = this.getCount();
      output.write(longToBytes(count));
      int countDownloaded = 0;
      for (int i = 0; i < count; ++i) {
        InputStream inStream = null;
        try {
          long size = getSize(i);
          inStream = this.openStream(i);
          output.write(longToBytes(size));
          // getBytes uses the platform default charset, which is UTF-8 on Android.
          byte[] nameBytes = this.getPageText(i).getBytes();
          output.write(longToBytes(nameBytes.length));
          output.write(nameBytes);
          copyStream(inStream, output);
        } finally {
          if (inStream != null) {
             StreamUtils2.close(inStream);
          }
        }

        ++countDownloaded;
      }

      if (countDownloaded != count) {
        throw new IOException();
      }
      } finally {
        StreamUtils2.close(output);
      }
      retVal = file.getPath();
    }
    
    return retVal;
  }

  /**
   * Opens the source stream first, so an item that cannot be read fails before any temp file is
   * made or any folder is purged.
   */
  @Override
  public final String convertDocument(final String folder, final String prefix, final int index, final boolean clearFolder) throws IOException {
    InputStream inStream = this.openStream(index);
    try {
      String retVal = null;
      // The suffix comes from this item's own extension, not from item 0.
      File file = createTempFile(folder, prefix, this.getExtension(index), clearFolder);
      if (file.exists()) {
        FileOutputStream output = new FileOutputStream(file);
        try {
          copyStream(inStream, output);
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

  @Override
  public final int getVersion() {
    int version = 0;
    // A version is read, from the first item, only for type index 1; any other type, and any read
    // failure, gives 0.
    if (MimeTypes.findTypeIndex(this.getMimeType()) == 1) {
      InputStream inStream = null;
      try {
        inStream = this.openStream(0);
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
    }
    
    return version;
  }

  @Override
  public final boolean isValid() {
    // The source is valid only when its MIME type, including any override, is a raster format in
    // MimeTypes.
    return MimeTypes.isRasterFormat(MimeTypes.findTypeIndex(this.getMimeType()));
  }

  @Override
  public final int getPageCount() {
    return this.isValid() ? this.getCount() : 0;
  }
  
  /**
   * If the extra is absent, this reads as false.
   */
  protected final static boolean shouldDeleteFiles(Intent intent) {
    return intent.getBooleanExtra("com.directoffice.android.intent.extra.DELETE_FILES", false);
  }
}
