/*
 * Implements register by logging one fixed message through the Logger singleton; the given sink is
 * neither stored nor called.
 */
package app.breadcrumbs;

import logging.Logger;

public class DefaultBreadcrumbRegistry implements BreadcrumbRegistry {

    @Override
    public void register(BreadcrumbSink sink) {
        Logger.getInstance().log("Could not register handler for breadcrumbs events.");
    }
}
