// Stand-in for the IronSource logger's tags.
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger {
    /**
     * Has no tags here, unlike IronSource's enum.
     */
    public enum IronSourceTag {
    }
}
