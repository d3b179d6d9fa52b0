package unnamed;

import java.util.Vector;

/**
 * Timed tasks run from the game loop. Its clock stands still while paused, so the paused time is
 * never counted as elapsed.
 */
public final class TaskQueue {
    /**
     * Tasks fire in the order they were added.
     */
    private Vector tasks = new Vector();
    /**
     * Total milliseconds spent paused. It is taken off the real clock, so tasks never count them.
     */
    private long pausedTime = 0L;
    /** When the current pause began, or 0 while running. */
    private long pausedAt = 0L;

    /**
     * While paused, this stays at pausedAt - pausedTime. Example: paused at 10000 and resumed at
     * 13000 adds 3000, and later readings are the real time minus 3000.
     */
    private long now() {
        return (pausedAt != 0L ? pausedAt : System.currentTimeMillis()) - pausedTime;
    }

    public final void add(final TimedTask task) {
        // The interval is counted from when the task is added.
        task.lastTime = now();
        tasks.addElement(task);
    }

    public final void removeById(final int id) {
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (((TimedTask) tasks.elementAt(i)).id == id) {
                tasks.removeElementAt(i);
            }
        }
    }

    public final void pause() {
        // A second pause keeps the first start time.
        if (pausedAt == 0L) {
            pausedAt = System.currentTimeMillis();
        }
    }

    public final void resume() {
        if (pausedAt != 0L) {
            // A resume without a pause does nothing.
            pausedTime += System.currentTimeMillis() - pausedAt;
            pausedAt = 0L;
        }
    }

    /**
     * Drops every task and ends any pause.
     */
    public final void clear() {
        // Resume runs first so the paused time is counted and the queue is left running.
        resume();
        tasks.removeAllElements();
    }

    /**
     * Fires each due task with the time since it last fired. Callbacks may add and remove tasks;
     * a task removed during this pass does not fire.
     */
    public final void update() {
        // While paused, nothing fires.
        if (pausedAt != 0L) {
            return;
        }
        final long now = now();
        // A snapshot, so callbacks may change the list. Tasks added during this pass first fire in
        // a later one.
        final TimedTask[] due = new TimedTask[tasks.size()];
        tasks.copyInto(due);
        for (int i = 0; i < due.length; i++) {
            final TimedTask task = due[i];
            final long elapsed = now - task.lastTime;
            // The contains test skips a task that an earlier callback in this pass removed.
            if (elapsed >= task.interval && tasks.contains(task)) {
                // lastTime becomes now, not lastTime + interval, so a late fire does not catch up
                // with extra fires. A pause started inside a callback does not stop the remaining
                // due tasks of this pass.
                task.lastTime = now;
                task.callback.onFired(task.id, elapsed);
            }
        }
    }
}
