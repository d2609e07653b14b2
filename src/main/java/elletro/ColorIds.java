/*
 * Six int constants named color_ plus their own value, spanning 2131099775 to 2131100430, above
 * every AttrIds value and below every DimenIds value.
 */
package elletro;

public abstract class ColorIds {

    public static final int color_2131100374 = 2131100374;
    public static final int color_2131099775 = 2131099775;
    public static final int color_2131100399 = 2131100399;
    public static final int color_2131100430 = 2131100430;
    public static final int color_2131100427 = 2131100427;
    public static final int color_2131100426 = 2131100426;
}
