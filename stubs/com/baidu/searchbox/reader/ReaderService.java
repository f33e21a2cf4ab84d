// Stand-in for the reader engine's background service: keeps the auto-switch flag it is sent.
package com.baidu.searchbox.reader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ReaderService extends Service {
    public static boolean autoSwitch;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.baidu.searchbox.reader.action.ENABLE_AUTO_SWITCH".equals(intent.getAction())) {
            autoSwitch = intent.getBooleanExtra("enable", false);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
