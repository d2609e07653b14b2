/*
 * Declares one method returning a cOM3_2, which cOm7_2 implements by delegating to its helper.
 */
package androidx.lifecycle;

public interface cOm2_2 {
    cOM3_2 গ();
}
