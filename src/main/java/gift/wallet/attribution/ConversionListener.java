/*
 * Lets a subclass handle only the install conversion data from the AppsFlyer SDK. That callback
 * stays abstract, while the failure and app-open attribution callbacks are empty and ignore
 * whatever they receive.
 */
package gift.wallet.attribution;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * AppsFlyer conversion listener that only needs the install conversion data; the other callbacks
 * do nothing.
 */
public abstract class ConversionListener implements AppsFlyerConversionListener {
    @Override
    public abstract void onInstallConversionDataLoaded(Map<String, String> conversionData);

    @Override
    public void onInstallConversionFailure(String error) {
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
    }

    @Override
    public void onAttributionFailure(String error) {
    }
}
