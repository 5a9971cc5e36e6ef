/*
 * The screen reads an optional update request from its intent, sets up a single-choice list, a
 * "fixed" switch and two buttons, and starts loading at once. The archive query runs on the io
 * scheduler, and its sorted result comes back on the main thread to onArchiveLoaded, which refills
 * `archives` and the adapter in step. The download button reads the checked row back by position
 * from `archives`, stores that archive as the fixed one and schedules the bundle work. The switch
 * undoes this. The pending load is dropped in onDestroy.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.content.rna.RnaUpdateService;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.base.data.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Developer screen: lists the React Native content archives the assets backend offers for the
 * request's app version, and fixes the one chosen as the bundle to use (RnaUpdateService then
 * downloads it). Switching "fixed bundle" off goes back to the latest archive.
 */
public class BundleDownloadPresenter extends AppCompatActivity {

    private static final String TAG = "BundleDownloadPresenter";
    private static final String EXTRA_REQUEST = "updateRequest";

    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private final List<Resource<ReactNativeArchiveAttributes>> archives = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView statusText;
    private CompoundButton fixedSwitch;
    private BundleStore bundleStore;
    private RnaUpdateHelper.BundleUpdateRequest request;

    /**
     * The request is stored as a serializable extra. onCreate keeps it only when it is a
     * BundleUpdateRequest.
     */
    public static Intent createIntent(Context context, UpdateRequest request) {
        Intent intent = new Intent(context, BundleDownloadPresenter.class);
        intent.putExtra(EXTRA_REQUEST, request);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_a_c_bundle_download);
        bundleStore = new BundleStore(this);
        Object extra = getIntent().getSerializableExtra(EXTRA_REQUEST);
        // A missing extra, or one of another type, leaves `request` null, so buildQueryFilters
        // sends no version filter.
        if (extra instanceof RnaUpdateHelper.BundleUpdateRequest) {
            request = (RnaUpdateHelper.BundleUpdateRequest) extra;
        }

        listView = (ListView) findViewById(R.id.core_a_c_bundle_list);
        statusText = (TextView) findViewById(R.id.core_a_c_bundle_status);
        fixedSwitch = (CompoundButton) findViewById(R.id.core_a_c_bundle_fixed_switch);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);

        // The initial state is set before the listener is attached, so restoring it does not call
        // onSettingToggled.
        fixedSwitch.setChecked(bundleStore.hasFixedRnaJson());
        fixedSwitch.setOnCheckedChangeListener(new CheckedChangeForwarder(this));
        findViewById(R.id.core_a_c_bundle_download_button).setOnClickListener(new ViewClickForwarder(this));
        findViewById(R.id.core_a_c_bundle_cancel_button).setOnClickListener(new CancelClickForwarder(this));

        loadArchives();
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes the pending load, so a late result is not delivered to the views of a
        // destroyed screen.
        subscriptions.clear();
        super.onDestroy();
    }

    private void loadArchives() {
        statusText.setText(R.string.core_a_c_bundle_loading);
        // The archive fixed now, so that it can be marked in the list.
        ReactNativeArchiveAttributes current = bundleStore.hasFixedRnaJson() ? ArchiveUtils.fromJson(bundleStore.getFixedRnaJson()) : null;
        // The single response is flattened into its included resources, with null treated as an
        // empty list. These are filtered and collected into one sorted list, which is the only
        // value the subscriber receives.
        subscriptions.add(AssetsService.getInstance().getBundlesObservableV4(buildQueryFilters())
                .flatMapObservable(new Function<BundlesStructure, Observable<Resource<ReactNativeArchiveAttributes>>>() {
                    @Override
                    public Observable<Resource<ReactNativeArchiveAttributes>> apply(BundlesStructure structure) {
                        List<Resource<ReactNativeArchiveAttributes>> included = structure.getIncluded();
                        return Observable.fromIterable(included != null ? included : Collections.<Resource<ReactNativeArchiveAttributes>>emptyList());
                    }
                })
                .filter(new ResourcePredicate(this))
                .toSortedList(ResourceComparator.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BundleArchiveCallback(this, current), new ErrorCallback(this)));
    }

    private Map<String, String> buildQueryFilters() {
        Map<String, String> filters = new HashMap<>();
        filters.put("filter[react_native_archives.scope]", "content");
        filters.put("filter[react_native_archives.platform]", "android");
        // The version filter is sent only when the request names an app version. For example,
        // appVersion "5.2" becomes the value "~>5.2".
        if (request != null && !TextUtils.isEmpty(request.appVersion)) {
            filters.put("filter[react_native_archives.version]", "~>" + request.appVersion);
        }
        return filters;
    }

    /** Only Android archives that can be downloaded. */
    boolean isValidResource(Resource resource) {
        Object attributes = resource.getAttributes();
        // The instanceof test runs first, so the platform read and the URL check only see archive
        // attributes.
        return attributes instanceof ReactNativeArchiveAttributes
                && "android".equals(((ReactNativeArchiveAttributes) attributes).platform)
                && ArchiveUtils.hasValidDownloadUrl((Resource<ReactNativeArchiveAttributes>) resource);
    }

    /** Newest version first. */
    static int compareResources(Resource resource1, Resource resource2) {
        String version1 = ((ReactNativeArchiveAttributes) resource1.getAttributes()).version;
        String version2 = ((ReactNativeArchiveAttributes) resource2.getAttributes()).version;
        // Comparing version2 to version1 reverses the natural order, so the higher version sorts
        // first.
        return Version.parse(version2).compareTo(Version.parse(version1));
    }

    /** Shows the archives; the one fixed now (current, may be null) is checked. */
    void onArchiveLoaded(ReactNativeArchiveAttributes current, List result) {
        // Both lists are cleared and refilled together, so row i of the adapter is always
        // archives.get(i). onDownloadClicked depends on this.
        archives.clear();
        adapter.clear();
        for (Object item : result) {
            Resource<ReactNativeArchiveAttributes> resource = (Resource<ReactNativeArchiveAttributes>) item;
            archives.add(resource);
            adapter.add(resource.getAttributes().version + " (" + resource.getAttributes().scope + ")");
            // The fixed archive is recognised by its download URL, not by its version. The row
            // just added is at index size - 1.
            if (current != null && current.downloadUrl != null && current.downloadUrl.equals(resource.getAttributes().downloadUrl)) {
                listView.setItemChecked(archives.size() - 1, true);
            }
        }
        adapter.notifyDataSetChanged();
        // An empty result shows the "none" text; otherwise the status line is cleared.
        statusText.setText(archives.isEmpty() ? getString(R.string.core_a_c_bundle_none) : "");
    }

    /** Fixes the checked archive as the bundle to use and starts its download. */
    void onDownloadClicked(View view) {
        int position = listView.getCheckedItemPosition();
        // INVALID_POSITION means no row is checked. The size check also rejects a position left
        // over from an earlier list.
        if (position == ListView.INVALID_POSITION || position >= archives.size()) {
            statusText.setText(R.string.core_a_c_bundle_choose);
            return;
        }
        ReactNativeArchiveAttributes attributes = archives.get(position).getAttributes();
        bundleStore.setFixedRnaJson(ArchiveUtils.toJson(attributes));
        // Checking the switch calls onSettingToggled with true, which does nothing, so the archive
        // just stored stays fixed.
        fixedSwitch.setChecked(true);
        RnaUpdateService.scheduleBundleWork();
        statusText.setText(getString(R.string.core_a_c_bundle_downloading, attributes.version));
    }

    void onCancelClicked(View view) {
        finish();
    }

    /** Off: no archive is fixed any more, the latest one is fetched again. */
    void onSettingToggled(CompoundButton button, boolean isChecked) {
        // This runs only when the switch goes off and an archive is fixed. The fixed archive and
        // the current bundle are cleared before the work is scheduled, so the scheduled work runs
        // without a fixed archive.
        if (!isChecked && bundleStore.hasFixedRnaJson()) {
            bundleStore.setFixedRnaJson(null);
            bundleStore.resetCurrentBundle();
            // No row stays checked, and the list is redrawn to match.
            listView.clearChoices();
            adapter.notifyDataSetChanged();
            RnaUpdateService.scheduleBundleWork();
        }
    }

    void handleError(Throwable error) {
        Logger.e(TAG, "loading the archives failed", error);
        // A null message is shown as the text "null" rather than failing the format.
        statusText.setText(getString(R.string.core_a_c_bundle_error, String.valueOf(error.getMessage())));
    }
}
