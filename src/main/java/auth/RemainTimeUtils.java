/*
 * Three helpers. decodeContent reverses a Base64 plus repeating-key encoding, hasFreeAdAuth checks
 * Constants.defaultInstance for a record, and formatRemainTime gives the largest whole unit.
 */
package auth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import novel.reader.Constants;

/** Chapter content decoding and the ad-free entitlement's remaining time. */
public class RemainTimeUtils {
    /** Content is Base64 of the UTF-8 text XORed with the key's UTF-8 bytes (no key: plain Base64); bad input gives "". */
    public static String decodeContent(String encoded, String key) {
        if (encoded == null) {
            return "";
        }
        try {
            byte[] data = Base64.decode(encoded, Base64.DEFAULT);
            byte[] k = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
            // The key repeats: with a 3-byte key, data byte 4 uses k[1]. With an empty key the
            // loop is skipped and the result is plain Base64 text.
            for (int i = 0; k.length > 0 && i < data.length; i++) {
                data[i] ^= k[i % k.length];
            }
            // Invalid UTF-8 bytes are replaced rather than thrown, so only bad Base64 reaches the
            // catch.
            return new String(data, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** Whether an ad-free entitlement record exists (only billing writes one). */
    public static boolean hasFreeAdAuth() {
        return Constants.defaultInstance.authRecord != null;
    }

    /** Seconds as days, hours or minutes, e.g. 90000 -> "1天", 7200 -> "2小时", 59 -> "1分钟". */
    public static String formatRemainTime(int seconds) {
        if (seconds >= 86400) {
            // Division truncates, so 172799 seconds still counts as 1 day.
            return seconds / 86400 + "天";
        }
        if (seconds >= 3600) {
            return seconds / 3600 + "小时";
        }
        // Minutes round up and are never below 1: 61 gives 2, and 0 or a negative value gives 1.
        return Math.max(1, (seconds + 59) / 60) + "分钟";
    }
}
