/*
 * Shows or hides an activity's progress bar on the UI thread, tinting it with the theme's primary
 * color.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

public final class ProgressHelper
{
    /**
     * Cached primary color. 0 means not yet resolved; once set, it is reused for every activity.
     */
    static int color;
    
    static {
        ProgressHelper.color = 0;
    }
    
    public static void setProgressVisible(final Activity activity, final boolean b) {
        // Posting to the UI thread lets callers on any thread toggle the bar. An activity without
        // the progress_bar view is silently ignored.
        activity.runOnUiThread((Runnable)new Runnable() {
            @Override
            public final void run() {
                final ProgressBar progressBar = (ProgressBar)activity.findViewById(R.id.progress_bar);
                if (progressBar != null) {
                    if (b) {
                        if (ProgressHelper.color == 0) {
                            final TypedValue typedValue = new TypedValue();
                            activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                            ProgressHelper.color = typedValue.data;
                        }
                        progressBar.getIndeterminateDrawable().setColorFilter(ProgressHelper.color, PorterDuff.Mode.SRC_IN);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setIndeterminate(true);
                    }
                    else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
