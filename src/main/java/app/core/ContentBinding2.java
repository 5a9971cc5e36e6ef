/*
 * Holds five views of one data-bound layout as public fields and finds that binding for a view
 * that is already inflated. Both bind overloads end in ViewDataBinding's static bind with a fixed
 * layout id.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class ContentBinding2 extends ViewDataBinding {

    @NonNull
    public final SublineIconButton toolbar;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView title;

    @NonNull
    public final CropImageView content;

    @NonNull
    public final TextView subtitle;

    /**
     * Subclasses pass in the views found in the layout, and the fields keep them for direct
     * access.
     */
    protected ContentBinding2(DataBindingComponent bindingComponent, View view, int localFieldCount
            , SublineIconButton toolbar, FrameLayout container, TextView title, CropImageView content,
                              TextView subtitle) {
        super(bindingComponent, view, localFieldCount);
        this.toolbar = toolbar;
        this.container = container;
        this.title = title;
        this.content = content;
        this.subtitle = subtitle;
    }

    @NonNull
    public static ContentBinding2 bind(@NonNull View view) {
        // Uses the app-wide default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContentBinding2 bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Despite its group's name, style4 serves as the layout id here. The result is cast, so
        // that layout's generated binding must extend this class.
        return (ContentBinding2) bind(component, view, ViewResourceIds.Styles.style4);
    }
}
