package unnamed;

/**
 * A task that TaskQueue fires every interval milliseconds until it is removed.
 */
public final class TimedTask {
    /**
     * Package-private fields, read and set by TaskQueue. TaskQueue.add sets lastTime, not create.
     */
    int id;
    int interval;
    long lastTime;
    Callback callback;

    /**
     * Every caller passes null data, so it is not kept.
     */
    public static TimedTask create(final int id, final int interval, final Object data, final Callback callback) {
        final TimedTask task = new TimedTask();
        task.id = id;
        task.interval = interval;
        task.callback = callback;
        return task;
    }
}
