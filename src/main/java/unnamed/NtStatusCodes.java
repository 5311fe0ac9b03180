package unnamed;

/**
 * Message texts of the NTSTATUS error codes (0xC0000001 to 0xC000015B) an SMB server returns.
 */
public final class NtStatusCodes extends MessageTable {
  private static final MessageEntry[] errorEntries = {
    new MessageEntry(0xC0000001, "The requested operation was unsuccessful."),
    new MessageEntry(0xC000000D, "An invalid parameter was passed to a service or function."),
    new MessageEntry(0xC0000022, "A process has requested access to an object but has not been granted those access rights."),
    new MessageEntry(0xC0000034, "The object name is not found."),
    new MessageEntry(0xC0000043, "A file cannot be opened because the share access flags are incompatible."),
    new MessageEntry(0xC000006D, "The attempted logon is invalid. This is either due to a bad username or authentication information."),
    new MessageEntry(0xC0000071, "The user account password has expired."),
    new MessageEntry(0xC0000072, "The referenced account is currently disabled and cannot be logged on to."),
    new MessageEntry(0xC00000BB, "The request is not supported."),
    new MessageEntry(0xC00000CC, "The specified share name cannot be found on the remote server."),
    new MessageEntry(0xC000015B, "A user has requested a type of logon that has not been granted.")
  };

  protected NtStatusCodes() {
    super(0xC0000001, 0xC000015B);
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
