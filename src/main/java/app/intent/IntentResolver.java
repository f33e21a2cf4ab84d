/*
 * Chooses the first launchable Intent from a list that may hold other types.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class IntentResolver {
    /** The first candidate intent some activity can handle, or null. */
    public static Intent resolveIntent(ArrayList<?> candidates, Context context) {
        // A null list or null context returns null instead of throwing.
        if (candidates != null && context != null) {
            for (Object o : candidates) {
                // Entries that are not Intents are skipped, and resolveActivity is called with no
                // flags.
                if (o instanceof Intent && context.getPackageManager().resolveActivity((Intent) o, 0) != null) {
                    return (Intent) o;
                }
            }
        }
        return null;
    }
}
