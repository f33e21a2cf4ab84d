package ws;

/** The buy-info answer: a chapter's buy status. */
public class BuyInfo extends BuyStatus {
}
