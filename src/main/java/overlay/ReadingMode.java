/*
 * Holds process-wide flags for the ad view; the show and remove calls only flip showing, and
 * nothing here sets active or enabled.
 */
package overlay;

/** State of the in-reader ad view (no ad is ever loaded, so showing it only sets the flag). */
public class ReadingMode {
    static final ReadingMode INSTANCE = new ReadingMode();
    public boolean showing, active, enabled;
    public int layoutCount;

    public static ReadingMode getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return showing;
    }

    public void removeAdView() {
        showing = false;
    }

    public void showAdView() {
        showing = true;
    }

    public void updateLayout() {
        // Only counts calls; past Integer.MAX_VALUE the count wraps to a negative number.
        layoutCount++;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
