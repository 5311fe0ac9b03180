/*
 * Maps a fixed set of 32-bit error codes to English message texts and tells callers whether a
 * given code belongs to this table. The codes form two blocks, 0x1C000001 to 0x1C000025 and
 * 0x1C010001 to 0x1C010017, each with gaps. The constructor passes the outer bounds to
 * MessageTable. contains checks isInRange before an explicit switch, and getMessageText hands the
 * static entry array to lookupMessage. The array and the switch each list the codes separately, so
 * both must change together.
 */
package unnamed;

public final class RpcErrorTable extends MessageTable {
  /**
   * Code-to-text pairs that getMessageText reads through lookupMessage. Being static, the array is
   * built once when the class loads and is shared by all instances.
   */
  private static final MessageEntry[] errorEntries = {
    new MessageEntry(0x1C000001, "Integer divide by zero."),
    new MessageEntry(0x1C000002, "Address error."),
    new MessageEntry(0x1C000003, "Floating point divide by zero."),
    new MessageEntry(0x1C000004, "Floating point underflow."),
    new MessageEntry(0x1C000005, "Floating point overflow."),
    new MessageEntry(0x1C000006, "Invalid tag."),
    new MessageEntry(0x1C000007, "Invalid bound"),
    new MessageEntry(0x1C000008, "RPC version missmatch."),
    new MessageEntry(0x1C000009, "Call rejected, but no more detail."),
    new MessageEntry(0x1C00000A, "Bad act ID."),
    new MessageEntry(0x1C00000B, "Who are you failed."),
    new MessageEntry(0x1C00000C, "Manager not entered."),
    new MessageEntry(0x1C00000D, "Cancel."),
    new MessageEntry(0x1C00000E, "Illegal instruction."),
    new MessageEntry(0x1C00000F, "Floating point error."),
    new MessageEntry(0x1C000010, "Integer overflow."),
    new MessageEntry(0x1C000012, "Unspecified."),
    new MessageEntry(0x1C000013, "Remote comm failure."),
    new MessageEntry(0x1C000014, "Empty pipe."),
    new MessageEntry(0x1C000015, "Closed pipe."),
    new MessageEntry(0x1C000016, "Pipe order error."),
    new MessageEntry(0x1C000017, "Pipe discipline error."),
    new MessageEntry(0x1C000018, "Pipe comm error."),
    new MessageEntry(0x1C000019, "Pipe memory error."),
    new MessageEntry(0x1C00001A, "Context missmatch."),
    new MessageEntry(0x1C00001B, "Remote no memory."),
    new MessageEntry(0x1C00001C, "Invalid presentation context ID."),
    new MessageEntry(0x1C00001D, "Usupported authentication level."),
    new MessageEntry(0x1C00001F, "Invalid checksum."),
    new MessageEntry(0x1C000020, "Invalid cyclic redundancy check."),
    new MessageEntry(0x1C000021, "User defined fault."),
    new MessageEntry(0x1C000022, "Open tx failed."),
    new MessageEntry(0x1C000023, "Codeset conversion error."),
    new MessageEntry(0x1C000024, "Object not found."),
    new MessageEntry(0x1C000025, "No client stub."),
    new MessageEntry(0x1C010001, "Unable to get response from server."),
    new MessageEntry(0x1C010002, "Bad operation number in call."),
    new MessageEntry(0x1C010003, "Unknown interface."),
    new MessageEntry(0x1C010006, "Client passed server wrong server boot time."),
    new MessageEntry(0x1C010009, "A restarted server called back a client."),
    new MessageEntry(0x1C01000B, "Someone messed up the protocol."),
    new MessageEntry(0x1C010013, "Output args too big."),
    new MessageEntry(0x1C010014, "Server is too busy to handle call."),
    new MessageEntry(0x1C010015, "String argument longer than declared max len."),
    new MessageEntry(0x1C010017, "No implementation of generic operation for object.")
  };

  //----------------------------------------------------------------------------------------------

  /**
   * Creates a new instance.
   */
  protected RpcErrorTable() {
    // These are the smallest and largest codes in errorEntries, and both are positive ints, so
    // signed and unsigned order agree. Because the class is final, this protected constructor can
    // be called only from code in package unnamed.
    super(0x1C000001, 0x1C010017);
  }

  /**
   * @see MessageTable#contains(int)
   */
  @Override
  protected final boolean contains(final int errorCode) {
    boolean result = false;

    // Only codes that isInRange accepts reach the switch. Every other code gives false.
    if (isInRange(errorCode)) {
      // A code inside the bounds still needs an exact label. 0x1C000011 sits between 0x1C000010
      // and 0x1C000012 but has no case, so it matches nothing and result stays false. The same
      // holds for 0x1C00001E and for the unlisted values in the 0x1C01 block, such as 0x1C010004.
      switch (errorCode) {
        case 0x1C000001:
        case 0x1C000002:
        case 0x1C000003:
        case 0x1C000004:
        case 0x1C000005:
        case 0x1C000006:
        case 0x1C000007:
        case 0x1C000008:
        case 0x1C000009:
        case 0x1C00000A:
        case 0x1C00000B:
        case 0x1C00000C:
        case 0x1C00000D:
        case 0x1C00000E:
        case 0x1C00000F:
        case 0x1C000010:
        case 0x1C000012:
        case 0x1C000013:
        case 0x1C000014:
        case 0x1C000015:
        case 0x1C000016:
        case 0x1C000017:
        case 0x1C000018:
        case 0x1C000019:
        case 0x1C00001A:
        case 0x1C00001B:
        case 0x1C00001C:
        case 0x1C00001D:
        case 0x1C00001F:
        case 0x1C000020:
        case 0x1C000021:
        case 0x1C000022:
        case 0x1C000023:
        case 0x1C000024:
        case 0x1C000025:
        case 0x1C010001:
        case 0x1C010002:
        case 0x1C010003:
        case 0x1C010006:
        case 0x1C010009:
        case 0x1C01000B:
        case 0x1C010013:
        case 0x1C010014:
        case 0x1C010015:
        case 0x1C010017: {
          result = true;
          break;
        }
      }
    }

    // True only when the code matched one of the labels above exactly.
    return result;
  }

  /**
   * @see MessageTable#getMessageText(int)
   */
  @Override
  protected final String getMessageText(final int errorCode) {
    // Passes the static array unchanged, so every instance reads the same texts, and the result
    // for a given code depends on lookupMessage alone.
    return lookupMessage(errorCode, errorEntries);
  }
}
