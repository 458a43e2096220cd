/*
 * Lists the ad platforms the library knows, each tagged with the short code string used to look it
 * up.
 */
package com.evsavel.adslibrary;

import android.text.TextUtils;

public enum AdPlatform {
	Facebook("fb"),
	MoPub("mopub"),
	Altamob("altamob"),
	DuApp("duapp"),
	YeahMobi("yeahmobi"),
	Appnext("appnext"),
	Weinisi("weinisi"),
	Mobvista("mobvista");

	public String code;

	AdPlatform(String code){
		this.code = code;
	}

	/**
	 * Matches on the code and not on the constant's name, so passing name() finds nothing. Null,
	 * empty or unknown codes give null.
	 */
	public static AdPlatform fromCode(String code){
		if (TextUtils.isEmpty(code)){
			return null;
		}

		for (AdPlatform platform : values()){
			if (platform.code.equals(code)){
				return platform;
			}
		}

		return null;
	}
}
