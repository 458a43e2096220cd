/*
 * Plain mutable holder for one ad placement: its key, its list of placement ids, the ad platform
 * they belong to, and a limit that stays -1 until setLimit is called.
 */
package com.evsavel.adslibrary;

import java.util.List;

public class AdPlacement {

	private String key;
	private List<String> ids;
	private AdPlatform platform;
	private int limit = -1;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	public AdPlatform getPlatform() {
		return platform;
	}

	public void setPlatform(AdPlatform platform) {
		this.platform = platform;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}


}
