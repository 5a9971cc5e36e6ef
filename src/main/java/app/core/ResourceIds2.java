/*
 * Holds integer constants grouped by kind into nested holder classes, which other code reads by
 * name. Most are literal numbers, which Java treats as compile-time constants. The rest read
 * fields of the app's generated R class, so they are set when their holder class initialises and
 * follow each resource build. In Styleable, int[] arrays list attribute ids and int fields give
 * positions within them: an array passed to obtainStyledAttributes yields a TypedArray whose entry
 * p holds the attribute with id array[p]. A position belongs to one array, and nothing in the code
 * pairs an INT_n with an ARRAY_n. No field is written after class initialisation, so no call order
 * applies.
 */
package app.core;

/**
 * Each kind of value sits in its own nested holder, so callers write ResourceIds2.IdRes.ID_1 and
 * the like; the holders contain only static fields and are not instantiated anywhere in this code.
 */
public final class ResourceIds2 {
    /**
     * Holds one literal. Like every literal field below, it is a compile-time constant: the
     * compiler copies the number into each class that reads it, so an edited value reaches a
     * caller only once that caller is recompiled.
     */
    public static final class AuxRes {
        public static final int ITEM_1 = 2131296256;
    }

    /**
     * Its literals are attribute ids that also occur in the Styleable arrays. BOOL_9, BOOL_3,
     * BOOL_1 and BOOL_2 are the four entries of ARRAY_23 in that order. BOOL_4 is entry 8 of
     * ARRAY_68 and BOOL_8 is entry 0 of ARRAY_67. BOOL_5, BOOL_6, BOOL_7 and BOOL_10 appear in
     * ARRAY_14. Editing a value here does not change the array entry it matches, and the reverse
     * holds too.
     */
    public static final class BoolRes {
        /**
         * Declaration order follows the text of the names (1, 10, 2, 3 …), not the numeric suffix
         * or the value, here and in the other holders, so look a constant up by name.
         */
        public static final int BOOL_1 = 2130969136;
        public static final int BOOL_10 = 2130969240;
        public static final int BOOL_2 = 2130969156;
        public static final int BOOL_3 = 2130969135;
        public static final int BOOL_4 = 2130968735;
        public static final int BOOL_5 = 2130968718;
        public static final int BOOL_6 = 2130968725;
        public static final int BOOL_7 = 2130968732;
        public static final int BOOL_8 = 2130968790;
        public static final int BOOL_9 = 2130969126;

        /*
         * Theme attributes by name, from the generated R (so no compile-time constants): the
         * default style of CtaLayout and the theme colours ProgressView and CircleImageView fall
         * back to.
         */
        public static final int defStyleAttr = com.dradatro.android.me.lite.R.attr.coreAcCtaLayoutStyle;
        /**
         * COLOR_PRIMARY and COLOR_ACCENT read R.attr fields, so they are attribute ids to resolve
         * through a theme, not colour values, and they take whatever id the current build assigns.
         */
        public static final int COLOR_PRIMARY = com.dradatro.android.me.lite.R.attr.colorPrimary;
        public static final int COLOR_ACCENT = com.dradatro.android.me.lite.R.attr.colorAccent;
        /**
         * colorAttr and COLOR_ACCENT read the same R field and so always hold the same id; either
         * can stand in for the other, and pointing one at another attribute leaves the other on
         * colorAccent.
         */
        public static final int colorAttr = com.dradatro.android.me.lite.R.attr.colorAccent;
    }

    /**
     * Four literal ids, all distinct; none of these values appears in any Styleable array.
     */
    public static final class ColorRes2 {
        public static final int COLOR_1 = 2131231600;
        public static final int COLOR_2 = 2131230848;
        public static final int COLOR_3 = 2131231599;
        public static final int COLOR_4 = 2131230851;
    }

    /**
     * Twelve literal ids, each distinct, declared in the text order of their names, so DIMEN_10,
     * DIMEN_11 and DIMEN_12 come before DIMEN_2.
     */
    public static final class DimenRes2 {
        public static final int DIMEN_1 = 2131099922;
        public static final int DIMEN_10 = 2131100021;
        public static final int DIMEN_11 = 2131099820;
        public static final int DIMEN_12 = 2131099912;
        public static final int DIMEN_2 = 2131099840;
        public static final int DIMEN_3 = 2131099947;
        public static final int DIMEN_4 = 2131099672;
        public static final int DIMEN_5 = 2131099740;
        public static final int DIMEN_6 = 2131100008;
        public static final int DIMEN_7 = 2131099739;
        public static final int DIMEN_8 = 2131099741;
        public static final int DIMEN_9 = 2131099738;
    }

    /**
     * Twenty-nine literal ids with no two equal, so any of them can be case labels in one switch;
     * a repeated value would stop such a switch from compiling.
     */
    public static final class DrawableRes2 {
        public static final int DRAWABLE_1 = 2131165326;
        public static final int DRAWABLE_10 = 2131165605;
        public static final int DRAWABLE_11 = 2131165323;
        public static final int DRAWABLE_12 = 2131165640;
        public static final int DRAWABLE_13 = 2131165336;
        public static final int DRAWABLE_14 = 2131165600;
        public static final int DRAWABLE_15 = 2131165320;
        public static final int DRAWABLE_16 = 2131165603;
        public static final int DRAWABLE_17 = 2131165332;
        public static final int DRAWABLE_18 = 2131165324;
        public static final int DRAWABLE_19 = 2131165321;
        public static final int DRAWABLE_2 = 2131165338;
        public static final int DRAWABLE_20 = 2131165337;
        public static final int DRAWABLE_21 = 2131165333;
        public static final int DRAWABLE_22 = 2131165322;
        public static final int DRAWABLE_23 = 2131165330;
        public static final int DRAWABLE_24 = 2131165447;
        public static final int DRAWABLE_25 = 2131165446;
        public static final int DRAWABLE_26 = 2131165325;
        public static final int DRAWABLE_27 = 2131165445;
        public static final int DRAWABLE_28 = 2131165327;
        public static final int DRAWABLE_29 = 2131165339;
        public static final int DRAWABLE_3 = 2131165329;
        public static final int DRAWABLE_4 = 2131165456;
        public static final int DRAWABLE_5 = 2131165328;
        public static final int DRAWABLE_6 = 2131165599;
        public static final int DRAWABLE_7 = 2131165581;
        public static final int DRAWABLE_8 = 2131165583;
        public static final int DRAWABLE_9 = 2131165582;
    }

    /**
     * Nineteen literal ids, each distinct. As compile-time constants they can be case labels,
     * which the R-based fields in LayoutRes2 and Styleable cannot be.
     */
    public static final class IdRes {
        public static final int ID_1 = 2131428583;
        public static final int ID_10 = 2131427614;
        public static final int ID_11 = 2131428720;
        public static final int ID_12 = 2131428719;
        public static final int ID_13 = 2131428156;
        public static final int ID_14 = 2131428644;
        public static final int ID_15 = 2131428762;
        public static final int ID_16 = 2131428642;
        public static final int ID_17 = 2131428759;
        public static final int ID_18 = 2131428582;
        public static final int ID_19 = 2131428761;
        public static final int ID_2 = 2131428760;
        public static final int ID_3 = 2131428584;
        public static final int ID_4 = 2131428585;
        public static final int ID_5 = 2131428292;
        public static final int ID_6 = 2131428758;
        public static final int ID_7 = 2131428150;
        public static final int ID_8 = 2131428650;
        public static final int ID_9 = 2131428581;
    }

    /**
     * Mixes thirteen literal ids with fields read from the generated R; only the literals are
     * copied into callers, while the R-based fields are read at run time and track each resource
     * build.
     */
    public static final class LayoutRes2 {
        public static final int LAYOUT_1 = 2131558801;
        public static final int LAYOUT_10 = 2131558672;
        public static final int LAYOUT_11 = 2131558803;
        public static final int LAYOUT_12 = 2131558777;
        public static final int LAYOUT_13 = 2131558773;
        public static final int LAYOUT_2 = 2131558799;
        public static final int LAYOUT_3 = 2131558778;
        public static final int LAYOUT_4 = 2131558656;
        public static final int LAYOUT_5 = 2131558813;
        public static final int LAYOUT_6 = 2131558663;
        public static final int LAYOUT_7 = 2131558814;
        public static final int LAYOUT_8 = 2131558761;
        public static final int LAYOUT_9 = 2131558645;

        /** The content of CtaLayout, from the generated R. */
        public static final int ctaLayout = com.dradatro.android.me.lite.R.layout.core_a_c_cta;

        /*
         * The layouts of the ui.components binder mapper, by name. These come from the generated
         * R, so they are no compile-time constants.
         */
        public static final int view_empty_state = com.dradatro.android.me.lite.R.layout.view_empty_state;
        public static final int view_value_picker = com.dradatro.android.me.lite.R.layout.view_value_picker;
        public static final int view_compact_view_header = com.dradatro.android.me.lite.R.layout.view_compact_view_header;
        public static final int view_value_slider = com.dradatro.android.me.lite.R.layout.view_value_slider;
        /**
         * The Java name is what callers use, and the right-hand side may carry a prefix, as
         * core_dr_ here. Renaming a layout file therefore means changing only the right-hand side,
         * and a missing R entry fails compilation at this line.
         */
        public static final int list_item_icon = com.dradatro.android.me.lite.R.layout.core_dr_list_item_icon;
        public static final int view_round_progress_indicator = com.dradatro.android.me.lite.R.layout.view_round_progress_indicator;
        public static final int list_item_bullet = com.dradatro.android.me.lite.R.layout.list_item_bullet;
        public static final int view_sliding_cards = com.dradatro.android.me.lite.R.layout.view_sliding_cards;
        public static final int view_promotion_compact = com.dradatro.android.me.lite.R.layout.view_promotion_compact;
        public static final int list_item_numeric = com.dradatro.android.me.lite.R.layout.core_dr_list_item_numeric;
        public static final int list_item_sliding_card = com.dradatro.android.me.lite.R.layout.core_dr_list_item_sliding_card;
    }

    public static final class RawRes2 {
        public static final int RAW_1 = 2130837505;
    }

    public static final class StringRes2 {
        public static final int STRING_1 = 2131951956;
        public static final int STRING_2 = 2131951960;
        public static final int STRING_3 = 2131951935;
        public static final int STRING_4 = 2131951955;
        public static final int STRING_5 = 2131951959;
    }

    /**
     * Holds two kinds of member: int positions (the INT_n fields and the R-based names below) and
     * int[] attribute arrays (the ARRAY_n fields and the R-based arrays). An array goes to
     * obtainStyledAttributes, and a position reads the TypedArray it returns: getX(p) yields the
     * value of the attribute whose id is array[p]. The INT_n names carry no link to any ARRAY_n,
     * so the array a position belongs to is chosen where it is used.
     */
    public static final class Styleable {
        /**
         * Positions here range from 0 to 10, and many share a value (INT_1, INT_2 and INT_7 are
         * all 0), because each one indexes its own array. A position of 10, as in INT_31, needs an
         * array of at least eleven entries, such as ARRAY_49 or ARRAY_56; a shorter array has no
         * entry there.
         */
        public static final int INT_1 = 0;
        public static final int INT_10 = 5;
        public static final int INT_11 = 2;
        public static final int INT_12 = 4;
        public static final int INT_13 = 1;
        public static final int INT_14 = 1;
        public static final int INT_15 = 1;
        public static final int INT_16 = 0;
        public static final int INT_17 = 6;
        public static final int INT_18 = 3;
        public static final int INT_19 = 1;
        public static final int INT_2 = 0;
        public static final int INT_20 = 2;
        public static final int INT_21 = 0;
        public static final int INT_22 = 0;
        public static final int INT_23 = 2;
        public static final int INT_24 = 2;
        public static final int INT_25 = 1;
        public static final int INT_26 = 3;
        public static final int INT_27 = 4;
        public static final int INT_28 = 6;
        public static final int INT_29 = 7;
        public static final int INT_3 = 1;
        public static final int INT_30 = 5;
        public static final int INT_31 = 10;
        public static final int INT_32 = 9;
        public static final int INT_33 = 8;
        public static final int INT_34 = 1;
        public static final int INT_35 = 0;
        public static final int INT_36 = 1;
        public static final int INT_37 = 0;
        public static final int INT_38 = 0;
        public static final int INT_39 = 5;
        public static final int INT_4 = 6;
        public static final int INT_40 = 4;
        public static final int INT_41 = 2;
        public static final int INT_42 = 3;
        public static final int INT_43 = 2;
        public static final int INT_44 = 4;
        public static final int INT_45 = 0;
        public static final int INT_46 = 1;
        public static final int INT_47 = 3;
        public static final int INT_48 = 0;
        public static final int INT_49 = 1;
        public static final int INT_5 = 5;
        public static final int INT_50 = 2;
        public static final int INT_51 = 3;
        public static final int INT_52 = 5;
        public static final int INT_53 = 7;
        public static final int INT_54 = 8;
        public static final int INT_55 = 6;
        public static final int INT_56 = 4;
        public static final int INT_57 = 0;
        public static final int INT_58 = 9;
        public static final int INT_59 = 2;
        public static final int INT_6 = 2;
        public static final int INT_60 = 1;
        public static final int INT_61 = 0;
        public static final int INT_62 = 3;
        public static final int INT_63 = 6;
        public static final int INT_64 = 1;
        public static final int INT_65 = 4;
        public static final int INT_66 = 5;
        public static final int INT_67 = 3;
        public static final int INT_68 = 4;
        public static final int INT_69 = 1;
        public static final int INT_7 = 0;
        public static final int INT_70 = 0;
        public static final int INT_71 = 2;
        public static final int INT_72 = 0;
        public static final int INT_8 = 7;
        public static final int INT_9 = 3;
        /**
         * The same attribute id can sit at different positions in different arrays. 2130968643 and
         * 2130968646 open both ARRAY_1 and ARRAY_4 at positions 0 and 1, but 2130968849 is entry
         * 13 of ARRAY_1 and entry 3 of ARRAY_4, so a position is valid for one array only.
         */
        public static final int[] ARRAY_1 = {2130968643, 2130968646, 2130968647, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968774, 2130968788, 2130968789, 2130968803, 2130968849, 2130968850, 2130968854, 2130968855, 2130968862, 2130968877, 2130968884, 2130968987, 2130969014, 2130969055, 2130969078, 2130969079, 2130969274, 2130969277, 2130969332, 2130969342};
        /**
         * Single-entry arrays such as ARRAY_2 and ARRAY_3 give a TypedArray of length one, so
         * position 0 is the only one that reads anything.
         */
        public static final int[] ARRAY_2 = {16842931};
        public static final int[] ARRAY_3 = {16843071};
        public static final int[] ARRAY_4 = {2130968643, 2130968646, 2130968712, 2130968849, 2130969277, 2130969342};
        public static final int[] ARRAY_5 = {2130968810, 2130968878};
        public static final int[] ARRAY_6 = {16842994, 2130968677, 2130968678, 2130968977, 2130968978, 2130969011, 2130969252, 2130969255};
        public static final int[] ARRAY_7 = {16842964, 16843919, 16844096, 2130968803, 2130968811};
        public static final int[] ARRAY_8 = {2130969268, 2130969269};
        public static final int[] ARRAY_9 = {2130968971, 2130968972};
        public static final int[] ARRAY_10 = {16843033, 2130969265, 2130969330, 2130969331};
        public static final int[] ARRAY_11 = {16843074, 2130969327, 2130969328, 2130969329};
        public static final int[] ARRAY_12 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        public static final int[] ARRAY_13 = {16842804, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968835, 2130969307};
        /**
         * Entries here run in ascending order. The TypedArray returns values in array order, so
         * inserting, removing or moving an entry shifts the position of each later one, and every
         * position used with this array must shift with it.
         */
        public static final int[] ARRAY_14 = {16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968610, 2130968621, 2130968622, 2130968623, 2130968624, 2130968635, 2130968663, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968680, 2130968681, 2130968700, 2130968701, 2130968718, 2130968719, 2130968722, 2130968725, 2130968726, 2130968727, 2130968728, 2130968732, 2130968733, 2130968738, 2130968765, 2130968784, 2130968785, 2130968791, 2130968793, 2130968796, 2130968797, 2130968799, 2130968800, 2130968802, 2130968854, 2130968876, 2130968975, 2130968976, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130969038, 2130969039, 2130969040, 2130969054, 2130969056, 2130969095, 2130969096, 2130969097, 2130969098, 2130969234, 2130969237, 2130969239, 2130969240, 2130969261, 2130969262, 2130969286, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969318, 2130969345, 2130969347, 2130969349, 2130969350, 2130969373, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386};
        public static final int[] ARRAY_15 = {2130968659, 2130968660, 2130968661, 2130968803, 2130968882, 2130968883, 2130968886, 2130968995};
        public static final int[] ARRAY_16 = {2130968655, 2130968657, 2130968658};
        public static final int[] ARRAY_17 = {2130968629};
        public static final int[] ARRAY_18 = {16843071, 16843072, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763};
        public static final int[] ARRAY_19 = {2130968771, 2130968772};
        public static final int[] ARRAY_20 = {2130968715, 2130968716, 2130968764, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130969230, 2130969231, 2130969271, 2130969332, 2130969333, 2130969344};
        public static final int[] ARRAY_21 = {2130968900, 2130968901};
        public static final int[] ARRAY_22 = {16843173, 16843551, 2130968630};
        /**
         * ARRAY_23 is exactly BOOL_9, BOOL_3, BOOL_1 and BOOL_2 in that order; with it, position 2
         * reads the attribute whose id equals BOOL_1, and positions 0 to 3 cover the whole array.
         */
        public static final int[] ARRAY_23 = {2130969126, 2130969135, 2130969136, 2130969156};
        public static final int[] ARRAY_24 = {16843015, 2130968682, 2130968683};
        /**
         * ARRAY_25 and ARRAY_27 share a long run of ids but not their positions. 2130968652 is
         * entry 5 here and entry 27 in ARRAY_27, because ARRAY_27 puts 27 smaller ids before it
         * where this array has 5. ARRAY_27 also lacks 2130968749 and 2130968967, which this array
         * holds.
         */
        public static final int[] ARRAY_25 = {16842948, 16843039, 16843040, 16843071, 16843072, 2130968652, 2130968653, 2130968698, 2130968749, 2130968750, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968967};
        public static final int[] ARRAY_26 = {2130968751, 2130968804};
        public static final int[] ARRAY_27 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968652, 2130968653, 2130968698, 2130968750, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954};
        public static final int[] ARRAY_28 = {2130968888, 2130969270};
        public static final int[] ARRAY_29 = {16842931, 2130968895, 2130968896, 2130968898, 2130968946, 2130968958, 2130968959};
        public static final int[] ARRAY_30 = {2130968664, 2130968665, 2130969317};
        public static final int[] ARRAY_31 = {2130968633, 2130968634, 2130968651, 2130968717, 2130968794, 2130968846, 2130969260, 2130969322};
        public static final int[] ARRAY_32 = {2130968644, 2130968648, 2130968649, 2130968662, 2130968803, 2130968819, 2130968820, 2130968863, 2130968866, 2130969074, 2130969107, 2130969258, 2130969365};
        public static final int[] ARRAY_33 = {2130968654};
        public static final int[] ARRAY_34 = {2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841};
        public static final int[] ARRAY_35 = {16844082, 16844083, 16844095, 2130968834, 2130968842, 2130968843};
        public static final int[] ARRAY_36 = {16843017, 16843264, 2130968844};
        /**
         * ARRAY_37 holds one id, the one that opens ARRAY_25, ARRAY_27 and ARRAY_49; it is at
         * position 0 here but at position 1 in ARRAY_38.
         */
        public static final int[] ARRAY_37 = {16842948};
        public static final int[] ARRAY_38 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968789, 2130968792, 2130968994, 2130969249};
        public static final int[] ARRAY_39 = {16842931, 16842996, 16842997, 16843137};
        public static final int[] ARRAY_40 = {16843436, 16843437};
        public static final int[] ARRAY_41 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int[] ARRAY_42 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968590, 2130968608, 2130968609, 2130968631, 2130968752, 2130968867, 2130968868, 2130969028, 2130969248, 2130969351};
        public static final int[] ARRAY_43 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969072, 2130969272};
        public static final int[] ARRAY_44 = {16842964, 16842973, 16843039, 2130968803, 2130968848, 2130968882, 2130968883, 2130968885, 2130968886, 2130968995};
        public static final int[] ARRAY_45 = {2130968897, 2130968956, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968973};
        public static final int[] ARRAY_46 = {16843126, 16843465, 2130969032};
        public static final int[] ARRAY_47 = {2130969267};
        public static final int[] ARRAY_48 = {2130969034, 2130969037};
        public static final int[] ARRAY_49 = {16842948, 16842993, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968894, 2130969102, 2130969259, 2130969266};
        public static final int[] ARRAY_50 = {2130969125, 2130969127};
        public static final int[] ARRAY_51 = {2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178};
        public static final int[] ARRAY_52 = {2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134};
        public static final int[] ARRAY_53 = {16842904, 16843014, 16843087, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147};
        public static final int[] ARRAY_54 = {2130969148, 2130969149, 2130969150, 2130969151};
        public static final int[] ARRAY_55 = {2130969152, 2130969153, 2130969154};
        public static final int[] ARRAY_56 = {2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167};
        public static final int[] ARRAY_57 = {2130969179, 2130969180, 2130969181};
        public static final int[] ARRAY_58 = {2130969182, 2130969183};
        public static final int[] ARRAY_59 = {2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189};
        public static final int[] ARRAY_60 = {2130969207, 2130969208, 2130969209, 2130969210, 2130969211};
        public static final int[] ARRAY_61 = {2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199};
        public static final int[] ARRAY_62 = {2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206};
        public static final int[] ARRAY_63 = {2130969212};
        public static final int[] ARRAY_64 = {2130969213};
        public static final int[] ARRAY_65 = {16842766, 16843087, 2130969214, 2130969215, 2130969216};
        public static final int[] ARRAY_66 = {2130969217};
        /**
         * BOOL_8 is entry 0 here, so a TypedArray built from ARRAY_67 and read at position 0 gives
         * that attribute's value.
         */
        public static final int[] ARRAY_67 = {2130968790, 2130969229, 2130969253, 2130969321, 2130969343, 2130969346, 2130969348};
        /**
         * BOOL_4 is entry 8 of this eleven-entry array, and positions 0 to 10 are all valid with
         * it.
         */
        public static final int[] ARRAY_68 = {2130968720, 2130968721, 2130968723, 2130968724, 2130968729, 2130968730, 2130968731, 2130968734, 2130968735, 2130968736, 2130968739};
        public static final int[] ARRAY_69 = {2130969218, 2130969219, 2130969220};
        public static final int[] ARRAY_70 = {2130969221, 2130969222, 2130969223, 2130969224, 2130969225};
        public static final int[] ARRAY_71 = {2130968880};
        public static final int[] ARRAY_72 = {2130968656};
        public static final int[] ARRAY_73 = {16842970, 16843039, 16843296, 16843364, 2130968711, 2130968748, 2130968777, 2130968847, 2130968869, 2130968893, 2130969093, 2130969094, 2130969232, 2130969233, 2130969273, 2130969278, 2130969374};
        public static final int[] ARRAY_74 = {16843039, 2130968803, 2130968990};
        public static final int[] ARRAY_75 = {16842930, 16843126, 16843131, 16843362, 2130969055};
        public static final int[] ARRAY_76 = {16843044, 16843045, 16843074, 2130969251, 2130969263, 2130969282, 2130969283, 2130969287, 2130969324, 2130969325, 2130969326, 2130969352, 2130969353, 2130969354};
        public static final int[] ARRAY_77 = {16842754, 16842994, 16843087};
        public static final int[] ARRAY_78 = {2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306};
        /**
         * The last two ids here, 2130968835 and 2130969307, are also the last two of ARRAY_13, but
         * at positions 11 and 12 here and at 6 and 7 there.
         */
        public static final int[] ARRAY_79 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 2130968835, 2130969307};
        public static final int[] ARRAY_80 = {16842906, 16843088, 2130968767, 2130968768, 2130968769, 2130968770, 2130968808, 2130968809, 2130968851, 2130968852, 2130968853, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045};
        public static final int[] ARRAY_81 = {16842927, 16843072, 2130968676, 2130968713, 2130968714, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968987, 2130968988, 2130968991, 2130969012, 2130969013, 2130969055, 2130969274, 2130969275, 2130969276, 2130969332, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341};
        public static final int[] ARRAY_82 = {16842752, 16842970, 2130969035, 2130969036, 2130969320};
        public static final int[] ARRAY_83 = {16842964, 2130968648, 2130968649};
        /**
         * The literal arrays end here. The R-based arrays below and their positions come from the
         * same build and stay in step, while the INT_n positions above change only when edited by
         * hand.
         */
        public static final int[] ARRAY_84 = {16842960, 16842994, 16842995};

        /*
         * The styleables of CtaLayout, ProgressView, CropImageView and CircleImageView by name,
         * with their positions, from the generated R. Array and positions come from the same
         * declare-styleable, so they stay in step when attributes are added.
         */
        public static final int[] ctaLayoutAttrs = com.dradatro.android.me.lite.R.styleable.CoreAcCtaLayout;
        /**
         * iconVisible through icon are positions into ctaLayoutAttrs only; read them from a
         * TypedArray built with that array, since with any other array they land on whatever
         * attribute sits at that position.
         */
        public static final int iconVisible = com.dradatro.android.me.lite.R.styleable.CoreAcCtaLayout_iconVisible;
        public static final int titleVisible = com.dradatro.android.me.lite.R.styleable.CoreAcCtaLayout_titleVisible;
        public static final int mainMessageVisible = com.dradatro.android.me.lite.R.styleable.CoreAcCtaLayout_mainMessageVisible;
        public static final int ctaVisible = com.dradatro.android.me.lite.R.styleable.CoreAcCtaLayout_ctaVisible;
        /**
         * title, mainMessage and ctaText drop the CoreAcCtaLayout_ prefix of their R names;
         * callers see the short name, while the build checks the right-hand side.
         */
        public static final int title = com.dradatro.android.me.lite.R.styleable.CoreAcCtaLayout_title;
        public static final int mainMessage = com.dradatro.android.me.lite.R.styleable.CoreAcCtaLayout_mainMessage;
        public static final int ctaText = com.dradatro.android.me.lite.R.styleable.CoreAcCtaLayout_ctaText;
        public static final int titleColor = com.dradatro.android.me.lite.R.styleable.CoreAcCtaLayout_titleColor;
        public static final int mainMessageColor = com.dradatro.android.me.lite.R.styleable.CoreAcCtaLayout_mainMessageColor;
        public static final int iconColor = com.dradatro.android.me.lite.R.styleable.CoreAcCtaLayout_iconColor;
        public static final int icon = com.dradatro.android.me.lite.R.styleable.CoreAcCtaLayout_icon;

        /**
         * PROGRESS_VIEW pairs with the positions PROGRESS through VERTICAL_INDICATOR_GRAVITY; as
         * with ctaLayoutAttrs, reading these positions from a TypedArray built with another array
         * gives unrelated attributes.
         */
        public static final int[] PROGRESS_VIEW = com.dradatro.android.me.lite.R.styleable.ProgressView;
        public static final int PROGRESS = com.dradatro.android.me.lite.R.styleable.ProgressView_progress;
        public static final int SECONDARY_PROGRESS = com.dradatro.android.me.lite.R.styleable.ProgressView_secondaryProgress;
        public static final int COLOR = com.dradatro.android.me.lite.R.styleable.ProgressView_color;
        public static final int PROGRESS_COLOR = com.dradatro.android.me.lite.R.styleable.ProgressView_progressColor;
        public static final int SECONDARY_PROGRESS_COLOR = com.dradatro.android.me.lite.R.styleable.ProgressView_secondaryProgressColor;
        /**
         * ORIENTATION and TYPE read ProgressView_progressOrientation and
         * ProgressView_progressType, so their Java names drop the progress prefix, while
         * PROGRESS_COLOR and SECONDARY_PROGRESS_COLOR keep it.
         */
        public static final int ORIENTATION = com.dradatro.android.me.lite.R.styleable.ProgressView_progressOrientation;
        public static final int TYPE = com.dradatro.android.me.lite.R.styleable.ProgressView_progressType;
        public static final int HAS_INDICATOR = com.dradatro.android.me.lite.R.styleable.ProgressView_hasIndicator;
        public static final int HORIZONTAL_INDICATOR_GRAVITY = com.dradatro.android.me.lite.R.styleable.ProgressView_horizontalIndicatorGravity;
        public static final int VERTICAL_INDICATOR_GRAVITY = com.dradatro.android.me.lite.R.styleable.ProgressView_verticalIndicatorGravity;

        /**
         * cropImageViewAttrs goes with cropType through aspectRatioHeight; all five positions read
         * the same TypedArray built from this array.
         */
        public static final int[] cropImageViewAttrs = com.dradatro.android.me.lite.R.styleable.CropImageView;
        public static final int cropType = com.dradatro.android.me.lite.R.styleable.CropImageView_cropType;
        public static final int imageSize = com.dradatro.android.me.lite.R.styleable.CropImageView_imageSize;
        public static final int fixedRatioEnabled = com.dradatro.android.me.lite.R.styleable.CropImageView_fixedRatioEnabled;
        public static final int aspectRatioWidth = com.dradatro.android.me.lite.R.styleable.CropImageView_aspectRatioWidth;
        public static final int aspectRatioHeight = com.dradatro.android.me.lite.R.styleable.CropImageView_aspectRatioHeight;
        /** Not a position: the theme attribute that holds CropImageView's default style. */
        public static final int aspectRatioAttr = com.dradatro.android.me.lite.R.attr.cropImageViewStyle;

        /**
         * circleImageViewAttrs has two named positions, circleColor and borderWidth; a TypedArray
         * must be obtained with this array before either can be read.
         */
        public static final int[] circleImageViewAttrs = com.dradatro.android.me.lite.R.styleable.CircleImageView;
        public static final int circleColor = com.dradatro.android.me.lite.R.styleable.CircleImageView_circleColor;
        /**
         * Like the other R-based positions, borderWidth is an index into circleImageViewAttrs, not
         * a width; the width comes from reading the TypedArray at this index.
         */
        public static final int borderWidth = com.dradatro.android.me.lite.R.styleable.CircleImageView_borderWidth;
    }
}
