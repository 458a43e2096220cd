// Stand-in for the AppsFlyer event parameter names.
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String CONTENT_TYPE = "af_content_type";
    public static final String SCORE = "af_score";
}
