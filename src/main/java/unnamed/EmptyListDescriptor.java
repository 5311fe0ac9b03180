package unnamed;

import android.content.Context;

import com.syveza.view.custom.controls.EmptyListMessage;

/**
 * This class is responsible for the text shown by empty list messages. An Immutable class.
 */
public final class EmptyListDescriptor {

    private final int id;
    private final int fallbackMessageId;
    private final String formatArg;

    /**
     * Constructor.
     *
     * @param word the word to format using the standard message descriptor.
     */
    public EmptyListDescriptor(String word) {
        // word becomes the format argument of msg_no_printers_found.
        this.id = R.string.msg_no_printers_found;
        this.fallbackMessageId = -1;
        this.formatArg = word;
    }

    public EmptyListDescriptor() {
        this.id = R.string.msg_no_printers_found;
        // The file_type_unknown string is used as the format argument.
        this.fallbackMessageId = R.string.file_type_unknown;
        this.formatArg = null;
    }

    public EmptyListDescriptor(int id) {
        this.id = id;
        // -1 means no fallback, so the id is shown unformatted.
        this.fallbackMessageId = -1;
        this.formatArg = null;
    }

    /**
     * Formats the message to show using the text set by the constructor.
     *
     * @param context the object context.
     * @param message an empty list message object to populate.
     */
    public final void populate(Context context, EmptyListMessage message) {
        // set the message on the empty list view if we can
        if (message != null) {
            // Only the no-printers message gets the image, and its message text is blanked.
            if (id == R.string.printing_message_no_printers) {
                message.setSrcImage(R.drawable.ic_printer_red_white_72dp);
                message.setMessage("");
            }
            // Order of precedence: the word, then the fallback string, then the plain id. A null
            // message does nothing.
            if (formatArg != null) {
                message.setTitle(String.format(context.getString(id), formatArg));
            } else if (fallbackMessageId != -1) {
                message.setTitle(String.format(context.getString(id),
                        context.getString(fallbackMessageId)));

            } else {
                message.setTitle(id);
            }
        }
    }
}
