/*
 * Copies a job's file into the print stream unchanged. doPrint checks that a print stream exists
 * and opens the file, then writes a payload holding the page settings, document type, byte size
 * and a derived file name. It then copies the file in 1024-byte chunks and finishes the document.
 * onFinished closes the file stream that doPrint opened.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * blind copy from one stream to another
 */
public final class FileCopyThread extends PrintThread {

  /**
   * Fallback name shared by all instances, used when the job has no file name.
   */
  public static String defaultFileName;

  private FileInputStream inputStream;
  private final String documentType;

  public FileCopyThread(final String type){

    super("CopyThread");
    this.documentType = type;
  }

  /**
   * Copy the document to the print stream.
   */
  @Override
  protected final void doPrint() throws Throwable {

    if (printStream == null) {
      throw new Exception("Could not create print stream");
    }

    //Read the input file
    inputStream = new FileInputStream(job.getFilePath());

    if (inputStream == null) {
      throw new Exception("Failed to create input stream");
    }

    final long fileSize = inputStream.getChannel().size();

    String fileName = job.getFileName();
    if (fileName == null) {
      fileName = defaultFileName;
    }

    // Keeps only the text after the last '/', so "docs/report.pdf" becomes "report.pdf".
    final int lastSlash = fileName.lastIndexOf('/');
    if (lastSlash != -1) {
      fileName = fileName.substring(lastSlash + 1);
    }

    final String extension = MimeTypes.getExtensionForType(documentType);
    // Strips the last extension so that the one mapped from documentType replaces it.
    final int lastDot = fileName.lastIndexOf('.');
    if (lastDot != -1) {
      fileName = fileName.substring(0, lastDot);
    }

    //Create the payload
    OutputPayload payload = new OutputPayload(pageSettings, documentType, fileSize, fileName + extension);

    //Writing to the print stream
    printStream.writeObject(job.getFilePath(), payload);

    final byte buf[] = new byte[1024];
    // The loop stops when a read returns 0 or -1.
    for (int len = inputStream.read(buf); len > 0; len = inputStream.read(buf)) {
      printStream.writeBytes(buf, len);
    }

    printStream.finishDocument();
  }

  //Close resources
  @Override
  protected final void onFinished() {
    try {
      inputStream.close();
    } catch (final IOException E) {
		LogFacade.logException(E);
    }
  }
}
