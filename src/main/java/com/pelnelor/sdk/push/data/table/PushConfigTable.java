package com.pelnelor.sdk.push.data.table;

import com.pelnelor.tina.android.db.api.provider.BaseTable;

/**
 * SDK settings: one value per key.
 */
public class PushConfigTable extends BaseTable {
	public static final String NAME = "push_config";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String[] getColumns() {
		return new String[] { "key text unique", "value text" };
	}
}
