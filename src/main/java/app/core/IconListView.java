/*
 * A vertical RecyclerView that shows one kind of list at a time: icon rows, bullet rows or a raw
 * list of labels. Each setter clears the shared adapter, replaces the single spacing decoration
 * with the gap for that list type, adds the items and has the decorations recomputed.
 */
package app.core;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dradatro.android.me.lite.R;
import java.util.Collection;
import java.util.List;

public class IconListView extends RecyclerView {

    private ItemListAdapter adapter;

    public IconListView(Context context) {
        this(context, null);
    }

    public IconListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupList();
    }

    public void setIconList(@NonNull List<IconItem> icons) {
        adapter.clear();

        addSpacing(R.dimen.spacingMedium);
        adapter.addItems(icons);

        // SpacingDecoration depends on which item is last, so offsets must be recomputed after the
        // item set changes.
        invalidateItemDecorations();
    }

    public void setNumericList(@NonNull List<Object> labels) {
        adapter.clear();

        addSpacing(R.dimen.spacingMedium);
        adapter.addItems((Collection) labels);

        invalidateItemDecorations();
    }

    public void setBulletList(@NonNull List<BulletItem> items) {
        adapter.clear();
        addSpacing(R.dimen.spacingSmall);
        adapter.addItems(items);

        invalidateItemDecorations();
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Item changes do not alter the RecyclerView's own size, which allows layout shortcuts.
        setHasFixedSize(true);
        setLayoutManager(layoutManager);

        adapter = new ItemListAdapter<>();
        setAdapter(adapter);
    }

    private void addSpacing(@DimenRes int resource) {
        // Only one decoration is expected; removing index 0 stops gaps from adding up across
        // repeated setter calls.
        if (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelSize(resource)));
    }
}
