/*
 * Holder for a saved position's BookmarkData; the reference cannot be reassigned.
 */
package app.download;

import bookmark.BookmarkData;

/** A saved reading position. */
public class Bookmark {
    public final BookmarkData data;

    public Bookmark(BookmarkData data) {
        this.data = data;
    }
}
