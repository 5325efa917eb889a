/*
 * Handles a scheduled local push broadcast, using the intent action as the key of a JSON record
 * stored through Volt3PushUtil. That record's title and message are shown. With dialog mode on,
 * they go to a dialog activity started directly. Otherwise the screen is woken, the device
 * vibrates, and a notification is posted that opens Volt3ReceiveActivity on tap.
 */
package com.nhn.volt.push.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.nhn.volt.push.Volt3PushConstant;
import com.nhn.volt.push.util.Volt3PushUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Volt3LocalReceiver extends BroadcastReceiver
{
    private Volt3PushUtil pushUtil;
    
    @Override
    @SuppressLint("Wakelock")
    public void onReceive(Context context, Intent intent)
    {
        pushUtil = new Volt3PushUtil(context);
        JSONObject storeModel;
        Log.d("receiver", "onReceive");
        try
        {
            // The action string is the lookup key; a null result ends handling with only a log
            // line.
            storeModel = pushUtil.findObjectByKey(intent.getAction());
            if(storeModel == null)
            {
                Log.d("receriver","読み込む失敗");
            }
            else
            {
                // getString throws JSONException if either field is missing; the outer catch
                // prints it and nothing is shown.
                String title = storeModel.getString("title");
                String message = storeModel.getString("message");
                
                Intent i = new Intent();
                // Targets the dialog activity in this app's own package.
                i.setClassName(context.getPackageName(), "com.nhn.volt.push.receiver.Volt3ReceiveDialogActivity");
                i.putExtra("title", title);
                i.putExtra("message", message);
                
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setContentText(message);
                String pkgName = context.getPackageName();
                PackageManager pm = context.getPackageManager();
                try
                {
                    // The app's own icon serves as the notification's small icon and is passed to
                    // the dialog as "iconid"; if the lookup fails, neither is set.
                    int appIconResId = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA).icon;
                    mBuilder.setSmallIcon(appIconResId);
                    i.putExtra("iconid", appIconResId);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
                // In dialog mode no notification is posted; the builder is only used in the else
                // branch.
                if(pushUtil.isPushDialogEnable())
                {
                    // NEW_TASK is required to start an activity from a receiver's non-activity
                    // context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
                else
                {
                    PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                    PowerManager.WakeLock wakelock = powerManager.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                        PowerManager.FULL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE), "Volt3Push");
                    // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and ON_AFTER_RELEASE
                    // keeps it lit for a while after the immediate release.
                    wakelock.acquire();
                    wakelock.release();
                    
                    Vibrator v = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(500);
                    
                    Intent resultIntent = new Intent();
                    resultIntent.setClass(context, Volt3ReceiveActivity.class);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent
                    // for the same activity intent, so only the newest notification's tap target
                    // stays valid.
                    PendingIntent resultPendingIntent =
                                    PendingIntent.getActivity(
                                    context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mBuilder.setContentIntent(resultPendingIntent);
                    Notification notif = mBuilder.build();
                    // DEFAULT_ALL adds the system default sound, vibration and lights on top of
                    // the 500 millisecond vibration above.
                    notif.defaults = Notification.DEFAULT_ALL;
                    mNotificationManager.notify(Volt3PushConstant.NOTIFICATION_ID, notif);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
