package unnamed;

/**
 * Called by TaskQueue each time a timed task's interval has passed.
 */
public interface Callback {
    /**
     * Elapsed is the milliseconds since the task last fired, at least its interval, with paused
     * time left out.
     */
    void onFired(int id, long elapsed);
}
