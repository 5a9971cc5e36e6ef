/*
 * Wraps a WebResourceRequest so that its URL is reported after DeviceValueFormatter.rewriteUrl,
 * using the view's Context. Every other property comes straight from the wrapped request.
 * RewritingClient passes it to the delegate's shouldOverrideUrlLoading and reads its URL for the
 * reload.
 */
package app.core;

import android.net.Uri;
import android.support.annotation.RequiresApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.Map;

public final class RewrittenRequest implements WebResourceRequest {
    final WebView view;
    final WebResourceRequest request;

    RewrittenRequest(WebView webView, WebResourceRequest webResourceRequest) {
        view = webView;
        request = webResourceRequest;
    }

    @Override
    public Uri getUrl() {
        // The URL is rewritten and parsed again on each call rather than stored.
        return Uri.parse(DeviceValueFormatter.rewriteUrl(view.getContext(), request.getUrl().toString()));
    }

    @RequiresApi(api = 24)
    @Override
    public boolean isRedirect() {
        return request.isRedirect();
    }

    @Override
    public String getMethod() {
        return request.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
    }

    @Override
    public boolean hasGesture() {
        return request.hasGesture();
    }

    @Override
    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }
}
