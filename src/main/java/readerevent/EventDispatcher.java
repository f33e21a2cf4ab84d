/*
 * Singleton that forwards every posted object, of any type, to NovelRuntime.post without filtering
 * it.
 */
package readerevent;

import en.NovelRuntime;

/** The reader's events go onto the app's event bus (NovelRuntime's subscribers, on the main thread). */
public final class EventDispatcher {
    public static final EventDispatcher instance = new EventDispatcher();

    public void post(Object event) {
        NovelRuntime.post(event);
    }
}
