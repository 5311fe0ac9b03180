package unnamed;

/**
 * Message texts of the DOS class (ERRDOS, class 1) SMB errors, coded as the error code in the high
 * 16 bits and the class in the low byte.
 */
public final class DosErrorTable extends MessageTable {
  private static final MessageEntry[] errorEntries = {
    new MessageEntry(0x00010001, "Invalid function."),
    new MessageEntry(0x00020001, "File not found."),
    new MessageEntry(0x00030001, "Directory invalid."),
    new MessageEntry(0x00050001, "Access denied."),
    new MessageEntry(0x00060001, "Invalid file handle."),
    new MessageEntry(0x00080001, "Insufficient server memory to perform the requested function."),
    new MessageEntry(0x00200001, "The file is in use by another process."),
    new MessageEntry(0x00320001, "The request is not supported."),
    new MessageEntry(0x00430001, "The network name cannot be found.")
  };

  protected DosErrorTable() {
    super(0x00010001, 0x00430001);
  }

  @Override
  protected final boolean contains(final int errorCode) {
    for (MessageEntry entry : errorEntries) {
      if (entry.code == errorCode) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected final String getMessageText(final int errorCode) {
    return lookupMessage(errorCode, errorEntries);
  }
}
