package unnamed;

/**
 * Table holding a single code, 0x000017E6 (6118).
 */
public final class WorkgroupErrorTable extends MessageTable {
  private static final MessageEntry[] errorEntries = {
    new MessageEntry(0x000017E6, "The list of servers for this workgroup is not currently available.")
  };

  //----------------------------------------------------------------------------------------------

  /**
   * Creates a new instance.
   */
  protected WorkgroupErrorTable() {
    // Lower and upper bound are the same code.
    super(0x000017E6, 0x000017E6);
  }

  /**
   * @see MessageTable#contains(int)
   */
  @Override
  protected final boolean contains(final int errorCode) {
    // With one code, an equality test covers the whole table. isInRange is not consulted.
    return errorCode == 0x000017E6;
  }

  /**
   * @see MessageTable#getMessageText(int)
   */
  @Override
  protected final String getMessageText(final int errorCode) {
    return lookupMessage(errorCode, errorEntries);
  }
}
