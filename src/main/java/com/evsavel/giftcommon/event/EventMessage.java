/*
 * Immutable event bus message made of a type string and optional data.
 */
package com.evsavel.giftcommon.event;

/**
 * A message posted on the event bus. Its type is also its message text.
 */
public class EventMessage {
    private final String type;
    private final Object data;

    /**
     * Shorthand for a message whose data is null.
     */
    public EventMessage(String type) {
        this(type, null);
    }

    public EventMessage(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return type;
    }
}
