/*
 * Shows a list of Copies items as one-line text rows; TextAdapter inflates the row and calls
 * toText, which here turns each item's copies value into a localized status string.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class StatusAdapter extends TextAdapter {
    private final List<Copies> dataItems;
    private final Context context;

    @Override
    protected String toText(Object item) {
        return getStatusLabel((Copies)item);
    }

    public StatusAdapter(Context context, List<Copies> dataItems) {
        super(context, R.layout.text_list_item, dataItems);
        this.context = context;
        this.dataItems = dataItems;
    }

    private String getStatusLabel(Copies status) {
        String ret;
        // The driver's media types: 2 photo paper, 3 automatic. Every other value, including 0 and
        // 1, shows as plain paper.
        switch (status.copies) {
            // The label depends only on the copies value: 2 gives the completed string, 3 the
            // cancelled string, and any other value gives the unknown string.
            case 2:
                ret = context.getString(R.string.web_upload_column_status_completed);
                break;
            case 3:
                ret = context.getString(R.string.web_upload_column_status_cancelled);
                break;
            default:
                ret = context.getString(R.string.web_upload_column_status_unknown);
                break;
        }
        return ret;
    }
}
