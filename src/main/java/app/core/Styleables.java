/*
 * Holds fixed tables of attribute resource ids, one public int array for each set of attributes
 * that a caller reads together. A caller passes one array to obtainStyledAttributes and reads each
 * value from the returned TypedArray at the position its id has in that array, so the position,
 * not the id, is the lookup key. Every array here lists its ids in ascending numeric order, which
 * that call requires; an id added out of order makes lookups miss. Nothing in this class changes
 * the arrays after they are initialised.
 */
package app.core;

/**
 * Attribute id arrays used to obtain styled attributes.
 */
final public class Styleables {

	/**
	 * Groups the arrays so callers refer to them as Styleables.Styleable.styleableIdsN. The
	 * numeric suffix only distinguishes the fields and says nothing about which attributes an
	 * array holds.
	 */
	final public static class Styleable {

		/**
		 * Three ids, so a TypedArray built from it has indexes 0 to 2, with 0x7f0402cf at index 1.
		 * That id is the one skipped by the run in styleableIds135.
		 */
		public static final int[] styleableIds1 =
			{
				0x7f040299,
				0x7f0402cf,
				0x7f04030b
			};

		/**
		 * Twenty-nine ids, ten of which also occur in styleableIds142 at other positions. For
		 * example, 0x7f0400b1 is index 3 here but index 5 there, so an index written for one array
		 * cannot be reused for the other.
		 */
		public static final int[] styleableIds2 =
			{
				0x7f040043,
				0x7f040046,
				0x7f040047,
				0x7f0400b1,
				0x7f0400b2,
				0x7f0400b3,
				0x7f0400b4,
				0x7f0400b5,
				0x7f0400b6,
				0x7f0400c6,
				0x7f0400d4,
				0x7f0400d5,
				0x7f0400e3,
				0x7f040111,
				0x7f040112,
				0x7f040116,
				0x7f040117,
				0x7f04011e,
				0x7f04012d,
				0x7f040134,
				0x7f04019b,
				0x7f0401b6,
				0x7f0401df,
				0x7f0401f6,
				0x7f0401f7,
				0x7f0402ba,
				0x7f0402bd,
				0x7f0402f4,
				0x7f0402fe
			};

		/**
		 * A single id, so 0 is the only valid index. The same id also opens styleableIds40 and
		 * styleableIds66 at index 0.
		 */
		public static final int[] styleableIds3 =
			{
				0x010100b3
			};

		/**
		 * A single id. It is also index 0 of styleableIds25, index 3 of styleableIds36 and index
		 * 11 of styleableIds38.
		 */
		public static final int[] styleableIds4 =
			{
				0x0101013f
			};

		/**
		 * Empty, so a TypedArray obtained with it has length 0 and no index is valid.
		 */
		public static final int[] styleableIds5 = new int[0];

		/**
		 * Six ids, five of which also appear in styleableIds2. The extra id 0x7f040088 sits at
		 * index 2, which puts 0x7f040111 at index 3 here but at index 13 in styleableIds2.
		 */
		public static final int[] styleableIds6 =
			{
				0x7f040043,
				0x7f040046,
				0x7f040088,
				0x7f040111,
				0x7f0402bd,
				0x7f0402fe
			};

		public static final int[] styleableIds7 =
			{
				0x7f0400ea,
				0x7f04012e
			};

		public static final int[] styleableIds8 =
			{
				0x7f040026,
				0x7f040027,
				0x7f04002b
			};

		public static final int[] styleableIds9 =
			{
				0x010100f2,
				0x7f040065,
				0x7f040066,
				0x7f040191,
				0x7f040192,
				0x7f0401b3,
				0x7f0402a4,
				0x7f0402a7
			};

		public static final int[] styleableIds10 =
			{
				0x7f040041,
				0x7f040042
			};

		/**
		 * Five ids. 0x7f0400e3 is index 3 here and in styleableIds21, but index 12 in
		 * styleableIds2 and index 1 in styleableIds129.
		 */
		public static final int[] styleableIds11 =
			{
				0x010100d4,
				0x0101048f,
				0x01010540,
				0x7f0400e3,
				0x7f0400eb
			};

		public static final int[] styleableIds12 =
			{
				0x7f0402b4,
				0x7f0402b5
			};

		public static final int[] styleableIds13 =
			{
				0x7f04018b,
				0x7f04018c
			};

		public static final int[] styleableIds14 =
			{
				0x01010119,
				0x7f0402b1,
				0x7f0402f2,
				0x7f0402f3
			};

		public static final int[] styleableIds15 =
			{
				0x01010142,
				0x7f0402ef,
				0x7f0402f0,
				0x7f0402f1
			};

		/**
		 * Seven ids beginning with 0x01010034, which also opens styleableIds17 and
		 * styleableIds138, so index 0 reads the same attribute in all three arrays.
		 */
		public static final int[] styleableIds16 =
			{
				0x01010034,
				0x0101016d,
				0x0101016e,
				0x0101016f,
				0x01010170,
				0x01010392,
				0x01010393
			};

		/**
		 * Eight ids. Its last two, 0x7f040103 and 0x7f0402db, also close styleableIds136, where
		 * they fall at indexes 11 and 12 rather than 6 and 7.
		 */
		public static final int[] styleableIds17 =
			{
				0x01010034,
				0x7f04003c,
				0x7f04003d,
				0x7f04003e,
				0x7f04003f,
				0x7f040040,
				0x7f040103,
				0x7f0402db
			};

		/**
		 * The largest table, with 120 ids in one ascending run. An id inserted anywhere shifts the
		 * index of every id after it, and every caller that reads those positions must shift with
		 * it.
		 */
		public static final int[] styleableIds18 =
			{
				0x01010057,
				0x010100ae,
				0x7f040001,
				0x7f040002,
				0x7f040003,
				0x7f040004,
				0x7f040005,
				0x7f040006,
				0x7f040007,
				0x7f040008,
				0x7f040009,
				0x7f04000a,
				0x7f04000b,
				0x7f04000c,
				0x7f04000d,
				0x7f04000f,
				0x7f040010,
				0x7f040011,
				0x7f040012,
				0x7f040013,
				0x7f040014,
				0x7f040015,
				0x7f040016,
				0x7f040017,
				0x7f040018,
				0x7f040019,
				0x7f04001a,
				0x7f04001b,
				0x7f04001c,
				0x7f04001d,
				0x7f04001e,
				0x7f04001f,
				0x7f040022,
				0x7f04002d,
				0x7f04002e,
				0x7f04002f,
				0x7f040030,
				0x7f04003b,
				0x7f040057,
				0x7f04005f,
				0x7f040060,
				0x7f040061,
				0x7f040062,
				0x7f040063,
				0x7f040068,
				0x7f040069,
				0x7f04007c,
				0x7f04007d,
				0x7f04008e,
				0x7f04008f,
				0x7f040092,
				0x7f040095,
				0x7f040096,
				0x7f040097,
				0x7f040098,
				0x7f04009c,
				0x7f04009d,
				0x7f0400a2,
				0x7f0400bd,
				0x7f0400d0,
				0x7f0400d1,
				0x7f0400d7,
				0x7f0400d9,
				0x7f0400dc,
				0x7f0400dd,
				0x7f0400df,
				0x7f0400e0,
				0x7f0400e2,
				0x7f040116,
				0x7f04012c,
				0x7f04018f,
				0x7f040190,
				0x7f040193,
				0x7f040194,
				0x7f040195,
				0x7f040196,
				0x7f040197,
				0x7f040198,
				0x7f040199,
				0x7f0401ce,
				0x7f0401cf,
				0x7f0401d0,
				0x7f0401de,
				0x7f0401e0,
				0x7f040207,
				0x7f040208,
				0x7f040209,
				0x7f04020a,
				0x7f040292,
				0x7f040295,
				0x7f040297,
				0x7f040298,
				0x7f0402ad,
				0x7f0402ae,
				0x7f0402c6,
				0x7f0402dc,
				0x7f0402dd,
				0x7f0402de,
				0x7f0402df,
				0x7f0402e0,
				0x7f0402e1,
				0x7f0402e2,
				0x7f0402e3,
				0x7f0402e4,
				0x7f0402e6,
				0x7f040301,
				0x7f040303,
				0x7f040305,
				0x7f040306,
				0x7f04031d,
				0x7f040321,
				0x7f040322,
				0x7f040323,
				0x7f040324,
				0x7f040325,
				0x7f040326,
				0x7f040327,
				0x7f040328,
				0x7f040329,
				0x7f04032a
			};

		public static final int[] styleableIds19 =
			{
				0x7f04020b
			};

		/**
		 * Two ids. 0x7f040297 at index 1 also appears inside styleableIds18.
		 */
		public static final int[] styleableIds20 =
			{
				0x0101030e,
				0x7f040297
			};

		/**
		 * Eight ids. Four of them, 0x7f040132, 0x7f040133, 0x7f040136 and 0x7f0401a3, also end
		 * styleableIds77, where 0x7f040135 comes between them. They are indexes 4, 5, 6 and 7 here
		 * but 5, 6, 8 and 9 there.
		 */
		public static final int[] styleableIds21 =
			{
				0x7f040053,
				0x7f040054,
				0x7f040055,
				0x7f0400e3,
				0x7f040132,
				0x7f040133,
				0x7f040136,
				0x7f0401a3
			};

		public static final int[] styleableIds22 =
			{
				0x7f04004f,
				0x7f040051,
				0x7f040052
			};

		/**
		 * Five consecutive ids, so index i reads 0x7f04005a + i.
		 */
		public static final int[] styleableIds23 =
			{
				0x7f04005a,
				0x7f04005b,
				0x7f04005c,
				0x7f04005d,
				0x7f04005e
			};

		public static final int[] styleableIds24 =
			{
				0x7f040035
			};

		public static final int[] styleableIds25 =
			{
				0x0101013f,
				0x01010140,
				0x7f040073,
				0x7f040074,
				0x7f040075,
				0x7f040076,
				0x7f040077,
				0x7f040078,
				0x7f0400b7,
				0x7f0400b8,
				0x7f0400b9,
				0x7f0400ba,
				0x7f0400bb
			};

		/**
		 * Six ids, all also found in styleableIds132 and styleableIds133. There, 0x0101036b and
		 * 0x0101036c come after the first three, so 0x7f0400d3 is index 3 here and index 5 there.
		 */
		public static final int[] styleableIds26 =
			{
				0x010101ef,
				0x010101f0,
				0x010101f1,
				0x7f0400d3,
				0x7f0402c0,
				0x7f0402c1
			};

		/**
		 * Eight consecutive ids, so index i reads 0x7f04007e + i, from index 0 up to index 7.
		 */
		public static final int[] styleableIds27 =
			{
				0x7f04007e,
				0x7f04007f,
				0x7f040080,
				0x7f040081,
				0x7f040082,
				0x7f040083,
				0x7f040084,
				0x7f040085
			};

		public static final int[] styleableIds28 =
			{
				0x7f0400c3,
				0x7f0400c4
			};

		public static final int[] styleableIds29 =
			{
				0x7f0400c5
			};

		public static final int[] styleableIds30 =
			{
				0x7f04008b,
				0x7f04008c,
				0x7f0400bc,
				0x7f0400ec,
				0x7f0400ed,
				0x7f0400ee,
				0x7f0400ef,
				0x7f0400f0,
				0x7f0400f1,
				0x7f0400f2,
				0x7f04028e,
				0x7f04028f,
				0x7f0402b7,
				0x7f0402f4,
				0x7f0402f5,
				0x7f040300
			};

		public static final int[] styleableIds31 =
			{
				0x7f040144,
				0x7f040145
			};

		public static final int[] styleableIds32 =
			{
				0x010101a5,
				0x0101031f,
				0x7f040036
			};

		public static final int[] styleableIds33 =
			{
				0x7f040100
			};

		public static final int[] styleableIds34 =
			{
				0x7f040226,
				0x7f04022f,
				0x7f040230,
				0x7f040244
			};

		public static final int[] styleableIds35 =
			{
				0x01010107,
				0x7f04006a,
				0x7f04006b
			};

		/**
		 * Sixty ids. Its run from 0x7f040149 to 0x7f04017a skips 0x7f040172, and the same run
		 * recurs in styleableIds38. Only five ids precede the app run here, against twenty-seven
		 * there, so 0x7f04004c is index 5 here and index 27 there. Only this array of the two also
		 * holds 0x7f0400ad and 0x7f040187.
		 */
		public static final int[] styleableIds36 =
			{
				0x010100c4,
				0x0101011f,
				0x01010120,
				0x0101013f,
				0x01010140,
				0x7f04004c,
				0x7f04004d,
				0x7f04007a,
				0x7f0400ad,
				0x7f0400ae,
				0x7f040149,
				0x7f04014a,
				0x7f04014b,
				0x7f04014c,
				0x7f04014d,
				0x7f04014e,
				0x7f04014f,
				0x7f040150,
				0x7f040151,
				0x7f040152,
				0x7f040153,
				0x7f040154,
				0x7f040155,
				0x7f040156,
				0x7f040157,
				0x7f040158,
				0x7f040159,
				0x7f04015a,
				0x7f04015b,
				0x7f04015c,
				0x7f04015d,
				0x7f04015e,
				0x7f04015f,
				0x7f040160,
				0x7f040161,
				0x7f040162,
				0x7f040163,
				0x7f040164,
				0x7f040165,
				0x7f040166,
				0x7f040167,
				0x7f040168,
				0x7f040169,
				0x7f04016a,
				0x7f04016b,
				0x7f04016c,
				0x7f04016d,
				0x7f04016e,
				0x7f04016f,
				0x7f040170,
				0x7f040171,
				0x7f040173,
				0x7f040174,
				0x7f040175,
				0x7f040176,
				0x7f040177,
				0x7f040178,
				0x7f040179,
				0x7f04017a,
				0x7f040187
			};

		public static final int[] styleableIds37 =
			{
				0x7f0400af,
				0x7f0400e4
			};

		/**
		 * Eighty ids. It has the app ids of styleableIds36 without 0x7f0400ad and 0x7f040187,
		 * preceded by more ids, so code written against one array's indexes reads the wrong slots
		 * in the other.
		 */
		public static final int[] styleableIds38 =
			{
				0x010100c4,
				0x010100d0,
				0x010100dc,
				0x010100f4,
				0x010100f5,
				0x010100f7,
				0x010100f8,
				0x010100f9,
				0x010100fa,
				0x0101011f,
				0x01010120,
				0x0101013f,
				0x01010140,
				0x0101031f,
				0x01010320,
				0x01010321,
				0x01010322,
				0x01010323,
				0x01010324,
				0x01010325,
				0x01010326,
				0x01010327,
				0x01010328,
				0x010103b5,
				0x010103b6,
				0x010103fa,
				0x01010440,
				0x7f04004c,
				0x7f04004d,
				0x7f04007a,
				0x7f0400ae,
				0x7f040149,
				0x7f04014a,
				0x7f04014b,
				0x7f04014c,
				0x7f04014d,
				0x7f04014e,
				0x7f04014f,
				0x7f040150,
				0x7f040151,
				0x7f040152,
				0x7f040153,
				0x7f040154,
				0x7f040155,
				0x7f040156,
				0x7f040157,
				0x7f040158,
				0x7f040159,
				0x7f04015a,
				0x7f04015b,
				0x7f04015c,
				0x7f04015d,
				0x7f04015e,
				0x7f04015f,
				0x7f040160,
				0x7f040161,
				0x7f040162,
				0x7f040163,
				0x7f040164,
				0x7f040165,
				0x7f040166,
				0x7f040167,
				0x7f040168,
				0x7f040169,
				0x7f04016a,
				0x7f04016b,
				0x7f04016c,
				0x7f04016d,
				0x7f04016e,
				0x7f04016f,
				0x7f040170,
				0x7f040171,
				0x7f040173,
				0x7f040174,
				0x7f040175,
				0x7f040176,
				0x7f040177,
				0x7f040178,
				0x7f040179,
				0x7f04017a
			};

		public static final int[] styleableIds39 =
			{
				0x7f040138,
				0x7f0402b6
			};

		/**
		 * Seven ids. 0x7f040172, which the runs in styleableIds36 and styleableIds38 leave out,
		 * sits here at index 4.
		 */
		public static final int[] styleableIds40 =
			{
				0x010100b3,
				0x7f04013f,
				0x7f040140,
				0x7f040142,
				0x7f040172,
				0x7f04017e,
				0x7f04017f
			};

		public static final int[] styleableIds41 =
			{
				0x7f040058,
				0x7f040059,
				0x7f0402e5
			};

		public static final int[] styleableIds42 =
			{
				0x010101f2,
				0x010101f3,
				0x010101f4,
				0x010101f5,
				0x010101f6,
				0x010101f7,
				0x7f0400cc,
				0x7f0400cd,
				0x7f0400ce,
				0x7f0400d2,
				0x7f0401b7,
				0x7f0401e1
			};

		public static final int[] styleableIds43 =
			{
				0x7f04029c,
				0x7f04029d
			};

		public static final int[] styleableIds44 =
			{
				0x7f040039,
				0x7f04003a,
				0x7f04004b,
				0x7f04008d,
				0x7f0400da,
				0x7f04010e,
				0x7f0402ac,
				0x7f0402ea
			};

		public static final int[] styleableIds45 =
			{
				0x7f0400c8
			};

		public static final int[] styleableIds46 =
			{
				0x7f0400c7
			};

		/**
		 * Thirteen ids. 0x7f040048 and 0x7f040049 sit at indexes 1 and 2, the same indexes they
		 * have in styleableIds144.
		 */
		public static final int[] styleableIds47 =
			{
				0x7f040044,
				0x7f040048,
				0x7f040049,
				0x7f040056,
				0x7f0400e3,
				0x7f0400f3,
				0x7f0400f4,
				0x7f04011f,
				0x7f040122,
				0x7f0401f2,
				0x7f040213,
				0x7f0402aa,
				0x7f040315
			};

		public static final int[] styleableIds48 =
			{
				0x7f04004e
			};

		public static final int[] styleableIds49 =
			{
				0x7f040118,
				0x7f04031a
			};

		public static final int[] styleableIds50 =
			{
				0x7f040143,
				0x7f04017d
			};

		/**
		 * Six consecutive ids, so index i reads 0x7f040104 + i.
		 */
		public static final int[] styleableIds51 =
			{
				0x7f040104,
				0x7f040105,
				0x7f040106,
				0x7f040107,
				0x7f040108,
				0x7f040109
			};

		public static final int[] styleableIds52 =
			{
				0x01010532,
				0x01010533,
				0x0101053f,
				0x7f040102,
				0x7f04010a,
				0x7f04010b
			};

		/**
		 * Identical entry for entry to styleableIds54, so indexes 0 to 2 mean the same in both
		 * arrays.
		 */
		public static final int[] styleableIds53 =
			{
				0x01010109,
				0x01010200,
				0x7f04010c
			};

		public static final int[] styleableIds54 =
			{
				0x01010109,
				0x01010200,
				0x7f04010c
			};

		public static final int[] styleableIds55 =
			{
				0x7f040024,
				0x7f040045,
				0x7f0400f5,
				0x7f0400f8,
				0x7f0400f9,
				0x7f0401c9,
				0x7f0401dc,
				0x7f0401dd,
				0x7f0401f1,
				0x7f0401f3,
				0x7f0401f4,
				0x7f0401f5,
				0x7f04020c,
				0x7f04020d,
				0x7f040218,
				0x7f040219,
				0x7f04021a,
				0x7f04021b,
				0x7f04021c,
				0x7f04021d,
				0x7f04021e,
				0x7f04021f,
				0x7f040220,
				0x7f040221,
				0x7f04031c
			};

		public static final int[] styleableIds56 =
			{
				0x7f04004a,
				0x7f0402eb
			};

		public static final int[] styleableIds57 =
			{
				0x7f040031,
				0x7f0400a4,
				0x7f0400a5,
				0x7f0401c7,
				0x7f040222,
				0x7f040223,
				0x7f040316
			};

		/**
		 * Fourteen ids. Among its first seven, 0x010100f6 at index 2 is the one that
		 * styleableIds38 does not contain.
		 */
		public static final int[] styleableIds58 =
			{
				0x010100f4,
				0x010100f5,
				0x010100f6,
				0x010100f7,
				0x010100f8,
				0x010100f9,
				0x010100fa,
				0x7f040146,
				0x7f040147,
				0x7f040148,
				0x7f04017b,
				0x7f040188,
				0x7f040189,
				0x7f04018a
			};

		/**
		 * Five consecutive ids, so index i reads 0x7f040119 + i.
		 */
		public static final int[] styleableIds59 =
			{
				0x7f040119,
				0x7f04011a,
				0x7f04011b,
				0x7f04011c,
				0x7f04011d
			};

		public static final int[] styleableIds60 =
			{
				0x7f040120
			};

		public static final int[] styleableIds61 =
			{
				0x7f040127,
				0x7f040128,
				0x7f040129
			};

		public static final int[] styleableIds62 =
			{
				0x7f040000
			};

		public static final int[] styleableIds63 =
			{
				0x7f040126
			};

		public static final int[] styleableIds64 =
			{
				0x010100c4
			};

		public static final int[] styleableIds65 =
			{
				0x010100af,
				0x010100c4,
				0x01010126,
				0x01010127,
				0x01010128,
				0x7f0400d5,
				0x7f0400d8,
				0x7f0401a2,
				0x7f0402a1
			};

		public static final int[] styleableIds66 =
			{
				0x010100b3,
				0x010100f4,
				0x010100f5,
				0x01010181
			};

		public static final int[] styleableIds67 =
			{
				0x010102ac,
				0x010102ad
			};

		/**
		 * Identical to styleableIds76, so both produce TypedArrays with the same four-slot layout.
		 */
		public static final int[] styleableIds68 =
			{
				0x010100b2,
				0x010101f8,
				0x7f0400e6,
				0x7f0400e7
			};

		public static final int[] styleableIds69 =
			{
				0x7f040086,
				0x7f04012a,
				0x7f04012b
			};

		public static final int[] styleableIds70 =
			{
				0x7f040038,
				0x7f04006c,
				0x7f04006d,
				0x7f04006e,
				0x7f04006f,
				0x7f040070,
				0x7f040071,
				0x7f040072,
				0x7f040139,
				0x7f04013a,
				0x7f04013b,
				0x7f04013c,
				0x7f04019a,
				0x7f04019d,
				0x7f04030e,
				0x7f04030f,
				0x7f040310,
				0x7f040311,
				0x7f040312,
				0x7f040313,
				0x7f040314,
				0x7f040317,
				0x7f04032d
			};

		/**
		 * Thirteen consecutive ids, so index i reads 0x7f0401a6 + i and index 12 reads 0x7f0401b2.
		 */
		public static final int[] styleableIds71 =
			{
				0x7f0401a6,
				0x7f0401a7,
				0x7f0401a8,
				0x7f0401a9,
				0x7f0401aa,
				0x7f0401ab,
				0x7f0401ac,
				0x7f0401ad,
				0x7f0401ae,
				0x7f0401af,
				0x7f0401b0,
				0x7f0401b1,
				0x7f0401b2
			};

		public static final int[] styleableIds72 =
			{
				0x010100f2
			};

		/**
		 * Six ids, five of which recur in styleableIds74, which lacks 0x010101e0 (index 5 here).
		 * 0x0101000e is index 0 here but index 1 there.
		 */
		public static final int[] styleableIds73 =
			{
				0x0101000e,
				0x010100d0,
				0x01010194,
				0x010101de,
				0x010101df,
				0x010101e0
			};

		public static final int[] styleableIds74 =
			{
				0x01010002,
				0x0101000e,
				0x010100d0,
				0x01010106,
				0x01010194,
				0x010101de,
				0x010101df,
				0x010101e1,
				0x010101e2,
				0x010101e3,
				0x010101e4,
				0x010101e5,
				0x0101026f,
				0x7f04000e,
				0x7f040020,
				0x7f040021,
				0x7f040037,
				0x7f0400b0,
				0x7f040123,
				0x7f040124,
				0x7f0401c4,
				0x7f0402a0,
				0x7f040307
			};

		public static final int[] styleableIds75 =
			{
				0x010100ae,
				0x0101012c,
				0x0101012d,
				0x0101012e,
				0x0101012f,
				0x01010130,
				0x01010131,
				0x7f0401f0,
				0x7f0402b8
			};

		public static final int[] styleableIds76 =
			{
				0x010100b2,
				0x010101f8,
				0x7f0400e6,
				0x7f0400e7
			};

		public static final int[] styleableIds77 =
			{
				0x010100d4,
				0x010100dd,
				0x0101011f,
				0x7f0400e3,
				0x7f040110,
				0x7f040132,
				0x7f040133,
				0x7f040135,
				0x7f040136,
				0x7f0401a3
			};

		/**
		 * Eleven consecutive ids, so index i reads 0x7f0401b8 + i.
		 */
		public static final int[] styleableIds78 =
			{
				0x7f0401b8,
				0x7f0401b9,
				0x7f0401ba,
				0x7f0401bb,
				0x7f0401bc,
				0x7f0401bd,
				0x7f0401be,
				0x7f0401bf,
				0x7f0401c0,
				0x7f0401c1,
				0x7f0401c2
			};

		public static final int[] styleableIds79 =
			{
				0x01010095,
				0x01010098,
				0x7f0401fb,
				0x7f0401fc,
				0x7f0401fd,
				0x7f0401fe,
				0x7f0401ff,
				0x7f040200,
				0x7f040201,
				0x7f040202,
				0x7f040203,
				0x7f040204
			};

		/**
		 * Five consecutive ids, so index i reads 0x7f0401d6 + i.
		 */
		public static final int[] styleableIds80 =
			{
				0x7f0401d6,
				0x7f0401d7,
				0x7f0401d8,
				0x7f0401d9,
				0x7f0401da
			};

		public static final int[] styleableIds81 =
			{
				0x7f040141,
				0x7f04017c,
				0x7f040180,
				0x7f040181,
				0x7f040182,
				0x7f040183,
				0x7f040184,
				0x7f040185,
				0x7f040186,
				0x7f04018d
			};

		/**
		 * Three ids, all contained in styleableIds128. That array also adds 0x7f04020b, the sole
		 * entry of styleableIds19, so 0x7f04020f is index 1 here but index 2 there.
		 */
		public static final int[] styleableIds82 =
			{
				0x7f0400ff,
				0x7f04020f,
				0x7f0402a6
			};

		public static final int[] styleableIds83 =
			{
				0x01010176,
				0x010102c9,
				0x7f0401c8
			};

		public static final int[] styleableIds84 =
			{
				0x7f0402b3
			};

		/**
		 * Thirty-four ids. 0x7f0402f4 is index 32 here, index 28 in styleableIds2, index 13 in
		 * styleableIds30 and index 20 in styleableIds142, so each array needs its own index
		 * constant.
		 */
		public static final int[] styleableIds85 =
			{
				0x01010002,
				0x0101000d,
				0x0101000e,
				0x010100f2,
				0x010101e1,
				0x010101e6,
				0x010101e8,
				0x010101e9,
				0x010101ea,
				0x010101eb,
				0x010101ec,
				0x010101ed,
				0x010101ee,
				0x010102e3,
				0x0101055c,
				0x01010561,
				0x7f040032,
				0x7f040034,
				0x7f0400ca,
				0x7f0400cb,
				0x7f0400e5,
				0x7f04010d,
				0x7f04011e,
				0x7f040121,
				0x7f040137,
				0x7f04013d,
				0x7f0401c5,
				0x7f0401db,
				0x7f040296,
				0x7f04029f,
				0x7f0402a8,
				0x7f0402bf,
				0x7f0402f4,
				0x7f040320
			};

		/**
		 * Identical to styleableIds87, so indexes 0 to 3 mean the same in both arrays.
		 */
		public static final int[] styleableIds86 =
			{
				0x010100f2,
				0x01010129,
				0x0101012a,
				0x7f040033
			};

		public static final int[] styleableIds87 =
			{
				0x010100f2,
				0x01010129,
				0x0101012a,
				0x7f040033
			};

		public static final int[] styleableIds88 =
			{
				0x010101e7,
				0x7f04012f,
				0x7f0401c6
			};

		public static final int[] styleableIds89 =
			{
				0x0101011f,
				0x01010120,
				0x7f0401a0,
				0x7f0401a1
			};

		public static final int[] styleableIds90 =
			{
				0x7f04007b,
				0x7f0400cf,
				0x7f0400de,
				0x7f0400e1,
				0x7f0401e2,
				0x7f0401e3,
				0x7f0401e4,
				0x7f0401e5,
				0x7f0401e6,
				0x7f0401e7,
				0x7f0401e8,
				0x7f0401e9,
				0x7f0401ea,
				0x7f0401eb,
				0x7f0401ec,
				0x7f0401ed,
				0x7f0401ee,
				0x7f0401ef,
				0x7f040212,
				0x7f040294,
				0x7f0402c4,
				0x7f0402c5,
				0x7f04032b
			};

		public static final int[] styleableIds91 =
			{
				0x7f0401f8,
				0x7f0401f9,
				0x7f0401fa
			};

		public static final int[] styleableIds92 =
			{
				0x7f040214,
				0x7f040215,
				0x7f040216,
				0x7f040217
			};

		public static final int[] styleableIds93 =
			{
				0x7f04028a,
				0x7f04028b
			};

		public static final int[] styleableIds94 =
			{
				0x7f0401ca,
				0x7f0401cd
			};

		public static final int[] styleableIds95 =
			{
				0x010100c4,
				0x010100f1,
				0x7f0400fa,
				0x7f0400fb,
				0x7f0400fc,
				0x7f0400fd,
				0x7f0400fe,
				0x7f04013e,
				0x7f04020e,
				0x7f0402ab,
				0x7f0402b2
			};

		public static final int[] styleableIds96 =
			{
				0x7f040210,
				0x7f040211
			};

		/**
		 * Together with styleableIds34, styleableIds93 and the arrays down to styleableIds119,
		 * this array covers every id from 0x7f040224 to 0x7f04028b, with each id of that range in
		 * exactly one of them.
		 */
		public static final int[] styleableIds97 =
			{
				0x7f040224
			};

		public static final int[] styleableIds98 =
			{
				0x7f040225,
				0x7f040227
			};

		/**
		 * Eight consecutive ids, so index i reads 0x7f040253 + i.
		 */
		public static final int[] styleableIds99 =
			{
				0x7f040253,
				0x7f040254,
				0x7f040255,
				0x7f040256,
				0x7f040257,
				0x7f040258,
				0x7f040259,
				0x7f04025a
			};

		/**
		 * Seven consecutive ids, so index i reads 0x7f040228 + i.
		 */
		public static final int[] styleableIds100 =
			{
				0x7f040228,
				0x7f040229,
				0x7f04022a,
				0x7f04022b,
				0x7f04022c,
				0x7f04022d,
				0x7f04022e
			};

		/**
		 * Fourteen ids. 0x7f040231 to 0x7f04023b fill indexes 3 to 13 in order, so index i there
		 * reads 0x7f04022e + i.
		 */
		public static final int[] styleableIds101 =
			{
				0x01010098,
				0x01010106,
				0x0101014f,
				0x7f040231,
				0x7f040232,
				0x7f040233,
				0x7f040234,
				0x7f040235,
				0x7f040236,
				0x7f040237,
				0x7f040238,
				0x7f040239,
				0x7f04023a,
				0x7f04023b
			};

		public static final int[] styleableIds102 =
			{
				0x7f04023c,
				0x7f04023d,
				0x7f04023e,
				0x7f04023f
			};

		public static final int[] styleableIds103 =
			{
				0x7f040240,
				0x7f040241,
				0x7f040242
			};

		/**
		 * Eleven consecutive ids, so index i reads 0x7f040245 + i.
		 */
		public static final int[] styleableIds104 =
			{
				0x7f040245,
				0x7f040246,
				0x7f040247,
				0x7f040248,
				0x7f040249,
				0x7f04024a,
				0x7f04024b,
				0x7f04024c,
				0x7f04024d,
				0x7f04024e,
				0x7f04024f
			};

		public static final int[] styleableIds105 =
			{
				0x7f04025b,
				0x7f04025c,
				0x7f04025d
			};

		public static final int[] styleableIds106 =
			{
				0x7f04025e,
				0x7f04025f
			};

		public static final int[] styleableIds107 =
			{
				0x7f040260,
				0x7f040261,
				0x7f040262,
				0x7f040263,
				0x7f040264,
				0x7f040265
			};

		public static final int[] styleableIds108 =
			{
				0x7f040277,
				0x7f040278,
				0x7f040279,
				0x7f04027a,
				0x7f04027b
			};

		/**
		 * Four ids. 0x7f040243 comes first and is followed by 0x7f040250 to 0x7f040252; the eleven
		 * ids between them belong to styleableIds104 instead.
		 */
		public static final int[] styleableIds109 =
			{
				0x7f040243,
				0x7f040250,
				0x7f040251,
				0x7f040252
			};

		/**
		 * Ten consecutive ids, so index i reads 0x7f040266 + i.
		 */
		public static final int[] styleableIds110 =
			{
				0x7f040266,
				0x7f040267,
				0x7f040268,
				0x7f040269,
				0x7f04026a,
				0x7f04026b,
				0x7f04026c,
				0x7f04026d,
				0x7f04026e,
				0x7f04026f
			};

		/**
		 * Seven consecutive ids, so index i reads 0x7f040270 + i.
		 */
		public static final int[] styleableIds111 =
			{
				0x7f040270,
				0x7f040271,
				0x7f040272,
				0x7f040273,
				0x7f040274,
				0x7f040275,
				0x7f040276
			};

		public static final int[] styleableIds112 =
			{
				0x7f04027c
			};

		public static final int[] styleableIds113 =
			{
				0x7f04027d
			};

		/**
		 * Five ids. 0x7f04027e to 0x7f040280 sit at indexes 2 to 4.
		 */
		public static final int[] styleableIds114 =
			{
				0x0101000e,
				0x0101014f,
				0x7f04027e,
				0x7f04027f,
				0x7f040280
			};

		public static final int[] styleableIds115 =
			{
				0x7f040281
			};

		public static final int[] styleableIds116 =
			{
				0x7f0400d6,
				0x7f04028d,
				0x7f0402a5,
				0x7f0402e9,
				0x7f0402ff,
				0x7f040302,
				0x7f040304
			};

		public static final int[] styleableIds117 =
			{
				0x7f040090,
				0x7f040091,
				0x7f040093,
				0x7f040094,
				0x7f040099,
				0x7f04009a,
				0x7f04009b,
				0x7f04009e,
				0x7f04009f,
				0x7f0400a0,
				0x7f0400a3
			};

		public static final int[] styleableIds118 =
			{
				0x7f040282,
				0x7f040283,
				0x7f040284
			};

		public static final int[] styleableIds119 =
			{
				0x7f040285,
				0x7f040286,
				0x7f040287,
				0x7f040288,
				0x7f040289
			};

		public static final int[] styleableIds120 =
			{
				0x7f040130
			};

		public static final int[] styleableIds121 =
			{
				0x7f0402a9
			};

		public static final int[] styleableIds122 =
			{
				0x7f040050
			};

		public static final int[] styleableIds123 =
			{
				0x7f04029e
			};

		/**
		 * Seventeen ids. 0x7f04013d is index 9 here and index 25 in styleableIds85.
		 */
		public static final int[] styleableIds124 =
			{
				0x010100da,
				0x0101011f,
				0x01010220,
				0x01010264,
				0x7f040087,
				0x7f0400ac,
				0x7f0400c9,
				0x7f04010f,
				0x7f040125,
				0x7f04013d,
				0x7f040205,
				0x7f040206,
				0x7f040290,
				0x7f040291,
				0x7f0402b9,
				0x7f0402be,
				0x7f04031e
			};

		public static final int[] styleableIds125 =
			{
				0x010100f2,
				0x01010136,
				0x7f04002c,
				0x7f0401a4,
				0x7f040293,
				0x7f0402a2
			};

		public static final int[] styleableIds126 =
			{
				0x7f040067,
				0x7f0400a1,
				0x7f04028c
			};

		public static final int[] styleableIds127 =
			{
				0x7f040023,
				0x7f040025
			};

		/**
		 * Six ids, holding all three ids of styleableIds82 and the sole id of styleableIds19 in
		 * merged order, followed by two more.
		 */
		public static final int[] styleableIds128 =
			{
				0x7f0400ff,
				0x7f04020b,
				0x7f04020f,
				0x7f0402a6,
				0x7f040318,
				0x7f040319
			};

		public static final int[] styleableIds129 =
			{
				0x0101011f,
				0x7f0400e3,
				0x7f04019e
			};

		public static final int[] styleableIds130 =
			{
				0x010100b2,
				0x01010176,
				0x0101017b,
				0x01010262,
				0x7f0401df
			};

		public static final int[] styleableIds131 =
			{
				0x01010124,
				0x01010125,
				0x01010142,
				0x7f0402a3,
				0x7f0402af,
				0x7f0402c2,
				0x7f0402c3,
				0x7f0402c7,
				0x7f0402ec,
				0x7f0402ed,
				0x7f0402ee,
				0x7f040308,
				0x7f040309,
				0x7f04030a
			};

		/**
		 * Identical to styleableIds133, so all ten indexes mean the same in both arrays.
		 */
		public static final int[] styleableIds132 =
			{
				0x010101ef,
				0x010101f0,
				0x010101f1,
				0x0101036b,
				0x0101036c,
				0x7f0400d3,
				0x7f0402c0,
				0x7f0402c1,
				0x7f0402c8,
				0x7f0402c9
			};

		public static final int[] styleableIds133 =
			{
				0x010101ef,
				0x010101f0,
				0x010101f1,
				0x0101036b,
				0x0101036c,
				0x7f0400d3,
				0x7f0402c0,
				0x7f0402c1,
				0x7f0402c8,
				0x7f0402c9
			};

		public static final int[] styleableIds134 =
			{
				0x01010002,
				0x010100f2,
				0x0101014f
			};

		/**
		 * Sixteen ids running from 0x7f0402ca to 0x7f0402da but skipping 0x7f0402cf. Index i reads
		 * 0x7f0402ca + i up to index 4, and from index 5 on it reads 0x7f0402cb + i; for example,
		 * index 15 is 0x7f0402da.
		 */
		public static final int[] styleableIds135 =
			{
				0x7f0402ca,
				0x7f0402cb,
				0x7f0402cc,
				0x7f0402cd,
				0x7f0402ce,
				0x7f0402d0,
				0x7f0402d1,
				0x7f0402d2,
				0x7f0402d3,
				0x7f0402d4,
				0x7f0402d5,
				0x7f0402d6,
				0x7f0402d7,
				0x7f0402d8,
				0x7f0402d9,
				0x7f0402da
			};

		/**
		 * Thirteen ids. 0x01010095 and 0x01010098 are also the first two entries of styleableIds79
		 * and styleableIds141, but here they sit at indexes 0 and 3.
		 */
		public static final int[] styleableIds136 =
			{
				0x01010095,
				0x01010096,
				0x01010097,
				0x01010098,
				0x0101009a,
				0x0101009b,
				0x01010161,
				0x01010162,
				0x01010163,
				0x01010164,
				0x010103ac,
				0x7f040103,
				0x7f0402db
			};

		public static final int[] styleableIds137 =
			{
				0x0101009a,
				0x01010150,
				0x7f0400bf,
				0x7f0400c0,
				0x7f0400c1,
				0x7f0400c2,
				0x7f0400e8,
				0x7f0400e9,
				0x7f040113,
				0x7f040114,
				0x7f040115,
				0x7f0401d1,
				0x7f0401d2,
				0x7f0401d3,
				0x7f0401d4,
				0x7f0401d5
			};

		/**
		 * Eleven ids. It shares 0x01010095, 0x01010097, 0x01010098 and 0x01010161 to 0x01010164
		 * with styleableIds136, yet at different positions, because 0x01010034 comes first here.
		 */
		public static final int[] styleableIds138 =
			{
				0x01010034,
				0x01010095,
				0x01010097,
				0x01010098,
				0x010100ab,
				0x01010153,
				0x0101015d,
				0x01010161,
				0x01010162,
				0x01010163,
				0x01010164
			};

		public static final int[] styleableIds139 =
			{
				0x7f04030c,
				0x7f04030d
			};

		public static final int[] styleableIds140 =
			{
				0x7f0402e7
			};

		public static final int[] styleableIds141 =
			{
				0x01010095,
				0x01010098,
				0x7f0401a5,
				0x7f04029a,
				0x7f04029b,
				0x7f0402b0,
				0x7f04031b
			};

		/**
		 * Twenty-nine ids. 0x7f0400b1 to 0x7f0400b6 fill indexes 5 to 10, while in styleableIds2
		 * the same ids fill indexes 3 to 8.
		 */
		public static final int[] styleableIds142 =
			{
				0x010100af,
				0x01010140,
				0x7f040064,
				0x7f040089,
				0x7f04008a,
				0x7f0400b1,
				0x7f0400b2,
				0x7f0400b3,
				0x7f0400b4,
				0x7f0400b5,
				0x7f0400b6,
				0x7f04019b,
				0x7f04019c,
				0x7f04019f,
				0x7f0401b4,
				0x7f0401b5,
				0x7f0401df,
				0x7f0402ba,
				0x7f0402bb,
				0x7f0402bc,
				0x7f0402f4,
				0x7f0402f6,
				0x7f0402f7,
				0x7f0402f8,
				0x7f0402f9,
				0x7f0402fa,
				0x7f0402fb,
				0x7f0402fc,
				0x7f0402fd
			};

		public static final int[] styleableIds143 =
			{
				0x01010000,
				0x010100da,
				0x7f0401cb,
				0x7f0401cc,
				0x7f0402e8
			};

		public static final int[] styleableIds144 =
			{
				0x010100d4,
				0x7f040048,
				0x7f040049
			};

		public static final int[] styleableIds145 =
			{
				0x7f0400f6,
				0x7f0400f7,
				0x7f04018e
			};

		public static final int[] styleableIds146 =
			{
				0x7f04031f
			};

		public static final int[] styleableIds147 =
			{
				0x010100d0,
				0x010100f2,
				0x010100f3
			};

		public static final int[] styleableIds148 =
			{
				0x7f040028,
				0x7f040029,
				0x7f04002a,
				0x7f04032c
			};

		public static final int[] styleableIds149 =
			{
				0x7f040101
			};

		/**
		 * Six consecutive ids, so index i reads 0x7f0400a6 + i.
		 */
		public static final int[] styleableIds150 =
			{
				0x7f0400a6,
				0x7f0400a7,
				0x7f0400a8,
				0x7f0400a9,
				0x7f0400aa,
				0x7f0400ab
			};
	}
}
