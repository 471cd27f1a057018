/*
 * Registers the push SDK's four core tables (config, message, status, tag) on a ProviderConfig.
 * PushProvider calls it after naming the database and resetting the config, and before extension
 * tables are added.
 */
package com.pelnelor.sdk.push;

import com.pelnelor.sdk.push.data.table.PushConfigTable;
import com.pelnelor.sdk.push.data.table.PushMessageTable;
import com.pelnelor.sdk.push.data.table.PushStatusTable;
import com.pelnelor.sdk.push.data.table.PushTagTable;
import com.pelnelor.tina.android.db.api.provider.ProviderConfig;

public class MainTableParam implements ITableParam {
	@Override
	public void configParam(ProviderConfig proxy) throws IllegalAccessException, InstantiationException {
		proxy.addTable(PushConfigTable.class);
		proxy.addTable(PushMessageTable.class);
		proxy.addTable(PushStatusTable.class);
		proxy.addTable(PushTagTable.class);
	}
}
