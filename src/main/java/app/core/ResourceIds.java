/*
 * Groups integer ids in nested holder classes: colour ids read from the generated R class, single
 * and paired resource ids, small index values, and int arrays of attribute ids. Apart from
 * DimenRes, every field is a literal int or an array of literal ints, so nothing else here is
 * looked up at run time.
 */
package app.core;

public final class ResourceIds {

    /**
     * The default colours of a gradient shader (GradientShaderBase), from its start to its end.
     * These come from the generated R, so they are no compile-time constants.
     */
    public static final class DimenRes {

        public static final int gradient_start = com.dradatro.android.me.lite.R.color.core_dr_gradient_start;
        public static final int gradient_middle = com.dradatro.android.me.lite.R.color.core_dr_gradient_middle;
        public static final int gradient_end = com.dradatro.android.me.lite.R.color.core_dr_gradient_end;
    }

    public static final class ResIdSetD {

        /**
         * A static final int with a literal value is a compile-time constant, which javac copies
         * into each class that reads it. If this value or any like it here changes, those classes
         * need recompiling too.
         */
        public static final int resId = 2131165286;
    }

    public static final class ResIdSetE {

        public static final int resId = 2131100003;
    }

    public static final class ResIdSetF {

        public static final int resId = 2130968718;
    }

    public static final class ResIdsSetB {

        public static final int resIdA = 2131558579;
        public static final int resIdB = 2131558580;
    }

    public static final class ResIdsSetC {

        public static final int resIdA = 2131428348;
        public static final int resIdB = 2131428349;
        /**
         * NavigationFragmentBinding uses this value as the key for binding slot 1, so changing it
         * changes which view that binding finds.
         */
        public static final int resIdC = 2131427606;
        public static final int resIdD = 2131428655;
    }

    public static final class StyleableIds {

        /**
         * The three values are 0, 1 and 2, each used once, so they are distinct.
         */
        public static final int valueFirst = 2;
        public static final int valueNone = 1;
        public static final int valueSecond = 0;
        /**
         * The arrays are built once, when StyleableIds is first initialised, and every reader
         * shares them. Unlike the int fields above, they are not compile-time constants, so
         * readers get the array object itself.
         */
        public static final int[] attrs01 = {2130969241, 2130969295, 2130969355};
        public static final int[] attrs02 = {2130968643, 2130968646, 2130968647, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968774, 2130968788, 2130968789, 2130968803, 2130968849, 2130968850, 2130968854, 2130968855, 2130968862, 2130968877, 2130968884, 2130968987, 2130969014, 2130969055, 2130969078, 2130969079, 2130969274, 2130969277, 2130969332, 2130969342};
        public static final int[] attrs03 = {16842931};
        public static final int[] attrs04 = {16843071};
        public static final int[] attrs05 = {2130968643, 2130968646, 2130968712, 2130968849, 2130969277, 2130969342};
        public static final int[] attrs06 = {2130968810, 2130968878};
        public static final int[] attrs07 = {16842994, 2130968677, 2130968678, 2130968977, 2130968978, 2130969011, 2130969252, 2130969255};
        public static final int[] attrs08 = {16842964, 16843919, 16844096, 2130968803, 2130968811};
        public static final int[] attrs09 = {2130969268, 2130969269};
        public static final int[] attrs10 = {2130968971, 2130968972};
        public static final int[] attrs11 = {16843033, 2130969265, 2130969330, 2130969331};
        public static final int[] attrs12 = {16843074, 2130969327, 2130969328, 2130969329};
        public static final int[] attrs13 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        public static final int[] attrs14 = {16842804, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968835, 2130969307};
        public static final int[] attrs15 = {16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968610, 2130968621, 2130968622, 2130968623, 2130968624, 2130968635, 2130968663, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968680, 2130968681, 2130968700, 2130968701, 2130968718, 2130968719, 2130968722, 2130968725, 2130968726, 2130968727, 2130968728, 2130968732, 2130968733, 2130968738, 2130968765, 2130968784, 2130968785, 2130968791, 2130968793, 2130968796, 2130968797, 2130968799, 2130968800, 2130968802, 2130968854, 2130968876, 2130968975, 2130968976, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130969038, 2130969039, 2130969040, 2130969054, 2130969056, 2130969095, 2130969096, 2130969097, 2130969098, 2130969234, 2130969237, 2130969239, 2130969240, 2130969261, 2130969262, 2130969286, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969318, 2130969345, 2130969347, 2130969349, 2130969350, 2130969373, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386};
        public static final int[] attrs16 = {2130968659, 2130968660, 2130968661, 2130968803, 2130968882, 2130968883, 2130968886, 2130968995};
        public static final int[] attrs17 = {2130968655, 2130968657, 2130968658};
        public static final int[] attrs18 = {2130968629};
        public static final int[] attrs19 = {2130968715, 2130968716, 2130968764, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130969230, 2130969231, 2130969271, 2130969332, 2130969333, 2130969344};
        public static final int[] attrs20 = {2130968900, 2130968901};
        public static final int[] attrs21 = {16843173, 16843551, 2130968630};
        public static final int[] attrs22 = {2130969126, 2130969135, 2130969136, 2130969156};
        public static final int[] attrs23 = {16843015, 2130968682, 2130968683};
        public static final int[] attrs24 = {2130968888, 2130969270};
        public static final int[] attrs25 = {16842931, 2130968895, 2130968896, 2130968898, 2130968946, 2130968958, 2130968959};
        public static final int[] attrs26 = {2130968664, 2130968665, 2130969317};
        public static final int[] attrs27 = {2130968633, 2130968634, 2130968651, 2130968717, 2130968794, 2130968846, 2130969260, 2130969322};
        public static final int[] attrs28 = {2130968644, 2130968648, 2130968649, 2130968662, 2130968803, 2130968819, 2130968820, 2130968863, 2130968866, 2130969074, 2130969107, 2130969258, 2130969365};
        public static final int[] attrs29 = {2130968654};
        public static final int[] attrs30 = {2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841};
        public static final int[] attrs31 = {16844082, 16844083, 16844095, 2130968834, 2130968842, 2130968843};
        public static final int[] attrs32 = {16843017, 16843264, 2130968844};
        public static final int[] attrs33 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968789, 2130968792, 2130968994, 2130969249};
        public static final int[] attrs34 = {16842931, 16842996, 16842997, 16843137};
        public static final int[] attrs35 = {16843436, 16843437};
        public static final int[] attrs36 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int[] attrs37 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968590, 2130968608, 2130968609, 2130968631, 2130968752, 2130968867, 2130968868, 2130969028, 2130969248, 2130969351};
        public static final int[] attrs38 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969072, 2130969272};
        public static final int[] attrs39 = {16842964, 16842973, 16843039, 2130968803, 2130968848, 2130968882, 2130968883, 2130968885, 2130968886, 2130968995};
        public static final int[] attrs40 = {16843126, 16843465, 2130969032};
        public static final int[] attrs41 = {2130969267};
        public static final int[] attrs42 = {2130969034, 2130969037};
        public static final int[] attrs43 = {16842948, 16842993, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968894, 2130969102, 2130969259, 2130969266};
        public static final int[] attrs44 = {2130968790, 2130969229, 2130969253, 2130969321, 2130969343, 2130969346, 2130969348};
        public static final int[] attrs45 = {2130968720, 2130968721, 2130968723, 2130968724, 2130968729, 2130968730, 2130968731, 2130968734, 2130968735, 2130968736, 2130968739};
        public static final int[] attrs46 = {2130968880};
        public static final int[] attrs47 = {2130968656};
        public static final int[] attrs48 = {16842970, 16843039, 16843296, 16843364, 2130968711, 2130968748, 2130968777, 2130968847, 2130968869, 2130968893, 2130969093, 2130969094, 2130969232, 2130969233, 2130969273, 2130969278, 2130969374};
        public static final int[] attrs49 = {16843039, 2130968803, 2130968990};
        public static final int[] attrs50 = {16842930, 16843126, 16843131, 16843362, 2130969055};
        public static final int[] attrs51 = {16843044, 16843045, 16843074, 2130969251, 2130969263, 2130969282, 2130969283, 2130969287, 2130969324, 2130969325, 2130969326, 2130969352, 2130969353, 2130969354};
        public static final int[] attrs52 = {16842754, 16842994, 16843087};
        public static final int[] attrs53 = {2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306};
        public static final int[] attrs54 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 2130968835, 2130969307};
        public static final int[] attrs55 = {16842906, 16843088, 2130968767, 2130968768, 2130968769, 2130968770, 2130968808, 2130968809, 2130968851, 2130968852, 2130968853, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045};
        public static final int[] attrs56 = {16842927, 16843072, 2130968676, 2130968713, 2130968714, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968987, 2130968988, 2130968991, 2130969012, 2130969013, 2130969055, 2130969274, 2130969275, 2130969276, 2130969332, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341};
        public static final int[] attrs57 = {16842752, 16842970, 2130969035, 2130969036, 2130969320};
        public static final int[] attrs58 = {16842964, 2130968648, 2130968649};
        public static final int[] attrs59 = {16842960, 16842994, 16842995};
    }
}
