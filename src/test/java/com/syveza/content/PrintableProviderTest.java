package com.syveza.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The file index: printable files go into the provider and come back with name and type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintableProviderTest {

    @Test
    public void indexedFileIsListedWithItsTypeAndName() throws Exception {
        Robolectric.setupContentProvider(PrintableProvider.class, "com.syveza.printApp.printable");
        Uri table = PrintableProvider.printableUri;
        assertEquals("content://com.syveza.printApp.printable/printable", table.toString());

        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.pdf");
        FileOutputStream out = new FileOutputStream(pdf);
        out.write("%PDF-1.4".getBytes("US-ASCII"));
        out.close();

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(PrintableProvider.PrintableTable.COLUMN_NAME_PATH, pdf.getAbsolutePath());
        Uri row = resolver.insert(table, values);
        // The same path again gives the same row, not a second one.
        assertEquals(row, resolver.insert(table, values));

        Cursor c = resolver.query(table, new String[] { "name", "mimetype" }, null, null, null);
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("report.pdf", c.getString(0));
        assertEquals("application/pdf", c.getString(1));
        c.close();
        assertEquals("application/pdf", resolver.getType(row));
    }
}
