/*
 * Registers with GCM off the main thread. doInBackground registers under the sender id from the
 * manifest meta-data and stores the returned id; onPostExecute then runs on the main thread and
 * calls the delegate only after a successful registration.
 */
package com.nhn.volt.push.util;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nhn.volt.push.Volt3PushConstant;
import com.nhn.volt.push.listener.Volt3PushListener;

import java.io.IOException;

/**
 * Registers with GCM under the manifest's sender id, stores the registration id and then tells the
 * delegate.
 */
public class Volt3CreatePushTask extends AsyncTask<Void, Void, String>
{
    private static final String TAG = "Volt3CreatePushTask";
    /**
     * The caller must set this before execute; if it is left null, the id is still stored but no
     * one is told.
     */
    public Volt3PushListener delegate = null;
    private GoogleCloudMessaging gcm;
    private Volt3PushUtil helpUtil;

    public Volt3CreatePushTask(GoogleCloudMessaging gcm, Volt3PushUtil helpUtil)
    {
        this.gcm = gcm;
        this.helpUtil = helpUtil;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        try
        {
            String regid = gcm.register(helpUtil.getMetaData(Volt3PushConstant.metaStringSendId));
            helpUtil.storeRegistrationId(regid);
            return regid;
        }
        catch (IOException e)
        {
            // A failed registration returns null, so no id is stored and onPostExecute does not
            // call the delegate.
            Log.e(TAG, "GCM registration failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String regid)
    {
        if (regid != null && delegate != null)
        {
            delegate.processFinish();
        }
    }
}
