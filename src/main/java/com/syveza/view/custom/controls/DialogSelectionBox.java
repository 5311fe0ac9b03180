/*
 * Form field that shows the chosen string from a list in a TextInputLayout's EditText and opens a
 * single-choice AlertDialog over that list on click or focus. The dialog only edits tempSelection.
 * OK commits it through setSelection, which updates the text and notifies the listener, while
 * Cancel or back only clear dialogShowing. The selection, pending choice, list, enabled flag and
 * open-dialog flag go into a Bundle and are restored, and the dialog reopens if it was showing.
 * Focus-triggered opening is ignored for 300 ms after construction.
 */
package com.syveza.view.custom.controls;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.R;

public class DialogSelectionBox extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Package-private. setValues replaces this reference with the caller's list rather than
     * copying it.
     */
    ArrayList<String> values = new ArrayList<>();
    private Context context;
    private TextInputLayout inputLayout;
    private EditText editText;
    private String label;
    private SelectionChangeListener changeListener;
    /**
     * The value -1 means nothing is chosen. setSelection stores any int and shows empty text when
     * the index falls outside values.
     */
    private int selectedIndex;
    private boolean initialized;
    private boolean enabled;
    /**
     * Set to true by showDialog and cleared by OK, Cancel or back. It is saved so a recreated view
     * can reopen the dialog.
     */
    private boolean dialogShowing;
    private int tempSelection;
    private AlertDialog alertDialog;

    public DialogSelectionBox(Context context) {
        super(context);
        init(context, null);
    }

    @Override
    public Object getTag() {
        return getCurrentValue();
    }

    public DialogSelectionBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DialogSelectionBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        this.context = context;
        setSaveEnabled(true);
        this.label = "NO Label";
        initialized = false;
        // ignore focus changes that happen while the view is being set up
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initialized = true;
            }
        }, 300);
        boolean e = true;
        int defSelect = -1;
        String text = "";
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DialogSelectionBox, 0, 0);
            try {
                // When attrs are present, the "NO Label" default is replaced even by a null string
                // for a missing attribute. The null check before setHint covers that case.
                label = a.getString(1);
                e = a.getBoolean(0, true);
                defSelect = a.getInteger(2, -1);

            } finally {
                a.recycle();
            }
        }

        LinearLayout view = (LinearLayout) inflate(context, R.layout.dialog_selection_box, null);
        inputLayout = (TextInputLayout) view.findViewById(R.id.selection_input_layout);
        editText = (EditText) view.findViewById(R.id.selection_edit);
        if (label != null && !label.isEmpty()) {
            inputLayout.setHint(label);
        }
        if (!text.isEmpty()) {
            editText.setText(text);
        }
        // Both calls write to editText, so they must come after it is looked up. With no values
        // yet, the default selection shows as empty text.
        setEnabled(e);
        setCurrentSelection(defSelect);

        addView(view);

        editText.setOnFocusChangeListener(this);
        editText.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Opens only after the startup delay, while enabled, and on gaining focus. updateText runs
        // on both gaining and losing focus.
        if (initialized && enabled && hasFocus) {
            showDialog(selectedIndex);
        }
        updateText();

    }

    private void updateText(){
        // A disabled box shows empty text but keeps selectedIndex.
        if(!enabled){
            editText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (enabled) {
            showDialog(selectedIndex);
        }
    }


    private void showDialog(int selected) {
        // Takes a snapshot of values when the dialog opens, so later setValues calls do not change
        // the open dialog.
        String[] items = values.toArray(new String[values.size()]);

        Activity ctx = findActivity(getContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.Theme_App_Dialog);

        final DialogSelectionBox box = this;
        final String dialogTitle = label;
        // The pending choice starts at the passed index. With -1 the single-choice list opens with
        // no item checked.
        this.tempSelection = selected;

        dialogShowing = true;
        builder.setTitle(dialogTitle)
                .setPositiveButton(ctx.getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        box.setSelection(tempSelection);
                        dialogShowing = false;
                    }
                });

        builder.setTitle(dialogTitle)
                .setNegativeButton(ctx.getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        box.onDialogDismissed();
                    }
                });
        // Back press or an outside touch lands here. It is handled like Cancel, so nothing is
        // committed.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                box.onDialogDismissed();
            }
        });

        builder.setSingleChoiceItems(items, tempSelection, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int selection) {
                // Only records the tapped row. selectedIndex changes only if OK is pressed.
                tempSelection = selection;
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses the dialog when the view leaves its window and drops the reference, leaving
        // dialogShowing untouched.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        super.onDetachedFromWindow();
    }

    /**
     * Walks the ContextWrapper chain. For example, a ContextThemeWrapper around an Activity
     * unwraps to that Activity, and a chain with no Activity yields null.
     */
    private static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }

    }

    public final void setSelection(int selected) {
        selectedIndex = selected;
        // With values [A, B, C], index 1 shows "B", while 3 or -1 show "".
        String value = (selected < values.size() && selected >= 0)
                ? values.get(selected)
                : "";
        editText.setText(value);
        // Fires on every call, including those from setValues, setCurrentSelection and state
        // restore, not only on user choices.
        if (changeListener != null) {
            notifyChange();
        }
    }

    public final void onDialogDismissed() {
        dialogShowing = false;
    }

    public void setOnChangeListener(SelectionChangeListener listener) {
        this.changeListener = listener;
    }

    private void notifyChange() {
        String value = "";
        if (selectedIndex != -1 && !values.isEmpty() && values.size() > selectedIndex) {
            value = values.get(selectedIndex);
        }
        // The callback carries no value. The new state is read through getCurrentSelection or
        // getTag.
        changeListener.onSelectionChanged();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        editText.setEnabled(this.enabled);
        // Focusability follows enabled, so a disabled box cannot gain focus and open the dialog
        // through onFocusChange.
        editText.setFocusable(this.enabled);
        updateText();
    }

    public final int getCurrentSelection() {
        return selectedIndex;
    }

    public void setCurrentSelection(int selected) {
        selectedIndex = selected;
        setSelection(selectedIndex);
    }

    public void setValues(ArrayList<String> values) {
        // A null or empty list disables the box and keeps the previous list.
        if (values == null || values.isEmpty()) {
            setEnabled(false);
        } else {
            this.values = values;
            // Re-resolves the current index against the new list. For example, index 2 on a
            // two-item list shows "".
            setSelection(selectedIndex);
        }
    }

    private String getCurrentValue() {
        return values.get(selectedIndex);
    }


    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt("currentSelection", selectedIndex);
        bundle.putInt("tempSelection", tempSelection);
        bundle.putStringArrayList("values", values);
        bundle.putBoolean("show", dialogShowing);
        bundle.putBoolean("enabled", enabled);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = ((Bundle) state);
            // Order matters. The selection is set first against the old list, then setValues
            // re-resolves its text against the saved list, then setEnabled clears the text if the
            // box was disabled. Each step may notify the listener.
            setCurrentSelection(bundle.getInt("currentSelection"));
            setValues(bundle.getStringArrayList("values"));
            setEnabled(bundle.getBoolean("enabled"));
            tempSelection = bundle.getInt("tempSelection");
            dialogShowing = bundle.getBoolean("show");
            if (dialogShowing) {
                // Reopens with the pending, uncommitted choice checked rather than the committed
                // one.
                showDialog(tempSelection);
            }
            // Unwraps the parent's own state, since super.onRestoreInstanceState expects what
            // super.onSaveInstanceState produced.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    public interface SelectionChangeListener {
        void onSelectionChanged();
    }

}
