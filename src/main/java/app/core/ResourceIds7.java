/*
 * Groups resource ids by kind into nested holder classes, some as fixed numbers and some read from
 * the generated R class. Fixed numbers do not follow changes to the build's resource table, so
 * they must be kept in step with it by hand; the R-sourced ones track it. BorderedCardView reads
 * Colors and Integers from here.
 */
package app.core;

public final class ResourceIds7 {
    public static final class Styles {
        public static final int style1 = 2131886815;
        public static final int style2 = 2131886816;
        public static final int style3 = 2131886812;
    }

    public static final class Raws {
        public static final int raw1 = 2131623949;
    }

    public static final class Layouts {
        /**
         * Fixed layout ids, unlike sportSummaryCard below, which follows R.
         */
        public static final int layout1 = 2131558631;
        public static final int layout2 = 2131558448;

        /** SportSummaryCard's card, from the generated R. */
        public static final int sportSummaryCard = com.dradatro.android.me.lite.R.layout.core_res_sport_summary_card;
    }

    public static final class Ids {
        /**
         * Fixed view ids; each must equal the id its view gets in the build that uses it.
         */
        public static final int id1 = 2131428607;
        public static final int id2 = 2131428655;
        public static final int id3 = 2131428452;
        public static final int id4 = 2131428130;
        public static final int id5 = 2131428676;
        public static final int id6 = 2131428291;
        public static final int id7 = 2131428679;
        public static final int id8 = 2131428156;
        public static final int id9 = 2131428315;
        public static final int id10 = 2131428693;
        public static final int id11 = 2131428677;
        public static final int id12 = 2131428296;
        public static final int id13 = 2131428678;
        public static final int id14 = 2131428695;
        public static final int id15 = 2131428455;
        public static final int id16 = 2131428405;
        public static final int id17 = 2131428694;

        /*
         * The views of SportSummaryCard's card, from the generated R (so no compile-time
         * constants).
         */
        public static final int image = com.dradatro.android.me.lite.R.id.core_res_sport_summary_image;
        /**
         * Each of these R references fails to compile once no resource defines the matching id.
         */
        public static final int logo = com.dradatro.android.me.lite.R.id.core_res_sport_summary_logo;
        public static final int value1 = com.dradatro.android.me.lite.R.id.core_res_sport_summary_value1;
        public static final int value2 = com.dradatro.android.me.lite.R.id.core_res_sport_summary_value2;
        public static final int value3 = com.dradatro.android.me.lite.R.id.core_res_sport_summary_value3;
        public static final int sportType = com.dradatro.android.me.lite.R.id.core_res_sport_summary_sport_type;
        public static final int mapTrace = com.dradatro.android.me.lite.R.id.core_res_sport_summary_map_trace;
        public static final int gradientGroup = com.dradatro.android.me.lite.R.id.core_res_sport_summary_gradient_group;

        /** Not a view: the theme attribute of the accent colour of ActionCard's call-to-action text. */
        public static final int ACCENT_TEXT_COLOR = com.dradatro.android.me.lite.R.attr.colorAccent;
    }

    /**
     * ActionCard's card inside the screen that shows it, from the generated R.
     */
    public static final class Views {
        public static final int CARD = com.dradatro.android.me.lite.R.id.core_res_action_card;
    }

    public static final class Drawables {
        public static final int drawable1 = 2131231029;
        public static final int drawable2 = 2131231147;
        public static final int drawable3 = 2131231461;
        public static final int drawable4 = 2131231462;

        /** The avatars UrlAvatarLoader shows without a URL and after a failed load, from the generated R. */
        public static final int AVATAR_PLACEHOLDER = com.dradatro.android.me.lite.R.drawable.img_user_male;
        /**
         * Refers to the same drawable as AVATAR_PLACEHOLDER, so a failed load looks the same as
         * the no-URL case.
         */
        public static final int AVATAR_ERROR = com.dradatro.android.me.lite.R.drawable.img_user_male;
    }

    public static final class Dimens {
        /**
         * Fixed dimension ids, kept apart from the R-sourced ones below.
         */
        public static final int dimen1 = 2131165513;
        public static final int dimen2 = 2131165516;

        /** SportSummaryCard's trace bitmap size and value icon size, from the generated R. */
        public static final int traceSize = com.dradatro.android.me.lite.R.dimen.core_res_sport_summary_trace_size;
        public static final int valueTextSize = com.dradatro.android.me.lite.R.dimen.core_res_sport_summary_value_text_size;
    }

    public static final class Colors {
        /**
         * Background colour that BorderedCardView.setImageColors paints behind its image.
         */
        public static final int background = 2131099820;
        /**
         * Colour that BorderedCardView.setImageColors applies as its image tint.
         */
        public static final int tint = 2131099994;
    }

    public static final class Integers {
        /**
         * BorderedCardView passes this to DisplayUtils.getColor, and the result becomes its
         * starting border paint colour. ViewResourceIds.Ids.id1 holds the same number, and a
         * change to one does not carry over to the other.
         */
        public static final int integer1 = 2130968732;
    }
}
