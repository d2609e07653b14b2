/*
 * A step run by Iteration.iterate; any IOException it throws propagates out of iterate.
 */
package app.util.iterate;

import java.io.IOException;

public interface ThrowingFunction {
   Object apply(Object input) throws IOException;
}
