/*
 * Builds a RecyclerView list of wearable notification settings from a shared list that mixes an
 * Integer marker for a battery-drain notice, String category headers and WearableNotificationApp
 * rows, and picks a holder type from the runtime class of each entry. Tapping an app row toggles
 * its check box, whose change listener saves the enabled state. The click callback then moves the
 * row into the enabled section or to the end of the list, and keeps
 * WearableNotificationApp.offCategoryIndex in step with each insert or removal. Call and
 * missed-call rows need the contacts and phone-state permissions; without them the row stays off
 * and the permissions are requested.
 */
package com.dradatro.android.me.modules.wearable.notification;

import android.app.Activity;
import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;

import java.util.List;
import java.util.Locale;

import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.PermissionDialogConfig;
import app.core.ServiceHolder;
import app.core.WearableNotificationApp;

public class WearableNotificationPreferenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static so the nested holders can read and change the same list the adapter shows; each new
     * adapter replaces it, so only one list is live at a time.
     */
    public static List<Object> items = null;
    /**
     * Static because PrefScreenItemViewHolder.onClick reads it; the constructor sets it to whether
     * DeviceManager returns any device of the ORBIT model.
     */
    public static boolean orbitAvailable = true;
    private final int typeBatteryNotice = 0;
    private final int typeCategory = 1;
    private final int typeItem = 2;
    private Context context;
    /**
     * Position of the app row whose tap started a permission request, or -1 before any such tap;
     * the getter and setter expose it outside this class.
     */
    private int selectedPosition = -1;

    public WearableNotificationPreferenceAdapter(Context context, List<Object> list) {
        this.context = context;
        // Keeps the caller's list object itself, so the removals and moves made here change that
        // list too.
        items = list;
        orbitAvailable = DeviceManager.getInstance(context).getFirstByModel(DeviceConstants.DeviceModel.ORBIT) != null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // viewType is the view type from getItemViewType. Any other value, including -1, falls through to
        // an app row.
        if (viewType == 0) {
            itemView = inflater.inflate(R.layout.list_item_wearable_notification_battery_drain_notice, viewGroup, false);
            return new PrefScreenBatteryDrainNoticeViewHolder(itemView, new PrefScreenBatteryDrainNoticeViewHolder.DismissListener() {
                @Override
                public void onDismiss() {
                    // Saves that the notice was dismissed, then removes entry 0, so the notice
                    // must be the first item in the list.
                    ServiceHolder.getService().showWearableNotificationsBatteryDrainNotice.set(Boolean.valueOf(false));
                    WearableNotificationPreferenceAdapter.items.remove(0);
                    WearableNotificationPreferenceAdapter.this.notifyItemRemoved(0);
                    // Every later entry shifted down by one, so the stored index does too; for
                    // example 7 becomes 6.
                    WearableNotificationApp.offCategoryIndex--;
                }
            });
        } else if (viewType == 1) {
            itemView = inflater.inflate(R.layout.list_item_orbit_notification_preference_screen_label, viewGroup, false);
            return new PrefScreenCategoryViewHolder(itemView);
        } else {
            itemView = inflater.inflate(R.layout.list_item_wearable_notification, viewGroup, false);
            return new PrefScreenItemViewHolder(viewGroup.getContext(), itemView, new PrefScreenItemViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position is the layout position. Rows that are not apps are ignored.
                    if (WearableNotificationPreferenceAdapter.items.get(position) instanceof WearableNotificationApp) {
                        // Checked before any move, so a call row without permissions stays where
                        // it is and only the permission request runs.
                        if (WearableNotificationPreferenceAdapter.this.requiresPhonePermission((WearableNotificationApp) WearableNotificationPreferenceAdapter.items.get(position))) {
                            WearableNotificationPreferenceAdapter.this.requestRequiredPermissions((Activity) WearableNotificationPreferenceAdapter.this.context, (WearableNotificationApp) WearableNotificationPreferenceAdapter.items.get(position));
                            // Recorded only in this branch; the return skips the moves below.
                            WearableNotificationPreferenceAdapter.this.selectedPosition = position;
                            return;
                        }
                        WearableNotificationApp wearableNotificationApp = (WearableNotificationApp) WearableNotificationPreferenceAdapter.items.get(position);
                        // The check box change listener has already run by this point, so
                        // isEnabled gives the new state: true means the app was just turned on and
                        // belongs before the index.
                        if (wearableNotificationApp.isEnabled(viewGroup.getContext())) {
                            WearableNotificationPreferenceAdapter.items.remove(position);
                            // Inserting at the index puts the app just ahead of the entry there,
                            // which moves one place later; with the index at 5 and the app at 9,
                            // the app lands at 5 and the index becomes 6.
                            WearableNotificationPreferenceAdapter.items.add(WearableNotificationApp.offCategoryIndex, wearableNotificationApp);
                            WearableNotificationPreferenceAdapter.this.notifyItemMoved(position, WearableNotificationApp.offCategoryIndex);
                            WearableNotificationApp.offCategoryIndex++;
                            return;
                        }
                        // A turned-off app goes to the end of the list; it left a position before
                        // the index, so the index drops by one: an app at 3 with the index at 6
                        // leaves the index at 5.
                        WearableNotificationPreferenceAdapter.items.remove(position);
                        WearableNotificationPreferenceAdapter.items.add(wearableNotificationApp);
                        WearableNotificationPreferenceAdapter.this.notifyItemMoved(position, WearableNotificationPreferenceAdapter.items.size() - 1);
                        WearableNotificationApp.offCategoryIndex--;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Notice rows, type 0, are left as inflated; nothing from the list is copied into them.
        if (viewHolder.getItemViewType() == 1) {
            ((PrefScreenCategoryViewHolder) viewHolder).getCategoryLabel().setText((CharSequence) items.get(position));
        } else if (viewHolder.getItemViewType() == 2) {
            PrefScreenItemViewHolder prefScreenItemViewHolder = (PrefScreenItemViewHolder) viewHolder;
            WearableNotificationApp wearableNotificationApp = (WearableNotificationApp) items.get(position);
            prefScreenItemViewHolder.name.setText(wearableNotificationApp.getLabel());
            prefScreenItemViewHolder.icon.setImageDrawable(wearableNotificationApp.getIcon());
            prefScreenItemViewHolder.summary.setText(wearableNotificationApp.getSubtitle());
            // setChecked runs the holder's change listener only when the new state differs from
            // what the recycled check box showed.
            prefScreenItemViewHolder.checkBox.setChecked(wearableNotificationApp.isEnabled(prefScreenItemViewHolder.context));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of these checks decides the type: app entries give 2, String headers 1, the
        // Integer notice 0, and anything else -1.
        if (items.get(position) instanceof WearableNotificationApp) {
            return 2;
        }
        if (items.get(position) instanceof String) {
            return 1;
        }
        if (items.get(position) instanceof Integer) {
            return 0;
        }
        return -1;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    private boolean requiresPhonePermission(WearableNotificationApp wearableNotificationApp) {
        // Only the two phone-call entries, matched by these fixed package strings, can need
        // permissions; every other app returns false.
        boolean isPhoneCall = wearableNotificationApp.getPackageName().equals("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL");
        boolean isMissedCall = wearableNotificationApp.getPackageName().equals("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED");
        if (isPhoneCall || isMissedCall) {
            // checkSelfPermission returns 0 for a granted permission, so if either of the two is
            // missing, the row requires permission.
            boolean hasContactsPermission = ContextCompat.checkSelfPermission(this.context, "android.permission.READ_CONTACTS") == 0;
            boolean hasPhoneStatePermission = ContextCompat.checkSelfPermission(this.context, "android.permission.READ_PHONE_STATE") == 0;
            if (!hasContactsPermission || !hasPhoneStatePermission) {
                return true;
            }
        }
        return false;
    }

    private void requestRequiredPermissions(Activity activity, WearableNotificationApp wearableNotificationApp) {
        // Each of the two permission codes is requested only when hasPermission reports it
        // missing.
        PermissionDialogConfig permissionConfig = PermissionDialogConfig.getInstance2();
        if (!permissionConfig.hasPermission(activity, 100)) {
            permissionConfig.requestPermission(activity, 100, true);
        }
        if (!permissionConfig.hasPermission(activity, 101)) {
            permissionConfig.requestPermission(activity, 101, true);
        }
    }

    /**
     * Holder for the notice row; a click on its button reaches dismissNotice through the binding
     * class, which passes it on to the listener the adapter supplied.
     */
    public static class PrefScreenBatteryDrainNoticeViewHolder extends RecyclerView.ViewHolder {
        public DismissListener listener;

        public interface DismissListener {
            void onDismiss();
        }

        public PrefScreenBatteryDrainNoticeViewHolder(View view, DismissListener dismissListener) {
            super(view);
            ButterKnife.bind(this, view);
            this.listener = dismissListener;
        }

        @OnClick({2131428280})
        public void dismissNotice() {
            this.listener.onDismiss();
        }
    }

    /**
     * Header holder whose only view is the label that onBindViewHolder fills with the String
     * entry.
     */
    public static class PrefScreenCategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.orbit_notifications_preference_screen_label)
        TextView categoryLabel;

        public PrefScreenCategoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public TextView getCategoryLabel() {
            return this.categoryLabel;
        }
    }

    /**
     * App row holder: the row and its check box share this holder as their click listener, and the
     * check box change listener saves each app's enabled state.
     */
    @Instrumented
    public static class PrefScreenItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.list_item_wearable_notification_checkbox_preference_check_box)
        CheckBox checkBox;
        private Context context;
        @BindView(R.id.list_item_wearable_notification_checkbox_preference_icon)
        ImageView icon;
        @BindView(R.id.list_item_wearable_notification_checkbox_preference_title)
        TextView name;
        public OnItemClickListener listener;
        @BindView(R.id.list_item_wearable_notification_checkbox_preference_summary)
        TextView summary;

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public PrefScreenItemViewHolder(final Context context, View view, OnItemClickListener onItemClickListener) {
            super(view);
            ButterKnife.bind(this, view);
            // The context is kept for permission checks, saving state and building the popup menu.
            this.context = context;
            this.listener = onItemClickListener;
            // The row and the check box both go to onClick, which tells them apart by the class of
            // the clicked view.
            if (view instanceof View) {
                ViewInstrumentation.setOnClickListener(view, this);
            } else {
                view.setOnClickListener(this);
            }
            if (this.checkBox instanceof View) {
                ViewInstrumentation.setOnClickListener(checkBox, this);
            } else {
                checkBox.setOnClickListener(this);
            }
            // Runs on every change of the check box, whether from a tap, toggle() in onClick or
            // setChecked during binding; the entry is looked up by layout position each time.
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (WearableNotificationPreferenceAdapter.items.get(PrefScreenItemViewHolder.this.getLayoutPosition()) instanceof WearableNotificationApp) {
                        boolean isPhoneCall = ((WearableNotificationApp) WearableNotificationPreferenceAdapter.items.get(PrefScreenItemViewHolder.this.getLayoutPosition())).getPackageName().equals("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL");
                        boolean isMissedCall = ((WearableNotificationApp) WearableNotificationPreferenceAdapter.items.get(PrefScreenItemViewHolder.this.getLayoutPosition())).getPackageName().equals("IGNORE.PACKAGE.NAME.FOR.PHONE.CALL.MISSED");
                        if (isPhoneCall || isMissedCall) {
                            boolean hasContactsPermission = ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == 0;
                            boolean hasPhoneStatePermission = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0;
                            // Without both permissions, a call entry is saved as off and unticked
                            // whatever the user chose.
                            if (!hasContactsPermission || !hasPhoneStatePermission) {
                                ((WearableNotificationApp) WearableNotificationPreferenceAdapter.items.get(PrefScreenItemViewHolder.this.getLayoutPosition())).setEnabled(context, false);
                                PrefScreenItemViewHolder.this.checkBox.setChecked(false);
                                return;
                            }
                        }
                        ((WearableNotificationApp) WearableNotificationPreferenceAdapter.items.get(PrefScreenItemViewHolder.this.getLayoutPosition())).setEnabled(context, isChecked);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Read before anything moves, so the listener gets the position that was tapped.
            int layoutPosition = getLayoutPosition();
            // A tap on the check box has already flipped it, so only the listener runs.
            if (view instanceof CheckBox) {
                this.listener.onItemClick(view, layoutPosition);
            } else if (!WearableNotificationPreferenceAdapter.orbitAvailable || !WearableNotificationApp.ICON_ONLY_LANGUAGES.contains(Locale.getDefault().getISO3Language())) {
                // Toggling before the listener runs means the new state is saved by the time the
                // listener decides where the row moves.
                this.checkBox.toggle();
                this.listener.onItemClick(view, layoutPosition);
            } else {
                // The package name reaches the menu handler on the row's tag, so the tag must be
                // set before the menu is shown.
                view.setTag(((WearableNotificationApp) WearableNotificationPreferenceAdapter.items.get(layoutPosition)).getPackageName());
                showPopupMenu(view);
            }
        }

        private void showPopupMenu(final View view) {
            // Anchors the menu on the row's first child; the row view must be a ViewGroup.
            View childAt = ((ViewGroup) view).getChildAt(0);
            PopupMenu popupMenu = new PopupMenu(this.context, childAt);
            popupMenu.getMenuInflater().inflate(R.menu.popup_orbit_notification_type, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Each choice updates the summary text at once and saves the icon-only flag
                    // for that package; other menu ids are left unhandled by returning false.
                    String packageName = view.getTag().toString();
                    switch (menuItem.getItemId()) {
                        case R.id.menu_orbit_notification_icon_and_text_type:
                            PrefScreenItemViewHolder.this.summary.setText(PrefScreenItemViewHolder.this.context.getString(R.string.wearable_notifications_display_icon_and_text));
                            WearableNotificationApp.setIconOnly(PrefScreenItemViewHolder.this.context, packageName, false);
                            return true;
                        case R.id.menu_orbit_notification_icon_only_type:
                            PrefScreenItemViewHolder.this.summary.setText(PrefScreenItemViewHolder.this.context.getString(R.string.wearable_notifications_display_icon));
                            WearableNotificationApp.setIconOnly(PrefScreenItemViewHolder.this.context, packageName, true);
                            return true;
                        default:
                            return false;
                    }
                }
            });
            popupMenu.show();
        }
    }
}
