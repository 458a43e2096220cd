/*
 * Keeps an event name, the SdkManager and a context, and makes a new Event from them on each build
 * call, so repeated builds give separate events.
 */
package com.fenlania.internal.event;

import android.content.Context;

import com.fenlania.internal.SdkManager;

/**
 * Builds an event with the device state of now.
 */
public class EventBuilder {
    private final String name;
    private final SdkManager appInfo;
    private final Context context;

    public EventBuilder(String name, SdkManager appInfo, Context context) {
        this.name = name;
        this.appInfo = appInfo;
        this.context = context;
    }

    public Event build() {
        return new Event(name, appInfo, context);
    }
}
