package com.pelnelor.sdk.push.data.table;

import com.pelnelor.tina.android.db.api.provider.BaseTable;

/**
 * Tags of the app (scope app.<package>) and of its domain (scope domain.<domain>).
 */
public class PushTagTable extends BaseTable {
	public static final String NAME = "push_tag";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String[] getColumns() {
		return new String[] { "scope text", "tag text" };
	}
}
