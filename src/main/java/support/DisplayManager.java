/*
 * Singleton holding two plain fields with no locking and no change notification; a reader gets
 * whatever the last setter wrote.
 */
package support;

/** The reader display's night flag and state. */
public class DisplayManager {
    static final DisplayManager INSTANCE = new DisplayManager();
    public boolean nightMode;
    public int state;

    public static DisplayManager getInstance() {
        return INSTANCE;
    }

    public void setNightMode(boolean night) {
        nightMode = night;
    }

    public void setState(int state) {
        this.state = state;
    }
}
