/*
 * Declares a yes/no accept test over any value, with an empty context type passed alongside it.
 */
package app.filter;

public interface Filter {
    boolean accept(Object value, FilterContext context);

    interface FilterContext {
    }
}
