package nt;

import app.AppContext;
import en.NamedStrings;

public final class NetworkUtils {
    public static boolean isOnline() {
        return NamedStrings.isNetworkAvailable(AppContext.getContext());
    }
}
