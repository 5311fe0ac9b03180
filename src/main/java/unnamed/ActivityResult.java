/*
 * Immutable value that carries an activity's request code, result code and returned Intent
 * together as one object.
 */
package unnamed;

import android.content.Intent;

public final class ActivityResult
{
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResult(final int requestCode, final int resultCode,
            final Intent data)
    {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
