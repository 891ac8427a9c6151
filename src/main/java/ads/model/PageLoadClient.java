package ads.model;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import callback.PageLoadListener;

/**
 * A custom [WebViewClient] that loads every URL in the same view and reports
 * when a page has finished loading.
 */
public final class PageLoadClient extends WebViewClient {

    /**
     * Keeps every link inside this WebView and reports finished pages.
     */
    public final WebAdSession owner;
    public final WebAdHost host;

    public PageLoadClient(WebAdSession owner, WebAdHost host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null url becomes an empty string before loading. With a null view nothing loads, but
        // true is still returned, so the navigation is dropped.
        if (view != null) {
            if (url == null)
                url = "";
            view.loadUrl(url);
        }

        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The optional listener is told first, then the host.
        PageLoadListener listener = owner.pageLoadListener;
        if (listener != null) {
            listener.onPageLoaded();
        }
        WebAdHost.onPageFinished(host);
    }

}
