/*
 * Wraps two private SharedPreferences files. One holds the push status: the GCM registration id,
 * the server-registration flag, the remote-push flag and the dialog flag. The other holds each
 * local push as a JSON string under its name. Every call fetches the preferences again through the
 * context and writes with commit, so each write is on disk before the method returns. The class
 * also reads application meta-data from the manifest, such as the sender id and the push title.
 */
package com.nhn.volt.push.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.nhn.volt.push.Volt3PushConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

/**
 * The stored push state: the GCM registration id, the server-registration, remote-push and dialog
 * flags, and each local push as JSON under its key.
 */
public class Volt3PushUtil
{
    private static final String TAG = "Volt3PushUtil";
    private static final String pushStatusStore = "volt3_push_status";
    private static final String keyRegistrationId = "registration_id";
    private static final String keyServerRegist = "server_regist";
    private static final String keyRemotePush = "remote_push";
    private static final String keyPushDialog = "push_dialog";

    private Context context;

    public Volt3PushUtil(Context context)
    {
        this.context = context;
    }

    private SharedPreferences statusPrefs()
    {
        // MODE_PRIVATE limits this file to the app's own uid.
        return context.getSharedPreferences(pushStatusStore, Context.MODE_PRIVATE);
    }

    private SharedPreferences localPushPrefs()
    {
        // Local pushes live in a separate file so that shareLocalPushKeys returns push names and
        // no status keys.
        return context.getSharedPreferences(Volt3PushConstant.localPushStore, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored registration id, or "" when there is none
     */
    public String getRegistrationId()
    {
        return statusPrefs().getString(keyRegistrationId, "");
    }

    public void storeRegistrationId(String regId)
    {
        statusPrefs().edit().putString(keyRegistrationId, regId).commit();
    }

    public boolean getServerRegistStatus()
    {
        // This is false until a status is stored, so a fresh install counts as not registered with
        // the server.
        return statusPrefs().getBoolean(keyServerRegist, false);
    }

    public void storeRegistrationStatus(boolean isRegisted)
    {
        statusPrefs().edit().putBoolean(keyServerRegist, isRegisted).commit();
    }

    public void storeRemotePushStatus(boolean isEnable)
    {
        statusPrefs().edit().putBoolean(keyRemotePush, isEnable).commit();
    }

    public void storePushDialogEnableFlag(boolean isEnable)
    {
        statusPrefs().edit().putBoolean(keyPushDialog, isEnable).commit();
    }

    public boolean isPushDialogEnable()
    {
        // Dialog mode is off until enabled.
        return statusPrefs().getBoolean(keyPushDialog, false);
    }

    public void storeObjectByKey(String key, JSONObject model)
    {
        // Any entry already stored under the key is replaced.
        localPushPrefs().edit().putString(key, model.toString()).commit();
    }

    /**
     * @return the local push stored under the key, or null when there is none
     */
    public JSONObject findObjectByKey(String key) throws JSONException
    {
        String model = localPushPrefs().getString(key, null);
        // A stored string that is not valid JSON makes the constructor throw JSONException to the
        // caller.
        return model == null ? null : new JSONObject(model);
    }

    public void removeObjectByKey(String key)
    {
        localPushPrefs().edit().remove(key).commit();
    }

    public Set<String> shareLocalPushKeys()
    {
        // Each key in the local push file is the name of one stored push.
        return localPushPrefs().getAll().keySet();
    }

    /**
     * @return the application meta-data under the key as a string, or null when it is missing
     */
    public String getMetaData(String key)
    {
        try
        {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Manifest meta-data can hold ints, booleans or strings, so String.valueOf turns a
            // value such as a numeric sender id into its decimal text.
            return metaData == null || metaData.get(key) == null ? null : String.valueOf(metaData.get(key));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A failed lookup is logged and then treated like a missing key.
            Log.e(TAG, "meta-data " + key, e);
            return null;
        }
    }
}
