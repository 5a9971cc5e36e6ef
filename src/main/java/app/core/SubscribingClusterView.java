/*
 * Cluster view that subscribes to an optional hint stream while attached to a window and can show
 * a clickable goal hint. onAttachedToWindow subscribes to getHintObservable on the computation
 * scheduler, delivers results on the main thread and passes them to ValueListener.
 * onDetachedFromWindow clears the subscriptions, so they live only between attach and detach.
 * showGoalHint sets up the hint's click target, and handleViewClick forwards clicks to
 * onHintClicked.
 */
package app.core;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.matrioska.clusterview.ClusterView;

import io.reactivex.schedulers.Schedulers;

@Instrumented
public abstract class SubscribingClusterView<T extends BasePresenter, V extends Marker> extends BaseClusterView<T, V> {
    /**
     * clear disposes the current subscriptions but keeps the container usable, so a later reattach
     * can add to it again.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    public SubscribingClusterView(@NonNull Context context, ClusterViewRegistry parentClusterView, ClusterView clusterView) {
        super(context, parentClusterView, clusterView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Observable<Integer> observable = getHintObservable();

        // A null observable means this view has no hint stream, and nothing is subscribed.
        if (observable != null) {
            subscriptions.add(observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(new ValueListener(this)));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.clear();
    }

    /**
     * A stringResId of 0 means no hint, so the foreground and the click listener are removed. Any
     * other value sets both on the nearest ClusterParent, or on this view if there is none. The
     * ClusterParent shows the hint's label.
     */
    void showGoalHint(@StringRes int stringResId) {
        View goalParent = findClusterParent();
        // Only a found ClusterParent gets showHint, and it receives the id even when it is 0.
        if (goalParent == null) {
            goalParent = this;
        } else {
            ((ClusterParent) goalParent).showHint(stringResId);
        }

        if (stringResId != 0) {
            // setForeground works on every view only from API 23, so older devices get the click
            // listener without the selectable-background foreground.
            if (Build.VERSION.SDK_INT >= 23) {
                TypedValue outValue = new TypedValue();
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                // A resource id of 0 means the theme attribute gave no drawable resource, so the
                // foreground is left unchanged.
                if (outValue.resourceId != 0) {
                    goalParent.setForeground(ContextCompat.getDrawable(getContext(), outValue.resourceId));
                }
            }

            View.OnClickListener goalHintClickListener = new ClickListener(this);
            if ((goalParent instanceof View)) ViewInstrumentation.setOnClickListener((View) goalParent, goalHintClickListener);
            else goalParent.setOnClickListener(goalHintClickListener);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                goalParent.setForeground(null);
            }

            if ((goalParent instanceof View)) ViewInstrumentation.setOnClickListener((View) goalParent, null);
            else goalParent.setOnClickListener(null);
        }
    }

    void handleViewClick(View v) {
        onHintClicked();
    }

    // Walks up the view hierarchy and returns the nearest ClusterParent, or null if there is none.
    private View findClusterParent() {
        View childIt = this;
        while (childIt.getParent() != null) {
            ViewParent parentIt = childIt.getParent();
            if (parentIt instanceof ClusterParent) {
                return (View) parentIt;
            } else if (!(parentIt instanceof View)) {
                break;
            }
            childIt = (View) parentIt;
        }

        return null;
    }
}
