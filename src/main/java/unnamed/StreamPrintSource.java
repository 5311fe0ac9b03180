/*
 * Document source with no rendering of its own for one URI or a shared list. Its title comes from
 * the intent's title extra or from a caller-given string.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;

public final class StreamPrintSource extends DocumentSource2 {
    public StreamPrintSource(Uri uri, Intent intent, Context context) {
        super(uri, context, intent.getType(), shouldDeleteFiles(intent));
        filePath = intent.getStringExtra("com.directoffice.android.intent.extra.TITLE");
        streamed = false;
    }

    public StreamPrintSource(Uri uri, String type, String title, Context context) {
        super(uri, context, type, true);
        filePath = title;
        streamed = false;
    }

    public StreamPrintSource(ArrayList<Parcelable> uriList, Intent intent, Context context) {
        super(null, context, intent.getType(), shouldDeleteFiles(intent));
        IntentActions.ActionInfo info = IntentActions.findAction(intent.getAction());
        // Only action flags 3 marks the source as streamed, while the other constructors set it to
        // false. The intent's action is expected to have action info.
        streamed = info.flags == 3;
        filePath = intent.getStringExtra("com.directoffice.android.intent.extra.TITLE");
        if (uriList != null) {
            addUris(uriList);
        }
    }
}
