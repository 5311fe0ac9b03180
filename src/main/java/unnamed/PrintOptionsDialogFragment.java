/*
 * Dialog of print options for one printer: duplex, media type, pages per sheet, collate and
 * preview. onCreateView fills each control from PrintPreferences, then from the snapshot
 * remembered for the job id in a static map, then from saved instance state, each later source
 * winning. collectSettings reads the controls back into a JobSettings and records a new snapshot,
 * so reopening the dialog for the same job restores the last choices. Duplex is shown, saved and
 * collected only below API 23. Cancelling, by back or by the cancel button, is forwarded to the
 * host activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(19)
public final class PrintOptionsDialogFragment extends DialogFragment implements View.OnClickListener, ReadyCheck {
	@SuppressLint("UseSparseArrays")
	private static final Map<Integer, SettingsSnapshot> savedSettings = new HashMap<Integer, SettingsSnapshot>();
	/**
	 * Display order of the duplex types; a type appears only if the printer caps list it, so caps
	 * types outside these three are never offered.
	 */
	private static final int[] duplexPriority   = new int[] { 2, 1, 0 };
	/**
	 * Display order of media types; type 3 is also the synthetic leading entry and the fallback
	 * for a default of 0.
	 */
	private static final int[] mediaTypePriority = new int[] { 3, 1, 2 };
	private int jobId = -1;
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
		setRetainInstance(true);
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup coolOptionsLayout, final Bundle bundle) {
		final Dialog dialog = getDialog();
		// This fragment is the cancel listener, so both back and the cancel button reach onCancel
		// and from there the activity.
		dialog.setOnCancelListener(this);
		
		final View view = inflater.inflate(R.layout.print_options_dialog, coolOptionsLayout, false);
		final Bundle arguments = getArguments();
		final TextView dialogTitle = (TextView)view.findViewById(R.id.print_options_dialog_msg_textview);
		dialogTitle.setText(arguments.getString("com.syveza.printer_name"));
		final PrintJobExtras coolJobExtras = new PrintJobExtras(arguments);
		
		final DocumentData capsData = coolJobExtras.getCapsData();
		
		final ConnectionStatus status = new PrintPreferences(dialog.getContext());
		
		// These reads can throw NumberFormatException, or IllegalStateException for an
		// out-of-range duplex or media value, while the view is being built.
		int duplexType                 = status.getDuplexType();
		int mediaType             = status.getMediaType();
		boolean collate       = status.isCollate();
		boolean preview       = status.isPreview();
		int nup           		= status.getNup();
		
		// Settings remembered for this job take precedence over the stored preferences
		if(arguments.containsKey("com.syveza.job_id")) {
			// -1 means no job; collectSettings records a snapshot only when the id is not -1.
			jobId = arguments.getInt("com.syveza.job_id", -1);
			if(jobId != -1 && savedSettings.containsKey(jobId)) {
				final SettingsSnapshot settingsSnapshot = savedSettings.get(jobId);
				// In a snapshot, -1 duplex and 0 media mean nothing was selected, so those keep
				// the preference value; collate, preview and pages per sheet always replace it.
				duplexType = ((settingsSnapshot.getDuplexType() != -1) ? settingsSnapshot.getDuplexType() : duplexType);
				mediaType = ((settingsSnapshot.getMediaType() != 0) ? settingsSnapshot.getMediaType() : mediaType);
				collate = settingsSnapshot.isCollate();
				preview = settingsSnapshot.isPreview();
				nup             = settingsSnapshot.getNup();
			}
		}
		// After recreation, the bundle written by onSaveInstanceState overrides both earlier
		// sources; a key absent from it falls back to the value computed above.
		final int duplexTypeArg    = (bundle != null ? bundle.getInt("duplex_state", duplexType) : duplexType);
		this.setupDuplexSpinner(view, capsData, duplexTypeArg);
		final int mediaTypeArg     = (bundle != null ? bundle.getInt("media_type_state", mediaType) : mediaType);
		this.setupMediaTypeSpinner(view, capsData, mediaTypeArg);
		final int nupArg           = (bundle != null ? bundle.getInt("nup_state", nup) : nup);
		this.setupNupSpinner(view, nupArg);
		final boolean collateArg   = (bundle != null ? bundle.getBoolean("collate_state", collate) : collate);
		this.setCollateChecked(view, collateArg);
		
		final boolean previewArg   = (bundle != null ? bundle.getBoolean("preview_state", preview) : preview);
		this.setPreviewChecked(view, previewArg);
		this.setupCancelButton(view);
		// From API 21 the rotate row is hidden.
		if(Build.VERSION.SDK_INT >= 21) {
			((TableRow)view.findViewById(R.id.print_options_rotate_spinner_table_row)).setVisibility(View.GONE);
		}
		return view;
	}
	@Override
	public final void onStart() {
		super.onStart();
		final Window window = getDialog().getWindow();
		final Resources resources = getResources();
		// The resource holds a percentage, e.g. 60 gives a dim amount of 0.6. Without
		// FLAG_DIM_BEHIND, dimAmount has no effect.
		window.getAttributes().dimAmount = resources.getInteger(R.integer.print_overlay_dim_percentage) / 100.0f;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
	}
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// The host activity must implement DialogInterface.OnCancelListener; the cast that follows
		// throws ClassCastException otherwise.
		super.onCancel(dialog);
		((DialogInterface.OnCancelListener)getActivity()).onCancel(dialog);
	}
	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		final Dialog dlg = getDialog();
		// Duplex is stored only below API 23, the same bound under which the spinner exists and
		// collectSettings reads it.
		if(Build.VERSION.SDK_INT < 23) {
			final TypeValue duplexType = getSelectedDuplex(dlg);
			if(duplexType != null) {
				outState.putInt("duplex_state", duplexType.type);
			}
		}
		final Copies mediaType = getSelectedMediaType(dlg);
		if(mediaType != null) {
			outState.putInt("media_type_state", mediaType.copies);
		}
		final CheckBox collate = (CheckBox)dlg.findViewById(R.id.print_options_collate_checkbox);
		// A disabled checkbox is not saved, so on restore its value comes from the job snapshot or
		// the preferences instead.
		if(collate.isEnabled() == true) {
			outState.putBoolean("collate_state", collate.isChecked());
		}
		final CheckBox preview = (CheckBox)dlg.findViewById(R.id.print_options_preview_checkbox);
		if(preview != null) {
			if(preview.isEnabled() == true) {
				outState.putBoolean("preview_state", preview.isChecked());
			}
		}
		else {
			// With no preview checkbox in the layout, preview is restored as off.
			outState.putBoolean("preview_state", false);
		}
	}
	@Override
	public final void onDestroyView() {
		final Dialog dlg = getDialog();
		if(dlg != null && getRetainInstance() == true) {
			// With a retained instance, clearing the dismiss message keeps the dialog's teardown
			// from dismissing the fragment, so it survives recreation.
			dlg.setDismissMessage(null);
		}
		super.onDestroyView();
	}
	/**
	 * Reads the dialog into a JobSettings. Duplex type goes to setPageCount, media type to
	 * setPageCopies, collate to setDuplex and pages per sheet to setPriority. The choices are also
	 * remembered under jobId.
	 */
	public final DocumentInfo collectSettings() {
		final JobSettings coolJobStatus = new JobSettings();
		final Dialog dlg = getDialog();
		TypeValue selectedDuplexType = null;
		if(Build.VERSION.SDK_INT < 23) {
			selectedDuplexType = getSelectedDuplex(dlg);
			if(selectedDuplexType != null) {
				coolJobStatus.setPageCount(selectedDuplexType.type);
			}
		}
		final Copies mediaType = getSelectedMediaType(dlg);
		if(mediaType != null) {
			coolJobStatus.setPageCopies(mediaType.copies);
		}
		final CheckBox collate = (CheckBox)dlg.findViewById(R.id.print_options_collate_checkbox);
		if(collate.isEnabled() == true) {
			coolJobStatus.setDuplex(collate.isChecked());
		}
		// The snapshot keeps the preview checkbox state even when it is disabled, while the job
		// receives it only when enabled; a missing checkbox gives false for both.
		boolean preview = false;
		final CheckBox previewCheckBox = (CheckBox)dlg.findViewById(R.id.print_options_preview_checkbox);
		if(previewCheckBox != null) {
			preview = previewCheckBox.isChecked();
			if(previewCheckBox.isEnabled()) {
				coolJobStatus.setPreview(preview);
			}
		}
		else {
			coolJobStatus.setPreview(false);
		}
		final int selectedCopies = getSelectedCopies(dlg);
		coolJobStatus.setPriority(selectedCopies);
		if(jobId != -1) {
			// -1 and 0 mark an absent duplex or media selection, the sentinels onCreateView checks
			// before overriding preferences.
			final SettingsSnapshot settings = new SettingsSnapshot((selectedDuplexType != null) ? selectedDuplexType.type : -1, (mediaType != null) ? mediaType.copies : 0, collate.isChecked(), preview, selectedCopies);
			savedSettings.put(jobId, settings);
		}
		return coolJobStatus;
	}
	// Options last chosen for a print job
	static final class SettingsSnapshot
	{
		private final int duplexType;
		private final int mediaType;
		private final boolean collate;
		private final boolean preview;
		private final int nup;
		
		public SettingsSnapshot(final int duplexType, final int mediaType, final boolean collate, final boolean preview, final int nup) {
			this.duplexType = duplexType;
			this.mediaType = mediaType;
			this.collate = collate;
			this.preview = preview;
			this.nup = nup;
		}
		
		public final int getDuplexType() {
			return this.duplexType;
		}
		
		public final int getMediaType() {
			return this.mediaType;
		}
		
		public final boolean isCollate() {
			return this.collate;
		}
		
		public final boolean isPreview() {
			return this.preview;
		}
		
		public final int getNup() {
			return this.nup;
		}
	}
	
	private static TypeValue getSelectedDuplex(final Dialog dlg) {
		final Spinner duplexSpinner = (Spinner)dlg.findViewById(R.id.print_options_duplex_spinner);
		return (TypeValue)duplexSpinner.getSelectedItem();
	}
	private static int getSelectedCopies(final Dialog dlg) {
		final Spinner spinner = (Spinner)dlg.findViewById(R.id.print_options_nup_spinner);
		// 1 is the fallback when the selection does not parse; Integer.parseInt throws
		// NumberFormatException for a null selection too, so an empty spinner also gives 1.
		int result = 1;
		try {
			final String nup = (String)spinner.getSelectedItem();
			result = Integer.parseInt(nup);
		}
		catch (NumberFormatException ex) {}
		return result;
	}
	private static Copies getSelectedMediaType(final Dialog dlg) {
		final Spinner mediaTypeSpinner = (Spinner)dlg.findViewById(R.id.print_options_media_type_spinner);
		return (Copies)mediaTypeSpinner.getSelectedItem();
	}
	
	private static List<TypeValue> buildDuplexOptions(final DocumentData capsData) {
		final List<TypeValue> duplexOptions = new ArrayList<TypeValue>();
		// A null caps list yields an empty list; the break adds each priority type at most once.
		// Example: caps [0, 2] gives [2, 0].
		final List<TypeValue> capsDuplexTypes = capsData.entries;
		if(capsDuplexTypes != null) {
			for(int i = 0; i < PrintOptionsDialogFragment.duplexPriority.length; ++i) {
				final int priorityDuplexType = PrintOptionsDialogFragment.duplexPriority[i];
				for(final TypeValue capsDuplexType : capsDuplexTypes) {
					if(capsDuplexType.type == priorityDuplexType) {
						duplexOptions.add(capsDuplexType);
						break;
					}
				}
			}
		}
		return duplexOptions;
	}
	private void setupDuplexSpinner(final View view, final DocumentData capsData, final int duplexType) {
		if(Build.VERSION.SDK_INT < 23) {
			final Spinner duplexSpinner = (Spinner) view.findViewById(R.id.print_options_duplex_spinner);
			
			final List<TypeValue> duplexOptions = buildDuplexOptions(capsData);
			
			int i;
			// Scans for the requested type; i ends at the list size when it is absent, which
			// selects index 0 below.
			for (i = 0; i < duplexOptions.size() && duplexOptions.get(i).type != duplexType; ++i) {}
			
			final TypeAdapter duplexTypeAdapter = new TypeAdapter(getActivity().getBaseContext(), duplexOptions);
			duplexTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			duplexSpinner.setAdapter(duplexTypeAdapter);
			// Enabled only when there is a real choice; with zero or one option the user cannot
			// change it.
			duplexSpinner.setEnabled(duplexOptions.size() > 1);
			duplexSpinner.setSelection((i >= duplexOptions.size() ? 0 : i));
			duplexSpinner.setSelection((i >= duplexOptions.size() ? 0 : i), true);
		}
		else {
			// From API 23 the whole duplex row is hidden and disabled, and getSelectedDuplex is
			// not called on those levels.
			final View secondDuplexView = view.findViewById(R.id.print_options_duplex_item);
			secondDuplexView.setEnabled(false);
			secondDuplexView.setFocusable(false);
			secondDuplexView.setVisibility(View.GONE);
		}
	}
	
	private void setupNupSpinner(final View view, final int nup) {
		final Spinner nupSpinner = (Spinner)view.findViewById(R.id.print_options_nup_spinner);
		
		final String[] nupValues = getResources().getStringArray(R.array.nup_values);
		
		int i;
		for (i = 0; i < nupValues.length; ++i) {
			// Compared as text, so the array entries must be plain integers such as "2" to match;
			// no match selects the first entry.
			if (nupValues[i].equals(Integer.toString(nup))) {
				break;
			}
		}
		
		final ArrayAdapter<String> nupAdapter = new ArrayAdapter<String>(getActivity().getBaseContext(), R.layout.spinner_chosen_item, nupValues);
		nupAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		nupSpinner.setAdapter(nupAdapter);
		nupSpinner.setSelection((i >= nupValues.length) ? 0 : i);
		nupSpinner.setSelection((i >= nupValues.length) ? 0 : i, true);
	}
	
	private static List<Copies> buildMediaTypeOptions(final DocumentData capsData) {
		final List<Copies> mediaTypeOptions = new ArrayList<Copies>();
		final List<Copies> capsMediaTypes = capsData.images;
		if(capsMediaTypes != null) {
			// With more than one caps media type, a synthetic type 3 entry leads the list: caps
			// [2, 1] gives [3, 1, 2], caps [1] gives [1], and caps [4] gives an empty list because
			// 4 is not in the priority order.
			if (capsMediaTypes.size() > 1) {
				mediaTypeOptions.add(new Copies(3));
			}
			for(int i = 0; i < PrintOptionsDialogFragment.mediaTypePriority.length; ++i) {
				final int priorityMediaType = PrintOptionsDialogFragment.mediaTypePriority[i];
				for(final Copies capsMediaType : capsMediaTypes) {
					if(capsMediaType.copies == priorityMediaType) {
						mediaTypeOptions.add(capsMediaType);
						break;
					}
				}
			}
		}
		return mediaTypeOptions;
	}
	private void setupMediaTypeSpinner(final View view, final DocumentData capsData, final int defaultMediaType) {
		final Spinner mediaTypeSpinner = (Spinner)view.findViewById(R.id.print_options_media_type_spinner);
		final List<Copies> mOptions = buildMediaTypeOptions(capsData);
		final StatusAdapter mediaTypeTypeAdapter = new StatusAdapter(getActivity().getBaseContext(), mOptions);
		mediaTypeTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mediaTypeSpinner.setAdapter(mediaTypeTypeAdapter);
		mediaTypeSpinner.setEnabled(mOptions.size() > 1);
		// A default of 0 is read as type 3; if no option carries the type, no selection is made
		// and the spinner keeps its initial position.
		final int mediaType = (defaultMediaType == 0) ? 3 : defaultMediaType;
		for(int i = 0; i != mOptions.size(); ++i) {
			if(mOptions.get(i).copies == mediaType) {
				mediaTypeSpinner.setSelection(i);
				break;
			}
		}
	}
	
	private static void setCollateChecked(final View view, final boolean collateChecked) {
		((CheckBox)view.findViewById(R.id.print_options_collate_checkbox)).setChecked(collateChecked);
	}
	private static void setPreviewChecked(final View view, final boolean previewChecked) {
		final CheckBox ckPreview = (CheckBox)view.findViewById(R.id.print_options_preview_checkbox);
		if (ckPreview != null) {
			ckPreview.setChecked(previewChecked);
		}
	}
	
	private void setupCancelButton(final View view) {
		((Button)view.findViewById(R.id.print_options_dialog_cancel_button)).setOnClickListener(this);
	}
	
	@Override
	public final boolean isReady() {
		return true;
	}
	
	@Override
	public final void onClick(final View v) {
		// cancel() triggers onCancel through the listener set in onCreateView, which passes it on
		// to the activity.
		getDialog().cancel();
	}
	
	public static void clearSavedSettings() {
		savedSettings.clear();
	}
}
