/*
 * Shows a mixed list as RecyclerView rows: a battery drain notice for Integer entries, category
 * labels for String entries and a checkbox row for each WearableNotification, each row kind with
 * its own holder. The row list and orbitSupported are static, so the last constructed adapter
 * decides what every holder reads, and holders index that list by their layout position. Ticking a
 * row first writes the package's flag to the default SharedPreferences through the check box
 * listener. The adapter's click callback then moves the row into the enabled block or to the end,
 * and WearableNotification.enabledCount marks the boundary index of that block. Phone call rows
 * need the contacts and phone state permissions; without them the flag is forced to false and
 * permission requests are started.
 */
package com.dradatro.android.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import common.AppSettings;
import common.AppSettingsStore;
import common.ConnectionType;
import common.DeviceCapabilities;
import common.PermissionManagerHolder;
import common.PermissionRequest;
import common.PermissionRequestManager;
import common.WearableNotification;

public final class WearableNotificationPreferenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the view type codes that getItemViewType returns. onCreateViewHolder and
     * onBindViewHolder compare against the literals 0, 1 and 2, so these values must stay equal to
     * them.
     */
    private final int noticeViewType;
    private final int categoryViewType;
    private final int itemViewType;
    private Context context;
    /**
     * Because the list is static, every adapter and holder shares the list last passed to a
     * constructor. Holder positions index into it directly, so each change to it must be followed
     * by a matching notify call.
     */
    public static List<Object> items;
    /**
     * Holds true until a constructor runs, and after that records whether the device reports an
     * ORBIT capability; it decides whether a row click opens the display type popup.
     */
    public static boolean orbitSupported;
    /**
     * Position of the last phone call row whose click started permission requests instead of
     * moving the row, and -1 until then; this class sets it only in that branch.
     */
    public int lastClickedPosition;

    static {
        orbitSupported = true;
    }

    /**
     * The list is assigned, not copied, so the caller and the adapter see the same entries and the
     * same moves.
     */
    public WearableNotificationPreferenceAdapter(FragmentActivity activity, ArrayList arrayList) {
        super();
        this.noticeViewType = 0;
        this.categoryViewType = 1;
        this.itemViewType = 2;
        this.lastClickedPosition = -1;
        this.context = activity;
        WearableNotificationPreferenceAdapter.items = arrayList;
        // A non-null ORBIT capability turns the popup on and null turns it off, for every holder
        // at once.
        WearableNotificationPreferenceAdapter.orbitSupported = (DeviceCapabilities.getInstance(activity).getCapability(ConnectionType.DeviceModel.ORBIT) != null);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder;
        // Type 0 is the notice row. Dismissing it clears the stored showBatteryDrainNotice setting
        // and removes the entry at index 0.
        if (viewType == 0) {
            final View inflate = from.inflate(R.layout.list_item_wearable_notification_battery_drain_notice, viewGroup, false);
            viewHolder = new PrefScreenBatteryDrainNoticeViewHolder(inflate, new PrefScreenBatteryDrainNoticeViewHolder.OnNoticeDismissListener() {
                @Override
                public final void onNoticeDismissed() {
                    // AppSettings.instance is created on demand if it does not exist yet.
                    if (AppSettings.instance == null) {
                        AppSettings.instance = new AppSettingsStore();
                    }
                    AppSettings.instance.showBatteryDrainNotice.set(Boolean.valueOf(false));
                    // This assumes the notice sits at index 0, which is the only place this class
                    // removes it from.
                    WearableNotificationPreferenceAdapter.items.remove(0);
                    WearableNotificationPreferenceAdapter.this.notifyItemRemoved(0);
                    // Every later entry shifts down by one, so the boundary index of the enabled
                    // block drops by one as well.
                    --WearableNotification.enabledCount;
                }
            });
        } else if (viewType == 1) {
            final View inflate2 = from.inflate(R.layout.list_item_orbit_notification_preference_screen_label, viewGroup, false);
            viewHolder = new PrefScreenCategoryViewHolder(inflate2);
        } else {
            final View inflate3 = from.inflate(R.layout.list_item_wearable_notification, viewGroup, false);
            viewHolder = new PrefScreenItemViewHolder(viewGroup.getContext(), inflate3, new PrefScreenItemViewHolder.OnItemClickListener() {
                @Override
                public final void onItemClick(final int position) {
                    // Only WearableNotification entries react; a click reported for a label or
                    // notice position does nothing.
                    if (WearableNotificationPreferenceAdapter.items.get(position) instanceof WearableNotification) {
                        final WearableNotification wearableNotification = (WearableNotification) WearableNotificationPreferenceAdapter.items.get(position);
                        final boolean isPhoneCall = wearableNotification.packageName.equals("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL");
                        final boolean isMissedCall = wearableNotification.packageName.equals("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED");
                        boolean permissionMissing = false;
                        // The two phone call entries are recognised by their reserved package
                        // names and need both permissions before they can be moved.
                        if (isPhoneCall || isMissedCall) {
                            final boolean hasContactsPermission = ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == 0;
                            final boolean hasPhoneStatePermission = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0;
                            if (!hasContactsPermission || !hasPhoneStatePermission) {
                                permissionMissing = true;
                            }
                        }
                        // When either permission is missing, the row stays where it is. Requests
                        // 100 and 101 are each started only if not already granted, and the
                        // clicked position is recorded.
                        if (permissionMissing) {
                            final Activity activity = (Activity) WearableNotificationPreferenceAdapter.this.context;
                            items.get(position);
                            final PermissionRequestManager permissionManager = PermissionManagerHolder.getInstance();
                            if (!PermissionRequestManager.isGranted(activity, permissionManager.requests.get(100))) {
                                permissionManager.request(new PermissionRequest(activity, 100), 100, true);
                            }
                            if (!PermissionRequestManager.isGranted(activity, permissionManager.requests.get(101))) {
                                permissionManager.request(new PermissionRequest(activity, 101), 101, true);
                            }
                            WearableNotificationPreferenceAdapter.this.lastClickedPosition = position;
                            return;
                        }
                        // By now the check box listener has already stored the new state, so the
                        // isEnabled check below sees the effect of this click.
                        final WearableNotification wearableNotification2 = (WearableNotification) WearableNotificationPreferenceAdapter.items.get(position);
                        // enabled entries are kept before the disabled ones, which go to the end of the list
                        if (WearableNotification.isEnabled(viewGroup.getContext(), wearableNotification2.packageName)) {
                            WearableNotificationPreferenceAdapter.items.remove(position);
                            // An enabled row is inserted at index enabledCount and the boundary
                            // grows. For example, with enabledCount 3, a row enabled at position 7
                            // moves to 3 and enabledCount becomes 4.
                            WearableNotificationPreferenceAdapter.items.add(WearableNotification.enabledCount, wearableNotification2);
                            WearableNotificationPreferenceAdapter.this.notifyItemMoved(position, WearableNotification.enabledCount);
                            ++WearableNotification.enabledCount;
                            return;
                        }
                        // A disabled row goes to the last index and the boundary shrinks. For
                        // example, with 10 entries and enabledCount 4, a row at position 2 moves
                        // to 9 and enabledCount becomes 3.
                        WearableNotificationPreferenceAdapter.items.remove(position);
                        WearableNotificationPreferenceAdapter.items.add(wearableNotification2);
                        WearableNotificationPreferenceAdapter.this.notifyItemMoved(position, WearableNotificationPreferenceAdapter.items.size() - 1);
                        --WearableNotification.enabledCount;
                    }
                }
            });
        }
        return viewHolder;
    }

    /**
     * Notice rows (type 0) have no data to bind and stay as inflated.
     */
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder.getItemViewType() == 1) {
            ((PrefScreenCategoryViewHolder) viewHolder).categoryLabel.setText((CharSequence)WearableNotificationPreferenceAdapter.items.get(position));
        } else if (viewHolder.getItemViewType() == 2) {
            final PrefScreenItemViewHolder prefScreenItemViewHolder = (PrefScreenItemViewHolder)viewHolder;
            final WearableNotification wearableNotification = (WearableNotification)WearableNotificationPreferenceAdapter.items.get(position);
            prefScreenItemViewHolder.name.setText(wearableNotification.title);
            prefScreenItemViewHolder.icon.setImageDrawable(wearableNotification.icon);
            prefScreenItemViewHolder.summary.setText(wearableNotification.summary);
            // Setting the check state fires the holder's change listener, which writes the
            // package's flag back to the preferences.
            prefScreenItemViewHolder.checkBox.setChecked(WearableNotification.isEnabled(prefScreenItemViewHolder.context, wearableNotification.packageName));
        }
    }

    public final int getItemCount() {
        return WearableNotificationPreferenceAdapter.items.size();
    }

    /**
     * The entry's class alone decides the row type, so the list should hold only
     * WearableNotification, String or Integer entries.
     */
    public final int getItemViewType(final int position) {
        if (WearableNotificationPreferenceAdapter.items.get(position) instanceof WearableNotification) {
            return this.itemViewType;
        }
        if (WearableNotificationPreferenceAdapter.items.get(position) instanceof String) {
            return this.categoryViewType;
        }
        if (WearableNotificationPreferenceAdapter.items.get(position) instanceof Integer) {
            return this.noticeViewType;
        }
        // Unknown entries get -1, which onCreateViewHolder turns into a notification row and
        // onBindViewHolder leaves empty.
        return -1;
    }

    /**
     * Holder for the notice row; the button click is routed through the injector and then
     * forwarded to the listener that the adapter supplies.
     */
    public static class PrefScreenBatteryDrainNoticeViewHolder extends RecyclerView.ViewHolder {
        public OnNoticeDismissListener listener;

        public PrefScreenBatteryDrainNoticeViewHolder(final View view, final OnNoticeDismissListener listener) {
            super(view);
            ButterKnife.inject(this, view);
            this.listener = listener;
        }

        @OnClick({ R.id.list_item_wearable_notifications_notice_got_it_button })
        public void dismissNotice() {
            this.listener.onNoticeDismissed();
        }

        public interface OnNoticeDismissListener {
            void onNoticeDismissed();
        }
    }

    /**
     * Holder for a category label row; onBindViewHolder sets its label from the String entry.
     */
    public static class PrefScreenCategoryViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.orbit_notifications_preference_screen_label)
        TextView categoryLabel;

        public PrefScreenCategoryViewHolder(final View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holder for a notification row. It acts as the click listener for both the whole row and its
     * check box, and its change listener stores the check state.
     */
    public static class PrefScreenItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public OnItemClickListener listener;
        @InjectView(R.id.list_item_wearable_notification_checkbox_preference_check_box)
        CheckBox checkBox;
        /**
         * The parent's context, used for permission checks, preferences, menu strings and the
         * popup.
         */
        Context context;
        @InjectView(R.id.list_item_wearable_notification_checkbox_preference_icon)
        ImageView icon;
        @InjectView(R.id.list_item_wearable_notification_checkbox_preference_title)
        TextView name;
        @InjectView(R.id.list_item_wearable_notification_checkbox_preference_summary)
        TextView summary;

        public PrefScreenItemViewHolder(Context context, final View view, OnItemClickListener listener) {
            super(view);
            ButterKnife.inject(this, view);
            this.context = context;
            this.listener = listener;
            // Both registrations go to the same onClick, which tells them apart by whether the
            // clicked view is a CheckBox.
            view.setOnClickListener((View.OnClickListener)this);
            this.checkBox.setOnClickListener((View.OnClickListener)this);
            this.checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)new CompoundButton.OnCheckedChangeListener() {
                public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // It reads the entry at the holder's current layout position, so the check
                    // state is stored for the row shown here.
                    if (WearableNotificationPreferenceAdapter.items.get(PrefScreenItemViewHolder.this.getLayoutPosition()) instanceof WearableNotification) {
                        final boolean isPhoneCall = ((WearableNotification) WearableNotificationPreferenceAdapter.items.get(PrefScreenItemViewHolder.this.getLayoutPosition())).packageName.equals("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL");
                        final boolean isMissedCall = ((WearableNotification)WearableNotificationPreferenceAdapter.items.get(PrefScreenItemViewHolder.this.getLayoutPosition())).packageName.equals("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED");
                        if (isPhoneCall || isMissedCall) {
                            final boolean hasContactsPermission = ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == 0;
                            final boolean hasPhoneStatePermission = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0;
                            // Missing permissions force the flag to false and uncheck the box. If
                            // the box was checked, the uncheck fires this listener again, which
                            // stores false once more and then stops because the state no longer
                            // changes.
                            if (!hasContactsPermission || !hasPhoneStatePermission) {
                                final WearableNotification wearableNotification = (WearableNotification)WearableNotificationPreferenceAdapter.items.get(PrefScreenItemViewHolder.this.getLayoutPosition());
                                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(wearableNotification.packageName, false).commit();
                                PrefScreenItemViewHolder.this.checkBox.setChecked(false);
                                return;
                            }
                        }
                        final WearableNotification wearableNotification2 = (WearableNotification)WearableNotificationPreferenceAdapter.items.get(PrefScreenItemViewHolder.this.getLayoutPosition());
                        // commit writes the value before returning, which is ahead of the
                        // adapter's click callback that follows this change.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(wearableNotification2.packageName, isChecked).commit();
                    }
                }
            });
        }

        /**
         * A CheckBox click has already toggled the box, and so stored the new state, before this
         * runs, so only the adapter needs to be told.
         */
        public void onClick(final View view) {
            final int position = this.getLayoutPosition();
            if (view instanceof CheckBox) {
                this.listener.onItemClick(position);
                return;
            }
            // When the popup applies, a row click chooses the display type instead of toggling the
            // notification.
            if (WearableNotificationPreferenceAdapter.orbitSupported && WearableNotification.languages.contains(Locale.getDefault().getISO3Language())) {
                // The package name is kept in the row's tag, and the menu listener reads it from
                // there when an item is chosen.
                view.setTag(((WearableNotification)WearableNotificationPreferenceAdapter.items.get(position)).packageName);
                // The popup is anchored at the row's first child, which requires the row view to
                // be a ViewGroup.
                final View child = ((ViewGroup)view).getChildAt(0);
                final PopupMenu popupMenu = new PopupMenu(this.context, child);
                popupMenu.getMenuInflater().inflate(R.menu.popup_orbit_notification_type, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener((PopupMenu.OnMenuItemClickListener)new PopupMenu.OnMenuItemClickListener() {
                    public final boolean onMenuItemClick(final MenuItem menuItem) {
                        final String s = view.getTag().toString();
                        switch (menuItem.getItemId()) {
                            // Menu items other than the two display types are not consumed.
                            default: {
                                return false;
                            }
                            case R.id.menu_orbit_notification_icon_only_type:
                                summary.setText((CharSequence)context.getString(R.string.wearable_notifications_display_icon));
                                WearableNotification.setIconOnly(context, s, true);
                                return true;
                            case R.id.menu_orbit_notification_icon_and_text_type:
                                summary.setText((CharSequence)context.getString(R.string.wearable_notifications_display_icon_and_text));
                                WearableNotification.setIconOnly(context, s, false);
                                return true;
                        }
                    }
                });
                popupMenu.show();
                return;
            }
            // Toggling first fires the change listener that stores the state, so the adapter's
            // move logic sees the new value.
            this.checkBox.toggle();
            this.listener.onItemClick(position);
        }

        /**
         * Receives the holder's layout position at the moment of the click.
         */
        public interface OnItemClickListener {
            void onItemClick(int i);
        }
    }
}
