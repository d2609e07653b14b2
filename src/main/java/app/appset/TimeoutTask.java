/*
 * Runnable that compares a DeadlineTracker's deadline with Clock time and expires its callback
 * once that deadline has passed.
 */
package app.appset;

import util.Clock;

final class TimeoutTask implements Runnable 
{
    final DeadlineTracker monitor;
    TimeoutTask(DeadlineTracker monitor, ApiContext apiContext) 
    {
        this.monitor = monitor;
    }

    @Override
    public final void run() 
    {
        long deadline = monitor.getDeadline();
        // A deadline of -1 returns at once, before the clock is read.
        if (deadline == -1L) 
        {
            return;
        }
        // The test is strictly later, so nothing expires at the exact deadline; takeCallback runs
        // before expire.
        if (Clock.getInstance().now() > deadline) 
        {
            DeadlineTracker.expire(DeadlineTracker.takeCallback(monitor));
        }
    }
}
