package com.pelnelor.sdk.push.data.store;

import android.content.Context;

import java.util.Map;

/**
 * Client filters: key/value pairs the server matches messages against.
 */
public class ClientFilterStore extends ConfigStore {
	private static final String PREFIX = "filter.";

	public ClientFilterStore(Context context) {
		super(context);
	}

	public void addFilter(String key, String value) {
		put(PREFIX + key, value);
	}

	public void removeFilter(String key) {
		remove(PREFIX + key);
	}

	public void clear() {
		removeAll(PREFIX);
	}

	public void setFilters(Map<?, ?> filters) {
		clear();
		for (Map.Entry<?, ?> e : filters.entrySet()) {
			addFilter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		}
	}

	public Map<String, String> getFilters() {
		return getAll(PREFIX);
	}
}
