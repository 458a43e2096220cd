// Stand-in for the IronSource integration check.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    /**
     * Checks and logs nothing here.
     */
    public static void validateIntegration(Activity activity) {
    }
}
