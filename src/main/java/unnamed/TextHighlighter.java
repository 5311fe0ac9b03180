/*
 * Colors the first case-insensitive match of the filter text in a TextView with the theme's
 * activated-highlight color.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

public final class TextHighlighter {
	@SuppressLint({"DefaultLocale", "InlinedApi"})
	public static void highlightText(Context context, TextView textView, String filterText) {
		// A null or blank filter leaves the view untouched.
		if ((filterText == null) || (filterText.trim().length() == 0)) return;

		String fullText = textView.getText().toString();
		int filterStartIdx = fullText.toLowerCase().indexOf(filterText.toLowerCase());
		if (filterStartIdx != -1) {
			// The end is the start plus the filter length, so "lab" found at 7 spans 7 to 10.
			int filterEndIdx = filterStartIdx + filterText.length();
			// The span is built from getText() rather than the plain string, so the text's
			// existing spans are kept.
			Spannable spannable = new SpannableString(textView.getText());

			TypedValue typedValue = new TypedValue();
			context.getTheme().resolveAttribute(android.R.attr.colorActivatedHighlight, typedValue, true);
			int color = context.getResources().getColor(typedValue.resourceId);

			spannable.setSpan(new ForegroundColorSpan(color),
			                  filterStartIdx, filterEndIdx,
			                  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			textView.setText(spannable);
		}
	}
}
