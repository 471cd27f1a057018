/*
 * Contract for objects that add their tables to a ProviderConfig.
 */
package com.pelnelor.sdk.push;

import com.pelnelor.tina.android.db.api.provider.ProviderConfig;

public abstract interface ITableParam {
	public abstract void configParam(ProviderConfig proxy) throws IllegalAccessException, InstantiationException;
}
