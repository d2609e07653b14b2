/*
 * Holds 21 int constants named layout_ followed by their value, spanning 2131558476 to 2131558566,
 * between the IntegerIds and PluralsIds values.
 */
package elletro;

/**
 * Abstract and never instantiated; only the static fields matter.
 */
public abstract class LayoutIds {

    /**
     * Compile-time constants: javac inlines each value at every use, so changing one here requires
     * rebuilding its readers.
     */
    public static final int layout_2131558559 = 2131558559;
    public static final int layout_2131558519 = 2131558519;
    public static final int layout_2131558515 = 2131558515;
    public static final int layout_2131558479 = 2131558479;
    public static final int layout_2131558520 = 2131558520;
    public static final int layout_2131558552 = 2131558552;
    public static final int layout_2131558551 = 2131558551;
    public static final int layout_2131558556 = 2131558556;
    public static final int layout_2131558565 = 2131558565;
    /**
     * Smallest value here; fields are unordered, so locate entries by name.
     */
    public static final int layout_2131558476 = 2131558476;
    public static final int layout_2131558518 = 2131558518;
    public static final int layout_2131558560 = 2131558560;
    public static final int layout_2131558550 = 2131558550;
    public static final int layout_2131558554 = 2131558554;
    public static final int layout_2131558480 = 2131558480;
    public static final int layout_2131558489 = 2131558489;
    public static final int layout_2131558514 = 2131558514;
    public static final int layout_2131558566 = 2131558566;
    public static final int layout_2131558516 = 2131558516;
    public static final int layout_2131558488 = 2131558488;
    public static final int layout_2131558487 = 2131558487;
}
