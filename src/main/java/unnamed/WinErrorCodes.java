/*
 * Maps a sparse set of Windows system error codes from 0 to 1355 to English message texts through
 * the MessageTable base class. The constructor passes the code bounds up. contains asks the
 * inherited isInRange and then matches the code against a switch whose labels list exactly the
 * codes in the messages table. getMessageText hands the code and the table to the inherited
 * lookupMessage. Many values inside the bounds have no entry, so lying in range is not enough for
 * contains to return true, and the table and the labels must be edited together.
 */
package unnamed;

/**
 * List of Windows error codes.
 */
public final class WinErrorCodes extends MessageTable {
    /**
     * Static table shared by every instance, ordered by ascending code with gaps between entries.
     * Several texts carry placeholders such as %s, %hs and 0x%08lx (codes 574, 589 and 594), and
     * nothing in this class substitutes values for them. Codes 1231, 1232 and 1233 carry identical
     * text, so the text alone does not identify a code.
     */
    private static final MessageTable.MessageEntry[] messages = {
            new MessageTable.MessageEntry(0, "The operation completed successfully."),
            new MessageTable.MessageEntry(2, "The system cannot find the file specified."),
            new MessageTable.MessageEntry(3, "The system cannot find the path specified."),
            new MessageTable.MessageEntry(4, "The system cannot open the file."),
            new MessageTable.MessageEntry(5, "Access is denied."),
            new MessageTable.MessageEntry(6, "The handle is invalid."),
            new MessageTable.MessageEntry(8, "Not enough storage is available to process this command."),
            new MessageTable.MessageEntry(12, "The access code is invalid."),
            new MessageTable.MessageEntry(13, "The data is invalid."),
            new MessageTable.MessageEntry(14, "Not enough storage is available to complete this operation."),
            new MessageTable.MessageEntry(18, "There are no more files."),
            new MessageTable.MessageEntry(23, "Data error (cyclic redundancy check;."),
            new MessageTable.MessageEntry(28, "The printer is out of paper."),
            new MessageTable.MessageEntry(29, "The system cannot write to the specified device."),
            new MessageTable.MessageEntry(30, "The system cannot read from the specified device."),
            new MessageTable.MessageEntry(31, "A device attached to the system is not functioning."),
            new MessageTable.MessageEntry(32, "The process cannot access the file because it is being used by another process."),
            new MessageTable.MessageEntry(38, "Reached the end of the file."),
            new MessageTable.MessageEntry(39, "The disk is full."),
            new MessageTable.MessageEntry(50, "The request is not supported."),
            new MessageTable.MessageEntry(53, "The network path was not found."),
            new MessageTable.MessageEntry(54, "The network is busy."),
            new MessageTable.MessageEntry(61, "The printer queue is full."),
            new MessageTable.MessageEntry(62, "Space to store the file waiting to be printed is not available on the server."),
            new MessageTable.MessageEntry(63, "Your file waiting to be printed was deleted."),
            new MessageTable.MessageEntry(65, "Network access is denied."),
            new MessageTable.MessageEntry(71, "No more connections can be made to this remote computer at this time because there are already as many connections as the computer can accept."),
            new MessageTable.MessageEntry(80, "The file exists."),
            new MessageTable.MessageEntry(86, "The specified network password is not correct."),
            new MessageTable.MessageEntry(87, "The parameter is incorrect."),
            new MessageTable.MessageEntry(109, "The pipe has been ended."),
            new MessageTable.MessageEntry(110, "The system cannot open the device or file specified."),
            new MessageTable.MessageEntry(111, "The file name is too long."),
            new MessageTable.MessageEntry(112, "There is not enough space on the disk."),
            new MessageTable.MessageEntry(120, "This function is not supported on this system."),
            new MessageTable.MessageEntry(122, "The data area passed to a system call is too small."),
            new MessageTable.MessageEntry(123, "The filename, directory name, or volume label syntax is incorrect."),
            new MessageTable.MessageEntry(124, "The system call level is not correct."),
            new MessageTable.MessageEntry(170, "The requested resource is in use."),
            new MessageTable.MessageEntry(183, "Cannot create a file when that file already exists."),
            new MessageTable.MessageEntry(229, "The pipe is local."),
            new MessageTable.MessageEntry(230, "The pipe state is invalid."),
            new MessageTable.MessageEntry(231, "All pipe instances are busy."),
            new MessageTable.MessageEntry(232, "The pipe is being closed."),
            new MessageTable.MessageEntry(233, "No process is on the other end of the pipe."),
            new MessageTable.MessageEntry(234, "More data is available."),
            new MessageTable.MessageEntry(258, "The wait operation timed out."),
            new MessageTable.MessageEntry(351, "The shutdown operation failed."),
            new MessageTable.MessageEntry(352, "The restart operation failed."),
            new MessageTable.MessageEntry(534, "Arithmetic result exceeded=32 bits."),
            new MessageTable.MessageEntry(535, "There is a process on other end of the pipe."),
            new MessageTable.MessageEntry(536, "Waiting for a process to open the other end of the pipe."),
            new MessageTable.MessageEntry(545, "Invalid Object Attributes specified to NtCreatePort or invalid Port Attributes specified to NtConnectPort"),
            new MessageTable.MessageEntry(546, "Length of message passed to NtRequestPort or NtRequestWaitReplyPort was longer than the maximum message allowed by the port."),
            new MessageTable.MessageEntry(568, "The Netlogon service cannot start because another Netlogon service running in the domain conflicts with the specified role."),
            new MessageTable.MessageEntry(570, "The NtCreateFile API failed. This error should never be returned to an application, it is a place holder for the Windows Lan Manager Redirector * to use in its internal error mapping routines."),
            new MessageTable.MessageEntry(574, "The exception %s (0x%08lx) occurred in the application at location 0x%08lx."),
            new MessageTable.MessageEntry(581, "A Windows Server has an incorrect configuration."),
            new MessageTable.MessageEntry(582, "An illegal character was encountered. For a multi-byte character set this includes a lead byte without a succeeding trail byte. For the Unicode character set this includes the characters 0xFFFF and 0xFFFE."),
            new MessageTable.MessageEntry(583, "The Unicode character is not defined in the Unicode character set installed on the system."),
            new MessageTable.MessageEntry(589, "The registry cannot load the hive (file): %hs or its log or alternate. It is corrupt, absent, or not writable."),
            new MessageTable.MessageEntry(594, "The driver %hs failed to complete a cancelled I/O request in the allotted time."),
            new MessageTable.MessageEntry(597, "The parameter(s) passed to the server in the client/server shared memory window were invalid. Too much data may have been put in the shared memory window."),
            new MessageTable.MessageEntry(608, "There is insufficient account information to log you on."),
            new MessageTable.MessageEntry(641, "The system is in the process of shutting down."),
            new MessageTable.MessageEntry(642, "An attempt to remove a processes DebugPort was made, but a port was not already associated with the process."),
            new MessageTable.MessageEntry(676, "Handles to objects have been automatically closed as a result of the requested operation."),
            new MessageTable.MessageEntry(707, "The network transport returned partial data to its client. The remaining data will be sent later."),
            new MessageTable.MessageEntry(708, "The network transport returned data to its client that was marked as expedited by the remote system."),
            new MessageTable.MessageEntry(709, "The network transport returned partial data to its client and this data was marked as expedited by the remote system. The remaining data will be sent later."),
            new MessageTable.MessageEntry(1165, "The device has indicated that cleaning is required before further operations are attempted."),
            new MessageTable.MessageEntry(1166, "The device has indicated that its door is open."),
            new MessageTable.MessageEntry(1167, "The device is not connected."),
            new MessageTable.MessageEntry(1168, "Element not found."),
            new MessageTable.MessageEntry(1200, "The specified device name is invalid."),
            new MessageTable.MessageEntry(1201, "The device is not currently connected but it is a remembered connection."),
            new MessageTable.MessageEntry(1202, "The local device name has a remembered connection to another network resource."),
            new MessageTable.MessageEntry(1203, "The network path was either typed incorrectly, does not exist, or the network provider is not currently available. Please try retyping the path or contact your network administrator."),
            new MessageTable.MessageEntry(1204, "The specified network provider name is invalid."),
            new MessageTable.MessageEntry(1208, "An extended error has occurred."),
            new MessageTable.MessageEntry(1209, "The format of the specified group name is invalid."),
            new MessageTable.MessageEntry(1210, "The format of the specified computer name is invalid."),
            new MessageTable.MessageEntry(1211, "The format of the specified event name is invalid."),
            new MessageTable.MessageEntry(1212, "The format of the specified domain name is invalid."),
            new MessageTable.MessageEntry(1213, "The format of the specified service name is invalid."),
            new MessageTable.MessageEntry(1214, "The format of the specified network name is invalid."),
            new MessageTable.MessageEntry(1215, "The format of the specified share name is invalid."),
            new MessageTable.MessageEntry(1216, "The format of the specified password is invalid."),
            new MessageTable.MessageEntry(1217, "The format of the specified message name is invalid."),
            new MessageTable.MessageEntry(1218, "The format of the specified message destination is invalid."),
            new MessageTable.MessageEntry(1219, "Multiple connections to a server or shared resource by the same user, using more than one user name, are not allowed. Disconnect all previous connections to the server or shared resource and try again."),
            new MessageTable.MessageEntry(1220, "An attempt was made to establish a session to a network server, but there are already too many sessions established to that server."),
            new MessageTable.MessageEntry(1221, "The workgroup or domain name is already in use by another computer on the network."),
            new MessageTable.MessageEntry(1222, "The network is not present or not started."),
            new MessageTable.MessageEntry(1223, "The operation was canceled by the user."),
            new MessageTable.MessageEntry(1224, "The requested operation cannot be performed on a file with a user-mapped section open."),
            new MessageTable.MessageEntry(1225, "The remote computer refused the network connection."),
            new MessageTable.MessageEntry(1226, "The network connection was gracefully closed."),
            new MessageTable.MessageEntry(1227, "The network transport endpoint already has an address associated with it."),
            new MessageTable.MessageEntry(1228, "An address has not yet been associated with the network endpoint."),
            new MessageTable.MessageEntry(1229, "An operation was attempted on a nonexistent network connection."),
            new MessageTable.MessageEntry(1230, "An invalid operation was attempted on an active network connection."),
            new MessageTable.MessageEntry(1231, "The network location cannot be reached. For information about network troubleshooting, see Windows Help."),
            new MessageTable.MessageEntry(1232, "The network location cannot be reached. For information about network troubleshooting, see Windows Help."),
            new MessageTable.MessageEntry(1233, "The network location cannot be reached. For information about network troubleshooting, see Windows Help."),
            new MessageTable.MessageEntry(1234, "No service is operating at the destination network endpoint on the remote system."),
            new MessageTable.MessageEntry(1235, "The request was aborted."),
            new MessageTable.MessageEntry(1236, "The network connection was aborted by the local system."),
            new MessageTable.MessageEntry(1237, "The operation could not be completed. A retry should be performed."),
            new MessageTable.MessageEntry(1238, "A connection to the server could not be made because the limit on the number of concurrent connections for this account has been reached."),
            new MessageTable.MessageEntry(1239, "Attempting to log in during an unauthorized time of day for this account."),
            new MessageTable.MessageEntry(1240, "The account is not authorized to log in from this station."),
            new MessageTable.MessageEntry(1241, "The network address could not be used for the operation requested."),
            new MessageTable.MessageEntry(1242, "The service is already registered."),
            new MessageTable.MessageEntry(1243, "The specified service does not exist."),
            new MessageTable.MessageEntry(1244, "The operation being requested was not performed because the user has not been authenticated."),
            new MessageTable.MessageEntry(1245, "The operation being requested was not performed because the user has not logged on to the network. The specified service does not exist."),
            new MessageTable.MessageEntry(1317, "The specified user does not exist."),
            new MessageTable.MessageEntry(1326, "Unknown user name or bad password."),
            new MessageTable.MessageEntry(1347, "Cannot open an anonymous level security token."),
            new MessageTable.MessageEntry(1355, "No such domain.")
    };

    /**
     * Only code in package unnamed can call this, since the class is final and the constructor
     * protected.
     */
    protected WinErrorCodes() {
        // Bounds 0 and 1355 equal the lowest and highest codes in messages. A new entry outside
        // them would also need these values changed, because contains consults isInRange before
        // its switch and returns false whenever that test fails.
        super(0, 1355);
    }

    /**
     * The result must agree with messages: any code added to the table also needs a case label
     * below, and any label needs a table entry.
     */
    @Override
    protected final boolean contains(int errorCode) {
        // Default for codes outside the bounds and for the gaps inside them.
        boolean result = false;

        // A code that fails this test never reaches the switch and returns false.
        if (isInRange(errorCode))  {
            // The labels match the table code for code. Every label falls through to the one true
            // branch, so only membership matters, not which label matched.
            switch (errorCode) {
                // Code 0 is the success text in messages, yet it counts as contained just like an
                // error code.
                case 0:
                // No label for 1, so contains(1) is false even though 1 lies inside 0 to 1355.
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                // 7 is skipped between 6 and 8, and 9 to 11 between 8 and 12, so contains(7) and
                // contains(10) return false.
                case 8:
                case 12:
                case 13:
                case 14:
                // Codes 15 to 17 and 19 to 22 have no label, so contains(20) leaves the switch
                // with result still false.
                case 18:
                case 23:
                // 28 follows 23 with 24 to 27 unlisted.
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                // Between 32 and 38, codes 33 to 37 have no label.
                case 38:
                case 39:
                // The jump from 39 to 50 leaves 40 to 49 unlisted.
                case 50:
                case 53:
                case 54:
                case 61:
                case 62:
                case 63:
                // 64 is missing between 63 and 65, a single-code gap like 7 and 121.
                case 65:
                case 71:
                // 72 to 79 and 81 to 85 are gaps, so contains(75) and contains(85) are false.
                case 80:
                case 86:
                // Nothing from 88 to 108 is listed, so the next true case after 87 is 109.
                case 87:
                case 109:
                case 110:
                case 111:
                case 112:
                // 120 and 122 are listed but 121 is not.
                case 120:
                case 122:
                case 123:
                case 124:
                // 170 and 183 stand alone between gaps: 125 to 169 and 171 to 182 all return
                // false.
                case 170:
                case 183:
                // 229 to 234 form a run of six consecutive labels, matching six consecutive table
                // entries.
                case 229:
                case 230:
                case 231:
                case 232:
                case 233:
                case 234:
                // After 258 the next listed code is 351, so contains(300) is false.
                case 258:
                case 351:
                case 352:
                // contains(400) falls in the unlisted stretch 353 to 533 and returns false.
                case 534:
                case 535:
                case 536:
                case 545:
                case 546:
                case 568:
                // 569 is skipped between 568 and 570.
                case 570:
                // Entry 574 holds format placeholders, but contains treats it like any other code.
                case 574:
                case 581:
                case 582:
                // 583 and 589 are separated by 584 to 588, which return false.
                case 583:
                case 589:
                case 594:
                case 597:
                case 608:
                // Codes 609 to 640 have no label, so 641 directly follows 608 here.
                case 641:
                case 642:
                // 676 stands alone: 643 to 675 and 677 to 706 are unlisted.
                case 676:
                case 707:
                case 708:
                case 709:
                // No label covers 710 to 1164, so every code there returns false despite lying in
                // range.
                case 1165:
                case 1166:
                case 1167:
                case 1168:
                // 1200 begins a nearly continuous run, with only 1205 to 1207 missing before 1245.
                case 1200:
                case 1201:
                case 1202:
                case 1203:
                case 1204:
                // contains(1206) is false because 1205 to 1207 are absent between 1204 and 1208.
                case 1208:
                case 1209:
                case 1210:
                case 1211:
                case 1212:
                case 1213:
                case 1214:
                case 1215:
                case 1216:
                case 1217:
                case 1218:
                case 1219:
                case 1220:
                case 1221:
                case 1222:
                case 1223:
                case 1224:
                case 1225:
                case 1226:
                case 1227:
                case 1228:
                case 1229:
                case 1230:
                // 1231 to 1233 share one message text but still need separate labels, since a case
                // label matches a single value.
                case 1231:
                case 1232:
                case 1233:
                case 1234:
                case 1235:
                case 1236:
                case 1237:
                case 1238:
                case 1239:
                case 1240:
                case 1241:
                case 1242:
                case 1243:
                case 1244:
                case 1245:
                // After 1245 only four isolated codes remain: 1317, 1326, 1347 and 1355.
                case 1317:
                // 1326 follows 1317 after 8 unlisted codes, 1318 to 1325.
                case 1326:
                case 1347:
                // 1355 is the highest label and also the upper bound passed to the constructor.
                case 1355:
                    // Shared target of every label above; no label has its own branch.
                    result = true;
                    break;
            }
        }

        // False for every value that failed the range test or matched no label, such as 1 or 1300.
        return result;
    }

    /**
     * Protected like contains, and the text comes entirely from the messages table above.
     */
    @Override
    protected final String getMessageText(int errorCode) {
        // The code and this class's table go to the inherited lookupMessage. The outcome for a
        // code with no entry, such as 7, is decided there and is not checked against contains
        // here.
        return lookupMessage(errorCode, messages);
    }
}
