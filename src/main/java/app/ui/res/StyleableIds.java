/*
 * Fixed tables of int values: one public array per group, plus one plain int, with no logic. Every
 * non-empty array is in ascending order, with values starting 0x0101 placed before those starting
 * 0x7f04. Many groups share single values or whole runs with other groups. An entry's index is its
 * position, so inserting, removing or reordering a value shifts the index of every later value in
 * that array.
 */
package app.ui.res;

public abstract class StyleableIds {

    /**
     * Twenty-nine values, all starting 0x7f04. attrsGroup51 repeats ten of them, including the run
     * 0x7f040149 to 0x7f04014e.
     */
    public static final int[] attrsGroup01 = new int[] {
            0x7f04006b,  0x7f040072,  0x7f040073,  0x7f040149,  0x7f04014a,  0x7f04014b,  0x7f04014c,  0x7f04014d, 
            0x7f04014e,  0x7f040195,  0x7f0401a8,  0x7f0401a9,  0x7f0401c8,  0x7f040241,  0x7f040249,  0x7f04024f, 
            0x7f040250,  0x7f040254,  0x7f040261,  0x7f040277,  0x7f0402eb,  0x7f040362,  0x7f040391,  0x7f040398, 
            0x7f040399,  0x7f040418,  0x7f04041c,  0x7f040494,  0x7f0404a2
    } ;


    /**
     * A single value, which attrsGroup34 also holds as its first entry.
     */
    public static final int[] attrsGroup02 = new int[] {
            0x010100b3
    } ;


    /**
     * A single value, also present in attrsGroup23 and attrsGroup25.
     */
    public static final int[] attrsGroup03 = new int[] {
            0x0101013f
    } ;


    /**
     * Has length zero, so any index access throws ArrayIndexOutOfBoundsException and a loop over
     * it runs no iterations.
     */
    public static final int[] attrsGroup04 = new int[] {
    } ;


    /**
     * Six values; all except 0x7f0400f6 also appear in attrsGroup01.
     */
    public static final int[] attrsGroup05 = new int[] {
            0x7f04006b,  0x7f040072,  0x7f0400f6,  0x7f040241,  0x7f04041c,  0x7f0404a2
    } ;


    public static final int[] attrsGroup06 = new int[] {
            0x7f0401e5,  0x7f040267
    } ;


    /**
     * Three consecutive values, 0x7f040025 to 0x7f040027.
     */
    public static final int[] attrsGroup07 = new int[] {
            0x7f040025,  0x7f040026,  0x7f040027
    } ;


    /**
     * Eight values: one starting 0x0101, then seven starting 0x7f04. The first, 0x010100f2, also
     * appears in attrsGroup54.
     */
    public static final int[] attrsGroup08 = new int[] {
            0x010100f2,  0x7f0400b1,  0x7f0400b4,  0x7f0402e0,  0x7f0402e1,  0x7f04035e,  0x7f0403e4,  0x7f0403ec
    } ;


    /**
     * Six values, identical in content and order to attrsGroup46. The two are separate array
     * objects, so a comparison with == tells them apart while Arrays.equals does not.
     */
    public static final int[] attrsGroup09 = new int[] {
            0x0101011c,  0x01010194,  0x01010195,  0x01010196,  0x0101030c,  0x0101030d
    } ;


    /**
     * Two values. 0x01010199 also begins attrsGroup11 and is the only entry of attrsGroup47.
     */
    public static final int[] attrsGroup10 = new int[] {
            0x010100d0,  0x01010199
    } ;


    public static final int[] attrsGroup11 = new int[] {
            0x01010199,  0x01010449,  0x0101044a,  0x0101044b
    } ;


    /**
     * A plain int equal to zero, not an array, unlike every other field in this class.
     */
    public static final int attrsEmpty = 0x00000000 ;

    /**
     * Another zero-length array, like attrsGroup04.
     */
    public static final int[] attrsGroup12 = new int[] {
    } ;


    public static final int[] attrsGroup13 = new int[] {
            0x01010119,  0x7f0403fa,  0x7f040490,  0x7f040492
    } ;


    /**
     * One value starting 0x0101, then the consecutive values 0x7f04048a to 0x7f04048c.
     */
    public static final int[] attrsGroup14 = new int[] {
            0x01010142,  0x7f04048a,  0x7f04048b,  0x7f04048c
    } ;


    /**
     * Seven values, all starting 0x0101. The first, 0x01010034, also leads attrsGroup16 and
     * attrsGroup43.
     */
    public static final int[] attrsGroup15 = new int[] {
            0x01010034,  0x0101016d,  0x0101016e,  0x0101016f,  0x01010170,  0x01010392,  0x01010393
    } ;


    /**
     * Twenty-two values, with 0x7f040065 to 0x7f040069 as a contiguous run. The last four values
     * match the last four of attrsGroup50 in the same order.
     */
    public static final int[] attrsGroup16 = new int[] {
            0x01010034,  0x7f040065,  0x7f040066,  0x7f040067,  0x7f040068,  0x7f040069,  0x7f0401b5,  0x7f0401b6, 
            0x7f0401b7,  0x7f0401b8,  0x7f0401ba,  0x7f0401bb,  0x7f0401bc,  0x7f0401bd,  0x7f0401cc,  0x7f040206, 
            0x7f04022b,  0x7f040234,  0x7f040291,  0x7f0402d9,  0x7f040447,  0x7f040478
    } ;


    /**
     * The largest table, with 127 values: two starting 0x0101, then every value from 0x7f040000 to
     * 0x7f04000c, after which 0x7f04000d is skipped. That value appears in attrsGroup38 instead.
     */
    public static final int[] attrsGroup17 = new int[] {
            0x01010057,  0x010100ae,  0x7f040000,  0x7f040001,  0x7f040002,  0x7f040003,  0x7f040004,  0x7f040005, 
            0x7f040006,  0x7f040007,  0x7f040008,  0x7f040009,  0x7f04000a,  0x7f04000b,  0x7f04000c,  0x7f04000e, 
            0x7f04000f,  0x7f040010,  0x7f040011,  0x7f040012,  0x7f040013,  0x7f040014,  0x7f040015,  0x7f040016, 
            0x7f040017,  0x7f040018,  0x7f040019,  0x7f04001a,  0x7f04001b,  0x7f04001c,  0x7f04001d,  0x7f04001e, 
            0x7f04001f,  0x7f040020,  0x7f040024,  0x7f040050,  0x7f040051,  0x7f040052,  0x7f040053,  0x7f040063, 
            0x7f040096,  0x7f0400a9,  0x7f0400aa,  0x7f0400ab,  0x7f0400ac,  0x7f0400ad,  0x7f0400b6,  0x7f0400b7, 
            0x7f0400c7,  0x7f0400d2,  0x7f040103,  0x7f040104,  0x7f040105,  0x7f040107,  0x7f040108,  0x7f040109, 
            0x7f04010a,  0x7f040123,  0x7f040125,  0x7f04013b,  0x7f040158,  0x7f0401a5,  0x7f0401a6,  0x7f0401a7, 
            0x7f0401ab,  0x7f0401b0,  0x7f0401c1,  0x7f0401c2,  0x7f0401c5,  0x7f0401c6,  0x7f0401c7,  0x7f04024f, 
            0x7f04025f,  0x7f0402dc,  0x7f0402dd,  0x7f0402de,  0x7f0402df,  0x7f0402e2,  0x7f0402e3,  0x7f0402e4, 
            0x7f0402e5,  0x7f0402e6,  0x7f0402e7,  0x7f0402e8,  0x7f0402e9,  0x7f0402ea,  0x7f04037b,  0x7f04037c, 
            0x7f04037d,  0x7f040390,  0x7f040392,  0x7f04039d,  0x7f04039f,  0x7f0403a0,  0x7f0403a1,  0x7f0403b6, 
            0x7f0403b7,  0x7f0403b8,  0x7f0403b9,  0x7f0403f7,  0x7f0403f8,  0x7f040424,  0x7f04045e,  0x7f040460, 
            0x7f040461,  0x7f040462,  0x7f040464,  0x7f040465,  0x7f040466,  0x7f040467,  0x7f04046d,  0x7f04046e, 
            0x7f0404a5,  0x7f0404a6,  0x7f0404a8,  0x7f0404a9,  0x7f0404cb,  0x7f0404d4,  0x7f0404d5,  0x7f0404d6, 
            0x7f0404d7,  0x7f0404d8,  0x7f0404d9,  0x7f0404da,  0x7f0404db,  0x7f0404dc,  0x7f0404dd
    } ;


    public static final int[] attrsGroup18 = new int[] {
            0x7f040054
    } ;


    public static final int[] attrsGroup19 = new int[] {
            0x7f04039c,  0x7f0403db
    } ;


    /**
     * Four values in the same shape as attrsGroup22: one starting 0x0101, followed by three
     * starting 0x7f04.
     */
    public static final int[] attrsGroup20 = new int[] {
            0x01010108,  0x7f0400c4,  0x7f0400c5,  0x7f0400c6
    } ;


    /**
     * Five values; the first, 0x010101a5, is also the first of attrsGroup32.
     */
    public static final int[] attrsGroup21 = new int[] {
            0x010101a5,  0x0101031f,  0x01010647,  0x7f040055,  0x7f04028d
    } ;


    public static final int[] attrsGroup22 = new int[] {
            0x01010107,  0x7f0400ae,  0x7f0400b8,  0x7f0400b9
    } ;


    /**
     * Ninety values: fourteen starting 0x0101, then seventy-six starting 0x7f04. It shares the run
     * 0x7f040217 to 0x7f0402ce with attrsGroup25, and both skip 0x7f040224 and 0x7f0402c6 within
     * it. The value 0x7f040294 in that span appears only here.
     */
    public static final int[] attrsGroup23 = new int[] {
            0x010100c4,  0x010100d5,  0x010100d6,  0x010100d7,  0x010100d8,  0x010100d9,  0x010100dc,  0x0101011f, 
            0x01010120,  0x0101013f,  0x01010140,  0x010103b3,  0x010103b4,  0x01010440,  0x7f040086,  0x7f040087, 
            0x7f040088,  0x7f0400c3,  0x7f040142,  0x7f040145,  0x7f040217,  0x7f040218,  0x7f040219,  0x7f04021a, 
            0x7f04021b,  0x7f04021c,  0x7f04021d,  0x7f04021e,  0x7f04021f,  0x7f040220,  0x7f040221,  0x7f040222, 
            0x7f040223,  0x7f040225,  0x7f040226,  0x7f040227,  0x7f040228,  0x7f040229,  0x7f040294,  0x7f04029c, 
            0x7f04029d,  0x7f04029e,  0x7f04029f,  0x7f0402a0,  0x7f0402a1,  0x7f0402a2,  0x7f0402a3,  0x7f0402a4, 
            0x7f0402a5,  0x7f0402a6,  0x7f0402a7,  0x7f0402a8,  0x7f0402a9,  0x7f0402aa,  0x7f0402ab,  0x7f0402ac, 
            0x7f0402ad,  0x7f0402ae,  0x7f0402af,  0x7f0402b0,  0x7f0402b1,  0x7f0402b2,  0x7f0402b3,  0x7f0402b4, 
            0x7f0402b5,  0x7f0402b6,  0x7f0402b7,  0x7f0402b8,  0x7f0402b9,  0x7f0402ba,  0x7f0402bb,  0x7f0402bc, 
            0x7f0402bd,  0x7f0402be,  0x7f0402bf,  0x7f0402c0,  0x7f0402c1,  0x7f0402c2,  0x7f0402c3,  0x7f0402c4, 
            0x7f0402c5,  0x7f0402c7,  0x7f0402c8,  0x7f0402c9,  0x7f0402ca,  0x7f0402cb,  0x7f0402cc,  0x7f0402cd, 
            0x7f0402ce,  0x7f0402d1
    } ;


    public static final int[] attrsGroup24 = new int[] {
            0x7f040147,  0x7f04038e
    } ;


    /**
     * 111 values: twenty-nine starting 0x0101, then eighty-two starting 0x7f04. The tail from
     * 0x7f040358 to 0x7f0404bf follows the run it shares with attrsGroup23.
     */
    public static final int[] attrsGroup25 = new int[] {
            0x010100c4,  0x010100d0,  0x010100dc,  0x010100f4,  0x010100f5,  0x010100f7,  0x010100f8,  0x010100f9, 
            0x010100fa,  0x0101011f,  0x01010120,  0x0101013f,  0x01010140,  0x010101b5,  0x010101b6,  0x0101031f, 
            0x01010320,  0x01010321,  0x01010322,  0x01010323,  0x01010324,  0x01010325,  0x01010326,  0x01010327, 
            0x01010328,  0x010103b5,  0x010103b6,  0x010103fa,  0x01010440,  0x7f04005a,  0x7f040086,  0x7f040087, 
            0x7f040088,  0x7f0400c3,  0x7f040145,  0x7f0401a4,  0x7f0401b4,  0x7f040217,  0x7f040218,  0x7f040219, 
            0x7f04021a,  0x7f04021b,  0x7f04021c,  0x7f04021d,  0x7f04021e,  0x7f04021f,  0x7f040220,  0x7f040221, 
            0x7f040222,  0x7f040223,  0x7f040225,  0x7f040226,  0x7f040227,  0x7f040228,  0x7f040229,  0x7f04029c, 
            0x7f04029d,  0x7f04029e,  0x7f04029f,  0x7f0402a0,  0x7f0402a1,  0x7f0402a2,  0x7f0402a3,  0x7f0402a4, 
            0x7f0402a5,  0x7f0402a6,  0x7f0402a7,  0x7f0402a8,  0x7f0402a9,  0x7f0402aa,  0x7f0402ab,  0x7f0402ac, 
            0x7f0402ad,  0x7f0402ae,  0x7f0402af,  0x7f0402b0,  0x7f0402b1,  0x7f0402b2,  0x7f0402b3,  0x7f0402b4, 
            0x7f0402b5,  0x7f0402b6,  0x7f0402b7,  0x7f0402b8,  0x7f0402b9,  0x7f0402ba,  0x7f0402bb,  0x7f0402bc, 
            0x7f0402bd,  0x7f0402be,  0x7f0402bf,  0x7f0402c0,  0x7f0402c1,  0x7f0402c2,  0x7f0402c3,  0x7f0402c4, 
            0x7f0402c5,  0x7f0402c7,  0x7f0402c8,  0x7f0402c9,  0x7f0402ca,  0x7f0402cb,  0x7f0402cc,  0x7f0402cd, 
            0x7f0402ce,  0x7f040358,  0x7f040359,  0x7f040383,  0x7f04038a,  0x7f0404bd,  0x7f0404bf
    } ;


    public static final int[] attrsGroup26 = new int[] {
            0x7f04005f,  0x7f040060,  0x7f040085,  0x7f040102,  0x7f0401b9,  0x7f04023a,  0x7f0403f6,  0x7f04047b
    } ;


    /**
     * Seven consecutive values, 0x7f04022c to 0x7f040232.
     */
    public static final int[] attrsGroup27 = new int[] {
            0x7f04022c,  0x7f04022d,  0x7f04022e,  0x7f04022f,  0x7f040230,  0x7f040231,  0x7f040232
    } ;


    /**
     * Ten values, five starting 0x0101 and five starting 0x7f04.
     */
    public static final int[] attrsGroup28 = new int[] {
            0x01010532,  0x01010533,  0x0101053f,  0x0101056f,  0x01010570,  0x7f04022a,  0x7f040233,  0x7f040234, 
            0x7f040235,  0x7f0404c4
    } ;


    /**
     * Three values; attrsGroup30 is this array without 0x010100d0.
     */
    public static final int[] attrsGroup29 = new int[] {
            0x01010003,  0x010100d0,  0x010100d1
    } ;


    public static final int[] attrsGroup30 = new int[] {
            0x01010003,  0x010100d1
    } ;


    /**
     * Twelve values, all starting 0x0101.
     */
    public static final int[] attrsGroup31 = new int[] {
            0x0101019d,  0x0101019e,  0x010101a1,  0x010101a2,  0x010101a3,  0x010101a4,  0x01010201,  0x0101020b, 
            0x01010510,  0x01010511,  0x01010512,  0x01010513
    } ;


    public static final int[] attrsGroup32 = new int[] {
            0x010101a5,  0x01010514
    } ;


    /**
     * Nine values, five starting 0x0101 and four starting 0x7f04.
     */
    public static final int[] attrsGroup33 = new int[] {
            0x010100af,  0x010100c4,  0x01010126,  0x01010127,  0x01010128,  0x7f0401a9,  0x7f0401ae,  0x7f040329, 
            0x7f0403e0
    } ;


    public static final int[] attrsGroup34 = new int[] {
            0x010100b3,  0x010100f4,  0x010100f5,  0x01010181
    } ;


    public static final int[] attrsGroup35 = new int[] {
            0x010102ac,  0x010102ad
    } ;


    public static final int[] attrsGroup36 = new int[] {
            0x7f0400e7,  0x7f04025d,  0x7f04025e
    } ;


    /**
     * Six values; all except 0x010101e0 recur in attrsGroup38 in the same relative order.
     */
    public static final int[] attrsGroup37 = new int[] {
            0x0101000e,  0x010100d0,  0x01010194,  0x010101de,  0x010101df,  0x010101e0
    } ;


    /**
     * Twenty-three values: thirteen starting 0x0101, then ten starting 0x7f04, beginning with
     * 0x7f04000d.
     */
    public static final int[] attrsGroup38 = new int[] {
            0x01010002,  0x0101000e,  0x010100d0,  0x01010106,  0x01010194,  0x010101de,  0x010101df,  0x010101e1, 
            0x010101e2,  0x010101e3,  0x010101e4,  0x010101e5,  0x0101026f,  0x7f04000d,  0x7f040021,  0x7f040023, 
            0x7f040056,  0x7f040148,  0x7f04025a,  0x7f04025b,  0x7f040369,  0x7f0403de,  0x7f0404ab
    } ;


    /**
     * Nine values. The first seven start with 0x0101 and include the run 0x0101012c to 0x01010131;
     * the last two start with 0x7f04.
     */
    public static final int[] attrsGroup39 = new int[] {
            0x010100ae,  0x0101012c,  0x0101012d,  0x0101012e,  0x0101012f,  0x01010130,  0x01010131,  0x7f040396, 
            0x7f040412
    } ;


    public static final int[] attrsGroup40 = new int[] {
            0x01010176,  0x010102c9,  0x7f040371
    } ;


    public static final int[] attrsGroup41 = new int[] {
            0x7f040404
    } ;


    public static final int[] attrsGroup42 = new int[] {
            0x7f040373,  0x7f040379
    } ;


    /**
     * Twenty-seven values, seven starting 0x0101 and twenty starting 0x7f04.
     */
    public static final int[] attrsGroup43 = new int[] {
            0x01010034,  0x010100da,  0x0101011f,  0x0101014f,  0x01010150,  0x01010220,  0x01010264,  0x7f040058, 
            0x7f040059,  0x7f040064,  0x7f0400ef,  0x7f040140,  0x7f04019f,  0x7f04023d,  0x7f040240,  0x7f040248, 
            0x7f04025c,  0x7f040293,  0x7f04039a,  0x7f04039b,  0x7f0403b3,  0x7f0403b4,  0x7f0403b5,  0x7f040417, 
            0x7f040420,  0x7f0404c6,  0x7f0404cd
    } ;


    public static final int[] attrsGroup44 = new int[] {
            0x7f0400b5,  0x7f04012b,  0x7f0403af
    } ;


    public static final int[] attrsGroup45 = new int[] {
            0x010100b2,  0x01010176,  0x0101017b,  0x01010262,  0x7f040391
    } ;


    /**
     * The same six values, in the same order, as attrsGroup09.
     */
    public static final int[] attrsGroup46 = new int[] {
            0x0101011c,  0x01010194,  0x01010195,  0x01010196,  0x0101030c,  0x0101030d
    } ;


    /**
     * A single value, shared with attrsGroup10 and attrsGroup11.
     */
    public static final int[] attrsGroup47 = new int[] {
            0x01010199
    } ;


    /**
     * Fourteen values, three starting 0x0101 followed by eleven starting 0x7f04.
     */
    public static final int[] attrsGroup48 = new int[] {
            0x01010124,  0x01010125,  0x01010142,  0x7f0403e3,  0x7f0403f9,  0x7f040422,  0x7f040423,  0x7f040425, 
            0x7f040484,  0x7f040485,  0x7f040486,  0x7f0404b0,  0x7f0404ba,  0x7f0404bb
    } ;


    public static final int[] attrsGroup49 = new int[] {
            0x7f04023c
    } ;


    /**
     * Sixteen values: twelve starting 0x0101, then the four 0x7f04 values that close attrsGroup16.
     */
    public static final int[] attrsGroup50 = new int[] {
            0x01010095,  0x01010096,  0x01010097,  0x01010098,  0x0101009a,  0x0101009b,  0x01010161,  0x01010162, 
            0x01010163,  0x01010164,  0x010103ac,  0x01010585,  0x7f04022b,  0x7f040234,  0x7f040447,  0x7f040478
    } ;


    /**
     * Thirty values, two of them starting 0x0101. The run 0x7f040498 to 0x7f04049d is contiguous.
     */
    public static final int[] attrsGroup51 = new int[] {
            0x010100af,  0x01010140,  0x7f0400af,  0x7f0400f7,  0x7f0400f8,  0x7f040149,  0x7f04014a,  0x7f04014b, 
            0x7f04014c,  0x7f04014d,  0x7f04014e,  0x7f0402eb,  0x7f0402ed,  0x7f040322,  0x7f04032a,  0x7f04035f, 
            0x7f040360,  0x7f040391,  0x7f040418,  0x7f04041a,  0x7f04041b,  0x7f040494,  0x7f040498,  0x7f040499, 
            0x7f04049a,  0x7f04049b,  0x7f04049c,  0x7f04049d,  0x7f04049f,  0x7f0404a0
    } ;


    public static final int[] attrsGroup52 = new int[] {
            0x01010000,  0x010100da,  0x7f040375,  0x7f040378,  0x7f04047a
    } ;


    /**
     * One value starting 0x0101, then the two consecutive values 0x7f040074 and 0x7f040075.
     */
    public static final int[] attrsGroup53 = new int[] {
            0x010100d4,  0x7f040074,  0x7f040075
    } ;


    /**
     * Three values, all starting 0x0101. 0x010100d0 also appears in attrsGroup10, attrsGroup25,
     * attrsGroup29, attrsGroup37 and attrsGroup38.
     */
    public static final int[] attrsGroup54 = new int[] {
            0x010100d0,  0x010100f2,  0x010100f3
    } ;

}
