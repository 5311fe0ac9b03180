/*
 * Serves printer lookups from a SQLite database that is copied out of a bundled resource into the
 * app's database directory. create runs init, which compares the package's last update time with
 * the value saved in default shared preferences. It then either opens the existing copy or starts
 * a DatabaseInstaller thread to copy the file again. Every query method first joins that thread
 * and clears the field, so lookups wait until installation ends and then read the shared database
 * field. find resolves a printer by hardware id or name, and getPaperSizes and getPersonalities
 * expand an entry's row id into its paper sizes and personality.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class PrinterDatabase implements PrinterLookup {

    /**
     * Column order matters: find reads index 0 as the row id and index 1 as the capability
     * bitmask.
     */
    private static final String[] queryColumns = {"Id", "Capabilities"};
    /**
     * Null until opened and again after closeDatabase; the query methods treat null as no data and
     * return null.
     */
    private SQLiteDatabase       database;
    /**
     * Non-null only while an installation may still be running; the query methods join it once and
     * then set it to null, so later calls skip the wait.
     */
    private DatabaseInstaller    initThread;
    // Capability bit for each paper size; bit index + 1 is the PaperSize row id
    public static final int[] capabilityBits = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384,
            32768, 65536, 131072, 262144, 524288, 1048576, 2097152, 4194304, 8388608, 16777216, 33554432, 67108864};
    /**
     * May return before the database is ready; the first query waits for the installer thread.
     */
    public static PrinterDatabase create(Context context, BrandingOptions callback) {
        PrinterDatabase db = new PrinterDatabase();
        db.init(context, callback);
        return db;
    }
    private void init(Context context, BrandingOptions listener) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A default of 0 means no copy has been recorded, so on a first run it differs from any
        // nonzero package time and the copy happens.
        long storedUpdateTime = prefs.getLong("LastUpdateTime", 0);
        // Returns 0 if the package lookup fails, which equals a never-saved preference and so
        // leads to opening the existing path instead of copying.
        long lastUpdateTime = getLastUpdateTime(context);

        if (storedUpdateTime != lastUpdateTime) {

            // The new time goes to the installer, which saves it only after the copy and open
            // succeed, so a failed install is retried on the next launch.
            initThread = new DatabaseInstaller(context, listener, lastUpdateTime);
            initThread.start();
        } else
            open(context.getDatabasePath("PrinterDatabase.db").getAbsolutePath());
    }

    private static long getLastUpdateTime(Context context) {
        long lastUpdateTime = 0L;
        try {
            lastUpdateTime = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            LogFacade.logException(e);
        }
        return lastUpdateTime;
    }

    /**
     * Nulling the field makes repeated calls do nothing and lets the query methods see that no
     * database is open.
     */
    private void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            if (database != null) {
                LogFacade.debug("Closing PrinterDatabase in finalize()");
                closeDatabase();
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public final PrinterDatabaseEntry find(String printerName, String hardwareID) {
        PrinterDatabaseEntry printer = null;

        if (LogFacade.isErrorEnabled())
            LogFacade.trace(new StringBuilder().append("Printer Database Lookup - Hardware Id: ").append(hardwareID).append(" Driver Name:").append(printerName).toString());

        // Waits for any pending install so the database field reflects its result; an interrupt
        // abandons the lookup and returns null.
        try {
            if (initThread != null) {
                initThread.join();
                initThread = null;
            }
        } catch (InterruptedException ex) {
            if (LogFacade.isErrorEnabled())
                LogFacade.trace("Printer Database - Database initialization failed.");

            return null;
        }

        if (database != null) {
            Cursor cursor = null;

            if (hardwareID != null) {
                // The hardware id string is first mapped to the numeric key of the HardwareId
                // table; only the first matching row is used.
                Cursor idCursor = database.rawQuery("SELECT Id from HardwareId WHERE HardwareId = ?", new String[]{
                        hardwareID
                });
                if (idCursor != null) {
                    if (idCursor.moveToFirst()) {
                        int id = idCursor.getInt(0);
                        // Example: a hardware id whose row has Id 7 selects each Printer whose Id
                        // is paired with HardwareId 7 in PrinterHardwareId.
                        cursor = database.query("Printer", queryColumns, "Id IN (SELECT Printer FROM PrinterHardwareId WHERE HardwareId = ?)", new String[]{
                                Integer.toString(id)
                        }, null, null, null);
                    }
                    idCursor.close();
                }
            }
            // Only an existing cursor with zero rows is closed and cleared here, so the name
            // lookup below becomes the fallback.
            if ((cursor == null || cursor.getCount() == 0) && cursor != null) {
                cursor.close();
                cursor = null;

            }
            // Runs when the hardware id was null, unknown or linked to no printer; the name must
            // match exactly.
            if ((cursor == null) && (printerName != null))
                cursor = database.query("Printer", queryColumns, "Name = ?", new String[]{printerName}, null, null, null);
            if ((cursor != null) && cursor.moveToFirst()) {
                // Bits 30, 29 and 31 of the Capabilities value become the colour, duplex and third
                // constructor flags; bit 31 is the int sign bit, hence the negative mask. Only the
                // first matching row is used.
                printer = new PrinterDatabaseEntry(cursor.getInt(0), (cursor.getInt(1) & 1073741824) != 0, (cursor.getInt(1) & 536870912) != 0, (cursor.getInt(1) & -2147483648) != 0);
            }


            if (cursor != null) {
                cursor.close();
            }


        }


        if (LogFacade.isErrorEnabled()) {
            if (printer != null)
                LogFacade.trace("Printer Database - Lookup succeeded.");
            else
                LogFacade.trace("Printer Database - Lookup failed - not in database");
        }

        return printer;

    }

    @Override
    public final List<String> getPrinterNames() {
        List<String> names = null;
        try {
            if (initThread != null) {
                initThread.join();
                initThread = null;
            }
        } catch (InterruptedException ex) {
            if (LogFacade.isErrorEnabled())
                LogFacade.trace("Printer Database - Database initialization failed.");

            return null;
        }

        if (database != null) {
            // Names come back sorted without regard to case, so 'alpha' comes before 'Beta'.
            Cursor cur = database.rawQuery("SELECT Name FROM Printer ORDER BY Name COLLATE NOCASE ASC;", null);
            if (cur != null) {
                names = new ArrayList<>(cur.getCount());
                // On an empty result moveToFirst fails and isAfterLast is already true, so an
                // empty list is returned.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    names.add(cur.getString(0));
                }
                cur.close();
            }
        }
        if (LogFacade.isErrorEnabled()) {
            if (names != null)
                LogFacade.trace("Printer Database - retrieving paper names succeeded.");
            else
                LogFacade.trace("Printer Database - retrieving paper names failed");
        }

        return names;
    }

    @Override
    public final List<VersionInfo> getPersonalities(PrinterDatabaseEntry printer) {
        List<VersionInfo> result = null;
        try {
            if (initThread != null) {
                initThread.join();
                initThread = null;
            }
        } catch (InterruptedException ex) {
            return null;
        }

        // When no database is open the method returns null rather than an empty list.
        if (database != null) {
            result = new ArrayList<>();
            // Only the first row is read, so the list holds at most one entry, and it stays empty
            // if personalityFor does not recognise the name.
            Cursor cur = database.query("Personality", new String[]{

                    "Name"}, "Id IN (SELECT Personality FROM Printer WHERE Id = ?)", new String[]{

                    Integer.toString(printer.id)}, null, null, null);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    VersionInfo proto = PrinterDatabaseEntry.personalityFor(cur.getString(0));
                    if (proto != null) {
                        result.add(proto);
                    }
                }

                cur.close();
            }

        }

        return result;
    }

    @Override
    public final List<PaperSelection> getPaperSizes(PrinterDatabaseEntry printer) {
        List<PaperSelection> result = null;
        try {
            if (initThread != null) {
                initThread.join();
                initThread = null;
            }
        } catch (InterruptedException ex) {
            return null;
        }
        if (database != null) {
            result = new ArrayList<>();
            // Reads the printer's capability bitmask by row id and turns each set bit into a
            // PaperSelection from the PaperSize table.
            Cursor cur = database.query("Printer", new String[]{"Capabilities"}, "Id = ?", new String[]{

                    Integer.toString(printer.id)}, null, null, null);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    int capabilities = cur.getInt(0);
                    // Index i runs from 1 to 27, and bit i-1 selects PaperSize row i; for example,
                    // capabilities 5 sets bits 0 and 2 and yields rows 1 and 3 in that order.
                    for (int i = 1; i <= capabilityBits.length; i++) {
                        if ((capabilityBits[(i - 1)] & capabilities) != 0) {
                            Cursor paperCursor = database.query("PaperSize", new String[]{

                                    "IdUsed", "Width", "Height"
                            }, "Id = ?", new String[]{

                                    Integer.toString(i)}, null, null, null);
                            paperCursor.moveToFirst();
                            // Width and height are scaled by 100 before building the PaperSize, so
                            // a row of 20 by 30 becomes 2000 by 3000.
                            result.add(new PaperSelection((short) paperCursor.getInt(0), new PaperSize(paperCursor.getInt(1) * 100, paperCursor.getInt(2) * 100, 3)));

                            paperCursor.close();
                        }
                    }
                }
                cur.close();
            }

        }
        return result;
    }

    private void open(String path) {
        closeDatabase();
        // Flags 17 combine SQLiteDatabase.OPEN_READONLY and NO_LOCALIZED_COLLATORS; any earlier
        // handle is closed first.
        database = SQLiteDatabase.openDatabase(path, null, 17);
    }

    /**
     * Copies the bundled database file into place on a background thread, then opens it and
     * records the package update time.
     */
    final class DatabaseInstaller extends Thread {
        private final BrandingOptions listener;
        private final Context mContext;
        private final long lastUpdateTime;

        /**
         * commit writes synchronously, so the time is stored before the thread goes on to reopen
         * the database.
         */
        private void saveUpdateTime() {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putLong("LastUpdateTime", lastUpdateTime);
            prefsEditor.commit();
        }

        DatabaseInstaller(Context context, BrandingOptions callback, long update) {
            mContext = context;
            listener = callback;
            lastUpdateTime = update;
        }

        @Override
        public final void run() {
            InputStream in = null;
            FileOutputStream fos = null;
            try {
                String destFile = mContext.getDatabasePath("PrinterDatabase.db").getAbsolutePath();
                // Any open handle is closed before the file underneath it is overwritten.
                closeDatabase();
                InputStream resFile = getClass().getResourceAsStream("/com/syveza/printerdatabase/printer.db");
                if (resFile == null) {
                    throw new FileNotFoundException("Printer database not found.");
                }
                File destDir = new File(destFile).getParentFile();
                // The database directory may not exist yet on a fresh install, so it is created
                // before the output stream opens.
                if (!destDir.exists())
                    destDir.mkdirs();
                in = resFile;
                fos = new FileOutputStream(destFile);
                // Copy the bundled database, then reopen it read-only
                try {
                    byte[] buffer = new byte[1024];
                    int size;
                    // read returns -1 at end of stream, which ends the copy.
                    while ((size = in.read(buffer)) > 0)
                        fos.write(buffer, 0, size);
                    fos.flush();
                    // The output is closed before SQLite opens the same path; nulling fos stops
                    // the finally block from closing it again.
                    StreamUtils2.closeQuietly(fos);
                    fos = null;
                    // Flags 16 give read-write access with NO_LOCALIZED_COLLATORS; this handle is
                    // replaced by the read-only one that open creates below.
                    database = SQLiteDatabase.openDatabase(destFile, null, 16);
                    saveUpdateTime();
                    if (listener != null) {
                        SQLiteDatabase installedDatabase = database;
                    }
                    open(destFile);
                } catch (IOException e) {
                    // A read or write failure leaves no open database and no saved time, so
                    // queries return null and the next launch copies again.
                    closeDatabase();
                }
            } catch (FileNotFoundException e) {
                LogFacade.logException(e);
            } catch (Exception e) {
                LogFacade.logException(e);
            } finally {
                // Runs on every path, so the streams are released even after an exception.
                StreamUtils2.closeQuietly(fos);
                StreamUtils2.closeQuietly(in);
            }
        }
    }
}
