package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syveza.android.uihelpers.WebData;
import com.syveza.printApp.PrinterSettingsActivityBase;

import java.io.InputStream;
import java.util.ArrayList;

public final class AboutHelpFragment extends DialogFragment {

    /**
     * Loader threads send their completion messages here, so dialogs are shown on the handler's
     * thread rather than on the loader's; onPause and onResume pause and resume it.
     */
    private final UiMessageHandler uiHandler = new UiMessageHandler();

    private Button firstLinkButton;
    private Button secondLinkButton;
    private Button htmlButton;
    private Button licenseButton;
    private Button versionButton;
    private Button extraButton;

    /**
     * Posts the delayed re-enable in disableButtonsBriefly; created with the fragment, so it runs
     * on the looper of the thread that constructs it.
     */
    private Handler handler = new Handler();

    /**
     * Printer names from PrinterRegistry, null until PrinterListLoader runs; like the three fields
     * below, a null value makes the next click start a loader, and a set value shows the dialog at
     * once.
     */
    private ArrayList<String> supportedPrinters;
    /**
     * Help page from raw help_main with the custom placeholder filled in; loaded for arg1 1.
     */
    private String htmlContent;
    /**
     * Text of raw supported_printers, shown by the second link button; loaded for arg1 3.
     */
    private String secondResourceContent;
    /**
     * Text of raw licences, shown by the licence button; loaded for arg1 2.
     */
    private String resourceContent;

    public AboutHelpFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Enabled before inflating so the vector icons set as compound drawables below can be
        // loaded from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        View v = inflater.inflate(R.layout.fragment_about_help, container, false);

        final CardView cardView = (CardView) v.findViewById(R.id.aboutCard);
        // Below API 21 (Lollipop) both the current and the maximum card elevation are set to zero.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cardView.setCardElevation(0);
            cardView.setMaxCardElevation(0);
        }

        final TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(android.R.attr.colorForeground, typedValue, true);

        final TextView aboutHeading = (TextView) v.findViewById(R.id.aboutHeading);
        aboutHeading.setText(getString(R.string.about_heading, getString(R.string.printer_app_name)));

        final TextView versionText = (TextView) v.findViewById(R.id.aboutImportantMessage);
        // versionName comes from the package manager; if the app's own package is not found, the
        // version text shows "0" instead.
        try {
            versionText.setText(getString(R.string.about_version,
                    getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            versionText.setText(getString(R.string.about_version, "0"));
        }

        final TextView copyrightNotice = (TextView) v.findViewById(R.id.aboutCopyrightNotice);
        final String year = "2017";
        copyrightNotice.setText(getString(R.string.about_copyright, year));

        firstLinkButton = (Button) v.findViewById(R.id.aboutHelpTextLinkFirst);
        firstLinkButton.setOnClickListener(new OpenFirstLinkClickListener());
        firstLinkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_link_first, 0, 0, 0);

        secondLinkButton = (Button) v.findViewById(R.id.aboutHelpTextLinkSecond);
        secondLinkButton.setOnClickListener(new SecondResourceClickListener());
        secondLinkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_link_second, 0, 0, 0);

        versionButton = (Button) v.findViewById(R.id.aboutSupportedPrintersButton);
        versionButton.setOnClickListener(new PrinterListClickListener());
        versionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_supported_printers, 0, 0, 0);

        htmlButton = (Button) v.findViewById(R.id.aboutCutFileButton);
        htmlButton.setOnClickListener(new HtmlClickListener());
        htmlButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_html, 0, 0, 0);

        licenseButton = (Button) v.findViewById(R.id.aboutLicenseButton);
        // The licence button is shown only when TrackerFacade reports a tracker; otherwise GONE
        // removes it from the layout so it takes no space.
        if (TrackerFacade.isTrackerAvailable()) {
            licenseButton.setOnClickListener(new ResourceClickListener());
            licenseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_licence, 0, 0, 0);
        } else {
            licenseButton.setVisibility(View.GONE);
        }

        extraButton = (Button) v.findViewById(R.id.aboutHelpTextLinkThird);
        // The third link button may be absent from the inflated layout, so it is wired only when
        // found; setButtonsEnabled makes the same check.
        if (extraButton != null) {
            extraButton.setOnClickListener(new OpenSecondLinkClickListener());
            extraButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_link_third, 0, 0, 0);
        }

        RelativeLayoutFixer.fixView(v);

        return v;
    }

    /**
     * Toggles the html, link, optional extra and printer-list buttons together; the licence button
     * is not among them.
     */
    private void setButtonsEnabled(boolean state) {

        htmlButton.setEnabled(state);
        firstLinkButton.setEnabled(state);
        secondLinkButton.setEnabled(state);
        // This button is optional in the layout.
        if (extraButton != null) {
            extraButton.setEnabled(state);
        }

        htmlButton.setEnabled(state);
        versionButton.setEnabled(state);
    }

    /**
     * Disables the buttons at once and re-enables them 1500 ms later through handler, so for that
     * span those buttons take no clicks; the delay is fixed and not tied to when a load finishes.
     */
    private void disableButtonsBriefly() {

        setButtonsEnabled(false);

        // Re-enable them after specified amount of time.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                setButtonsEnabled(true);
            }

        }, 1500);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Sets the activity title from the title_id argument, or -1 if that key is missing. A
        // missing arguments bundle throws IllegalArgumentException, so the fragment must be built
        // by showAboutHelp or given an equivalent bundle.
        final Bundle args = getArguments();
        if (args != null) {
            PrinterSettingsActivityBase.setActivityTitle(getActivity(), args.getInt("com.syveza.title_id", -1));
        } else {
            throw new IllegalArgumentException("Expecting args!");
        }
    }

    /**
     * The handler is paused before the fragment's own pause and resumed only after super.onResume,
     * so it stays paused for the whole span in which the fragment is not resumed.
     */
    @Override
    public void onPause() {
        uiHandler.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHandler.resume();
    }

    /**
     * The printer list goes to a searchable list dialog, not a web view; supportedPrinters must be
     * loaded first.
     */
    private void showSupportedPrintersDialog() {

        final SupportedPrintersDialog frag = SupportedPrintersDialog.newInstance(supportedPrinters);
        frag.show(getFragmentManager(), WebViewFragment.TAG);
    }

    /**
     * This method and the two below each build a WebViewFragment from a cached HTML field and a
     * title resource, then show it; the click listeners call them only once the field is set.
     */
    private void showHtmlContentDialog() {

        final WebViewFragment frag = WebViewFragment.newInstance(htmlContent, R.string.html_help_title);
        frag.show(getFragmentManager(), WebViewFragment.TAG);
    }

    private void showSecondResourceContentDialog() {

        final WebViewFragment frag = WebViewFragment.newInstance(secondResourceContent, R.string.supported_printers_title);
        frag.show(getFragmentManager(), WebViewFragment.TAG);
    }

    private void showResourceContentDialog() {

        final WebViewFragment frag = WebViewFragment.newInstance(resourceContent, R.string.licence_title);
        frag.show(getFragmentManager(), WebViewFragment.TAG);
    }

    private final class UiMessageHandler extends PausableHandler {

        /**
         * Answers true for every message; what queuing means while paused is up to
         * PausableHandler.
         */
        @Override
        public boolean shouldQueue(Message msg) {
            return true;
        }

        @Override
        public void process(Message msg) {

            // A null fragment manager means the fragment is not attached: no dialog is shown, the
            // message is dropped, and the loaded content stays cached for the next click.
            final FragmentManager fm = getFragmentManager();
            if (fm != null) {

                switch (msg.what) {

                    case 1094862928:

                        // Each loader sends the same what value, with arg1 naming the content: 0
                        // printer list, 1 help page, 2 licences, 3 supported-printers page. Any
                        // other value is ignored.
                        switch (msg.arg1) {

                            case 0:
                                showSupportedPrintersDialog();
                                break;

                            case 1:
                                showHtmlContentDialog();
                                break;

                            case 2:
                                showResourceContentDialog();
                                break;

                            case 3:
                                showSecondResourceContentDialog();
                                break;
                        }
                        break;
                }
            }
        }
    }

    private final class PrinterListLoader implements Runnable {

        @Override
        public void run() {

            // Runs on its own thread; the registry's result is cast to ArrayList before it is
            // stored, and arg1 0 is sent afterwards.
            supportedPrinters = (ArrayList<String>) PrinterRegistry.getPrinterNames();

            if (uiHandler != null) {
                uiHandler.sendMessage(uiHandler.obtainMessage(1094862928, 0, 0));
            }
        }
    }

    /**
     * Loads the help page on a worker thread; the context passed in is the application, used only
     * for its resources.
     */
    private final class HtmlLoader implements Runnable {

        final Context context;

        public HtmlLoader(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void run() {

            final Resources resources = context.getResources();

            final InputStream mainStream = resources.openRawResource(R.raw.help_main);
            htmlContent = WebData.readAll(mainStream);

            final InputStream customStream = resources.openRawResource(R.raw.about_custom);
            if (customStream != null) {
                final String customContent = WebData.readAll(customStream);
                // String.replace swaps every occurrence of the exact marker text. For example,
                // help_main "<p>A</p><div id="custom"></div>" with custom content "<p>B</p>" gives
                // "<p>A</p><p>B</p>"; if the marker is absent, the page is unchanged.
                htmlContent = htmlContent.replace("<div id=\"custom\"></div>", customContent);
            }

            if (uiHandler != null) {
                uiHandler.sendMessage(uiHandler.obtainMessage(1094862928, 1, 0));
            }
        }
    }

    /**
     * Same pattern as HtmlLoader: reads raw licences into resourceContent on a worker thread and
     * sends arg1 2.
     */
    private final class ResourceLoader implements Runnable {

        final Context context;

        public ResourceLoader(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void run() {

            final Resources resources = context.getResources();
            final InputStream mainStream = resources.openRawResource(R.raw.licences);

            resourceContent = WebData.readAll(mainStream);

            if (uiHandler != null) {
                uiHandler.sendMessage(uiHandler.obtainMessage(1094862928, 2, 0));
            }
        }
    }

    /**
     * Same pattern again: reads raw supported_printers into secondResourceContent and sends arg1
     * 3.
     */
    private final class SecondResourceLoader implements Runnable {

        final Context context;

        public SecondResourceLoader(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void run() {

            final Resources resources = context.getResources();
            final InputStream mainStream = resources.openRawResource(R.raw.supported_printers);

            secondResourceContent = WebData.readAll(mainStream);

            if (uiHandler != null) {
                uiHandler.sendMessage(uiHandler.obtainMessage(1094862928, 3, 0));
            }
        }
    }

    /**
     * Puts the title and parent-title string ids into the arguments, then hands the fragment to
     * PrinterSettingsActivityBase.showFragment under the tag AboutHelp, passing addToBackstack on.
     */
    public static void showAboutHelp(FragmentManager fm, boolean addToBackstack) {

        final AboutHelpFragment frag = new AboutHelpFragment();

        final Bundle args = new Bundle();
        args.putInt("com.syveza.title_id", R.string.about_help_title);
        args.putInt("com.syveza.parent_title_id", R.string.settings_title);
        frag.setArguments(args);

        PrinterSettingsActivityBase.showFragment(fm, frag, addToBackstack, "AboutHelp");
    }

    /**
     * Pattern shared by the three content listeners: disable the buttons, then start a loader
     * thread while the cache is null, or show the dialog at once when it is set.
     */
    final class HtmlClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View view) {

            disableButtonsBriefly();

            if (htmlContent == null) {
                new Thread(new HtmlLoader(getActivity().getApplication())).start();
            } else {
                showHtmlContentDialog();
            }
        }
    }

    final class ResourceClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View view) {

            disableButtonsBriefly();

            if (resourceContent == null) {
                new Thread(new ResourceLoader(getActivity().getApplication())).start();
            } else {
                showResourceContentDialog();
            }
        }
    }

    final class SecondResourceClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View view) {

            disableButtonsBriefly();

            if (secondResourceContent == null) {
                new Thread(new SecondResourceLoader(getActivity().getApplication())).start();
            } else {
                showSecondResourceContentDialog();
            }
        }
    }

    /**
     * Opens the URI held in string help_link_first through an ACTION_VIEW intent, leaving this
     * fragment in place.
     */
    final class OpenFirstLinkClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View view) {

            disableButtonsBriefly();

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.help_link_first)));
            startActivity(intent);
        }
    }

    /**
     * Same as the first link but with help_link_second; attached only when the third link button
     * exists in the layout.
     */
    final class OpenSecondLinkClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View view) {

            disableButtonsBriefly();

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.help_link_second)));
            startActivity(intent);
        }
    }

    /**
     * The printer list comes from PrinterRegistry rather than a raw resource; it is loaded once
     * and then reused.
     */
    final class PrinterListClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View view) {

            disableButtonsBriefly();

            if (supportedPrinters == null) {

                new Thread(new PrinterListLoader()).start();
            } else {
                showSupportedPrintersDialog();
            }
        }
    }
}
