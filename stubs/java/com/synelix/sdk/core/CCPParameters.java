/* Stand-in for the IM SDK's request body builder. Plain declarations; issue 9 completes the group calls. */
package com.synelix.sdk.core;

import java.util.LinkedHashMap;

public class CCPParameters {
	private String tagKey;
	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public void setParamerTagKey(String tagKey) {
		this.tagKey = tagKey;
	}

	public void add(String key, String value) {
		params.put(key, value);
	}

	@Override
	public String toString() {
		return tagKey + params;
	}
}
