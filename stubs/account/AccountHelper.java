// Stand-in for the host's sign-in check: signed out unless a test's own call sets signedIn.
package account;

public final class AccountHelper {
    public static boolean signedIn;

    public static boolean checkLogin() {
        return signedIn;
    }
}
