package com.pelnelor.sdk.push.status;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.pelnelor.sdk.push.data.table.PushStatusTable;
import com.pelnelor.sdk.push.util.PushUtil;

/**
 * The push service's status (battery, network, connection), kept in PushStatusTable.
 */
public class StatusHolder {
	private final Context context;
	private final Uri uri;

	public StatusHolder(Context context) {
		this.context = context;
		this.uri = Uri.parse("content://" + PushUtil.getAuthority(context) + "/" + PushStatusTable.NAME);
	}

	public void set(String name, String value) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		context.getContentResolver().insert(uri, values);
	}
}
