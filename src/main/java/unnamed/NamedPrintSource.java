/*
 * Document source for one URI, typed by the intent's MIME type, whose every page name is the name
 * given at construction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class NamedPrintSource extends DocumentSource2 {
    private final String title;

    public NamedPrintSource(Uri uri, Intent intent, Context context, String name) {
        super(uri, context, intent.getType(), true);
        title = name;
    }

    @Override
    public final String getPageName(int index) {
        return title;
    }
}
