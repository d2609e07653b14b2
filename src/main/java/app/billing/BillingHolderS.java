/*
 * Declares an empty abstract class with no members, usable only through subclasses.
 */
package app.billing;

public abstract class BillingHolderS {
}
