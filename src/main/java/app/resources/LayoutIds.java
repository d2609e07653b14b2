/*
 * Holds 20 distinct int id constants, inlined into callers at compile time, so a changed value
 * needs the using classes recompiled. The abstract class holds only static members.
 */
package app.resources;

public abstract class LayoutIds {
    public static final int LAYOUT_1 = 2131558425;
    public static final int LAYOUT_2 = 2131558417;
    public static final int LAYOUT_3 = 2131558414;
    public static final int LAYOUT_4 = 2131558402;
    public static final int LAYOUT_5 = 2131558418;
    public static final int LAYOUT_6 = 2131558422;
    public static final int LAYOUT_7 = 2131558421;
    public static final int LAYOUT_8 = 2131558424;
    /**
     * The other nineteen values all fall between 2131558400 and 2131558427. This one lies 178
     * above the highest of them.
     */
    public static final int LAYOUT_9 = 2131558605;
    public static final int LAYOUT_10 = 2131558400;
    public static final int LAYOUT_11 = 2131558416;
    public static final int LAYOUT_12 = 2131558427;
    public static final int LAYOUT_13 = 2131558419;
    public static final int LAYOUT_14 = 2131558423;
    public static final int LAYOUT_15 = 2131558403;
    public static final int LAYOUT_16 = 2131558412;
    public static final int LAYOUT_17 = 2131558413;
    public static final int LAYOUT_18 = 2131558415;
    public static final int LAYOUT_19 = 2131558411;
    public static final int LAYOUT_20 = 2131558405;

    public LayoutIds() {
    }
}
