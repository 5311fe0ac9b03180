/*
 * Contract for building a dialog fragment from a handler, title, message and button text.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.app.DialogFragment;

public interface DialogProvider {
    DialogFragment createDialog(Handler handler, String title, String message, String buttonText);
}
