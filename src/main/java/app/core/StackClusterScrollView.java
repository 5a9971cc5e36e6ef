/*
 * Horizontal strip that shows the widget children of a stack cluster and scrolls to the one named
 * by the host's cluster path. After the first layout it navigates once along that path. It centers
 * the matching widget and passes the rest of the path into that widget if the widget can navigate
 * too. While attached, it follows the stack's visibility rule and shows or hides itself.
 */
package app.core;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.matrioska.clusterview.WidgetClusterView;
import com.dradatro.android.matrioska.clusterview.stack.StackClusterView;

import java.util.List;

/**
 * ScrollView that can contain a StackView with widgets.
 */
@SuppressLint("ViewConstructor")
public final class StackClusterScrollView extends HorizontalScrollView implements ClusterNavigator {
    private final StackClusterView stackView;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private final ObservableRuleProvider navigator;


    public StackClusterScrollView(final Context context, final StackClusterView stackClusterView, final ClusterViewRegistry loaderProvider, final LayoutInflater inflater, final WidgetCallback widgetCallback) {
        super(context);
        this.stackView = stackClusterView;
        // The context must implement both NavigationHost and ObservableRuleProvider, or these
        // casts throw ClassCastException.
        final NavigationHost host = (NavigationHost) context;
        this.navigator = (ObservableRuleProvider) context;

        LinearLayout scrollView = new LinearLayout(context);
        scrollView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(DimensionIds.Dimens.marginResId));
        scrollView.setClipToPadding(false);
        scrollView.setOrientation(LinearLayout.HORIZONTAL);
        // Only widget children get a view and other cluster types are skipped; each view is tagged
        // with its cluster id so navigateTo can find it.
        for (ClusterView clusterView : stackClusterView.getChildren()) {
            if (clusterView instanceof WidgetClusterView) {
                View widgetView = ((WidgetClusterView) clusterView).createView(context, loaderProvider, inflater, this, widgetCallback);
                widgetView.setTag(clusterView.getId());
                scrollView.addView(widgetView);
            }
        }
        addView(scrollView);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the path is applied once, after the first
                // layout, when the size is known.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                navigateTo(host.getClusterPath());
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean navigateTo(List<ClusterView> path) {
        // The list is consumed: matched entries are removed from its head, so callers must not
        // reuse it.
        if (path.isEmpty()) {
            return false;
        }

        // Returns false before layout, since centering needs a real width.
        if (getHeight() == 0 || getWidth() == 0) {
            return false;
        }

        if (path.get(0).equals(stackView)) {
            path.remove(0);
        }

        if (path.isEmpty()) {
            return true;
        }

        View widget = findViewWithTag(path.remove(0).getId());
        // Example: left 300, right 500 and width 400 scroll to x 200, which puts the widget's
        // middle, 400, at the viewport's middle.
        if (widget != null) {
            // centers the widget horizontally
            smoothScrollTo((widget.getLeft() + widget.getRight() - getWidth()) / 2, 0);
        }
        if (widget instanceof ClusterNavigator) {
            ((ClusterNavigator) widget).navigateTo(path);
        }
        // Returns true even when no view carries the id.
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes on each attach; onDetachedFromWindow clears the subscription, so reattaching
        // subscribes afresh.
        if (stackView.getVisibilityRule() != null) {
            this.subscriptions.add(stackView.getVisibilityRule().observeVisibility(navigator).observeOn(AndroidSchedulers.mainThread()).subscribe(new VisibilityConsumer(this)));
        }
    }

    final void setVisible(Boolean isVisible) throws Exception {
        setVisibility(isVisible.booleanValue() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        this.subscriptions.clear();
        super.onDetachedFromWindow();
    }
}
