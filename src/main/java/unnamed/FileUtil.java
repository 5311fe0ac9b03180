package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class FileUtil {
  private static final byte[] copyBuffer = new byte[16384];

  private static final String[] zeroPrefixes = new String[] { "000", "00", "0" };


  public static short toUnsigned(byte b) {
    return (short) (b & 255);
  }

  public static String toHexByte(int d) {
    StringBuffer sb = new StringBuffer();

    d &= 255;
    if (d < 16) {
      sb.append(FileUtil.zeroPrefixes[2]);
    }
    sb.append(Integer.toHexString(d));

    return sb.toString();
  }


  /**
   * Calculate the padding value for any section that requires an alignment by 4 byte words.
   * 
   * @param actualSize Actual size in bytes.
   * @return Padding of number of bytes that must be added to actualSize to make it 4 byte word-aligned.
   */
  public static int paddingFor(int actualSize) {
    return FileUtil.alignmentPadding(actualSize);
  }


  /**
   * Creates the file at the given path, creating any missing parent directories first.
   * 
   * @param path Path of the file to create.
   * @return The file for the given path.
   * @throws IOException Thrown if the file cannot be created.
   */
  public static File createFileWithParents(String path) throws IOException {
    File file = new File(path);
    File parent = file.getParentFile();
    if (parent != null && !parent.exists()) {
      parent.mkdirs();
    }
    file.createNewFile();
    return file;
  }


  /**
   * Copy the contents of the source File to the target File provided.
   * 
   * @param source File to copy.
   * @param target Java File to write the data to.
   */
  public static final void copyFile(File source, File target) {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(source);
      copyStreamToFile(fis, target);
    } catch (IOException e) {
      LogFacade.logException(e);
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          LogFacade.logException(e);
        }
      }
    }
  }


  /**
   * Attempts to write all bytes provided by the given InputStream to a new File using the given name. This does not
   * validate the input in anyway and does not test for the input stream returning legitimately empty bytes. It is
   * assumed that in causes where an InputStream is provided at all, there is data for it to be written.
   * <p>
   * If the filename already exists, it will be overwritten.
   * 
   * @param in InputStream whose data should be written to a new file; this may be null.
   * @param fileName File name for the new file. Should be a fully qualified path and file name.
   * @return The newly written file; null if there was a problem, or no input stream was provided.
   */
  public static final File writeStreamToNewFile(InputStream in, String fileName) {
    File file = null;

    if (in != null) {
      try {
        file = FileUtil.createFileWithParents(fileName);
        FileUtil.copyStreamToFile(in, file);
      } catch (IOException e) {
        LogFacade.logException(e);
        file = null;
      }
    }

    return file;
  }


  /**
   * Writes all bytes of the given stream to the target file, then syncs and closes the file. Does nothing if the
   * stream is null.
   * 
   * @param in InputStream to copy; may be null.
   * @param target File to write the data to.
   * @throws IOException Thrown if opening, reading or writing fails.
   */
  public static final void copyStreamToFile(InputStream in, File target) throws IOException {
    if (in != null) {
      FileOutputStream fos = null;
      try {
        fos = new FileOutputStream(target);

        int n = 0;
        while (true) {
          synchronized (FileUtil.copyBuffer) {
            n = in.read(FileUtil.copyBuffer);
            if (n < 0) {
              break;
            }
            fos.write(FileUtil.copyBuffer, 0, n);
          }
        } // while

        fos.flush();
      } finally {
        if (fos != null) {
          try {
            try {
              fos.getFD().sync();
            } finally {
              fos.close();
            }
          } catch (IOException e) {
            LogFacade.logException(e);
          }
        }
      }
    }
  }


  private static int alignmentPadding(int actualSize) {
    int r = actualSize % 4;
    return (r != 0) ? 4 - r : r;
  }


  /**
   * Sort the given list by the provided priority order list. Items not in the priority list sort last.
   * 
   * @param list List to be sorted.
   * @param orderByList List to be used for sorting.
   */
  public static <T> void sortByPriority(List<T> list, final List<T> orderByList) {
    if (orderByList == null) {
      throw new IllegalStateException("Expecting non-null priority order list");
    }

    Comparator<T> comp = new Comparator<T>() {
      public int compare(T first, T second) {
        int sw = orderByList.indexOf(first);
        if (sw == -1) {
          sw = orderByList.size();
        }
        int ew = orderByList.indexOf(second);
        if (ew == -1) {
          ew = orderByList.size();
        }
        return (sw < ew) ? -1 : ((sw > ew) ? 1 : 0);
      }
    };

    Collections.sort(list, comp);
  }

}
