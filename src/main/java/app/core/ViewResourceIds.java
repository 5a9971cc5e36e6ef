/*
 * Holds resource ids for view code, grouped by nested class, mostly as fixed numbers with a few
 * read from the generated R class. A group's name does not always match how its values are used:
 * ContentBinding2 passes Styles.style4 to data binding as a layout id. Fixed numbers do not follow
 * changes to the build's resource table and must be kept in step with it by hand; the R-sourced
 * ones track it.
 */
package app.core;

public final class ViewResourceIds {
    public static final class Attributes2 {
        /**
         * Fixed attribute ids; each must equal the id the build assigns to its resource.
         */
        public static final int attr1 = 2131886867;
        public static final int attr2 = 2131887530;
        public static final int attr3 = 2131886861;
        public static final int attr4 = 2131886865;
        public static final int attr5 = 2131886860;
        public static final int attr6 = 2131887526;
        public static final int attr7 = 2131886859;
        public static final int attr8 = 2131887513;
        public static final int attr9 = 2131886857;
        public static final int attr10 = 2131886858;
        public static final int attr11 = 2131886868;
        public static final int attr12 = 2131886870;
        public static final int attr13 = 2131886854;
        public static final int attr14 = 2131886869;
        public static final int attr15 = 2131887529;
        public static final int attr16 = 2131887528;
        public static final int attr17 = 2131886866;
        public static final int attr18 = 2131887531;
        public static final int attr19 = 2131886862;
        public static final int attr20 = 2131887527;
    }

    public static final class Raws {
        /**
         * Holds a different number from ResourceIds7.Raws.raw1, so the two raw ids cannot stand in
         * for each other.
         */
        public static final int raw1 = 2131623950;
    }

    public static final class Styles {
        /** The leaderboard empty-state banner layout (LeaderboardRowBinding), from the generated R. */
        public static final int INCLUDE_LEADERBOARD_EMPTY_STATE_BANNER = com.dradatro.android.me.lite.R.layout.include_leaderboard_empty_state_banner;
        /**
         * Fixed entries follow the one R-sourced layout; at least style4 is used as a layout id
         * rather than a style.
         */
        public static final int style1 = 2131558747;
        public static final int style2 = 2131558657;
        public static final int style3 = 2131558643;
        /**
         * ContentBinding2.bind passes this, so it must name the layout whose generated binding is
         * ContentBinding2.
         */
        public static final int style4 = 2131558614;
        public static final int style5 = 2131558659;
        public static final int style6 = 2131558573;
    }

    public static final class Layouts {
        /**
         * Fixed layout ids, separate from the Styles entries that also act as layouts.
         */
        public static final int layout1 = 2131492888;
        public static final int layout2 = 2131492887;
    }

    public static final class Views {
        /** The leaderboard empty-state banner's views (LeaderboardRowBinding), from the generated R. */
        public static final int frame = com.dradatro.android.me.lite.R.id.frame;
        /**
         * These R references come from the same banner layout as frame, and each fails to compile
         * once no resource defines that id.
         */
        public static final int cropView = com.dradatro.android.me.lite.R.id.cropView;
        public static final int label1 = com.dradatro.android.me.lite.R.id.label1;
        public static final int label2 = com.dradatro.android.me.lite.R.id.label2;
        public static final int button = com.dradatro.android.me.lite.R.id.button;
        /**
         * From view1 on, the ids are fixed numbers again and do not move when the banner layout
         * changes.
         */
        public static final int view1 = 2131427872;
        public static final int view2 = 2131428600;
        public static final int view3 = 2131427870;
        public static final int view4 = 2131428633;
        public static final int view5 = 2131427873;
        public static final int view6 = 2131428603;
        public static final int view7 = 2131428602;
        public static final int view8 = 2131428685;
        public static final int view9 = 2131428601;
        public static final int view10 = 2131427866;
        public static final int view11 = 2131428692;
        public static final int view12 = 2131428158;
        public static final int view13 = 2131427865;
        public static final int view14 = 2131427875;
        public static final int view15 = 2131427613;
        public static final int view16 = 2131427347;
        public static final int view17 = 2131427877;
        public static final int view18 = 2131427876;
        public static final int view19 = 2131427867;
        public static final int view20 = 2131428238;
        public static final int view21 = 2131428599;
        public static final int view22 = 2131428240;
        public static final int view23 = 2131427869;
        public static final int view24 = 2131428239;
        public static final int view25 = 2131427871;
        public static final int view26 = 2131428242;
    }

    public static final class Drawables {
        /**
         * Fixed drawable ids; each must match the drawable the build assigns it.
         */
        public static final int drawable1 = 2131231562;
        public static final int drawable2 = 2131231561;
        public static final int drawable3 = 2131231560;
        public static final int drawable4 = 2131230948;
        public static final int drawable5 = 2131231564;
        public static final int drawable6 = 2131231133;
        public static final int drawable7 = 2131231563;
        public static final int drawable8 = 2131231091;
        public static final int drawable9 = 2131231182;
        public static final int drawable10 = 2131231566;
        public static final int drawable11 = 2131231238;
        public static final int drawable12 = 2131231565;
        public static final int drawable13 = 2131231480;
        public static final int drawable14 = 2131231511;
    }

    public static final class Dimens {
        /**
         * Single fixed dimension id.
         */
        public static final int dimen1 = 2131165530;
    }

    public static final class Integers {
        /**
         * Fixed ids despite the Integers name; nothing here states which resource type they point
         * to.
         */
        public static final int integer1 = 2131099922;
        public static final int integer2 = 2131100008;
        public static final int integer3 = 2131099709;
    }

    public static final class Ids {
        /**
         * Same number as ResourceIds7.Integers.integer1, which BorderedCardView reads for its
         * border colour; editing one leaves the other unchanged.
         */
        public static final int id1 = 2130968732;
    }
}
