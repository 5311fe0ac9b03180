/*
 * Preview service whose action name is the app-name string resource.
 */
package com.syveza.printPreview;

import com.syveza.printApp.R;

public class PreviewService extends AbstractPreviewService {

	@Override
	protected final String getActionName() {
		return getString(R.string.AppName);
	}

}
