/*
 * Abstract binding base that keeps one SublineIconButton in the public final field content and
 * passes the root view and the local field count on to ViewDataBinding.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class ContentViewBinding extends ViewDataBinding {

    @NonNull
    public final SublineIconButton content;

    protected ContentViewBinding(DataBindingComponent bindingComponent,
            View root, int localFieldCount, SublineIconButton content) {
        super(bindingComponent, root, localFieldCount);
        this.content = content;
    }

}
