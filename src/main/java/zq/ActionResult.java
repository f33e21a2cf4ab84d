/*
 * A single untyped slot; each action decides what it holds.
 */
package zq;

/** The value passed from one chain action to the next. */
public class ActionResult {
    public Object value;
}
