/*
 * Drives push setup. An init method first fills Volt3PushConfig; then Google Play Services is
 * checked, remote push is flagged as enabled, and the stored GCM registration id is looked up.
 * With no id, Volt3CreatePushTask registers asynchronously and calls back processFinish. With an
 * id the server has not yet acknowledged, sendRegistrationIdToBackend posts it through Volt3Core,
 * whose answer arrives in onCertificationComplete. Local push calls go straight to
 * Volt3LocalPushManager, and flags are persisted through Volt3PushUtil.
 */
package com.nhn.volt.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nhn.volt.push.Volt3Push;
import com.nhn.volt.push.listener.Volt3PushListener;
import com.nhn.volt.push.util.Volt3CreatePushTask;
import com.nhn.volt.push.util.Volt3PushUtil;
import com.nhn.volt3.core.Volt3Core;
import com.nhn.volt3.core.Volt3CoreFactory;
import com.nhn.volt3.listener.OnBaseListener;
import com.nhn.volt3.util.plist.XmlParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Volt3PushManager implements Volt3Push, OnBaseListener, Volt3PushListener
{
    private GoogleCloudMessaging gcm;
    private Context context;
    private Volt3Core coreHelper;
    private Volt3PushUtil helpUtil;
    private Map<String, Intent> localIntents;
    private String regid;
    private final String TAG = "Volt3PushFactory";
    private Volt3PushConfig pushConfig;
    
    public Volt3PushManager(Context context)
    {
        super();
        this.context = context;
        coreHelper = Volt3CoreFactory.createInstance(context);
        helpUtil = new Volt3PushUtil(context);
        pushConfig = new Volt3PushConfig(context);
        localIntents = new HashMap<String, Intent>();
    }

    public boolean checkPlayServices(Context context)
    {
        // Replaces the stored context, so later calls such as enableLocalPush use whichever
        // context was passed here last.
        this.context = context;
        boolean result = true;
        int resultCode =
                GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
            {
                Log.e(TAG,"\u30e6\u30fc\u30b6\u30fc\u306e\u5fa9\u5143\u30a8\u30e9\u30fc");
            }
            else
            {
                Log.i(TAG, "This device is not supported.");
            }
            // The recoverable case and the unsupported case both report false; no resolution
            // dialog is shown for either.
            result = false;
        }
        return result;
    }
    
    public void initPushSystemWithDefault()
    {
        pushConfig.loadDefaultPushConfig();
        initVolt3GCMPushEnv();
    }
    
    public void initPushSystemWithCustom(String path)
    {
        try
        {
            Log.d(TAG,"path:" + path);
            // A parse or read failure is only printed, and the GCM setup after it is skipped, so
            // no registration happens on that call.
            pushConfig.loadCustomPushConfig(path);
            initVolt3GCMPushEnv();
        }
        catch (XmlParseException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    private void initVolt3GCMPushEnv()
    {
        if (checkPlayServices(context))
        {
            // The enabled flag is stored before any registration attempt is made.
            enableRemotePush(true);
            gcm = GoogleCloudMessaging.getInstance(context);
            regid = helpUtil.getRegistrationId();
            // An empty id means none is stored yet, so one is obtained by the async task instead
            // of being sent now.
            if (regid.isEmpty())
            {
                createGCMRegistration();
            }
            else
            {
                //サーバー登録を行ったかどうかチェック
                if (!helpUtil.getServerRegistStatus())
                {
                    sendRegistrationIdToBackend();
                }
            }
        }
        else
        {
            Toast.makeText(context, "Google Play Services\u6709\u52b9\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002", Toast.LENGTH_LONG).show();
        }
    }
 
    /**
     * Sends the registration ID to the backend.
     */
    public void sendRegistrationIdToBackend()
    {
        // registMap is the config's own map, so token and osType stay in it after the request;
        // extraUrl must already be there from one of the init methods.
        Map<String, String> registMap = pushConfig.shareRequestInfo();
        regid = helpUtil.getRegistrationId();
        registMap.put("token", regid);
        registMap.put("osType", "2");
        coreHelper.createRequestForVolt3(registMap, this);
    }

    private void createGCMRegistration()
    {
        Volt3CreatePushTask createTask = new Volt3CreatePushTask(gcm, helpUtil);
        // The task reports completion through processFinish on this manager.
        createTask.delegate = this;
        createTask.execute();
    }

    public void enableLocalPush(String name, int pushMode, long date, String message, String bigIcon)
    {
        // context must be an Activity at this point, or the cast throws ClassCastException.
        Volt3LocalPushManager.sendPushNotification((Activity) context, date, pushMode, name, message, name);
    }
    
    public void disableLocalPush(String tagName)
    {
        Volt3LocalPushManager.stopNotificationServiceById(tagName);
    }
    
    public void disableAllLocalPush()
    {
       Volt3LocalPushManager.stopNotificationsService(); 
    }
    
    public void enableDialogPushMode()
    {
        helpUtil.storePushDialogEnableFlag(true);
    }
    
    public void enableRemotePush(boolean isEnable)
    {
        helpUtil.storeRemotePushStatus(isEnable);
    }
    
    @Override
    public void onCertificationComplete(long status, String jsonString)
    {
        // Only a request that reached the server and that it answered with result 1 records the
        // registration as done; otherwise the next init sends the token again.
        try
        {
            if (status == Volt3Core.RESULT_SUCCESS && new JSONObject(jsonString).optInt("result") == 1)
            {
                helpUtil.storeRegistrationStatus(true);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void processFinish()
    {
        // Runs after the async registration task; the server-status check keeps an id that was
        // already acknowledged from being sent again.
        if (!helpUtil.getServerRegistStatus())
        {
            sendRegistrationIdToBackend();
        }
    }
}
