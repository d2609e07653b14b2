package app.filter;

/**
 * A test applied to one value, given a context that the caller supplies.
 */
public interface Filter2 {
    boolean accept(Object value, Context2 context);

    /**
     * An empty marker type with no members to call. Being nested in an interface makes it
     * implicitly public and static.
     */
    interface Context2 {
    }
}
