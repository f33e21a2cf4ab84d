/*
 * Holds the server-shared values the reader reads; the constructor ignores its argument, so
 * authRecord starts null.
 */
package novel.reader;

/** Shared values from the server; authRecord is the ad-free entitlement record (null until one is known). */
public class ConstantValues {
    public AuthRecord authRecord;

    public ConstantValues(Object unused) {
    }

    public static class AuthRecord {
        public int remainTime;
        public String ruleDesc;
    }
}
