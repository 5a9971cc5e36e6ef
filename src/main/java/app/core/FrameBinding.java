/*
 * Data-binding base class that exposes a single FrameLayout as a public final field; the
 * constructor only forwards to ViewDataBinding and stores the view.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FrameBinding extends ViewDataBinding
{

  @NonNull
    public final FrameLayout rootLayout;

    protected FrameBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , FrameLayout rootLayout) 
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

}
