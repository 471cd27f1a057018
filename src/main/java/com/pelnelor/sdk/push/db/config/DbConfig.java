package com.pelnelor.sdk.push.db.config;

/**
 * The database set-up handed to an IDbParam. The tables themselves are added through
 * ProviderConfig (MainTableParam, ExtTableParam), so it carries nothing yet.
 */
public class DbConfig {
}
