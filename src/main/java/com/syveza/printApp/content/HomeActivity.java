package com.syveza.printApp.content;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.syveza.printApp.R;

import unnamed.ContentFilterFragment;

/**
 * The home screen (IntentFactory id 1): a grid of the places to print from, the image picker, the
 * index of printable files on the device (all printable types) and the built-in browser.
 */
public final class HomeActivity extends ContentFilter {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        final FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("ContentFilter") == null) {
            final FilterItem[] filters = {
                    new FileChooserItem(),
                    new PrintableListItem(R.drawable.directofficeicon, R.string.title_documents,
                            R.string.search_documents_hint, null),
                    new BrowserItem(),
            };
            fm.beginTransaction()
                    .add(R.id.fragment, ContentFilterFragment.newInstance(filters), "ContentFilter")
                    .commit();
        }
    }
}
