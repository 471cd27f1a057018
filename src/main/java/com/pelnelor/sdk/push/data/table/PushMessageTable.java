package com.pelnelor.sdk.push.data.table;

import com.pelnelor.tina.android.db.api.provider.BaseTable;

/**
 * Push messages received, newest last.
 */
public class PushMessageTable extends BaseTable {
	public static final String NAME = "push_message";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String[] getColumns() {
		return new String[] { "msg_id text unique", "uid integer", "content text", "time integer" };
	}
}
