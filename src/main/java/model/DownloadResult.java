/*
 * Carries one immutable failure message for a paid-chapter download.
 */
package model;

/** Why a paid-chapter download failed. */
public class DownloadResult {
    public final String message;

    public DownloadResult(String message) {
        this.message = message;
    }
}
