/*
 * Wraps a single integer result code, given through the constructor.
 */
package ws;

/** The cashier's order result: code 1 = paid. */
public class OrderResult {
    public int code;

    public OrderResult(int code) {
        this.code = code;
    }
}
