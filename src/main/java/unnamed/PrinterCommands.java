package unnamed;

import java.io.FileInputStream;
import java.io.IOException;

/** Static helpers which write printer command sequences.
 *
 */
public final class PrinterCommands {
  /** Set initial text commands in printer output. */
  public static void printText(ByteSink printerOutput, String modelName) throws IOException {
    // A new byte array is zero-filled, so 4096 zero bytes go out before the command.
    printerOutput.write(new byte[4096], 4096);
    // For an unknown model, type is -1; setSizeCode treats that like category 0.
    int type = lookupModel(modelName);

    byte[] out = buildTextCommand(type);
    // Writes exactly the 7 bytes of the text command.
    printerOutput.write(out, 7);
  }

  /** Resets the printer. */
  public static void reset(final ByteSink output) throws IOException {
    output.write(new byte[] {0x1B, 0x40}, 2);
    output.write(new byte[4096], 4096);
  }

  /** Set format commands in printer output. */
  public static void printFormatted(ByteSink printerOutput, String modelName, int jobSize, int height, int width, int urfType) throws IOException {
    int type = lookupModel(modelName);
    // jobSize chooses the flag at byte 29, height and width fill bytes 12 to 15, and urfType
    // chooses bytes 6, 7 and 25.
    byte[] out = buildFormatCommand(type, jobSize, height, width, urfType);
    // 49 is the full length of the format command array.
    printerOutput.write(out, 49);
  }
  
  /** Builds the initial text command for a printer type. */
  private static byte[] buildTextCommand(int type) {
    byte[] out = new byte[] {0x1B, 0x7C, 0x02 , 0x00, 0x0B, 0x1B, 0x40};
    setSizeCode(type, out);
    return out;
  }

  /** Builds the format command for a printer type. */
  private static byte[] buildFormatCommand(final int type,
                                           final int copies,
                                           final int marginLeft,
                                           final int marginTop,
                                           final int paperCode)
  {
    byte[] out = new byte[] {0x1B, 0x7C, 0x02,
                             0x00, 0x0B, 0x52, 0x02,
                             0x02, 0x71, 0x00, 0x00,
                             0x70, 0x00, 0x00, 0x00,
                             0x00, 0x49, 0x31, 0x44,
                             0x00, 0x4E, 0x04, 0x00,
                             0x4E, 0x05, 0x00, 0x54,
                             0x03, 0x73, 0x00, 0x53,
                             0x46, 0x00, 0x46, 0x00,
                             0x46, 0x00, 0x46, 0x00,
                             0x68, 0x00, 0x79, 0x00,
                             0x59, 0x00, 0x00, 0x58,
                             0x00, 0x00
                            };

    setSizeCode(type, out);
    // Each value is stored as two low-byte-first bytes, so 3300 becomes 0xE4, 0x0C. Only 0 to
    // 65535 fits.
    out[12] = (byte) (marginLeft % 256);
    out[13] = (byte) (marginLeft / 256);
    out[14] = (byte) (marginTop % 256);
    out[15] = (byte) (marginTop / 256);
 
    // Set the flag depending on printer type and code
    out[29] = computeFlag(type, copies);
 
    // Set some other settings depending on the code
    switch (paperCode) {
      // Code 2 sets bytes 6 and 7 the same for every type; only byte 25 depends on type.
      case 2:
        out[6]  = 0x03;
        out[7]  = 0x04;
        if (type == 0) {
          out[25] = 0x07;
        } else {
          out[25] = 0x05;
        }
        break;
      default:
        switch (type) {
          case 2:
          case 3:
            out[6]  = 0x03;
            out[7]  = 0x03;
            break;
          case 4:
            out[6]  = 0x03;
            out[7]  = 0x04;
            break;
          default:
            out[6]  = 0x02;
            out[7]  = 0x02;
        }
        out[25] = 0x00;
        break;
    }

    return out;
  }

  /** Computes which flag is required for a given printer type and
   * a given code.
   */
  private static byte computeFlag(final int type, final int copies) {
    byte flag = 0x00;
    // Only codes 9 and 1 give a non-zero flag, and 1 does so only for category 4.
    switch (copies) {
      case 9:
        if (type == 4) {
          flag = 0x2A;
        } else {
          flag = 0x01;
        }
        break;
      case 1:
        if (type == 4) {
          flag = 0x2B;
        }
        break;
    }
    return flag;
  }
 
  /** Sets the type-dependent code byte. */
  private static void setSizeCode(final int type, byte[] out) {
    // For -1 and 0 this keeps 0x0b, the value the arrays already hold.
    if (type == 2 || type == 3) {
      out[4] = 0x0c;
    } else if (type == 4) {
      out[4] = 0x0d;
    } else {
      out[4] = 0x0b;
    }
  }

  /** Sends a file to the printer. */
  public static void sendFile(final String fileName,
                                             final ByteSink printerOutput) throws IOException {
    final int size = 4096;
    int bytesread;
    byte[] pageData  = new byte[size];
    // This header is reused for every chunk. Bytes 1 and 2 carry the chunk length low byte first,
    // so 4096 becomes 0x00, 0x10.
    byte[] pageStart = new byte[] {0x47, 0x00, 0x00, 0x00};

    FileInputStream in = new FileInputStream(fileName);
    try {
    bytesread = in.read(pageData);

    while (bytesread >= 0) {
      // read returns -1 only at end of file. A zero-length read is skipped, so no empty chunk is
      // sent.
      if (bytesread != 0) {
        pageStart[1] = (byte) (bytesread % 256);
        pageStart[2] = (byte) (bytesread / 256);
        printerOutput.write(pageStart, 4);
        printerOutput.write(pageData, bytesread);
      }
      bytesread = in.read(pageData);
    }

    // The closing header has length 0 and a last byte of 0xff.
    pageStart[1] = 0x00;
    pageStart[2] = 0x00;
    pageStart[3] = (byte) 0xff;
    printerOutput.write(pageStart, 4);
    } finally {
      in.close();
    }
  }

  /** Attempts to lookup the model of a given printer. */
  private static int lookupModel(String model) throws IOException {
    return PrinterModelRegistry.findType(model);
  }

  /** Returns TRUE if the named model is of category 4. */
  public static boolean isCategoryFour(String modelName) {
    int type = PrinterModelRegistry.findType(modelName);
    return type == 4;
  }
}
