package qn;

import android.content.Context;

import app.AppContext;

/** Reader settings kept in shared preferences. */
public class Settings {
    private static final Settings INSTANCE = new Settings();

    public static Settings getInstance() {
        return INSTANCE;
    }

    public void setAutoBuy(boolean autoBuy) {
        AppContext.getContext().getSharedPreferences("novel_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("auto_buy", autoBuy).apply();
    }
}
