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
     * A web page shared as text opens in the browser, whose web view (a stand-in: Robolectric's
     * loads and draws nothing) fetches it from a server on loopback; once it has loaded, Print
     * captures the page and starts the print screen with its picture, the page's text drawn.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = unnamed.WebViewStandIn.class)
    public void browserLoadsASharedPageAndStartsItsCapture() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<html><body><h1>Harbour news</h1><p>The ferry leaves at nine.</p></body></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
            Browser browser = Robolectric.buildActivity(Browser.class, share).setup().get();
            android.webkit.WebView page = (android.webkit.WebView) browser.findViewById(R.id.content_explorer);
            assertEquals(url, shadowOf(page).getLastLoadedUrl());
            View print = browser.findViewById(R.id.fabutton);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(print.isEnabled());
            print.performClick();
            assertEquals(View.VISIBLE, browser.findViewById(R.id.preview_progress).getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            Intent printing = shadowOf(browser).getNextStartedActivity();
            assertEquals(url, printing.getStringExtra(Intent.EXTRA_TEXT));
            android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeFile(printing.getData().getPath());
            int ink = 0;
            for (int x = 0; x < 200; x++) {
                ink += android.graphics.Color.red(picture.getPixel(x, 20)) < 128 ? 1 : 0;
            }
            assertTrue("the page's first line is drawn", ink > 10);
        } finally {
            server.stop(0);
        }
    }

    /**
     * When the shared storage cannot take the page's picture file, Print still starts the print
     * screen, with the captured page kept in the app's picture cache.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = unnamed.WebViewStandIn.class)
    public void browserPrintsThePageWhenStorageTakesNoFile() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<html><body><p>Timetable</p></body></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                    new File(RuntimeEnvironment.getApplication().getCacheDir(), "unmounted").toPath());
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
            Browser browser = Robolectric.buildActivity(Browser.class, share).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            browser.findViewById(R.id.fabutton).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            Intent printing = shadowOf(browser).getNextStartedActivity();
            assertNotNull("the print screen is started", printing);
            assertNotNull("the page's picture is cached", unnamed.PrintAppActivity.getInstance(browser)
                    .getPreferences().fetch(printing.getData().toString()));
        } finally {
            server.stop(0);
        }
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
