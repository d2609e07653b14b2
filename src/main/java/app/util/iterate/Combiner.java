/*
 * Derives the next input from the last input and result; a null return ends Iteration.iterate.
 */
package app.util.iterate;

public interface Combiner {
   Object combine(Object input, Object output);
}
