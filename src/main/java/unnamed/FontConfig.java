/*
 * Builds a font cache request from several inputs: the font directories, a cache directory under
 * temporary storage, the static substitution entries and aliases, and a substitution table read
 * from two optional CSV files. create is synchronized, so concurrent callers build requests one at
 * a time. Each call opens, reads and closes the CSV files again. When storage is not ready, the
 * directory list and cache path are null. The table loader still builds its file paths from the
 * temporary directory in that case.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;

public final class FontConfig {

    /**
     * Returns null when storage is not ready; otherwise the path ends with a separator, as in
     * "<temp>/FontCache/".
     */
    private static final String getFontCacheDir() {
        return TempFileManager.isStorageReady() ? TempFileManager.getTempDirectory() + File.separator + "FontCache" + File.separator : null;
    }

    private static FontSubstitutionTable2 loadSubstitutionTable() {
        FontSubstitutionTable2 subs = new FontSubstitutionTable2();
        String customerDefinedPath = TempFileManager.getTempDirectory() + File.separator + "fonts" + File.separator + "customerdefineddata.csv";
        String path = TempFileManager.getTempDirectory() + File.separator + "fonts" + File.separator + "customdata.csv";

        // Either stream stays null when its file is missing, and loadFontTables receives that null
        // as is; the customer-defined table is always passed first.
        FileInputStream customerDefinedTable, table;
        try {
            customerDefinedTable = new FileInputStream(customerDefinedPath);
        } catch (FileNotFoundException e) {
            LogFacade.trace("No customer defined font substitution");

            customerDefinedTable = null;
        }
        try {
            table = new FileInputStream(path);
        } catch (FileNotFoundException e2) {
            LogFacade.trace("No custom font substitution");
            table = null;
        }

        // A read failure is only logged, so the caller still gets a table holding whatever was
        // loaded before the error.
        try {
            subs.loadFontTables(customerDefinedTable, table);
        } catch (IOException e) {
            LogFacade.logException(e);
        }

        // Both streams are closed here, after loading has returned or thrown an IOException;
        // closing failures are logged and do not stop the other stream being closed.
        if (customerDefinedTable != null) {
            try {
                customerDefinedTable.close();
            } catch (IOException e) {
                LogFacade.logException(e);
            }
        }

        if (table != null) {
            try {
                table.close();
            } catch (IOException e) {
                LogFacade.logException(e);
            }
        }

        return subs;
    }

    /**
     * The system font directory comes first, then the fonts folder under temporary storage; the
     * result is null, not empty, when storage is not ready.
     */
    private static final java.util.List<String> getFontDirs() {

        java.util.List<String> list = null;
        if (TempFileManager.isStorageReady()) {
            list = new java.util.ArrayList<>();
            list.add("/system/fonts/");
            list.add(TempFileManager.getTempDirectory() + File.separator + "fonts" + File.separator);
        }

        return list;
    }

    /**
     * Returns the list from getFontDirs unchanged, null included; the app argument does not alter
     * its contents.
     */
    private static final Collection<String> fontDirsFor(PrintApplication app) {
        java.util.List<String> list = getFontDirs();
        if (app != null && list != null) {
            app.getAppIds();
        }

        return list;
    }

    public static final synchronized FontCacheRequest create(PrintApplication app) {
        FontCacheRequest request = new FontCacheRequest(fontDirsFor(app),
                getFontCacheDir(),
                FontSubstitutions.fontEntries,
                FontSubstitutions.fontAliases,
                loadSubstitutionTable());

        return request;
    }
}
