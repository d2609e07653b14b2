/*
 * Collects class-and-initializer pairs in insertion order and turns them into an
 * InitializerFactory that receives them as an array.
 */
package app.init;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import r0.coM1_2;

import s0.cOM5_2;

import y0.lpt1_2;

public final class InitializerList {
    private final List initializers = new ArrayList<>();

    /**
     * Registers the initializer that creates an instance of the given class.
     */
    public final void add(lpt1_2 clazz, cOM5_2 initializer) {
        t0.cOM5_2.ක(clazz, "clazz");
        t0.cOM5_2.ක(initializer, "initializer");
        // Both arguments must be non-null; clazz is passed through coM1_2.ۿ to get the Class that
        // TypedInitializer stores.
        this.initializers.add(new TypedInitializer(coM1_2.ۿ(clazz), initializer));
    }

    public final androidx.lifecycle.super__2.lpt1_2 build() {
        Collection arrayList = (Collection) this.initializers;
        // Later add calls do not change a factory already built, because it receives an array copy
        // of the list.
        return new InitializerFactory((TypedInitializer[])(
                (Object[])arrayList.toArray(new TypedInitializer[0])));
    }
}
