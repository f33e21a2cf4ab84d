/*
 * Immutable event object: all six values are final and set once in the constructor, so no
 * subscriber can change a posted event.
 */
package readerevent;

/** A chapter's details were cached (content left out). */
public class CacheEvent {
    public final String bookId;
    public final int sourceType;
    public final String cacheKey;
    public final int payType;
    public final String title;
    public final String extra;

    public CacheEvent(String bookId, int sourceType, String cacheKey, int payType, String title, String extra) {
        this.bookId = bookId;
        this.sourceType = sourceType;
        this.cacheKey = cacheKey;
        this.payType = payType;
        this.title = title;
        this.extra = extra;
    }
}
