/*
 * Pairs an app key with an app id for one platform; NativeAdsManager.init reads only appId.
 */
package com.evsavel;

public class PlatformConfig {
	public String appKey;
    public String appId;

    public PlatformConfig(String appKey, String appId){
    	this.appKey = appKey;
        this.appId = appId;
    }
}
