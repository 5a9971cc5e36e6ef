/*
 * Click listener tied to one ArchiveAdapter row holder. Each click calls the holder's handleClick,
 * passing the owning adapter and the clicked view.
 */
package app.core;

import android.view.View;

class ClickDispatcher implements View.OnClickListener {

    private final ArchiveAdapter.ResourceViewHolder listener;
    private final ArchiveAdapter owner;

    public ClickDispatcher(ArchiveAdapter.ResourceViewHolder holder, ArchiveAdapter adapter) {

        this.listener = holder;
        this.owner = adapter;
    }

    @Override
    public void onClick(View view) {
        this.listener.handleClick(this.owner, view);
    }
}
