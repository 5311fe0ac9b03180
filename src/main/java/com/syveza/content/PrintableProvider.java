/*
 * Exposes one SQLite table of printable files through content URIs, one for the whole table and
 * one for a single row by numeric id. The authority from the manifest sets the static URIs, URI
 * matcher and projection map once. Inserts normalize each path to an absolute canonical form and
 * fill in a display name, a MIME type and a timestamp when absent. An insert returns the existing
 * row's URI instead of adding a duplicate path. The first query after creation deletes rows whose
 * files no longer exist, and so does an update on the table URI with every argument null. openFile
 * looks up a row's path and opens that file in a mode chosen from the mode string.
 */
package com.syveza.content;

import android.content.ContentProvider;
import android.content.pm.ProviderInfo;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import unnamed.LogFacade;
import unnamed.MimeTypes;
import unnamed.PathUtils;

public class PrintableProvider extends ContentProvider {
	/**
	 * Synchronized and guarded by the null check, so only the first authority takes effect; later
	 * calls, even with another authority, change nothing.
	 */
	public static synchronized void setAuthority(String authority)
    {
        if (PrintableProvider.CONTENT_URI == null) {
            CONTENT_URI = Uri.parse(String.format("content://%s", authority));
            printableUri = Uri.parse(String.format("content://%s/%s", authority, PrintableTable.TABLE_NAME));

            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(PrintableProvider.CONTENT_URI.getAuthority(), PrintableTable.TABLE_NAME, PRINT_FILE);
            uriMatcher.addURI(PrintableProvider.CONTENT_URI.getAuthority(), PrintableTable.TABLE_NAME + "/#", PRINT_FILE_ID);

            // customize projection map
            columnMap = new HashMap<String, String>();
            // Maps each exposed column to itself, so the query builder resolves requested columns
            // through this map.
            columnMap.put(PrintableTable._ID, PrintableTable._ID);
            columnMap.put(PrintableTable.COLUMN_NAME_PATH, PrintableTable.COLUMN_NAME_PATH);
            columnMap.put(PrintableTable.COLUMN_NAME_MIME_TYPE, PrintableTable.COLUMN_NAME_MIME_TYPE);
            columnMap.put(PrintableTable.COLUMN_NAME_DISPLAY_NAME, PrintableTable.COLUMN_NAME_DISPLAY_NAME);
            columnMap.put(PrintableTable.COLUMN_NAME_MODIFICATION_DATE, PrintableTable.COLUMN_NAME_MODIFICATION_DATE);
        }
    }
    /**
     * Static and set once by setAuthority; both URIs stay null until a provider instance is
     * attached.
     */
    public static Uri printableUri;
    public static Uri CONTENT_URI;
	/**
     * The MIME type of a directory of printables.
     */
    protected static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.syveza.printable";
    private static HashMap<String, String> columnMap;
    private static final int PRINT_FILE = 1;
    private static final int PRINT_FILE_ID = 2;
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    /**
     * Pruning of missing files runs once per provider instance, on the first query, not on every
     * query.
     */
    private boolean needsFileCheck = true;
    private static UriMatcher uriMatcher;

    /**
     * Column names and default sort order of the table; _ID comes from BaseColumns.
     */
    public static final class PrintableTable implements BaseColumns {

        protected static final String COLUMN_NAME_DISPLAY_NAME = "name"; //$NON-NLS-1$
        protected static final String COLUMN_NAME_MIME_TYPE = "mimetype"; //$NON-NLS-1$
        public static final String COLUMN_NAME_MODIFICATION_DATE = "modified"; //$NON-NLS-1$
        public static final String COLUMN_NAME_PATH = "path"; //$NON-NLS-1$
        /**
         * Newest modification first, with ties broken by path and then by id.
         */
        public static final String DEFAULT_SORT_ORDER = "modified DESC, path ASC, _id ASC"; //$NON-NLS-1$
        public static final String TABLE_NAME = "printable"; //$NON-NLS-1$
    }

    static final class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Any version change runs onUpgrade, which drops and recreates the table.
         */
        private static final int DATABASE_VERSION = 1;

        private static final String DATABASE_NAME = "printable.db"; //$NON-NLS-1$

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            // Declaring _ID as INTEGER PRIMARY KEY makes it the SQLite rowid, so each insert gets
            // a positive id.
            db.execSQL("CREATE TABLE " + PrintableTable.TABLE_NAME //$NON-NLS-1$
                    + " (" + PrintableTable._ID + " INTEGER PRIMARY KEY," //$NON-NLS-1$ //$NON-NLS-2$
                    + PrintableTable.COLUMN_NAME_PATH + " TEXT," //$NON-NLS-1$
                    + PrintableTable.COLUMN_NAME_MIME_TYPE + " TEXT," //$NON-NLS-1$
                    + PrintableTable.COLUMN_NAME_DISPLAY_NAME + " TEXT," //$NON-NLS-1$
                    + PrintableTable.COLUMN_NAME_MODIFICATION_DATE + " INTEGER" //$NON-NLS-1$
                    + ");"); //$NON-NLS-1$
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (LogFacade.isErrorEnabled()) {
                LogFacade.error(PrintableProvider.class.getSimpleName());
                LogFacade.trace("Upgrading database from version " + //$NON-NLS-1$
                        oldVersion + " to " //$NON-NLS-1$
                        + newVersion + ", which will destroy all old data"); //$NON-NLS-1$
            }
            // Every upgrade discards all rows and recreates an empty table.
            db.execSQL("DROP TABLE IF EXISTS " + PrintableTable.TABLE_NAME); //$NON-NLS-1$
            onCreate(db);
        }
    }

    /** The authority the manifest gives this provider names its content URIs. */
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // Sets the static URIs and matcher from the manifest authority so they exist before
        // requests are handled.
        setAuthority(info.authority);
    }

    @Override
    public boolean onCreate() {
        // The database itself is opened lazily by ensureDatabase on first use.
        dbHelper = new DatabaseHelper(getContext());
        needsFileCheck = true;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String orderBy;
        if (needsFileCheck) {
            // Cleared before pruning because removeMissingFiles calls query, which would otherwise
            // recurse without end.
            needsFileCheck = false;
            removeMissingFiles();
        }

        // Any other URI, including one with a different authority, throws.
        switch (uriMatcher.match(uri)) {
            case PRINT_FILE:
                qb.setTables(PrintableTable.TABLE_NAME);
                qb.setProjectionMap(columnMap);
                break;
            case PRINT_FILE_ID:
                qb.setTables(PrintableTable.TABLE_NAME);
                qb.setProjectionMap(columnMap);
                // Path segment 1 is the id after the table name; the # pattern guarantees it is
                // numeric.
                qb.appendWhere(PrintableTable._ID + "=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // If no sort order is specified use the default
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = PrintableTable.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        ensureDatabase();
        // For a single row, the caller's selection is combined with the id clause appended above.
        Cursor c = qb.query(database, projection, selection,
                selectionArgs, null, null, orderBy);

        // Lets observers of this cursor see the notifyChange calls that insert, update and delete
        // make for this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    /**
     * Opens the writable database on first use and keeps it for the provider's lifetime.
     */
    private void ensureDatabase() {
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
    }

    @Override
    public String getType(Uri uri) {
        // Stays null when no row has the requested id.
        String result = null;
        switch (uriMatcher.match(uri)) {
			case PRINT_FILE:
				result = PrintableProvider.CONTENT_TYPE;
				break;
			case PRINT_FILE_ID: {
				SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
				qb.setTables(PrintableTable.TABLE_NAME);
				qb.appendWhere(PrintableTable._ID + "=" + uri.getPathSegments().get(1));

				String[] mimeTypeArray = { PrintableTable.COLUMN_NAME_MIME_TYPE };

				ensureDatabase();
				Cursor c = qb.query(database, mimeTypeArray, null, null, null, null, null);
				// Returns the stored MIME type of that row, which prepareValues filled in at
				// insert time if the caller gave none.
				if (c.moveToFirst() && c.getColumnCount() == 1) {
					result = c.getString(0);
				}
				c.close();
				break;
			}
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values = prepareValues(uri, initialValues);
        // Inserting a path that is already stored returns that row's URI without writing or
        // notifying.
        Uri result = findExistingUri(values);

        if (result == null) {
            ensureDatabase();
            long rowId = database.insert(PrintableTable.TABLE_NAME, PrintableTable.COLUMN_NAME_PATH, values);
            // SQLiteDatabase.insert returns -1 on failure and rowids start at 1, so only a
            // positive id counts as success.
            if (rowId > 0) {
                result = ContentUris.withAppendedId(printableUri, rowId);
                getContext().getContentResolver().notifyChange(result, null);
            }
        }

        if (result == null) {
            // Reached only when the insert failed.
            throw new SQLException("Failed to insert row");
        }
        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] initialValueArray) {
        ensureDatabase();
        for (ContentValues initialValues : initialValueArray) {
            ContentValues values = prepareValues(uri, initialValues);
            if (findExistingUri(values) == null) {
                database.insert(PrintableTable.TABLE_NAME, PrintableTable.COLUMN_NAME_PATH, values);
            }

        }
        getContext().getContentResolver().notifyChange(printableUri, null);
        // Counts every entry passed in, including duplicates that were skipped.
        return initialValueArray.length;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count = 0;
        ensureDatabase();
        switch (uriMatcher.match(uri)) {
            case PRINT_FILE:
                count = database.delete(PrintableTable.TABLE_NAME, where, whereArgs);
                break;
            case PRINT_FILE_ID: {
                String noteId = uri.getPathSegments().get(1);
                // The id clause is combined with the caller's where in parentheses; for example,
                // id 5 with where name=? gives _id=5 AND (name=?).
                count = database.delete(PrintableTable.TABLE_NAME, PrintableTable._ID + "=" + noteId + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies even when nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int count = 0;
        ensureDatabase();
        switch (uriMatcher.match(uri)) {
            case PRINT_FILE:
                // An update with values, where and whereArgs all null is a request to prune
                // missing files, and its count is the number of rows deleted.
                if (values == null && where == null && whereArgs == null) {
                    count = removeMissingFiles();
                } else {
                    count = database.update(PrintableTable.TABLE_NAME, values, where, whereArgs);
                }
                break;
            case PRINT_FILE_ID: {
                String id = uri.getPathSegments().get(1);
                count = database.update(PrintableTable.TABLE_NAME, values, PrintableTable._ID + "=" + id + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        ParcelFileDescriptor result = null;
        switch (uriMatcher.match(uri)) {
			case PRINT_FILE_ID: {
				SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
				qb.setTables(PrintableTable.TABLE_NAME);
				qb.setProjectionMap(columnMap);
				qb.appendWhere(PrintableTable._ID + "=" + uri.getPathSegments().get(1));

				String[] projection = { PrintableTable.COLUMN_NAME_PATH };

				ensureDatabase();
				Cursor c = qb.query(database, projection, null, null, null, null, null);
				if (c.moveToFirst() && c.getColumnCount() == 1) {
					String path = c.getString(0);
					File f = new File(path);
					// A row whose file no longer exists yields a null result rather than an
					// exception.
					if (f.exists()) {
						// The mode string, compared without case, picks one of four flag values
						// for ParcelFileDescriptor.open; any string other than w, rw or rwt keeps
						// this first value, and so does r.
						int fileMode = 268435456;
						if (mode.compareToIgnoreCase("w") == 0) {
							fileMode = 536870912;
						}

						else {
							if (mode.compareToIgnoreCase("rw") == 0) {
								fileMode = 805306368;
							}

							else {
								if (mode.compareToIgnoreCase("rwt") == 0) {
									fileMode = 872415232;
								}
							}
						}

						try {
							result = ParcelFileDescriptor.open(f, fileMode);
						} catch (FileNotFoundException e) {
							// Closes the cursor before rethrowing so a failed open does not leave
							// it open.
							c.close();
							throw e;
						}

					}
				}
				c.close();
				break;
			}

			// Only single-row URIs can be opened; the table URI throws.
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return result;
    }

    private static final Uri uriForId(int fileId) {
        // For example, id 7 gives printableUri followed by /7.
        return Uri.parse(printableUri + "/" + Integer.toString(fileId));
    }

    private final int removeMissingFiles() {
        int result = 0;
        String[] projection = { PrintableTable._ID, PrintableTable.COLUMN_NAME_PATH };
        // Goes through query, so the default sort order applies; needsFileCheck is already false
        // at this point.
        Cursor c = query(PrintableProvider.printableUri,
                projection, null, null, null);

        if (c.moveToFirst()) {
            do {
                String path = c.getString(1);
                File f = new File(path);
                if (!f.exists()) {
                    // Deletes through the row URI, so each removed row sends its own change
                    // notification.
                    delete(uriForId(c.getInt(0)), null, null);
                    result++;
                }
            } while (c.moveToNext());
        }

        c.close();
        return result;
    }

    private static ContentValues prepareValues(Uri uri, ContentValues intiialValues) {
        ContentValues result;
        String file;
        // Only the table URI may be used to insert; a row URI throws.
        switch (uriMatcher.match(uri)) {
            case PRINT_FILE:
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (intiialValues == null) {
            throw new IllegalArgumentException("No data set");
        }

        // Copies the caller's values so the normalization below leaves them unchanged.
        result = new ContentValues(intiialValues);

        if (!result.containsKey(PrintableTable.COLUMN_NAME_PATH)) {
            throw new IllegalArgumentException("No path set");
        }
        file = result.getAsString(PrintableTable.COLUMN_NAME_PATH);
        // Makes the path absolute and then canonical, so different spellings of one file match in
        // findExistingUri.
        String path = PathUtils.canonicalizeAbsolutePath(new File(file).getAbsolutePath());
        result.put(PrintableTable.COLUMN_NAME_PATH, path);
        // The display name is the last path segment, for example a.pdf for /sdcard/docs/a.pdf, and
        // it overwrites any name the caller supplied.
        result.put(PrintableTable.COLUMN_NAME_DISPLAY_NAME, path.substring(path.lastIndexOf("/") + 1));
        if (!result.containsKey(PrintableTable.COLUMN_NAME_MIME_TYPE)) {
            // The MIME type is looked up from the normalized path only when the caller gave none.
            result.put(PrintableTable.COLUMN_NAME_MIME_TYPE,
                    MimeTypes.getTypeForExtension(result.getAsString(PrintableTable.COLUMN_NAME_PATH)));
        }

        if (!result.containsKey(PrintableTable.COLUMN_NAME_MODIFICATION_DATE)) {
            // Defaults the modification time to the current time in milliseconds.
            result.put(PrintableTable.COLUMN_NAME_MODIFICATION_DATE, System.currentTimeMillis());
        }

        return result;
    }

    private Uri findExistingUri(ContentValues initialValues) {
        Uri result = null;
        ensureDatabase();

        String[] projection = { PrintableTable._ID };
        String[] whereArgs = { initialValues.getAsString(PrintableTable.COLUMN_NAME_PATH) };
        // Finds rows with the same normalized path; with the default order, the most recently
        // modified match is used.
        Cursor c = database.query(PrintableTable.TABLE_NAME, projection, PrintableTable.COLUMN_NAME_PATH + "=?", whereArgs,
                null, null, PrintableTable.DEFAULT_SORT_ORDER);
        if (c.getCount() > 0) {

            if (c.moveToFirst()) {
                int id = c.getInt(0);
                result = ContentUris.withAppendedId(printableUri, id);
            }
        }
        c.close();
        return result;
    }
}
