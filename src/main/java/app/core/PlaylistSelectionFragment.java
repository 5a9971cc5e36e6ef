/*
 * Lists the device's audio playlists from MediaStore and reports a choice to the hosting activity.
 * onActivityCreated builds the list by attaching an adapter that starts with no cursor. The loader
 * then starts at once if request code 11's permission is already held, or after
 * onPermissionGranted reports it. Each loaded cursor is swapped into PlaylistAdapter, which shows
 * every name both as a title and in a letter box. Tapping a row or any menu entry calls the
 * activity, but only when it implements PlaylistSelectionListener; the reference is dropped on
 * detach.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.newrelic.agent.android.instrumentation.AdapterViewInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class PlaylistSelectionFragment extends BaseListFragment<ListItem2> implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, PermissionCallback {
    protected ListView listView;
    protected ResourceCursorAdapter adapter;
    private PlaylistSelectionListener listener;
    private View rootView;
    /**
     * Field initializers run in order, so selection below already sees this value; changing
     * playlistName later does not update selection.
     */
    private String playlistName = "Example Playlist";
    // Excludes the playlist with this name from the query
    private String selection = ("name<>'" + this.playlistName + "'");

    static class PlaylistAdapter extends ResourceCursorAdapter {
        /**
         * Colour table read once per adapter and handed to each letter box.
         */
        private final int[] letterBoxColors;

        public static class PlaylistItemHolder {
            LetterBoxTextView letterBox;
            TextView titleView;
        }

        public PlaylistAdapter(Context context) {
            // The adapter starts with a null cursor; rows appear once the loader delivers one.
            super(context, AppResources.Layouts.PLAYLIST_ITEM, null, 0);
            this.letterBoxColors = context.getResources().getIntArray(AppResources.Arrays.LETTER_BOX_COLORS);
        }

        /**
         * The holder is created the first time a row is bound and then stored as its tag, so later
         * binds of that recycled row skip the lookups.
         */
        public void bindView(View view, Context context, Cursor cursor) {
            PlaylistItemHolder holder = (PlaylistItemHolder) view.getTag();
            if (holder == null) {
                holder = new PlaylistItemHolder();
                holder.letterBox = (LetterBoxTextView) view.findViewById(AppResources.Ids.LETTER_BOX);
                holder.letterBox.setLetterBoxColors(this.letterBoxColors);
                holder.titleView = (TextView) view.findViewById(AppResources.Ids.TITLE_PLAYLIST);
                view.setTag(holder);
            }
            // Column 1 is name in the projection built in onCreateLoader (_id, name).
            String playlistName = cursor.getString(1);
            holder.titleView.setText(playlistName);
            holder.letterBox.setText(playlistName);
        }
    }

    public interface PlaylistSelectionListener {
        void onCreatePlaylist();

        void onPlaylistSelected(String playlistName, long playlistId);
    }

    /**
     * The callbacks are implemented raw, so the data arrives as Object and is cast to Cursor.
     */
    public void onLoadFinished(Loader loader, Object data) {
        updateCursor(loader, (Cursor) data);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(AppResources.Layouts.PLAYLIST_SELECTION, container, false);
        setHasOptionsMenu(true);
        return this.rootView;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(AppResources.Menus.PLAYLIST_MENU, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Any menu item selection is treated as a request to create a playlist.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (this.listener != null) {
            this.listener.onCreatePlaylist();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListView();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an activity implementing the listener receives callbacks; with any other activity,
        // clicks and menu picks are ignored.
        if (activity instanceof PlaylistSelectionListener) {
            this.listener = (PlaylistSelectionListener) activity;
        }
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Needs rootView from onCreateView, which is why onActivityCreated calls it.
     */
    private void initListView() {
        this.listView = (ListView) this.rootView.findViewById(android.R.id.list);
        View emptyView = this.rootView.findViewById(AppResources.Ids.EMPTY_VIEW);
        ((TextView) emptyView).setText(AppResources.Strings.EMPTY_PLAYLISTS);
        this.listView.setEmptyView(emptyView);
        this.adapter = new PlaylistAdapter(getActivity());
        ListView listView = this.listView;
        if (listView instanceof AdapterView) {
            AdapterViewInstrumentation.setOnItemClickListener((AdapterView) listView, this);
        } else {
            listView.setOnItemClickListener(this);
        }
        this.listView.setAdapter(this.adapter);
        // Loader id 0 is the only loader here; initLoader reuses an existing loader with that id
        // rather than restarting it.
        if (PermissionHelper.getInstance().hasPermission(getActivity(), 11)) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            PermissionHelper.getInstance().requestPermission(this, 11, false);
        }
    }

    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries external-storage playlists with projection _id and name, filtered by selection
        // and sorted by name.
        return new CursorLoader(getActivity(), MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"_id", "name"}, this.selection, null, "name");
    }

    public void updateCursor(Loader<Cursor> loader, Cursor data) {
        if (this.adapter != null) {
            // changeCursor closes the previous cursor, whereas swapCursor in onLoaderReset only
            // detaches it.
            this.adapter.changeCursor(data);
        }
    }

    @SuppressLint({"NewApi"})
    public void onLoaderReset(Loader loader) {
        this.adapter.swapCursor(null);
    }

    /**
     * The clicked position indexes the adapter's current cursor; column 0 gives the playlist id
     * and column 1 its name.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor c = this.adapter.getCursor();
        c.moveToPosition(position);
        if (this.listener != null) {
            this.listener.onPlaylistSelected(c.getString(1), c.getLong(0));
        }
    }

    public void onStart() {
        super.onStart();
        TrackingProvider.getTrackingReporter2().trackScreen(getActivity(), "playlist_selection");
    }

    public void onPermissionGranted(int requestCode) {
        // Only request code 11 starts the loader, matching the request made in initListView.
        if (11 == requestCode) {
            getLoaderManager().initLoader(0, null, this);
        }
    }

    public void onPermissionDenied(int requestCode) {
    }
}
