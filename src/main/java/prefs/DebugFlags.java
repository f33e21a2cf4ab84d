/*
 * Copies AppContext.DEBUG once, when this class is initialized.
 */
package prefs;

public class DebugFlags {
    public static final boolean DEBUG = app.AppContext.DEBUG;
}
