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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The phone's web view, which Robolectric does not run (it loads and draws nothing): a file's
 * page is read, reported loaded (progress 100) to the chrome client as a phone's web view reports
 * it, and its text drawn, a line for each block, into the picture that capturePicture gives.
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
        try {
            List<String> lines = new ArrayList<String>();
            for (Element block : Jsoup.parse(new File(Uri.parse(url).getPath()), null).body().select("p, tr, h1, h2, h3, li, pre"))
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
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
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
