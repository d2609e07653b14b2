/*
 * One int constant, plurals_2131820548, whose value equals its name's suffix.
 */
package elletro;

public abstract class PluralsIds {

    public static final int plurals_2131820548 = 2131820548;
}
