package com.syveza.printPreview;

public class PreviewService extends AbstractPreviewService {

	@Override
	protected final String getActionName() {
		return getString(R.string.AppName);
	}

}
