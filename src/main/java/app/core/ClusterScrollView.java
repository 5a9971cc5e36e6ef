/*
 * Scrollable vertical column that shows the widget children of a root stack cluster. It can scroll
 * to a child named by a cluster path, and it hides itself according to the root's visibility rule.
 * The hosting context supplies both the current path and the rule observables. After the first
 * layout it navigates once to the host's path, and a target view that is itself a navigator
 * receives the rest of the path. Visibility subscriptions last from attach to detach.
 */
package app.core;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.dradatro.android.matrioska.clusterview.ClusterView;
import com.dradatro.android.matrioska.clusterview.WidgetClusterView;
import com.dradatro.android.matrioska.clusterview.stack.StackClusterView;

import java.util.List;

@SuppressLint("ViewConstructor")
public final class ClusterScrollView extends NestedScrollView implements ClusterNavigator {

    private final StackClusterView rootCluster;
    private final ObservableRuleProvider ruleProvider;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public ClusterScrollView(Context context, StackClusterView rootCluster, ClusterViewRegistry registry, LayoutInflater inflater, WidgetCallback widgetCallback) {
        super(context);
        this.rootCluster = rootCluster;
        // The context must implement both NavigationHost and ObservableRuleProvider; otherwise
        // these casts throw ClassCastException.
        NavigationHost host = (NavigationHost) context;
        ruleProvider = (ObservableRuleProvider) context;
        LinearLayout layout = new LinearLayout(context);
        int padding = context.getResources().getDimensionPixelSize(DimensionIds.Dimens.marginResId);
        layout.setPadding(0, 0, 0, padding);
        // Bottom padding with clipping turned off lets the last child scroll clear of the edge
        // while content still draws into the padding.
        layout.setClipToPadding(false);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Only WidgetClusterView children get a view, and each view is tagged with its cluster id
        // so navigateTo can find it with findViewWithTag.
        for (final ClusterView child : this.rootCluster.getChildren()) {
            if (child instanceof WidgetClusterView) {
                View view = ((WidgetClusterView) child).createView(context, registry, inflater, this, widgetCallback);
                view.setTag(child.getId());
                layout.addView(view);
            }
        }
        addView(layout);
        // navigateTo gives up while the view has no size, so the first navigation waits for the
        // first layout; the listener removes itself so it runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ClusterScrollView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ClusterScrollView.this.navigateTo(host.getClusterPath());
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean navigateTo(List<ClusterView> path) {
        if (path.isEmpty()) {
            return false;
        }
        if (this.getHeight() == 0 || this.getWidth() == 0) {
            return false; // layout not initialized, wait
        }
        // ignore the root element
        if (path.get(0).equals(rootCluster)) {
            // Entries are removed from the caller's list in place, so that list is consumed by the
            // call.
            path.remove(0);
        }
        if (path.isEmpty()) {
            // A path that names only the root counts as handled.
            return true;
        }
        ClusterView target = path.remove(0);
        View view = findViewWithTag(target.getId());
        if (view != null) {
            // Centres the child in the viewport: top 1200, bottom 1600 and height 1000 give
            // (1200+1600-1000)/2 = 900, which puts the child's middle, 1400, at 900+500.
            int scrollY = (view.getTop() + view.getBottom() - getHeight()) / 2;
            smoothScrollTo(0, scrollY);
        }
        // After the target is removed, the rest of the path goes to a nested navigator; true is
        // returned even when no view carried the target's id.
        if (view instanceof ClusterNavigator) {
            ((ClusterNavigator) view).navigateTo(path);
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a visibility rule the view keeps its current visibility; when there is a rule,
        // updates are delivered on the main thread.
        if (rootCluster.getVisibilityRule() != null) {
            Disposable sub = rootCluster.getVisibilityRule().observeVisibility(ruleProvider)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BooleanCallbackAdapter(this));
            subscriptions.add(sub);
        }
    }

    final void updateVisibility(Boolean visible) throws Exception {
        // GONE rather than INVISIBLE, so a hidden cluster takes no space.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear disposes the subscriptions but keeps the container usable, so reattaching
        // subscribes again.
        subscriptions.clear();
        super.onDetachedFromWindow();
    }
}
