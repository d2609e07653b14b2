/*
 * Supplies one untyped value through get, which callers must cast.
 */
package callbacks;

public interface ValueSource {
    Object get();
}
