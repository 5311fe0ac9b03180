/*
 * Maps a fixed set of 32-bit status and error codes to English message texts and tells callers
 * whether a code belongs to this table. Codes with the top bit set, such as 0x80000005 and every
 * 0xC... value, are negative as Java ints, while the rest are positive. The entry array and the
 * switch use the same literals, so exact matching is unaffected. The constructor passes two bounds
 * to MessageTable, contains checks isInRange before an explicit switch, and getMessageText hands
 * the static entry array to lookupMessage. The array and the switch list the codes separately, so
 * both must change together.
 */
package unnamed;

public final class SmbErrorTable extends MessageTable {
  /**
   * Code-to-text pairs, built once when the class loads and shared by all instances. The array is
   * not sorted: 0x80090324 comes before 0x80090311, and 0xC0000257 before 0xC000023C. Several
   * codes share one text. For example, 0xC00000B5 and 0xC00000C4 both give "Operation timed out.",
   * and 0xC0000071 and 0xC0000224 both report an expired password, so a text cannot be mapped back
   * to a single code. Many texts end with a status name in parentheses that tells such siblings
   * apart.
   */
  private static final MessageEntry[] errorEntries = {
    new MessageEntry(0x0000010C, "More changes have occurred within the directory than will fit within the specified Change Notify response buffer."),
    new MessageEntry(0x00010002, "Invalid SMB."),
    new MessageEntry(0x00050002, "The TID specified in the command was invalid."),
    new MessageEntry(0x00060001, "Attempt to read from a FID that the server does not have open."),
    new MessageEntry(0x000C0001, "The Reserved bit (0x0008) in the AccessMode.AccessMode subfield was set (1) in the request."),
    new MessageTable.MessageEntry(0x00160002, "An unknown SMB command code was received by the server."),
    new MessageEntry(0x005B0002, "The UID specified is not known as a valid ID on this server session."),
    new MessageEntry(0x00710001, "The target internal file identifier is incorrect."),
    new MessageEntry(0x007C0001, "Invalid information level."),
    new MessageEntry(0x00830001, "An attempt was made to seek to a negative absolute offset within a file."),
    new MessageEntry(0x00AD0001, "No lock request was outstanding for the supplied cancel region."),
    new MessageEntry(0x00AE0001, "The file system does not support atomic changes to the lock type."),
    new MessageEntry(0x00FA0002, "Temporarily unable to support RAW mode transfers. Use MPX mode."),
    new MessageEntry(0x00FB0002, "Temporarily unable to support RAW or MPX mode transfers. Use standard read/write."),
    new MessageEntry(0x00FC0002, "Continue in MPX mode. This error code is reserved for future use."),
    new MessageEntry(0x010A0001, "The copy functions cannot be used."),
    new MessageEntry(0x01130001, "Either there are no extended attributes , or the available extended attributes did not fit into the response (STATUS_OS2_EAS_DIDNT_FIT)."),
    new MessageEntry(0x03E20001, "Access to the extended attribute was denied."),
    new MessageEntry(0x80000005, "There is more data available to read on the designated named pipe (STATUS_BUFFER_OVERFLOW)."),
    new MessageEntry(0x80000006, "No more matching files found on the server."),
    new MessageEntry(0x80090303, "Target Unknown."),
    new MessageEntry(0x8009030C, "Logon Denied."),
    new MessageEntry(0x80090324, "Time Skew."),
    new MessageEntry(0x80090311, "No authenticating authority."),
    new MessageEntry(0xC0000001, "General error."),
    new MessageEntry(0xC0000002, "Unrecognized SMB command code."),
    new MessageEntry(0xC0000003, "Invalid named pipe (STATUS_INVALID_INFO_CLASS)."),
    new MessageEntry(0xC0000008, "Invalid FID (STATUS_INVALID_HANDLE)."),
    new MessageEntry(0xC000000D, "A parameter supplied with the message is invalid."),
    new MessageEntry(0xC000000E, "File not found (STATUS_NO_SUCH_DEVICE)."),
    new MessageEntry(0xC000000F, "File not found (STATUS_NO_SUCH_FILE)."),
    new MessageEntry(0xC0000010, "Invalid Function (STATUS_INVALID_DEVICE_REQUEST)."),
    new MessageEntry(0xC0000011, "Attempted to read beyond the end of the file."),
    new MessageEntry(0xC0000016, "There is more data available to read on the designated named pipe (STATUS_MORE_PROCESSING_REQUIRED)."),
    new MessageEntry(0xC000001E, "Access denied (STATUS_INVALID_LOCK_SEQUENCE)."),
    new MessageEntry(0xC000001F, "Access denied (STATUS_INVALID_VIEW_SIZE)."),
    new MessageEntry(0xC0000021, "Access denied (STATUS_ALREADY_COMMITTED)."),
    new MessageEntry(0xC0000022, "Access denied (STATUS_ACCESS_DENIED)."),
    new MessageEntry(0xC0000024, "Invalid FID (STATUS_OBJECT_TYPE_MISMATCH)."),
    new MessageEntry(0xC0000034, "The named file was not found."),
    new MessageEntry(0xC0000035, "The new file name already exists."),
    new MessageEntry(0xC0000037, "Invalid FID (STATUS_PORT_DISCONNECTED)."),
    new MessageEntry(0xC0000039, "A component of the path-prefix is not a directory (STATUS_OBJECT_PATH_INVALID)."),
    new MessageEntry(0xC000003A, "A component in the path prefix is not a directory (STATUS_OBJECT_PATH_NOT_FOUND)."),
    new MessageEntry(0xC000003B, "A component in the path prefix is not a directory (STATUS_OBJECT_PATH_SYNTAX_BAD)."),
    new MessageEntry(0xC0000040, "Insufficient server memory to perform the requested operation (STATUS_SECTION_TOO_BIG)."),
    new MessageEntry(0xC0000041, "Access denied (STATUS_PORT_CONNECTION_REFUSED)."),
    new MessageEntry(0xC0000042, "Invalid FID (STATUS_INVALID_PORT_HANDLE)."),
    new MessageEntry(0xC0000043, "Sharing violation. A requested open mode conflicts with the sharing mode of an existing file handle."),
    new MessageEntry(0xC000004B, "Access denied (STATUS_THREAD_IS_TERMINATING)."),
    new MessageEntry(0xC000004F, "The server file system does not support Extended Attributes."),
    new MessageEntry(0xC0000050, "Either there are no extended attributes , or the available extended attributes did not fit into the response (STATUS_EA_TOO_LARGE)."),
    new MessageEntry(0xC0000054, "A lock request specified an invalid locking mode , or conflicted with an existing file lock."),
    new MessageEntry(0xC0000055, "The requested byte range was already locked by a different process (PID)."),
    new MessageEntry(0xC0000056, "Access denied (STATUS_DELETE_PENDING)."),
    new MessageEntry(0xC000005E, "No logon servers are currently available to service the logon request."),
    new MessageEntry(0xC0000061, "Access denied (STATUS_PRIVILEGE_NOT_HELD)."),
    new MessageEntry(0xC0000064, "No such user."),
    new MessageEntry(0xC000006A, "Invalid password."),
    new MessageEntry(0xC000006D, "The server rejected the client logon attempt."),
    new MessageEntry(0xC000006E, "User account restriction has prevented successful authentication."),
    new MessageEntry(0xC000006F, "Access to the server is not permitted at this time."),
    new MessageEntry(0xC0000070, "The client does not have permission to access this server."),
    new MessageEntry(0xC0000071, "The user's password has expired."),
    new MessageEntry(0xC0000072, "User account on the target machine is disabled."),
    new MessageEntry(0xC000007E, "The byte range specified in an unlock request was not locked."),
    new MessageEntry(0xC0000097, "Insufficient server memory to perform the requested operation (STATUS_TOO_MANY_PAGING_FILES)."),
    new MessageEntry(0xC000009B, "A component in the path prefix is not a directory."),
    new MessageEntry(0xC000009C, "Bad data. (May be generated by IOCTL calls on the server.)"),
    new MessageEntry(0xC00000A2, "Attempt to write to a read-only file system."),
    new MessageEntry(0xC00000AB, "All instances of the designated named pipe are busy (STATUS_INSTANCE_NOT_AVAILABLE)."),
    new MessageEntry(0xC00000AC, "All instances of the designated named pipe are busy (STATUS_PIPE_NOT_AVAILABLE)."),
    new MessageEntry(0xC00000AD, "Invalid named pipe (STATUS_INVALID_PIPE_STATE)."),
    new MessageEntry(0xC00000AE, "All instances of the designated named pipe are busy (STATUS_PIPE_BUSY)."),
    new MessageEntry(0xC00000AF, "Invalid Function (STATUS_ILLEGAL_FUNCTION)."),
    new MessageEntry(0xC00000B0, "The designated named pipe exists , but there is no server process listening on the server side."),
    new MessageEntry(0xC00000B1, "The designated named pipe is in the process of being closed (STATUS_PIPE_CLOSING)."),
    new MessageEntry(0xC00000B4, "Invalid named pipe (STATUS_INVALID_READ_MODE)."),
    new MessageEntry(0xC00000B5, "Operation timed out."),
    new MessageEntry(0xC00000BA, "Access denied (STATUS_FILE_IS_A_DIRECTORY)."),
    new MessageEntry(0xC00000BB, "This command is not supported by the server."),
    new MessageEntry(0xC00000BE, "Bad network path."),
    new MessageEntry(0xC00000C4, "Operation timed out."),
    new MessageEntry(0xC00000C6, "Insufficient resources to create the print job; the queue is full."),
    new MessageEntry(0xC00000C7, "The queue is full; no entry is available to create the job."),
    new MessageEntry(0xC00000C8, "Invalid FID for print file."),
    new MessageEntry(0xC00000C9, "The TID is no longer valid."),
    new MessageEntry(0xC00000CA, "Access denied. The given UID does not have permission to execute the requested command within the current context (TID)."),
    new MessageEntry(0xC00000CB, "Resource type invalid. Value of Service field in the request was invalid."),
    new MessageEntry(0xC00000CC, "Invalid server name in Tree Connect."),
    new MessageEntry(0xC00000CE, "Too many UIDs active for this SMB session."),
    new MessageEntry(0xC00000D0, "No resources currently available for this SMB request."),
    new MessageEntry(0xC00000D4, "A file system operation (such as a rename) across two devices was attempted."),
    new MessageEntry(0xC00000D5, "Access denied (STATUS_FILE_RENAMED)."),
    new MessageEntry(0xC00000D9, "The designated named pipe is in the process of being closed (STATUS_PIPE_EMPTY)."),
    new MessageEntry(0xC00000FB, "A component in the path prefix is not a directory."),
    new MessageEntry(0xC0000101, "Access denied (STATUS_DIRECTORY_NOT_EMPTY)."),
    new MessageEntry(0xC000010A, "Access denied (STATUS_PROCESS_IS_TERMINATING)."),
    new MessageEntry(0xC000011F, "Too many open files , no more FIDs available."),
    new MessageEntry(0xC0000121, "Access denied (STATUS_CANNOT_DELETE)."),
    new MessageEntry(0xC0000123, "Access denied (STATUS_FILE_DELETED)."),
    new MessageEntry(0xC0000128, "Invalid FID (STATUS_FILE_CLOSED)."),
    new MessageEntry(0xC000015B, "Requested Logon type was not granted."),
    new MessageEntry(0xC0000193, "User account on the target machine has expired."),
    new MessageEntry(0xC0000205, "Insufficient server memory to perform the requested operation (STATUS_INSUFF_SERVER_RESOURCES)."),
    new MessageEntry(0xC0000224, "The user's password has expired."),
    new MessageEntry(0xC0000234, "The user account has been automatically locked because too many invalid logon attempts or password change attempts have been requested."),
    new MessageEntry(0xC0000235, "Invalid FID (STATUS_HANDLE_NOT_CLOSABLE)."),
    new MessageEntry(0xC0000257, "DFS pathname not on local server."),
    new MessageEntry(0xC000023C, "The network is unreachable."),
    new MessageEntry(0xC000026D, "DFS is unavailable."),
    new MessageEntry(0xFFFF0002, "Function not supported by the server.")
  };

  //----------------------------------------------------------------------------------------------

  /**
   * Creates a new instance.
   */
  protected SmbErrorTable() {
    // 0x0000010C is the smallest listed code and 0xFFFF0002 the largest when the codes are read as
    // unsigned 32-bit values. As Java ints, 0xFFFF0002 is -65534 and 0x0000010C is 268. In signed
    // order the listed codes run from 0x80000005, the most negative, to 0x03E20001, the largest
    // positive. Because the class is final, this protected constructor can be called only from
    // code in package unnamed.
    super(0x0000010C, 0xFFFF0002);
  }

  /**
   * @see MessageTable#contains(int)
   */
  @Override
  protected final boolean contains(final int errorCode) {
    // Stays false for any code not listed below, and for every code that isInRange turns away.
    boolean result = false;

    // Only codes for which isInRange returns true are matched against the list. For all other
    // codes contains returns false without looking at the switch.
    if (isInRange(errorCode)) {
      // Matching is by exact int equality, so the order of the labels has no effect. 0xFFFF0002
      // and 0x01130001 sit out of numeric order without changing any result, and the compiler
      // rejects a repeated label. Codes between listed ones get no match. For example, 0xC0000023
      // lies between 0xC0000022 and 0xC0000024 but has no case, so result stays false.
      switch (errorCode) {
        case 0x0000010C:
        case 0xFFFF0002:
        case 0x00010002:
        case 0x00050002:
        case 0x00060001:
        case 0x000C0001:
        // This code and 0xC0000050 carry the same text except for the status name in parentheses.
        case 0x01130001:
        case 0x00160002:
        case 0x005B0002:
        case 0x00710001:
        case 0x007C0001:
        case 0x00830001:
        case 0x00AD0001:
        case 0x00AE0001:
        case 0x00FA0002:
        case 0x00FB0002:
        case 0x00FC0002:
        case 0x010A0001:
        case 0x03E20001:
        // From here on the labels have the top bit set. 0x80000005 is the int -2147483643 and
        // 0xC0000001 is -1073741823. The parameter is an int, so a code held as a long, such as
        // 0xC0000001L, must be cast to int before it can match; the cast keeps the same low 32-bit
        // pattern.
        case 0x80000005:
        case 0x80000006:
        case 0x80090303:
        case 0x8009030C:
        // 0x80090311 follows 0x8009030C here, though errorEntries places it after 0x80090324. The
        // two lists are kept in step by code, not by position.
        case 0x80090311:
        case 0x80090324:
        case 0xC0000001:
        case 0xC0000002:
        case 0xC0000003:
        case 0xC0000008:
        case 0xC000000D:
        case 0xC000000E:
        case 0xC000000F:
        case 0xC0000010:
        case 0xC0000011:
        case 0xC0000016:
        case 0xC000001E:
        case 0xC000001F:
        case 0xC0000021:
        case 0xC0000022:
        case 0xC0000024:
        case 0xC0000034:
        case 0xC0000035:
        case 0xC0000037:
        case 0xC0000039:
        case 0xC000003A:
        case 0xC000003B:
        case 0xC0000040:
        case 0xC0000041:
        case 0xC0000042:
        case 0xC0000043:
        case 0xC000004B:
        case 0xC000004F:
        case 0xC0000050:
        case 0xC0000054:
        case 0xC0000055:
        case 0xC0000056:
        // Most labels from 0xC000005E to 0xC0000072 map to logon and account texts. 0xC000015B,
        // 0xC0000193, 0xC0000224 and 0xC0000234 add more further down.
        case 0xC000005E:
        case 0xC0000061:
        case 0xC0000064:
        case 0xC000006A:
        case 0xC000006D:
        case 0xC000006E:
        case 0xC000006F:
        case 0xC0000070:
        case 0xC0000071:
        case 0xC0000072:
        case 0xC000007E:
        case 0xC0000097:
        case 0xC000009B:
        case 0xC000009C:
        case 0xC00000A2:
        // 0xC00000AB, 0xC00000AC and 0xC00000AE all give the busy-pipe text and differ only in the
        // status name.
        case 0xC00000AB:
        case 0xC00000AC:
        case 0xC00000AD:
        case 0xC00000AE:
        case 0xC00000AF:
        case 0xC00000B0:
        case 0xC00000B1:
        case 0xC00000B4:
        case 0xC00000B5:
        case 0xC00000BA:
        case 0xC00000BB:
        case 0xC00000BE:
        // 0xC00000C4 shares its text with 0xC00000B5, yet each code needs its own label.
        case 0xC00000C4:
        case 0xC00000C6:
        case 0xC00000C7:
        case 0xC00000C8:
        case 0xC00000C9:
        case 0xC00000CA:
        case 0xC00000CB:
        case 0xC00000CC:
        case 0xC00000CE:
        case 0xC00000D0:
        case 0xC00000D4:
        case 0xC00000D5:
        case 0xC00000D9:
        case 0xC00000FB:
        case 0xC0000101:
        case 0xC000010A:
        case 0xC000011F:
        case 0xC0000121:
        case 0xC0000123:
        case 0xC0000128:
        case 0xC000015B:
        case 0xC0000193:
        case 0xC0000205:
        case 0xC0000224:
        case 0xC0000234:
        case 0xC0000235:
        case 0xC0000257:
        // 0xC000023C follows 0xC0000257 here, as it does in errorEntries. Position carries no
        // meaning in the switch.
        case 0xC000023C:
        case 0xC000026D: {
          // All listed labels fall through to this one block, so adding a code means adding one
          // label above it.
          result = true;
          break;
        }
      }
    }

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
