/*
 * Maps an activity and a boolean flag to a Filter; the resolver in RejectAllFilter ignores both.
 */
package app.filter;

import app.core.BaseActivity;

public interface Resolver {
    Filter resolve(BaseActivity activity, boolean settingsField);
}
