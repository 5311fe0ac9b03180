/*
 * Supplies printer error texts for codes 3000 to 3020 to the MessageTable base class. The
 * constructor passes those bounds up, contains tests the inherited isInRange and then a switch
 * whose labels list the same 21 codes as the table, and getMessageText hands the code and the
 * table to the inherited lookupMessage. The table and the switch must be edited together, or the
 * two methods disagree about which codes exist.
 */
package unnamed;

/**
 * List of PRINTER error codes.
 */
public final class PrinterErrorCodes extends MessageTable {
    /**
     * Static table shared by every instance, with one entry per code from 3000 to 3020 in
     * ascending order and no gaps.
     */
    private static final MessageTable.MessageEntry[] messages = {
            new MessageTable.MessageEntry(3000, "The specified print monitor is unknown."),
            new MessageTable.MessageEntry(3001, "The specified printer driver is currently in use."),
            new MessageTable.MessageEntry(3002, "The spool file was not found."),
            new MessageTable.MessageEntry(3003, "A StartDocPrinter call was not issued."),
            new MessageTable.MessageEntry(3004, "An AddJob call was not issued."),
            new MessageTable.MessageEntry(3005, "The specified print processor has already been installed."),
            new MessageTable.MessageEntry(3006, "The specified print monitor has already been installed."),
            new MessageTable.MessageEntry(3007, "The specified print monitor does not have the required functions."),
            new MessageTable.MessageEntry(3008, "The specified print monitor is currently in use."),
            new MessageTable.MessageEntry(3009, "The requested operation is not allowed when there are jobs queued to the printer."),
            new MessageTable.MessageEntry(3010, "The requested operation is successful. Changes will not be effective until the system is rebooted."),
            new MessageTable.MessageEntry(3011, "The requested operation is successful. Changes will not be effective until the service is restarted."),
            new MessageTable.MessageEntry(3012, "No printers were found."),
            new MessageTable.MessageEntry(3013, "The printer driver is known to be unreliable."),
            new MessageTable.MessageEntry(3014, "The printer driver is known to harm the system."),
            new MessageTable.MessageEntry(3015, "The specified printer driver package is currently in use."),
            new MessageTable.MessageEntry(3016, "Unable to find a core driver package that is required by the printer driver package."),
            new MessageTable.MessageEntry(3017, "The requested operation failed. A system reboot is required to roll back changes made."),
            new MessageTable.MessageEntry(3018, "The requested operation failed. A system reboot has been initiated to roll back changes made."),
            new MessageTable.MessageEntry(3019, "The specified printer driver was not found on the system and needs to be downloaded."),
            new MessageTable.MessageEntry(3020, "The requested print job has failed to print. A print system update requires the job to be resubmitted."),
    };

    /**
     * Only code in package unnamed can call this, since the class is final and the constructor
     * protected.
     */
    protected PrinterErrorCodes() {
        // The bounds equal the first and last codes in messages.
        super(3000, 3020);
    }

    @Override
    public final boolean contains(int errorCode) {
        // Stays false for a code that fails the range test or matches no label.
        boolean result = false;

        // Make sure the error code is in range
        if (isInRange(errorCode)) {
            // Every value from 3000 to 3020 has a label: contains(3007) falls through to the
            // shared true branch, while contains(3021) matches nothing and returns false.
            switch (errorCode) {
                case 3000:
                case 3001:
                case 3002:
                case 3003:
                case 3004:
                case 3005:
                case 3006:
                case 3007:
                case 3008:
                case 3009:
                case 3010:
                case 3011:
                case 3012:
                case 3013:
                case 3014:
                case 3015:
                case 3016:
                case 3017:
                case 3018:
                case 3019:
                case 3020:
                    result = true;
                    break;
            }
        }

        return result;
    }

    @Override
    public final String getMessageText(int errorCode) {
        // The outcome for a code missing from the table, such as 2999, is decided inside
        // lookupMessage.
        return lookupMessage(errorCode, messages);
    }
}
