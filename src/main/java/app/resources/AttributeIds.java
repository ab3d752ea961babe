/*
 * Holds integer arrays of attribute identifiers, plus named positions into some of those arrays;
 * there are no methods and no state other than these constants. Each STYLEABLE_N_INDEX_k constant
 * equals k and names slot k of the array STYLEABLE_N, so STYLEABLE_N[STYLEABLE_N_INDEX_k] reads
 * the identifier stored in that slot. The index constants are compile-time constant variables, so
 * code that uses them takes their values when it is built and must be rebuilt after any change
 * here. The constants are bare positions, so inserting, removing or reordering an entry in an
 * array moves every later slot and changes what each later index reads.
 */
package app.resources;

/**
 * Styleable attribute arrays and, for each, the indices of attributes within it.
 */
public final class AttributeIds
{
  /**
   * STYLEABLE_11 has exactly eight entries, so these eight constants name every slot. For example,
   * STYLEABLE_11[STYLEABLE_11_INDEX_3] reads 2130968880, the fourth entry, and INDEX_7 reads
   * 2130969313, the last one; an index of 8 would fall outside the array.
   */
  public static final int STYLEABLE_11_INDEX_0 = 0;
  public static final int STYLEABLE_11_INDEX_1 = 1;
  public static final int STYLEABLE_11_INDEX_2 = 2;
  public static final int STYLEABLE_11_INDEX_3 = 3;
  public static final int STYLEABLE_11_INDEX_4 = 4;
  public static final int STYLEABLE_11_INDEX_5 = 5;
  public static final int STYLEABLE_11_INDEX_6 = 6;
  public static final int STYLEABLE_11_INDEX_7 = 7;

  /**
   * STYLEABLE_13 holds two identifiers. INDEX_0 selects 2130969101 and INDEX_1 selects 2130969102,
   * so the pair covers the whole array.
   */
  public static final int STYLEABLE_13_INDEX_0 = 0;
  public static final int STYLEABLE_13_INDEX_1 = 1;

  /**
   * These name all seven slots of STYLEABLE_19, which runs from 2130968638 at INDEX_0 to
   * 2130969471 at INDEX_6.
   */
  public static final int STYLEABLE_19_INDEX_0 = 0;
  public static final int STYLEABLE_19_INDEX_1 = 1;
  public static final int STYLEABLE_19_INDEX_2 = 2;
  public static final int STYLEABLE_19_INDEX_3 = 3;
  public static final int STYLEABLE_19_INDEX_4 = 4;
  public static final int STYLEABLE_19_INDEX_5 = 5;
  public static final int STYLEABLE_19_INDEX_6 = 6;

  /**
   * STYLEABLE_20 has eleven entries and these constants name each one. INDEX_8 through INDEX_10
   * read 2130969191, 2130969193 and 2130969194, which are the same three values that make up
   * STYLEABLE_44. An index is therefore only meaningful against its own array.
   */
  public static final int STYLEABLE_20_INDEX_0 = 0;
  public static final int STYLEABLE_20_INDEX_1 = 1;
  public static final int STYLEABLE_20_INDEX_2 = 2;
  public static final int STYLEABLE_20_INDEX_3 = 3;
  public static final int STYLEABLE_20_INDEX_4 = 4;
  public static final int STYLEABLE_20_INDEX_5 = 5;
  public static final int STYLEABLE_20_INDEX_6 = 6;
  public static final int STYLEABLE_20_INDEX_7 = 7;
  public static final int STYLEABLE_20_INDEX_8 = 8;
  public static final int STYLEABLE_20_INDEX_9 = 9;
  public static final int STYLEABLE_20_INDEX_10 = 10;

  /**
   * STYLEABLE_22 has thirteen entries, but the constants stop at INDEX_11, which reads 2130969266.
   * Slot 12, holding 2130969269, has no name here. INDEX_0 reads 16843840, the only entry in this
   * array below 2130968646.
   */
  public static final int STYLEABLE_22_INDEX_0 = 0;
  public static final int STYLEABLE_22_INDEX_1 = 1;
  public static final int STYLEABLE_22_INDEX_2 = 2;
  public static final int STYLEABLE_22_INDEX_3 = 3;
  public static final int STYLEABLE_22_INDEX_4 = 4;
  public static final int STYLEABLE_22_INDEX_5 = 5;
  public static final int STYLEABLE_22_INDEX_6 = 6;
  public static final int STYLEABLE_22_INDEX_7 = 7;
  public static final int STYLEABLE_22_INDEX_8 = 8;
  public static final int STYLEABLE_22_INDEX_9 = 9;
  public static final int STYLEABLE_22_INDEX_10 = 10;
  public static final int STYLEABLE_22_INDEX_11 = 11;

  /**
   * Only slot 3 of the thirteen-entry STYLEABLE_24 is named, and it reads 2130968713. The other
   * twelve slots, including 0 through 2 before it, have no constant in this class.
   */
  public static final int STYLEABLE_24_INDEX_3 = 3;

  /**
   * STYLEABLE_25 has 41 entries, and the constants cover slots 0 through 40 except slot 37.
   * Tracing one: INDEX_36 reads 2130969266. The next slot, 37, holds 2130969269 and is left
   * unnamed.
   */
  public static final int STYLEABLE_25_INDEX_0 = 0;
  public static final int STYLEABLE_25_INDEX_1 = 1;
  public static final int STYLEABLE_25_INDEX_2 = 2;
  public static final int STYLEABLE_25_INDEX_3 = 3;
  public static final int STYLEABLE_25_INDEX_4 = 4;
  public static final int STYLEABLE_25_INDEX_5 = 5;
  public static final int STYLEABLE_25_INDEX_6 = 6;
  public static final int STYLEABLE_25_INDEX_7 = 7;
  public static final int STYLEABLE_25_INDEX_8 = 8;
  public static final int STYLEABLE_25_INDEX_9 = 9;
  public static final int STYLEABLE_25_INDEX_10 = 10;
  public static final int STYLEABLE_25_INDEX_11 = 11;
  public static final int STYLEABLE_25_INDEX_12 = 12;
  public static final int STYLEABLE_25_INDEX_13 = 13;
  public static final int STYLEABLE_25_INDEX_14 = 14;
  public static final int STYLEABLE_25_INDEX_15 = 15;
  public static final int STYLEABLE_25_INDEX_16 = 16;
  public static final int STYLEABLE_25_INDEX_17 = 17;
  public static final int STYLEABLE_25_INDEX_18 = 18;
  public static final int STYLEABLE_25_INDEX_19 = 19;
  public static final int STYLEABLE_25_INDEX_20 = 20;
  public static final int STYLEABLE_25_INDEX_21 = 21;
  public static final int STYLEABLE_25_INDEX_22 = 22;
  public static final int STYLEABLE_25_INDEX_23 = 23;
  public static final int STYLEABLE_25_INDEX_24 = 24;
  public static final int STYLEABLE_25_INDEX_25 = 25;
  public static final int STYLEABLE_25_INDEX_26 = 26;
  public static final int STYLEABLE_25_INDEX_27 = 27;
  public static final int STYLEABLE_25_INDEX_28 = 28;
  public static final int STYLEABLE_25_INDEX_29 = 29;
  public static final int STYLEABLE_25_INDEX_30 = 30;
  public static final int STYLEABLE_25_INDEX_31 = 31;
  public static final int STYLEABLE_25_INDEX_32 = 32;
  public static final int STYLEABLE_25_INDEX_33 = 33;
  public static final int STYLEABLE_25_INDEX_34 = 34;
  public static final int STYLEABLE_25_INDEX_35 = 35;
  public static final int STYLEABLE_25_INDEX_36 = 36;
  /**
   * Numbering jumps from 36 to 38 here, so INDEX_38 reads 2130969277 and not the unnamed
   * 2130969269 at slot 37. INDEX_40 reads 2130969390, the final entry.
   */
  public static final int STYLEABLE_25_INDEX_38 = 38;
  public static final int STYLEABLE_25_INDEX_39 = 39;
  public static final int STYLEABLE_25_INDEX_40 = 40;

  /**
   * All seven slots of STYLEABLE_26 are named. For example, INDEX_4 reads 2130969265, the first
   * entry after the run 2130968723, 2130968740, 2130968741 and 2130968742 in slots 0 to 3.
   */
  public static final int STYLEABLE_26_INDEX_0 = 0;
  public static final int STYLEABLE_26_INDEX_1 = 1;
  public static final int STYLEABLE_26_INDEX_2 = 2;
  public static final int STYLEABLE_26_INDEX_3 = 3;
  public static final int STYLEABLE_26_INDEX_4 = 4;
  public static final int STYLEABLE_26_INDEX_5 = 5;
  public static final int STYLEABLE_26_INDEX_6 = 6;

  /**
   * STYLEABLE_34 has five entries, but naming starts at 1, so slot 0 (2130968880) has no constant.
   * INDEX_1 reads 2130968910 and INDEX_4 reads 2130969281, the last entry.
   */
  public static final int STYLEABLE_34_INDEX_1 = 1;
  public static final int STYLEABLE_34_INDEX_2 = 2;
  public static final int STYLEABLE_34_INDEX_3 = 3;
  public static final int STYLEABLE_34_INDEX_4 = 4;

  /**
   * STYLEABLE_35 holds 2130968654 at INDEX_0 and 2130968655 at INDEX_1. The first of these is also
   * the sole entry of STYLEABLE_37.
   */
  public static final int STYLEABLE_35_INDEX_0 = 0;
  public static final int STYLEABLE_35_INDEX_1 = 1;

  /**
   * STYLEABLE_36 has seventeen entries, and the constants run from 0 to 12 and then resume at 15.
   * Slots 13 and 14 hold 2130969266 and 2130969269 and are unnamed. INDEX_12 reads 2130969244.
   */
  public static final int STYLEABLE_36_INDEX_0 = 0;
  public static final int STYLEABLE_36_INDEX_1 = 1;
  public static final int STYLEABLE_36_INDEX_2 = 2;
  public static final int STYLEABLE_36_INDEX_3 = 3;
  public static final int STYLEABLE_36_INDEX_4 = 4;
  public static final int STYLEABLE_36_INDEX_5 = 5;
  public static final int STYLEABLE_36_INDEX_6 = 6;
  public static final int STYLEABLE_36_INDEX_7 = 7;
  public static final int STYLEABLE_36_INDEX_8 = 8;
  public static final int STYLEABLE_36_INDEX_9 = 9;
  public static final int STYLEABLE_36_INDEX_10 = 10;
  public static final int STYLEABLE_36_INDEX_11 = 11;
  public static final int STYLEABLE_36_INDEX_12 = 12;
  /**
   * After the skipped slots, INDEX_15 reads 2130969277 and INDEX_16 reads 2130969467, which is the
   * last entry of STYLEABLE_36.
   */
  public static final int STYLEABLE_36_INDEX_15 = 15;
  public static final int STYLEABLE_36_INDEX_16 = 16;

  /**
   * STYLEABLE_37 has one entry, so INDEX_0 is its only valid position and reads 2130968654.
   */
  public static final int STYLEABLE_37_INDEX_0 = 0;

  /**
   * STYLEABLE_38 holds 2130969001 at INDEX_0 and 2130969108 at INDEX_1.
   */
  public static final int STYLEABLE_38_INDEX_0 = 0;
  public static final int STYLEABLE_38_INDEX_1 = 1;

  /**
   * The three constants cover the whole of STYLEABLE_41: 16843017, 16843264 and 2130968941, in
   * that order.
   */
  public static final int STYLEABLE_41_INDEX_0 = 0;
  public static final int STYLEABLE_41_INDEX_1 = 1;
  public static final int STYLEABLE_41_INDEX_2 = 2;

  /**
   * STYLEABLE_44 lists 2130969191, 2130969193 and 2130969194, the same values found at slots 8 to
   * 10 of STYLEABLE_20. So 2130969191 is INDEX_0 here but INDEX_8 there, and swapping constants
   * between the two arrays would read the wrong slot or fall out of range.
   */
  public static final int STYLEABLE_44_INDEX_0 = 0;
  public static final int STYLEABLE_44_INDEX_1 = 1;
  public static final int STYLEABLE_44_INDEX_2 = 2;

  /**
   * STYLEABLE_50 has one entry, 16843296. That identifier also sits at slot 3 of STYLEABLE_72,
   * which has no index constants in this class.
   */
  public static final int STYLEABLE_50_INDEX_0 = 0;

  /**
   * STYLEABLE_51 has 21 entries, and the constants name slots 0 to 16, 19 and 20. Slots 17 and 18
   * hold 2130969266 and 2130969269 and have no name. INDEX_16 reads 2130969244.
   */
  public static final int STYLEABLE_51_INDEX_0 = 0;
  public static final int STYLEABLE_51_INDEX_1 = 1;
  public static final int STYLEABLE_51_INDEX_2 = 2;
  public static final int STYLEABLE_51_INDEX_3 = 3;
  public static final int STYLEABLE_51_INDEX_4 = 4;
  public static final int STYLEABLE_51_INDEX_5 = 5;
  public static final int STYLEABLE_51_INDEX_6 = 6;
  public static final int STYLEABLE_51_INDEX_7 = 7;
  public static final int STYLEABLE_51_INDEX_8 = 8;
  public static final int STYLEABLE_51_INDEX_9 = 9;
  public static final int STYLEABLE_51_INDEX_10 = 10;
  public static final int STYLEABLE_51_INDEX_11 = 11;
  public static final int STYLEABLE_51_INDEX_12 = 12;
  public static final int STYLEABLE_51_INDEX_13 = 13;
  public static final int STYLEABLE_51_INDEX_14 = 14;
  public static final int STYLEABLE_51_INDEX_15 = 15;
  public static final int STYLEABLE_51_INDEX_16 = 16;
  /**
   * Naming resumes past the two skipped slots, so INDEX_19 reads 2130969315 and INDEX_20 reads
   * 2130969316, the last entry of STYLEABLE_51.
   */
  public static final int STYLEABLE_51_INDEX_19 = 19;
  public static final int STYLEABLE_51_INDEX_20 = 20;

  /**
   * STYLEABLE_53 has nine entries, named from 1 to 8, which leaves slot 0 (16843277) without a
   * constant. INDEX_1 reads 2130968839 and INDEX_8 reads 2130969492.
   */
  public static final int STYLEABLE_53_INDEX_1 = 1;
  public static final int STYLEABLE_53_INDEX_2 = 2;
  public static final int STYLEABLE_53_INDEX_3 = 3;
  public static final int STYLEABLE_53_INDEX_4 = 4;
  public static final int STYLEABLE_53_INDEX_5 = 5;
  public static final int STYLEABLE_53_INDEX_6 = 6;
  public static final int STYLEABLE_53_INDEX_7 = 7;
  public static final int STYLEABLE_53_INDEX_8 = 8;

  /**
   * All ten slots of STYLEABLE_54 are named. INDEX_0 to INDEX_3 read 16843191 to 16843194, values
   * that sit one slot later, at 1 to 4, in STYLEABLE_51. INDEX_9 reads 2130969007.
   */
  public static final int STYLEABLE_54_INDEX_0 = 0;
  public static final int STYLEABLE_54_INDEX_1 = 1;
  public static final int STYLEABLE_54_INDEX_2 = 2;
  public static final int STYLEABLE_54_INDEX_3 = 3;
  public static final int STYLEABLE_54_INDEX_4 = 4;
  public static final int STYLEABLE_54_INDEX_5 = 5;
  public static final int STYLEABLE_54_INDEX_6 = 6;
  public static final int STYLEABLE_54_INDEX_7 = 7;
  public static final int STYLEABLE_54_INDEX_8 = 8;
  public static final int STYLEABLE_54_INDEX_9 = 9;

  /**
   * STYLEABLE_55 has ten entries, and the constants name slots 0 to 4, 8 and 9. Slots 5 to 7
   * (2130969266, 2130969269, 2130969309) are unnamed. INDEX_4 reads 2130969244.
   */
  public static final int STYLEABLE_55_INDEX_0 = 0;
  public static final int STYLEABLE_55_INDEX_1 = 1;
  public static final int STYLEABLE_55_INDEX_2 = 2;
  public static final int STYLEABLE_55_INDEX_3 = 3;
  public static final int STYLEABLE_55_INDEX_4 = 4;
  /**
   * Past the three unnamed slots, INDEX_8 reads 2130969315 and INDEX_9 reads 2130969316, the
   * closing entries of STYLEABLE_55.
   */
  public static final int STYLEABLE_55_INDEX_8 = 8;
  public static final int STYLEABLE_55_INDEX_9 = 9;

  /**
   * STYLEABLE_56 holds 2130968703 and 2130969468. STYLEABLE_57 below holds the same two values in
   * the same order, so matching indices of the two arrays read equal values.
   */
  public static final int STYLEABLE_56_INDEX_0 = 0;
  public static final int STYLEABLE_56_INDEX_1 = 1;

  /**
   * Same two slots as STYLEABLE_56: INDEX_0 reads 2130968703 and INDEX_1 reads 2130969468.
   */
  public static final int STYLEABLE_57_INDEX_0 = 0;
  public static final int STYLEABLE_57_INDEX_1 = 1;

  /**
   * STYLEABLE_58 holds just 2130969266 and 2130969269. The same pair appears at other positions
   * elsewhere, for example at slots 36 and 37 of STYLEABLE_25.
   */
  public static final int STYLEABLE_58_INDEX_0 = 0;
  public static final int STYLEABLE_58_INDEX_1 = 1;

  /**
   * STYLEABLE_59 holds 16844159 at INDEX_0 and 2130969107 at INDEX_1.
   */
  public static final int STYLEABLE_59_INDEX_0 = 0;
  public static final int STYLEABLE_59_INDEX_1 = 1;

  /**
   * STYLEABLE_60 is STYLEABLE_59 with 16842804 placed in front, so every value moves one slot
   * later. For example, 16844159 is INDEX_1 here but INDEX_0 in STYLEABLE_59.
   */
  public static final int STYLEABLE_60_INDEX_0 = 0;
  public static final int STYLEABLE_60_INDEX_1 = 1;
  public static final int STYLEABLE_60_INDEX_2 = 2;

  /**
   * STYLEABLE_71 has one entry, 2130968661, read through INDEX_0.
   */
  public static final int STYLEABLE_71_INDEX_0 = 0;

  /**
   * All ten slots of STYLEABLE_73 are named. The values skip 2130968816, so INDEX_5 reads
   * 2130968817, not the first value plus five. A position cannot be worked out from value
   * differences.
   */
  public static final int STYLEABLE_73_INDEX_0 = 0;
  public static final int STYLEABLE_73_INDEX_1 = 1;
  public static final int STYLEABLE_73_INDEX_2 = 2;
  public static final int STYLEABLE_73_INDEX_3 = 3;
  public static final int STYLEABLE_73_INDEX_4 = 4;
  public static final int STYLEABLE_73_INDEX_5 = 5;
  public static final int STYLEABLE_73_INDEX_6 = 6;
  public static final int STYLEABLE_73_INDEX_7 = 7;
  public static final int STYLEABLE_73_INDEX_8 = 8;
  public static final int STYLEABLE_73_INDEX_9 = 9;

  /**
   * These name all eight slots of STYLEABLE_77, from 16843039 at INDEX_0 to 2130969151 at INDEX_7.
   */
  public static final int STYLEABLE_77_INDEX_0 = 0;
  public static final int STYLEABLE_77_INDEX_1 = 1;
  public static final int STYLEABLE_77_INDEX_2 = 2;
  public static final int STYLEABLE_77_INDEX_3 = 3;
  public static final int STYLEABLE_77_INDEX_4 = 4;
  public static final int STYLEABLE_77_INDEX_5 = 5;
  public static final int STYLEABLE_77_INDEX_6 = 6;
  public static final int STYLEABLE_77_INDEX_7 = 7;

  /**
   * STYLEABLE_83 holds 16842754, 16842994 and 16843087 at INDEX_0 to INDEX_2.
   */
  public static final int STYLEABLE_83_INDEX_0 = 0;
  public static final int STYLEABLE_83_INDEX_1 = 1;
  public static final int STYLEABLE_83_INDEX_2 = 2;

  /**
   * STYLEABLE_84 has 25 entries and every one is named. The values climb by one from 2130969333
   * but skip 2130969355, so INDEX_21 reads 2130969354 while INDEX_22 reads 2130969356, and
   * INDEX_24 reads 2130969358.
   */
  public static final int STYLEABLE_84_INDEX_0 = 0;
  public static final int STYLEABLE_84_INDEX_1 = 1;
  public static final int STYLEABLE_84_INDEX_2 = 2;
  public static final int STYLEABLE_84_INDEX_3 = 3;
  public static final int STYLEABLE_84_INDEX_4 = 4;
  public static final int STYLEABLE_84_INDEX_5 = 5;
  public static final int STYLEABLE_84_INDEX_6 = 6;
  public static final int STYLEABLE_84_INDEX_7 = 7;
  public static final int STYLEABLE_84_INDEX_8 = 8;
  public static final int STYLEABLE_84_INDEX_9 = 9;
  public static final int STYLEABLE_84_INDEX_10 = 10;
  public static final int STYLEABLE_84_INDEX_11 = 11;
  public static final int STYLEABLE_84_INDEX_12 = 12;
  public static final int STYLEABLE_84_INDEX_13 = 13;
  public static final int STYLEABLE_84_INDEX_14 = 14;
  public static final int STYLEABLE_84_INDEX_15 = 15;
  public static final int STYLEABLE_84_INDEX_16 = 16;
  public static final int STYLEABLE_84_INDEX_17 = 17;
  public static final int STYLEABLE_84_INDEX_18 = 18;
  public static final int STYLEABLE_84_INDEX_19 = 19;
  public static final int STYLEABLE_84_INDEX_20 = 20;
  public static final int STYLEABLE_84_INDEX_21 = 21;
  public static final int STYLEABLE_84_INDEX_22 = 22;
  public static final int STYLEABLE_84_INDEX_23 = 23;
  public static final int STYLEABLE_84_INDEX_24 = 24;

  /**
   * STYLEABLE_85 has sixteen entries, and the constants name slots 0 to 10, 12 and 14. Slots 11,
   * 13 and 15 (16844165, 2130968938, 2130969388) are unnamed. INDEX_10 reads 16843692.
   */
  public static final int STYLEABLE_85_INDEX_0 = 0;
  public static final int STYLEABLE_85_INDEX_1 = 1;
  public static final int STYLEABLE_85_INDEX_2 = 2;
  public static final int STYLEABLE_85_INDEX_3 = 3;
  public static final int STYLEABLE_85_INDEX_4 = 4;
  public static final int STYLEABLE_85_INDEX_5 = 5;
  public static final int STYLEABLE_85_INDEX_6 = 6;
  public static final int STYLEABLE_85_INDEX_7 = 7;
  public static final int STYLEABLE_85_INDEX_8 = 8;
  public static final int STYLEABLE_85_INDEX_9 = 9;
  public static final int STYLEABLE_85_INDEX_10 = 10;
  /**
   * Skipping by two here, INDEX_12 reads 2130968930 and INDEX_14 reads 2130969360, so neither
   * constant is the slot right after the one before it.
   */
  public static final int STYLEABLE_85_INDEX_12 = 12;
  public static final int STYLEABLE_85_INDEX_14 = 14;

  /**
   * STYLEABLE_86 has one entry, 2130969386, at INDEX_0.
   */
  public static final int STYLEABLE_86_INDEX_0 = 0;

  /**
   * STYLEABLE_87 is the longest indexed array, with 62 entries. The constants cover slots 0 to 51
   * and 54 to 61. INDEX_0 to INDEX_2 read 16842766, 16842906 and 16843088, and INDEX_51 reads
   * 2130969224.
   */
  public static final int STYLEABLE_87_INDEX_0 = 0;
  public static final int STYLEABLE_87_INDEX_1 = 1;
  public static final int STYLEABLE_87_INDEX_2 = 2;
  public static final int STYLEABLE_87_INDEX_3 = 3;
  public static final int STYLEABLE_87_INDEX_4 = 4;
  public static final int STYLEABLE_87_INDEX_5 = 5;
  public static final int STYLEABLE_87_INDEX_6 = 6;
  public static final int STYLEABLE_87_INDEX_7 = 7;
  public static final int STYLEABLE_87_INDEX_8 = 8;
  public static final int STYLEABLE_87_INDEX_9 = 9;
  public static final int STYLEABLE_87_INDEX_10 = 10;
  public static final int STYLEABLE_87_INDEX_11 = 11;
  public static final int STYLEABLE_87_INDEX_12 = 12;
  public static final int STYLEABLE_87_INDEX_13 = 13;
  public static final int STYLEABLE_87_INDEX_14 = 14;
  public static final int STYLEABLE_87_INDEX_15 = 15;
  public static final int STYLEABLE_87_INDEX_16 = 16;
  public static final int STYLEABLE_87_INDEX_17 = 17;
  public static final int STYLEABLE_87_INDEX_18 = 18;
  public static final int STYLEABLE_87_INDEX_19 = 19;
  public static final int STYLEABLE_87_INDEX_20 = 20;
  public static final int STYLEABLE_87_INDEX_21 = 21;
  public static final int STYLEABLE_87_INDEX_22 = 22;
  public static final int STYLEABLE_87_INDEX_23 = 23;
  public static final int STYLEABLE_87_INDEX_24 = 24;
  public static final int STYLEABLE_87_INDEX_25 = 25;
  public static final int STYLEABLE_87_INDEX_26 = 26;
  public static final int STYLEABLE_87_INDEX_27 = 27;
  public static final int STYLEABLE_87_INDEX_28 = 28;
  public static final int STYLEABLE_87_INDEX_29 = 29;
  public static final int STYLEABLE_87_INDEX_30 = 30;
  public static final int STYLEABLE_87_INDEX_31 = 31;
  public static final int STYLEABLE_87_INDEX_32 = 32;
  public static final int STYLEABLE_87_INDEX_33 = 33;
  public static final int STYLEABLE_87_INDEX_34 = 34;
  public static final int STYLEABLE_87_INDEX_35 = 35;
  public static final int STYLEABLE_87_INDEX_36 = 36;
  public static final int STYLEABLE_87_INDEX_37 = 37;
  public static final int STYLEABLE_87_INDEX_38 = 38;
  public static final int STYLEABLE_87_INDEX_39 = 39;
  public static final int STYLEABLE_87_INDEX_40 = 40;
  public static final int STYLEABLE_87_INDEX_41 = 41;
  public static final int STYLEABLE_87_INDEX_42 = 42;
  public static final int STYLEABLE_87_INDEX_43 = 43;
  public static final int STYLEABLE_87_INDEX_44 = 44;
  public static final int STYLEABLE_87_INDEX_45 = 45;
  public static final int STYLEABLE_87_INDEX_46 = 46;
  public static final int STYLEABLE_87_INDEX_47 = 47;
  public static final int STYLEABLE_87_INDEX_48 = 48;
  public static final int STYLEABLE_87_INDEX_49 = 49;
  public static final int STYLEABLE_87_INDEX_50 = 50;
  public static final int STYLEABLE_87_INDEX_51 = 51;
  /**
   * Naming skips slots 52 and 53, which hold 2130969266 and 2130969269. So INDEX_54 reads
   * 2130969301 and INDEX_61 reads 2130969325, the last entry.
   */
  public static final int STYLEABLE_87_INDEX_54 = 54;
  public static final int STYLEABLE_87_INDEX_55 = 55;
  public static final int STYLEABLE_87_INDEX_56 = 56;
  public static final int STYLEABLE_87_INDEX_57 = 57;
  public static final int STYLEABLE_87_INDEX_58 = 58;
  public static final int STYLEABLE_87_INDEX_59 = 59;
  public static final int STYLEABLE_87_INDEX_60 = 60;
  public static final int STYLEABLE_87_INDEX_61 = 61;

  /**
   * STYLEABLE_88 holds 16842804, 2130968891 and 2130968892 at INDEX_0 to INDEX_2.
   */
  public static final int STYLEABLE_88_INDEX_0 = 0;
  public static final int STYLEABLE_88_INDEX_1 = 1;
  public static final int STYLEABLE_88_INDEX_2 = 2;

  /**
   * All seven slots of STYLEABLE_90 are named; INDEX_6 reads 2130968646, the last entry.
   */
  public static final int STYLEABLE_90_INDEX_0 = 0;
  public static final int STYLEABLE_90_INDEX_1 = 1;
  public static final int STYLEABLE_90_INDEX_2 = 2;
  public static final int STYLEABLE_90_INDEX_3 = 3;
  public static final int STYLEABLE_90_INDEX_4 = 4;
  public static final int STYLEABLE_90_INDEX_5 = 5;
  public static final int STYLEABLE_90_INDEX_6 = 6;

  /**
   * STYLEABLE_01 to STYLEABLE_94 are built once, when the class initializes. Many of them, such as
   * STYLEABLE_01 and STYLEABLE_18, have no index constants in this class. STYLEABLE_04 is empty,
   * so any index into it throws ArrayIndexOutOfBoundsException. Some arrays repeat others exactly:
   * STYLEABLE_08 and STYLEABLE_79 share six values, and STYLEABLE_56 and STYLEABLE_57 share two.
   * Editing one of a repeated pair leaves the other unchanged.
   */
  public static final int[]
    STYLEABLE_01 = new int[] {2130968637, 2130968644, 2130968645, 2130968796, 2130968797, 2130968798, 2130968799,
    	2130968800, 2130968801, 2130968837, 2130968851, 2130968852, 2130968880, 2130968949, 2130968955, 2130968961,
    	2130968962, 2130968965, 2130968978, 2130968992, 2130969125, 2130969178, 2130969220, 2130969228,
    	2130969229, 2130969319, 2130969322, 2130969408, 2130969418},
    STYLEABLE_02 = new int[] {16842931},
    STYLEABLE_03 = new int[] {16843071},
    STYLEABLE_04 = new int[0],
    STYLEABLE_05 = new int[] {2130968637, 2130968644, 2130968759, 2130968949, 2130969322, 2130969418},
    STYLEABLE_06 = new int[] {2130968901, 2130968979},
    STYLEABLE_07 = new int[] {16842994, 2130968698, 2130968699, 2130969113, 2130969114, 2130969175, 2130969280,
    	2130969283},
    STYLEABLE_08 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533},
    STYLEABLE_09 = new int[] {16842960, 16843161},
    STYLEABLE_10 = new int[] {16843161, 16843849, 16843850, 16843851},
    STYLEABLE_11 = new int[] {16842964, 16843919, 16844096, 2130968880, 2130968902, 2130969105, 2130969106,
    	2130969313},
    STYLEABLE_12 = new int[] {2130969307, 2130969308, 2130969310, 2130969311},
    STYLEABLE_13 = new int[] {2130969101, 2130969102},
    STYLEABLE_14 = new int[] {16843033, 2130969297, 2130969406, 2130969407},
    STYLEABLE_15 = new int[] {16843074, 2130969403, 2130969404, 2130969405},
    STYLEABLE_16 = new int[] {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667},
    STYLEABLE_17 = new int[] {16842804, 2130968632, 2130968633, 2130968634, 2130968635, 2130968636, 2130968862,
    	2130968863, 2130968864, 2130968865, 2130968867, 2130968868, 2130968869, 2130968870, 2130968925,
    	2130968930, 2130968938, 2130969019, 2130969107, 2130969360, 2130969388},
    STYLEABLE_18 = new int[] {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580,
    	2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
    	2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597,
    	2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
    	2130968606, 2130968610, 2130968612, 2130968613, 2130968614, 2130968615, 2130968631, 2130968673,
    	2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968701, 2130968702, 2130968721,
    	2130968728, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771,
    	2130968779, 2130968780, 2130968787, 2130968809, 2130968848, 2130968849, 2130968850, 2130968856,
    	2130968858, 2130968873, 2130968874, 2130968877, 2130968878, 2130968879, 2130968961, 2130968976,
    	2130969109, 2130969110, 2130969111, 2130969112, 2130969115, 2130969116, 2130969117, 2130969118,
    	2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969197, 2130969198, 2130969199,
    	2130969219, 2130969221, 2130969232, 2130969234, 2130969235, 2130969236, 2130969261, 2130969262,
    	2130969263, 2130969264, 2130969293, 2130969294, 2130969331, 2130969371, 2130969373, 2130969374,
    	2130969375, 2130969377, 2130969378, 2130969379, 2130969380, 2130969383, 2130969384, 2130969420,
    	2130969421, 2130969422, 2130969423, 2130969472, 2130969480, 2130969481, 2130969482, 2130969483,
    	2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489},
    STYLEABLE_19 = new int[] {2130968638, 2130968648, 2130968650, 2130968963, 2130969153, 2130969180, 2130969471},
    STYLEABLE_20 = new int[] {2130968646, 2130968880, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916,
    	2130968956, 2130969191, 2130969193, 2130969194},
    STYLEABLE_21 = new int[] {2130968646, 2130968880, 2130968984, 2130968987, 2130968989, 2130968990, 2130968993,
    	2130969005, 2130969006, 2130969007, 2130969016, 2130969163},
    STYLEABLE_22 = new int[] {16843840, 2130968646, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660,
    	2130968662, 2130968663, 2130968664, 2130968944, 2130969266, 2130969269},
    STYLEABLE_23 = new int[] {2130968618},
    STYLEABLE_24 = new int[] {16843071, 16843072, 2130968712, 2130968713, 2130968714, 2130968716, 2130968717,
    	2130968718, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806},
    STYLEABLE_25 = new int[] {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968724,
    	2130968725, 2130968726, 2130968727, 2130968729, 2130968730, 2130968731, 2130968733, 2130968734,
    	2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968744, 2130968745, 2130968746,
    	2130968748, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758,
    	2130968893, 2130968954, 2130968966, 2130968970, 2130969244, 2130969266, 2130969269, 2130969277,
    	2130969385, 2130969390},
    STYLEABLE_26 = new int[] {2130968723, 2130968740, 2130968741, 2130968742, 2130969265, 2130969284, 2130969285},
    STYLEABLE_27 = new int[] {2130968762, 2130968763, 2130968807, 2130968903, 2130968904, 2130968905, 2130968906,
    	2130968907, 2130968908, 2130968909, 2130969158, 2130969256, 2130969258, 2130969314, 2130969408,
    	2130969409, 2130969419},
    STYLEABLE_28 = new int[] {2130969031, 2130969032},
    STYLEABLE_29 = new int[] {16843173, 16843551, 2130968619},
    STYLEABLE_30 = new int[] {16843015, 2130968695, 2130968703, 2130968704},
    STYLEABLE_31 = new int[] {2130969012, 2130969312},
    STYLEABLE_32 = new int[] {16842931, 2130969028, 2130969029, 2130969030, 2130969074, 2130969087, 2130969088},
    STYLEABLE_33 = new int[] {2130968628, 2130968629, 2130968651, 2130968764, 2130968866, 2130968943, 2130969292,
    	2130969393},
    STYLEABLE_34 = new int[] {2130968880, 2130968910, 2130968954, 2130969277, 2130969281},
    STYLEABLE_35 = new int[] {2130968654, 2130968655},
    STYLEABLE_36 = new int[] {16842766, 2130968646, 2130968647, 2130968672, 2130968880, 2130968893, 2130968917,
    	2130968918, 2130968954, 2130968964, 2130969156, 2130969226, 2130969244, 2130969266, 2130969269,
    	2130969277, 2130969467},
    STYLEABLE_37 = new int[] {2130968654},
    STYLEABLE_38 = new int[] {2130969001, 2130969108},
    STYLEABLE_39 = new int[] {2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936},
    STYLEABLE_40 = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130968929, 2130968937,
    	2130968938, 2130968939, 2130969445},
    STYLEABLE_41 = new int[] {16843017, 16843264, 2130968941},
    STYLEABLE_42 = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
    	16844048, 16844049, 16844050, 16844051},
    STYLEABLE_43 = new int[] {16843173, 16844052},
    STYLEABLE_44 = new int[] {2130969191, 2130969193, 2130969194},
    STYLEABLE_45 = new int[] {16842927, 16842948, 16843046, 16843047, 16843048, 2130968852, 2130968857,
    	2130969162, 2130969276},
    STYLEABLE_46 = new int[] {16842931, 16842996, 16842997, 16843137},
    STYLEABLE_47 = new int[] {16843436, 16843437},
    STYLEABLE_48 = new int[] {2130968639, 2130968640, 2130968641, 2130968642},
    STYLEABLE_49 = new int[] {2130969130, 2130969131, 2130969132, 2130969133, 2130969134},
    STYLEABLE_50 = new int[] {16843296},
    STYLEABLE_51 = new int[] {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968646,
    	2130968647, 2130968816, 2130968880, 2130968965, 2130968967, 2130968968, 2130968969, 2130968971,
    	2130968972, 2130969244, 2130969266, 2130969269, 2130969315, 2130969316},
    STYLEABLE_52 = new int[] {2130968722, 2130969265, 2130969285},
    STYLEABLE_53 = new int[] {16843277, 2130968839, 2130968840, 2130968841, 2130968842, 2130969233, 2130969490,
    	2130969491, 2130969492},
    STYLEABLE_54 = new int[] {16843191, 16843192, 16843193, 16843194, 2130968985, 2130968994, 2130968995,
    	2130969002, 2130969003, 2130969007},
    STYLEABLE_55 = new int[] {16843237, 2130968715, 2130968724, 2130968726, 2130969244, 2130969266, 2130969269,
    	2130969309, 2130969315, 2130969316},
    STYLEABLE_56 = new int[] {2130968703, 2130969468},
    STYLEABLE_57 = new int[] {2130968703, 2130969468},
    STYLEABLE_58 = new int[] {2130969266, 2130969269},
    STYLEABLE_59 = new int[] {16844159, 2130969107},
    STYLEABLE_60 = new int[] {16842804, 16844159, 2130969107},
    STYLEABLE_61 = new int[] {16842766, 16842960, 16843156, 16843230, 16843231, 16843232},
    STYLEABLE_62 = new int[] {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
    	16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968609, 2130968620,
    	2130968795, 2130968971, 2130968972, 2130969181, 2130969272, 2130969425},
    STYLEABLE_63 = new int[] {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969225,
    	2130969317},
    STYLEABLE_64 = new int[] {16842964, 16842973, 16843039, 2130968880, 2130968948, 2130968984, 2130968986,
    	2130968988, 2130968989, 2130968990, 2130968991, 2130968994, 2130968995, 2130968996, 2130968997,
    	2130968998, 2130968999, 2130969000, 2130969004, 2130969007, 2130969163},
    STYLEABLE_65 = new int[] {16843126, 16843465, 2130969189},
    STYLEABLE_66 = new int[] {2130969306},
    STYLEABLE_67 = new int[] {2130969470},
    STYLEABLE_68 = new int[] {2130969190, 2130969196},
    STYLEABLE_69 = new int[] {16842948, 16842987, 16842993, 2130968919, 2130968920, 2130968921, 2130968922,
    	2130968923, 2130969026, 2130969243, 2130969291, 2130969298},
    STYLEABLE_70 = new int[] {2130968980},
    STYLEABLE_71 = new int[] {2130968661},
    STYLEABLE_72 = new int[] {16842970, 16843039, 16843296, 16843364, 2130968752, 2130968788, 2130968843,
    	2130968945, 2130968973, 2130969024, 2130969230, 2130969231, 2130969259, 2130969260, 2130969318,
    	2130969326, 2130969474},
    STYLEABLE_73 = new int[] {2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968817, 2130968818,
    	2130968819, 2130968820, 2130968821},
    STYLEABLE_74 = new int[] {2130969266, 2130969269, 2130969315, 2130969316},
    STYLEABLE_75 = new int[] {16842766, 16842788, 16843078, 16843486, 16843487, 2130968946, 2130968947,
    	2130969013, 2130969014, 2130969394, 2130969395, 2130969396, 2130969400, 2130969401, 2130969402,
    	2130969429, 2130969430, 2130969431, 2130969432},
    STYLEABLE_76 = new int[] {2130969288, 2130969289, 2130969290},
    STYLEABLE_77 = new int[] {16843039, 2130968608, 2130968624, 2130968643, 2130968646, 2130968647, 2130968880,
    	2130969151},
    STYLEABLE_78 = new int[] {16842930, 16843126, 16843131, 16843362, 2130969220},
    STYLEABLE_79 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533},
    STYLEABLE_80 = new int[] {16843161},
    STYLEABLE_81 = new int[] {16843044, 16843045, 16843074, 2130969279, 2130969295, 2130969329, 2130969330,
    	2130969332, 2130969397, 2130969398, 2130969399, 2130969428, 2130969433, 2130969434},
    STYLEABLE_82 = new int[] {2130969468},
    STYLEABLE_83 = new int[] {16842754, 16842994, 16843087},
    STYLEABLE_84 = new int[] {2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339,
    	2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347,
    	2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969356,
    	2130969357, 2130969358},
    STYLEABLE_85 = new int[] {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
    	16843107, 16843108, 16843692, 16844165, 2130968930, 2130968938, 2130969360, 2130969388},
    STYLEABLE_86 = new int[] {2130969386},
    STYLEABLE_87 = new int[] {16842766, 16842906, 16843088, 2130968678, 2130968679, 2130968680, 2130968681,
    	2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968822,
    	2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968885, 2130968886, 2130968887,
    	2130968888, 2130968889, 2130968890, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898,
    	2130968899, 2130968900, 2130968950, 2130968951, 2130968952, 2130968953, 2130968957, 2130968958,
    	2130968959, 2130968960, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969215,
    	2130969216, 2130969217, 2130969222, 2130969223, 2130969224, 2130969266, 2130969269, 2130969301,
    	2130969302, 2130969303, 2130969304, 2130969305, 2130969323, 2130969324, 2130969325},
    STYLEABLE_88 = new int[] {16842804, 2130968891, 2130968892},
    STYLEABLE_89 = new int[] {16842927, 16843072, 2130968697, 2130968760, 2130968761, 2130968796, 2130968797,
    	2130968798, 2130968799, 2130968800, 2130968801, 2130969125, 2130969126, 2130969152, 2130969163,
    	2130969176, 2130969177, 2130969220, 2130969319, 2130969320, 2130969321, 2130969408, 2130969410,
    	2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417},
    STYLEABLE_90 = new int[] {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968646},
    STYLEABLE_91 = new int[] {16842752, 16842970, 2130969192, 2130969195, 2130969391},
    STYLEABLE_92 = new int[] {16842964, 2130968646, 2130968647},
    STYLEABLE_93 = new int[] {16842948},
    STYLEABLE_94 = new int[] {16842960, 16842994, 16842995};
}
