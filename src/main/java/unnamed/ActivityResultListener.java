/*
 * Callback contract that receives an activity result's request code, result code and Intent.
 */
package unnamed;

import android.content.Intent;

public interface ActivityResultListener
{
    void processActivityResult(int requestCode, int resultCode, final Intent data);
}
