/*
 * Three int constants, copied into reading classes when those are compiled.
 */
package resources;

public abstract class ThemeIds {
    public static final int themeId1 = 2131951819;

    public static final int themeId2 = 2131951818;

    public static final int themeId3 = 2131952097;
}
