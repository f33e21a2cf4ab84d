// Stand-in for the device's OAID service: the id is derived from android.os.Build; no fingerprint gives an error.
package com.xlx.speech.voicereadsdk.oaid.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xlx.speech.voicereadsdk.oaid.IOAID;

import java.util.UUID;

public final class OAIDFactory {
    public static IOAID create(Context context) {
        return getter -> {
            if (TextUtils.isEmpty(Build.FINGERPRINT)) getter.onOAIDGetError(new IllegalStateException("no OAID service"));
            else getter.onOAIDGetComplete(UUID.nameUUIDFromBytes(Build.FINGERPRINT.getBytes()).toString());
        };
    }
}
