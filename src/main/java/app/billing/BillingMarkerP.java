/*
 * Declares an empty interface that adds no methods to implementing types.
 */
package app.billing;

public interface BillingMarkerP {
}
