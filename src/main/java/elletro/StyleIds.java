/*
 * Holds 23 int constants named style_ followed by their value, from 2132017558 to 2132018310, the
 * highest band among the elletro holders.
 */
package elletro;

/**
 * Abstract and field-only; nothing here computes or stores state.
 */
public abstract class StyleIds {

    /**
     * Compile-time constants: javac inlines them, so readers must be recompiled after a value
     * changes.
     */
    public static final int style_2132018235 = 2132018235;
    public static final int style_2132018027 = 2132018027;
    public static final int style_2132018019 = 2132018019;
    public static final int style_2132017606 = 2132017606;
    public static final int style_2132018161 = 2132018161;
    public static final int style_2132018210 = 2132018210;
    public static final int style_2132018202 = 2132018202;
    /**
     * Highest value of any constant in the elletro holders.
     */
    public static final int style_2132018310 = 2132018310;
    public static final int style_2132018234 = 2132018234;
    public static final int style_2132018242 = 2132018242;
    /**
     * Lowest value here; declaration order is not numeric.
     */
    public static final int style_2132017558 = 2132017558;
    public static final int style_2132018026 = 2132018026;
    public static final int style_2132018238 = 2132018238;
    public static final int style_2132018201 = 2132018201;
    public static final int style_2132018224 = 2132018224;
    public static final int style_2132017665 = 2132017665;
    public static final int style_2132017951 = 2132017951;
    public static final int style_2132018302 = 2132018302;
    public static final int style_2132018017 = 2132018017;
    public static final int style_2132018243 = 2132018243;
    public static final int style_2132018025 = 2132018025;
    public static final int style_2132017747 = 2132017747;
    public static final int style_2132017702 = 2132017702;
}
