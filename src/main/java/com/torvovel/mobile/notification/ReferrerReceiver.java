/*
 * On each broadcast, copies the intent's "referrer" string extra into the private "preferences"
 * file under the same key, replacing any earlier value.
 */
package com.torvovel.mobile.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.util2.AppUtils;

public final class ReferrerReceiver
  extends BroadcastReceiver
{
  public static final int defaultMode = 0;
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    AppUtils.checkParameterNotNull(context, "context");
    AppUtils.checkParameterNotNull(intent, "intent");
    String referrer = intent.getStringExtra("referrer");
    SharedPreferences.Editor editor = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
    editor.putString("referrer", referrer);
    // apply writes to disk asynchronously. A missing extra puts null, which removes the key.
    editor.apply();
  }
}
