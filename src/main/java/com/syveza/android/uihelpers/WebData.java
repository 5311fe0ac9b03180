/*
 * Activity that shows HTML from a raw resource in a WebView, where the resource id comes from an
 * int extra, and can set a title from a string resource extra. readAll is the helper that turns
 * the raw resource stream into a String.
 */
package com.syveza.android.uihelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.LogFacade;
import unnamed.StreamUtils2;

public class WebData extends Activity {
	/**
	 * Extra keys: TITLE holds a string resource id and CONTENT holds a raw resource id.
	 */
	static public String TITLE = "Title";
    static public String CONTENT = "Content"; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 marks an absent extra, and only the content id decides whether any content is loaded.
        int titleId = intent.getIntExtra(TITLE, -1);
        int helpId = intent.getIntExtra(CONTENT, -1);
        if (helpId != -1) {
            WebView webView = new WebView(this);
            // The HTML is loaded with a null base URL and declared as UTF-8. The WebView fills the
            // width and wraps its height.
            String rawhelp = readAll(getResources().openRawResource(helpId));
             webView.loadDataWithBaseURL(null, rawhelp, "text/html","utf-8", null);
            setContentView(webView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (titleId != -1) setTitle(titleId);
    }

    /**
     * Reads line by line and appends "\n" to every line, including the last, so line endings come
     * out as "\n". Null input gives an empty string. An IOException is logged and whatever was
     * read so far is returned. The reader, and the stream under it, is closed in either case.
     */
    static public String readAll(InputStream theInput) {
        StringBuilder sb = new StringBuilder(8192);
	    if (theInput != null) {
	        // InputStreamReader decodes with the platform default charset here.
	        BufferedReader input = new BufferedReader(new InputStreamReader(theInput));
	        try {
	            String line = input.readLine();
	            while (line != null) {
	                sb.append(line.concat("\n"));
	                line = input.readLine();
	            }
	        } catch (IOException ex) {
	            LogFacade.logException(ex);
	        } finally {
	            StreamUtils2.closeQuietly(input);
	        }
	    }
	    return sb.toString();
	}

}
