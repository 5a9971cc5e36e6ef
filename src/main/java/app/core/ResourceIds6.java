/*
 * Holds Android resource ids as int constants, grouped by resource kind in nested classes. Each
 * literal must equal the id the build assigns to the intended resource; a stale value points at a
 * different or missing resource, and Android reports a missing one as Resources.NotFoundException
 * when it is looked up. The literal fields are compile-time constants, so the Java compiler copies
 * their values into callers, and editing one means recompiling its users.
 */
package app.core;

public final class ResourceIds6 {
    /**
     * Theme attribute ids. They name an attribute and must be resolved through a theme to get its
     * value.
     */
    public static final class AttrIds {
        public static final int attrRes1 = 2130771996;
        public static final int attrRes2 = 2130771995;
    }

    /**
     * Color ids. An id is not a color; it must be resolved through Resources before it is used as
     * one.
     */
    public static final class ColorIds {
        public static final int colorRes1 = 2131099994;
        public static final int colorRes2 = 2131100017;
        public static final int colorRes3 = 2131099922;
    }

    /**
     * Dimension ids. Resolving one gives a size scaled for the current screen density.
     */
    public static final class DimenIds {
        public static final int dimenRes1 = 2131165458;
        public static final int dimenRes2 = 2131165506;
    }

    /**
     * Drawable ids, resolved through Resources to load the image.
     */
    public static final class DrawableIds {
        public static final int drawableRes1 = 2131230923;
        public static final int drawableRes2 = 2131231038;
    }

    /**
     * Integer resource ids. The value read at runtime can depend on the device configuration.
     */
    public static final class IntegerIds {
        public static final int integerRes1 = 2131623940;
        public static final int integerRes2 = 2131623946;
        public static final int integerRes3 = 2131623941;
    }

    /**
     * Layout ids, passed to an inflater or setContentView.
     */
    public static final class LayoutIds {
        public static final int layoutRes1 = 2131558651;
        public static final int layoutRes2 = 2131558564;
        public static final int layoutRes3 = 2131558562;
        public static final int layoutRes4 = 2131558550;
        public static final int layoutRes5 = 2131558652;
        public static final int layoutRes6 = 2131558441;
        public static final int layoutRes7 = 2131558443;
        public static final int layoutRes8 = 2131558442;
        public static final int layoutRes9 = 2131558435;
        public static final int layoutRes10 = 2131558649;
        public static final int layoutRes11 = 2131558563;
    }

    /**
     * String ids. stringRes1 and stringRes2 are what FindFriendsPresenter.getStatusStringRes
     * returns for network errors and other errors respectively.
     */
    public static final class StringIds {
        public static final int stringRes1 = 2131887389;
        public static final int stringRes2 = 2131888196;
        public static final int stringRes3 = 2131886683;
        public static final int stringRes4 = 2131886681;
        public static final int stringRes5 = 2131886475;
        public static final int stringRes6 = 2131886357;
        public static final int stringRes7 = 2131886356;
        public static final int stringRes8 = 2131886680;
        public static final int stringRes9 = 2131887393;
        public static final int stringRes10 = 2131886684;
    }

    /**
     * View ids for findViewById. The same id can appear in several layouts, so which view a lookup
     * finds depends on the view being searched.
     */
    public static final class ViewIds {
        public static final int viewRes1 = 2131427719;
        public static final int viewRes2 = 2131428107;
        public static final int viewRes3 = 2131427702;
        public static final int viewRes4 = 2131428114;
        public static final int viewRes5 = 2131427718;
        public static final int viewRes6 = 2131428113;
        public static final int viewRes7 = 2131428112;
        public static final int viewRes8 = 2131428111;
        public static final int viewRes9 = 2131428115;
        public static final int viewRes10 = 2131428117;
        public static final int viewRes11 = 2131427604;
        public static final int viewRes12 = 2131428116;
        public static final int viewRes13 = 2131428118;
        public static final int viewRes14 = 2131427843;
        public static final int viewRes15 = 2131428119;
        public static final int viewRes16 = 2131427402;
        public static final int viewRes17 = 2131428120;
        public static final int viewRes18 = 2131428172;
        public static final int viewRes19 = 2131427721;
        public static final int viewRes20 = 2131428171;
        public static final int viewRes21 = 2131428173;
        public static final int viewRes22 = 2131428169;
        public static final int viewRes23 = 2131427561;
        public static final int viewRes24 = 2131428170;
        public static final int viewRes25 = 2131428175;
        public static final int viewRes26 = 2131427401;
        public static final int viewRes27 = 2131428174;
        public static final int viewRes28 = 2131428305;
        public static final int viewRes29 = 2131428104;
        public static final int viewRes30 = 2131428176;
        public static final int viewRes31 = 2131428105;
        public static final int viewRes32 = 2131428177;
        public static final int viewRes33 = 2131428506;
        public static final int viewRes34 = 2131427603;
        public static final int viewRes35 = 2131428507;
        public static final int viewRes36 = 2131428504;
        public static final int viewRes37 = 2131428505;
        public static final int viewRes38 = 2131427844;
        public static final int viewRes39 = 2131428109;
        public static final int viewRes40 = 2131428106;
        public static final int viewRes41 = 2131428496;
        public static final int viewRes42 = 2131427717;
        public static final int viewRes43 = 2131428110;
        public static final int viewRes44 = 2131427720;
        public static final int viewRes45 = 2131428508;
        public static final int viewRes46 = 2131428509;
        public static final int viewRes47 = 2131428108;
        public static final int viewRes48 = 2131428523;
        public static final int viewRes49 = 2131428510;
        public static final int viewRes50 = 2131428614;

        /*
         * The views of a friend request row (FriendRequestViewHolder), from the generated R (so
         * no compile-time constants).
         */
        public static final int itemRequestName = com.dradatro.android.me.lite.R.id.itemRequestName;
        public static final int itemRequestAvatar = com.dradatro.android.me.lite.R.id.itemRequestAvatar;
        /**
         * The accept and decline fields read ids whose names end in AcceptButton and RemoveButton,
         * so searching layouts for the field name alone will not find them.
         */
        public static final int itemRequestAccept = com.dradatro.android.me.lite.R.id.itemRequestAcceptButton;
        public static final int itemRequestDecline = com.dradatro.android.me.lite.R.id.itemRequestRemoveButton;
    }
}
