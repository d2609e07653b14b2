/*
 * Declares an empty abstract class; it holds no fields or methods.
 */
package app.billing;

public abstract class SubscriptionBase {
}
