/*
 * Callback that EventBus invokes on the main thread for each posted event.
 */
package net.galnovo.tifa.event;

public interface EventListener {
    void onEvent(Event event);
}
