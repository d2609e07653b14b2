/*
 * Lets a caller hand over a BreadcrumbSink that should receive breadcrumb strings.
 */
package app.breadcrumbs;

public interface BreadcrumbRegistry {
    void register(BreadcrumbSink sink);
}
