package com.syveza.printApp.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syveza.content.PrintableProvider;
import com.syveza.printApp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Home: the grid's Documents item opens the file index, which lists the printable files that
 * PrintableProvider holds; its Web page item opens the built-in browser.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void gridOpensTheFileIndexAndTheBrowser() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "invoice.pdf");
        FileOutputStream out = new FileOutputStream(pdf);
        out.write("%PDF-1.4".getBytes("US-ASCII"));
        out.close();
        ContentValues values = new ContentValues();
        values.put(PrintableProvider.PrintableTable.COLUMN_NAME_PATH, pdf.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(PrintableProvider.printableUri, values);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.getWindow().getDecorView(), "Documents");
        Intent index = shadowOf(home).getNextStartedActivity();
        assertEquals(PrintableList.class.getName(), index.getComponent().getClassName());
        PrintableList list = Robolectric.buildActivity(PrintableList.class, index).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the indexed file is listed", find(list.getWindow().getDecorView(), "invoice.pdf"));

        tap(home.getWindow().getDecorView(), "Web page");
        assertEquals(Browser.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Job 6: a web page shared as text opens in the browser, which loads it; once it has loaded,
     * Print starts the page's capture. The capture needs a WebView that draws, which Robolectric's
     * does not, so the test stops there.
     */
    @Test
    public void browserLoadsASharedPageAndStartsItsCapture() {
        String url = "http://127.0.0.1/page.html";
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        Browser browser = Robolectric.buildActivity(Browser.class, share).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) browser.findViewById(R.id.content_explorer);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        View print = browser.findViewById(R.id.fabutton);
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        assertTrue(print.isEnabled());
        print.performClick();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.preview_progress).getVisibility());
    }

    private static void tap(View root, String text) {
        View cell = find(root, text);
        while (!(cell.getParent() instanceof AdapterView)) {
            cell = (View) cell.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
