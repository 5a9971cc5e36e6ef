/*
 * Routes URLs through DeviceValueFormatter.rewriteUrl in two places: the loadUrl overrides rewrite
 * URLs passed in by callers, and RewritingClient rewrites navigations started by the page.
 * setWebViewClient is final and always wraps the given client in a RewritingClient, so a caller's
 * client becomes its delegate rather than replacing it. RewritingClient acts itself only on
 * shouldOverrideUrlLoading. Every other callback goes to the delegate, or to WebViewClient's
 * default when there is none.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public class RewritingWebView extends WebView {
    public RewritingWebView(Context context) {
        super(context);
        // Because setWebViewClient is overridden, this call is wrapped again. The view's client
        // becomes a RewritingClient whose delegate is a RewritingClient with no delegate. The
        // other two constructors do the same.
        setWebViewClient(new RewritingClient(null));
    }

    public RewritingWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setWebViewClient(new RewritingClient(null));
    }

    public RewritingWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setWebViewClient(new RewritingClient(null));
    }

    @Override
    public final void loadUrl(String url) {
        // A null URL is passed to WebView unchanged. Only a non-null URL goes through rewriteUrl,
        // which is given the view's Context.
        super.loadUrl(url == null ? url : DeviceValueFormatter.rewriteUrl(getContext(), url));
    }

    @Override
    public final void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // This applies the same rewrite as loadUrl(String), and the extra headers are passed along
        // as given.
        super.loadUrl(url == null ? url : DeviceValueFormatter.rewriteUrl(getContext(), url), additionalHttpHeaders);
    }

    @Override
    public final void setWebViewClient(WebViewClient webViewClient) {
        // Being final, this cannot be overridden to skip the wrapping. A null client becomes a
        // RewritingClient with no delegate, which then falls back to WebViewClient's defaults.
        super.setWebViewClient(new RewritingClient(webViewClient));
    }

    /**
     * Decorator over an optional delegate WebViewClient. The delegate may be null, and every
     * method checks for that before forwarding.
     */
    public static final class RewritingClient extends WebViewClient {
        private final WebViewClient delegate;

        public RewritingClient(WebViewClient webViewClient) {
            delegate = webViewClient;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Starts as the original URL, so a null url or a null view skips the rewrite and the
            // value is passed on as it is.
            String rewrittenUrl = url;
            if (null != url && webView != null) {
                rewrittenUrl = DeviceValueFormatter.rewriteUrl(webView.getContext(), url);
            }
            // The delegate sees the rewritten URL. If it declines, or is absent, this client loads
            // the rewritten URL into the view itself. Either way true is returned, so WebView
            // never continues with the original URL.
            if (delegate == null || !delegate.shouldOverrideUrlLoading(webView, rewrittenUrl)) {
                if (webView != null) {
                    webView.loadUrl(rewrittenUrl);
                }
                return true;
            }
            return true;
        }

        @Override
        @RequiresApi(24)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // Stays false when the view is null, which lets WebView handle the request itself.
            boolean handled = false;
            if (webResourceRequest != null) {
                if (webView != null) {
                    // The wrapper rewrites on each getUrl call, so both the delegate and the
                    // scheme check below see the rewritten URL.
                    RewrittenRequest rewrittenRequest = new RewrittenRequest(webView, webResourceRequest);
                    if (delegate == null || !delegate.shouldOverrideUrlLoading(webView, rewrittenRequest)) {
                        // Only main-frame web navigations are reloaded here; frames and other
                        // schemes return false so WebView handles them itself.
                        String scheme = rewrittenRequest.getUrl().getScheme();
                        if (webResourceRequest.isForMainFrame()
                                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                            // Loads the rewritten URL and reports the navigation as handled, so
                            // WebView drops the original navigation.
                            webView.loadUrl(rewrittenRequest.getUrl().toString());
                            handled = true;
                        }
                    } else {
                        // The delegate took over the navigation, so WebView must not load it.
                        handled = true;
                    }
                }
                return handled;
            }
            // With no request to inspect, WebView proceeds with its default loading.
            return false;
        }

        /**
         * From here on, each callback forwards to the delegate when one is set and otherwise to
         * WebViewClient's own default. No URL rewriting happens in any of them.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            if (delegate != null) {
                delegate.onPageFinished(webView, url);
            } else {
                super.onPageFinished(webView, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            if (delegate != null) {
                // A null result, which is WebViewClient's default, lets WebView fetch the resource
                // itself.
                return delegate.shouldInterceptRequest(webView, url);
            }
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            if (delegate != null) {
                // The original request is passed, not a RewrittenRequest, so the delegate sees the
                // URL as it was before rewriting.
                return delegate.shouldInterceptRequest(webView, webResourceRequest);
            }
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            if (delegate != null) {
                // Returning false, the default, lets WebView process the key event itself.
                return delegate.shouldOverrideKeyEvent(webView, keyEvent);
            }
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        @Override
        @RequiresApi(27)
        public void onSafeBrowsingHit(WebView webView, WebResourceRequest webResourceRequest, int threatType, SafeBrowsingResponse safeBrowsingResponse) {
            if (delegate != null) {
                delegate.onSafeBrowsingHit(webView, webResourceRequest, threatType, safeBrowsingResponse);
            } else {
                super.onSafeBrowsingHit(webView, webResourceRequest, threatType, safeBrowsingResponse);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            if (delegate != null) {
                delegate.doUpdateVisitedHistory(webView, url, isReload);
            } else {
                super.doUpdateVisitedHistory(webView, url, isReload);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            if (delegate != null) {
                delegate.onReceivedError(webView, errorCode, description, failingUrl);
            } else {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }
        }

        @Override
        @RequiresApi(23)
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            if (delegate != null) {
                delegate.onReceivedError(webView, webResourceRequest, webResourceError);
            } else {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        }

        @Override
        @RequiresApi(26)
        public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            if (delegate != null) {
                // With no delegate, the default returns false, which means the app is killed along
                // with the render process.
                return delegate.onRenderProcessGone(webView, renderProcessGoneDetail);
            }
            return super.onRenderProcessGone(webView, renderProcessGoneDetail);
        }

        @Override
        public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
            if (delegate != null) {
                delegate.onReceivedLoginRequest(webView, realm, account, args);
            } else {
                super.onReceivedLoginRequest(webView, realm, account, args);
            }
        }

        @Override
        @RequiresApi(23)
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            if (delegate != null) {
                delegate.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            } else {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (delegate != null) {
                delegate.onPageStarted(webView, url, favicon);
            } else {
                super.onPageStarted(webView, url, favicon);
            }
        }

        @Override
        public void onScaleChanged(WebView webView, float oldScale, float newScale) {
            if (delegate != null) {
                delegate.onScaleChanged(webView, oldScale, newScale);
            } else {
                super.onScaleChanged(webView, oldScale, newScale);
            }
        }

        @Override
        @RequiresApi(23)
        public void onPageCommitVisible(WebView webView, String url) {
            if (delegate != null) {
                delegate.onPageCommitVisible(webView, url);
            } else {
                super.onPageCommitVisible(webView, url);
            }
        }

        @Override
        public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
            if (delegate != null) {
                delegate.onUnhandledKeyEvent(webView, keyEvent);
            } else {
                super.onUnhandledKeyEvent(webView, keyEvent);
            }
        }

        @Override
        public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
            if (delegate != null) {
                delegate.onReceivedClientCertRequest(webView, clientCertRequest);
            } else {
                super.onReceivedClientCertRequest(webView, clientCertRequest);
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
            if (delegate != null) {
                delegate.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
            } else {
                // The default cancels the auth request, so pages that need HTTP auth fail unless
                // the delegate answers the handler.
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            if (delegate != null) {
                delegate.onReceivedSslError(webView, sslErrorHandler, sslError);
            } else {
                // The delegate must call proceed or cancel on the handler, and the default cancels
                // the load.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        }

        @Override
        public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
            if (delegate != null) {
                delegate.onTooManyRedirects(webView, cancelMsg, continueMsg);
            } else {
                // By default, cancelMsg is sent and the redirect chain is stopped.
                super.onTooManyRedirects(webView, cancelMsg, continueMsg);
            }
        }

        @Override
        public void onFormResubmission(WebView webView, Message dontResend, Message resend) {
            if (delegate != null) {
                delegate.onFormResubmission(webView, dontResend, resend);
            } else {
                // The default sends dontResend, so without a delegate POST data is not submitted
                // again.
                super.onFormResubmission(webView, dontResend, resend);
            }
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            if (delegate != null) {
                delegate.onLoadResource(webView, url);
            } else {
                super.onLoadResource(webView, url);
            }
        }
    }
}
