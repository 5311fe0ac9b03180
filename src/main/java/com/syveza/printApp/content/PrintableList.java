package com.syveza.printApp.content;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.syveza.printApp.R;

import unnamed.FileSearchFragment;

/**
 * The index of printable files for one home-grid entry: the file search list, limited to the
 * entry's MIME types, that PrintableScannerService fills through PrintableProvider.
 */
public final class PrintableList extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        final Bundle itemBundle = getIntent().getBundleExtra("mimetype_item");
        final ContentFilter.PrintableListItem item = itemBundle != null
                ? new ContentFilter.PrintableListItem(itemBundle) : null;
        if (item != null) {
            setTitle(item.labelResId);
        }
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("FileSearch") == null) {
            fm.beginTransaction()
                    .add(R.id.fragment, FileSearchFragment.newInstance(
                            item != null ? item.mimeTypes : null,
                            item != null ? item.labelResId : R.string.title_documents,
                            item != null ? item.searchHintId : R.string.search_documents_hint),
                            "FileSearch")
                    .commit();
        }
    }
}
