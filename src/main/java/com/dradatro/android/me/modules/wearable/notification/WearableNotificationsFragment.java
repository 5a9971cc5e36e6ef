package com.dradatro.android.me.modules.wearable.notification;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.dradatro.android.me.lite.R;

import java.util.List;

import app.core.BaseFragment;
import app.core.ServiceHolder;
import app.core.SingleFragmentActivity;
import app.core.WearableNotificationApp;
import app.core.WearableNotificationDialog;

/**
 * Chooses which phone notifications go to the wearable: a master switch and, below it, the
 * supported apps installed on the phone, enabled ones first. Turning the switch on without
 * notification access asks for it first.
 */
public class WearableNotificationsFragment extends BaseFragment {

    @BindView(R.id.fragment_wearable_notifications)
    View wearableNotifications;
    @BindView(R.id.fragment_wearable_notifications_switch)
    SwitchCompat wearableNotificationsSwitch;
    @BindView(R.id.fragment_wearable_notifications_switch_text)
    TextView wearableNotificationsSwitchText;
    @BindView(R.id.fragment_wearable_notifications_recycler_view)
    RecyclerView recyclerView;

    private WearableNotificationPreferenceAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.meparts_fragment_wearable_notifications;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() instanceof SingleFragmentActivity) {
            ActionBar actionBar = ((SingleFragmentActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.notifications);
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WearableNotificationPreferenceAdapter(getActivity(), buildItems(getActivity()));
        recyclerView.setAdapter(adapter);

        wearableNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wearableNotificationsSwitch.toggle();
            }
        });
        wearableNotificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setNotificationsEnabled(isChecked);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Access may have been granted or revoked in the system settings meanwhile.
        boolean enabled = ServiceHolder.getService().orbitNotificationsEnabled.get() && hasNotificationAccess(getActivity());
        wearableNotificationsSwitch.setChecked(enabled);
        updateState(enabled);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The row that asked for the phone permissions shows its new state.
        int position = adapter == null ? -1 : adapter.getSelectedPosition();
        if (position >= 0) {
            adapter.notifyItemChanged(position);
            adapter.setSelectedPosition(-1);
        }
    }

    /**
     * The rows of the list: the battery drain notice while it was not dismissed, then the apps
     * under their "on" and "off" headers.
     */
    private static List<Object> buildItems(Context context) {
        List<Object> items = WearableNotificationApp.buildAppList(context);
        if (ServiceHolder.getService().showWearableNotificationsBatteryDrainNotice.get()) {
            items.add(0, Integer.valueOf(0));
            WearableNotificationApp.offCategoryIndex++;
        }
        return items;
    }

    private void setNotificationsEnabled(boolean enabled) {
        if (enabled && !hasNotificationAccess(getActivity())) {
            // Without access nothing can be forwarded: ask for it, the switch follows on return.
            wearableNotificationsSwitch.setChecked(false);
            ServiceHolder.getService().orbitNotificationsEnabled.set(true);
            WearableNotificationDialog.newInstance().show(getFragmentManager(), "WearableNotificationDialog");
            return;
        }
        ServiceHolder.getService().orbitNotificationsEnabled.set(enabled);
        updateState(enabled);
    }

    private void updateState(boolean enabled) {
        wearableNotificationsSwitchText.setText(enabled
                ? R.string.wearable_notifications_on_preference_category_title
                : R.string.wearable_notifications_off_preference_category_title);
        recyclerView.setEnabled(enabled);
        recyclerView.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * True when this app is among the enabled notification listeners.
     */
    private static boolean hasNotificationAccess(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName());
    }
}
