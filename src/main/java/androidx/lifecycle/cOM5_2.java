/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package androidx.lifecycle;

public interface cOM5_2 {
}
