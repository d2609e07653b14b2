/*
 * Holds 52 int constants, each named attr_ followed by its own value, with no methods or state.
 * The values run from 2130968668 to 2130969766 and sit below every constant in ColorIds, DimenIds
 * and the other elletro holders, so an attr value cannot equal one of theirs.
 */
package elletro;

/**
 * Abstract so it cannot be instantiated with new; it exists only to hold the constants below.
 */
public abstract class AttrIds {

    /**
     * Every field is a compile-time constant, so javac copies its value into each class that reads
     * it; after changing a value here, rebuild those readers or they keep the old number.
     */
    public static final int attr_2130969035 = 2130969035;
    public static final int attr_2130968858 = 2130968858;
    public static final int attr_2130968839 = 2130968839;
    public static final int attr_2130969606 = 2130969606;
    public static final int attr_2130968675 = 2130968675;
    public static final int attr_2130969412 = 2130969412;
    public static final int attr_2130969415 = 2130969415;
    public static final int attr_2130969447 = 2130969447;
    public static final int attr_2130968867 = 2130968867;
    public static final int attr_2130969611 = 2130969611;
    public static final int attr_2130969406 = 2130969406;
    public static final int attr_2130969587 = 2130969587;
    public static final int attr_2130969031 = 2130969031;
    public static final int attr_2130969352 = 2130969352;
    public static final int attr_2130968881 = 2130968881;
    public static final int attr_2130969421 = 2130969421;
    /**
     * Largest value here, 2130969766; ColorIds starts at 2131099775, so the two bands do not
     * touch.
     */
    public static final int attr_2130969766 = 2130969766;
    public static final int attr_2130969339 = 2130969339;
    public static final int attr_2130969414 = 2130969414;
    public static final int attr_2130969605 = 2130969605;
    public static final int attr_2130969034 = 2130969034;
    public static final int attr_2130969610 = 2130969610;
    public static final int attr_2130969428 = 2130969428;
    public static final int attr_2130969195 = 2130969195;
    /**
     * Smallest value here; the fields are not kept in numeric order, so find entries by name.
     */
    public static final int attr_2130968668 = 2130968668;
    public static final int attr_2130968842 = 2130968842;
    public static final int attr_2130969416 = 2130969416;
    public static final int attr_2130969501 = 2130969501;
    public static final int attr_2130969037 = 2130969037;
    public static final int attr_2130968874 = 2130968874;
    public static final int attr_2130969033 = 2130969033;
    public static final int attr_2130969722 = 2130969722;
    public static final int attr_2130968699 = 2130968699;
    public static final int attr_2130968775 = 2130968775;
    public static final int attr_2130969338 = 2130969338;
    public static final int attr_2130969609 = 2130969609;
    public static final int attr_2130968805 = 2130968805;
    public static final int attr_2130969708 = 2130969708;
    public static final int attr_2130969663 = 2130969663;
    public static final int attr_2130969424 = 2130969424;
    public static final int attr_2130969196 = 2130969196;
    public static final int attr_2130969719 = 2130969719;
    public static final int attr_2130968840 = 2130968840;
    public static final int attr_2130969695 = 2130969695;
    public static final int attr_2130968732 = 2130968732;
    public static final int attr_2130969410 = 2130969410;
    public static final int attr_2130968730 = 2130968730;
    public static final int attr_2130969360 = 2130969360;
    public static final int attr_2130969677 = 2130969677;
    public static final int attr_2130969372 = 2130969372;
    public static final int attr_2130969608 = 2130969608;
    /**
     * Name and value change together: the suffix is the value, so a mismatch would mislead anyone
     * searching by number.
     */
    public static final int attr_2130969422 = 2130969422;
}
