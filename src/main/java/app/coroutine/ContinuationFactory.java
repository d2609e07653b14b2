/*
 * Adapts a try__2 suspension into an Operation by wrapping it in ResumeWrapper.
 */
package app.coroutine;

import s0.try__2;

abstract class ContinuationFactory {

    public static final Operation create(try__2 suspension) {
        return new ResumeWrapper(suspension);
    }
}
