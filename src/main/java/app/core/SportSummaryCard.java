/*
 * Drives a summary card view. Once the layout is inflated, onLayoutFinished looks up the image,
 * logo, three value labels, sport type, map trace and gradient group, creates the polyline
 * renderer and applies the tint. The setters then fill those views, and most of them push 0 into a
 * subject whose hidden stream getClickStream exposes, so subscribers hear of content changes.
 * onLayoutFinished must run before any setter, because the view fields stay null until then.
 */
package app.core;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Observable;
import java.util.Collection;
import java.util.List;

public final class SportSummaryCard implements SportSummaryView {
    private final Context context;
    /**
     * Carries no data of its own: every emitUpdate pushes the value 0, so subscribers only learn
     * that something changed.
     */
    private final Subject<Integer> clicks;
    private int tintColor;
    private ImageView image;
    private ImageView logo;
    private TextView value1;
    private TextView value2;
    private TextView value3;
    private TextView sportType;
    private ImageView mapTrace;
    private View gradientGroup;
    private PolylineRenderer traceBitmapFactory;
    private List<LatLng> trace;

    public SportSummaryCard(Context context) {
        super();
        this.context = context;
        this.clicks = PublishSubject.create();
        // -1 as an ARGB color int is opaque white.
        this.tintColor = -1;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds7.Layouts.sportSummaryCard;
    }

    @Override
    public void onLayoutFinished(View view) {
        int size = this.context.getResources().getDimensionPixelSize(ResourceIds7.Dimens.traceSize);
        // The renderer draws into a square bitmap whose side is the traceSize dimension in pixels.
        // It must exist before applyColors runs, because applyColors sets its color.
        this.traceBitmapFactory = new PolylineRenderer(size, size, 0, 0, 12, null);
        View imageView = view.findViewById(ResourceIds7.Ids.image);
        this.image = (ImageView) imageView;
        View logoView = view.findViewById(ResourceIds7.Ids.logo);
        this.logo = (ImageView) logoView;
        View valueView = view.findViewById(ResourceIds7.Ids.value1);
        this.value1 = (TextView) valueView;
        this.value2 = (TextView) view.findViewById(ResourceIds7.Ids.value2);
        this.value3 = (TextView) view.findViewById(ResourceIds7.Ids.value3);
        this.sportType = (TextView) view.findViewById(ResourceIds7.Ids.sportType);
        this.mapTrace = (ImageView) view.findViewById(ResourceIds7.Ids.mapTrace);
        this.gradientGroup = view.findViewById(ResourceIds7.Ids.gradientGroup);
        this.applyColors();
    }

    @Override
    public Observable<Integer> getClickStream() {
        // hide() stops callers from casting the stream back to the subject and emitting on it.
        return this.clicks.hide();
    }

    public final void setImage(Bitmap bitmap) {
        this.image.setImageBitmap(bitmap);
        this.emitUpdate();
    }

    public final void setSportType(String sportTypeName) {
        this.sportType.setText(sportTypeName);
        this.emitUpdate();
    }

    public final void setValue1(@DrawableRes int icon, String value, String unit) {
        this.setValueText(this.value1, icon, value, unit);
    }

    public final void setValue2(@DrawableRes int icon, String value, String unit) {
        this.setValueText(this.value2, icon, value, unit);
    }

    public final void setValue3(@DrawableRes int icon, String value, String unit) {
        this.setValueText(this.value3, icon, value, unit);
    }

    public final void setTrace(List<LatLng> trace) {
        this.trace = trace;
        this.updateTrace();
        this.emitUpdate();
    }

    public final void setMapTraceVisible(boolean visible) {
        int visibility;
        ImageView mapTrace = this.mapTrace;
        if (visible) {
            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden trace takes no layout space.
            visibility = 0;
        } else {
            visibility = 8;
        }
        mapTrace.setVisibility(visibility);
        this.emitUpdate();
    }

    public final void setGradientsVisible(boolean visible) {
        int visibility;
        View gradients = this.gradientGroup;
        if (visible) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        gradients.setVisibility(visibility);
        this.emitUpdate();
    }

    public final ImageView getImage() {
        return this.image;
    }

    /**
     * Renders only when a non-empty trace is set; a null or empty trace leaves the previous image
     * in mapTrace. A null bitmap from the renderer is ignored in the same way.
     */
    private final void updateTrace() {
        List list;
        boolean isNotEmpty;
        Bitmap bitmap;
        if (this.trace != null) {
            list = this.trace;
            if (list == null) {
                Preconditions.throwNpe();
            }
            isNotEmpty = ((Collection) list).isEmpty() ^ true;
        } else {
            isNotEmpty = false;
        }
        if (isNotEmpty) {
            PolylineRenderer polylineRenderer = this.traceBitmapFactory;
            // If updateTrace runs before onLayoutFinished has created the renderer, this throws
            // and names traceBitmapFactory.
            if (polylineRenderer == null) {
                Preconditions.throwUninitializedPropertyAccessException("traceBitmapFactory");
            }
            list = this.trace;
            if (list == null) {
                Preconditions.throwNpe();
            }
            bitmap = polylineRenderer.renderToBitmap(list);
            if (bitmap != null) {
                this.mapTrace.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Tints the logo, all labels and the trace renderer with tintColor. It then redraws the trace
     * so the trace takes the new color, and re-sizes and tints the labels' start icons.
     */
    private final void applyColors() {
        this.logo.setColorFilter(this.tintColor);
        this.value1.setTextColor(this.tintColor);
        this.value2.setTextColor(this.tintColor);
        this.value3.setTextColor(this.tintColor);
        this.sportType.setTextColor(this.tintColor);
        PolylineRenderer polylineRenderer = this.traceBitmapFactory;
        if (polylineRenderer == null) {
            Preconditions.throwUninitializedPropertyAccessException("traceBitmapFactory");
        }
        polylineRenderer.setColor(this.tintColor);
        this.updateTrace();
        this.applyTextSizes();
    }

    /**
     * Sets each value label's start icon bounds from the valueTextSize dimension and tints each
     * icon that is present. It then asks the parent of value1 to lay out again.
     */
    private final void applyTextSizes() {
        final int size = this.context.getResources().getDimensionPixelSize(ResourceIds7.Dimens.valueTextSize);
        TextViewDrawables.setStartDrawableBounds(this.value1, size);
        TextViewDrawables.setStartDrawableBounds(this.value2, size);
        TextViewDrawables.setStartDrawableBounds(this.value3, size);
        Drawable drawable = TextViewDrawables.getStartDrawable(this.value1);
        if (drawable != null) {
            TextViewDrawables.tintDrawable(drawable, this.tintColor, null, 2, null);
        }
        drawable = TextViewDrawables.getStartDrawable(this.value2);
        if (drawable != null) {
            TextViewDrawables.tintDrawable(drawable, this.tintColor, null, 2, null);
        }
        drawable = TextViewDrawables.getStartDrawable(this.value3);
        if (drawable != null) {
            TextViewDrawables.tintDrawable(drawable, this.tintColor, null, 2, null);
        }
        this.value1.getParent().requestLayout();
    }

    private final void setValueText(TextView textView, @DrawableRes int imageRes, String value, String suffix) {
        // applyTextSizes sizes and tints the new icon before the text is set. With a null suffix,
        // the plain value is shown and no update is emitted.
        TextViewDrawables.setStartDrawable(textView, ContextCompat.getDrawable(this.context, imageRes));
        this.applyTextSizes();
        if (suffix == null) {
            textView.setText(value);
            return;
        }
        // For value "12.5" and suffix "km" the text is "12.5 km". The span covers indexes 4 to 7
        // (" km") and shows it at 60% size.
        SpannableString string = new SpannableString(value + " " + suffix);
        int start = value.length();
        int end = string.length();
        (string).setSpan(new RelativeSizeSpan(0.6f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(string);
        this.emitUpdate();
    }

    /**
     * Emits 0 on the stream returned by getClickStream. Within this class it is called after
     * content changes, not on taps.
     */
    public final void emitUpdate() {
        this.clicks.onNext(0);
    }
}
