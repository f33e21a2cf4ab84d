/*
 * Holds one process-wide auto-buy flag, false until something sets it.
 */
package in;

/** Mirrors the auto-buy setting. */
public class Config {
    public static boolean enabled;
}
