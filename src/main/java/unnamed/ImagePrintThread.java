package unnamed;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Prints images (JPEG, PNG, TIFF, GIF, BMP) into the chosen driver, one to a page, each scaled to
 * fit inside the page margins and centred. A compound file (several shared images printed as one
 * document, as DocumentSource2.convertToTemp writes it) prints all its images in one job.
 */
public final class ImagePrintThread extends PrintThread
{
  private static final float DPI = 300.0F;

  public ImagePrintThread()
  {
    super("ImagePrintThread");
  }

  @Override
  protected final void doPrint() throws Throwable
  {
    if (this.printer == null)
      throw new Exception("No printer");
    final String path = this.job.getFilePath();
    // FileStreamReader opens a URL through ResourceOpener.
    final String url = "file://" + path;
    final PrintJob2 session = this.printer.createSession();
    session.setInfo(this.pageSettings);
    session.start();
    final long[] items = readCompoundItems(path);
    if (items == null)
    {
      if (!printImage(session, new FileStreamReader(url)))
        throw new IOException("Image format not recognised");
    }
    else
    {
      for (int i = 0; i < items.length; i += 2)
      {
        final RangedDataReader item = new RangedDataReader(new FileStreamReader(url), items[i], items[i + 1]);
        // The decoders read from the current position: start at the item's first byte.
        item.seek(0, 0);
        printImage(session, item);
      }
    }
    session.end();
  }

  /**
   * The offset and size of each image of a compound file, or null when the file is a single
   * image. A compound file starts with the length and bytes of COMPOUND_DOCUMENT_NAME and the item
   * count; each item is its size, name length, name and content (lengths 8-byte big-endian).
   */
  static long[] readCompoundItems(final String path) throws IOException
  {
    final DataInputStream in = new DataInputStream(new FileInputStream(path));
    try
    {
      final byte[] name = PrintThreadSpec.COMPOUND_DOCUMENT_NAME;
      if (in.available() < 8 + name.length + 8 || in.readLong() != name.length)
        return null;
      final byte[] head = new byte[name.length];
      in.readFully(head);
      if (!Arrays.equals(head, name))
        return null;
      long offset = 8 + name.length + 8;
      final long count = in.readLong();
      final ArrayList<Long> items = new ArrayList<Long>();
      for (long i = 0; i < count; i++)
      {
        final long size = in.readLong();
        final long nameLength = in.readLong();
        offset += 16 + nameLength;
        in.skipBytes((int) nameLength);
        items.add(offset);
        items.add(size);
        offset += size;
        in.skipBytes((int) size);
      }
      final long[] result = new long[items.size()];
      for (int i = 0; i < result.length; i++)
        result[i] = items.get(i);
      return result;
    }
    finally
    {
      in.close();
    }
  }

  /** Prints the image on a page of its own; false, with no page, when it is no image it knows. */
  private boolean printImage(final PrintJob2 session, final BinaryReader source) throws IOException, LookupException
  {
    final ImageDecoder image = ImageDecoder.createReader(source);
    if (image == null)
    {
      LogFacade.info("Image format not recognised");
      return false;
    }
    final boolean portrait = this.pageSettings.getOrientation() == 0;
    final OutputPage page = session.createPage(this.pageSettings.getPaperSize(), portrait, this.pageSettings.getRotation(), new FloatSize(DPI, DPI));
    page.start();
    final IntRect2 imageRect = fitToPage(image.getSize(), page);
    final PathShape block = this.printer.createRect(imageRect);
    final Paint2 fill = RasterJob.createImageFill(image, imageRect);
    if (block != null && fill != null)
    {
      block.setStyle(fill);
      page.writeShape(block);
    }
    page.end();
    return true;
  }

  /** The largest rectangle of the image's proportions that fits inside the margins, centred. */
  static IntRect2 fitToPage(final IntSize size, final OutputPage page)
  {
    final float left = page.getPrintAreaLeft();
    final float top = page.getPrintAreaTop();
    final float width = page.getPrintAreaWidth();
    final float height = page.getPrintAreaHeight();
    final float scale = Math.min(width / size.width, height / size.height);
    final int w = Math.round(size.width * scale);
    final int h = Math.round(size.height * scale);
    return new IntRect2(Math.round(left + (width - w) / 2.0F), Math.round(top + (height - h) / 2.0F), w, h);
  }

  @Override
  protected final void onFinished()
  {
  }
}
