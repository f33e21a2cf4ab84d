/*
 * Builds the page and pay endpoints from RequestTask.baseUrl, hashes bytes with MD5 into hex, and
 * hands payment straight to Cashier.
 */
package nt;

import java.security.MessageDigest;

/** Server page URLs under the base URL, and key hashing. */
public final class CodecUtils {
    public static String getServerUrl() {
        return RequestTask.baseUrl + "/novel?action=page";
    }

    public static String getPayUrl() {
        return RequestTask.baseUrl + "/pay?action=pay";
    }

    /** MD5 of the bytes as hex, upper or lower case. */
    public static String encode(byte[] bytes, boolean upperCase) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // Each of the 16 digest bytes becomes two hex digits, negative ones included,
                // giving 32 characters; for example, byte -1 formats as "ff" or "FF".
                sb.append(String.format(upperCase ? "%02X" : "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including null input, gives null.
            return null;
        }
    }

    /** Opens the cashier for a package; progress and dismiss get its state messages. */
    public static void pay(String packageId, String packageName, Float price, String payType,
                           java.util.function.Consumer<String> progress, java.util.function.Consumer<String> dismiss) {
        Cashier.pay(packageId, packageName, price, payType, progress, dismiss);
    }
}
