package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The phone's web view, which Robolectric does not run (it loads and draws nothing): a file's
 * page is read, an http(s) page fetched (its address and port as NetSettings points them), reported
 * loaded (progress 100) to the chrome client as a phone's web view reports it, and its text drawn, a
 * line for each block, into the picture that capturePicture gives. A page that cannot be had (an
 * address that nothing serves) is reported to the web view's client as a load error.
 */
@Implements(WebView.class)
public class WebViewStandIn extends ShadowWebView {
    @RealObject
    private WebView view;
    private Picture picture;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        picture = null;
        final Uri address = Uri.parse(url);
        boolean web = "http".equals(address.getScheme()) || "https".equals(address.getScheme());
        try {
            Document document;
            if (web) {
                int port = address.getPort() != -1 ? address.getPort() : "https".equals(address.getScheme()) ? 443 : 80;
                URL page = new URL(address.getScheme(), NetSettings.address(address.getHost()), NetSettings.port(port),
                        address.getEncodedPath() + (address.getEncodedQuery() != null ? "?" + address.getEncodedQuery() : ""));
                document = Jsoup.parse(page.openStream(), null, url);
            } else {
                document = Jsoup.parse(new File(address.getPath()), null);
            }
            List<String> lines = new ArrayList<String>();
            for (Element block : document.body().select("p, tr, h1, h2, h3, li, pre"))
                lines.add(block.text());
            int width = view.getMeasuredWidth() > 0 ? view.getMeasuredWidth() : 600;
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextSize(16);
            Picture page = new Picture();
            Canvas canvas = page.beginRecording(width, 24 * lines.size() + 16);
            canvas.drawColor(Color.WHITE);
            for (int i = 0; i < lines.size(); i++)
                canvas.drawText(lines.get(i), 8, 24 * (i + 1), paint);
            page.endRecording();
            picture = page;
        } catch (final java.io.IOException e) {
            if (!web) {
                throw new IllegalStateException(e);
            }
            final WebViewClient client = getWebViewClient();
            if (client != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
                    }
                });
            }
            return;
        }
        final WebChromeClient client = getWebChromeClient();
        if (client != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    client.onProgressChanged(view, 100);
                }
            });
        }
    }

    @Implementation
    protected Picture capturePicture() {
        return picture;
    }
}
