/*
 * Two int constants, 2131427332 and 2131427390, each named integer_ plus its value.
 */
package elletro;

public abstract class IntegerIds {

    public static final int integer_2131427390 = 2131427390;
    public static final int integer_2131427332 = 2131427332;
}
