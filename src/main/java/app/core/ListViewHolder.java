/*
 * Base holder for friend list rows. It records the row bound last and, when given a click
 * function, calls that function with the row on every tap of the whole item view. The synthetic
 * constructor and bindData$default emulate Kotlin default arguments through bit 2 of a mask: one
 * drops the click function, the other forces highlighted to false. With a click function set, a
 * tap before the first bind throws, because the item getter rejects an unset row.
 */
package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Instrumented
public abstract class ListViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set only by this bindData; a subclass that overrides bindData without calling super leaves
     * it unset.
     */
    private FriendListRow item;

    public final class ListViewHolderInit implements View.OnClickListener {
        final Function1 clickListener;

        ListViewHolderInit(Function1 clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public final void onClick(View view) {
            Function1 it = this.clickListener;
            if (it != null) {
                Unit unit = (Unit) it.invoke(ListViewHolder.access$getItem$p(ListViewHolder.this));
            }
        }
    }

    public static final FriendListRow access$getItem$p(ListViewHolder holder) {
        FriendListRow item = holder.item;
        if (item == null) {
            Intrinsics.throwUninitializedPropertyAccessException("item");
        }
        return item;
    }

    public ListViewHolder(View itemView, Function1<? super FriendListRow, Unit> clickListener) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        View.OnClickListener listener = new ListViewHolderInit(clickListener);
        if (!(itemView instanceof View)) {
            itemView.setOnClickListener(listener);
        } else {
            ViewInstrumentation.setOnClickListener(itemView, listener);
        }
    }

    public ListViewHolder(View view, Function1 callback, int mask, DefaultConstructorMarker constructorMarker) {
        // Example: mask 2 gives a holder with no row click, and mask 0 keeps the callback.
        this(view, (mask & 2) != 0 ? null : callback);
    }

    public void bindData(FriendListRow item, boolean highlighted) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.item = item;
    }

    public static void bindData$default(ListViewHolder listViewHolder, FriendListRow item, boolean highlighted, int mask, Object obj) {
        // A non-null last argument marks a super call with defaults, which is rejected.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: bindData");
        } else if ((mask & 2) != 0) {
            highlighted = false;
        }
        listViewHolder.bindData(item, highlighted);
    }
}
