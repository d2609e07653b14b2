/*
 * Holds 27 int constants named string_ followed by their value, from 2131951742 to 2131952192, a
 * band above PluralsIds and below StyleIds.
 */
package elletro;

/**
 * Abstract, so never instantiated directly; it serves only as a namespace for the fields below.
 */
public abstract class StringIds {

    /**
     * Each is a compile-time constant copied into readers by javac, so a changed value reaches
     * them only after they are recompiled.
     */
    public static final int string_2131951989 = 2131951989;
    public static final int string_2131951968 = 2131951968;
    public static final int string_2131951910 = 2131951910;
    public static final int string_2131951754 = 2131951754;
    public static final int string_2131951969 = 2131951969;
    /**
     * Highest value in the class, 2131952192.
     */
    public static final int string_2131952192 = 2131952192;
    public static final int string_2131951972 = 2131951972;
    public static final int string_2131952008 = 2131952008;
    public static final int string_2131951971 = 2131951971;
    public static final int string_2131952007 = 2131952007;
    public static final int string_2131951984 = 2131951984;
    public static final int string_2131951998 = 2131951998;
    /**
     * Lowest value in the class; entries are not in numeric order.
     */
    public static final int string_2131951742 = 2131951742;
    public static final int string_2131951967 = 2131951967;
    public static final int string_2131951990 = 2131951990;
    public static final int string_2131951970 = 2131951970;
    public static final int string_2131951983 = 2131951983;
    public static final int string_2131951755 = 2131951755;
    public static final int string_2131951856 = 2131951856;
    public static final int string_2131952006 = 2131952006;
    public static final int string_2131951862 = 2131951862;
    public static final int string_2131952005 = 2131952005;
    public static final int string_2131951958 = 2131951958;
    public static final int string_2131951757 = 2131951757;
    public static final int string_2131951756 = 2131951756;
    public static final int string_2131952009 = 2131952009;
    /**
     * Keep each name's suffix equal to its value when editing.
     */
    public static final int string_2131952078 = 2131952078;
}
