/*
 * Receives breadcrumb strings one at a time through log.
 */
package app.breadcrumbs;

public interface BreadcrumbSink {
    void log(String breadcrumb);
}
