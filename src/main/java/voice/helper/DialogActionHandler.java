/*
 * Lazily created singleton, reached through its holder class.
 */
package voice.helper;

// Holds the action waiting on the permission dialog; handle() runs it once.
public class DialogActionHandler {
    public Runnable pending;

    public static class DialogActionHandlerHolder {
        public static final DialogActionHandler instance = new DialogActionHandler();
    }

    public void handle() {
        Runnable r = pending;
        // The field is cleared before the action runs, so a second handle(), or one called from
        // inside the action, finds nothing to run.
        pending = null;
        if (r != null) r.run();
    }
}
