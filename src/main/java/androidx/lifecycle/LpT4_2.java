/*
 * Declares an empty interface that adds no methods to implementing types.
 */
package androidx.lifecycle;

public interface LpT4_2 {
}
