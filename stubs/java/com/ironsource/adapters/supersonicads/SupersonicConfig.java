// Stand-in for the IronSource offer wall configuration.
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
    private static final SupersonicConfig instance = new SupersonicConfig();

    public static SupersonicConfig getConfigObj() {
        return instance;
    }

    /**
     * Ignored here, unlike IronSource's config.
     */
    public void setClientSideCallbacks(boolean clientSideCallbacks) {
    }
}
