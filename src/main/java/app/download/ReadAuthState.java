/*
 * Three reading authorization states; ReaderHost.createClickListener takes one of them.
 */
package app.download;

public enum ReadAuthState {
    DEFAULT, NOT_LOGIN, NOT_PAY;
}
