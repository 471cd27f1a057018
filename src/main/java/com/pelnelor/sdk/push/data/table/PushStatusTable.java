package com.pelnelor.sdk.push.data.table;

import com.pelnelor.tina.android.db.api.provider.BaseTable;

/**
 * The service's status: one value per name (battery, network, connection).
 */
public class PushStatusTable extends BaseTable {
	public static final String NAME = "push_status";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String[] getColumns() {
		return new String[] { "name text unique", "value text" };
	}
}
