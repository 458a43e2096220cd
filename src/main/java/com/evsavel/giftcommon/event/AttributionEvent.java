/*
 * Carries one field, the media source name, for event subscribers.
 */
package com.evsavel.giftcommon.event;

/**
 * Posted sticky on the event bus when the install is attributed to a media source.
 */
public class AttributionEvent {
    public String mediaSource;
}
