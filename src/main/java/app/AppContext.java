/*
 * Resolves the current application Context, preferring the running application found by reflection
 * over the context stored by init. getContext, get and getPackageName all rely on that lookup.
 * Where no application is running and init has not been called, getContext returns null.
 */
package app;

import android.content.Context;
import android.content.Intent;

/** The application context holder. */
public class AppContext {
    public static boolean DEBUG = false;
    /**
     * The value of DEBUG is copied once, when the class initialises, so later changes to DEBUG do
     * not reach isDebug.
     */
    public static boolean isDebug = DEBUG;
    private static final AppContext INSTANCE = new AppContext();
    private static Context sContext;

    /** Sets the context used when no application is running yet. */
    public static void init(Context context) {
        // Stores the application context rather than the context passed in, so an Activity given
        // to init is not kept.
        sContext = context.getApplicationContext();
    }

    /** The running application (android.app.ActivityThread.currentApplication()), else the context given to init. */
    public static Context getContext() {
        try {
            // Reflection keeps the class loadable off Android. Any failure, such as a missing
            // class, falls through to the stored context.
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return app;
            }
        } catch (Exception e) {
            // not on Android: only init's context is known
        }
        return sContext;
    }

    public static Context get() {
        return getContext();
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    /** The package the reader screens run in: this module's application package. */
    public static String getPackageName(boolean reader) {
        Context context = getContext();
        return context != null ? context.getPackageName() : "com.example.novelaarmerge";
    }

    /** Broadcasts the named action inside this app. */
    public void dispatch(Context context, String name) {
        // setPackage limits delivery to receivers in the sender's own package.
        context.sendBroadcast(new Intent(name).setPackage(context.getPackageName()));
    }
}
