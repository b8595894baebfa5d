/*
 * Plain mutable holder; EventBus creates a new one for each listener on each delivery.
 */
package net.galnovo.tifa.event;

/**
 * One posted event: its type and its data text.
 */
public class Event {
    public String type;
    public String data;

    public Event(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
