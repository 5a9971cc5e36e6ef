/*
 * Data-binding base class for a layout that exposes a NavigationBar and a FrameLayout as public
 * final fields, so callers reach them without looking them up.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class ContentBinding extends ViewDataBinding
{

  @NonNull
    public final NavigationBar contentView;

  @NonNull
    public final FrameLayout rootLayout;

    /**
     * The views arrive already resolved; ContentBindingImpl supplies them from its mapped views.
     */
    protected ContentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , NavigationBar contentView, FrameLayout rootLayout) 
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentView = contentView;
        this.rootLayout = rootLayout;
    }

}
