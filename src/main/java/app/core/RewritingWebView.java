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

/**
 * WebView that passes every URL handed to loadUrl, or chosen in a navigation callback, through
 * DeviceValueFormatter.rewriteUrl before it loads.
 */
public class RewritingWebView extends WebView {
    public RewritingWebView(Context context) {
        super(context);
        // This goes through the overriding setWebViewClient below, so the client actually
        // installed is a RewritingClient wrapping this one. Links are rewritten even if no caller
        // ever sets a client.
        setWebViewClient(new RewritingClient(null));
    }

    public RewritingWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setWebViewClient(new RewritingClient(null));
    }

    public RewritingWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setWebViewClient(new RewritingClient(null));
    }

    @Override
    public final void loadUrl(String s) {
        // A null URL is passed through as is. Being final, these overloads keep subclasses from
        // loading an unrewritten URL.
        super.loadUrl(s == null ? s : DeviceValueFormatter.rewriteUrl(getContext(), s));
    }

    @Override
    public final void loadUrl(String s, Map<String, String> map) {
        // Same rewrite as the one-argument form; the extra headers are passed on untouched.
        super.loadUrl(s == null ? s : DeviceValueFormatter.rewriteUrl(getContext(), s), map);
    }

    @Override
    public final void setWebViewClient(WebViewClient webViewClient) {
        // Any client a caller sets is wrapped, so it only ever sees rewritten navigation URLs. The
        // wrapper forwards all other callbacks to it.
        super.setWebViewClient(new RewritingClient(webViewClient));
    }

    /**
     * Rewrites URLs in the two navigation callbacks and forwards every other callback to the
     * delegate. With no delegate, the default WebViewClient behaviour runs.
     */
    public static final class RewritingClient extends WebViewClient {
        private final WebViewClient delegate;

        public RewritingClient(WebViewClient webViewClient) {
            delegate = webViewClient;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            String s2 = s;
            // Without a view there is no Context to rewrite with, so the delegate gets the URL as
            // given.
            if (null != s && webView != null) {
                s2 = DeviceValueFormatter.rewriteUrl(webView.getContext(), s);
            }
            // Returns true on both paths. When the delegate does not take the navigation, the
            // rewritten URL is loaded here instead of letting WebView load the original one. On a
            // RewritingWebView, that loadUrl rewrites the URL once more.
            if (delegate == null || !delegate.shouldOverrideUrlLoading(webView, s2)) {
                if (webView != null) {
                    webView.loadUrl(s2);
                }
                return true;
            }
            return true;
        }

        @Override
        @RequiresApi(24)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // A null request or a null view returns false, leaving WebView to load the original
            // request itself.
            boolean z = false;
            if (webResourceRequest != null) {
                if (webView != null) {
                    // The delegate sees a request whose getUrl is already rewritten; every other
                    // field comes from the original.
                    RewrittenRequest rewrittenRequest = new RewrittenRequest(webView, webResourceRequest);
                    if (delegate == null || !delegate.shouldOverrideUrlLoading(webView, rewrittenRequest)) {
                        // Only main-frame web navigations are reloaded here; frames and other
                        // schemes return false so WebView handles them itself.
                        String scheme = rewrittenRequest.getUrl().getScheme();
                        if (webResourceRequest.isForMainFrame()
                                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                            webView.loadUrl(rewrittenRequest.getUrl().toString());
                            z = true;
                        }
                    } else {
                        z = true;
                    }
                }
                return z;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            if (delegate != null) {
                delegate.onPageFinished(webView, s);
            } else {
                super.onPageFinished(webView, s);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            if (delegate != null) {
                return delegate.shouldInterceptRequest(webView, s);
            }
            return super.shouldInterceptRequest(webView, s);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            if (delegate != null) {
                return delegate.shouldInterceptRequest(webView, webResourceRequest);
            }
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            if (delegate != null) {
                return delegate.shouldOverrideKeyEvent(webView, keyEvent);
            }
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        @Override
        @RequiresApi(27)
        public void onSafeBrowsingHit(WebView webView, WebResourceRequest webResourceRequest, int i, SafeBrowsingResponse safeBrowsingResponse) {
            if (delegate != null) {
                delegate.onSafeBrowsingHit(webView, webResourceRequest, i, safeBrowsingResponse);
            } else {
                super.onSafeBrowsingHit(webView, webResourceRequest, i, safeBrowsingResponse);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String s, boolean z) {
            if (delegate != null) {
                delegate.doUpdateVisitedHistory(webView, s, z);
            } else {
                super.doUpdateVisitedHistory(webView, s, z);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s2) {
            if (delegate != null) {
                delegate.onReceivedError(webView, i, s, s2);
            } else {
                super.onReceivedError(webView, i, s, s2);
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
                return delegate.onRenderProcessGone(webView, renderProcessGoneDetail);
            }
            return super.onRenderProcessGone(webView, renderProcessGoneDetail);
        }

        @Override
        public void onReceivedLoginRequest(WebView webView, String s, String s2, String s3) {
            if (delegate != null) {
                delegate.onReceivedLoginRequest(webView, s, s2, s3);
            } else {
                super.onReceivedLoginRequest(webView, s, s2, s3);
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
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            if (delegate != null) {
                delegate.onPageStarted(webView, s, bitmap);
            } else {
                super.onPageStarted(webView, s, bitmap);
            }
        }

        @Override
        public void onScaleChanged(WebView webView, float f, float f2) {
            if (delegate != null) {
                delegate.onScaleChanged(webView, f, f2);
            } else {
                super.onScaleChanged(webView, f, f2);
            }
        }

        @Override
        @RequiresApi(23)
        public void onPageCommitVisible(WebView webView, String s) {
            if (delegate != null) {
                delegate.onPageCommitVisible(webView, s);
            } else {
                super.onPageCommitVisible(webView, s);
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
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s2) {
            if (delegate != null) {
                delegate.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s2);
            } else {
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s2);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            if (delegate != null) {
                delegate.onReceivedSslError(webView, sslErrorHandler, sslError);
            } else {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        }

        @Override
        public void onTooManyRedirects(WebView webView, Message message, Message message2) {
            if (delegate != null) {
                delegate.onTooManyRedirects(webView, message, message2);
            } else {
                super.onTooManyRedirects(webView, message, message2);
            }
        }

        @Override
        public void onFormResubmission(WebView webView, Message message, Message message2) {
            if (delegate != null) {
                delegate.onFormResubmission(webView, message, message2);
            } else {
                super.onFormResubmission(webView, message, message2);
            }
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            if (delegate != null) {
                delegate.onLoadResource(webView, s);
            } else {
                super.onLoadResource(webView, s);
            }
        }
    }
}
