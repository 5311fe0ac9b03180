/*
 * A compound view that edits an IPv4 address as four EditText segments inflated from a layout. A
 * per-segment InputFilter checks each typed character, moves focus forward on '.', on a full
 * segment or on a value that cannot take another digit, and carries overflow digits into the next
 * segment; a key listener moves focus back when delete is pressed in an empty segment. Each
 * segment's index is stored in its tag, which the focus helpers read to find neighbours. setText
 * and getText accept or produce only addresses that pass isValidAddress, and the shared updating
 * flag lets setText bypass the filter.
 */
package com.syveza.printApp.utils.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.syveza.printApp.R;

public class IPEditText extends FrameLayout {

	/**
	 * Acts on key release only; when the segment is already empty it consumes the delete and moves
	 * focus back, so ordinary deletes inside a segment still reach the EditText.
	 */
	final class BackspaceKeyListener implements OnKeyListener {
        private final EditText	editText;

        public BackspaceKeyListener(final EditText editText) {
            this.editText = editText;
        }

        @Override
        public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
            if (KeyEvent.ACTION_UP == event.getAction()) {
                if (KeyEvent.KEYCODE_DEL == keyCode && this.editText.getText().length() <= 0) {
                    focusPrevious(this.editText);
                    return true;
                }
            }
            return false;
        }
    }

    final class IpInputFilter implements InputFilter {
		private final EditText editText;

		public IpInputFilter(final EditText editText) {
			this.editText = editText;
		}

		@Override
		public final CharSequence filter(final CharSequence source,
		final int start, final int end, final Spanned dest, final int dstart,
		final int dend) {
			CharSequence result = source;

			// While updating is false, during setText, text passes through unchanged; an empty
			// source, as on a deletion, always passes.
			if (source.length() != 0 && updating) {
				if (source.length() > 1) { // possibly a pasted value?
					// A multi-character source that forms a full address fills all four segments
					// through setText, and only its first part is kept for this edit; anything
					// else is dropped.
					if (isValidAddress(source.toString())) {
						setText(source.toString());
						result = source.toString().split("\\.")[0];
					} else
						result = "";
				} else {
					final char c = source.charAt(0);

					if (c == '.')	{ // user typed '.' - advance to next edittext
						focusNext(this.editText);
						result = "";
					} else if (!Character.isDigit(c)) {
						// clear the input, ignore it
						result = "";
					} else {
						if (source.length() + dest.length() > 3) {
							// we typed 3 characters - split and advance to next
							// edittext
							// first 3 are dest from current focused editText, last
							// one is the new char.
							final String destStr = dest.toString().concat(source.toString());
							// For example dest "192" and a typed "1" give destStr "1921"; the
							// slice from index 3 is "1", which is kept out of this segment and
							// appended to the next one if that is empty.
							final CharSequence splitChar = destStr.subSequence(3, source.length() + 3);
							final int intValue = Integer.valueOf(splitChar.toString());
							result = "";
							advanceFocus(this.editText, intValue);
						} else {
							final StringBuffer sbTemp = new StringBuffer(dest.toString());
							// dstart is the insertion point, so the value checked is the segment
							// as it would read after the edit; with "2" and the cursor before it,
							// typing "1" gives 12.
							if (dstart >= 0 && dstart <= dest.length())
								sbTemp.insert(dstart, c);
							final int segmentValue = Integer.parseInt(sbTemp
							.toString());

							if (this.editText == segments[0]) {
								// For example "22" followed by "5" gives 225, which is refused
								// here and offered whole to the next segment.
								if (segmentValue > 223) {
									// value 224 - 255 is invalid for first segment
									result = "";
									// carry the value over to the next segment
									advanceFocus(this.editText, segmentValue);
								} else {
									// input is fine, but no further digit can
									// follow, so switch focus
									if (segmentValue > 22) {
										// Any value from 23 up passes 223 with another digit, e.g.
										// 23 becomes 230, so focus moves on at once.
										focusNext(this.editText);
									}
								}
							} else {
								if (segmentValue > 255) {
									result = "";
									// carry the value over to the next segment
									advanceFocus(this.editText, segmentValue);
								} else {
									// input is fine, but no further digit can
									// follow, so switch focus
									if (segmentValue > 25) {
										// Likewise 26 followed by any digit is at least 260.
										focusNext(this.editText);
									}
								}
							}
						}
					}
				}
			}
			return result;
		}
	}

	public static final String TAG = IPEditText.class.getSimpleName();

	/**
	 * The four inputs in display order; segment i also carries i as its tag.
	 */
	private final EditText[]segments = new EditText[4];

	private boolean updating = true;

	/**
	 * Index of the segment that was focused at the last save or restore, or -1 when none was.
	 */
	private int focusIndex = -1;

	public IPEditText(final Context context) {
		this(context, null);
	}

public IPEditText(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

public IPEditText(final Context context,
			final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context, R.layout.ip_edit_text, this);
		segments[0] = (EditText) findViewById(R.id.ip_seg0);
		segments[1] = (EditText) findViewById(R.id.ip_seg1);
		segments[2] = (EditText) findViewById(R.id.ip_seg2);
		segments[3] = (EditText) findViewById(R.id.ip_seg3);

		// Filters, listeners, tags and input type are applied in a Runnable posted to a Handler on
		// the constructing thread, so they take effect on a later pass of its message loop, after
		// the constructor returns. The focus helpers cast the tag, and only the filter and key
		// listener installed here call them.
		final Handler h = new Handler();
		final Runnable r = new Runnable() {
			@Override
			public final void run() {
				for (int i = 0; i < segments.length; i++) {
					final InputFilter[] filters = new InputFilter[] { new IpInputFilter(segments[i]) };
					segments[i].setFilters(filters);
					segments[i].setOnKeyListener(new BackspaceKeyListener(segments[i]));
					// set the index position for easy lookup when updating
					segments[i].setTag(Integer.valueOf(i));
					// numeric input only
					segments[i].setInputType(InputType.TYPE_CLASS_NUMBER);
				}
			}
		};

		h.post(r);

	}

	@Override
	protected void onRestoreInstanceState(final Parcelable state) {
		// The state must be the Bundle built by onSaveInstanceState; the parent's state is
		// unwrapped from it and a saved segment index, if present, gets focus back.
		final Bundle savedState = (Bundle) state;
		super.onRestoreInstanceState(savedState.getParcelable("instanceState"));
		focusIndex = savedState.getInt("idxFocus", -1);
		if (focusIndex >= 0 && focusIndex < segments.length)
			segments[focusIndex].requestFocus();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Bundle b = new Bundle();
		final Parcelable superState = super.onSaveInstanceState();
		b.putParcelable("instanceState", superState);
		// Reset first so that when no segment is focused the key is left out and restore falls
		// back to -1.
		focusIndex = -1;
		for (int i = 0; i < segments.length; i++) {
			if (segments[i].isFocused()) {
				focusIndex = i;
				break;
			}
		}
		if (focusIndex >= 0 && focusIndex < segments.length)
			b.putInt("idxFocus", focusIndex);
		return b;
	}

	/**
	 * Asks for focus again on the segment recorded by the last save or restore; does nothing when
	 * focusIndex is -1.
	 */
	public final void restoreFocus() {
		if (focusIndex >= 0 && focusIndex < segments.length)
			segments[focusIndex].requestFocus();
	}

	private void focusPrevious(final EditText v) {
		// if user deletes everything in the 1st field prior to switching fields
		// just clear the focus to prevent moving "backwards"
		final int previousIdx = ((Integer) v.getTag()).intValue() - 1;
		if (previousIdx < 0)
			v.clearFocus();
		else
			segments[previousIdx].requestFocus();
	}

	public final void hideKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/**
	 * Passes -1 so that focus moves without carrying a value, since advanceFocus appends only
	 * values of 0 or more.
	 */
	private void focusNext(final EditText v) {
		advanceFocus(v, -1);
	}

	/**
	 * Focus moves only when the current segment has text and a next segment exists; the carried
	 * value is appended only when the next segment is empty, so earlier text there is never
	 * overwritten. From the last segment nothing happens, and a carried value is lost.
	 */
	private void advanceFocus(final EditText v,
			final int appendTextValue) {
		final int nextFocusIdx = ((Integer) v.getTag()).intValue() + 1;
		if (nextFocusIdx <= 3) {
			if (v.getText().length() > 0) {
				segments[nextFocusIdx].requestFocus();
				if (appendTextValue >= 0) {
					if (segments[nextFocusIdx].getText().length() == 0) {
						segments[nextFocusIdx].append(Integer
								.toString(appendTextValue));
					}
				}
			}
		}
	}

	public void setText(final String text) {
		// Clearing works with the filter active because an empty source is never altered.
		if (text == null) {
			for (int i = segments.length - 1; i >= 0; i--)
				segments[i].setText(null);
			
			return;
		}
		if (!isValidAddress(text))
			return;

		final String[] ip = text.split("\\.");
		// The filter must be off because each part arrives as one multi-character source, which
		// the filter treats as a paste and drops unless it is a full address, as "192" is not.
		updating = false;
		for (int i = 0; i < segments.length; i++)
			segments[i].setText(ip[i]);

		updating = true;
	}

	/**
	 * Returns "" unless all four segments hold text and the joined string is valid; segments "10",
	 * "0", "" and "1" give "".
	 */
	public final String getText() {
		if (segments[0].getText().length() == 0)
			return "";

		final StringBuilder sbReturn = new StringBuilder(15);
		sbReturn.append(segments[0].getText());

		for (int i = 1; i < segments.length; i++) {
			if (segments[i].getText().length() == 0) {
				return "";
			}

			sbReturn.append('.');
			sbReturn.append(segments[i].getText());
		}

		if (!isValidAddress(sbReturn.toString())) {
			return "";
		}

		return sbReturn.toString();
	}

	// --------------------------------------------------------------------------

	private static boolean isValidAddress(final String address) {
		// split drops trailing empty strings, so "1.2.3." yields three parts and fails the count
		// check.
		final String[] ip = address.split("\\.");

		if (ip.length != 4)
			return false;

		for (int i = 0; i < 4; i++) {
			try {
				// Each part must parse as an int from 0 to 255; an empty part, as in "1..2.3",
				// does not parse and gives false.
				final int value = Integer.parseInt(ip[i]);
				if (value < 0 || value > 255)
					return false;
			} catch (final NumberFormatException nfe) {
				return false;
			}
		}
		return true;
	}
}
