/*
 * An immutable message carrying only an int; subscribers compare type to tell events apart.
 */
package event;

/** Reader event posted on the event bus; type 1 = pirated-site dialog shown over the reader. */
public class ReaderEvent {
    public final int type;

    public ReaderEvent(int type) {
        this.type = type;
    }
}
