/*
 * Plain string fields, filled by the caller and read for display.
 */
package ws;

/** A chapter's price and the reader's balance, as the pay panel shows them. */
public class BuyStatus {
    public String title;
    public String price;
    public String balance;
}
