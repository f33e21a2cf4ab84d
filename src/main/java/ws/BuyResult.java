/*
 * Plain fields for a purchase reply, matched to its book and chapter.
 */
package ws;

/** The purchase server's answer to a buy: status "1" = bought. */
public class BuyResult {
    public String status;
    public long bookId;
    public String chapterId;
}
