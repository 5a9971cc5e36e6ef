/*
 * Builds its views in code: a SwipeRefreshLayout around a CallbackWebView, with a progress overlay
 * and a CtaLayout empty state stacked above it in a FrameLayout. loadPage, the retry button and
 * pull-to-refresh set the loading flags and start the web view. showError, reached when offline or
 * on a main-frame load error, hides the web view and shows the empty state. The fields and flags
 * are package-private, and the listener objects are each given the fragment itself.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows one web page (the "url" argument) with pull-to-refresh, a progress view while the first
 * page loads and an empty state with a retry button when it cannot be loaded.
 */
public class WebFragment extends Fragment {

    public static final String ARG_URL = "url";

    /**
     * Null after onDestroyView, so code that runs once the view is gone must not use it.
     */
    CallbackWebView webView;
    View progressContainer;
    SwipeRefreshLayout refreshLayout;
    CtaLayout emptyState;

    /**
     * finishedLoadingInitialPage is only read here, so while it stays false each loadPage shows
     * the progress overlay.
     */
    boolean hasStartedLoading;
    boolean errorIsShown;
    boolean finishedLoadingInitialPage;

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());

        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        webView = new CallbackWebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // INVISIBLE and not GONE, so the web view keeps its layout and loads behind the progress
        // overlay.
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures switch to the empty state; a failed image or script
                // leaves the page shown.
                if (request.isForMainFrame()) {
                    showError();
                }
            }
        });
        webView.setOnInvalidateCallback(new LoadFinishedListener(this));
        refreshLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        root.addView(refreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout progress = new FrameLayout(inflater.getContext());
        progress.addView(new ProgressBar(inflater.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressContainer = progress;
        root.addView(progressContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyState = new CtaLayout(inflater.getContext());
        emptyState.setOnCtaButtonClickListener(new RetryClickListener(this));
        emptyState.setVisibility(View.GONE);
        root.addView(emptyState, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Loading starts in onCreateView, so each recreated view requests the page again.
        loadPage();
        return root;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The callback is cleared before destroy so it can no longer reach the fragment
            // through a destroyed web view.
            webView.setOnInvalidateCallback(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    public String getUrl() {
        // Null when the fragment has no arguments, for instance one not made by newInstance.
        return getArguments() != null ? getArguments().getString(ARG_URL) : null;
    }

    void loadPage() {
        // While offline no request is made and the empty state appears at once.
        if (!ConnectivityHelper.isOnline(getContext())) {
            showError();
            return;
        }
        errorIsShown = false;
        hasStartedLoading = true;
        if (!finishedLoadingInitialPage) {
            // The overlay shows only until an initial page has finished; later loads keep the
            // current content visible.
            progressContainer.setVisibility(View.VISIBLE);
        }
        webView.loadUrl(getUrl(), WebViewHeaders.getHeaders(null));
    }

    /** The empty state's retry button. */
    final void onRetryClicked() {
        // The empty state is hidden first, so a repeated failure shows it again through showError.
        hideEmptyState();
        loadPage();
    }

    /** Pull to refresh. */
    final void onRefreshRequested() {
        if (!ConnectivityHelper.isOnline(getContext())) {
            showError();
            return;
        }
        errorIsShown = false;
        hasStartedLoading = true;
        // reload repeats the page currently shown instead of the argument url, and leaves the
        // progress overlay hidden.
        webView.reload();
    }

    void showError() {
        errorIsShown = true;
        hasStartedLoading = false;
        // Stops the spinner that a pull-to-refresh left running.
        refreshLayout.setRefreshing(false);
        progressContainer.setVisibility(View.GONE);
        webView.setVisibility(View.INVISIBLE);
        emptyState.setVisibility(View.VISIBLE);
    }

    void hideEmptyState() {
        emptyState.setVisibility(View.GONE);
    }
}
