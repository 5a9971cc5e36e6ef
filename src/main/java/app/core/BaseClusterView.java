package app.core;

import android.content.Context;
import android.widget.FrameLayout;

import com.dradatro.android.matrioska.clusterview.ClusterView;

import io.reactivex.Observable;

/**
 * Base of the compact cards built from the cluster structure. When the card is first attached it
 * builds its component (createPresenter), which injects the presenter into the card; the presenter
 * then gets the card as its view while the card is attached. A card may offer a hint (a string
 * resource, or null for none) that is acted upon by a click.
 *
 * @param <T> the presenter of the card
 * @param <V> the view type the presenter works with
 */
public abstract class BaseClusterView<T extends BasePresenter, V extends Marker> extends FrameLayout {

    protected final ClusterViewRegistry clusterViewRegistry;
    protected final ClusterView clusterView;

    /** Set when the component injects the card. */
    protected T presenter;

    private boolean injected = false;

    public BaseClusterView(Context context, ClusterViewRegistry clusterViewRegistry, ClusterView clusterView) {
        super(context);
        this.clusterViewRegistry = clusterViewRegistry;
        this.clusterView = clusterView;
    }

    /**
     * Builds the component that injects this card's presenter.
     */
    public abstract Presenter createPresenter();

    /**
     * The hint of the card as a string resource, or null when the card has none.
     */
    public abstract Observable<Integer> getHintObservable();

    /**
     * Acts upon a click on the card's hint.
     */
    public abstract void onHintClicked();

    @Override
    @SuppressWarnings("unchecked")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!injected) {
            injected = true;
            Presenter component = createPresenter();
            if (component != null) {
                component.inject(this);
            }
        }
        if (presenter != null) {
            presenter.onViewAttached(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (presenter != null) {
            presenter.onViewDetached();
        }
        super.onDetachedFromWindow();
    }
}
