/* Stand-in for the IM SDK's request body builder: named fields inside the tag element, e.g. <Request>...</Request>. */
package com.synelix.sdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class CCPParameters {
	private String tagKey;
	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public void setParamerTagKey(String tagKey) {
		this.tagKey = tagKey;
	}

	public void add(String key, String value) {
		params.put(key, value);
	}

	public String remove(String key) {
		return params.remove(key);
	}

	/** The fields as XML elements; values go in as given (a members value already holds its <member> elements). */
	public String toXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><").append(tagKey).append('>');
		for (Map.Entry<String, String> e : params.entrySet()) {
			xml.append('<').append(e.getKey()).append('>').append(e.getValue() == null ? "" : e.getValue())
					.append("</").append(e.getKey()).append('>');
		}
		return xml.append("</").append(tagKey).append('>').toString();
	}

	@Override
	public String toString() {
		return tagKey + params;
	}
}
