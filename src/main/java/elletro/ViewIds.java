/*
 * Holds 46 int constants named id_ followed by their value, with no methods or state. Values run
 * from 2131362022 to 2131362588, between DrawableIds and IntegerIds, so none equals a constant in
 * another elletro holder.
 */
package elletro;

/**
 * Abstract, so it cannot be instantiated with new; the class is a namespace only.
 */
public abstract class ViewIds {

    /**
     * Every field is a compile-time constant; javac copies the number into each reading class, so
     * those classes must be rebuilt to see an edited value.
     */
    public static final int id_2131362252 = 2131362252;
    public static final int id_2131362235 = 2131362235;
    public static final int id_2131362087 = 2131362087;
    public static final int id_2131362546 = 2131362546;
    public static final int id_2131362036 = 2131362036;
    public static final int id_2131362279 = 2131362279;
    public static final int id_2131362289 = 2131362289;
    public static final int id_2131362541 = 2131362541;
    public static final int id_2131362236 = 2131362236;
    public static final int id_2131362568 = 2131362568;
    public static final int id_2131362277 = 2131362277;
    public static final int id_2131362544 = 2131362544;
    public static final int id_2131362242 = 2131362242;
    public static final int id_2131362274 = 2131362274;
    public static final int id_2131362240 = 2131362240;
    public static final int id_2131362295 = 2131362295;
    public static final int id_2131362267 = 2131362267;
    public static final int id_2131362282 = 2131362282;
    public static final int id_2131362545 = 2131362545;
    public static final int id_2131362245 = 2131362245;
    public static final int id_2131362549 = 2131362549;
    public static final int id_2131362476 = 2131362476;
    public static final int id_2131362264 = 2131362264;
    /**
     * Smallest value here; fields are unsorted, so look entries up by name rather than position.
     */
    public static final int id_2131362022 = 2131362022;
    public static final int id_2131362197 = 2131362197;
    public static final int id_2131362291 = 2131362291;
    public static final int id_2131362542 = 2131362542;
    public static final int id_2131362262 = 2131362262;
    public static final int id_2131362237 = 2131362237;
    public static final int id_2131362243 = 2131362243;
    public static final int id_2131362039 = 2131362039;
    public static final int id_2131362084 = 2131362084;
    public static final int id_2131362266 = 2131362266;
    public static final int id_2131362548 = 2131362548;
    public static final int id_2131362086 = 2131362086;
    /**
     * Largest value here, 2131362588, still below the smallest IntegerIds value, 2131427332.
     */
    public static final int id_2131362588 = 2131362588;
    public static final int id_2131362475 = 2131362475;
    public static final int id_2131362265 = 2131362265;
    public static final int id_2131362164 = 2131362164;
    public static final int id_2131362055 = 2131362055;
    public static final int id_2131362278 = 2131362278;
    public static final int id_2131362046 = 2131362046;
    public static final int id_2131362275 = 2131362275;
    public static final int id_2131362276 = 2131362276;
    public static final int id_2131362547 = 2131362547;
    /**
     * When adding an entry, follow the pattern of every field here: name suffix equal to the
     * value.
     */
    public static final int id_2131362453 = 2131362453;
}
