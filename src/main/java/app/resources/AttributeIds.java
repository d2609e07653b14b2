/*
 * Holds integer index constants and the id arrays they point into. Every array lists its ids in
 * ascending numeric order, so an index constant is one id's position in one array and stays right
 * only while that array's contents stay the same. Equal index values recur across constants
 * because each counts within its own array. Being static final primitives, the index constants are
 * inlined into calling classes at compile time, so a change here reaches those classes only after
 * they are recompiled.
 */
package app.resources;

// Styleable attribute arrays and the indices into them.
public abstract class AttributeIds {
    /**
     * Every index here is 0 or more. The largest is 126, and only STYLEABLE_13 is long enough to
     * hold it.
     */
    public static final int ATTR_1 = 7;
    /**
     * Zero picks the first id of an array. In the single-id arrays STYLEABLE_2, STYLEABLE_3,
     * STYLEABLE_14 and STYLEABLE_25 it is the only valid index.
     */
    public static final int ATTR_2 = 0;
    public static final int ATTR_3 = 11;
    public static final int ATTR_4 = 8;
    public static final int ATTR_5 = 21;
    public static final int ATTR_6 = 11;
    public static final int ATTR_7 = 13;
    public static final int ATTR_8 = 7;
    public static final int ATTR_9 = 0;
    public static final int ATTR_10 = 1;
    public static final int ATTR_11 = 17;
    public static final int ATTR_12 = 1;
    /**
     * At 124 this exceeds every array except STYLEABLE_13 (127 ids, positions 0 to 126). The other
     * indices above 29 likewise fit only that array: ATTR_19, ATTR_35, ATTR_39, ATTR_64, ATTR_84,
     * ATTR_141, ATTR_146, ATTR_155, ATTR_160, ATTR_178 and ATTR_198. Apart from ATTR_178, these
     * take each value from 116 to 126 exactly once, covering the last eleven positions of
     * STYLEABLE_13.
     */
    public static final int ATTR_13 = 124;
    public static final int ATTR_14 = 0;
    public static final int ATTR_15 = 13;
    public static final int ATTR_16 = 19;
    public static final int ATTR_17 = 8;
    public static final int ATTR_18 = 18;
    public static final int ATTR_19 = 116;
    public static final int ATTR_20 = 27;
    public static final int ATTR_21 = 5;
    public static final int ATTR_22 = 2;
    public static final int ATTR_23 = 2;
    /**
     * Index 23 lies past the end of STYLEABLE_22, whose 23 ids occupy positions 0 to 22. It fits
     * only arrays of 24 or more ids: STYLEABLE_1, STYLEABLE_13, STYLEABLE_27 and STYLEABLE_31.
     */
    public static final int ATTR_24 = 23;
    public static final int ATTR_25 = 2;
    public static final int ATTR_26 = 11;
    public static final int ATTR_27 = 14;
    public static final int ATTR_28 = 1;
    public static final int ATTR_29 = 10;
    public static final int ATTR_30 = 19;
    public static final int ATTR_31 = 13;
    public static final int ATTR_32 = 1;
    public static final int ATTR_33 = 5;
    public static final int ATTR_34 = 2;
    public static final int ATTR_35 = 120;
    public static final int ATTR_36 = 28;
    public static final int ATTR_37 = 0;
    public static final int ATTR_38 = 3;
    public static final int ATTR_39 = 117;
    public static final int ATTR_40 = 6;
    public static final int ATTR_41 = 4;
    public static final int ATTR_42 = 15;
    public static final int ATTR_43 = 10;
    public static final int ATTR_44 = 1;
    public static final int ATTR_45 = 15;
    public static final int ATTR_46 = 17;
    public static final int ATTR_47 = 16;
    public static final int ATTR_48 = 6;
    public static final int ATTR_49 = 2;
    public static final int ATTR_50 = 5;
    public static final int ATTR_51 = 8;
    public static final int ATTR_52 = 20;
    public static final int ATTR_53 = 1;
    public static final int ATTR_54 = 4;
    public static final int ATTR_55 = 15;
    public static final int ATTR_56 = 3;
    public static final int ATTR_57 = 16;
    public static final int ATTR_58 = 19;
    public static final int ATTR_59 = 2;
    public static final int ATTR_60 = 6;
    public static final int ATTR_61 = 1;
    public static final int ATTR_62 = 27;
    public static final int ATTR_63 = 4;
    public static final int ATTR_64 = 122;
    public static final int ATTR_65 = 2;
    public static final int ATTR_66 = 6;
    public static final int ATTR_67 = 23;
    public static final int ATTR_68 = 12;
    public static final int ATTR_69 = 4;
    public static final int ATTR_70 = 14;
    public static final int ATTR_71 = 1;
    public static final int ATTR_72 = 3;
    public static final int ATTR_73 = 1;
    public static final int ATTR_74 = 5;
    public static final int ATTR_75 = 22;
    public static final int ATTR_76 = 15;
    public static final int ATTR_77 = 14;
    public static final int ATTR_78 = 2;
    public static final int ATTR_79 = 13;
    public static final int ATTR_80 = 10;
    public static final int ATTR_81 = 21;
    public static final int ATTR_82 = 2;
    public static final int ATTR_83 = 2;
    /**
     * 126 is the final position of STYLEABLE_13. With a length of 127, an index of 127 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int ATTR_84 = 126;
    public static final int ATTR_85 = 4;
    public static final int ATTR_86 = 3;
    public static final int ATTR_87 = 20;
    public static final int ATTR_88 = 0;
    public static final int ATTR_89 = 5;
    public static final int ATTR_90 = 15;
    public static final int ATTR_91 = 0;
    public static final int ATTR_92 = 6;
    public static final int ATTR_93 = 7;
    public static final int ATTR_94 = 0;
    public static final int ATTR_95 = 5;
    public static final int ATTR_96 = 5;
    public static final int ATTR_97 = 0;
    public static final int ATTR_98 = 7;
    public static final int ATTR_99 = 2;
    public static final int ATTR_100 = 26;
    public static final int ATTR_101 = 18;
    public static final int ATTR_102 = 2;
    public static final int ATTR_103 = 3;
    public static final int ATTR_104 = 5;
    public static final int ATTR_105 = 10;
    public static final int ATTR_106 = 12;
    public static final int ATTR_107 = 12;
    public static final int ATTR_108 = 9;
    public static final int ATTR_109 = 0;
    public static final int ATTR_110 = 10;
    public static final int ATTR_111 = 13;
    public static final int ATTR_112 = 4;
    public static final int ATTR_113 = 6;
    public static final int ATTR_114 = 0;
    public static final int ATTR_115 = 1;
    public static final int ATTR_116 = 16;
    public static final int ATTR_117 = 0;
    public static final int ATTR_118 = 0;
    public static final int ATTR_119 = 5;
    public static final int ATTR_120 = 4;
    /**
     * Position 28 exists in STYLEABLE_1, STYLEABLE_13 and STYLEABLE_31. It does not exist in
     * STYLEABLE_27, whose 27 ids end at position 26.
     */
    public static final int ATTR_121 = 28;
    public static final int ATTR_122 = 6;
    public static final int ATTR_123 = 17;
    public static final int ATTR_124 = 3;
    public static final int ATTR_125 = 26;
    public static final int ATTR_126 = 25;
    public static final int ATTR_127 = 2;
    public static final int ATTR_128 = 5;
    public static final int ATTR_129 = 7;
    public static final int ATTR_130 = 0;
    public static final int ATTR_131 = 1;
    public static final int ATTR_132 = 2;
    /**
     * 29 is the largest index below the range used only by STYLEABLE_13. Besides STYLEABLE_13,
     * only STYLEABLE_31, with 30 ids, has a position 29.
     */
    public static final int ATTR_133 = 29;
    public static final int ATTR_134 = 0;
    public static final int ATTR_135 = 7;
    public static final int ATTR_136 = 0;
    public static final int ATTR_137 = 0;
    public static final int ATTR_138 = 9;
    public static final int ATTR_139 = 7;
    public static final int ATTR_140 = 4;
    public static final int ATTR_141 = 123;
    public static final int ATTR_142 = 1;
    public static final int ATTR_143 = 1;
    public static final int ATTR_144 = 18;
    public static final int ATTR_145 = 18;
    public static final int ATTR_146 = 119;
    public static final int ATTR_147 = 21;
    public static final int ATTR_148 = 1;
    public static final int ATTR_149 = 9;
    public static final int ATTR_150 = 0;
    public static final int ATTR_151 = 4;
    public static final int ATTR_152 = 19;
    public static final int ATTR_153 = 2;
    public static final int ATTR_154 = 20;
    public static final int ATTR_155 = 121;
    public static final int ATTR_156 = 20;
    public static final int ATTR_157 = 3;
    public static final int ATTR_158 = 8;
    public static final int ATTR_159 = 2;
    public static final int ATTR_160 = 125;
    public static final int ATTR_161 = 0;
    public static final int ATTR_162 = 8;
    public static final int ATTR_163 = 5;
    public static final int ATTR_164 = 3;
    public static final int ATTR_165 = 2;
    public static final int ATTR_166 = 22;
    public static final int ATTR_167 = 1;
    public static final int ATTR_168 = 3;
    public static final int ATTR_169 = 3;
    public static final int ATTR_170 = 22;
    public static final int ATTR_171 = 1;
    public static final int ATTR_172 = 12;
    public static final int ATTR_173 = 1;
    public static final int ATTR_174 = 3;
    public static final int ATTR_175 = 3;
    public static final int ATTR_176 = 25;
    public static final int ATTR_177 = 0;
    /**
     * 86 points to the 87th id of STYLEABLE_13, well inside that array; no other array reaches
     * past position 29.
     */
    public static final int ATTR_178 = 86;
    public static final int ATTR_179 = 11;
    public static final int ATTR_180 = 4;
    public static final int ATTR_181 = 1;
    public static final int ATTR_182 = 17;
    public static final int ATTR_183 = 0;
    public static final int ATTR_184 = 3;
    public static final int ATTR_185 = 12;
    public static final int ATTR_186 = 9;
    public static final int ATTR_187 = 11;
    public static final int ATTR_188 = 2;
    public static final int ATTR_189 = 12;
    public static final int ATTR_190 = 3;
    public static final int ATTR_191 = 2;
    public static final int ATTR_192 = 24;
    public static final int ATTR_193 = 10;
    public static final int ATTR_194 = 14;
    public static final int ATTR_195 = 0;
    public static final int ATTR_196 = 0;
    public static final int ATTR_197 = 26;
    public static final int ATTR_198 = 118;
    public static final int ATTR_199 = 0;
    public static final int ATTR_200 = 3;
    public static final int ATTR_201 = 1;
    public static final int ATTR_202 = 24;
    public static final int ATTR_203 = 1;
    public static final int ATTR_204 = 14;
    public static final int ATTR_205 = 4;
    public static final int ATTR_206 = 13;

    /**
     * This array has 29 ids at positions 0 to 28. A shared id need not keep its position across
     * arrays. 2130969153 is at position 13 here but at 3 in STYLEABLE_5. The run ending 2130968910
     * starts at position 3 here and at 5 in STYLEABLE_31.
     */
    public static final int[] STYLEABLE_1 = new int[]{2130968683, 2130968690, 2130968691, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968981, 2130969000, 2130969001, 2130969032, 2130969153, 2130969161, 2130969167, 2130969168, 2130969172, 2130969185, 2130969207, 2130969323, 2130969442, 2130969489, 2130969496, 2130969497, 2130969624, 2130969628, 2130969748, 2130969762};
    public static final int[] STYLEABLE_2 = new int[]{16842931};
    public static final int[] STYLEABLE_3 = new int[]{16843071};
    /**
     * This array is empty, so it has no valid index and any element read from it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] STYLEABLE_4 = new int[]{};
    public static final int[] STYLEABLE_5 = new int[]{2130968683, 2130968690, 2130968822, 2130969153, 2130969628, 2130969762};
    public static final int[] STYLEABLE_6 = new int[]{2130969061, 2130969191};
    /**
     * The one id smaller than the rest sorts to position 0, so the other seven ids take positions
     * 1 to 7.
     */
    public static final int[] STYLEABLE_7 = new int[]{16842994, 2130968753, 2130968756, 2130969312, 2130969313, 2130969438, 2130969572, 2130969580};
    /**
     * Empty like STYLEABLE_4, so no index constant can be used with it.
     */
    public static final int[] STYLEABLE_8 = new int[]{};
    public static final int[] STYLEABLE_9 = new int[]{16843033, 2130969594, 2130969744, 2130969746};
    public static final int[] STYLEABLE_10 = new int[]{16843074, 2130969738, 2130969739, 2130969740};
    public static final int[] STYLEABLE_11 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] STYLEABLE_12 = new int[]{16842804, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130969013, 2130969014, 2130969015, 2130969016, 2130969018, 2130969019, 2130969020, 2130969021, 2130969036, 2130969094, 2130969131, 2130969140, 2130969233, 2130969305, 2130969671, 2130969720};
    /**
     * This array has 127 ids, far more than any other, so positions 30 to 126 exist only here.
     * Because the list is sorted, inserting or removing an id shifts every later position. The
     * large indices above would then have to move with it.
     */
    public static final int[] STYLEABLE_13 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968656, 2130968657, 2130968658, 2130968659, 2130968675, 2130968726, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968758, 2130968759, 2130968775, 2130968786, 2130968835, 2130968836, 2130968837, 2130968839, 2130968840, 2130968841, 2130968842, 2130968867, 2130968869, 2130968891, 2130968920, 2130968997, 2130968998, 2130968999, 2130969003, 2130969008, 2130969025, 2130969026, 2130969029, 2130969030, 2130969031, 2130969167, 2130969183, 2130969308, 2130969309, 2130969310, 2130969311, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969467, 2130969468, 2130969469, 2130969488, 2130969490, 2130969501, 2130969503, 2130969504, 2130969505, 2130969526, 2130969527, 2130969528, 2130969529, 2130969591, 2130969592, 2130969636, 2130969694, 2130969696, 2130969697, 2130969698, 2130969700, 2130969701, 2130969702, 2130969703, 2130969709, 2130969710, 2130969765, 2130969766, 2130969768, 2130969769, 2130969803, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821};
    public static final int[] STYLEABLE_14 = new int[]{2130968660};
    public static final int[] STYLEABLE_15 = new int[]{16843016, 2130968772, 2130968773, 2130968774};
    public static final int[] STYLEABLE_16 = new int[]{16843015, 2130968750, 2130968760, 2130968761};
    public static final int[] STYLEABLE_17 = new int[]{2130968671, 2130968672, 2130968709, 2130968834, 2130969017, 2130969146, 2130969590, 2130969723};
    public static final int[] STYLEABLE_18 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969001, 2130969006, 2130969385, 2130969568};
    public static final int[] STYLEABLE_19 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_20 = new int[]{16843436, 16843437};
    public static final int[] STYLEABLE_21 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * This array has 23 ids. The first 13 are smaller than the rest, so the larger ids begin at
     * position 13 and position 22 is the last.
     */
    public static final int[] STYLEABLE_22 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968662, 2130968904, 2130969178, 2130969179, 2130969449, 2130969566, 2130969771};
    public static final int[] STYLEABLE_23 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969494, 2130969618};
    public static final int[] STYLEABLE_24 = new int[]{16843126, 16843465, 2130969457};
    public static final int[] STYLEABLE_25 = new int[]{2130969604};
    public static final int[] STYLEABLE_26 = new int[]{2130969459, 2130969465};
    /**
     * This array has 27 ids. The first seven are smaller than the others, so 2130968664 lands at
     * position 7.
     */
    public static final int[] STYLEABLE_27 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968664, 2130968665, 2130968676, 2130968815, 2130968896, 2130968991, 2130969149, 2130969152, 2130969160, 2130969180, 2130969235, 2130969498, 2130969499, 2130969523, 2130969524, 2130969525, 2130969623, 2130969632, 2130969798, 2130969805};
    public static final int[] STYLEABLE_28 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969489};
    public static final int[] STYLEABLE_29 = new int[]{16843044, 16843045, 16843074, 2130969571, 2130969593, 2130969634, 2130969635, 2130969637, 2130969732, 2130969733, 2130969734, 2130969776, 2130969786, 2130969787};
    /**
     * This array has 16 ids, with 12 smaller ones first. 2130969131 sits at position 12 here but
     * at 16 in STYLEABLE_12, so equal ids still need separate indices per array.
     */
    public static final int[] STYLEABLE_30 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969131, 2130969140, 2130969671, 2130969720};
    /**
     * This array has 30 ids at positions 0 to 29. It is the only array other than STYLEABLE_13
     * where index 29 is valid.
     */
    public static final int[] STYLEABLE_31 = new int[]{16842927, 16843072, 2130968751, 2130968823, 2130968824, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130969323, 2130969325, 2130969378, 2130969386, 2130969439, 2130969440, 2130969489, 2130969624, 2130969626, 2130969627, 2130969748, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969759, 2130969760};
    public static final int[] STYLEABLE_32 = new int[]{16842752, 16842970, 2130969461, 2130969464, 2130969722};
    public static final int[] STYLEABLE_33 = new int[]{16842964, 2130968692, 2130968693};
    /**
     * 16842960 is at position 0 here, 1 in STYLEABLE_21 and 2 in STYLEABLE_22, which shows that an
     * index only means something together with its array.
     */
    public static final int[] STYLEABLE_34 = new int[]{16842960, 16842994, 16842995};

    /**
     * The constructor is public, yet the class is abstract, so only a subclass can be
     * instantiated. No instance is needed, since every member is static.
     */
    public AttributeIds() {
    }
}
