/*
 * Single abstract call ProcessStep.runStep makes to run any operation.
 */
package app.coroutine;

import k0.AUx_2;

public interface Operation {

    Object apply(Suspender suspender, AUx_2 callback);
}
