/*
 * Holds two kinds of fixed integer tables and no methods: int fields named INDEX_ followed by the
 * value they hold, and int arrays of resource ids named ATTRS_ followed by their length, as
 * ATTRS_29 holds 29 ids. Callers read these fields directly, so any pairing of an INDEX value with
 * an ATTRS array is made in their own code. The INDEX fields are compile-time constants, while
 * each array is created once, when the class is initialized. Many arrays share single ids or whole
 * runs of ids, so the same id can sit at different positions in different arrays.
 */
package elletro;

/** Attribute index constants and arrays of attribute resource ids. */
public abstract class ResourceIds {
    /**
     * Each INDEX field holds the number written in its name. A letter suffix such as _B or _AC
     * only keeps apart fields with the same value, so INDEX_5 and INDEX_5_M give the same number.
     * These are static final ints set from literals, so the compiler copies their values into
     * every class that reads them. Changing a value here does not reach already compiled users
     * until they are recompiled. Reading one of these fields also does not by itself trigger
     * initialization of this class.
     */
    public static final int INDEX_5 = 5;
    /**
     * A position of 26 exists only in arrays of at least 27 ids. It is the last slot of ATTRS_27
     * and ATTRS_27_B, and ATTRS_29 has two slots beyond it. In ATTRS_25 or any shorter array it
     * would throw ArrayIndexOutOfBoundsException.
     */
    public static final int INDEX_26 = 26;
    public static final int INDEX_1 = 1;
    public static final int INDEX_11 = 11;
    public static final int INDEX_5_B = 5;
    /**
     * First of 29 fields that all hold 0, running from INDEX_0 and INDEX_0_B through INDEX_0_Z,
     * INDEX_0_AA, INDEX_0_AB and INDEX_0_AC. As an array position, 0 reads the first id, so it is
     * in range for every non-empty ATTRS array. It still throws on EMPTY_ATTRS and EMPTY_ATTRS_B,
     * which have no elements.
     */
    public static final int INDEX_0 = 0;
    public static final int INDEX_27 = 27;
    public static final int INDEX_20 = 20;
    public static final int INDEX_0_B = 0;
    public static final int INDEX_5_C = 5;
    public static final int INDEX_24 = 24;
    public static final int INDEX_4 = 4;
    public static final int INDEX_19 = 19;
    public static final int INDEX_0_C = 0;
    /**
     * 34 is the last valid position in ATTRS_35, where it reads 2130969772. The same position
     * falls outside ATTRS_30 and every shorter array.
     */
    public static final int INDEX_34 = 34;
    public static final int INDEX_2 = 2;
    public static final int INDEX_1_B = 1;
    public static final int INDEX_12 = 12;
    public static final int INDEX_2_B = 2;
    public static final int INDEX_37 = 37;
    public static final int INDEX_0_D = 0;
    public static final int INDEX_7 = 7;
    public static final int INDEX_17 = 17;
    public static final int INDEX_1_C = 1;
    public static final int INDEX_23 = 23;
    public static final int INDEX_6 = 6;
    public static final int INDEX_23_B = 23;
    public static final int INDEX_3 = 3;
    public static final int INDEX_3_B = 3;
    public static final int INDEX_18 = 18;
    /**
     * 65 lies inside ATTRS_67, whose valid positions run 0 to 66. It also lies inside the larger
     * ATTRS_72, ATTRS_90, ATTRS_109, ATTRS_111 and ATTRS_127, and outside every other array.
     */
    public static final int INDEX_65 = 65;
    public static final int INDEX_3_C = 3;
    public static final int INDEX_35 = 35;
    public static final int INDEX_5_D = 5;
    public static final int INDEX_1_D = 1;
    public static final int INDEX_53 = 53;
    public static final int INDEX_14 = 14;
    public static final int INDEX_0_E = 0;
    public static final int INDEX_36 = 36;
    public static final int INDEX_0_F = 0;
    public static final int INDEX_21 = 21;
    public static final int INDEX_25 = 25;
    public static final int INDEX_3_D = 3;
    public static final int INDEX_8 = 8;
    public static final int INDEX_1_E = 1;
    public static final int INDEX_11_B = 11;
    public static final int INDEX_2_C = 2;
    public static final int INDEX_0_G = 0;
    public static final int INDEX_4_B = 4;
    public static final int INDEX_0_H = 0;
    public static final int INDEX_26_B = 26;
    public static final int INDEX_2_D = 2;
    public static final int INDEX_42 = 42;
    public static final int INDEX_17_B = 17;
    public static final int INDEX_5_E = 5;
    public static final int INDEX_15 = 15;
    public static final int INDEX_21_B = 21;
    public static final int INDEX_64 = 64;
    public static final int INDEX_6_B = 6;
    public static final int INDEX_2_E = 2;
    public static final int INDEX_6_C = 6;
    public static final int INDEX_1_F = 1;
    public static final int INDEX_33 = 33;
    public static final int INDEX_14_B = 14;
    public static final int INDEX_20_B = 20;
    public static final int INDEX_54 = 54;
    public static final int INDEX_20_C = 20;
    public static final int INDEX_4_C = 4;
    public static final int INDEX_2_F = 2;
    public static final int INDEX_21_C = 21;
    public static final int INDEX_0_I = 0;
    public static final int INDEX_12_B = 12;
    public static final int INDEX_46 = 46;
    public static final int INDEX_1_G = 1;
    public static final int INDEX_18_B = 18;
    public static final int INDEX_26_C = 26;
    public static final int INDEX_14_C = 14;
    public static final int INDEX_3_E = 3;
    public static final int INDEX_15_B = 15;
    public static final int INDEX_0_J = 0;
    public static final int INDEX_16 = 16;
    public static final int INDEX_40 = 40;
    public static final int INDEX_2_G = 2;
    public static final int INDEX_23_C = 23;
    public static final int INDEX_0_K = 0;
    public static final int INDEX_63 = 63;
    public static final int INDEX_6_D = 6;
    public static final int INDEX_2_H = 2;
    public static final int INDEX_9 = 9;
    public static final int INDEX_13 = 13;
    public static final int INDEX_0_L = 0;
    public static final int INDEX_7_B = 7;
    public static final int INDEX_4_D = 4;
    public static final int INDEX_8_B = 8;
    public static final int INDEX_5_F = 5;
    public static final int INDEX_20_D = 20;
    public static final int INDEX_1_H = 1;
    /**
     * 67 is one past the end of ATTRS_67, so despite the matching number it cannot index that
     * array. It fits only ATTRS_72, ATTRS_90, ATTRS_109, ATTRS_111 and ATTRS_127.
     */
    public static final int INDEX_67 = 67;
    public static final int INDEX_2_I = 2;
    public static final int INDEX_0_M = 0;
    public static final int INDEX_32 = 32;
    public static final int INDEX_2_J = 2;
    public static final int INDEX_5_G = 5;
    public static final int INDEX_3_F = 3;
    public static final int INDEX_9_B = 9;
    public static final int INDEX_23_D = 23;
    public static final int INDEX_15_C = 15;
    public static final int INDEX_2_K = 2;
    public static final int INDEX_41 = 41;
    public static final int INDEX_4_E = 4;
    public static final int INDEX_6_E = 6;
    public static final int INDEX_10 = 10;
    public static final int INDEX_4_F = 4;
    public static final int INDEX_21_D = 21;
    public static final int INDEX_3_G = 3;
    public static final int INDEX_8_C = 8;
    public static final int INDEX_7_C = 7;
    public static final int INDEX_4_G = 4;
    public static final int INDEX_1_I = 1;
    public static final int INDEX_50 = 50;
    public static final int INDEX_14_D = 14;
    public static final int INDEX_4_H = 4;
    public static final int INDEX_8_D = 8;
    public static final int INDEX_3_H = 3;
    public static final int INDEX_11_C = 11;
    public static final int INDEX_2_L = 2;
    public static final int INDEX_59 = 59;
    public static final int INDEX_0_N = 0;
    public static final int INDEX_10_B = 10;
    public static final int INDEX_19_B = 19;
    public static final int INDEX_3_I = 3;
    public static final int INDEX_4_I = 4;
    public static final int INDEX_4_J = 4;
    public static final int INDEX_16_B = 16;
    public static final int INDEX_19_C = 19;
    public static final int INDEX_9_C = 9;
    public static final int INDEX_0_O = 0;
    public static final int INDEX_12_C = 12;
    public static final int INDEX_8_E = 8;
    public static final int INDEX_8_F = 8;
    public static final int INDEX_55 = 55;
    public static final int INDEX_29 = 29;
    public static final int INDEX_15_D = 15;
    public static final int INDEX_3_J = 3;
    public static final int INDEX_30 = 30;
    public static final int INDEX_7_D = 7;
    public static final int INDEX_14_E = 14;
    public static final int INDEX_28 = 28;
    public static final int INDEX_5_H = 5;
    public static final int INDEX_45 = 45;
    public static final int INDEX_0_P = 0;
    public static final int INDEX_11_D = 11;
    public static final int INDEX_3_K = 3;
    public static final int INDEX_24_B = 24;
    public static final int INDEX_10_C = 10;
    public static final int INDEX_1_J = 1;
    public static final int INDEX_8_G = 8;
    public static final int INDEX_17_C = 17;
    public static final int INDEX_5_I = 5;
    public static final int INDEX_21_E = 21;
    public static final int INDEX_32_B = 32;
    public static final int INDEX_0_Q = 0;
    public static final int INDEX_4_K = 4;
    public static final int INDEX_4_L = 4;
    public static final int INDEX_13_B = 13;
    public static final int INDEX_29_B = 29;
    public static final int INDEX_1_K = 1;
    public static final int INDEX_24_C = 24;
    public static final int INDEX_0_R = 0;
    public static final int INDEX_41_B = 41;
    public static final int INDEX_11_E = 11;
    public static final int INDEX_5_J = 5;
    public static final int INDEX_9_D = 9;
    public static final int INDEX_7_E = 7;
    public static final int INDEX_2_M = 2;
    public static final int INDEX_15_E = 15;
    public static final int INDEX_0_S = 0;
    public static final int INDEX_7_F = 7;
    public static final int INDEX_1_L = 1;
    public static final int INDEX_1_M = 1;
    public static final int INDEX_25_B = 25;
    public static final int INDEX_18_C = 18;
    public static final int INDEX_1_N = 1;
    public static final int INDEX_4_M = 4;
    public static final int INDEX_13_C = 13;
    public static final int INDEX_1_O = 1;
    public static final int INDEX_35_B = 35;
    public static final int INDEX_30_B = 30;
    public static final int INDEX_4_N = 4;
    public static final int INDEX_7_G = 7;
    public static final int INDEX_8_H = 8;
    public static final int INDEX_57 = 57;
    public static final int INDEX_2_N = 2;
    public static final int INDEX_18_D = 18;
    public static final int INDEX_2_O = 2;
    public static final int INDEX_7_H = 7;
    public static final int INDEX_10_D = 10;
    public static final int INDEX_19_D = 19;
    public static final int INDEX_38 = 38;
    public static final int INDEX_34_B = 34;
    public static final int INDEX_0_T = 0;
    public static final int INDEX_4_O = 4;
    public static final int INDEX_2_P = 2;
    public static final int INDEX_2_Q = 2;
    public static final int INDEX_6_F = 6;
    public static final int INDEX_9_E = 9;
    public static final int INDEX_44 = 44;
    public static final int INDEX_3_L = 3;
    public static final int INDEX_56 = 56;
    public static final int INDEX_9_F = 9;
    public static final int INDEX_7_I = 7;
    public static final int INDEX_1_P = 1;
    public static final int INDEX_1_Q = 1;
    public static final int INDEX_43 = 43;
    /**
     * 66 is the final slot of ATTRS_67, which holds 2130969393 there. It is the largest position
     * that array accepts.
     */
    public static final int INDEX_66 = 66;
    public static final int INDEX_2_R = 2;
    public static final int INDEX_1_R = 1;
    public static final int INDEX_9_G = 9;
    public static final int INDEX_3_M = 3;
    public static final int INDEX_16_C = 16;
    public static final int INDEX_39 = 39;
    public static final int INDEX_62 = 62;
    public static final int INDEX_47 = 47;
    public static final int INDEX_7_J = 7;
    public static final int INDEX_8_I = 8;
    public static final int INDEX_31 = 31;
    public static final int INDEX_48 = 48;
    public static final int INDEX_22 = 22;
    public static final int INDEX_49 = 49;
    public static final int INDEX_12_D = 12;
    public static final int INDEX_10_E = 10;
    public static final int INDEX_6_G = 6;
    public static final int INDEX_33_B = 33;
    public static final int INDEX_37_B = 37;
    public static final int INDEX_4_P = 4;
    /**
     * 69 exceeds the last slot of ATTRS_67, so it is in range only for the arrays of 70 or more
     * ids: ATTRS_72, ATTRS_90, ATTRS_109, ATTRS_111 and ATTRS_127.
     */
    public static final int INDEX_69 = 69;
    public static final int INDEX_7_K = 7;
    public static final int INDEX_16_D = 16;
    public static final int INDEX_13_D = 13;
    public static final int INDEX_6_H = 6;
    public static final int INDEX_1_S = 1;
    public static final int INDEX_12_E = 12;
    public static final int INDEX_8_J = 8;
    public static final int INDEX_2_S = 2;
    public static final int INDEX_7_L = 7;
    public static final int INDEX_3_N = 3;
    public static final int INDEX_16_E = 16;
    public static final int INDEX_0_U = 0;
    public static final int INDEX_10_F = 10;
    public static final int INDEX_9_H = 9;
    public static final int INDEX_39_B = 39;
    public static final int INDEX_1_T = 1;
    public static final int INDEX_22_B = 22;
    public static final int INDEX_12_F = 12;
    public static final int INDEX_20_E = 20;
    public static final int INDEX_18_E = 18;
    public static final int INDEX_36_B = 36;
    public static final int INDEX_5_K = 5;
    public static final int INDEX_17_D = 17;
    public static final int INDEX_9_I = 9;
    /**
     * 71 is the largest value among the INDEX fields. It is exactly the last slot of ATTRS_72,
     * which holds 2130969631 there, so a 71-element array would already be too short for it.
     */
    public static final int INDEX_71 = 71;
    public static final int INDEX_8_K = 8;
    public static final int INDEX_31_B = 31;
    public static final int INDEX_7_M = 7;
    public static final int INDEX_13_E = 13;
    public static final int INDEX_10_G = 10;
    public static final int INDEX_15_F = 15;
    public static final int INDEX_17_E = 17;
    public static final int INDEX_5_L = 5;
    public static final int INDEX_6_I = 6;
    public static final int INDEX_0_V = 0;
    public static final int INDEX_19_E = 19;
    public static final int INDEX_68 = 68;
    public static final int INDEX_10_H = 10;
    public static final int INDEX_6_J = 6;
    public static final int INDEX_21_F = 21;
    public static final int INDEX_5_M = 5;
    public static final int INDEX_1_U = 1;
    public static final int INDEX_52 = 52;
    public static final int INDEX_1_V = 1;
    public static final int INDEX_2_T = 2;
    public static final int INDEX_0_W = 0;
    public static final int INDEX_8_L = 8;
    public static final int INDEX_40_B = 40;
    public static final int INDEX_6_K = 6;
    public static final int INDEX_2_U = 2;
    public static final int INDEX_11_F = 11;
    public static final int INDEX_0_X = 0;
    public static final int INDEX_12_G = 12;
    public static final int INDEX_0_Y = 0;
    public static final int INDEX_19_F = 19;
    public static final int INDEX_22_C = 22;
    public static final int INDEX_20_F = 20;
    public static final int INDEX_8_M = 8;
    public static final int INDEX_51 = 51;
    public static final int INDEX_0_Z = 0;
    public static final int INDEX_0_AA = 0;
    public static final int INDEX_2_V = 2;
    public static final int INDEX_58 = 58;
    public static final int INDEX_3_O = 3;
    public static final int INDEX_6_L = 6;
    public static final int INDEX_14_F = 14;
    public static final int INDEX_1_W = 1;
    public static final int INDEX_27_B = 27;
    public static final int INDEX_0_AB = 0;
    public static final int INDEX_3_P = 3;
    public static final int INDEX_9_J = 9;
    public static final int INDEX_3_Q = 3;
    public static final int INDEX_1_X = 1;
    public static final int INDEX_6_M = 6;
    public static final int INDEX_25_C = 25;
    public static final int INDEX_70 = 70;
    public static final int INDEX_28_B = 28;
    public static final int INDEX_16_F = 16;
    public static final int INDEX_1_Y = 1;
    public static final int INDEX_9_K = 9;
    public static final int INDEX_0_AC = 0;
    public static final int INDEX_2_W = 2;
    public static final int INDEX_14_G = 14;
    public static final int INDEX_6_N = 6;
    public static final int INDEX_1_Z = 1;
    public static final int INDEX_13_F = 13;
    public static final int INDEX_9_L = 9;

    /**
     * Each ATTRS array is a separate object built by a static initializer, so first touching any
     * of them initializes the whole class. The ids in ATTRS_29 run in ascending order, all in the
     * 2130968xxx–2130969xxx range, and valid positions are 0 to 28. Its id at position 12,
     * 2130969032, is the sole entry of ATTRS_1_D and recurs in many other arrays at other
     * positions.
     */
    public static final int[] ATTRS_29 = new int[]{2130968683, 2130968690, 2130968691, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968981, 2130969000, 2130969001, 2130969032, 2130969153, 2130969161, 2130969167, 2130969168, 2130969172, 2130969185, 2130969207, 2130969323, 2130969442, 2130969489, 2130969496, 2130969497, 2130969624, 2130969628, 2130969748, 2130969762};
    /**
     * The single id 16842931 also opens ATTRS_4_G, ATTRS_7_C and ATTRS_35. Here its only valid
     * position is 0.
     */
    public static final int[] ATTRS_1 = new int[] { 16842931 };
    public static final int[] ATTRS_1_B = new int[] { 16843071 };
    /**
     * Zero-length array; reading any position, even 0, throws ArrayIndexOutOfBoundsException,
     * while a loop over it runs no iterations. EMPTY_ATTRS_B is a separate object with the same
     * empty contents, so a == test between the two is false although Arrays.equals returns true.
     */
    public static final int[] EMPTY_ATTRS = new int[0];
    /**
     * Five of these six ids also appear in ATTRS_29: 2130968683, 2130968690, 2130969153,
     * 2130969628 and 2130969762. Only 2130968822 is new. They keep the same ascending order here,
     * but their positions differ: 2130969153 is slot 3 here and slot 13 in ATTRS_29.
     */
    public static final int[] ATTRS_6 = new int[] { 2130968683, 2130968690, 2130968822, 2130969153, 2130969628, 2130969762 };
    public static final int[] ATTRS_2 = new int[] { 2130969061, 2130969191 };
    public static final int[] ATTRS_8 = new int[] { 16842994, 2130968753, 2130968756, 2130969312, 2130969313, 2130969438, 2130969572, 2130969580 };
    /**
     * Same six ids in the same order as ATTRS_6_J, yet each field refers to its own array object.
     * Code that compares them by reference sees two different arrays, while a content comparison
     * finds them equal.
     */
    public static final int[] ATTRS_6_B = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };
    /**
     * 16843161, the second id here, is the first id of ATTRS_4 and the only id of ATTRS_1_J. The
     * same value is therefore read at position 1, 0 and 0 respectively.
     */
    public static final int[] ATTRS_2_B = new int[] { 16842960, 16843161 };
    public static final int[] ATTRS_4 = new int[] { 16843161, 16843849, 16843850, 16843851 };
    public static final int[] ATTRS_9 = new int[] { 16842964, 16843919, 16844096, 2130969032, 2130969062, 2130969301, 2130969302, 2130969303, 2130969614 };
    public static final int[] ATTRS_4_B = new int[] { 2130969605, 2130969606, 2130969610, 2130969611 };
    public static final int[] ATTRS_3 = new int[] { 2130969298, 2130969299, 2130969300 };
    public static final int[] EMPTY_ATTRS_B = new int[0];
    public static final int[] ATTRS_4_C = new int[] { 16843033, 2130969594, 2130969744, 2130969746 };
    public static final int[] ATTRS_4_D = new int[] { 16843074, 2130969738, 2130969739, 2130969740 };
    public static final int[] ATTRS_7 = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
    /**
     * Opens with 16842804, the same first id as ATTRS_7, ATTRS_42, ATTRS_3_H, ATTRS_12_E,
     * ATTRS_27, ATTRS_3_M and ATTRS_8_D. Its tail 2130969131, 2130969140, 2130969671, 2130969720
     * also closes ATTRS_16, though here 2130969233 and 2130969305 sit between them.
     */
    public static final int[] ATTRS_22 = new int[] { 16842804, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130969013, 2130969014, 2130969015, 2130969016, 2130969018, 2130969019, 2130969020, 2130969021, 2130969036, 2130969094, 2130969131, 2130969140, 2130969233, 2130969305, 2130969671, 2130969720 };
    /**
     * Largest array, holding 127 ids: two smaller values, 16842839 and 16842926, followed by 125
     * ids from 2130968576 upward in ascending order. Every INDEX value, up to 71, falls inside its
     * range of 0 to 126.
     */
    public static final int[] ATTRS_127 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968656, 2130968657, 2130968658, 2130968659, 2130968675, 2130968726, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968758, 2130968759, 2130968775, 2130968786, 2130968835, 2130968836, 2130968837, 2130968839, 2130968840, 2130968841, 2130968842, 2130968867, 2130968869, 2130968891, 2130968920, 2130968997, 2130968998, 2130968999, 2130969003, 2130969008, 2130969025, 2130969026, 2130969029, 2130969030, 2130969031, 2130969167, 2130969183, 2130969308, 2130969309, 2130969310, 2130969311, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969467, 2130969468, 2130969469, 2130969488, 2130969490, 2130969501, 2130969503, 2130969504, 2130969505, 2130969526, 2130969527, 2130969528, 2130969529, 2130969591, 2130969592, 2130969636, 2130969694, 2130969696, 2130969697, 2130969698, 2130969700, 2130969701, 2130969702, 2130969703, 2130969709, 2130969710, 2130969765, 2130969766, 2130969768, 2130969769, 2130969803, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821 };
    public static final int[] ATTRS_22_B = new int[] { 2130968684, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130969169, 2130969170, 2130969379, 2130969448, 2130969450, 2130969801, 2130969802 };
    public static final int[] ATTRS_9_B = new int[] { 16843065, 2130969158, 2130969186, 2130969390, 2130969565, 2130969567, 2130969777, 2130969780, 2130969785 };
    public static final int[] ATTRS_17 = new int[] { 2130968616, 2130968692, 2130969032, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969162, 2130969387, 2130969441, 2130969460, 2130969462, 2130969463, 2130969511 };
    public static final int[] ATTRS_3_B = new int[] { 16843072, 2130968897, 2130969201 };
    public static final int[] ATTRS_24 = new int[] { 16843039, 16843040, 16843840, 2130968692, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968721, 2130968722, 2130968723, 2130968724, 2130969147, 2130969328, 2130969329, 2130969330, 2130969460, 2130969462, 2130969463, 2130969466, 2130969532, 2130969540, 2130969564 };
    public static final int[] ATTRS_1_C = new int[] { 2130968660 };
    public static final int[] ATTRS_2_C = new int[] { 2130969500, 2130969563 };
    public static final int[] ATTRS_13 = new int[] { 16843071, 16843072, 2130968762, 2130968763, 2130968764, 2130968766, 2130968767, 2130968768, 2130968911, 2130968912, 2130968914, 2130968915, 2130968917 };
    public static final int[] ATTRS_4_E = new int[] { 16843016, 2130968772, 2130968773, 2130968774 };
    public static final int[] ATTRS_42 = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968778, 2130968779, 2130968783, 2130968784, 2130968787, 2130968788, 2130968789, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968802, 2130968803, 2130968804, 2130968806, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130969048, 2130969159, 2130969173, 2130969177, 2130969515, 2130969532, 2130969540, 2130969569, 2130969711, 2130969721 };
    public static final int[] ATTRS_7_B = new int[] { 2130968777, 2130968798, 2130968799, 2130968800, 2130969530, 2130969581, 2130969582 };
    public static final int[] ATTRS_3_C = new int[] { 2130969187, 2130969189, 2130969190 };
    public static final int[] ATTRS_2_D = new int[] { 2130968811, 2130968814 };
    public static final int[] ATTRS_3_D = new int[] { 2130968812, 2130969359, 2130969531 };
    public static final int[] ATTRS_24_B = new int[] { 2130968826, 2130968827, 2130968828, 2130968918, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969079, 2130969142, 2130969382, 2130969520, 2130969522, 2130969615, 2130969748, 2130969750, 2130969751, 2130969758, 2130969761, 2130969764 };
    public static final int[] ATTRS_2_E = new int[] { 2130969242, 2130969243 };
    public static final int[] ATTRS_5 = new int[] { 16843173, 16843551, 16844359, 2130968661, 2130969229 };
    public static final int[] ATTRS_4_F = new int[] { 16843015, 2130968750, 2130968760, 2130968761 };
    /**
     * Differs from ATTRS_111 in four ids. It lacks 16843189, 16843190 and 2130968996, and it ends
     * with 2130969804, which ATTRS_111 does not have: 109 + 3 − 1 = 111. Because those ids come
     * early, most shared ids sit at different positions. For example, 16843551 is slot 13 here and
     * slot 15 in ATTRS_111.
     */
    public static final int[] ATTRS_109 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968666, 2130968710, 2130968711, 2130968712, 2130968771, 2130968901, 2130969012, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969432, 2130969433, 2130969475, 2130969482, 2130969789, 2130969791, 2130969804 };
    /**
     * Shares long ascending runs with ATTRS_109 and ATTRS_111, such as 2130969111 to 2130969129
     * and 2130969244 to 2130969294. It adds its own ids, for example 16842965 to 16842969 and a
     * final 2130969297.
     */
    public static final int[] ATTRS_90 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968710, 2130968711, 2130968712, 2130968771, 2130968898, 2130968901, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969236, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969297};
    public static final int[] ATTRS_2_F = new int[]{2130968903, 2130969486};
    public static final int[] ATTRS_111 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968666, 2130968710, 2130968711, 2130968712, 2130968771, 2130968901, 2130968996, 2130969012, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969432, 2130969433, 2130969475, 2130969482, 2130969789, 2130969791};
    public static final int[] ATTRS_2_G = new int[]{2130969228, 2130969613};
    public static final int[] ATTRS_7_C = new int[]{16842931, 2130969239, 2130969240, 2130969241, 2130969286, 2130969295, 2130969296};
    public static final int[] ATTRS_9_C = new int[]{2130968674, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979, 2130968980, 2130968982, 2130968983};
    public static final int[] ATTRS_8_B = new int[]{2130968671, 2130968672, 2130968709, 2130968834, 2130969017, 2130969146, 2130969590, 2130969723};
    /**
     * The single id 2130969032 appears in at least ten other arrays at varying positions. It is
     * slot 3 in ATTRS_9, slot 1 in ATTRS_7_D and ATTRS_14, and slot 12 in ATTRS_29, so the same id
     * needs a different index in each.
     */
    public static final int[] ATTRS_1_D = new int[]{2130969032};
    public static final int[] ATTRS_7_D = new int[]{2130968825, 2130969032, 2130969072, 2130969073, 2130969159, 2130969569, 2130969573};
    /**
     * ATTRS_1_E holds only 2130968713, the first id here, so position 0 reads the same value in
     * both arrays. Position 1, giving 2130968714, exists only here.
     */
    public static final int[] ATTRS_2_H = new int[]{2130968713, 2130968714};
    public static final int[] ATTRS_17_B = new int[]{16842766, 2130968692, 2130968693, 2130968725, 2130969032, 2130969048, 2130969087, 2130969088, 2130969159, 2130969171, 2130969381, 2130969495, 2130969515, 2130969532, 2130969540, 2130969569, 2130969797};
    public static final int[] ATTRS_1_E = new int[]{2130968713};
    public static final int[] ATTRS_2_I = new int[]{2130969218, 2130969306};
    public static final int[] ATTRS_7_E = new int[]{2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138};
    public static final int[] ATTRS_10 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969130, 2130969139, 2130969140, 2130969141, 2130969796};
    public static final int[] ATTRS_3_E = new int[]{16843017, 16843264, 2130969144};
    /**
     * Shares its outer ids with ATTRS_2_J but keeps 16842960 between them. As a result, 16842961
     * is slot 2 here and slot 1 there.
     */
    public static final int[] ATTRS_3_F = new int[]{16842755, 16842960, 16842961};
    public static final int[] ATTRS_2_J = new int[]{16842755, 16842961};
    public static final int[] ATTRS_12 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_2_K = new int[]{16843173, 16844052};
    public static final int[] ATTRS_9_D = new int[]{2130968663, 2130968744, 2130968919, 2130968972, 2130969458, 2130969516, 2130969517, 2130969518, 2130969806};
    public static final int[] ATTRS_7_F = new int[]{2130969328, 2130969329, 2130969330, 2130969460, 2130969462, 2130969463, 2130969466};
    /**
     * Contains the full run 16843551 to 16843560 and then eight more ids. ATTRS_11_C holds this
     * array's slots 1 to 11, so ATTRS_11_C[0] equals ATTRS_18[1]: an index valid for one needs a
     * shift of one for the other.
     */
    public static final int[] ATTRS_18 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968974, 2130969145, 2130969432, 2130969434, 2130969789, 2130969791};
    /**
     * Its first 16 ids match ATTRS_20_B, and the two arrays then diverge. Here slot 16 holds
     * 2130969808 and the array ends with 2130969811. ATTRS_20_B puts 2130969807 at slot 16 and
     * 2130969808 at slot 17, so the same position yields a different id from slot 16 onward.
     */
    public static final int[] ATTRS_20 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968974, 2130969145, 2130969432, 2130969434, 2130969789, 2130969791, 2130969808, 2130969809, 2130969810, 2130969811};
    public static final int[] ATTRS_12_B = new int[]{2130968974, 2130969012, 2130969145, 2130969226, 2130969434, 2130969475, 2130969477, 2130969478, 2130969479, 2130969480, 2130969584, 2130969789};
    public static final int[] ATTRS_20_B = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968974, 2130969145, 2130969432, 2130969434, 2130969789, 2130969791, 2130969807, 2130969808, 2130969809, 2130969810};
    public static final int[] ATTRS_10_B = new int[]{2130969145, 2130969434, 2130969435, 2130969436, 2130969451, 2130969453, 2130969454, 2130969793, 2130969794, 2130969795};
    /**
     * Holds 67 ids, so positions run 0 to 66. It ends with 2130969380, 2130969384, 2130969389 and
     * 2130969393, which none of the larger arrays ATTRS_90, ATTRS_109 or ATTRS_111 include.
     */
    public static final int[] ATTRS_67 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968710, 2130968711, 2130968712, 2130968771, 2130968901, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969380, 2130969384, 2130969389, 2130969393};
    public static final int[] ATTRS_9_E = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969001, 2130969006, 2130969385, 2130969568};
    public static final int[] ATTRS_4_G = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_2_L = new int[]{2130969184, 2130969188};
    public static final int[] ATTRS_2_M = new int[]{16843436, 16843437};
    public static final int[] ATTRS_4_H = new int[]{2130968685, 2130968686, 2130968687, 2130968688};
    public static final int[] ATTRS_6_C = new int[]{2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336};
    public static final int[] ATTRS_6_D = new int[]{16843296, 16843916, 2130969576, 2130969577, 2130969578, 2130969579};
    public static final int[] ATTRS_22_C = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968692, 2130968693, 2130968928, 2130969032, 2130969172, 2130969174, 2130969175, 2130969176, 2130969178, 2130969179, 2130969515, 2130969532, 2130969540, 2130969616, 2130969617, 2130969763};
    public static final int[] ATTRS_4_I = new int[]{16842766, 2130968776, 2130969530, 2130969582};
    public static final int[] ATTRS_10_C = new int[]{16843277, 2130968984, 2130968985, 2130968986, 2130968987, 2130969447, 2130969502, 2130969822, 2130969823, 2130969824};
    public static final int[] ATTRS_10_D = new int[]{16843191, 16843192, 16843193, 16843194, 2130969199, 2130969211, 2130969212, 2130969219, 2130969220, 2130969224};
    public static final int[] ATTRS_13_B = new int[]{16843237, 2130968765, 2130968778, 2130968780, 2130968781, 2130968782, 2130968783, 2130969515, 2130969532, 2130969540, 2130969607, 2130969616, 2130969617};
    public static final int[] ATTRS_11 = new int[]{16843015, 2130968750, 2130968752, 2130968754, 2130968755, 2130968760, 2130968770, 2130968785, 2130969049, 2130969056, 2130969799};
    public static final int[] ATTRS_2_N = new int[]{2130969608, 2130969609};
    public static final int[] ATTRS_5_B = new int[]{2130969002, 2130969004, 2130969005, 2130969007, 2130969234};
    public static final int[] ATTRS_2_O = new int[]{2130968760, 2130969799};
    /**
     * This pair, 2130969532 followed by 2130969540, also appears as neighbouring ids inside
     * ATTRS_24, ATTRS_42, ATTRS_17_B, ATTRS_22_C, ATTRS_13_B, ATTRS_11_B, ATTRS_8_C, ATTRS_10_F,
     * ATTRS_35 and ATTRS_72. In each of those it sits at a different position.
     */
    public static final int[] ATTRS_2_P = new int[]{2130969532, 2130969540};
    public static final int[] ATTRS_6_E = new int[]{2130969726, 2130969727, 2130969728, 2130969781, 2130969782, 2130969783};
    public static final int[] ATTRS_3_G = new int[]{16843958, 16844159, 2130969305};
    public static final int[] ATTRS_3_H = new int[]{16842804, 16844159, 2130969305};
    public static final int[] ATTRS_2_Q = new int[]{2130968813, 2130969227};
    public static final int[] ATTRS_5_C = new int[]{2130969324, 2130969326, 2130969441, 2130969625, 2130969749};
    public static final int[] ATTRS_6_F = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_23 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968662, 2130968904, 2130969178, 2130969179, 2130969449, 2130969566, 2130969771};
    public static final int[] ATTRS_9_F = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969494, 2130969618};
    public static final int[] ATTRS_6_G = new int[]{2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399};
    public static final int[] ATTRS_6_H = new int[]{2130968666, 2130969012, 2130969431, 2130969433, 2130969475, 2130969789};
    public static final int[] ATTRS_2_R = new int[]{2130969452, 2130969455};
    public static final int[] ATTRS_6_I = new int[]{2130968669, 2130968973, 2130969236, 2130969400, 2130969432, 2130969570};
    public static final int[] ATTRS_2_S = new int[]{2130968989, 2130969237};
    public static final int[] ATTRS_3_I = new int[]{2130969668, 2130969669, 2130969670};
    public static final int[] ATTRS_5_D = new int[]{16843093, 16843097, 16843173, 2130969327, 2130969532};
    public static final int[] ATTRS_14 = new int[]{2130968692, 2130969032, 2130969197, 2130969198, 2130969203, 2130969204, 2130969208, 2130969209, 2130969210, 2130969222, 2130969223, 2130969224, 2130969232, 2130969386};
    public static final int[] ATTRS_5_E = new int[]{2130969152, 2130969206, 2130969388, 2130969460, 2130969466};
    public static final int[] ATTRS_35 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968728, 2130969004, 2130969005, 2130969023, 2130969032, 2130969152, 2130969198, 2130969200, 2130969202, 2130969203, 2130969204, 2130969205, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969221, 2130969224, 2130969225, 2130969386, 2130969532, 2130969540, 2130969619, 2130969620, 2130969621, 2130969622, 2130969772};
    public static final int[] ATTRS_2_T = new int[]{2130968810, 2130969667};
    public static final int[] ATTRS_12_C = new int[]{2130969009, 2130969010, 2130969011, 2130969304, 2130969376, 2130969383, 2130969437, 2130969445, 2130969456, 2130969773, 2130969774, 2130969775};
    public static final int[] ATTRS_3_J = new int[]{16843126, 16843465, 2130969457};
    public static final int[] ATTRS_1_F = new int[]{2130969604};
    public static final int[] ATTRS_5_F = new int[]{16842972, 16843551, 2130969275, 2130969432, 2130969804};
    /**
     * Its single id 2130969359 is the middle entry of ATTRS_3_D, where position 1 is needed to
     * read it.
     */
    public static final int[] ATTRS_1_G = new int[]{2130969359};
    public static final int[] ATTRS_2_U = new int[]{2130969391, 2130969800};
    public static final int[] ATTRS_2_V = new int[]{2130969459, 2130969465};
    public static final int[] ATTRS_12_D = new int[]{16842948, 16842987, 16842993, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969238, 2130969512, 2130969589, 2130969595};
    public static final int[] ATTRS_1_H = new int[]{2130969192};
    public static final int[] ATTRS_1_I = new int[]{2130968720};
    public static final int[] ATTRS_12_E = new int[]{16842804, 16843087, 16843088, 2130968990, 2130968992, 2130969032, 2130969143, 2130969160, 2130969441, 2130969616, 2130969617, 2130969747};
    public static final int[] ATTRS_27 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968664, 2130968665, 2130968676, 2130968815, 2130968896, 2130968991, 2130969149, 2130969152, 2130969160, 2130969180, 2130969235, 2130969498, 2130969499, 2130969523, 2130969524, 2130969525, 2130969623, 2130969632, 2130969798, 2130969805};
    /**
     * A near-continuous run from 2130968923 to 2130968933 that skips 2130968928, which appears in
     * ATTRS_22_C instead. Because of the gap, slot n equals 2130968923 + n only for n up to 4, and
     * slots 5 to 9 are one higher.
     */
    public static final int[] ATTRS_10_E = new int[]{2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933};
    public static final int[] ATTRS_11_B = new int[]{2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130969532, 2130969540, 2130969616, 2130969617};
    public static final int[] ATTRS_8_C = new int[]{16843039, 16843040, 16843840, 2130968692, 2130968715, 2130968922, 2130969532, 2130969540};
    public static final int[] ATTRS_25 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969150, 2130969151, 2130969230, 2130969231, 2130969392, 2130969724, 2130969725, 2130969729, 2130969730, 2130969731, 2130969735, 2130969736, 2130969737, 2130969741, 2130969742, 2130969743, 2130969777, 2130969778, 2130969779, 2130969784};
    public static final int[] ATTRS_3_K = new int[]{2130969586, 2130969587, 2130969588};
    public static final int[] ATTRS_10_F = new int[]{16843039, 2130968610, 2130968667, 2130968689, 2130968692, 2130968693, 2130969032, 2130969377, 2130969532, 2130969540};
    public static final int[] ATTRS_5_G = new int[]{16842930, 16843126, 16843131, 16843362, 2130969489};
    public static final int[] ATTRS_2_W = new int[]{16842960, 2130968902};
    /**
     * Content-equal to ATTRS_6_B but built by its own new int[] expression. Changes made to one
     * array are not seen through the other.
     */
    public static final int[] ATTRS_6_J = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_1_J = new int[]{16843161};
    public static final int[] ATTRS_1_K = new int[]{2130968993};
    public static final int[] ATTRS_14_B = new int[]{16843044, 16843045, 16843074, 2130969571, 2130969593, 2130969634, 2130969635, 2130969637, 2130969732, 2130969733, 2130969734, 2130969776, 2130969786, 2130969787};
    public static final int[] ATTRS_1_L = new int[]{2130969799};
    public static final int[] ATTRS_3_L = new int[]{16842754, 16842994, 16843087};
    /**
     * Consists only of ids in ascending order from 2130969638. Slot n holds 2130969638 + n for n
     * from 0 to 21, ending at 2130969659. After that 2130969660 and 2130969663 are skipped, so
     * slot 22 holds 2130969661 and slot 26 holds 2130969666.
     */
    public static final int[] ATTRS_27_B = new int[]{2130969638, 2130969639, 2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656, 2130969657, 2130969658, 2130969659, 2130969661, 2130969662, 2130969664, 2130969665, 2130969666};
    public static final int[] ATTRS_16 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969131, 2130969140, 2130969671, 2130969720};
    public static final int[] ATTRS_1_M = new int[]{2130969715};
    /**
     * Holds 72 ids, the most of any array below ATTRS_90. Its valid positions are 0 to 71, which
     * covers every INDEX value in this class, ending with 2130969631 at slot 71.
     */
    public static final int[] ATTRS_72 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969057, 2130969058, 2130969063, 2130969154, 2130969155, 2130969156, 2130969157, 2130969163, 2130969164, 2130969165, 2130969166, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969483, 2130969484, 2130969485, 2130969491, 2130969492, 2130969493, 2130969532, 2130969540, 2130969597, 2130969598, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969629, 2130969630, 2130969631};
    public static final int[] ATTRS_3_M = new int[]{16842804, 2130969046, 2130969047};
    public static final int[] ATTRS_30 = new int[]{16842927, 16843072, 2130968751, 2130968823, 2130968824, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130969323, 2130969325, 2130969378, 2130969386, 2130969439, 2130969440, 2130969489, 2130969624, 2130969626, 2130969627, 2130969748, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969759, 2130969760};
    public static final int[] ATTRS_8_D = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968692};
    public static final int[] ATTRS_11_C = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840};
    public static final int[] ATTRS_11_D = new int[]{16842960, 2130968682, 2130968899, 2130968900, 2130969027, 2130969237, 2130969429, 2130969475, 2130969596, 2130969788, 2130969790};
    public static final int[] ATTRS_5_H = new int[]{2130968902, 2130969507, 2130969508, 2130969509, 2130969510};
    public static final int[] ATTRS_5_I = new int[]{16842752, 16842970, 2130969461, 2130969464, 2130969722};
    public static final int[] ATTRS_3_N = new int[]{16842964, 2130968692, 2130968693};
    /**
     * The single id 16842948 is also the first id of ATTRS_109, ATTRS_111, ATTRS_90, ATTRS_67 and
     * ATTRS_12_D. In ATTRS_9_E it is slot 1 instead.
     */
    public static final int[] ATTRS_1_N = new int[]{16842948};
    /**
     * Last array in the class. Its first id 16842960 also appears in ATTRS_2_B, ATTRS_3_F,
     * ATTRS_2_W, ATTRS_6_F, ATTRS_23 and ATTRS_11_D, always near the front because the ids are
     * kept in ascending order.
     */
    public static final int[] ATTRS_3_O = new int[]{16842960, 16842994, 16842995};
}
