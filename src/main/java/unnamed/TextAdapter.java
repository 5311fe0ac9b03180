/*
 * Base ArrayAdapter that shows each item as one line of text. Both row methods let ArrayAdapter
 * create or reuse the row, cast it to a TextView, and pass it to bindText, which sets the text
 * from the subclass's toText and applies textStyle when it is a valid style. The row layout must
 * therefore have a TextView as its root.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public abstract class TextAdapter<T> extends ArrayAdapter<T> {
    /**
     * A Typeface style, or -1 for none; the constructor sets -1, which isTextStyle rejects, so
     * rows keep the layout's typeface.
     */
    private int textStyle;

    //region Style Helpers

    protected abstract String toText(T item);

    //endregion

    //region Inheritance Members

    @Override
    public View getView(int position, View reuse, ViewGroup parent) {
        TextView returnView = (TextView) super.getView(position, reuse, parent);
        View ret = bindText(position, returnView);
        // Only main rows go through fixView; drop-down rows are returned as bound.
        RelativeLayoutFixer.fixView(ret);
        return ret;
    }

    @Override
    public View getDropDownView(int position, View reuse, ViewGroup parent) {
        TextView returnView = (TextView) super.getDropDownView(position, reuse, parent);
        return bindText(position, returnView);
    }

    //endregion

    //region Utility Members

    private final View bindText(int position, TextView frame) {
        //Bind to the TextType value in the position
        T value = this.getItem(position);
        String labelText = toText(value);
        frame.setText(labelText);

        //Bind the text style
        if (isTextStyle(this.textStyle)) {
            frame.setTypeface(frame.getTypeface(), this.textStyle);
        }
        return frame;
    }

    private static boolean isTextStyle(int style) {
        // Accepts only the four Typeface style constants; a value such as -1 or 5 leaves the row's
        // typeface unchanged.
        return (style == Typeface.NORMAL || style == Typeface.BOLD || style == Typeface.ITALIC || style == (Typeface.ITALIC | Typeface.BOLD));
    }

    //endregion

    //region Constructors

    @SuppressWarnings("UnusedAssignment")
    protected TextAdapter(Context context, int resourceId, List<T> dataItems) {
        super(context, resourceId, dataItems);
        this.textStyle = -1;
    }

    //endregion
}
