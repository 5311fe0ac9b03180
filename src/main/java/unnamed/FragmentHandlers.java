/*
 * Helpers over a support FragmentManager, keyed by fragment tags. One hands a Handler to every
 * tagged fragment that implements HandlerAware. The other reports whether any of the tags names an
 * existing fragment.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class FragmentHandlers
{
    public static void setHandlerForFragments(final FragmentManager fm,
            final Handler handler, final String[] tags)
    {
        for (final String tag : tags)
        {
            final Fragment fragment = fm.findFragmentByTag(tag);
            // Tags with no fragment, or whose fragment is not HandlerAware, are skipped silently.
            if (fragment instanceof HandlerAware)
            {
                ((HandlerAware) fragment).setHandler(handler);
            }
        }
    }

    public static boolean hasFragments(final FragmentManager fm,
            final String[] tags)
    {
        boolean hasFragment = false;
        for (final String tag : tags)
        {
            // Stops at the first tag that is found; an empty tag array returns false.
            hasFragment = fm.findFragmentByTag(tag) != null;
            if (hasFragment)
            {
                break;
            }
        }
        return hasFragment;
    }
}
