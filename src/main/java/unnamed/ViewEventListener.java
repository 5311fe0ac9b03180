/*
 * A callback contract for a view being attached (given its root view), shown and dismissed.
 */
package unnamed;

import android.view.View;

public interface ViewEventListener {
    void onViewAttached(View rootView);

    void onShow();

    void onDismiss();
}
