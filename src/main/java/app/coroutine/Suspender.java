/*
 * Single-method contract: invoke takes a data object and an AUx_2 callback.
 */
package app.coroutine;

import k0.AUx_2;

public interface Suspender {

    Object invoke(Object data, AUx_2 callback);
}
