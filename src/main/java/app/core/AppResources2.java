/*
 * Groups fixed int identifiers into ten nested holder classes, one per kind (anim, attr, bool,
 * color, drawable, id, integer, layout, misc, theme), which callers read as, for example,
 * AppResources2.LayoutIds.ITEM_3. None of the classes has methods or mutable state, and every
 * field is public, static and final. Eight of the holders set their fields inline as constant
 * expressions. MiscIds and ThemeIds assign theirs in static blocks, which changes how callers see
 * the values. The zero-valued none entries exist only in AnimIds and BoolIds.
 */
package app.core;

/**
 * A container only: it declares no fields or methods of its own, and every lookup goes through one
 * of its nested classes.
 */
public final class AppResources2
{
  /**
   * Both fields are constant variables, so javac copies their values into each class that reads
   * them. After a value is edited here, every class that uses it must be recompiled, or it keeps
   * the old number.
   */
  public static final class AnimIds
  {
    public static final int ITEM_1 = 2131361793;
    /** No resource (Resources.ID_NULL), for optional resources left unset. */
    public static final int none = 0;
  }

  /**
   * Holds just two entries and, unlike AnimIds and BoolIds, has no zero-valued none entry. The two
   * values are consecutive integers, but each is referenced by its own name, so nothing here
   * relies on that spacing.
   */
  public static final class AttrIds
  {
    public static final int ITEM_1 = 2130772011;
    public static final int ITEM_2 = 2130772012;
  }

  /**
   * Item numbers do not follow value order: ITEM_3 (2131099709) and ITEM_4 (2131099707) are both
   * smaller than ITEM_1 (2131100003), so the suffix says nothing about how the ids sort. The none
   * entry, at zero, is below all four.
   */
  public static final class BoolIds
  {
    public static final int ITEM_1 = 2131100003;
    public static final int ITEM_2 = 2131100008;
    public static final int ITEM_3 = 2131099709;
    public static final int ITEM_4 = 2131099707;
    /** No resource (Resources.ID_NULL), for optional resources left unset. */
    public static final int none = 0;
  }

  /**
   * A single color entry; like the other inline holders, its value is copied into callers at
   * compile time.
   */
  public static final class ColorIds
  {
    public static final int ITEM_1 = 2131165531;
  }

  /**
   * Ninety-nine entries, ITEM_1 to ITEM_99, declared in string order of their names (ITEM_1,
   * ITEM_10 to ITEM_19, ITEM_2, and so on), not numeric order. The suffix is unrelated to the
   * value too: ITEM_25 holds 2131427334 while ITEM_1 holds 2131427982. A new entry can go at any
   * position, but Java rejects a second field with an existing name.
   */
  public static final class DrawableIds
  {
    public static final int ITEM_1 = 2131427982;
    public static final int ITEM_10 = 2131427530;
    public static final int ITEM_11 = 2131428135;
    public static final int ITEM_12 = 2131427431;
    public static final int ITEM_13 = 2131428099;
    public static final int ITEM_14 = 2131428137;
    public static final int ITEM_15 = 2131427507;
    public static final int ITEM_16 = 2131428139;
    public static final int ITEM_17 = 2131427532;
    public static final int ITEM_18 = 2131428122;
    public static final int ITEM_19 = 2131427531;
    public static final int ITEM_2 = 2131427434;
    public static final int ITEM_20 = 2131428187;
    public static final int ITEM_21 = 2131427505;
    public static final int ITEM_22 = 2131428196;
    public static final int ITEM_23 = 2131427554;
    public static final int ITEM_24 = 2131428282;
    public static final int ITEM_25 = 2131427334;
    public static final int ITEM_26 = 2131428283;
    public static final int ITEM_27 = 2131428186;
    public static final int ITEM_28 = 2131428291;
    public static final int ITEM_29 = 2131427605;
    public static final int ITEM_3 = 2131428098;
    public static final int ITEM_30 = 2131427606;
    public static final int ITEM_31 = 2131427490;
    public static final int ITEM_32 = 2131427544;
    public static final int ITEM_33 = 2131427385;
    public static final int ITEM_34 = 2131428287;
    public static final int ITEM_35 = 2131428290;
    public static final int ITEM_36 = 2131428339;
    public static final int ITEM_37 = 2131427533;
    public static final int ITEM_38 = 2131427678;
    public static final int ITEM_39 = 2131427436;
    public static final int ITEM_4 = 2131428095;
    public static final int ITEM_40 = 2131427693;
    public static final int ITEM_41 = 2131427677;
    public static final int ITEM_42 = 2131428289;
    public static final int ITEM_43 = 2131427696;
    public static final int ITEM_44 = 2131427384;
    public static final int ITEM_45 = 2131427683;
    public static final int ITEM_46 = 2131427961;
    public static final int ITEM_47 = 2131428385;
    public static final int ITEM_48 = 2131427429;
    public static final int ITEM_49 = 2131427724;
    public static final int ITEM_5 = 2131427495;
    public static final int ITEM_50 = 2131427723;
    public static final int ITEM_51 = 2131428479;
    public static final int ITEM_52 = 2131427462;
    public static final int ITEM_53 = 2131427960;
    public static final int ITEM_54 = 2131428483;
    public static final int ITEM_55 = 2131427463;
    public static final int ITEM_56 = 2131428386;
    public static final int ITEM_57 = 2131428455;
    public static final int ITEM_58 = 2131427962;
    public static final int ITEM_59 = 2131428501;
    public static final int ITEM_6 = 2131428096;
    public static final int ITEM_60 = 2131428520;
    public static final int ITEM_61 = 2131427964;
    public static final int ITEM_62 = 2131428522;
    public static final int ITEM_63 = 2131428503;
    public static final int ITEM_64 = 2131428502;
    public static final int ITEM_65 = 2131428579;
    public static final int ITEM_66 = 2131428657;
    public static final int ITEM_67 = 2131427428;
    public static final int ITEM_68 = 2131427967;
    public static final int ITEM_69 = 2131427963;
    public static final int ITEM_7 = 2131427430;
    public static final int ITEM_70 = 2131427965;
    public static final int ITEM_71 = 2131428618;
    public static final int ITEM_72 = 2131428621;
    public static final int ITEM_73 = 2131428596;
    public static final int ITEM_74 = 2131428859;
    public static final int ITEM_75 = 2131427491;
    public static final int ITEM_76 = 2131427494;
    public static final int ITEM_77 = 2131428790;
    public static final int ITEM_78 = 2131427503;
    public static final int ITEM_79 = 2131428789;
    public static final int ITEM_8 = 2131428097;
    public static final int ITEM_80 = 2131427966;
    public static final int ITEM_81 = 2131428788;
    public static final int ITEM_82 = 2131427433;
    public static final int ITEM_83 = 2131427492;
    public static final int ITEM_84 = 2131427432;
    public static final int ITEM_85 = 2131427972;
    public static final int ITEM_86 = 2131427974;
    public static final int ITEM_87 = 2131427493;
    public static final int ITEM_88 = 2131427968;
    public static final int ITEM_89 = 2131427969;
    public static final int ITEM_9 = 2131428094;
    public static final int ITEM_90 = 2131427973;
    public static final int ITEM_91 = 2131427978;
    public static final int ITEM_92 = 2131427980;
    public static final int ITEM_93 = 2131427976;
    public static final int ITEM_94 = 2131427979;
    public static final int ITEM_95 = 2131427977;
    public static final int ITEM_96 = 2131427984;
    public static final int ITEM_97 = 2131427981;
    public static final int ITEM_98 = 2131428093;
    public static final int ITEM_99 = 2131427983;
  }

  /**
   * Seven entries in plain numeric name order; ITEM_5 and ITEM_3 (2131231513 and 2131231514) hold
   * adjacent values although their names are not adjacent.
   */
  public static final class IdIds
  {
    public static final int ITEM_1 = 2131231573;
    public static final int ITEM_2 = 2131231038;
    public static final int ITEM_3 = 2131231514;
    public static final int ITEM_4 = 2131231556;
    public static final int ITEM_5 = 2131231513;
    public static final int ITEM_6 = 2131231555;
    public static final int ITEM_7 = 2131231571;
  }

  /**
   * A single integer entry, copied into callers at compile time like the other constant holders.
   */
  public static final class IntegerIds
  {
    public static final int ITEM_1 = 2130969321;
  }

  /**
   * Twenty-one entries, ITEM_1 to ITEM_21, again declared in string order of their names, so
   * ITEM_2 comes after ITEM_19 and ITEM_20 follows it.
   */
  public static final class LayoutIds
  {
    public static final int ITEM_1 = 2131558475;
    public static final int ITEM_10 = 2131558450;
    public static final int ITEM_11 = 2131558457;
    public static final int ITEM_12 = 2131558597;
    public static final int ITEM_13 = 2131558481;
    public static final int ITEM_14 = 2131558453;
    public static final int ITEM_15 = 2131558487;
    public static final int ITEM_16 = 2131558618;
    public static final int ITEM_17 = 2131558619;
    public static final int ITEM_18 = 2131558468;
    public static final int ITEM_19 = 2131558615;
    public static final int ITEM_2 = 2131558676;
    public static final int ITEM_20 = 2131558479;
    public static final int ITEM_21 = 2131558617;
    public static final int ITEM_3 = 2131558471;
    public static final int ITEM_4 = 2131558465;
    public static final int ITEM_5 = 2131558791;
    public static final int ITEM_6 = 2131558452;
    public static final int ITEM_7 = 2131558560;
    public static final int ITEM_8 = 2131558436;
    public static final int ITEM_9 = 2131558596;
  }

  /**
   * Its one field is a blank final set in the static block, so it is not a constant expression.
   * Each read goes through the field at run time and first triggers this class's initialisation,
   * and the field cannot serve as a switch case label.
   */
  public static final class MiscIds
  {
    public static final int ITEM_1;

    static
    {
      // The only assignment of ITEM_1: a blank static final must be assigned exactly once here, or
      // compilation fails.
      ITEM_1 = 2131952109;
    }
  }

  /**
   * Sixty blank finals, ITEM_1 to ITEM_60, declared in string order of their names and assigned in
   * the static block below. As in MiscIds, none of them is a compile-time constant, so callers
   * read the field values at run time instead of inlined copies.
   */
  public static final class ThemeIds
  {
    public static final int ITEM_1;
    public static final int ITEM_10;
    public static final int ITEM_11;
    public static final int ITEM_12;
    public static final int ITEM_13;
    public static final int ITEM_14;
    public static final int ITEM_15;
    public static final int ITEM_16;
    public static final int ITEM_17;
    public static final int ITEM_18;
    public static final int ITEM_19;
    public static final int ITEM_2;
    public static final int ITEM_20;
    public static final int ITEM_21;
    public static final int ITEM_22;
    public static final int ITEM_23;
    public static final int ITEM_24;
    public static final int ITEM_25;
    public static final int ITEM_26;
    public static final int ITEM_27;
    public static final int ITEM_28;
    public static final int ITEM_29;
    public static final int ITEM_3;
    public static final int ITEM_30;
    public static final int ITEM_31;
    public static final int ITEM_32;
    public static final int ITEM_33;
    public static final int ITEM_34;
    public static final int ITEM_35;
    public static final int ITEM_36;
    public static final int ITEM_37;
    public static final int ITEM_38;
    public static final int ITEM_39;
    public static final int ITEM_4;
    public static final int ITEM_40;
    public static final int ITEM_41;
    public static final int ITEM_42;
    public static final int ITEM_43;
    public static final int ITEM_44;
    public static final int ITEM_45;
    public static final int ITEM_46;
    public static final int ITEM_47;
    public static final int ITEM_48;
    public static final int ITEM_49;
    public static final int ITEM_5;
    public static final int ITEM_50;
    public static final int ITEM_51;
    public static final int ITEM_52;
    public static final int ITEM_53;
    public static final int ITEM_54;
    public static final int ITEM_55;
    public static final int ITEM_56;
    public static final int ITEM_57;
    public static final int ITEM_58;
    public static final int ITEM_59;
    public static final int ITEM_6;
    public static final int ITEM_60;
    public static final int ITEM_7;
    public static final int ITEM_8;
    public static final int ITEM_9;

    /**
     * Assigns each of the sixty fields once, in numeric item order rather than declaration order;
     * the order is harmless because no value depends on another. Dropping or repeating an
     * assignment is a compile error, and a field added above needs a matching line here.
     */
    static
    {
      ITEM_1 = 2131888135;
      ITEM_2 = 2131886507;
      ITEM_3 = 2131886635;
      ITEM_4 = 2131886506;
      ITEM_5 = 2131886887;
      ITEM_6 = 2131886538;
      ITEM_7 = 2131886886;
      ITEM_8 = 2131886888;
      ITEM_9 = 2131886890;
      ITEM_10 = 2131886889;
      ITEM_11 = 2131886896;
      ITEM_12 = 2131886368;
      ITEM_13 = 2131886891;
      ITEM_14 = 2131886893;
      ITEM_15 = 2131886575;
      ITEM_16 = 2131886892;
      ITEM_17 = 2131886480;
      ITEM_18 = 2131886897;
      ITEM_19 = 2131886907;
      ITEM_20 = 2131886540;
      ITEM_21 = 2131886898;
      ITEM_22 = 2131886906;
      ITEM_23 = 2131886905;
      ITEM_24 = 2131886171;
      ITEM_25 = 2131886899;
      ITEM_26 = 2131886908;
      ITEM_27 = 2131886169;
      ITEM_28 = 2131887724;
      ITEM_29 = 2131887731;
      ITEM_30 = 2131886542;
      ITEM_31 = 2131887728;
      ITEM_32 = 2131886541;
      ITEM_33 = 2131887730;
      ITEM_34 = 2131887753;
      ITEM_35 = 2131886367;
      ITEM_36 = 2131887737;
      ITEM_37 = 2131887918;
      ITEM_38 = 2131887740;
      ITEM_39 = 2131886539;
      ITEM_40 = 2131886621;
      ITEM_41 = 2131886576;
      ITEM_42 = 2131887917;
      ITEM_43 = 2131886508;
      ITEM_44 = 2131886627;
      ITEM_45 = 2131886505;
      ITEM_46 = 2131888043;
      ITEM_47 = 2131888045;
      ITEM_48 = 2131886633;
      ITEM_49 = 2131888036;
      ITEM_50 = 2131888042;
      ITEM_51 = 2131888044;
      ITEM_52 = 2131888054;
      ITEM_53 = 2131888133;
      ITEM_54 = 2131888052;
      ITEM_55 = 2131888053;
      ITEM_56 = 2131888134;
      ITEM_57 = 2131888136;
      ITEM_58 = 2131888207;
      ITEM_59 = 2131888206;
      ITEM_60 = 2131888208;
    }
  }
}
