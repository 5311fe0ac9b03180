package unnamed;

import android.content.Intent;

/**
 * Handles activity results and reports state changes to a listener.
 *
 */
public interface ActivityResultHandler
{
	/**
	 * Receives the state changes reported while handling activity results.
	 */
	void setListener(StateListener listener);

	boolean handleActivityResult(int requestCode, int resultCode,
		Intent intent);
}
