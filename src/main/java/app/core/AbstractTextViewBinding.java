/*
 * Abstract data-binding base for layouts that expose one TextView: the constructor passes the
 * component, root and local field count to ViewDataBinding and keeps the view in a final field.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class AbstractTextViewBinding extends ViewDataBinding
{
	@NonNull
	public final TextView textView;

	protected AbstractTextViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView textView)
	{
		super(bindingComponent, root, localFieldCount);
		this.textView = textView;
	}
}
