/*
 * Declares an annotation kept at runtime, so reflection can read its single cOM3_2.coM1_2 value.
 */
package androidx.lifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NuL_2 {
    cOM3_2.coM1_2 value();
}
