/*
 * Two int constants, copied into reading classes when those are compiled.
 */
package resources;

public abstract class LayoutIds {
    public static final int layoutId1 = 2131558470;

    public static final int layoutId2 = 2131558469;
}
