/*
 * Holds only the category string, which stays null until a poster sets it.
 */
package com.evsavel.giftcommon.event;

/**
 * A user category to send to the server, posted sticky on the event bus.
 */
public class MessageEvent {
    public String category;
}
