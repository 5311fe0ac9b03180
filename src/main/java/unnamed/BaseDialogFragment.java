/*
 * Base dialog fragment that is retained across activity re-creation, sets its dialog title from
 * the arguments, keeps the soft keyboard hidden and sends objects to the hosting activity as
 * messages. getCallback resolves the activity as a MessageHandler on first use and caches it, so
 * notifyActivity needs the fragment to be attached at least once. On detach it hides any progress
 * indicator through ProgressHelper.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public class BaseDialogFragment extends DialogFragment
{
    private MessageHandler listener;
    
    /**
     * Builds a message with a fixed what code and arg1 of 1, attaches obj only when it is
     * non-null, and hands it directly to the activity's handler through dispatchMessage.
     */
    protected final void notifyActivity(Object obj)
    {
        Message m = new Message();
        
        m.what = 5329488;
        m.arg1 = 1;
        if (obj != null)
        	m.obj = obj;
        
        this.getCallback().dispatchMessage(m);
    }

    /**
     * Throws IllegalArgumentException when the activity is not a MessageHandler; after the first
     * success the cached listener is returned for every later call.
     */
    private MessageHandler getCallback()
    {
        if (listener == null)
        {
            if (!(getActivity() instanceof MessageHandler))
                throw new IllegalArgumentException(
                    "The activity does not implement OnActivityCallback: "+getActivity());

            this.listener = (MessageHandler)getActivity();
        }

        return listener;
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setRetainInstance(true);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        FragmentActivity act = getActivity();

        Bundle args = getArguments();
        
        if (args != null)
        {
        	int titleId = args.getInt("com.syveza.title_id", -1);
        
	        //Set the display text for the title
	        getDialog().setTitle(titleId);
        }
        
        // Applies to the whole activity window, not only the dialog.
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

	@Override
	public void onDestroyView()
	{
		// A retained instance keeps its dialog; clearing the dismiss message stops the dialog from
		// sending its dismissal when the view is torn down.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		
		super.onDestroyView();
	}
	
	@Override
	public void onDetach()
	{
		//Make sure no progress dialog is stuck
		ProgressHelper.setProgressVisible(this.getActivity(), false);
		
		super.onDetach();
	}
}
