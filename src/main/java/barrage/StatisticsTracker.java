/*
 * Process-wide singleton holding two public flags, set through the setters or directly; nothing
 * here reads them or synchronises access.
 */
package barrage;

/** Barrage (on-screen comment) statistics state. */
public class StatisticsTracker {
    static final StatisticsTracker INSTANCE = new StatisticsTracker();
    public boolean progressAvailable, enabled;

    public static StatisticsTracker getInstance() {
        return INSTANCE;
    }

    public void setProgressAvailable(boolean available) {
        progressAvailable = available;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
