package readerevent;

import en.NamedStrings;

/** The reader's events go onto the app's event bus (NamedStrings' subscribers, on the main thread). */
public final class EventDispatcher {
    public static final EventDispatcher instance = new EventDispatcher();

    public void post(Object event) {
        NamedStrings.postEvent(event);
    }
}
