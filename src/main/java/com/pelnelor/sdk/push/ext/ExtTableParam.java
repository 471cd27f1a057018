package com.pelnelor.sdk.push.ext;

import com.pelnelor.sdk.push.ITableParam;
import com.pelnelor.tina.android.db.api.provider.ProviderConfig;

/**
 * Tables the host app adds to the push database: this app adds none.
 */
public class ExtTableParam implements ITableParam {
	@Override
	public void configParam(ProviderConfig proxy) throws IllegalAccessException, InstantiationException {
	}
}
