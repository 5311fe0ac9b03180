/*
 * Contract for objects that take an Android Handler after creation; FragmentHandlers calls it.
 */
package unnamed;

import android.os.Handler;

public interface HandlerAware
{
    void setHandler(Handler handler);
}
