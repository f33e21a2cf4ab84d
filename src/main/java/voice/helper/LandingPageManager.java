/*
 * Tracks open landing-page activities in a shared list reached through the holder's single
 * instance; exit() finishes every tracked activity and empties the list.
 */
package voice.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// The open landing pages of the voice SDK; exit() closes them all.
public class LandingPageManager {
    public final List<Activity> pages = new ArrayList<>();

    public static class LandingPageManagerHolder {
        public static final LandingPageManager instance = new LandingPageManager();
    }

    public void exit() {
        for (Activity page : new ArrayList<>(pages)) page.finish();
        pages.clear();
    }
}
