/*
 * Holds Android resource ids as int constants, grouped by kind into nested classes for layouts,
 * item layouts, a drawable, dimensions, colors and styles.
 */
package app.core;

/**
 * These static final ints are compile-time constants, so classes that read them copy the value
 * when compiled; a changed number here only reaches callers that are recompiled.
 */
public final class ResourceIds4 {

    public static final class LayoutIds {
        /**
         * Values are used as given; nothing in this class checks that an id exists among the app's
         * resources or matches its name.
         */
        public static final int activityMain = 2131558593;
        public static final int fragmentShare = 2131558667;
        public static final int layoutDialog = 2131558433;
        public static final int layoutItem = 2131558464;
    }

    /**
     * Names here describe row parts; the numbers are not in name order, so an id cannot be derived
     * from its neighbours.
     */
    public static final class ItemLayoutIds {
        public static final int rowHeader = 2131427940;
        public static final int rowFooter = 2131427381;
        public static final int rowDetail = 2131427941;
        public static final int rowSummary = 2131427378;
        public static final int rowSummaryAlt = 2131427942;
        public static final int rowTitle = 2131427380;
        public static final int rowImage = 2131428259;
        public static final int rowLabel = 2131427376;
        public static final int rowValue = 2131427379;
        public static final int rowAction = 2131427945;
        public static final int rowSecondary = 2131427944;
        public static final int rowCaption = 2131427377;
        public static final int rowIcon = 2131428260;
        public static final int rowBadge = 2131428261;
        public static final int rowSpacer = 2131427382;
        public static final int rowDivider = 2131427459;
    }

    public static final class DrawableIds {
        public static final int launchIcon = 2131231008;
    }

    public static final class DimenIds {
        public static final int dimenSmall = 2131165279;
        public static final int dimenMedium = 2131165277;
        public static final int dimenLarge = 2131165278;
        public static final int dimenXLarge = 2131165275;
        public static final int dimenPadding = 2131165276;
    }

    public static final class ColorIds {
        public static final int colorPrimary = 2131099923;
        public static final int colorAccent = 2131099947;
        public static final int colorText = 2131100008;
        public static final int colorBackground = 2131099922;
    }

    public static final class StyleIds {
        public static final int themeDefault = 2131886358;
        public static final int themeDark = 2131886361;
    }
}
