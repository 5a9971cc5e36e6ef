package app.core;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * This is a view that facilitates capturing rendered bitmaps from XML layout designs.
 * One can set a {@link SportSummaryView} onto the
 * {@link LayoutSnapshotView#setLayoutProvider(SportSummaryView)}
 * method, which will then take care of initializing the layout, as well as refreshing
 * the preview whenever the provider emits a value.
 * <p>
 * A consumer can render the current layout at any time by calling
 * {@link LayoutSnapshotView#captureLayout(int, int)}.
 */
public class LayoutSnapshotView extends FrameLayout {

    @NonNull
    private ImageView imageView;

    @Nullable
    private View layoutView;

    @Nullable
    private SportSummaryView layoutProvider;

    @Nullable
    private Disposable subscription;

    public LayoutSnapshotView(@NonNull Context context) {
        this(context, null);
    }

    public LayoutSnapshotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutSnapshotView(@NonNull Context context,
                              @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(getContext());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
    }

    /**
     * Set new {@link SportSummaryView} to display rendered preview of.
     * Any previously inflated layout is removed.
     */
    public void setLayoutProvider(@NonNull SportSummaryView layoutProvider) {
        this.layoutProvider = layoutProvider;

        // Only one inflated layout is kept as a child; the previous one is removed before the new
        // one is added.
        if (this.layoutView != null) {
            removeView(this.layoutView);
        }

        // Passing this as root with attachToRoot false builds FrameLayout params from the XML
        // root, and the view is added explicitly below.
        this.layoutView = LayoutInflater.from(getContext()).inflate(layoutProvider.getLayoutId(), this, false);
        // The inflated view is not shown directly; the preview comes from the bitmap captured into
        // imageView.
        this.layoutView.setVisibility(INVISIBLE);
        addView(this.layoutView);
        // The provider receives the inflated view before any emission, so it can set up its
        // content first.
        layoutProvider.onLayoutFinished(this.layoutView);
        if (this.subscription != null) {
            this.subscription.dispose();
        }
        // Emissions are moved to the main thread because views may only be measured and drawn
        // there.
        this.subscription = layoutProvider.getClickStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IntegerCallbackAdapter(this));
    }

    /**
     * The emitted value is ignored; every emission causes one fresh capture.
     */
    final void onValueEmitted(Integer value) throws Exception {
        refreshImage();
    }

    private void refreshImage() {
        // Each refresh allocates a new 1600 × 1600 ARGB_8888 bitmap of 1600 × 1600 × 4 =
        // 10,240,000 bytes, which FIT_XY stretches to this view's size.
        imageView.setImageBitmap(captureLayout(1600, 1600));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops refreshes once the view leaves the window.
        if (this.subscription != null) {
            this.subscription.dispose();
        }
    }

    /**
     * Returns a rendered frame of currently set layout provider layout.
     * Layout will be measured exactly to width and height.
     * <p>
     * This method will return {@code null} if no layout provider is set.
     */
    @Nullable
    public Bitmap captureLayout(int width, int height) {
        if (this.layoutProvider == null) {
            return null;
        }

        // EXACTLY specs make the result exactly width × height pixels, whatever size the XML asks
        // for.
        this.layoutView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.layoutView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        this.layoutView.layout(0, 0, width, height);

        // A new bitmap is created on every call and belongs to the caller.
        final Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(b);
        this.layoutView.draw(c);
        return b;
    }
}
