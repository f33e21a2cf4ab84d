/*
 * Callback with variable arguments whose meaning depends on the status passed.
 */
package report;

/** Receives the reader's data events: status 0 = data, 1 = failure. */
public interface ReportSender {
    void send(long id, int status, Object... args);
}
