/*
 * Binds the print settings screen to a ChatRoomController and reads the user's choices back into a
 * DocumentInfo. bind() fills each selector, switch and text field from the controller and enables
 * each one only when the controller allows it. It also caches the option lists (sizeCodes,
 * typeOptions, colorModes) that later turn a selected position back into a value.
 * collectSettings() starts from the controller's settings copy and overwrites only the fields
 * whose controls are enabled. The focused field and cursor survive recreation through
 * saveState/restoreState and the previous panel passed to the constructor, and bind() or
 * restoreFocus() puts them back. A change in the color or copies selector re-runs
 * onSelectionChanged, which decides whether the layout switch can be used.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.syveza.view.custom.controls.DialogSelectionBox;

import java.util.ArrayList;
import java.util.List;

final class PrintSetupPanel {
    private short savedCodeIndex = -1;
    private int savedIndex = -1;
    private final TextView president;
    /**
     * Id of the EditText that had focus and its selection start, or -1 for none. They are filled
     * by captureFocus, the saved bundle or the previous panel.
     */
    private int focusedViewId = -1;
    private int cursorPosition = -1;
    private final TextView descriptionView;
    /**
     * Fixed at construction and read only by updateSpecialFeature.
     */
    private final int printMode;
    private final Switch firstSwitch;
    /**
     * Copy counts from R.array.copy_values. A copiesSelector position indexes this array directly,
     * and the selector's labels are built from it in the same order.
     */
    private final int[] copyValues;
    private final TextView copyLabel;
    private final View optionsContainer;
    private final View settingsContainer;
    private final EditText pageRangeInput;
    private final DialogSelectionBox sizeSelector;
    private final DialogSelectionBox typeSelector;
    private final DialogSelectionBox orientationSelector;
    private final DialogSelectionBox duplexSelector;
    private final EditText copyCountInput;
    private final DialogSelectionBox copiesSelector;
    private final TextView pageRangeError;
    private final DialogSelectionBox colorSelector;
    private final TextView specialFeatureLabel;
    private final Switch specialFeatureSwitch;
    private final FragmentActivity activity;
    /**
     * Option lists cached by the bind methods. collectSettings and onSelectionChanged turn a
     * selector position into a value by indexing them, so they must match the labels last given to
     * each selector.
     */
    private String[] sizeNames;
    private List<Short> sizeCodes;
    private List<Copies> colorModes;
    private List<TypeValue> typeOptions;
    private final int layoutId = R.layout.activity_print_dialog;

    PrintSetupPanel(PrintSetupPanel previousPanel, FragmentActivity activity, View view, Bundle savedInstanceState, int printMode) {
        this.printMode = printMode;
        this.activity = activity;
        this.president = (TextView) view.findViewById(R.id.printset_caption);
        this.descriptionView = (TextView) view.findViewById(R.id.printset_description);
        this.optionsContainer = view.findViewById(R.id.printset_options);
        this.settingsContainer = view.findViewById(R.id.printset_settings);
        this.typeSelector = (DialogSelectionBox) view.findViewById(R.id.printset_mode_value);
        this.sizeSelector = (DialogSelectionBox) view.findViewById(R.id.printset_size_value);
        this.orientationSelector = (DialogSelectionBox) view.findViewById(R.id.printset_orientation_value);
        this.duplexSelector = (DialogSelectionBox) view.findViewById(R.id.printset_duplex_value);
        this.copyLabel = (TextView) view.findViewById(R.id.printset_collate_label);
        this.firstSwitch = (Switch) view.findViewById(R.id.printset_collate_switch);
        this.colorSelector = (DialogSelectionBox) view.findViewById(R.id.printset_color_value);
        this.specialFeatureLabel = (TextView) view.findViewById(R.id.printset_layout_label);
        this.specialFeatureSwitch = (Switch) view.findViewById(R.id.printset_layout_switch);
        this.copiesSelector = (DialogSelectionBox) view.findViewById(R.id.printset_copies_value);
        this.copyCountInput = (EditText) view.findViewById(R.id.printset_copies_text);
        this.pageRangeInput = (EditText) view.findViewById(R.id.printset_range_text);
        this.pageRangeError = (TextView) view.findViewById(R.id.printset_range_error);
        this.copyValues = this.activity.getResources().getIntArray(R.array.copy_values);
        // Carries the focus and cached option lists over from the panel this one replaces, so
        // positions still map to values before bind runs again.
        if (previousPanel != null) {
            this.focusedViewId = previousPanel.focusedViewId;
            this.cursorPosition = previousPanel.cursorPosition;
            this.sizeNames = previousPanel.sizeNames;
            this.sizeCodes = previousPanel.sizeCodes;
            this.colorModes = previousPanel.colorModes;
            this.typeOptions = previousPanel.typeOptions;
        }
        // Runs after the copy from previousPanel, so a saved bundle's focus and cursor take
        // precedence over it.
        this.restoreState(savedInstanceState);
        this.copyCountInput.setFilters(new InputFilter[] { new NumberRangeFilter("1", "99") });
        PrintSetupPanel.showKeyboardOnFocus(this.activity, this.copyCountInput);
        PrintSetupPanel.showKeyboardOnFocus(this.activity, this.pageRangeInput);
    }

    /**
     * Shows the soft keyboard 200 ms after the field gains focus, and only while the input method
     * manager reports it is active. Losing focus does nothing.
     */
    private static void showKeyboardOnFocus(FragmentActivity activity, final EditText editText) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View dialog, boolean hasFocus) {
                if (hasFocus && imm.isActive()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                        }
                    }, 200L);
                }
            }
        });
    }

    /**
     * A null bundle leaves the fields as the constructor set them. Missing keys default to -1.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.focusedViewId = savedInstanceState.getInt("com.syveza.PrintSetup.ID_FOCUS", -1);
            this.cursorPosition = savedInstanceState.getInt("com.syveza.PrintSetup.CURSOR_LOC", -1);
        }
    }

    /**
     * Refreshes the focus fields from the current focus before writing them, so the bundle
     * reflects the moment of saving.
     */
    final void saveState(Activity activity, Bundle outState) {
        this.captureFocus(activity);
        outState.putInt("com.syveza.PrintSetup.ID_FOCUS", this.focusedViewId);
        outState.putInt("com.syveza.PrintSetup.CURSOR_LOC", this.cursorPosition);
    }

    final void onPause(Activity activity) {
        // Focus is recorded before the keyboard is hidden.
        this.captureFocus(activity);
        PrintSetupPanel.hideKeyboard(activity);
    }

    /**
     * Puts the saved cursor back into the saved field. It is skipped when no field was saved, when
     * the view is not an EditText, or when the position lies outside 0 to the text length. For
     * example, cursor 5 in "1-3" (length 3) is ignored, because setSelection would throw.
     */
    final void restoreFocus(Activity activity) {
        if (this.focusedViewId != -1) {
            EditText editText;
            View view = activity.findViewById(this.focusedViewId);
            if ((view instanceof EditText) && this.cursorPosition >= 0 && this.cursorPosition <= (editText = (EditText) view).getText().toString().length()) {
                editText.setSelection(this.cursorPosition);
            }
        }
    }

    /**
     * Hides the soft keyboard only when an EditText holds focus, using that view's window token.
     */
    private static void hideKeyboard(Activity activity) {
        View focusedView = activity.getCurrentFocus();
        if (focusedView instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Focus on anything that is not an EditText, or no focus at all, clears both fields to -1.
     */
    private void captureFocus(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view instanceof EditText) {
            this.focusedViewId = view.getId();
            this.cursorPosition = ((EditText) view).getSelectionStart();
        } else {
            this.focusedViewId = -1;
            this.cursorPosition = -1;
        }
    }

    final void setSpecialFeatureListener(CompoundButton.OnCheckedChangeListener listener) {
        this.specialFeatureSwitch.setOnCheckedChangeListener(listener);
    }

    final void addCopyCountWatcher(TextWatcher watcher) {
        this.copyCountInput.addTextChangedListener(watcher);
    }

    /**
     * The page range views are null-checked throughout this class, unlike the other views.
     */
    final void setPageRange(String range) {
        if (this.pageRangeInput != null) {
            this.pageRangeInput.setText(range);
        }
    }

    final void addPageRangeWatcher(TextWatcher watcher) {
        if (this.pageRangeInput != null) {
            this.pageRangeInput.addTextChangedListener(watcher);
        }
    }

    /**
     * Returns the controller's settings copy, changed only by controls that are enabled. When the
     * controller is not ready, or the settings container is missing or not visible, the copy comes
     * back untouched.
     */
    final DocumentInfo collectSettings(OutlineNode rangeNode, ChatRoomController controller) {
        DocumentInfo settings = controller.getSettingsCopy();
        if (!controller.isReady() || this.settingsContainer == null || this.settingsContainer.getVisibility() != View.VISIBLE) return settings;
        if (this.typeSelector.isEnabled()) {
            Integer selection = this.typeSelector.getCurrentSelection();
            // A null selection or no cached types leaves the page count unchanged.
            if (selection != null && this.typeOptions != null) {
                TypeValue typeValue = this.typeOptions.get(selection);
                settings.setPageCount(typeValue.type);
            }
        }
        if (this.firstSwitch.isEnabled()) {
            settings.setDuplex(this.firstSwitch.isChecked());
        }
        if (this.sizeSelector.isEnabled()) {
            Integer selection = this.sizeSelector.getCurrentSelection();
            Short code = this.getSizeCode(selection);
            if (code != null) {
                settings.setPaperSize(code);
            }
        }
        if (this.duplexSelector.isEnabled()) {
            Integer selection = this.duplexSelector.getCurrentSelection();
            if (selection != null) {
                // Position 0 is the first label added in bindDuplexSelector. Any other position
                // sets draft, which bindDuplexSelector reads through isCollated().
                boolean checked = selection != 0;
                settings.setDraft(checked);
            }
        }
        if (this.copiesSelector.isEnabled()) {
            Integer copies = getCopyValue(this.copiesSelector.getCurrentSelection());
            if (copies != null) {
                settings.setPriority(copies);
            }
        }
        if (this.orientationSelector.isEnabled()) {
            Integer orientation = this.orientationSelector.getCurrentSelection();
            if (orientation != null) {
                settings.setOrientation(orientation);
            }
        }
        // A parsed range node wins over the raw text. With neither, the copy's value stays as it
        // was.
        if (rangeNode != null) {
            settings.setValue(rangeNode);
        } else if (this.pageRangeInput != null && this.pageRangeInput.isEnabled()) {
            settings.setValue(this.pageRangeInput.getEditableText().toString());
        }
        if (this.copyCountInput.isEnabled()) {
            // The text is trimmed, so " 3 " is stored as "3".
            settings.setDisplayName(this.copyCountInput.getEditableText().toString().trim());
        }
        if (this.colorSelector.isEnabled() && this.colorModes != null) {
            Integer position = this.colorSelector.getCurrentSelection();
            Copies copies = this.colorModes.get(position);
            if (copies != null) {
                settings.setPageCopies(copies.copies);
            }
        }
        // Quality is always written: the layout mode when the special switch is enabled and on,
        // otherwise 0.
        int quality = 0;
        if (this.specialFeatureSwitch.isEnabled() && this.specialFeatureSwitch.isChecked()) {
            quality = PrintAppActivity.getLayoutMode();
        }
        settings.setQuality(quality);
        // Color starts from canPrintDirect and is narrowed by the page range. An OutlineNode keeps
        // it only if open, and a String keeps it only if empty: "" keeps true, while "2-5" makes
        // it false. Any other value leaves it as it is.
        boolean color = controller.canPrintDirect();
        if (color) {
            Object pageRangeValue = settings.getValue();
            if (pageRangeValue instanceof OutlineNode) {
                color = ((OutlineNode) settings.getValue()).isOpen();
            } else if (pageRangeValue instanceof String) {
                color = ((String) pageRangeValue).length() == 0;
            }
        }
        settings.setColor(color);
        return settings;
    }

    /**
     * Maps a size selector position to a paper code. It returns null when no codes were cached.
     */
    private Short getSizeCode(int position) {
        if (this.sizeCodes != null) {
            return this.sizeCodes.get(position);
        }
        return null;
    }

    /**
     * Order matters here. sizeNames must be set before bindSizeSelector indexes it, and
     * onSelectionChanged runs last because it reads the color and copies selectors bound just
     * before it.
     */
    final void bind(ChatRoomController controller, Activity activity, String[] sizeNames) {
        this.sizeNames = sizeNames;
        this.bindTitle(controller);
        this.bindDescription(controller, activity);
        this.bindCopyCount(controller);
        this.bindPageRange(controller);
        this.bindSizeSelector(controller, activity);
        this.bindTypeSelector(controller, activity);
        this.bindOrientationSelector(controller, activity);
        this.updateCollate(controller);
        this.bindColorSelector(controller);
        this.bindDuplexSelector(controller, activity);
        this.bindCopies(controller);
        this.onSelectionChanged(controller);
        // While the controller still needs a capability check, the settings are hidden and the
        // options container is shown instead; otherwise it is the reverse.
        boolean editMode = controller.needsCapabilityCheck();
        this.settingsContainer.setVisibility(editMode ? View.GONE : View.VISIBLE);
        this.optionsContainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The same cursor restore as restoreFocus, run after the fields have received their new
        // text.
        if (this.focusedViewId != -1 && this.cursorPosition >= 0) {
            EditText editText;
            View view = activity.findViewById(this.focusedViewId);
            if ((view instanceof EditText) && this.cursorPosition <= (editText = (EditText) view).getText().toString().length()) {
                editText = (EditText) view;
                editText.setSelection(this.cursorPosition);
            }
        }
    }

    /**
     * Parses the page range text, which is empty when the field is absent or disabled. The range
     * is capped at the document's page count when a valid document is loaded. A null result means
     * the text did not parse: a warning is shown, focus moves to the field and null is returned.
     */
    final OutlineNode parsePageRange(IntentUtils libraryPage) {
        String pageRangeString = "";
        if (this.pageRangeInput != null && this.pageRangeInput.isEnabled()) {
            pageRangeString = this.pageRangeInput.getEditableText().toString();
        }
        PageRangeParser pageRangeParser = new PageRangeParser();
        DocumentSource document = libraryPage.getJobController().getSource();
        if (document != null && document.isValid()) {
            pageRangeParser.setMaxPage(document.getPageCount());
        }
        OutlineNode pageRange = pageRangeParser.parsePageRange(pageRangeString);
        if (pageRange == null) {
            PrintAppActivity.showWarningToast(libraryPage.getActivity());
            if (this.pageRangeInput != null) {
                this.pageRangeInput.requestFocus();
            }
        }
        return pageRange;
    }

    /**
     * Collate is enabled only when the controller is ready, paper size is supported and more than
     * one copy is asked for; copies 1, for example, disables and unchecks it. Switching from
     * disabled to enabled takes the controller's isColorPrint value, while staying enabled keeps
     * the user's setting. Returns the new enabled state.
     */
    final boolean updateCollateState(ChatRoomController controller, int copies) {
        int newState = controller.isReady() && controller.supportsPaperSize() && copies > 1 ? 1 : 0;
        boolean oldState = this.firstSwitch.isEnabled();
        this.copyLabel.setEnabled(newState != 0);
        this.firstSwitch.setEnabled(newState != 0);
        if (newState != 0) {
            if (!oldState) {
                this.firstSwitch.setChecked(controller.isColorPrint());
            }
        } else {
            this.firstSwitch.setChecked(false);
        }
        return newState != 0;
    }

    /**
     * Unlike a copy count change, binding always resets the checked state to the controller's
     * value when collate is enabled.
     */
    private void updateCollate(ChatRoomController controller) {
        if (this.updateCollateState(controller, controller.getCopyCount())) {
            this.firstSwitch.setChecked(controller.isColorPrint());
        }
    }

    /**
     * Uses an empty title when the controller has no content kind, and does nothing if the caption
     * view is absent.
     */
    private void bindTitle(ChatRoomController controller) {
        String title;
        if (this.president != null) {
            PrinterInfo3 property = controller.getContentKind();
            if (property != null) {
                title = property.getPrinterName();
            } else {
                title = "";
            }
            this.president.setText(title);
        }
    }

    /**
     * describeStatus appends the printer's status into the builder, which becomes the description.
     * With no current printer the description is cleared.
     */
    private void bindDescription(ChatRoomController controller, Context context) {
        if (this.descriptionView != null) {
            Printer2 printer = controller.getCurrentItem();
            if (printer != null) {
                StringBuilder text = new StringBuilder();
                PrinterListAdapter3.describeStatus(printer, context, text, true);
                this.descriptionView.setText(text.toString());
            } else {
                this.descriptionView.setText("");
            }
        }
    }

    /**
     * Enabled and both focusable flags follow canPrintItem together, so a disabled field cannot
     * take focus. The text is set either way.
     */
    private void bindCopyCount(ChatRoomController controller) {
        boolean allowCopy = controller.canPrintItem();
        this.copyCountInput.setEnabled(allowCopy);
        this.copyCountInput.setFocusable(allowCopy);
        this.copyCountInput.setFocusableInTouchMode(allowCopy);
        this.copyCountInput.setText(controller.getCopyText());
    }

    /**
     * When page ranges are allowed, the field shows the stored value: an OutlineNode's title, or
     * else the value as a String. When they are not allowed, the field is cleared.
     */
    private void bindPageRange(ChatRoomController controller) {
        if (this.pageRangeInput != null) {
            String at;
            boolean allowPageRange = controller.isReady() && controller.canPrintDefault();
            this.setPageRangeEnabled(allowPageRange);
            if (allowPageRange) {
                Object settingsValue = controller.getSettingsValue();
                if (settingsValue instanceof OutlineNode) {
                    at = ((OutlineNode) settingsValue).getTitle();
                } else {
                    at = (String) settingsValue;
                }
            } else {
                at = "";
            }
            this.pageRangeInput.setText(at);
        }
    }

    /**
     * Disabling also clears the text and the error message, so no stale range is read back.
     */
    private void setPageRangeEnabled(boolean enabled) {
        if (this.pageRangeInput != null) {
            this.pageRangeInput.setEnabled(enabled);
            this.pageRangeInput.setFocusable(enabled);
            this.pageRangeInput.setFocusableInTouchMode(enabled);
            if (!enabled) {
                this.pageRangeInput.setText("");
                this.pageRangeError.setText("");
            }
        }
    }

    /**
     * Loads the type options when ready and lets applyFeatures decide whether the selector is
     * usable; if it is not, controller.setCopies() is called. The initial selection is the first
     * option whose type equals getPrintCopies, or 0 if none does. Labels are simplex for type 0
     * and the two duplex bindings for types 1 and 2.
     */
    private void bindTypeSelector(ChatRoomController controller, Activity activity) {
        boolean selectionEnabled = false;
        if (controller.isReady()) {
            this.typeOptions = controller.getFeatures();
            selectionEnabled = controller.applyFeatures(this.typeOptions);

            if (!selectionEnabled) {
                controller.setCopies();
            }

        } else {
            // Dropping the cached list makes collectSettings skip the page count.
            this.typeOptions = null;
        }
        this.typeSelector.setEnabled(selectionEnabled);
        if (selectionEnabled) {
            int selectedIndex = 0;
            if (this.typeOptions != null) {
                for (int i = 0; i < this.typeOptions.size(); ++i) {
                    TypeValue typeValue = this.typeOptions.get(i);
                    if (typeValue.type != controller.getPrintCopies()) continue;
                    selectedIndex = i;
                    break;
                }
            }
            this.typeSelector.setCurrentSelection(selectedIndex);
            ArrayList<String> selectioValues = new ArrayList<>();
            for (int i = 0; i < this.typeOptions.size(); ++i) {
                TypeValue tvalues = this.typeOptions.get(i);
                switch (tvalues.type) {
                case 0: {
                    selectioValues.add(activity.getResources().getString(R.string.print_type_simplex));
                    break;
                }
                case 1: {
                    selectioValues.add(activity.getResources().getString(R.string.print_type_duplex_binding));
                    break;
                }
                case 2: {
                    selectioValues.add(activity.getResources().getString(R.string.print_type_duplex_wrapping));
                }
                }
            }
            this.typeSelector.setOnChangeListener(new DialogSelectionBox.SelectionChangeListener() {
                @Override
                public final void onSelectionChanged() {
                }
            });
            this.typeSelector.setValues(selectioValues);
        }
    }

    /**
     * Enabled when the controller is ready and layout is not supported. Position 1 is chosen when
     * the controller is collated, otherwise 0, with labels in that order (manual, auto).
     */
    private void bindDuplexSelector(ChatRoomController controller, Activity activity) {
        boolean selectionEnabled = controller.isReady() && !controller.supportsLayout();
        this.duplexSelector.setEnabled(selectionEnabled);
        if (selectionEnabled) {
            Integer selectedIndex;
            if (controller.isCollated()) {
                selectedIndex = 1;
            } else {
                selectedIndex = 0;
            }
            this.duplexSelector.setCurrentSelection(selectedIndex);
            ArrayList<String> selectioValues = new ArrayList<>();
            selectioValues.add(activity.getResources().getString(R.string.print_option_manual));
            selectioValues.add(activity.getResources().getString(R.string.print_option_auto));
            this.duplexSelector.setOnChangeListener(new DialogSelectionBox.SelectionChangeListener() {
                @Override
                public final void onSelectionChanged() {
                }
            });
            this.duplexSelector.setValues(selectioValues);
        }
    }

    /**
     * Size codes are requested with the last valid index into sizeNames, and each code is then
     * used as an index into sizeNames for its label.
     */
    private void bindSizeSelector(ChatRoomController controller, Activity activity) {
        boolean selectionEnabled = false;
        if (controller.isReady() && controller.isItemSupported()) {
            this.sizeCodes = controller.getSupportedPageCounts(this.sizeNames.length - 1);
            if (this.sizeCodes != null && this.sizeCodes.size() > 0) {
                selectionEnabled = true;
            }
        }
        this.sizeSelector.setEnabled(selectionEnabled);
        if (selectionEnabled && this.sizeCodes != null) {
            // The selection falls back from the controller's code to the default paper id, then to
            // 0. For example, codes [4, 9] with controller code 7 and default 9 give position 1.
            // The short default is boxed to Short, so indexOf compares it with the list's Short
            // entries.
            int selectedIndex = this.sizeCodes.indexOf(controller.getPaperSizeCode());
            if (selectedIndex < 0) {
                short iconId = PrintAppActivity.getDefaultPaperId(activity);
                selectedIndex = this.sizeCodes.indexOf(iconId);
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
            }
            this.sizeSelector.setVisibility(View.VISIBLE);
            this.sizeSelector.setCurrentSelection(selectedIndex);
            ArrayList<String> selectioValues = new ArrayList<>();
            for (Short code : this.sizeCodes) {
                selectioValues.add(this.sizeNames[code]);
            }
            this.sizeSelector.setOnChangeListener(new DialogSelectionBox.SelectionChangeListener() {
                @Override
                public final void onSelectionChanged() {
                }
            });
            this.sizeSelector.setValues(selectioValues);
        }
    }

    /**
     * setPrinted is called whether or not the controller is ready. setColor's result decides
     * whether orientation can be chosen, and a stored orientation of 2 is reset first.
     */
    private void bindOrientationSelector(ChatRoomController controller, Activity activity) {
        boolean selectionEnabled = false;
        controller.setPrinted();
        if (controller.isReady()) {
            selectionEnabled = controller.setColor(!controller.isDraft());
            int orientation = controller.getOrientation();
            if (orientation == 2) {
                controller.resetOrientation();
            }
        }
        this.orientationSelector.setEnabled(selectionEnabled);
        if (selectionEnabled) {
            ArrayList<String> selectioValues = new ArrayList<>();
            // Position 1 (landscape) is chosen only for orientation 1; anything else shows 0
            // (portrait). collectSettings writes the position back as the orientation.
            this.orientationSelector.setCurrentSelection(controller.getOrientation() == 1 ? 1 : 0);
            selectioValues.add(activity.getResources().getString(R.string.print_layout_potrait));
            selectioValues.add(activity.getResources().getString(R.string.print_layout_landscape));
            this.orientationSelector.setOnChangeListener(new DialogSelectionBox.SelectionChangeListener() {
                @Override
                public final void onSelectionChanged() {
                }
            });
            this.orientationSelector.setValues(selectioValues);
        }
    }

    /**
     * count is both the plural quantity and the format argument, so 3 picks the plural form and
     * fills in 3.
     */
    private String formatCopies(Integer count) {
        Resources resources = this.activity.getResources();
        return resources.getQuantityString(R.plurals.copies_quantity, count, count);
    }

    /**
     * The position must lie within copyValues, since the copies selector lists exactly its
     * entries.
     */
    private int getCopyValue(int position) {
        return this.copyValues[position];
    }

    /**
     * The selector's tag holds the controller's duplex mode at bind time.
     */
    private void bindCopies(ChatRoomController controller) {
        boolean selectionEnabled = controller.isReady();
        this.copiesSelector.setEnabled(selectionEnabled);
        if (selectionEnabled) {
            this.copiesSelector.setVisibility(View.VISIBLE);
            this.copiesSelector.setTag(controller.getDuplexMode());
            this.fillCopiesSelector(controller);
        }
    }

    /**
     * One label per copy value, in array order, so a selector position indexes copyValues. Each
     * change re-runs onSelectionChanged to update the layout switch.
     */
    private void fillCopiesSelector(final ChatRoomController controller) {
        ArrayList<String> values = new ArrayList<>();
        for (int copies : this.copyValues) {
            values.add(this.formatCopies(copies));
        }
        this.copiesSelector.setOnChangeListener(new DialogSelectionBox.SelectionChangeListener() {
            @Override
            public final void onSelectionChanged() {
                PrintSetupPanel.this.onSelectionChanged(controller);
            }
        });
        this.copiesSelector.setValues(values);
    }

    /**
     * Labels are built before applyOptions decides whether the selector is usable. When it is not,
     * the controller's output type is set to 1 if there are no options, or to the first option's
     * value otherwise. When the controller is not ready, colorModes keeps whatever was cached
     * earlier.
     */
    private void bindColorSelector(final ChatRoomController controller) {
        ArrayList<String> values = null;
        boolean selectionEnabled = false;
        if (controller.isReady()) {
            this.colorModes = controller.getOptions();
            values = new ArrayList<>();
            for (Copies copies : this.colorModes) {
                values.add(this.colorModeLabel(copies));
            }
            selectionEnabled = controller.applyOptions(this.colorModes);
            if (!selectionEnabled) {
                if (values.isEmpty()) {
                    controller.setOutputType(1);
                } else {
                    Copies copies = this.colorModes.get(0);
                    controller.setOutputType(copies.copies);
                    values = null;
                }
            }
        }

        this.colorSelector.setEnabled(selectionEnabled);
        if (selectionEnabled) {
            this.colorSelector.setValues(values);
            this.colorSelector.setOnChangeListener(new DialogSelectionBox.SelectionChangeListener() {
                @Override
                public final void onSelectionChanged() {
                    PrintSetupPanel.this.onSelectionChanged(controller);
                }
            });
        }
    }

    private String colorModeLabel(Copies copies) {
        String label;
        // The driver's media types: 2 photo paper, 3 automatic, and every other count plain paper.
        switch (copies.copies) {
        case 2: {
            label = this.activity.getString(R.string.print_option_grayscale);
            break;
        }
        case 3: {
            label = this.activity.getString(R.string.print_option_color);
            break;
        }
        default: {
            label = this.activity.getString(R.string.print_option_black_and_white);
        }
        }
        return label;
    }

    /**
     * Uses the selected color and copies values while their selectors are enabled, and otherwise
     * the controller's stored output type and duplex mode.
     */
    private void onSelectionChanged(ChatRoomController controller) {
        int value;
        if (this.colorSelector.isEnabled()) {
            Copies copies = this.colorModes.get(this.colorSelector.getCurrentSelection());
            value = copies.copies;
        } else {
            value = controller.getOutputType();
        }
        int duplexMode;
        if (this.copiesSelector.isEnabled()) {
            duplexMode = this.copyValues[this.copiesSelector.getCurrentSelection()];
        } else {
            duplexMode = controller.getDuplexMode();
        }
        this.updateSpecialFeature(controller, value, duplexMode);
    }

    /**
     * The printMode parameter receives the copies value from onSelectionChanged and hides the
     * field of the same name. The switch is enabled only when the controller is ready, orientation
     * is supported, the colour type is 2 and that copies value is 1. For example, colour 3 with a
     * panel print mode of 2 and copies 1 enables it. setChecked turns the switch on whenever it is
     * enabled and off otherwise, so a listener set through setSpecialFeatureListener sees each
     * change.
     */
    private boolean updateSpecialFeature(ChatRoomController controller, int colorType, int printMode) {
        boolean newState = false;
        if (controller.isReady() && controller.supportsOrientation()) {
            int filesMode;
            // Colour type 3 falls back to the print mode this panel was created with
            if (colorType == 3) {
                colorType = this.printMode;
            }
            filesMode = colorType;
            if (filesMode == 2 && printMode == 1) {
                newState = true;
            }
        }
        this.specialFeatureLabel.setEnabled(newState);
        this.specialFeatureSwitch.setEnabled(newState);
        this.specialFeatureSwitch.setChecked(newState);
        return newState;
    }
}
