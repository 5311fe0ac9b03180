/*
 * Shows a given HTML string in a web view inside a dialog whose title is a string resource. The
 * fragment is retained across recreation, so the web view built on first creation is moved into
 * the new dialog instead of being reloaded. Link taps are handed to other apps through a view
 * intent and never load inside the web view. A loading layout stays visible until the first page
 * finishes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class WebViewFragment extends DialogFragment {

    public final static String TAG = WebViewFragment.class.getCanonicalName();

    private WebView webView;
    private LinearLayout loadingLayout;
    private int title;
    private String content;

    public static WebViewFragment newInstance(String content, int resourceId) {

        final WebViewFragment f = new WebViewFragment();

        final Bundle args = new Bundle();
        args.putInt("Title", resourceId);
        args.putString("WebViewContent", content);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps webView alive between onDestroyView and the next
        // onCreateView, which the reuse branch below relies on.
        setRetainInstance(true);
        title = getArguments().getInt("Title");
        content = getArguments().getString("WebViewContent");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v;

        getDialog().setTitle(title);
        getDialog().setCanceledOnTouchOutside(true);

        // First creation only: inflate, hook up page-finished and link handling, then load the
        // HTML.
        if (webView == null) {

            v = inflater.inflate(R.layout.fragment_webview, container);
            webView = (WebView) v.findViewById(R.id.webView);
            loadingLayout = (LinearLayout) v.findViewById(R.id.websiteLoadingLayout);

            webView.setScrollbarFadingEnabled(false);

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(final WebView view, final String url) {
                    super.onPageFinished(view, url);

                    // Show web page.
                    loadingLayout.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

                    // A failure to start the activity, such as no app for the URL's scheme, is
                    // logged and swallowed.
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (final Throwable e) {
                        LogFacade.logWithException(e.getMessage(), e);
                    }
                    // Do not load URL itself.
                    return true;
                }
            });

            loadContent(this.content);

        } else {
            // Retained instance: reuse the existing web view.
            ((ViewGroup) webView.getParent()).removeView(webView);
            // The detached web view itself becomes the dialog's content view.
            v = webView;
        }

        RelativeLayoutFixer.fixView(v);

        return v;
    }

    private void loadContent(String contentHtml) {
        if (webView != null) {
            // With a null base URL the HTML is loaded as data, with the mime type text/html and
            // the encoding utf-8.
            webView.loadDataWithBaseURL(null, contentHtml, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onDestroyView() {
        // Keep a retained dialog from being dismissed when its view is destroyed.
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // The web view is destroyed only when the fragment is destroyed, not when its view is
        // recreated; nulling it makes any later onCreateView inflate a new one.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
