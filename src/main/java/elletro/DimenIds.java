/*
 * Holds 54 int constants, each named dimen_ followed by its own value, with no methods or state.
 * Values span 2131165329 to 2131165993, a band above ColorIds and below DrawableIds, so a dimen
 * number never equals a constant from another elletro holder.
 */
package elletro;

/**
 * Abstract, so it cannot be created with new; only its static fields are used.
 */
public abstract class DimenIds {

    /**
     * These are compile-time constants that javac inlines into every class reading them, so
     * editing a value needs those classes recompiled too.
     */
    public static final int dimen_2131165778 = 2131165778;
    public static final int dimen_2131165481 = 2131165481;
    public static final int dimen_2131165376 = 2131165376;
    public static final int dimen_2131165875 = 2131165875;
    public static final int dimen_2131165344 = 2131165344;
    public static final int dimen_2131165801 = 2131165801;
    public static final int dimen_2131165806 = 2131165806;
    public static final int dimen_2131165857 = 2131165857;
    public static final int dimen_2131165483 = 2131165483;
    public static final int dimen_2131165879 = 2131165879;
    public static final int dimen_2131165799 = 2131165799;
    public static final int dimen_2131165862 = 2131165862;
    public static final int dimen_2131165573 = 2131165573;
    /**
     * Highest value here, 2131165993, still below the lowest DrawableIds value, 2131231032.
     */
    public static final int dimen_2131165993 = 2131165993;
    public static final int dimen_2131165796 = 2131165796;
    public static final int dimen_2131165486 = 2131165486;
    public static final int dimen_2131165814 = 2131165814;
    public static final int dimen_2131165991 = 2131165991;
    public static final int dimen_2131165795 = 2131165795;
    public static final int dimen_2131165805 = 2131165805;
    public static final int dimen_2131165863 = 2131165863;
    public static final int dimen_2131165777 = 2131165777;
    public static final int dimen_2131165878 = 2131165878;
    public static final int dimen_2131165855 = 2131165855;
    public static final int dimen_2131165792 = 2131165792;
    /**
     * Lowest value in the class; entries are unsorted, so do not infer order or adjacency from
     * position.
     */
    public static final int dimen_2131165329 = 2131165329;
    public static final int dimen_2131165430 = 2131165430;
    public static final int dimen_2131165813 = 2131165813;
    public static final int dimen_2131165861 = 2131165861;
    public static final int dimen_2131165784 = 2131165784;
    public static final int dimen_2131165485 = 2131165485;
    public static final int dimen_2131165776 = 2131165776;
    public static final int dimen_2131165990 = 2131165990;
    public static final int dimen_2131165354 = 2131165354;
    public static final int dimen_2131165373 = 2131165373;
    public static final int dimen_2131165794 = 2131165794;
    public static final int dimen_2131165877 = 2131165877;
    public static final int dimen_2131165375 = 2131165375;
    public static final int dimen_2131165966 = 2131165966;
    public static final int dimen_2131165901 = 2131165901;
    public static final int dimen_2131165854 = 2131165854;
    public static final int dimen_2131165793 = 2131165793;
    /**
     * The values 2131165990 through 2131165993 are four separate fields on scattered lines; each
     * is its own constant, so changing one leaves the others untouched.
     */
    public static final int dimen_2131165992 = 2131165992;
    public static final int dimen_2131165978 = 2131165978;
    public static final int dimen_2131165426 = 2131165426;
    public static final int dimen_2131165932 = 2131165932;
    public static final int dimen_2131165370 = 2131165370;
    public static final int dimen_2131165800 = 2131165800;
    public static final int dimen_2131165369 = 2131165369;
    public static final int dimen_2131165797 = 2131165797;
    public static final int dimen_2131165903 = 2131165903;
    public static final int dimen_2131165798 = 2131165798;
    public static final int dimen_2131165876 = 2131165876;
    /**
     * Last field; keep the name suffix equal to the value when adding or changing entries, as
     * every existing field does.
     */
    public static final int dimen_2131165816 = 2131165816;
}
