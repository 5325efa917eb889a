/*
 * Schedules and cancels local push notifications through AlarmManager. sendPushNotification stores
 * the push's title (from the manifest meta-data) and its message as JSON under its name, then sets
 * a one-shot or repeating RTC_WAKEUP alarm whose broadcast goes to Volt3LocalReceiver with the
 * given action. Cancelling rebuilds that broadcast intent from the name, so it only finds an alarm
 * scheduled with an action equal to that name, and it also removes the stored JSON.
 * stopNotificationsService cancels every stored name in turn.
 */
package com.nhn.volt.control;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nhn.volt.push.Volt3PushConstant;
import com.nhn.volt.push.receiver.Volt3LocalReceiver;
import com.nhn.volt.push.util.Volt3PushUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Schedules local pushes: each is stored under its name and fired by an alarm whose broadcast
 * reaches Volt3LocalReceiver with that name as its action.
 */
public class Volt3LocalPushManager
{
    private static final String TAG = "Volt3LocalPushManager";

    /**
     * The date is an absolute wall-clock time in milliseconds, because of RTC_WAKEUP; if the JSON
     * cannot be built, the error is logged and nothing is stored or scheduled.
     */
    public static void sendPushNotification(Activity activity, long date, int pushMode, String name, String message, String action)
    {
        Volt3PushUtil pushUtil = new Volt3PushUtil(activity);
        JSONObject storeModel = new JSONObject();
        try
        {
            storeModel.put("title", pushUtil.getMetaData(Volt3PushConstant.metaStringPushTitle));
            storeModel.put("message", message);
        }
        catch (JSONException e)
        {
            Log.e(TAG, "local push " + name, e);
            return;
        }
        // A push stored earlier under the same name is overwritten.
        pushUtil.storeObjectByKey(name, storeModel);

        AlarmManager alarmMgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The intent uses request code 0 and FLAG_UPDATE_CURRENT, so scheduling again with the
        // same action replaces the earlier alarm instead of adding a second one.
        PendingIntent pushIntent = createPushIntent(activity, action);
        // Any mode other than the seven repeat modes gives 0 and so a one-shot alarm; for example,
        // REPEAT_DAY gives 86,400,000 ms and the alarm fires daily.
        long interval = repeatInterval(Volt3PushConstant.Volt3PushModeCode.valueOfCode(pushMode));
        if (interval > 0)
        {
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, date, interval, pushIntent);
        }
        else
        {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, date, pushIntent);
        }
    }

    public static void stopNotificationServiceById(String name)
    {
        Context context = Cocos2dxActivity.getContext();
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(createPushIntent(context, name));
        new Volt3PushUtil(context).removeObjectByKey(name);
    }

    public static void stopNotificationsService()
    {
        // Copying the keys into an array keeps the loop independent of the removals that each stop
        // makes in the same preferences.
        for (String name : new Volt3PushUtil(Cocos2dxActivity.getContext()).shareLocalPushKeys().toArray(new String[0]))
        {
            stopNotificationServiceById(name);
        }
    }

    /**
     * Alarms are matched on this intent's receiver class, action and request code 0, so the action
     * alone tells one push from another.
     */
    private static PendingIntent createPushIntent(Context context, String action)
    {
        Intent intent = new Intent(context, Volt3LocalReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Months and years are fixed spans rather than calendar units; for example, MONTH gives 30 ×
     * 86,400,000 = 2,592,000,000 ms.
     */
    private static long repeatInterval(Volt3PushConstant.Volt3PushModeCode mode)
    {
        switch (mode)
        {
            case VOLT3_PUSH_REPEAT_SECOND:
                return 1000L;
            case VOLT3_PUSH_REPEAT_MINUTE:
                return 60 * 1000L;
            case VOLT3_PUSH_REPEAT_HOUR:
                return AlarmManager.INTERVAL_HOUR;
            case VOLT3_PUSH_REPEAT_DAY:
                return AlarmManager.INTERVAL_DAY;
            case VOLT3_PUSH_REPEAT_WEEK:
                return 7 * AlarmManager.INTERVAL_DAY;
            case VOLT3_PUSH_REPEAT_MONTH:
                return 30 * AlarmManager.INTERVAL_DAY;
            case VOLT3_PUSH_REPEAT_YEAR:
                return 365 * AlarmManager.INTERVAL_DAY;
            default:
                return 0;
        }
    }
}
