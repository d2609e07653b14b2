/*
 * Declares a single callback method taking an event as a plain Object.
 */
package androidx.lifecycle;

public interface cOm4_2 {
    void ۿ(Object event);
}
