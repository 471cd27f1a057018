package com.pelnelor.sdk.push.data.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelnelor.sdk.push.data.table.PushConfigTable;
import com.pelnelor.sdk.push.data.table.PushTagTable;
import com.pelnelor.sdk.push.db.bean.TagEntity;
import com.pelnelor.sdk.push.util.PushUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings and tags kept in PushProvider's tables, so every process of the app sees the same values.
 */
abstract class ConfigStore {
	protected final Context context;
	private final ContentResolver resolver;
	private final Uri configUri;
	private final Uri tagUri;

	ConfigStore(Context context) {
		this.context = context;
		this.resolver = context.getContentResolver();
		String base = "content://" + PushUtil.getAuthority(context) + "/";
		this.configUri = Uri.parse(base + PushConfigTable.NAME);
		this.tagUri = Uri.parse(base + PushTagTable.NAME);
	}

	String get(String key) {
		try (Cursor c = resolver.query(configUri, new String[] { "value" }, "key = ?", new String[] { key }, null)) {
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/** the values whose key starts with prefix, by the rest of the key */
	Map<String, String> getAll(String prefix) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		try (Cursor c = resolver.query(configUri, new String[] { "key", "value" }, "key like ?", new String[] { prefix + "%" }, "key")) {
			while (c != null && c.moveToNext()) {
				values.put(c.getString(0).substring(prefix.length()), c.getString(1));
			}
		}
		return values;
	}

	void put(String key, String value) {
		if (value == null) {
			remove(key);
			return;
		}
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		resolver.insert(configUri, values);
	}

	void remove(String key) {
		resolver.delete(configUri, "key = ?", new String[] { key });
	}

	void removeAll(String prefix) {
		resolver.delete(configUri, "key like ?", new String[] { prefix + "%" });
	}

	List<TagEntity> getTags(String scope) {
		List<TagEntity> tags = new ArrayList<TagEntity>();
		try (Cursor c = resolver.query(tagUri, new String[] { "tag" }, "scope = ?", new String[] { scope }, "tag")) {
			while (c != null && c.moveToNext()) {
				tags.add(new TagEntity(c.getString(0)));
			}
		}
		return tags;
	}

	void setTags(String scope, List<TagEntity> tags) {
		resolver.delete(tagUri, "scope = ?", new String[] { scope });
		for (TagEntity tag : tags) {
			ContentValues values = new ContentValues();
			values.put("scope", scope);
			values.put("tag", tag.getName());
			resolver.insert(tagUri, values);
		}
	}
}
