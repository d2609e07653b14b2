/*
 * Empty abstract base type; TimeoutTask accepts an instance but stores no reference to it.
 */
package app.appset;

public abstract class ApiContext {}
