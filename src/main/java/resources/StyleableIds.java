/*
 * Pairs small int positions with many int arrays, where a position picks one entry out of an
 * array. The position constants are compile-time constants and are copied into each class that
 * reads them. The arrays are built once, when the class is first initialized, and are read through
 * the class at run time. Every array lists its values in strictly ascending order, so
 * Arrays.binarySearch can find a value's position in it. A position is valid only for an array
 * longer than that position; reading past the end throws ArrayIndexOutOfBoundsException.
 */
package resources;

/**
 * Has only static members, and being abstract it cannot be instantiated directly, so members are
 * read as StyleableIds.name.
 */
public abstract class StyleableIds {
    /**
     * Each position constant equals the number in its name, and they are declared out of order.
     * Together the 31 constants cover 0 through 31 except 12, each exactly once. For example,
     * styleIndex05 reads entry 5, the sixth entry, of whichever array it is used with.
     */
    public static final int styleIndex20 = 20;

    public static final int styleIndex07 = 7;

    public static final int styleIndex09 = 9;

    public static final int styleIndex16 = 16;

    public static final int styleIndex24 = 24;

    public static final int styleIndex05 = 5;

    public static final int styleIndex18 = 18;

    public static final int styleIndex02 = 2;

    public static final int styleIndex11 = 11;

    /**
     * The largest position, so it needs an array of at least 32 entries. Among the arrays here,
     * only styleableAttrs15 and styleableAttrs21 are that long.
     */
    public static final int styleIndex31 = 31;

    public static final int styleIndex01 = 1;

    public static final int styleIndex08 = 8;

    public static final int styleIndex19 = 19;

    public static final int styleIndex23 = 23;

    public static final int styleIndex15 = 15;

    public static final int styleIndex10 = 10;

    public static final int styleIndex17 = 17;

    public static final int styleIndex30 = 30;

    /**
     * Position 0 picks the first entry, so it works on any non-empty array but throws on
     * styleableAttrs04.
     */
    public static final int styleIndex00 = 0;

    public static final int styleIndex22 = 22;

    public static final int styleIndex28 = 28;

    public static final int styleIndex25 = 25;

    public static final int styleIndex14 = 14;

    public static final int styleIndex29 = 29;

    public static final int styleIndex27 = 27;

    public static final int styleIndex06 = 6;

    public static final int styleIndex03 = 3;

    public static final int styleIndex26 = 26;

    public static final int styleIndex04 = 4;

    public static final int styleIndex21 = 21;

    public static final int styleIndex13 = 13;

    /**
     * Has 29 entries, so valid positions run 0 to 28; styleIndex29, styleIndex30 and styleIndex31
     * fall past its end.
     */
    public static final int[] styleableAttrs01 = new int[] {
        2130968683, 2130968690, 2130968691, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968981, 2130969000, 2130969001, 2130969032, 2130969153, 2130969161, 
        2130969167, 2130969168, 2130969172, 2130969185, 2130969207, 2130969323, 2130969442, 2130969489, 2130969496, 2130969497, 2130969624, 2130969628, 2130969748, 2130969762
    };

    /**
     * A one-entry array, so only position 0 is valid. Its value is also the first entry of
     * styleableAttrs20 and styleableAttrs28.
     */
    public static final int[] styleableAttrs02 = new int[] {
        16842931
    };

    public static final int[] styleableAttrs03 = new int[] {
        16843071
    };

    /**
     * Zero-length but not null: its length is 0, a loop over it runs no times, and any index, even
     * 0, throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleableAttrs04 = new int[] {
        
    };

    public static final int[] styleableAttrs05 = new int[] {
        2130968683, 2130968690, 2130968822, 2130969153, 2130969628, 2130969762
    };

    public static final int[] styleableAttrs06 = new int[] {
        2130969061, 2130969191
    };

    public static final int[] styleableAttrs07 = new int[] {
        16842994, 2130968753, 2130968756, 2130969312, 2130969313, 2130969438, 2130969572, 2130969580
    };

    /**
     * Holds the same values in the same order as styleableAttrs38, but it is a separate array
     * object. Arrays.equals on the two returns true, while == returns false.
     */
    public static final int[] styleableAttrs08 = new int[] {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    public static final int[] styleableAttrs09 = new int[] {
        16842960, 16843161
    };

    public static final int[] styleableAttrs10 = new int[] {
        16843161, 16843849, 16843850, 16843851
    };

    public static final int[] styleableAttrs11 = new int[] {
        16843033, 2130969594, 2130969744, 2130969746
    };

    public static final int[] styleableAttrs12 = new int[] {
        16843074, 2130969738, 2130969739, 2130969740
    };

    public static final int[] styleableAttrs13 = new int[] {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    public static final int[] styleableAttrs14 = new int[] {
        16842804, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130969013, 2130969014, 2130969015, 2130969016, 2130969018, 2130969019, 2130969020, 2130969021, 2130969036, 
        2130969094, 2130969131, 2130969140, 2130969233, 2130969305, 2130969671, 2130969720
    };

    /**
     * The longest array here, with 127 entries. Positions 2 to 14 hold consecutive values, so
     * entry 2 is 2130968576 and entry 14 is 2130968588. The run breaks at position 15, which holds
     * 2130968590.
     */
    public static final int[] styleableAttrs15 = new int[] {
        16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 
        2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 
        2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968656, 2130968657, 2130968658, 2130968659, 2130968675, 2130968726, 2130968745, 2130968746, 2130968747, 2130968748, 
        2130968749, 2130968758, 2130968759, 2130968775, 2130968786, 2130968835, 2130968836, 2130968837, 2130968839, 2130968840, 2130968841, 2130968842, 2130968867, 2130968869, 2130968891, 
        2130968920, 2130968997, 2130968998, 2130968999, 2130969003, 2130969008, 2130969025, 2130969026, 2130969029, 2130969030, 2130969031, 2130969167, 2130969183, 2130969308, 2130969309, 
        2130969310, 2130969311, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969467, 2130969468, 2130969469, 2130969488, 
        2130969490, 2130969501, 2130969503, 2130969504, 2130969505, 2130969526, 2130969527, 2130969528, 2130969529, 2130969591, 2130969592, 2130969636, 2130969694, 2130969696, 2130969697, 
        2130969698, 2130969700, 2130969701, 2130969702, 2130969703, 2130969709, 2130969710, 2130969765, 2130969766, 2130969768, 2130969769, 2130969803, 2130969812, 2130969813, 2130969814, 
        2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821
    };

    public static final int[] styleableAttrs16 = new int[] {
        2130968660
    };

    public static final int[] styleableAttrs17 = new int[] {
        16843173, 16843551, 16844359, 2130968661, 2130969229
    };

    public static final int[] styleableAttrs18 = new int[] {
        16843015, 2130968750, 2130968760, 2130968761
    };

    public static final int[] styleableAttrs19 = new int[] {
        2130969228, 2130969613
    };

    public static final int[] styleableAttrs20 = new int[] {
        16842931, 2130969239, 2130969240, 2130969241, 2130969286, 2130969295, 2130969296
    };

    /**
     * Holds 32 consecutive values, so entry i equals 2130968940 + i and entry 31 is 2130968971.
     * Every position from styleIndex00 to styleIndex31 fits, and
     * Arrays.binarySearch(styleableAttrs21, 2130968945) returns 5.
     */
    public static final int[] styleableAttrs21 = new int[] {
        2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 
        2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 
        2130968970, 2130968971
    };

    public static final int[] styleableAttrs22 = new int[] {
        2130968671, 2130968672, 2130968709, 2130968834, 2130969017, 2130969146, 2130969590, 2130969723
    };

    /**
     * Holds seven consecutive values, so entry i is 2130969132 + i. Valid positions are 0 to 6,
     * and entry 6 is 2130969138.
     */
    public static final int[] styleableAttrs23 = new int[] {
        2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138
    };

    /**
     * Has 10 entries, at positions 0 to 9. The value 2130969140 sits at position 7 here, at 17 in
     * styleableAttrs14 and at 13 in styleableAttrs41, so a position found in one array does not
     * carry over to another.
     */
    public static final int[] styleableAttrs24 = new int[] {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969130, 2130969139, 2130969140, 2130969141, 2130969796
    };

    public static final int[] styleableAttrs25 = new int[] {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
    };

    public static final int[] styleableAttrs26 = new int[] {
        16843173, 16844052
    };

    public static final int[] styleableAttrs27 = new int[] {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130969001, 2130969006, 2130969385, 2130969568
    };

    public static final int[] styleableAttrs28 = new int[] {
        16842931, 16842996, 16842997, 16843137
    };

    public static final int[] styleableAttrs29 = new int[] {
        16843436, 16843437
    };

    public static final int[] styleableAttrs30 = new int[] {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    /**
     * Has 23 entries, so positions 0 to 22 are valid; styleIndex23 and every larger position fall
     * past its end.
     */
    public static final int[] styleableAttrs31 = new int[] {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968662, 
        2130968904, 2130969178, 2130969179, 2130969449, 2130969566, 2130969771
    };

    public static final int[] styleableAttrs32 = new int[] {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969494, 2130969618
    };

    public static final int[] styleableAttrs33 = new int[] {
        16843126, 16843465, 2130969457
    };

    public static final int[] styleableAttrs34 = new int[] {
        2130969604
    };

    public static final int[] styleableAttrs35 = new int[] {
        2130969459, 2130969465
    };

    /**
     * Has 27 entries, so positions 0 to 26 are valid; styleIndex27 through styleIndex31 fall past
     * its end.
     */
    public static final int[] styleableAttrs36 = new int[] {
        16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968664, 2130968665, 2130968676, 2130968815, 2130968896, 2130968991, 2130969149, 2130969152, 2130969160, 
        2130969180, 2130969235, 2130969498, 2130969499, 2130969523, 2130969524, 2130969525, 2130969623, 2130969632, 2130969798, 2130969805
    };

    public static final int[] styleableAttrs37 = new int[] {
        16842930, 16843126, 16843131, 16843362, 2130969489
    };

    /**
     * Content-equal to styleableAttrs08 but a distinct object, so comparing the two needs
     * Arrays.equals rather than ==.
     */
    public static final int[] styleableAttrs38 = new int[] {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * Its single entry also appears at position 1 of styleableAttrs09 and at position 0 of
     * styleableAttrs10. A value search must therefore name the array it searches.
     */
    public static final int[] styleableAttrs39 = new int[] {
        16843161
    };

    public static final int[] styleableAttrs40 = new int[] {
        16843044, 16843045, 16843074, 2130969571, 2130969593, 2130969634, 2130969635, 2130969637, 2130969732, 2130969733, 2130969734, 2130969776, 2130969786, 2130969787
    };

    /**
     * Has 16 entries, so positions 0 to 15 are valid; styleIndex16 and every larger position fall
     * past its end.
     */
    public static final int[] styleableAttrs41 = new int[] {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969131, 2130969140, 2130969671, 2130969720
    };

    /**
     * Has 30 entries, so positions 0 to 29 are valid; only styleIndex30 and styleIndex31 fall past
     * its end.
     */
    public static final int[] styleableAttrs42 = new int[] {
        16842927, 16843072, 2130968751, 2130968823, 2130968824, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130969323, 2130969325, 2130969378, 2130969386, 
        2130969439, 2130969440, 2130969489, 2130969624, 2130969626, 2130969627, 2130969748, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969759, 2130969760
    };

    public static final int[] styleableAttrs43 = new int[] {
        16842752, 16842970, 2130969461, 2130969464, 2130969722
    };

    public static final int[] styleableAttrs44 = new int[] {
        16842964, 2130968692, 2130968693
    };

    /**
     * Has three entries, so only styleIndex00, styleIndex01 and styleIndex02 address it.
     */
    public static final int[] styleableAttrs45 = new int[] {
        16842960, 16842994, 16842995
    };
}
