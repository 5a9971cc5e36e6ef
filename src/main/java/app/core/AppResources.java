/*
 * Gathers resource ids from the app's generated R under fixed names, grouped into nested classes
 * by resource kind, so shared code can refer to names such as AppResources.Colors.PRIMARY instead
 * of to R directly. Each constant is an id only. A caller must resolve it through a Context or
 * Resources to get a colour, text, size or view. Several names share one resource, so editing that
 * resource changes every alias at once, while repointing a single alias means editing only its own
 * line. Renaming or deleting an entry in R breaks compilation here.
 */
package app.core;

import com.dradatro.android.me.lite.R;

/**
 * Resource ids under the names the shared app.core views and helpers use, taken from the
 * generated R. Names without an app resource of their own point at res/values/core_a_c.xml and
 * the core_a_c_* layouts.
 */
public final class AppResources {

    /**
     * The class only holds the nested constant classes and is never instantiated.
     */
    private AppResources() {
    }

    /**
     * Two animation resource ids meant to be used together: ENTER when a view appears and EXIT
     * when it leaves.
     */
    public static final class Animations {
        public static final int ENTER = R.anim.popup_enter;
        public static final int EXIT = R.anim.popup_exit;
    }

    public static final class Arrays {
        /**
         * An array resource id, not the array itself. The entries are read through Resources, and
         * their order is whatever the resource file declares.
         */
        public static final int LETTER_BOX_COLORS = R.array.core_a_c_letter_box_colors;
    }

    /**
     * ICON_SELECTED, PRIMARY, TEXT_HIGHLIGHT and primaryColor all resolve to R.color.primary.
     * badgeBackground, buttonBackground and notificationAccent all resolve to R.color.accent.
     */
    public static final class Colors {
        public static final int BACKGROUND_SELECTED = R.color.drawer_item_background_selected;
        public static final int ICON = R.color.drawer_item_icon_color;
        public static final int ICON_SELECTED = R.color.primary;
        public static final int PRIMARY = R.color.primary;
        public static final int PRIMARY_DARK = R.color.primary_dark;
        public static final int TEXT = R.color.drawer_item_text_color;
        public static final int TEXT_HIGHLIGHT = R.color.primary;
        public static final int badgeBackground = R.color.accent;
        public static final int borderColor = R.color.core_a_c_border;
        public static final int bottomText = R.color.text_color_secondary;
        public static final int buttonBackground = R.color.accent;
        public static final int notificationAccent = R.color.accent;
        public static final int primaryColor = R.color.primary;
        /**
         * The four progress levels map to the red, yellow and green progress colours, plus the
         * goal progress green for a full bar. No threshold is kept here, so the caller decides
         * which level applies.
         */
        public static final int progressLow = R.color.progress_red;
        public static final int progressMedium = R.color.progress_yellow;
        public static final int progressHigh = R.color.progress_green;
        public static final int progressFull = R.color.goal_progress_green;
    }

    public static final class Dimen {
        /**
         * A dimension resource id, not a pixel count. Resolve it, for example with
         * getDimensionPixelSize, before using it as a height.
         */
        public static final int maxImageHeight = R.dimen.core_a_c_max_image_height;
    }

    public static final class Drawables {
        public static final int LOGO = R.drawable.logo_steps;
        public static final int avatarPlaceholder = R.drawable.img_user_male;
        /**
         * Both avatar placeholders resolve to the same drawable, so the regular and gold states
         * show one image until one of them is repointed.
         */
        public static final int avatarPlaceholderGold = R.drawable.img_user_male;
        public static final int shareTwitter = R.drawable.ic_orbit_twitter;
        public static final int wechatIcon = R.drawable.ic_orbit_we_chat;
    }

    /**
     * View ids for lookups in inflated layouts. Ids without the core_a_c prefix (CONTAINER,
     * CONTENT, ICON, SUBTITLE, TITLE, TOOLBAR, fragmentContainer) are the app's generic ids, which
     * any layout may also declare. A lookup with them is only unambiguous within the view tree it
     * is run on.
     */
    public static final class Ids {
        public static final int ARROW = R.id.core_a_c_arrow;
        public static final int BADGE = R.id.core_a_c_badge;
        public static final int CONTAINER = R.id.container;
        public static final int CONTENT = R.id.content;
        public static final int DIVIDER = R.id.core_a_c_divider;
        public static final int EMPTY_VIEW = R.id.core_a_c_empty_view;
        public static final int ICON = R.id.icon;
        public static final int LETTER_BOX = R.id.core_a_c_letter_box;
        public static final int SUBTITLE = R.id.subtitle;
        public static final int TITLE = R.id.title;
        public static final int TITLE_PLAYLIST = R.id.core_a_c_title_playlist;
        public static final int TOOLBAR = R.id.toolbar;
        public static final int backButton = R.id.core_a_c_back_button;
        public static final int extraOptionsHeaderId = R.id.core_a_c_extra_options_header;
        public static final int extraOptionsViewId = R.id.core_a_c_extra_options_view;
        public static final int facebookNameTextId = R.id.core_a_c_facebook_name_text;
        public static final int facebookSwitchId = R.id.core_a_c_facebook_switch;
        public static final int fragmentContainer = R.id.fragmentContainer;
        public static final int headerViewId = R.id.core_a_c_header_view;
        public static final int loadingViewId = R.id.core_a_c_loading_view;
        public static final int notificationActionFirst = R.id.core_a_c_notification_action_first;
        public static final int notificationActionSecond = R.id.core_a_c_notification_action_second;
        public static final int notificationIcon = R.id.core_a_c_notification_icon;
        public static final int notificationText = R.id.core_a_c_notification_text;
        public static final int notificationTitle = R.id.core_a_c_notification_title;
        public static final int rootView = R.id.core_a_c_root_view;
        public static final int shareSheet = R.id.core_a_c_share_sheet;
        public static final int shareTypeViewId = R.id.core_a_c_share_type_view;
        public static final int statusContainer = R.id.core_a_c_status_container;
        public static final int twitterHandleTextId = R.id.core_a_c_twitter_handle_text;
        public static final int twitterSwitchId = R.id.core_a_c_twitter_switch;
        /**
         * The userCard ids are meant to be found inside the userCardView layout. A lookup on
         * another tree returns no view.
         */
        public static final int userCardAvatar = R.id.core_a_c_user_card_avatar;
        public static final int userCardBadge = R.id.core_a_c_user_card_badge;
        public static final int userCardContainer = R.id.core_a_c_user_card_container;
        public static final int userCardContent = R.id.core_a_c_user_card_content;
        public static final int userCardFriendRequests = R.id.core_a_c_user_card_friend_requests;
        public static final int userCardGoldBadge = R.id.core_a_c_user_card_gold_badge;
        public static final int userCardName = R.id.core_a_c_user_card_name;
        public static final int userCardStats = R.id.core_a_c_user_card_stats;
        public static final int weChatButtonId = R.id.core_a_c_wechat_button;
        public static final int wechatIconId = R.id.core_a_c_wechat_icon;
    }

    /**
     * Layout resource ids to inflate. view_paywall_buttons is the only one here whose name has no
     * core_a_c prefix.
     */
    public static final class Layouts {
        public static final int DRAWER_ITEM = R.layout.core_a_c_drawer_item;
        public static final int PLAYLIST_ITEM = R.layout.core_a_c_playlist_item;
        public static final int PLAYLIST_SELECTION = R.layout.core_a_c_playlist_selection;
        public static final int activityGold = R.layout.core_a_c_activity_gold;
        public static final int activityGoldStatus = R.layout.core_a_c_activity_gold_status;
        public static final int drawerDivider = R.layout.core_a_c_drawer_divider;
        public static final int notificationLegacy = R.layout.core_a_c_notification_legacy;
        public static final int shareLayout = R.layout.core_a_c_share_activity;
        public static final int sharingLayout = R.layout.core_a_c_sharing;
        public static final int userCardView = R.layout.core_a_c_user_card;
        public static final int view_paywall_buttons = R.layout.view_paywall_buttons;
    }

    public static final class Menus {
        /**
         * A menu resource id, to be inflated with a MenuInflater.
         */
        public static final int PLAYLIST_MENU = R.menu.core_a_c_playlist;
    }

    /**
     * String resource ids, not text. Callers resolve them with getString on a Context, so the
     * current locale and configuration apply.
     */
    public static final class Strings {
        public static final int EMPTY_PLAYLISTS = R.string.core_a_c_empty_playlists;
        public static final int LOGIN = R.string.login;
        public static final int accountsMessage = R.string.core_a_c_accounts_message;
        public static final int accountsTitle = R.string.core_a_c_accounts_title;
        public static final int appName = R.string.app_name;
        /**
         * This key comes as a debug and production pair. The choice between them is left to the
         * caller, so both resources must exist for this class to compile.
         */
        public static final int apptimizeDebugKey = R.string.core_a_c_apptimize_debug_key;
        public static final int apptimizeProductionKey = R.string.core_a_c_apptimize_production_key;
        public static final int batteryMessage = R.string.core_a_c_battery_message;
        public static final int batteryTitle = R.string.core_a_c_battery_title;
        public static final int billingUnavailable = R.string.core_a_c_billing_unavailable;
        /**
         * Each permission explanation has a title id and a message id (battery, calendar, camera,
         * contacts, location, media, microphone, storage). Adding another permission here means
         * adding both members of the pair.
         */
        public static final int calendarMessage = R.string.core_a_c_calendar_message;
        public static final int calendarTitle = R.string.core_a_c_calendar_title;
        public static final int cameraMessage = R.string.core_a_c_camera_message;
        public static final int cameraTitle = R.string.core_a_c_camera_title;
        public static final int client_secret = R.string.core_a_c_client_secret;
        /**
         * These ids, like LOGIN, appName, locationMessage, locationTitle, noConnectionMessage,
         * settingsAction and settingsButton, point at the app's own strings rather than core_a_c
         * ones. Their text therefore follows the app's wording wherever else the app uses it.
         */
        public static final int contactsMessage = R.string.contacts_permission_message;
        public static final int contactsTitle = R.string.contacts_permission_title;
        public static final int defaultSecondaryAction = R.string.core_a_c_default_secondary_action;
        /**
         * Like the debug and production keys, facebookAppId has a staging twin. Choosing between
         * the two is again left to the caller.
         */
        public static final int facebookAppId = R.string.core_a_c_facebook_app_id;
        public static final int facebookAppIdStaging = R.string.core_a_c_facebook_app_id_staging;
        public static final int facebookAppSecret = R.string.core_a_c_facebook_app_secret;
        public static final int facebookUnavailableMessage = R.string.core_a_c_facebook_unavailable_message;
        /**
         * The tracking id also comes with a debug twin, and nothing here selects between them.
         */
        public static final int gaTrackingId = R.string.core_a_c_ga_tracking_id;
        public static final int gaTrackingIdDebug = R.string.core_a_c_ga_tracking_id_debug;
        public static final int global_application_id = R.string.flavor_global_app_id;
        public static final int goldStatusTitle = R.string.core_a_c_gold_status_title;
        public static final int locationAltMessage = R.string.core_a_c_location_alt_message;
        public static final int locationBackgroundMessage = R.string.core_a_c_location_background_message;
        public static final int locationMessage = R.string.wearable_dialog_permission_access_location_message;
        public static final int locationSnackbarMessage = R.string.core_a_c_location_snackbar_message;
        public static final int locationTitle = R.string.wearable_dialog_permission_access_location_title;
        public static final int loginDialogMessage = R.string.core_a_c_login_dialog_message;
        public static final int loginDialogTitle = R.string.core_a_c_login_dialog_title;
        public static final int login_client_id = R.string.core_a_c_login_client_id;
        public static final int mediaMessage = R.string.core_a_c_media_message;
        public static final int mediaTitle = R.string.core_a_c_media_title;
        public static final int microphoneMessage = R.string.core_a_c_microphone_message;
        public static final int microphoneTitle = R.string.core_a_c_microphone_title;
        /**
         * monthDayPattern and weekdayMonthDayPattern are patterns stored as string resources, so
         * each locale's resource file can supply its own pattern.
         */
        public static final int monthDayPattern = R.string.core_a_c_month_day_pattern;
        public static final int noConnectionMessage = R.string.no_connection;
        public static final int retryButton = R.string.core_a_c_retry_button;
        public static final int settingsAction = R.string.open_settings;
        public static final int settingsButton = R.string.settings;
        public static final int shareFailedMessage = R.string.core_a_c_share_failed_message;
        public static final int shareNothingSelectedMessage = R.string.core_a_c_share_nothing_selected_message;
        public static final int shareStartedMessage = R.string.core_a_c_share_started_message;
        public static final int shareTargetName = R.string.core_a_c_share_target_name;
        public static final int storageAltMessage = R.string.core_a_c_storage_alt_message;
        public static final int storageAltTitle = R.string.core_a_c_storage_alt_title;
        public static final int storageMessage = R.string.core_a_c_storage_message;
        public static final int storageTitle = R.string.core_a_c_storage_title;
        public static final int twitterShareHint = R.string.core_a_c_twitter_share_hint;
        public static final int twitterShareText = R.string.core_a_c_twitter_share_text;
        public static final int twitterShareTitle = R.string.core_a_c_twitter_share_title;
        public static final int userCardLoggedOutName = R.string.core_a_c_user_card_logged_out_name;
        public static final int userCardLoggedOutStats = R.string.core_a_c_user_card_logged_out_stats;
        public static final int userCardOpenFriendRequests = R.string.core_a_c_user_card_open_friend_requests;
        public static final int weekdayMonthDayPattern = R.string.core_a_c_weekday_month_day_pattern;
    }

    /** The attributes of TintedImageView and of the price card (PriceCardView). */
    public static final class TintedImageStyleable {
        /**
         * Styleable arrays hold attribute ids. Assigning the array copies only the reference, so
         * this field and R share one array object.
         */
        public static final int[] TintedImageView = R.styleable.CoreAcTintedImageView;
        /**
         * The index of fillColor within the TintedImageView array, as a TypedArray from that array
         * reads it.
         */
        public static final int TintedImageView_fillColor = R.styleable.CoreAcTintedImageView_fillColor;
        /**
         * The price card's attribute array. The five index constants that follow are positions in
         * this array, not in TintedImageView, even though they sit in the same class.
         */
        public static final int[] priceCard = R.styleable.CoreAcPriceCard;
        public static final int badgeColor = R.styleable.CoreAcPriceCard_badgeColor;
        public static final int bottomTextAlpha = R.styleable.CoreAcPriceCard_bottomTextAlpha;
        public static final int bottomTextColor = R.styleable.CoreAcPriceCard_bottomTextColor;
        public static final int buttonColor = R.styleable.CoreAcPriceCard_buttonColor;
        /**
         * Like the other indexes, buttonTextColor is only valid with a TypedArray obtained from
         * the priceCard array.
         */
        public static final int buttonTextColor = R.styleable.CoreAcPriceCard_buttonTextColor;
    }
}
