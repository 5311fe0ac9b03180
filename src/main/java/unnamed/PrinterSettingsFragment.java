/*
 * Printer list screen for one server, backed by a CredentialsListPresenter, with no automatic
 * refresh and a fast-scroll list. When the credentials dialog returns OK under request code 21059,
 * it hands the entered credentials to the presenter, marks it searching, starts a search and
 * caches the credentials, in that order, then always passes the result on to the base class. A
 * stopped search shows the Wi-Fi-off dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ListView;

import com.syveza.view.custom.controls.EmptyListMessage;

public final class PrinterSettingsFragment extends PrinterListFragment4
{
	@Override
	protected final void setupEmptyMessage(EmptyListMessage em)
	{
		em.setTitle(R.string.win_printer_settings_hint);
	}

	@Override
	protected final boolean shouldRefresh()
	{
		return false;
	}

	@Override
	protected final void setupListView(ListView lv)
	{
		lv.setFastScrollEnabled(true);
	}

	@Override
	protected final PrinterListState createState()
	{
		return new CredentialsListPresenter(this);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Inflate the menu; this adds items to the action bar if it
		// is present.
		inflater.inflate(R.menu.printer_settings, menu);
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final void processActivityResult(int requestCode, int resultCode, Intent data)
	{
		CredentialsListPresenter presenter = (CredentialsListPresenter)state;
		if (requestCode == 21059 && presenter != null)
		{
			switch (resultCode)
			{
			case Activity.RESULT_OK:
				// Expects data to carry a ResultHandler; setCredentials runs before startSearch so
				// the proxy server already holds the new credentials, and saveCredentials follows
				// so the cache gets them under the proxy's key.
				ResultHandler rh = (ResultHandler) data.getSerializableExtra("com.syveza.printApp.OBJECT_NEEDING_CREDENTIALS");
				presenter.setCredentials(rh.getSettings());
				presenter.markSearching();
				presenter.credentialsSubmitted = true;
				presenter.startSearch();
                presenter.saveCredentials();
				break;
			default:
				break;
			}
		}
		
		super.processActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected final void onSearchStopped()
	{
		PrintAppActivity.showFragmentDialog(getActivity(), NoWifiDialog.WifiState.TYPE_WIFI_OFF);
	}

}
