/*
 * Pairs a fixed index with one shared callback, so many views can report clicks through it and the
 * callback learns which position and view were clicked.
 */
package app.core;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener
    {
    final IndexedClickCallback listener;
    final int index;

    public IndexedClickListener(IndexedClickCallback listener, int index)
        {
        this.listener = listener;
        this.index = index;
        }

    @Override
    public void onClick(View view)
        {
        this.listener.onItemClick(this.index, view);
        }

    public interface IndexedClickCallback
        {
        void onItemClick(int index, View view);
        }
    }
