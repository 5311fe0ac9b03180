/*
 * Interface that hands a FragmentActivity to code that needs one, such as
 * BrandingFacade.handleRequest.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

public interface ActivityProvider
{
   public FragmentActivity getActivity2 ();
}
