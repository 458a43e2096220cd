// Stand-in for the Fyber SDK start-up builder: app id, user id, security token, custom parameters.
package com.fyber;

import android.app.Activity;

import java.util.Map;

public class a_2 {
    public static a_2 a(String appId, Activity activity) {
        return new a_2();
    }

    public a_2 a(String userId) {
        return this;
    }

    public a_2 b(String securityToken) {
        return this;
    }

    public a_2 a(Map<String, String> parameters) {
        return this;
    }

    public void b() {
    }
}
