/*
 * Four int id constants, inlined into callers at compile time; STRING_3 and STRING_4 differ by
 * one.
 */
package app.resources;

public abstract class StringIds {
    public static final int STRING_1 = 2132017723;
    public static final int STRING_2 = 2132017156;
    public static final int STRING_3 = 2132017735;
    public static final int STRING_4 = 2132017736;

    public StringIds() {
    }
}
