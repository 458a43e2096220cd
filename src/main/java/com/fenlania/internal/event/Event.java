/*
 * Captures a snapshot of the device, network and app when an event is created, under an event
 * name, and turns it into a flat map of request parameters. The constructor fills every field
 * except content once, from SurveySdkImpl, Build, DeviceInfo, NetworkInfo and the SdkManager
 * passed in. It then derives the numeric type from the name. After that, only content can change,
 * through setContent, and it is the one optional entry in toMap. Equality and hashing cover all
 * twelve fields, so two events with the same name, content and identical device readings compare
 * equal.
 */
package com.fenlania.internal.event;

import android.content.Context;
import android.os.Build;

import com.fenlania.internal.SdkManager;
import com.fenlania.internal.SurveySdkImpl;
import com.fenlania.internal.util.DeviceInfo;
import com.fenlania.internal.util.NetworkInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Event implements Serializable {
    /**
     * 0 marks a crash and 1 any other event; it cannot be final because initEventType assigns it
     * from a method after the other fields are set.
     */
    private int eventType;
    private final String eventName;
    private final String platform;
    private final String sdkVersion;
    private final int osVersion;
    private final String orientation;
    private final String density;
    private final String connectionType;
    private final String deviceName;
    private final String carrier;
    private final String appId;
    /**
     * Optional payload that stays null unless setContent is called; toMap leaves it out when it is
     * null or empty.
     */
    private String content;

    /**
     * Package-private, so events are made inside this package, for example through EventBuilder as
     * EventCache does. Orientation and connection type are read here, so they describe the moment
     * of creation, not the moment of sending.
     */
    Event(String eventName, SdkManager appInfo, Context context) {
        this.eventName = eventName;
        this.platform = "android";
        this.sdkVersion = SurveySdkImpl.SDK_VERSION;
        this.osVersion = Build.VERSION.SDK_INT;
        this.orientation = DeviceInfo.getOrientation(context);
        this.density = DeviceInfo.getDensity(context);
        this.connectionType = NetworkInfo.getConnectionType(context);
        this.deviceName = DeviceInfo.getDeviceName();
        this.carrier = NetworkInfo.getCarrier(context);
        this.appId = appInfo.getAppId();

        // Must run after eventName is assigned, since the type is derived from it.
        initEventType();
    }

    private void initEventType() {
        // A switch on a String throws NullPointerException when eventName is null, so a name is
        // required. Only the exact lowercase name crash gives type 0; for example Crash or
        // crash_report gives 1.
        switch (eventName) {
            case "crash":
                eventType = 0;
                break;
            default:
                eventType = 1;
        }
    }

    /**
     * Builds a new HashMap on each call with snake_case keys; null values, such as a missing
     * carrier, are still put under their key.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();

        params.put("event_type", eventType);
        params.put("event_name", eventName);
        params.put("platform", platform);
        params.put("sdk_version", sdkVersion);
        params.put("os_version", osVersion);
        params.put("orientation", orientation);
        params.put("density", density);
        params.put("connection_type", connectionType);
        params.put("device_name", deviceName);
        params.put("carrier", carrier);
        params.put("app_id", appId);

        // An empty string is treated like null, so the content key is present only when there is
        // text.
        if (content != null && content.length() > 0) {
            params.put("content", content);
        }

        return params;
    }

    /**
     * Package-private and the only way to set content after construction; it changes the results
     * of equals and hashCode.
     */
    void setContent(String content) {
        this.content = content;
    }

    public int getEventType() {
        return eventType;
    }

    /**
     * Comparing getClass rather than using instanceof means an instance of a subclass never equals
     * a plain Event.
     */
    @Override
    public boolean equals(Object o) {
        //check for self-comparison
        if (this == o) return true;

        //check for null
        if (o == null) return false;

        //type check and cast
        if (getClass() != o.getClass()) return false;
        Event event = (Event) o;

        return eventType == event.eventType &&
                osVersion == event.osVersion &&
                (eventName != null ? eventName.equals(event.eventName) : event.eventName == null) &&
                (platform != null ? platform.equals(event.platform) : event.platform == null) &&
                (sdkVersion != null ? sdkVersion.equals(event.sdkVersion) : event.sdkVersion == null) &&
                (orientation != null ? orientation.equals(event.orientation) : event.orientation == null) &&
                (density != null ? density.equals(event.density) : event.density == null) &&
                (connectionType != null ? connectionType.equals(event.connectionType) : event.connectionType == null) &&
                (deviceName != null ? deviceName.equals(event.deviceName) : event.deviceName == null) &&
                (carrier != null ? carrier.equals(event.carrier) : event.carrier == null) &&
                (appId != null ? appId.equals(event.appId) : event.appId == null)&&
                (content != null ? content.equals(event.content) : event.content == null)
                ;
    }

    /**
     * Folds the same twelve fields that equals compares, in a fixed order, and multiplies the
     * running value by 31 before each addition, so equal events always hash equally. A null field
     * adds 0, so with content null the last step just gives 31 times the previous value.
     */
    @Override
    public int hashCode() {
        int result = eventType;
        result = 31 * result + (eventName != null ? eventName.hashCode() : 0);
        result = 31 * result + (platform != null ? platform.hashCode() : 0);
        result = 31 * result + (sdkVersion != null ? sdkVersion.hashCode() : 0);
        result = 31 * result + osVersion;
        result = 31 * result + (orientation != null ? orientation.hashCode() : 0);
        result = 31 * result + (density != null ? density.hashCode() : 0);
        result = 31 * result + (connectionType != null ? connectionType.hashCode() : 0);
        result = 31 * result + (deviceName != null ? deviceName.hashCode() : 0);
        result = 31 * result + (carrier != null ? carrier.hashCode() : 0);
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }
}
