/*
 * One int constant, copied into reading classes when those are compiled.
 */
package resources;

public abstract class MenuIds {
    public static final int menuId = 2131689476;
}
