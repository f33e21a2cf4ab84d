/*
 * Asks the launcher to add a home-screen shortcut with the given label, bitmap icon and launch
 * intent. On Android O and later it requests a pinned shortcut through ShortcutManager. Earlier
 * versions send the legacy install-shortcut broadcast instead.
 */
package novel.reader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

import app.novel.ui.Logger;

/**
 * 创建快捷方式
 */
public final class CreateShortcutTask implements Runnable {
    public final Context context;
    public final String label;
    public final Bitmap icon;
    public final Intent intent;

    public CreateShortcutTask(Context context, String label, Bitmap icon, Intent intent) {
        this.context = context;
        this.label = label;
        this.icon = icon;
        this.intent = intent;
    }

    @Override
    public void run() {
        final Context context = this.context;
        final String label = this.label;
        final Bitmap icon = this.icon;
        final Intent intent = this.intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            // When pinning is not supported, nothing happens and no fallback broadcast is sent.
            if (shortcutManager.isRequestPinShortcutSupported()) {
                // The label also serves as the shortcut id, so two shortcuts with the same label
                // share one id.
                ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(context, label)
                        .setShortLabel(label)
                        .setLongLabel(label)
                        .setIcon(Icon.createWithBitmap(icon))
                        .setIntent(intent).build();
                // An IllegalStateException from the pin request is only logged, so run() does not
                // throw it.
                try {
                    shortcutManager.requestPinShortcut(pinShortcutInfo, null);
                } catch (IllegalStateException e) {
                    Logger.log(e.toString());
                }
            }
        } else {
            // Below O, ask the launcher to install the shortcut through a broadcast.
            final Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            // duplicate=false asks the launcher not to add a second shortcut with the same name.
            shortcutIntent.putExtra("duplicate", false);
            context.sendBroadcast(shortcutIntent);
        }
    }
}
