/*
 * Static entry points of the push SDK. They persist tags, tokens, client filters, the daemon flag
 * and the receiver class through store objects, and start SdkService with numbered "_action"
 * extras. Each store operation builds a fresh store over the context, loads its entity, changes it
 * and saves it back. Tokens are created lazily on first read, and tag lists are checked and sorted
 * before saving. One callback for the whole process is kept in a static field.
 */
package com.pelnelor.sdk.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.pelnelor.sdk.push.core.TgxDaemon;
import com.pelnelor.sdk.push.data.store.AppTagStore;
import com.pelnelor.sdk.push.data.store.ClientFilterStore;
import com.pelnelor.sdk.push.data.store.DaemonStore;
import com.pelnelor.sdk.push.data.store.DomainTagStore;
import com.pelnelor.sdk.push.db.bean.AppConfigEntity;
import com.pelnelor.sdk.push.db.bean.DomainTagEntity;
import com.pelnelor.sdk.push.db.bean.TagEntity;
import com.pelnelor.sdk.push.util.PushUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PushAPI
{
  public static PushAPICallBack callBack;

  /**
   * Asks TgxDaemon to send the daemon action to NetStateReceiver, addressed as package/class;
   * NetStateReceiver answers that action by starting work.
   */
  static final void startDaemon(Context context) {
    TgxDaemon.start(context.getString(PushSDK_R.string.action_tgxpush_daemon()), 
      context.getPackageName() + "/" + NetStateReceiver.class.getName(), 60);
  }

  public static final void addClientFilter(Context context, String key, String value)
  {
    new ClientFilterStore(context).addFilter(key, value);
  }

  /**
   * Finds this process by matching its pid against the running app processes. Returns null when no
   * entry matches, which makes isMasterServiceProcess false.
   */
  private static String getCurrentProcessName(Context context) {
    int pid = Process.myPid();
    ActivityManager mActivityManager = (ActivityManager)context.getSystemService("activity");
    for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses())
    {
      if (appProcess.pid == pid) {
        return appProcess.processName;
      }
    }
    return null;
  }

  public static final void clearClientFilter(Context context)
  {
    new ClientFilterStore(context).clear();
  }

  public static final boolean enableDaemon(Context context)
  {
    return new DaemonStore(context).isDaemonEnabled();
  }

  public static final void filterChannel(Context context)
  {
    addClientFilter(context, "tgxsp", String.valueOf(context.getPackageName()));
  }

  /**
   * Creates two tokens once each and persists them: first the domain token, then the app token
   * derived from it. Later calls return the stored app token unchanged, even if the domain token
   * is replaced afterwards.
   */
  public static final String getAppPushToken(Context context)
  {
    DomainTagStore domainStore = new DomainTagStore(context);
    DomainTagEntity domainEntity = domainStore.load();
    if (TextUtils.isEmpty(domainEntity.getPushToken())) {
      domainEntity.setPushToken(PushUtil.createDomainToken(context));
      domainStore.save(domainEntity);
    }

    String domainPushToken = domainEntity.getPushToken();

    AppTagStore appStore = new AppTagStore(context);
    AppConfigEntity appEntity = appStore.load();
    if (TextUtils.isEmpty(appEntity.getPushToken())) {
      appEntity.setPushToken(PushUtil.createAppToken(context, domainPushToken));
      appStore.save(appEntity);
    }
    return appEntity.getPushToken();
  }

  public static final List getAppTags(Context context)
  {
    return new AppTagStore(context).load().getTags();
  }

  public static final List getDomainTags(Context context)
  {
    return new DomainTagStore(context).load().getTags();
  }

  /**
   * True only when the process name is the SDK prefix, the package name and ".MasterService"
   * joined. For package com.example.app that is
   * "com.pelnelor.sdk.push.com.example.app.MasterService".
   */
  public static final boolean isMasterServiceProcess(Context context)
  {
    return ("com.pelnelor.sdk.push." + context.getPackageName() + ".MasterService").equals(getCurrentProcessName(context));
  }

  /**
   * Starts SdkService with "_action" 14; startWork uses the same path with 11.
   */
  public static final void refreshOfflineMsg(Context context)
  {
    Intent intent = new Intent(context, SdkService.class);
    intent.putExtra("_action", 14);
    context.startService(intent);
  }

  /**
   * Stores only the class name; the class is neither loaded nor checked here.
   */
  public static final void registerReceiver(Context context, Class receiverClass)
  {
    AppTagStore appStore = new AppTagStore(context);
    AppConfigEntity appEntity = appStore.load();
    appEntity.setReceiverClass(receiverClass.getName());
    appStore.save(appEntity);
  }

  public static final void removeClientFilter(Context context, String key)
  {
    new ClientFilterStore(context).removeFilter(key);
  }

  /**
   * A null list is ignored and the stored tags stay as they are. An illegal tag throws before
   * anything is saved. The caller's own list is sorted in place with TagEntity.comparator, so the
   * caller sees the new order.
   */
  public static final void setAppTags(Context context, List tags)
  {
    if (tags != null) {
      if (PushUtil.containsIllegalTags(tags)) {
        throw new RuntimeException("contain illegal tags");
      }

      Collections.sort(tags, TagEntity.comparator);

      AppTagStore appStore = new AppTagStore(context);
      AppConfigEntity appEntity = appStore.load();
      appEntity.setTags(tags);
      appStore.save(appEntity);
    }
  }

  /**
   * One callback per process; each call replaces the one before.
   */
  public static final void setCallBack(PushAPICallBack callBack)
  {
    PushAPI.callBack = callBack;
  }

  public static final void setClientFilter(Context context, Map map)
  {
    new ClientFilterStore(context).setFilters(map);
  }

  public static final void setDaemon(Context context, boolean enable)
  {
    new DaemonStore(context).setDaemonEnabled(enable);
  }

  /**
   * Same rules as setAppTags, applied to the domain-level store.
   */
  public static final void setDomainTags(Context context, List tags)
  {
    if (tags != null) {
      if (PushUtil.containsIllegalTags(tags)) {
        throw new RuntimeException("contain illegal tags");
      }

      Collections.sort(tags, TagEntity.comparator);

      DomainTagStore domainStore = new DomainTagStore(context);
      DomainTagEntity domainEntity = domainStore.load();
      domainEntity.setTags(tags);
      domainStore.save(domainEntity);
    }
  }

  public static final void setReciveMsg(Context context, boolean recive)
  {
    new AppTagStore(context).setReceiveMsg(recive);
  }

  /**
   * Starts SdkService with "_action" 11; NetStateReceiver calls this while SdkService.started is
   * false.
   */
  public static final void startWork(Context context) {
    Intent intent = new Intent(context, SdkService.class);
    intent.putExtra("_action", 11);
    context.startService(intent);
  }
}
