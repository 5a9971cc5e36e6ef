/*
 * Data binding for a layout whose only bound view is a SublineIconButton, passed up as content. It
 * binds no variables, so its dirty flags only record whether a rebind was requested.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class SleepBindingImpl extends ContentViewBinding
{
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static
	{
		sViewsWithIds = null;
	}

	/**
	 * -1 sets every bit, so a new binding reports pending work; every read and write of this field
	 * holds the instance lock.
	 */
	private long mDirtyFlags = -1;

	public SleepBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root for one view, with no included layouts or ID map; its first slot
        // becomes content.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

	private SleepBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SublineIconButton) bindings[0]
            );

        // Clearing content's tag removes the marker mapBindings used, and setRootTag links root to
        // this binding before invalidateAll schedules the first pass.
        content.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

	@Override
	public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

	@Override
	public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

	@Override
	public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are read and cleared in one locked step; with no variables bound, there is
            // nothing else to apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
}
