/*
 * Content provider that sets up the push database. onCreate initialises AppDomain before the base
 * provider starts. customsTable then names the database "tgx_push.db", resets the config, and adds
 * the core tables followed by the extension tables. The authority comes from
 * PushUtil.getAuthority, the same call MasterService uses for its app id.
 */
package com.pelnelor.sdk.push;

import android.content.Context;

import com.pelnelor.sdk.push.ext.ExtTableParam;
import com.pelnelor.sdk.push.util.PushUtil;
import com.pelnelor.tina.android.app.AppDomain;
import com.pelnelor.tina.android.db.api.provider.BaseProvider;
import com.pelnelor.tina.android.db.api.provider.ProviderConfig;

public class PushProvider extends BaseProvider
{
  protected void confExtTableParam(ProviderConfig proxy)
    throws IllegalAccessException, InstantiationException
  {
    new ExtTableParam().configParam(proxy);
  }

  @Override
  protected void customsTable(ProviderConfig proxy) throws IllegalAccessException, InstantiationException
  {
    proxy.setDatabaseName("tgx_push.db");
    proxy.reset();
    new MainTableParam().configParam(proxy);

    confExtTableParam(proxy);
  }

  @Override
  protected String getAuthority(Context context)
  {
    return PushUtil.getAuthority(context);
  }

  @Override
  public boolean onCreate()
  {
    AppDomain.init(getContext(), getContext().getString(PushSDK_R.string.sdk_app_domain()));
    return super.onCreate();
  }
}
