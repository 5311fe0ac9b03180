/*
 * Drives a search field and its clear button, found by id in a dialog if one is given or else in
 * the activity, and forwards every text change to a query listener. create only checks that the
 * field exists; bind must come next to find the views, attach the watcher and restore a query, and
 * destroy detaches the watcher. The stored text and the enabled flag together decide whether the
 * clear button is enabled.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

public final class SearchBoxController {
	private EditText editText;
	private TextWatcher textWatcher;
	private String text = null;
	private ImageButton clearButton;
	private boolean enabled = true;

	private SearchBoxController() {
	}

	/**
	 * Returns null when the layout has no search field, so callers may hold a null controller,
	 * which setEnabledSafely accepts.
	 */
	public static SearchBoxController create(Activity activity, Dialog dialog) {
		if (findEditText(activity, dialog) != null) {
			return new SearchBoxController();
		} else {
			return null;
		}
	}

	public static void setEnabledSafely(SearchBoxController searchBoxController, boolean enabled) {
		if (searchBoxController != null) {
			searchBoxController.setEnabled(enabled);
		}
	}

	public final void bind(Activity activity, Dialog dialog, final MenuSearchHelper.QueryListener listener, int hintResourceId, String query) {
		// The query is stored before the views are looked up, so it is kept even when they are
		// missing.
		text = query;
		editText = findEditText(activity, dialog);
		clearButton = (ImageButton) ((dialog == null) ? activity.findViewById(R.id.searchClearButton) : dialog.findViewById(R.id.searchClearButton));
		if ((editText != null) && (clearButton != null)) {
			if (hintResourceId > 0) {
				editText.setHint(hintResourceId);
			}
			// Keeps the soft keyboard hidden when the window opens.
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Clear is enabled only for a non-empty query while the box is enabled.
			clearButton.setEnabled((text != null) && (text.length() != 0) && enabled);
			clearButton.setOnClickListener(new ClearClickListener());
			textWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					text = s.toString();
					// The listener hears each edit twice: with true from onTextChanged and with
					// false from afterTextChanged.
					listener.onQueryChange(text, true);

					if ((text.length() > 0) && enabled) {
						clearButton.setEnabled(true);
					} else {
						clearButton.setEnabled(false);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
					text = s.toString();
					listener.onQueryChange(text, false);
				}
			};

			editText.addTextChangedListener(textWatcher);

			// The text is set after the watcher is attached, so the listener also receives the
			// restored query.
			if ((text != null) && (text.length() != 0)) {
				editText.setText(text);
			}
		}
	}

	private static EditText findEditText(Activity activity, Dialog dialog) {
		View view = (dialog == null) ? activity.findViewById(R.id.searchEditText) :
				dialog.findViewById(R.id.searchEditText);

		return (EditText) view;
	}

	/**
	 * A second call does nothing, because the watcher field is cleared after removal.
	 */
	public final void destroy() {
		if (textWatcher != null) {
			editText.removeTextChangedListener(textWatcher);
			textWatcher = null;
		}
	}

	public final void setHint(String hint) {
		if (editText != null) {
			editText.setHint(hint);
		}
	}

	private void setEnabled(boolean enabled){
		// The flag is stored even when the views are missing, and a later bind uses it for the
		// clear button.
		this.enabled = enabled;
		if ((editText != null) && (clearButton != null)) {
			editText.setEnabled(enabled);
			clearButton.setEnabled(enabled && (text != null) && (text.length() != 0));
		}
	}

	public final void reset() {
		if (editText != null) {
			// Clearing the text fires the watcher, so the listener receives an empty query before
			// the box is re-enabled.
			editText.setText("");
		}

		setEnabled(true);
	}


	final class ClearClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View view) {
			if (editText != null) {
				// Going through setText fires the watcher, which notifies the listener and
				// disables the clear button.
				editText.setText("");
			}
		}
	}
}
