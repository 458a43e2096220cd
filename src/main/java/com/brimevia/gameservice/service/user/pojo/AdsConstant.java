/*
 * Defines four lowercase string constants that other code can compare against or pass as keys.
 */
package com.brimevia.gameservice.service.user.pojo;

public interface AdsConstant {

    public static final String CHEST = "chest";
    public static final String MARQUEE = "marquee";
    public static final String Loading = "loading";
    public static final String GAME = "game";


}
