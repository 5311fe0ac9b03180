/*
 * Shows an alert fragment built from fixed string resources with style flag 2. CredentialsDialog's
 * cancel button calls showFor, which shows the alert in the calling fragment's fragment manager.
 */
package unnamed;

import android.support.v4.app.Fragment;

public final class InfoAlertDialog extends MessageDialogFragment {

	private static InfoAlertDialog createWith(DialogParams params){
		InfoAlertDialog dialogFragment = new InfoAlertDialog();
		dialogFragment.copyParamsFrom(params);
		return dialogFragment;
	}

	static void showFor(Fragment fragment){
		DialogParams params = new DialogParams();
		params.titleId = R.string.alert_snoop;
		params.messageId = R.string.alert_text;
		params.subMessageId = R.string.app_name;
		params.styleFlag = 2;

		createWith(params).show(fragment.getFragmentManager(), "AlertDialogFragment");
	}
}
