/*
 * Support list fragment carrying a public active flag that subclasses keep up to date.
 */
package unnamed;

import android.support.v4.app.ListFragment;

public class ListFragmentBase extends ListFragment {

    public boolean active;
}
