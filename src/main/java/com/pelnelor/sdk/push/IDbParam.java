/*
 * Contract for registering the push SDK's app tables and SDK tables on a DbConfig.
 */
package com.pelnelor.sdk.push;

import com.pelnelor.sdk.push.db.config.DbConfig;

public abstract interface IDbParam {
	public abstract void configAppTable(DbConfig dbConfig) throws IllegalAccessException, InstantiationException;

	public abstract void configSdkTable(DbConfig dbConfig);
}
