/*
 * Carries the cloud shelf's books; toString prints the whole list, or null when it is unset.
 */
package model;

import java.util.List;

/** The cloud shelf's answer: its books. */
public class CloudSyncResult {
    public List<NovelBook> books;

    @Override
    public String toString() {
        return "CloudSyncResult{books=" + books + "}";
    }
}
