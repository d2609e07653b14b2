/*
 * Holds a single fixed integer constant exposed as IdConstants.resourceId.
 */
package app.init;

public abstract class IdConstants {
    public static final int resourceId = 2131362612;
}
