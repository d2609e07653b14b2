/*
 * Provides a Filter whose accept returns false for every value and context. Its resolver returns
 * one shared instance whatever activity or flag it receives.
 */
package app.filter;

import app.core.BaseActivity;

public class RejectAllFilter implements Filter {

    /**
     * This is built before INSTANCE. That order doesn't matter, because resolve reads INSTANCE
     * only when it is called, after class initialization has finished.
     */
    private static final Resolver DEFAULT_RESOLVER = new FilterResolver();
    static final RejectAllFilter INSTANCE = new RejectAllFilter();

    public static Resolver getDefaultResolver() {
        return DEFAULT_RESOLVER;
    }

    @Override
    public boolean accept(Object value, FilterContext context) {
        return false;
    }

    public static class FilterResolver implements Resolver {

        @Override
        public Filter resolve(BaseActivity activity, boolean settingsField) {
            return RejectAllFilter.INSTANCE;
        }
    }
}
